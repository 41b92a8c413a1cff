/*
 * Wraps another Drawable and forwards alpha, color filter, opacity and bounds to it. On every draw
 * it sets or clears a color filter according to RunningStatus's night mode flag, then draws the
 * wrapped drawable. Because the filter is reapplied on each draw, toggling the flag takes effect
 * at the next redraw without rebuilding the drawable.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.soldelio.settings.RunningStatus;

public class SkinAccessor$BubbleBkgDrawableWrapper extends Drawable {
    private Drawable wrappedDrawable;

    public SkinAccessor$BubbleBkgDrawableWrapper(Drawable drawable) {
        wrappedDrawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // Darken the wrapped drawable with a translucent black overlay when the status flag is set
        if(RunningStatus.getInstance().isNightMode()) {
            wrappedDrawable.setColorFilter(0x4C000000, PorterDuff.Mode.SRC_ATOP);
        }
        else {
            // Clearing the filter here also drops any filter set through setColorFilter, because
            // draw overwrites it every time.
            wrappedDrawable.setColorFilter(null);
        }
        wrappedDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        wrappedDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // A filter set here lasts only until the next draw, which replaces it.
        wrappedDrawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return wrappedDrawable.getOpacity();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Forwarding the bounds makes the wrapped drawable draw in the wrapper's rectangle rather
        // than in its own bounds.
        wrappedDrawable.setBounds(bounds);
    }
}
