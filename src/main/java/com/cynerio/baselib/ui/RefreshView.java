package com.cynerio.baselib.ui;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

/**
 * Drives a pull-to-refresh layout found by id. Created before any view exists; bind attaches it.
 * A pull by the user and setRefreshing(true) both call the listener's onRefresh.
 */
public class RefreshView {
    private OnRefreshListener listener;
    private SwipeRefreshLayout layout;

    public RefreshView(OnRefreshListener listener) {
        this.listener = listener;
    }

    public RefreshView bind(Activity activity, int id) {
        return bind((SwipeRefreshLayout) activity.findViewById(id));
    }

    public RefreshView bind(View root, int id) {
        return bind((SwipeRefreshLayout) root.findViewById(id));
    }

    private RefreshView bind(SwipeRefreshLayout layout) {
        this.layout = layout;
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(RefreshView.this);
            }
        });
        return this;
    }

    public boolean isBinded() {
        return layout != null;
    }

    /**
     * true shows the indicator and calls onRefresh (how the lists load); false hides it.
     */
    public void setRefreshing(boolean refreshing) {
        if (layout != null) {
            layout.setRefreshing(refreshing);
        }
        if (refreshing) {
            listener.onRefresh(this);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        layout.setEnabled(enabled);
    }

    public interface OnRefreshListener {
        void onRefresh(RefreshView refreshView);

        void onLoadMore(RefreshView refreshView);
    }
}
