/*
 * Draws another drawable vertically centered inside its own bounds at a chosen height while
 * keeping the full width. Size, alpha, color filter and opacity calls pass straight to the wrapped
 * drawable.
 */
package com.soldelio.ui.skinui.custom;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class SeekBarInnerDrawable extends Drawable{

    private Drawable innerDrawable;

    /**
     * A value of -1 means the wrapped drawable's intrinsic height is used instead.
     */
    private int fixedHeight;

    public SeekBarInnerDrawable(Drawable innerDrawable, int fixedHeight) {
        this.innerDrawable = innerDrawable;
        this.fixedHeight = fixedHeight;
    }

    @Override
    public void draw(Canvas canvas) {

        int targetHeight = fixedHeight == -1 ? innerDrawable.getIntrinsicHeight() : fixedHeight;
        Rect outRect = getBounds();

        int left = outRect.left;
        // Centers the target height in the bounds; for bounds top 0, bottom 40 and a target of 10,
        // top is (0+40-10)/2 = 15 and bottom is 25.
        int top =(outRect.top+outRect.bottom - targetHeight)/2;
        int right = outRect.right;
        int bottom = (outRect.top+outRect.bottom + targetHeight)/2;

        // Clamps when the target is taller than the bounds; a target of 60 in 0..40 gives -10..50,
        // which becomes 0..40.
        if(top < outRect.top){
            top = outRect.top;
        }

        if(bottom > outRect.bottom){
            bottom = outRect.bottom;
        }

        // The wrapped bounds are recomputed on every draw, so they follow changes to this
        // drawable's bounds without an onBoundsChange override.
        innerDrawable.setBounds(left,top,right,bottom);
        innerDrawable.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return innerDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return innerDrawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int i) {
        innerDrawable.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        innerDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return innerDrawable.getOpacity();
    }
}
