/*
 * A RelativeLayout that draws its children as usual and then, after every dispatchDraw, calls
 * RunningStatus.getInstance() without using the returned value.
 */
package com.soldelio.keyboard.expression.gif.ui.search;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.soldelio.settings.RunningStatus;

public class GifSearchLayout extends RelativeLayout {

    public GifSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        RunningStatus.getInstance();
    }
}
