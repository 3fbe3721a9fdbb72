package com.cynerio.baselib.utils;

import android.util.Log;

public class UtilLog {
    private static final int MAX = 3000;

    /**
     * Info log of a long message, in pieces of at most 3000 characters (logcat cuts long lines).
     */
    public static void iL(String tag, String msg) {
        if (msg == null) {
            Log.i(tag, "null");
            return;
        }
        for (int i = 0; i < msg.length(); i += MAX) {
            Log.i(tag, msg.substring(i, Math.min(msg.length(), i + MAX)));
        }
    }

    public static void test(String msg) {
        Log.d("test", msg);
    }
}
