/*
 * Request parameters for fetching the department list. One constructor sets the hospital area and
 * schedule filter, and the other sets only the query type.
 */
package com.cynerio.nj.skq.api.department;

import com.cynerio.nj.skq.api.BaseHttp;

/**
 * 获取科室列表
 */
public class QueryDepart extends BaseHttp {

    public static final String FILTER = "1";

    public String userId;
    public String hosArea;
    public String queryType;
    /**
     * Stays "0" unless the area constructor overrides it. FILTER holds "1", and userId is never
     * assigned here.
     */
    public String schedueFilter = "0";

    public QueryDepart(String hosArea, String schedueFilter) {
        this.hosArea = hosArea;
        this.schedueFilter = schedueFilter;
    }

    public QueryDepart(String queryType) {
        this.queryType = queryType;
    }
}
