package com.cynerio.nj.skq.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势密码盘。点按行编号 0..8，画出的点依次连成密码串，如 "0124"。
 */
public class GestureView extends View {

    public interface GestureCallBack {
        /**
         * 非校验模式：手指抬起时回调画出的密码串
         */
        void onGestureCodeInput(String inputCode);

        /**
         * 校验模式：与 password 一致
         */
        void checkedSuccess();

        /**
         * 校验模式：与 password 不一致
         */
        void checkedFail();
    }

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 已连上的点，按顺序
    private List<Integer> path = new ArrayList<>();
    private float touchX, touchY;
    private boolean drawing;
    private boolean isVerify;
    private String password;
    private GestureCallBack callBack;
    private Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            path.clear();
            invalidate();
        }
    };

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4);
    }

    public void setGestureCallBack(boolean isVerify, String password, GestureCallBack callBack) {
        this.isVerify = isVerify;
        this.password = password;
        this.callBack = callBack;
    }

    /**
     * delay 毫秒后清除画出的线
     */
    public void clearDrawlineState(long delay) {
        removeCallbacks(clearTask);
        postDelayed(clearTask, delay);
    }

    private float cx(int i) {
        return getWidth() * (i % 3 * 2 + 1) / 6f;
    }

    private float cy(int i) {
        return getHeight() * (i / 3 * 2 + 1) / 6f;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearTask);
                path.clear();
                drawing = true;
                addPoint();
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint();
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (path.size() > 0 && callBack != null) {
                    StringBuilder code = new StringBuilder();
                    for (int i : path) {
                        code.append(i);
                    }
                    if (!isVerify) {
                        callBack.onGestureCodeInput(code.toString());
                    } else if (code.toString().equals(password)) {
                        callBack.checkedSuccess();
                    } else {
                        callBack.checkedFail();
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    private void addPoint() {
        for (int i = 0; i < 9; i++) {
            if (!path.contains(i) && Math.hypot(touchX - cx(i), touchY - cy(i)) < radius()) {
                path.add(i);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 9; i++) {
            paint.setColor(path.contains(i) ? Color.rgb(0x2a, 0x9b, 0xf5) : Color.LTGRAY);
            canvas.drawCircle(cx(i), cy(i), r, paint);
        }
        paint.setColor(Color.rgb(0x2a, 0x9b, 0xf5));
        paint.setStyle(Paint.Style.FILL);
        for (int k = 0; k < path.size(); k++) {
            int i = path.get(k);
            canvas.drawCircle(cx(i), cy(i), r / 3, paint);
            if (k > 0) {
                int j = path.get(k - 1);
                canvas.drawLine(cx(j), cy(j), cx(i), cy(i), paint);
            }
        }
        if (drawing && path.size() > 0) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(cx(last), cy(last), touchX, touchY, paint);
        }
    }
}
