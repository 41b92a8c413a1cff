package com.soldelio.utilities;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * A Drawable for code-drawn shapes: subclasses only implement draw. Alpha and color filter are
 * kept here for subclasses that want them; the result is translucent.
 */
public abstract class BaseDrawable extends Drawable {
    protected int alpha = 255;
    protected ColorFilter colorFilter;

    @Override
    public void setAlpha(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
