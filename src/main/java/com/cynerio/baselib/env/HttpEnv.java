/*
 * Stores the request-signing key in the app's package-named SharedPreferences under the entry
 * "HttpEnv". read falls back to the static key when nothing non-empty is stored.
 */
package com.cynerio.baselib.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class HttpEnv {
/**
 * Used directly when signing the getSignKey request and as the fallback in read.
 */
public static String key = "YOUR_SIGN_KEY";
    public static void save(String signKey) {
        SharedPreferences sp = AppEnv.getAppCtx().
                getSharedPreferences(AppEnv.getAppCtx().getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("HttpEnv", signKey);
        editor.commit();
    }


    /**
     * Returns a String typed as Object; a stored empty string counts as missing.
     */
    public static Object read() {
        SharedPreferences sp = AppEnv.getAppCtx().
                getSharedPreferences(AppEnv.getAppCtx().getPackageName(), Context.MODE_PRIVATE);
        String savedKey = sp.getString("HttpEnv", null);
        if (!TextUtils.isEmpty(savedKey)) {
            return savedKey;
        }
        return key;
    }
}
