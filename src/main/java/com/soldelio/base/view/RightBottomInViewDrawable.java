/*
 * Draws one drawable at its intrinsic size, pinned to the bottom-right corner of an anchor view,
 * onto a canvas the caller supplies.
 */
package com.soldelio.base.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;

public class RightBottomInViewDrawable {

    private final View anchorView;

    private Drawable drawable;

    public RightBottomInViewDrawable(final View anchorView) {
        this.anchorView = anchorView;
    }

    public final void setDrawableRes(@DrawableRes final int newDrawableResId) {
        // A resource id of 0 or a missing anchor is ignored.
        if (newDrawableResId == 0 || null == anchorView) {
            return;
        }

        // Prevent duplicate initializing.
        if (null == drawable) {
            // Only the first valid resource is loaded, so later calls with another id keep the
            // first drawable.
            drawable = anchorView.getContext().getResources().getDrawable(newDrawableResId);
        }
    }

    public final void drawAtBottomRight(final Canvas canvas) {
        if (null == anchorView || null == drawable) {
            return;
        }

        final int width = anchorView.getWidth();
        final int height = anchorView.getHeight();
        final int drawableWidth = drawable.getIntrinsicWidth();
        final int drawableHeight = drawable.getIntrinsicHeight();

        // Bounds are relative to the anchor. Example: a 200x100 anchor with a 24x16 drawable gives
        // (176, 84, 200, 100).
        drawable.setBounds(width - drawableWidth, height - drawableHeight, width, height);
        drawable.draw(canvas);
    }
}
