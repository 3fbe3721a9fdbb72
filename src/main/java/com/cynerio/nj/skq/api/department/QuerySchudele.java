/*
 * Schedule query for a department, whose query type comes from a Type.Action value.
 */
package com.cynerio.nj.skq.api.department;

import com.cynerio.nj.skq.api.BaseHttp;
import com.cynerio.nj.skq.entitiy.Type;

public class QuerySchudele extends BaseHttp{

    public String departmentId;
    public String queryType;

    public QuerySchudele(String departmentId, Type.Action actionType) {
        this.departmentId = departmentId;
        // Stores the action's code string, not the enum. A null actionType throws
        // NullPointerException here.
        this.queryType = actionType.code();
    }
}
