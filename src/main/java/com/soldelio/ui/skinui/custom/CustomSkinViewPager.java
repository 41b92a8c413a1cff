/*
 * Pager whose swiping can be turned off while it runs. While pagingEnabled is false, both touch
 * handling and interception return false without calling the superclass, so the pager neither
 * scrolls nor takes gestures from its children.
 */
package com.soldelio.ui.skinui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.soldelio.base.view.ReportCrashViewPager;

public class CustomSkinViewPager extends ReportCrashViewPager {

    private boolean pagingEnabled = true;

    public CustomSkinViewPager(Context context) {
        super(context);
    }

    public CustomSkinViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        return pagingEnabled && super.onTouchEvent(evt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        return pagingEnabled && super.onInterceptTouchEvent(evt);
    }

    public void setPagingEnabled(boolean status) {
        pagingEnabled = status;
    }
}
