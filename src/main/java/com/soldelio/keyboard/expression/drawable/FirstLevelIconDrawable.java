/*
 * Draws a wrapped drawable tinted with either the primary or the secondary color from an
 * IGetColorFilter. The wrapped drawable's bounds and filter are set on every draw. This lets
 * several wrappers share one drawable, each applying its own settings just before it paints.
 */
package com.soldelio.keyboard.expression.drawable;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.soldelio.utilities.BaseDrawable;

public class FirstLevelIconDrawable extends BaseDrawable {
    private final Drawable drawable;
    private final boolean primaryColor;
    private final IGetColorFilter colorFilterProvider;
    public FirstLevelIconDrawable(Drawable base, boolean primaryColor, IGetColorFilter colorFilterProvider) {
        drawable = base;
        this.primaryColor = primaryColor;
        this.colorFilterProvider = colorFilterProvider;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        // The wrapped drawable takes this wrapper's current bounds, so it fills wherever the
        // wrapper was laid out.
        drawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
        // With a null provider, no filter is set, and the shared drawable keeps whatever filter
        // was applied last. SRC_IN tints the icon's opaque pixels with the given color.
        if (colorFilterProvider != null) {
            if (primaryColor) {
                drawable.setColorFilter(colorFilterProvider.getPrimaryColorFilter(), PorterDuff.Mode.SRC_IN);
            } else {
                drawable.setColorFilter(colorFilterProvider.getSecondaryColorFilter(), PorterDuff.Mode.SRC_IN);
            }
        }
        drawable.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }
}
