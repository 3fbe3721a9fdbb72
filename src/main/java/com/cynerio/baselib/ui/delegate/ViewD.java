package com.cynerio.baselib.ui.delegate;

import android.app.Activity;
import android.view.View;

/**
 * Holds one view found by id. A click listener given before bind is set on the view at bind.
 */
public class ViewD<V extends View> {
    public V mView;
    private View.OnClickListener clickListener;

    @SuppressWarnings("unchecked")
    public ViewD<V> bind(Activity activity, int id) {
        mView = (V) activity.findViewById(id);
        onBind();
        return this;
    }

    @SuppressWarnings("unchecked")
    public ViewD<V> bind(View root, int id) {
        mView = (V) root.findViewById(id);
        onBind();
        return this;
    }

    /**
     * Finds the view inside the parent delegate's view.
     */
    public ViewD<V> bind(ViewD<?> parent, int id) {
        return bind(parent.mView, id);
    }

    /**
     * Applies what was given before bind; subclasses add theirs.
     */
    protected void onBind() {
        if (clickListener != null && mView != null) {
            mView.setOnClickListener(clickListener);
        }
    }

    public ViewD<V> click(View.OnClickListener listener) {
        clickListener = listener;
        if (mView != null) {
            mView.setOnClickListener(listener);
        }
        return this;
    }

    public void setVisibility(int visibility) {
        mView.setVisibility(visibility);
    }

    public void gone() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
