package com.tzj.ali.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the com.tzj.ali.pay helper library around the Alipay SDK (not on Maven Central):
 * no payment is made, the answer is "not paid" on the main thread. Only tests (same package) may
 * set {@link #paid} to get a paid answer.
 */
public class UtilAlipay {

    /** Test hook: true answers paid. */
    static boolean paid;

    public interface PayCallback {
        void CallBack(PayResult payResult);
    }

    public static void pay(Activity activity, String orderInfo, final PayCallback callback) {
        final PayResult result = paid ? new PayResult("9000", "支付成功")
                : new PayResult("6001", "支付未完成（支付服务替身）");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.CallBack(result);
            }
        });
    }
}
