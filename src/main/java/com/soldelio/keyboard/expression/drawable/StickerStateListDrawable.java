/*
 * A state list with a pressed ColorDrawable and a transparent fallback for every other state.
 * Whichever child is current is drawn shrunk by the inset on each side.
 */
package com.soldelio.keyboard.expression.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public class StickerStateListDrawable extends StateListDrawable {
    public ColorDrawable pressedDrawable = new ColorDrawable();
    private int inset;
    public StickerStateListDrawable(int inset) {
        super();
        addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        // default state. must be placed latter than other specific states
        addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        this.inset = inset;
    }

    @Override
    public void draw(Canvas canvas) {
        if (getCurrent() != null) {
            Rect rect = getBounds();
            // The current child's bounds are recomputed on every draw. For example, bounds
            // (0,0,50,50) with inset 5 draw the child at (5,5,45,45).
            getCurrent().setBounds(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset);
        }
        super.draw(canvas);
    }
}
