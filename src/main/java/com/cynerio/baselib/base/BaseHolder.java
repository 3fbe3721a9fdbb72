/*
 * ViewHolder base whose constructor calls the initView hook right after the item view is stored,
 * so subclasses can look up child views there with the bind helpers; onBindView fills those views
 * for each position.
 */
package com.cynerio.baselib.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
        // Runs inside the superclass constructor, before a subclass's field initialisers, so a
        // field that initView sets and that also has an initialiser gets overwritten.
        initView();
    }

    public void initView() {
    }

    public View bindView(int id) {
        return itemView.findViewById(id);
    }

    public TextView bindText(int id) {
        return (TextView) itemView.findViewById(id);
    }

    public ImageView bindImage(int id) {
        return (ImageView) itemView.findViewById(id);
    }

    public abstract void onBindView(int position);
}
