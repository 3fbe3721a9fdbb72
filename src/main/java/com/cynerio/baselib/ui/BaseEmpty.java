package com.cynerio.baselib.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What an empty list shows: an image above a text, on a background.
 */
public class BaseEmpty extends LinearLayout {
    private ImageView img;
    private TextView text;

    public BaseEmpty(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        img = new ImageView(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("暂无数据");
        addView(img, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEmptyText(String s) {
        text.setText(s);
    }

    public void setImgGone() {
        img.setVisibility(GONE);
    }

    /**
     * Background colour (a colour value, not a resource id).
     */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }
}
