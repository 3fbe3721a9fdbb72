package com.tzj.ali.pay;

/** Test-side switch of the Alipay stand-in: set(true) answers paid; reset with set(false) after the test. */
public class PaidAlipay {
    public static void set(boolean paid) {
        UtilAlipay.paid = paid;
    }
}
