package com.soldelio.keyboard.functionbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.graphics.drawable.Drawable;

/**
 * The normal state of an IconBkgDrawable: a circle filling the bounds in the owner's colour.
 */
public class IconBkgDrawable$NormalDrawable extends Drawable {
    private final IconBkgDrawable owner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 255;

    public IconBkgDrawable$NormalDrawable(IconBkgDrawable owner) {
        this.owner = owner;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int color = owner.getNormalColor();
        if ((color >>> 24) == 0) {
            return;
        }
        paint.setColor(color);
        paint.setAlpha((color >>> 24) * alpha / 255);
        Rect b = getBounds();
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
