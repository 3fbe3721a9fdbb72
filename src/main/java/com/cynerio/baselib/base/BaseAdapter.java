/*
 * Generic RecyclerView adapter over a list of items that leaves view creation and binding to
 * subclasses and a BaseHolder. Each bound item view is tagged with its position and shares one
 * click listener. That listener records the clicked position as the selection and reports the
 * adapter, view, position and item to an optional OnItemClickListener.
 */
package com.cynerio.baselib.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynerio.baselib.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    private OnItemClickListener<T> itemClickListener;
    protected List<T> list = new ArrayList<>();

    public List<T> getList() {
        return list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show up here; neither this
     * method nor addList calls notifyDataSetChanged.
     */
    public void setList(List<T> list) {
        this.list = list;
    }

    public void addList(List<T> items) {
        // Appends to the current list, which after setList is the caller's own list.
        list.addAll(items);
    }

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer tag = (Integer) v.getTag(R.id.item_index_tag);
            // When no listener is set the click is ignored, so the selection does not change
            // either.
            if (tag != null&&itemClickListener!=null) {
                setSelectId(tag);
                // Example: a click on the row bound at position 3 sets selectId to 3 and passes
                // list.get(3) to the listener.
                itemClickListener.onItemClick(BaseAdapter.this, v, tag, list.get(tag));
            }
        }
    };

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = onCreteView(LayoutInflater.from(parent.getContext()), parent, viewType);
        return onCreateViewHolder(view, viewType);
    }

    abstract public View onCreteView(LayoutInflater from, ViewGroup parent, int viewType);

    abstract public BaseHolder onCreateViewHolder(View view, int viewType);

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The tag is written again on every bind because a recycled view may still carry an older
        // position.
        holder.itemView.setTag(R.id.item_index_tag, position);
        holder.itemView.setOnClickListener(listener);
        holder.onBindView(position);
    }

    /**
     * -1 means nothing is selected until the first handled click or a call to setSelectId.
     */
    private int selectId = -1;

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public int getSelectId() {
        return selectId;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseAdapter adapter, View view, int position, T item);
    }
}
