/*
 * Drawable for the toggle button that draws either the normal or the alternate icon, centered in
 * the owner's toggleButton. It is tinted with SRC_IN: the owner's iconColor while the button is
 * enabled, a fixed color otherwise. The static setShowNormal chooses which icon the next draw
 * uses, so callers follow it with invalidateSelf. setAlpha and setColorFilter do nothing, and
 * getOpacity reports TRANSLUCENT.
 */
package com.soldelio.keyboard.candidate;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * This class define the candidate list button's icon and color
 */
public class ZhCandidateAccessor$IconDrawable extends Drawable {
    private Drawable alternateIcon;
    private Drawable normalIcon;
    private boolean showNormal = true;

    final ZhCandidateAccessor owner;

    /**
     * Returns the value it was given.
     */
    public static boolean setShowNormal(ZhCandidateAccessor$IconDrawable iconDrawable, boolean showNormal) {
        iconDrawable.showNormal = showNormal;
        return showNormal;
    }

    public ZhCandidateAccessor$IconDrawable(ZhCandidateAccessor zhCandidateAccessor, Drawable normalDrawable, Drawable alternateDrawable) {
        owner = zhCandidateAccessor;
        normalIcon = normalDrawable;
        alternateIcon = alternateDrawable;
    }


    public void setAlpha(int i) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void draw(Canvas canvas) {

        //Get this view's size
        getBounds();

        Drawable icon;

        if (showNormal) {
            icon = normalIcon;
        } else {
            icon = alternateIcon;
        }

        //Toggle button' size
        int width = owner.toggleButton.getWidth();
        // Centering uses the toggle button's size, not this drawable's bounds.
        int height = owner.toggleButton.getHeight();

        //Icon's size
        int iWidth = icon.getIntrinsicWidth();
        int iHeight = icon.getIntrinsicHeight();

        // For example, a 100x80 button with a 48x48 icon gives bounds 26, 16, 74, 64. Odd icon
        // sizes lose a pixel: a 25-wide icon in a 100-wide button spans 38 to 62.
        int left = width / 2 - (iWidth / 2);
        int top = height / 2 - (iHeight / 2);
        int right = width / 2 + (iWidth / 2);
        int bottom = height / 2 + (iHeight / 2);

        //set color
        if (owner.toggleButton.isEnabled()) {
            // SRC_IN keeps the icon's alpha shape and fills it with the tint color.
            icon.setColorFilter(owner.iconColor, PorterDuff.Mode.SRC_IN);
        } else {
            icon.setColorFilter(0xffcccccc, PorterDuff.Mode.SRC_IN);
        }

        //update the position of icon
        icon.setBounds(left, top, right, bottom);
        icon.draw(canvas);
    }
}
