package com.cynerio.baselib.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

/**
 * Root delegate: bound to an activity's content or a fragment's root view; child delegates bind
 * inside it by id.
 */
public class ViewGroupD extends ViewD<ViewGroup> {

    public ViewGroupD bind(Activity activity) {
        return bind((ViewGroup) activity.findViewById(android.R.id.content));
    }

    public ViewGroupD bind(ViewGroup root) {
        mView = root;
        onBind();
        return this;
    }

    /**
     * The activity the root view belongs to, or null before bind.
     */
    public Activity getActivity() {
        Context context = mView == null ? null : mView.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public int getColor(int colorId) {
        return ContextCompat.getColor(mView.getContext(), colorId);
    }

    public void onDestry() {
        mView = null;
    }
}
