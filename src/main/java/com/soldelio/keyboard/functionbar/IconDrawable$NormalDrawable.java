package com.soldelio.keyboard.functionbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.graphics.drawable.Drawable;

/**
 * The normal state of an IconDrawable: the icon tinted with the owner's normal colour (tint();
 * IconDrawable$SeledDrawable draws the same with the selected colour).
 */
public class IconDrawable$NormalDrawable extends Drawable {
    final IconDrawable owner;
    private int alpha = 255;
    private ColorFilter extraFilter;

    public IconDrawable$NormalDrawable(IconDrawable owner) {
        this.owner = owner;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Drawable icon = owner.getIcon();
        Rect b = getBounds();
        // The icon keeps its aspect ratio, centred in the bounds.
        int w = icon.getIntrinsicWidth() > 0 ? Math.min(icon.getIntrinsicWidth(), b.width()) : b.width();
        int h = icon.getIntrinsicHeight() > 0 ? Math.min(icon.getIntrinsicHeight(), b.height()) : b.height();
        int left = b.left + (b.width() - w) / 2;
        int top = b.top + (b.height() - h) / 2;
        icon.setBounds(left, top, left + w, top + h);
        icon.setColorFilter(extraFilter != null ? extraFilter
                : new PorterDuffColorFilter(tint(), PorterDuff.Mode.SRC_IN));
        icon.setAlpha(alpha);
        icon.draw(canvas);
    }

    int tint() {
        return owner.getNormalColor();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        extraFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
