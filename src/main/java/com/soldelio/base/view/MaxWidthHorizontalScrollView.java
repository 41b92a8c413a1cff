/*
 * A horizontal scroll view that can cap its width. The cap is read in pixels from the first
 * attribute of its styleable. A non-zero cap replaces the incoming width spec with AT_MOST that
 * cap. Zero, the default and the value when no attributes are given, leaves measuring unchanged.
 */
package com.soldelio.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.soldelio.ime.R;

public class MaxWidthHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = com.soldelio.base.view.MaxWidthHorizontalScrollView.class.getSimpleName();

    private int maxWidth = 0;

    public MaxWidthHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(attrs != null){
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthHorizontalScrollView);
            maxWidth = array.getDimensionPixelSize(0, 0);
            array.recycle();
        }
    }

    public MaxWidthHorizontalScrollView(Context context) {
        this(context, null, 0);
    }

    public MaxWidthHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (maxWidth == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The cap replaces the parent's width spec rather than combining with it, so the
            // parent's mode and size are not used.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), heightMeasureSpec);
        }
    }
}
