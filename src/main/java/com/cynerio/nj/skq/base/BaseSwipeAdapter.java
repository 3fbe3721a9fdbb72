/*
 * Base adapter for swipeable rows. View creation is split between the subclass's onCreteView,
 * which inflates, and onCreateViewHolder(View, int), which wraps the view. Binding tags the second
 * child of each row's SwipeLayout with its position and routes clicks through one shared listener,
 * which records selectId and forwards to the item-click listener. The raw backing list is replaced
 * or extended without notifying the RecyclerView.
 */
package com.cynerio.nj.skq.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.nj.skq.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSwipeAdapter extends RecyclerSwipeAdapter<BaseHolder> {

    protected List list = new ArrayList();

    public List getList() {
        return list;
    }

    public Object getItem(int index) {

        return list.get(index);
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here. A null list
     * makes getItemCount throw.
     */
    public void setList(List list) {
        this.list = list;
    }

    public void addList(List list) {
        this.list.addAll(list);
    }


    private AdapterView.OnItemClickListener itemClickListener;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.item_index_tag);
            if (tag != null) {
                Integer index = (Integer) tag;
                if (itemClickListener != null) {
                    // Selection is only recorded when a listener is set. For example, tapping the
                    // row bound at position 2 sets selectId to 2 and calls onItemClick(null, v, 2,
                    // 2), with the position doubling as the id.
                    setSelectId(index);
                    itemClickListener.onItemClick(null, v, index, index);
                }
            }
        }
    };

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = onCreteView(LayoutInflater.from(parent.getContext()), parent, viewType);


        return onCreateViewHolder(view, viewType);
    }


    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        int id = this.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = (SwipeLayout) holder.itemView.findViewById(id);
        // Rows with fewer than two children get no click handling here.
        if (swipeLayout != null && swipeLayout.getChildCount() > 1) {

            // 第二个子View为条目内容，点击时回调条目点击
            swipeLayout.getChildAt(1).setTag(R.id.item_index_tag, position);
            swipeLayout.getChildAt(1).setOnClickListener(listener);

        }
        holder.onBindView(position);
    }

    /**
     * -1 means nothing has been selected yet.
     */
    private int selectId = -1;

    public void setSelectId(int id) {
        this.selectId = id;
    }

    public int getSelectId() {
        return selectId;
    }


    public abstract BaseHolder onCreateViewHolder(View view, int viewType);

    public abstract View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType);
}
