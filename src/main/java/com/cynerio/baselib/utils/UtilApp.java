package com.cynerio.baselib.utils;

import android.os.Looper;
import android.widget.Toast;

import com.cynerio.baselib.env.AppEnv;

public class UtilApp {

    /**
     * Shows at once on the main thread; from any other thread it is posted to the main thread.
     */
    public static void showToast(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppEnv.getAppCtx(), text, Toast.LENGTH_SHORT).show();
        } else {
            AppEnv.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppEnv.getAppCtx(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * dp to px, rounded.
     */
    public static int topx(double dp) {
        float density = AppEnv.getAppCtx().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }
}
