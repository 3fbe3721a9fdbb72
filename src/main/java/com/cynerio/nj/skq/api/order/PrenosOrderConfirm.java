/*
 * Confirms payment of a prenos order. The order number becomes rcptStreamNo, and the one given
 * payment method starts a new list, even when it is null.
 */
package com.cynerio.nj.skq.api.order;

import com.cynerio.nj.skq.api.BaseHttp;
import com.cynerio.nj.skq.entitiy.pay.PayMethodInfo;

import java.util.ArrayList;
import java.util.List;

public class PrenosOrderConfirm extends BaseHttp {

    public String rcptStreamNo;
    public List<PayMethodInfo> payMethodList;

    public PrenosOrderConfirm(String orderNumber, PayMethodInfo payMethodInfo) {
        payMethodList = new ArrayList<>();
        this.rcptStreamNo = orderNumber;
        this.payMethodList.add(payMethodInfo);
    }
}
