/*
 * Base FragmentActivity that hands every IBaseUI call to a BaseUIImp created in onCreate and keeps
 * its own stack of fragments shown in one container. loadFragment replaces the container content
 * and resets the stack to that single fragment. addFragment hides the current top and pushes a new
 * one, and removeFragment pops it, shows the one below and finishes the activity once the stack is
 * empty. onActivityResult is routed to onResult so that listeners registered through start get
 * their results. finish and onDestroy both call onDismiss to release the delegate's dialog and
 * references.
 */
package com.cynerio.baselib.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.cynerio.baselib.R;
import com.cynerio.baselib.callback.OnResult;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements IBaseUI {
    /**
     * Set in onCreate; any IBaseUI method called before that throws a NullPointerException.
     */
    protected IBaseUI mBaseUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseUI = new BaseUIImp(this);
    }

    @Override
    public void toActivity(Class<?> cls) {
        mBaseUI.toActivity(cls);
    }

    /*加载fragment--顾名思义-----------------------------------------------------------------------start*/
    private List<Fragment> list = new ArrayList<>();

    protected void loadFragment(Fragment fragment) {
        // The subclass layout must contain a view with id R.id.fragment to act as the container.
        loadFragment(R.id.fragment, fragment);
    }

    protected void loadFragment(int viewId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(viewId, fragment, fragment.getClass().getName());
        // commitAllowingStateLoss lets the change go through even after state has been saved, but
        // the change may then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
        // The replaced fragments are gone from the container, so the stack is reset to hold only
        // the new fragment.
        list.clear();
        list.add(fragment);
    }

    protected void addFragment(Fragment fragment) {
        addFragment(R.id.fragment, fragment);
    }

    protected void addFragment(int viewId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides the current top so only the new fragment is visible, while the hidden one stays
        // attached for removeFragment to show again.
        if (list.size() > 0) {
            transaction.hide(list.get(list.size() - 1));
        }
        list.add(fragment);
        transaction.add(viewId, fragment, fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    protected boolean removeFragment() {
        boolean hadFragment = list.size() > 0;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (list.size() > 0) {
            // Pops the top fragment and removes it, then reveals the fragment now on top, if there
            // is one.
            transaction.remove(list.remove(list.size() - 1));
            if (list.size() > 0) {
                transaction.show(list.get(list.size() - 1));
            }
        }
        transaction.commitAllowingStateLoss();
        // Popping the last fragment, or calling this with an empty stack, finishes the activity.
        if (list.size() == 0) {
            finish();
        }
        // True only if there was a fragment to pop.
        return hadFragment;
    }
    /*加载fragment--顾名思义-----------------------------------------------------------------------end*/

    /*获取界面，回调的所有事件--------------------------------------------start*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the delegate, which looks up the OnResult that start stored under
        // this requestCode.
        this.onResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Releases the progress dialog and the delegate's references as soon as the activity
        // starts finishing.
        onDismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        list.clear();
        // Releases the references and progress dialog held by mBaseUI, also when destroyed without
        // finish().
        onDismiss();
    }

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
    public void post(Runnable runnable) {
        mBaseUI.post(runnable);
    }

    @Override
    public void onDismiss() {
        mBaseUI.onDismiss();
    }

    @Override
    public void start(Intent intent, OnResult onResultListener) {
        mBaseUI.start(intent, onResultListener);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        mBaseUI.onResult(requestCode, resultCode, data);
    }

    @Override
    public void postDelay(Runnable runnable, int timer) {
        mBaseUI.postDelay(runnable, timer);
    }
    /*获取界面，回调的所有事件---------------------------------------------end*/
}
