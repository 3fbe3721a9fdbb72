/*
 * Persists a subclass instance as JSON in SharedPreferences, using the subclass's package name as
 * the file and its simple name as the key. save serializes the current fields and read builds a
 * new instance of the same runtime class from what was stored.
 */
package com.cynerio.baselib.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.cynerio.baselib.env.AppEnv;

public class BaseSp {
    public String fileName() {
        String filename = getClass().getName();
        // For class com.a.UserSp the result is com.a, so all such classes in one package share a
        // file.
        filename = filename.replace("." + getClass().getSimpleName(), "");
        return filename;
    }

    public String spName() {
        return getClass().getSimpleName();
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public void save() {
        SharedPreferences sp = AppEnv.getAppCtx().getSharedPreferences(fileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(spName(), toString());
        // commit writes synchronously, so the value is on disk when save returns.
        editor.commit();
    }


    public Object read() {
        SharedPreferences sp = AppEnv.getAppCtx().getSharedPreferences(fileName(), Context.MODE_PRIVATE);
        String json = sp.getString(spName(), null);
        if (json != null) {
            // Returns a new object of the runtime class; the receiver's own fields are not
            // changed.
            return JSON.parseObject(json, getClass());
        }
        return null;
    }
}
