/*
 * Draws a filled, anti-aliased rounded rectangle in a fixed color, shrunk by an inset on every
 * side. The rounding radius comes from the full bounds height.
 */
package com.soldelio.keyboard.expression.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class SecondLevelCateDrawable extends Drawable {
    private final Paint paint;
    private final RectF rect;
    private final int inset;

    public SecondLevelCateDrawable(int color, int inset) {
        this.paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        this.rect = new RectF();
        this.inset = inset;
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // The radius uses the height before the inset. For example, bounds (0,0,100,40) with inset
        // 4 give the rectangle (4,4,96,36) with radius 20.
        int radius = bounds.height()/2;
        rect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    /**
     * Alpha and color filter requests are ignored, so the paint color set in the constructor is
     * always what gets drawn.
     */
    @Override
    public void setAlpha(int alpha) {
        // no op
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // no op
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
