/*
 * Horizontal scroll view whose single child is at least as wide as the visible area. After normal
 * measuring, a narrower child is re-measured to fill the width left after padding and margins,
 * while a wider child keeps its width and scrolls.
 */
package com.soldelio.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class ChildWidthLeastMatchHorizontalScrollView extends HorizontalScrollView {
    public ChildWidthLeastMatchHorizontalScrollView(Context context) {
        super(context);
    }

    public ChildWidthLeastMatchHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildWidthLeastMatchHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //子View
        if (getChildCount() != 1) {
            return;
        }
        View childView = getChildAt(0);
        if (childView == null) {
            return;
        }
        //父View大小
        int width = getMeasuredWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int cw = childView.getMeasuredWidth();
        //子View可以占用的宽度 = 总尺寸 - padding - margin
        ViewGroup.LayoutParams lp = childView.getLayoutParams();
        // Margins can only be read from margin layout params; otherwise the child keeps its normal
        // measurement.
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lp;
        int marginLeft = p.leftMargin;
        int marginRight = p.rightMargin;
        // E.g. width 1080 with padding 16 on each side and margins 8 on each side leaves 1032; a
        // 600-wide child is stretched to 1032, a 1500-wide one is left to scroll.
        int declaredWidth = width - (marginLeft + marginRight + paddingLeft + paddingRight);
        if (declaredWidth > cw) {
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(declaredWidth, MeasureSpec.EXACTLY);
            // Height is pinned to the already measured value so only the width changes.
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childView.getMeasuredHeight(), MeasureSpec.EXACTLY);
            childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }
}
