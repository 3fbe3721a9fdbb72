/*
 * Pairs a String flag about child orders with a FatherOrder object. Both fields start null and are
 * read and written only through the plain accessors below.
 */
package com.cynerio.nj.skq.entitiy.pay;

public class OrderResult {
    private String existChildOrderFlag;
    private FatherOrder fatherOrder;

    public String getExistChildOrderFlag() {
        return existChildOrderFlag;
    }

    public void setExistChildOrderFlag(String existChildOrderFlag) {
        this.existChildOrderFlag = existChildOrderFlag;
    }

    public FatherOrder getFatherOrder() {
        return fatherOrder;
    }

    public void setFatherOrder(FatherOrder fatherOrder) {
        this.fatherOrder = fatherOrder;
    }
}
