/*
 * Holds the views of one sticker grid cell: the container that carries the tags and listeners, the
 * image, and an optional label. StickerRecyclerAdapter fills and reuses these fields directly.
 */
package com.soldelio.keyboard.expression.sticker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.ime.R;

public class StickerViewHolder extends RecyclerView.ViewHolder {

    private View rootView;
    public LinearLayout imageHolder;
    public ImageView stickerImage;
    public TextView stickerText;

    public StickerViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        imageHolder = itemView.findViewById(R.id.sticker_image_holder);
        stickerImage = itemView.findViewById(R.id.iv_sticker_holder);
        stickerText = itemView.findViewById(R.id.tv_sticker_holder);
    }

    /**
     * Touch handling goes on the container, the same view that holds the model and position tags.
     */
    public final void setTouchListener(View.OnTouchListener listener) {
        imageHolder.setOnTouchListener(listener);
    }

}
