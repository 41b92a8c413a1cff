/*
 * Glide bitmap transformation that redraws each loaded bitmap into an outWidth by outHeight
 * ARGB_8888 bitmap with rounded corners. The constructor captures the screen density. transform
 * multiplies it by the fixed 8.0 corner radius, and updateDiskCacheKey feeds the same product into
 * Glide's cache key.
 */
package com.soldelio.utilities.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.soldelio.debug.SLog;

import java.security.MessageDigest;

public class CircleTransform extends BitmapTransformation {

    float density;
    private float cornerRadius = 8.0F;

    public CircleTransform(Context context) {
        super();
        // With a null context, density stays 0, so the radius is 0 and corners come out square.
        if (context == null) {
            return;
        }
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(null, toTransform);

        // Reuses a pooled bitmap of the exact size when Glide gives one, else allocates a new one.
        Bitmap ret = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (ret == null) {
            ret = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(ret);
        if(SLog.isDebugEnabled()) {
            SLog.debug("jordanlee", "draw round transform: " + density * cornerRadius);
        }
        drawable.setCornerRadius(density * cornerRadius);
        // Bounds cover the whole output, so the source is drawn scaled to fill outWidth by
        // outHeight.
        drawable.setBounds(0, 0, outWidth, outHeight);
        drawable.draw(canvas);
        return ret;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // A density of 2.0 gives the class name followed by 16.0, so each density gets its own
        // cache entries.
        messageDigest.update((getClass().getName() + density * cornerRadius).getBytes(CHARSET));
    }
}
