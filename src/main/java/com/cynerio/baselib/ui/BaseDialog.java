package com.cynerio.baselib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cynerio.baselib.base.BaseUIImp;
import com.cynerio.baselib.base.IBaseUI;
import com.cynerio.baselib.callback.OnResult;

/**
 * A dialog without title whose content is createView(), kept in mRoot from construction. init
 * runs once, when the dialog is first shown; subclasses may also call it themselves.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener, IBaseUI {
    protected IBaseUI mBaseUI;
    protected View mRoot;

    public BaseDialog(Context context) {
        super(context);
        mBaseUI = new BaseUIImp(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRoot = createView();
        setContentView(mRoot);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected abstract View createView();

    protected void init() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Full width at the bottom of the screen.
     */
    public void setFromBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setFromCenter() {
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Shows the dialog; a touch outside closes it only when canceledOnTouchOutside is true.
     */
    public void show(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        show();
    }

    @Override
    public void onClick(View v) {
    }

    /*获取界面，回调的所有事件--------------------------------------------start*/
    @Override
    public Context getCtx() {
        return mBaseUI.getCtx();
    }

    @Override
    public void showToast(Object message) {
        mBaseUI.showToast(message);
    }

    @Override
    public void showProgress() {
        mBaseUI.showProgress();
    }

    @Override
    public void dismissProgress() {
        mBaseUI.dismissProgress();
    }

    @Override
    public void onDismiss() {
        mBaseUI.onDismiss();
    }

    @Override
    public void post(Runnable runnable) {
        mBaseUI.post(runnable);
    }

    @Override
    public void postDelay(Runnable runnable, int timer) {
        mBaseUI.postDelay(runnable, timer);
    }

    @Override
    public void toActivity(Class<?> cls) {
        mBaseUI.toActivity(cls);
    }

    @Override
    public void start(Intent intent, OnResult onResultListener) {
        mBaseUI.start(intent, onResultListener);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        mBaseUI.onResult(requestCode, resultCode, data);
    }
    /*获取界面，回调的所有事件---------------------------------------------end*/
}
