/*
 * Request parameters for an expert's schedule. The single constructor sets the department id,
 * query type and expert id together, in that argument order.
 */
package com.cynerio.nj.skq.api.department;

import com.cynerio.nj.skq.api.BaseHttp;

public class QueryExpertSchedule extends BaseHttp {

    public String deptId;
    public String queryType;
    public String expertId;

    public QueryExpertSchedule(String deptId, String queryType, String expertId) {
        this.deptId = deptId;
        this.queryType = queryType;
        this.expertId = expertId;
    }
}
