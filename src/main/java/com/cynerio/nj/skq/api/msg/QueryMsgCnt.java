/*
 * Message count request keyed by the user's id number.
 */
package com.cynerio.nj.skq.api.msg;

import com.cynerio.nj.skq.api.BaseHttp;

public class QueryMsgCnt extends BaseHttp {

    public String userIdno;

    public QueryMsgCnt(String userIdNo) {
        this.userIdno = userIdNo;
    }
}
