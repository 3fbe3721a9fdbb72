/*
 * Business result query for an order number, with orderType passed through as typeId.
 */
package com.cynerio.nj.skq.api.pay;

import com.cynerio.nj.skq.api.BaseHttp;

public class BizResultQuery extends BaseHttp {
    public String rcptStreamNo;
    public String typeId;

    public BizResultQuery(String orderNumber, String orderType) {
        this.rcptStreamNo = orderNumber;
        this.typeId = orderType;
    }
}
