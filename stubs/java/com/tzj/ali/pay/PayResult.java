package com.tzj.ali.pay;

/**
 * Stand-in for the com.tzj.ali.pay helper library (not on Maven Central): the answer of the
 * payment service; resultStatus "9000" means paid.
 */
public class PayResult {
    private final String resultStatus;
    private final String memo;

    PayResult(String resultStatus, String memo) {
        this.resultStatus = resultStatus;
        this.memo = memo;
    }

    public boolean isOk() {
        return "9000".equals(resultStatus);
    }

    public String getMemo() {
        return memo;
    }
}
