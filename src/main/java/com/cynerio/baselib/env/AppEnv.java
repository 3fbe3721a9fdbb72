package com.cynerio.baselib.env;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context and posting to the main thread. init must run first, from the
 * Application's onCreate.
 */
public class AppEnv {
    private static Context appCtx;

    public static void init(Context context) {
        appCtx = context.getApplicationContext();
    }

    public static Context getAppCtx() {
        return appCtx;
    }

    public static void post(Runnable runnable) {
        post(runnable, 0);
    }

    public static void post(Runnable runnable, int delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    /**
     * Removes nothing. Every screen posts through the same main looper, so removing posts when
     * one screen is dismissed would also drop work that screens still open wait for (an HTTP
     * reply, a poll, a delayed navigation).
     */
    public static void clearPost() {
    }
}
