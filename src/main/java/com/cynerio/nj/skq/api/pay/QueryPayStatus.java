/*
 * Payment status query carrying order and pay order numbers with a hospital code. The constructor
 * takes hosCode last.
 */
package com.cynerio.nj.skq.api.pay;

import com.cynerio.nj.skq.api.BaseHttp;

public class QueryPayStatus extends BaseHttp {

    public String hosCode;
    public String orderNumber;
    public String payOrderNumber;
    public QueryPayStatus(String orderNumber, String payOrderNumber, String hosCode) {
        this.hosCode = hosCode;
        this.orderNumber = orderNumber;
        this.payOrderNumber = payOrderNumber;
    }
}
