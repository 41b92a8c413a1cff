/*
 * A RelativeLayout that strokes a rectangle around its whole area, above its children, while
 * setSeled(true) is in effect.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 标注选中主题状态的border
 */

public class SkinSeledBorderLayout extends RelativeLayout implements BorderState {

    private boolean selected;
    private Paint borderPaint = createBorderPaint();

    private static Paint createBorderPaint() {
        Paint paint = new Paint();
        // The stroke width is left at 0, which draws a one-pixel hairline in the default black.
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }


    @Override
    public void setSeled(boolean sele) {
        // Only the flag is stored; the border changes on the view's next draw.
        this.selected = sele;
    }

    protected SkinSeledBorderLayout() {
        super(null);
    }

    public SkinSeledBorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
