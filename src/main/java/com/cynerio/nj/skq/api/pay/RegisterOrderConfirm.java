/*
 * Confirms payment of a register order. The order number becomes rcptStreamNo, and the single
 * payment method is placed in a fresh list, null included.
 */
package com.cynerio.nj.skq.api.pay;

import com.cynerio.nj.skq.api.BaseHttp;
import com.cynerio.nj.skq.entitiy.pay.PayMethodInfo;

import java.util.ArrayList;
import java.util.List;

public class RegisterOrderConfirm extends BaseHttp {
    public String rcptStreamNo; //订单号
    public List<PayMethodInfo> payMethodList;

    public RegisterOrderConfirm(String orderNumber, PayMethodInfo payMethodInfo) {
        this.payMethodList = new ArrayList<>();
        this.rcptStreamNo = orderNumber;
        this.payMethodList.add(payMethodInfo);
    }
}
