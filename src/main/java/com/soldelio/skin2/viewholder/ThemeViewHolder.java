/*
 * Base holder for every theme list row. bind is an empty default that subclasses override, and the
 * static helpers toggle visibility while ignoring null views.
 */
package com.soldelio.skin2.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldelio.skin2.model.SkinViewEntity;

/**
 * 主题列表item的viewHolder基类
 */
public class ThemeViewHolder extends RecyclerView.ViewHolder {

    public ThemeViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(SkinViewEntity mSkinVE) {

    }

    protected static void show(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view takes up no layout space.
     */
    protected static void hide(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    protected static void setVisible(View v, boolean visible) {
        if (visible) {
            show(v);
        } else {
            hide(v);
        }
    }
}
