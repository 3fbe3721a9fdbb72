/*
 * Common UI operations for activities, fragments and dialogs, carried out once in BaseUIImp; start
 * and onResult work as a pair to deliver activity results to callbacks.
 */
package com.cynerio.baselib.base;

import android.content.Context;
import android.content.Intent;

import com.cynerio.baselib.callback.OnResult;

public interface IBaseUI {
    Context getCtx();

    void showToast(Object message);

    void showProgress();

    void dismissProgress();

    void onDismiss();

    void post(Runnable runnable);

    void postDelay(Runnable runnable, int timer);

    void toActivity(Class<?> cls);

    void start(Intent intent, OnResult onResultListener);

    void onResult(int requestCode, int resultCode, Intent data);
}
