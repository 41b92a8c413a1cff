package com.soldelio.billing.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads one banner page's image into the view that {@link #createImageView} made for it.
 */
public abstract class ImageLoader {

    public abstract void loadImage(Context context, Object path, View imageView);

    public View createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
