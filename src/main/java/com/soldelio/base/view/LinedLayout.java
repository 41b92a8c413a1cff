/*
 * Places children in rows from left to right. When the next child would pass the right padding
 * edge, it starts a new row. Each row is as tall as its tallest child, with horizonGap after each
 * item and verticalGap between rows. onMeasure and onLayout repeat the same wrapping walk, one to
 * total the height and the other to place children, so a change to one must be mirrored in the
 * other.
 */
package com.soldelio.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.ime.R;

/**
 * 外观像流式蔓延1般的自适应瀑布流
 *
 */
public class LinedLayout extends ViewGroup {

    protected LinedAdapter adapter;

    /**
     * Pixels added after every item in a row, including the last. They only affect whether the
     * next item fits.
     */
    private int horizonGap;

    private int verticalGap;

    public LinedLayout(Context context) {
        this(context, null, 0);
    }

    public LinedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the first two attributes of the styleable, each defaulting to 20 px.
        TypedArray att = context.obtainStyledAttributes(attrs, R.styleable.lined_layout, 0, 0);
        if (att == null) {
            return;
        }
        horizonGap = att.getDimensionPixelOffset(0, 20);
        verticalGap = att.getDimensionPixelOffset(1, 20);
        att.recycle();
    }

    public void setHorizonGap(int dimensionPixelOffset) {
        if (horizonGap != dimensionPixelOffset) {
            horizonGap = dimensionPixelOffset;
            requestLayout();
        }
    }

    public void setVerticalGap(int dimensionPixelOffset) {
        if (verticalGap != dimensionPixelOffset) {
            verticalGap = dimensionPixelOffset;
            requestLayout();
        }
    }

    /**
     * Children are built only here, once per position. Existing children are removed only when an
     * adapter was already set; otherwise the new views are appended to them.
     */
    public void setAdapter(LinedAdapter adapter) {
        if (this.adapter != null) {
            removeAllViews();
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            for (int i = 0; i < this.adapter.getCount(); i++) {
                this.addView(this.adapter.getView(i, this));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets the measured width from the spec. With no children the height is 0, so
        // padding is ignored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() <= 0) {
            setMeasuredDimension(getMeasuredWidth(), 0);
            return;
        }

        // Children get the parent's width spec and an unspecified height, so each reports its
        // natural height.
        int widthSize = widthMeasureSpec;
        int heightSize = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChildren(widthSize, heightSize);

        int paddingLeftTmp = getPaddingLeft();
        int itemMaxWidth = (getMeasuredWidth() - getPaddingRight() - paddingLeftTmp);
        int commonChildTop = getPaddingTop();
        int totalWidthOfThisLine = paddingLeftTmp;
        int heightOfThisLine = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View childItem = getChildAt(i);
            if (childItem == null || childItem.getVisibility() == GONE) {
                continue;
            }

            // A child wider than the content area is clamped to it, so it fits alone on a row and
            // is laid out at the clamped width.
            int itemWidth = Math.min(childItem.getMeasuredWidth(), itemMaxWidth);
            int itemHeight = childItem.getMeasuredHeight();

            // Example: width 300, padding 10 each side, gap 20, three 100-wide items. The cursor
            // goes 10 → 130 → 250. The third item gives 350 > 290, so it wraps.
            if ((totalWidthOfThisLine + itemWidth) > (getMeasuredWidth() - getPaddingRight())) {
                // 换行
                commonChildTop += (heightOfThisLine + verticalGap);
                heightOfThisLine = itemHeight;
                totalWidthOfThisLine = getPaddingLeft() + itemWidth + horizonGap;
            } else {
                heightOfThisLine = Math.max(itemHeight, heightOfThisLine);
                totalWidthOfThisLine += (itemWidth + horizonGap);
            }
        }

        // The height is the top of the last row, plus that row's height, plus the bottom padding.
        setMeasuredDimension(getMeasuredWidth(),
                        commonChildTop + heightOfThisLine + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() <= 0) {
            return;
        }

        int paddingLeftTmp = getPaddingLeft();
        int itemMaxWidth = (getMeasuredWidth() - getPaddingRight() - paddingLeftTmp);
        int commonChildTop = getPaddingTop();
        int heightOfThisLine = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childItem = getChildAt(i);
            if (childItem == null || childItem.getVisibility() == GONE) {
                continue;
            }

            int itemWidth = Math.min(childItem.getMeasuredWidth(), itemMaxWidth);
            int itemHeight = childItem.getMeasuredHeight();

            if ((paddingLeftTmp + itemWidth) > (getMeasuredWidth() - getPaddingRight())) {
                // 换行
                commonChildTop += (heightOfThisLine + verticalGap);
                heightOfThisLine = itemHeight;
                paddingLeftTmp = getPaddingLeft();
            } else {
                heightOfThisLine = Math.max(itemHeight, heightOfThisLine);
            }

            // Each child is top-aligned within its row at its clamped width.
            childItem.layout(paddingLeftTmp, commonChildTop, paddingLeftTmp + itemWidth,
                            commonChildTop + itemHeight);
            paddingLeftTmp += (itemWidth + horizonGap);
        }
    }
}
