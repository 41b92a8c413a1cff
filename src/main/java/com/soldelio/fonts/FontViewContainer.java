/*
 * Container view for a font item that draws a check mark in its bottom-right corner while it is
 * selected.
 */
package com.soldelio.fonts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.soldelio.base.view.RightBottomInViewDrawable;
import com.soldelio.ime.R;

public class FontViewContainer extends RelativeLayout {
    public FontViewContainer(Context context) {
        super(context);
    }

    public FontViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private RightBottomInViewDrawable checkDrawable;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the mark sits on top of them; the drawable is created once,
        // on the first selected draw.
        if (isSelected()) {
            if (checkDrawable == null) {
                checkDrawable = new RightBottomInViewDrawable(this);
                checkDrawable.setDrawableRes(R.drawable.skin_image_seled_check);
            }
            checkDrawable.drawAtBottomRight(canvas);
        }
    }
}
