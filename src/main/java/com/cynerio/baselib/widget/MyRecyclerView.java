package com.cynerio.baselib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.cynerio.baselib.ui.BaseEmpty;

/**
 * RecyclerView with line/grid managers, blank space between items and an empty view. The empty
 * view is drawn inside this view's own bounds (it stays the single child a refresh layout
 * expects), shown when notifyDataSetChanged finds no items.
 */
public class MyRecyclerView extends RecyclerView {
    private BaseEmpty emptyView;
    private int dividerHeight;

    public MyRecyclerView(Context context) {
        super(context);
        init();
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                LayoutManager manager = getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    outRect.set(0, 0, dividerHeight, dividerHeight);
                } else if (manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).getOrientation() == HORIZONTAL) {
                    outRect.set(0, 0, dividerHeight, 0);
                } else {
                    outRect.set(0, 0, 0, dividerHeight);
                }
            }
        });
    }

    /**
     * orientation: 0 horizontal, 1 vertical.
     */
    public void setLineLayoutManager(int orientation) {
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
    }

    public void setGridLayoutManager(int spanCount) {
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    /**
     * Space in px after each item (below it; right of it in a row or a grid).
     */
    public void setDividerHeight(float height) {
        dividerHeight = (int) height;
        invalidateItemDecorations();
    }

    public BaseEmpty getEmptyView() {
        if (emptyView == null) {
            emptyView = new BaseEmpty(getContext());
            emptyView.setVisibility(GONE);
        }
        return emptyView;
    }

    /**
     * Refreshes the adapter and shows the empty view when it has no items.
     */
    public void notifyDataSetChanged() {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        getEmptyView().setVisibility(empty ? VISIBLE : GONE);
        invalidate();
    }

    /**
     * Shows or hides the parent view, e.g. the strip that holds this list.
     */
    public void setParentVisibility(int visibility) {
        if (getParent() instanceof View) {
            ((View) getParent()).setVisibility(visibility);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (emptyView != null && emptyView.getVisibility() == VISIBLE) {
            emptyView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            emptyView.layout(0, 0, getWidth(), getHeight());
            emptyView.draw(canvas);
        }
    }
}
