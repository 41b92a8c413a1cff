/*
 * Glide transformation that blurs the loaded bitmap through BitmapUtil.blur, at half scale with
 * radius 20.
 */
package com.soldelio.base.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.soldelio.utilities.BitmapUtil;

import java.security.MessageDigest;

public class FastBlurBitmapTransformation extends BitmapTransformation {
    private final float scale = 0.5f; // 缩小的比例
    private final int radius = 20; // 模糊半径

    @Override
    protected Bitmap transform(@NonNull final BitmapPool pool, @NonNull final Bitmap toTransform,
                               final int outWidth, final int outHeight) {
        try {
            // On success the blurred bitmap is returned at whatever size blur gives; outWidth and
            // outHeight are used only on failure.
            return BitmapUtil.blur(toTransform, scale, radius);
        } catch (Throwable uncaughtError) {
            // Any error, including running out of memory, yields an empty transparent bitmap of
            // the target size.
            return Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Scale and radius are part of the cache key, so bitmaps blurred with other values are not
        // reused. The key text is the class name followed by 0.5 and 20, ending in
        // FastBlurBitmapTransformation0.520.
        messageDigest.update((getClass().getName() + scale + radius).getBytes(CHARSET));
    }
}
