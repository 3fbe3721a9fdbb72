package com.cynerio.baselib.ui;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A spinner in the middle of the screen, shown while a request runs.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected View createView() {
        return new ProgressBar(getContext());
    }
}
