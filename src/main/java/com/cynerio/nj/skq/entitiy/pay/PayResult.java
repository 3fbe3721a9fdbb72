/*
 * Holds the outcome of a payment as text fields: two order numbers, a business code, a pay status
 * and a result message. isPayOk tests payStatus against the code of Type.PayState.支付成功. msg builds
 * on that same test to give a readable status name.
 */
package com.cynerio.nj.skq.entitiy.pay;

import com.cynerio.nj.skq.entitiy.Type;

public class PayResult {

    private String orderNumber;
    private String payOrderNumber;
    private String bizcode;
    private String payStatus;
    private String bizResultMsg;

    public String getBizResultMsg() {
        return bizResultMsg;
    }

    public void setBizResultMsg(String bizResultMsg) {
        this.bizResultMsg = bizResultMsg;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getBizcode() {
        return bizcode;
    }

    public void setBizcode(String bizcode) {
        this.bizcode = bizcode;
    }

    public String getPayOrderNumber() {
        return payOrderNumber;
    }

    public void setPayOrderNumber(String payOrderNumber) {
        this.payOrderNumber = payOrderNumber;
    }

    /**
     * The comparison is made from the success constant's code, so payStatus itself is never
     * dereferenced here and may be null.
     */
    public boolean isPayOk() {
        return Type.PayState.支付成功.code().equals(payStatus);
    }

    /**
     * For a non-success status, the name of the PayState with that code; an unknown or null code
     * gives 未知.
     */
    public String msg() {
        // The success branch returns a fixed literal without looking anything up, so only
        // non-success codes go through PayState.value.
        if (!isPayOk())
            return Type.PayState.value(payStatus).name();
        else
            return "支付成功";
    }
}
