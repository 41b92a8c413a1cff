/*
 * Makes GIFs loaded by Glide play a fixed number of times and leaves every other result to Glide's
 * default handling.
 */
package com.soldelio.base.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GifLoopRequestListener implements RequestListener {

    /**
     * Fixed at 1, so each GIF plays a single time.
     */
    private int loopCount = 1;

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        final Drawable drawable = (Drawable) resource;
        // Other drawable types pass through untouched.
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setLoopCount(loopCount);
        }
        // Returning false here and on failure lets Glide display the result or the error itself.
        return false;
    }
}
