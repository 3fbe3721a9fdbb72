package com.cynerio.baselib.widget.LayoutManager;

import android.content.Context;

/**
 * Line layout manager for lists nested in a list row; the support library's own one measures
 * wrap_content (auto-measure), which is what a nested list needs.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
