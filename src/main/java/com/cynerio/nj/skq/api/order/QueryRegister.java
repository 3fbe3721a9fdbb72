/*
 * Paged register query by id number, switching between pre-registration and HIS records through
 * queryType.
 */
package com.cynerio.nj.skq.api.order;

import com.cynerio.nj.skq.api.BaseHttp;

public class QueryRegister extends BaseHttp {

    public static final String query_pre_type = "0";
    public static final String query_his_type = "1";


    // (查询类型 0：预约 1：HIS)
    public String queryType;
    public String idNo;
    public String patientId;
    public String pageNo;
    public String pageSize;

    /**
     * Pass query_pre_type or query_his_type as queryType. This constructor never sets patientId.
     */
    public QueryRegister(String idNo, String queryType, String pageNo, String pageSize) {
        this.idNo = idNo;
        this.queryType = queryType;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
