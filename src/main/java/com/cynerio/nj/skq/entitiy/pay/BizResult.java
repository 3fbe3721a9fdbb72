package com.cynerio.nj.skq.entitiy.pay;

/**
 * BizResultQuery 的应答：挂号结果 register，缴费结果 payment
 */
public class BizResult {
    private PltBizRegisterRsp register;
    private PltBizPaymentRsp payment;

    public PltBizRegisterRsp getRegister() {
        return register;
    }

    public void setRegister(PltBizRegisterRsp register) {
        this.register = register;
    }

    public PltBizPaymentRsp getPayment() {
        return payment;
    }

    public void setPayment(PltBizPaymentRsp payment) {
        this.payment = payment;
    }
}
