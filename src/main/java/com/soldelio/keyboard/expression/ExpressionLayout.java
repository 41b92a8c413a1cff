/*
 * A RelativeLayout that draws its children first and then, when the running status reports dimming
 * enabled, paints a translucent black wash over all of them.
 */
package com.soldelio.keyboard.expression;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.soldelio.settings.RunningStatus;

public class ExpressionLayout extends RelativeLayout {

    public ExpressionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (RunningStatus.getInstance().isDimEnabled()) {
            // The ARGB value has alpha 0x4C, so roughly 30% black is blended over the finished
            // child drawing.
            canvas.drawColor(0x4C000000);
        }
    }
}
