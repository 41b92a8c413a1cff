/*
 * A ViewGroup that lays children out as equal square cells, columnCount per row, filled left to
 * right. onMeasure sizes each child to width / columnCount on both sides and sets its own height
 * to the rows needed. onLayout then places child i at column i % columnCount and row i /
 * columnCount. While columnCount is zero or negative, as it is initially, the default ViewGroup
 * measurement stands and no child is placed.
 */
package com.soldelio.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SquareGridLayout extends ViewGroup {

    private int columnCount;

    public SquareGridLayout(Context context) {
        super(context);
    }

    public SquareGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColumnCnt(final int columnCnt) {
        // Only an actual change triggers a new measure and layout pass.
        if (this.columnCount != columnCnt) {
            this.columnCount = columnCnt;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.columnCount <= 0) {
            return;
        }

        final int width = getMeasuredWidth();
        // Integer division: 1080 px with 7 columns gives 154 px cells, leaving 2 px unused at the
        // right.
        final int itemSize = width / this.columnCount;

        final int count = this.getChildCount();
        if (count == 0) {
            return;
        }

        // Ceiling division: 10 children in 4 columns gives (10 + 3) / 4 = 3 rows.
        final int row = (count + (this.columnCount - 1)) / this.columnCount;
        // The height comes from the rows alone, so the parent's height spec has no effect here.
        final int height = row * itemSize;

        View child;
        for (int i = 0; i < count; ++i) {
            child = this.getChildAt(i);
            if (null != child) {
                child.measure(MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY));
            }
        }

        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        if (this.columnCount <= 0) {
            return;
        }

        final int width = getMeasuredWidth();
        final int itemSize = width / this.columnCount;

        final int count = this.getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);

            if (null != child) {
                final int left = (i % this.columnCount) * itemSize;
                final int top = (i / this.columnCount) * itemSize;
                // Uses the measured size, which onMeasure set to itemSize on both sides.
                final int right = left + child.getMeasuredWidth();
                final int bottom = top + child.getMeasuredHeight();

                child.layout(left, top, right, bottom);
            }
        }
    }
}
