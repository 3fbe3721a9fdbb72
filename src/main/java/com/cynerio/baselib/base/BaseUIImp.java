/*
 * Carries out the shared UI helpers for activities, fragments and dialogs: toasts, a
 * reference-counted loading dialog, posting through AppEnv, starting activities and dispatching
 * their results. Each constructor keeps a context. The fragment and activity constructors also
 * keep the host used to start activities for a result. start stores each OnResult under a request
 * code derived from its hash, and onResult removes that listener and calls it when the result
 * arrives. onDismiss resets all of this, and afterwards getCtx returns null.
 */
package com.cynerio.baselib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cynerio.baselib.callback.OnResult;
import com.cynerio.baselib.entity.ActivityResult;
import com.cynerio.baselib.env.AppEnv;
import com.cynerio.baselib.ui.BaseDialog;
import com.cynerio.baselib.ui.LoadingDialog;
import com.cynerio.baselib.utils.UtilApp;
import com.cynerio.baselib.utils.UtilLog;

import java.util.HashMap;
import java.util.Map;

public class BaseUIImp implements IBaseUI {
    private BaseFragment fragment;
    private Activity mActivity;
    private Context mContext;
    private BaseDialog dialog;

    public BaseUIImp(Activity activity) {
        UtilLog.test(activity.getClass().getSimpleName());
        mActivity = activity;
        mContext = mActivity;
    }

    public BaseUIImp(BaseFragment fragment) {
        UtilLog.test(fragment.getClass().getSimpleName());
        this.fragment = fragment;
        // Takes the host activity at construction, so the context is fixed from then on.
        this.mActivity = fragment.getActivity();
        mContext = mActivity;
    }

    public BaseUIImp(BaseDialog dialog) {
        UtilLog.test(dialog.getClass().getSimpleName());
        // Only a context is kept here, so start launches nothing and findViewById returns null for
        // a dialog.
        mContext = dialog.getContext();
    }

    @Override
    public Context getCtx() {
        return mContext;
    }

    @Override
    public void showToast(Object message) {
        UtilApp.showToast(message + "");
    }

    /**
     * Counts showProgress calls not yet matched by dismissProgress; the dialog closes when the
     * count drops to zero.
     */
    private Integer progressCount = 0;

    @Override
    public void showProgress() {
        synchronized (this) {
            if (dialog == null) {
                // The count starts again with each new dialog, so extra earlier decrements do not
                // carry over.
                progressCount = 0;
                dialog = new LoadingDialog(mContext);
            }
            if (!dialog.isShowing()) {
                dialog.show(false);
            }
            progressCount++;
        }
    }

    @Override
    public void dismissProgress() {
        synchronized (this) {
            // Example: two showProgress calls bring the count to 2, the first dismissProgress
            // leaves 1 with the dialog open, and the second closes it.
            progressCount--;
            if (progressCount <= 0 && dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    @Override
    public void onDismiss() {
        if (dialog != null) {
            progressCount = 0;
            dialog.dismiss();
            dialog = null;
        }
        mContext = null;
        mActivity = null;
        fragment = null;
        dialog = null;
        // Called on every onDismiss, even when no dialog was open.
        AppEnv.clearPost();
    }

    /*----- 回调------------------------------------------------------------start*/
    private Map<Integer, OnResult> map = new HashMap<>();

    @Override
    public void start(Intent intent, OnResult onResultListener) {
        // Without a listener the code stays -1, and startActivityForResult treats a negative code
        // as not wanting a result.
        int requestCode = -1;
        if (onResultListener != null) {
            // Example: a hash of -131070 gives -131070 % 65530 = -10 and then abs gives 10. Codes
            // stay below 65530, inside the 16-bit limit that support activities and fragments
            // accept, and two listeners with the same code replace each other in map.
            requestCode = onResultListener.hashCode() % 65530;
            requestCode = Math.abs(requestCode);
            map.put(requestCode, onResultListener);
        }
        // Starting from the fragment makes the result come back to the fragment's
        // onActivityResult.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (mActivity instanceof Activity) {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // remove makes each listener fire at most once, and unknown codes are ignored.
        OnResult onResultListener = map.remove(requestCode);
        if (onResultListener != null) {
            onResultListener.onActivityResult(new ActivityResult(resultCode, data));
        }
    }
    /*----- 回调------------------------------------------------------------end*/


    private View findViewById(int resId) {
        if (fragment != null) {
            return fragment.findViewById(resId);
        } else if (mActivity instanceof Activity) {
            return mActivity.findViewById(resId);
        }
        return null;
    }

    @Override
    public void post(Runnable runnable) {
        this.postDelay(runnable, 0);
    }

    @Override
    public void postDelay(Runnable runnable, int timer) {
        AppEnv.post(runnable, timer);
    }

    @Override
    public void toActivity(Class<?> cls) {
        // mContext is null after onDismiss, so this must not be called after that.
        mContext.startActivity(new Intent(mContext, cls));
    }
}
