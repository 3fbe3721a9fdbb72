/*
 * Request parameters for expert info. deptCode is set by the one-argument constructor and stays
 * null with the empty one.
 */
package com.cynerio.nj.skq.api.department;

import com.cynerio.nj.skq.api.BaseHttp;

/**
 * 获取专家信息
 */
public class QueryExpertInfo extends BaseHttp {

    public String deptCode;

    public QueryExpertInfo(String deptCode) {
        this.deptCode = deptCode;
    }

    public QueryExpertInfo() {
    }
}
