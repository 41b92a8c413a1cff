/*
 * Narrows RecyclerViewAdapter to theme view holders and skin entities; OnlineGridFragment's span
 * lookup casts to this type.
 */
package com.soldelio.base.view;

import com.soldelio.skin2.model.SkinViewEntity;
import com.soldelio.skin2.viewholder.ThemeViewHolder;

public abstract class OnlineGridAdapter extends RecyclerViewAdapter<ThemeViewHolder, SkinViewEntity> {
    protected static final String TAG = "OnlineGridAdapter";
}
