package com.soldelio.keyboard.interaction.draw;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.soldelio.utilities.BaseDrawable;

/**
 * It's kind of a InsetDrawable: the wrapped drawable is centered within the bounds.
 */

public class SkinInsetDrawable extends BaseDrawable {
    private Drawable drawable;

    private int insetWidth;
    private int insetHeight;

    /**
     * insetWidth and insetHeight are the target size of the wrapped drawable, not margins.
     */
    public SkinInsetDrawable(Drawable drawable, int insetWidth, int insetHeight) {
        this.drawable = drawable;

        this.insetWidth = insetWidth;
        this.insetHeight = insetHeight;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // Centres the box, e.g. bounds 0..100 with insetWidth 40 gives 30..70; an odd size loses
        // one pixel to integer halving.
        int middleX = (left + right) / 2;
        int middleY = (top + bottom) / 2;

        int leftEdge = middleX - insetWidth/2;
        int rightEdge = middleX + insetWidth/2;
        int topEdge = middleY - insetHeight/2;
        int bottomEdge = middleY + insetHeight/2;

        // align to the given bounds. If the given bounds are smaller than
        // the requested size, clamp to them.
        leftEdge = leftEdge >= left ? leftEdge : left;
        // Clamping keeps the wrapped drawable inside the outer bounds when they are smaller than
        // the requested size.
        rightEdge = rightEdge <= right ? rightEdge : right;
        topEdge = topEdge >= top ? topEdge : top;
        bottomEdge = bottomEdge <= bottom ? bottomEdge : bottom;
        drawable.setBounds(leftEdge, topEdge, rightEdge, bottomEdge);
    }
}
