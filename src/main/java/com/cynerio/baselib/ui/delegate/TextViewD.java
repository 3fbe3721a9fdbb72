package com.cynerio.baselib.ui.delegate;

import android.widget.TextView;

/**
 * A text given before bind is kept, returned by text() and set on the view at bind.
 */
public class TextViewD extends ViewD<TextView> {
    private CharSequence text;

    @Override
    protected void onBind() {
        super.onBind();
        if (text != null && mView != null) {
            mView.setText(text);
        }
    }

    public void setText(CharSequence text) {
        this.text = text;
        if (mView != null) {
            mView.setText(text);
        }
    }

    /**
     * The view's text once bound; before that the text given, or null.
     */
    public String text() {
        if (mView != null) {
            return mView.getText().toString();
        }
        return text == null ? null : text.toString();
    }

    public void setTextColor(int color) {
        mView.setTextColor(color);
    }
}
