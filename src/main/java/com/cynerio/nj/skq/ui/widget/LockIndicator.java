/*
 * Draws a 3x3 grid of circles and fills each circle whose digit, 0 to 8, appears in the path
 * string; setPath stores a new path and invalidate makes the view draw again.
 */
package com.cynerio.nj.skq.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码的小指示器：显示第一次画出的路径（GestureView 的密码串）
 */
public class LockIndicator extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String path = "";

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
    }

    public void setPath(String path) {
        this.path = path;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is an eighth of the shorter side, so neighbouring circles, whose centres are
        // a third of the side apart, never overlap.
        float r = Math.min(getWidth(), getHeight()) / 8f;
        for (int i = 0; i < 9; i++) {
            boolean on = path.indexOf('0' + i) >= 0;
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? Color.rgb(0x2a, 0x9b, 0xf5) : Color.LTGRAY);
            // Cell i sits at column i % 3 and row i / 3; for i = 5 that gives x = width * 5/6 and
            // y = height * 3/6.
            canvas.drawCircle(getWidth() * (i % 3 * 2 + 1) / 6f, getHeight() * (i / 3 * 2 + 1) / 6f, r, paint);
        }
    }
}
