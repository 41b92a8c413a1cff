/*
 * Wraps the public drawable, which must be assigned before use, and on each draw stretches it past
 * this drawable's bounds by topExtra above and bottomExtra below. Alpha, color filter and opacity
 * are passed straight through to it.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * designed for canvas draw
 */
public class InnerWpDrawable extends Drawable {
    public Drawable drawable;
    /**
     * Both values are package-private and default to 0, and with 0 the wrapped drawable gets
     * exactly these bounds.
     */
    int topExtra, bottomExtra;

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Bounds are applied again on every draw, so changes to the extras take effect on the next
        // draw without another setBounds call.
        drawable.setBounds(bounds.left, bounds.top - topExtra, bounds.right, bounds.bottom + bottomExtra);
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }
}
