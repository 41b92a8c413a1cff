/*
 * Plain holder for the ratio settings used by AspectRatioFrameLayout, filled from RatioFrameLayout
 * styled attributes.
 */
package com.soldelio.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.soldelio.ime.R;

/**
 * Holds the aspect ratio attributes read from {@code R.styleable.RatioFrameLayout}.
 */
public class AspectFrameLayout {
    static final String TAG = AspectFrameLayout.class.getSimpleName();

    boolean fixedWidth;
    float ratio;
    float minRatio;
    float maxRatio;

    boolean heightSet;
    int forcedHeight;

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
        a.getIndexCount();

        // Attributes are read by index: ratio defaults to 0, which disables ratio sizing, width is
        // fixed unless set otherwise, and min and max ratio default to the ratio itself so
        // clamping has no effect.
        ratio = a.getFloat(0, 0);
        fixedWidth = a.getBoolean(1, true);
        minRatio = a.getFloat(2, ratio);
        maxRatio = a.getFloat(3, ratio);

        a.recycle();

        heightSet = false;
        forcedHeight = -1;
    }

    public enum SetHeightResult {
        OK,
        TOO_SMALL,
        TOO_LARGE,
        VIEW_NOT_READY,
    }
}
