/*
 * Base adapter that adds list replacement, an optional list transform and per-position span sizes.
 * By default transformItems returns null and every item takes one span.
 */
package com.soldelio.base.view;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 与RecyclerView中Adapter类似用来处理相关网格展示业务
 *
 */
public abstract class RecyclerViewAdapter<VH extends RecyclerView.ViewHolder, U> extends RecyclerView.Adapter<VH> {

    public abstract void setItems(List<U> list);

    public List<U> transformItems(List<U> items) {
        return null;
    }

    public int getSpanSize(int position, int itemCount) {
        return 1;
    }
}
