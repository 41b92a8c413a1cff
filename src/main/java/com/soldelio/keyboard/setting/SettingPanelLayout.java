/*
 * LinearLayout that declines down and move events in a top-right corner region, 56 dp wide and as
 * tall as the top bar height from InterfaceInfo. Both hooks return false there. Not intercepting
 * lets the child views receive the event, and not consuming it leaves the event to the views
 * beneath.
 */
package com.soldelio.keyboard.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.soldelio.ime.InterfaceInfo;

public class SettingPanelLayout extends LinearLayout {
    public SettingPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // let touches in the top right corner pass through to the views below
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getActionMasked() == MotionEvent.ACTION_MOVE ) {
            int iHeight = InterfaceInfo.getInstance().getTopBarHeight();
            // Example: at density 2.0 the corner is x greater than getWidth() minus 112 px and y
            // less than the top bar height.
            int iWidth = Math.round(56 * getResources().getDisplayMetrics().density);
            if (ev.getX() > getWidth() - iWidth && ev.getY() < iHeight) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int iHeight = InterfaceInfo.getInstance().getTopBarHeight();
            int iWidth = Math.round(56 * getResources().getDisplayMetrics().density);
            if (ev.getX() > getWidth() - iWidth && ev.getY() < iHeight) {
                // Declining ACTION_DOWN means this layout also gets none of the gesture's later
                // events.
                return false;
            }
        }
        return super.onTouchEvent(ev);
    }
}
