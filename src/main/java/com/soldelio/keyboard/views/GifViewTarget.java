package com.soldelio.keyboard.views;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target for a skin's animated (GIF) wallpaper overlay: when loaded, the GIF is put on the
 * WallpaperView and started, looping; onStop stops it (the keyboard is hidden or the skin
 * changes) and a cleared load removes it.
 */
public class GifViewTarget extends ViewTarget<WallpaperView, GifDrawable> {
    @Nullable
    private GifDrawable gif;

    public GifViewTarget(@NonNull WallpaperView view) {
        super(view);
    }

    @Override
    public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
        gif = resource;
        resource.setLoopCount(GifDrawable.LOOP_FOREVER);
        view.setOverlayDrawable(resource);
        resource.start();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        release();
    }

    @Override
    public void onStart() {
        if (gif != null) {
            gif.start();
        }
    }

    @Override
    public void onStop() {
        if (gif != null) {
            gif.stop();
        }
    }

    /** Stops the GIF and takes it off the view. */
    public final void release() {
        if (gif != null) {
            gif.stop();
            gif = null;
        }
        view.setOverlayDrawable(null);
    }
}
