/*
 * Message list request for one user id number, paged by string defaults of start "0" and limit
 * "20".
 */
package com.cynerio.nj.skq.api.msg;

import com.cynerio.nj.skq.api.BaseHttp;

public class QueryMsgList extends BaseHttp {

    public String start = "0";
    public String limit = "20";
    public String userIdno;

    public QueryMsgList(String userIdNo) {
        this.userIdno = userIdNo;
    }
}
