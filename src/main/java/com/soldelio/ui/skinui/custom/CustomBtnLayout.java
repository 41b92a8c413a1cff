/*
 * A LinearLayout that, when disabled, paints a translucent gray over its children and consumes
 * every touch so that none reach them. setEnabled only stores the flag. It does not call super, so
 * the View's own enabled state is unchanged, and it does not invalidate, so the overlay only
 * appears on the next redraw.
 */
package com.soldelio.ui.skinui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CustomBtnLayout extends LinearLayout {
    private boolean enabled = true;
    private int gray = Color.parseColor("#AA1D1F1E");

    public CustomBtnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The gray is drawn after the children, so it covers them.
        if (!enabled)
            canvas.drawColor(gray);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting sends every event to this layout's onTouchEvent, which consumes it, so
        // children get no touches while disabled.
        if (!enabled) return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) return true;
        return super.onTouchEvent(event);
    }
}
