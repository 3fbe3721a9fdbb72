/*
 * Payment result query using the order and pay order numbers copied from a PayDetail. A null
 * PayDetail throws NullPointerException.
 */
package com.cynerio.nj.skq.api.pay;

import com.cynerio.nj.skq.api.BaseHttp;
import com.cynerio.nj.skq.entitiy.pay.PayDetail;

public class OrderPayQuery extends BaseHttp {

    public String orderNumber;
    public String payOrderNumber;

    public OrderPayQuery(PayDetail payDetail) {
        this.orderNumber = payDetail.getOrderNumber();
        this.payOrderNumber = payDetail.getPayOrderNumber();
    }
}
