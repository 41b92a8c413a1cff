/*
 * Draws a base image and over it a wave image shifted down by a progress fraction of the height,
 * with a second copy one height above so the wave has no gap. DownloadDrawable.DownloadProperty
 * exposes that fraction so an animator can drive it, and each set redraws the drawable.
 */
package com.soldelio.ui.skinui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class DownloadDrawable extends Drawable {
    private static final Interpolator interpolator = new LinearInterpolator();
    private Drawable baseDrawable;
    private Drawable waveDrawable;
    /**
     * Fraction of the bounds height that the wave is shifted down; written by DownloadProperty.
     */
    float progress;

    public DownloadDrawable(Drawable baseDrawable, Drawable waveDrawable) {
        this.baseDrawable = baseDrawable;
        this.waveDrawable = waveDrawable;
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        baseDrawable.setBounds(bounds);
        baseDrawable.draw(canvas);
        // For a height of 100 and progress 0.3, dy is 30: the first wave copy spans top+30 to
        // bottom+30 and the second top-70 to bottom-70, meeting at top+30.
        final int dy = (int) (bounds.height() * progress);
        waveDrawable.setBounds(bounds.left, bounds.top + dy, bounds.right, bounds.bottom + dy);
        waveDrawable.draw(canvas);
        waveDrawable.setBounds(bounds.left, bounds.top + dy - bounds.height(), bounds.right, bounds.bottom + dy - bounds.height());
        waveDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Both intrinsic sizes come from the base image; the wave is stretched to the same bounds.
     */
    @Override
    public int getIntrinsicWidth() {
        return baseDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return baseDrawable.getIntrinsicHeight();
    }

    /**
     * get and set ignore their object argument and always act on the drawable given to the
     * constructor; the value passed to set must be a Float, as it is unboxed to float.
     */
    static class DownloadProperty extends Property {
        DownloadDrawable drawable;
        protected DownloadProperty(DownloadDrawable drawable) {
            super(null, null);
            this.drawable = drawable;
        }

        @Override
        public Object get(Object object) {
            return drawable.progress;
        }

        @Override
        public void set(Object object, Object value) {
            drawable.progress = (float)value;
            drawable.invalidateSelf();
        }
    }
}
