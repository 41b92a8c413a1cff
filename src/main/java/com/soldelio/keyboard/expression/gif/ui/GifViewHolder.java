/*
 * Holds the three views of one GIF cell, each looked up once by id: the clickable holder view, a
 * source logo overlay and the image view Glide loads into.
 */
package com.soldelio.keyboard.expression.gif.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.soldelio.ime.R;

public class GifViewHolder extends RecyclerView.ViewHolder {

    public View holderView;
    public ImageView logoView;
    public ImageView gifView;


    public GifViewHolder(View itemView) {
        super(itemView);
        holderView = itemView.findViewById(R.id.view_gif_holder);
        logoView = itemView.findViewById(R.id.iv_gif_logo);
        gifView = itemView.findViewById(R.id.iv_gif_view);
    }
}
