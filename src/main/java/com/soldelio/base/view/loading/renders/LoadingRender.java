package com.soldelio.base.view.loading.renders;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

/**
 * A loading render controller, most of them should contains 4 functions
 */

public abstract class LoadingRender {

    protected final Rect bounds = new Rect();
    /**
     * Reported as the drawable's intrinsic size; 0 unless a subclass sets it in its constructor.
     */
    protected int intrinsicWidth;
    protected int intrinsicHeight;

    /**
     * Copies the values, so later changes to the caller's Rect do not reach the render.
     */
    void updateBounds(Rect bounds) {
        this.bounds.set(bounds);
    }

    /**
     * Draw your loading state render
     * @param canvas
     */
    protected abstract void draw(Canvas canvas);

    /**
     * The loading state change detector
     * @param progress 0 ~ 1
     */
    protected abstract boolean updateProgress(float progress);

    protected abstract void setAlpha(int alpha);

    protected abstract void setColorFilter(ColorFilter cf);
}
