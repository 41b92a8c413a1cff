/*
 * Frame layout that can pin its first child to a stored rectangle instead of normal frame
 * placement. When fixedLayout is on, measuring forces the child to exactly the rectangle's width
 * and height and layout places it at those coordinates; otherwise FrameLayout behaves as usual.
 */
package com.soldelio.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that, when fixed layout is on, measures and lays out its first child at a fixed position.
 */
public class AbsolutePosFrameLayoutWrapper extends FrameLayout {
    private static String TAG = AbsolutePosFrameLayoutWrapper.class.getSimpleName();

    /**
     * Bounds start at -1 as an unset marker; with those values the child would be measured at zero
     * by zero.
     */
    private int left = -1;
    private int top = -1;
    private int right = -1;
    private int bottom = -1;

    private boolean fixedLayout = false;

    public AbsolutePosFrameLayoutWrapper(Context context) {
        super(context);
    }

    public AbsolutePosFrameLayoutWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsolutePosFrameLayoutWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (fixedLayout) {
            View child = getChildAt(0);
            // The frame's own size still comes from the super call above; only the child is
            // re-measured, e.g. bounds 10, 20, 110, 70 give it exactly 100 by 50.
            child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (fixedLayout) {
            if (fixedLayout) {
                View child = getChildAt(0);
                child.layout(left, top, right, bottom);
            }
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }
}
