/*
 * Base support Fragment that hands every IBaseUI call to a BaseUIImp built in onCreate. It
 * inflates its layout only once and reuses mRootView each time the view is created again. initView
 * runs once, the first time the root view exists while the fragment is visible to the user,
 * whether that happens in onCreateView or in a later setUserVisibleHint call. After the first
 * onResume, changes to the visibility hint are turned into onResume or onPause calls. Clicks,
 * refresh and load-more are empty hooks for subclasses, and onActivityResult is routed to onResult
 * so that listeners passed to start get their results.
 */
package com.cynerio.baselib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cynerio.baselib.callback.OnResult;
import com.cynerio.baselib.ui.RefreshView;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        IBaseUI, RefreshView.OnRefreshListener {
    protected IBaseUI mBaseUI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseUIImp reads getActivity() here, so the delegate's context is the host activity from
        // this point on.
        mBaseUI = new BaseUIImp(this);
    }

    /*创建view------------------------------------------------------------*/
    protected ViewGroup mRootView;

    protected abstract int layoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // Inflated with no parent, so the layout_ attributes of the root element are not
            // applied from any container.
            mRootView = (ViewGroup) inflater.inflate(layoutId(), null);
            // Initialises here only if the visibility hint is already true; otherwise a later
            // setUserVisibleHint call does it.
            if (getUserVisibleHint() && !isInitView) {
                isInitView = true;
                initView();
            }
        }
        // A cached root may still be attached to the previous container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewParent parent = mRootView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * hasResumed stays false until the first onResume, so visibility changes before that are
     * not turned into resume or pause calls.
     */
    protected boolean isInitView, hasResumed;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is only recorded by super, and onCreateView
        // checks it later.
        if (mRootView == null) {
            return;
        }
        if (getUserVisibleHint() && !isInitView) {
            isInitView = true;
            initView();
        }
        // Example: once resumed, a hint of false calls onPause and a hint of true calls onResume
        // again, so both methods must tolerate repeated calls.
        if (hasResumed) {
            if (getUserVisibleHint()) {
                onResume();
            } else {
                onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasResumed) {
            hasResumed = true;
        }
    }

    protected void initView() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the progress dialog and clears the delegate's references.
        onDismiss();
    }


    /**
     * Created when the fragment is constructed, with this fragment as its listener, so the refresh
     * hooks below receive its events.
     */
    protected RefreshView mRefreshView = new RefreshView(this);

    @Override
    public void onLoadMore(RefreshView refreshView) {
    }

    @Override
    public void onRefresh(RefreshView refreshView) {
    }

    public String getTitle() {
        // Defaults to the class's simple name; subclasses can override it.
        return getClass().getSimpleName();
    }

    public View findViewById(int resId) {
        // Searches only inside mRootView, so it throws a NullPointerException before onCreateView
        // has run.
        return mRootView.findViewById(resId);
    }

    public void finish() {
        // Finishes the activity that the root view was inflated with; does nothing before the view
        // exists.
        if (mRootView != null) {
            Context context = mRootView.getContext();
            if (context != null && context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }
    /*创建view----------------------------------------------------------end*/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the delegate dispatch the result to the OnResult stored by start.
        this.onResult(requestCode, resultCode, data);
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
