/*
 * A FrameLayout that first measures and lays out its children normally. It then overrides the size
 * and position of each LottieGifPartView child that has a position set. The child's posInParent
 * values are read as fractions of this view's measured width and height. Every other child keeps
 * FrameLayout's normal handling.
 */
package com.soldelio.base.view.lottiegif;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * LottieGifView 按 LottieGifPartView 在父视图中的比例位置测量和布局子视图
 */
public class LottieGifView extends FrameLayout {

    protected LottieGifView() {
        super(null);
    }

    public LottieGifView(Context context) {
        super(context);
    }

    public LottieGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call runs first so this view's measured size is known and the other children
        // are measured. The exact specs below then replace the part views' sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int selfWidth = getMeasuredWidth();
        int selfHeight = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child != null && child instanceof LottieGifPartView) {
                LottieGifPartView childGifView = (LottieGifPartView) child;
                RectF rf = childGifView.getPosInParent();
                if (rf != null) {
                    // For a parent of 400x200 and a rectangle (0.25, 0.1, 0.75, 0.6), the child is
                    // measured at exactly round(400 * 0.5) = 200 by round(200 * 0.5) = 100.
                    int width = Math.round(selfWidth * rf.width());
                    int height = Math.round(selfHeight * rf.height());
                    child.measure(
                            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout positions all children first. Part views with a position are then moved to
        // their fractional spot.
        super.onLayout(changed, left, top, right, bottom);

        int selfWidth = getMeasuredWidth();
        int selfHeight = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child != null && child instanceof LottieGifPartView) {
                LottieGifPartView childGifPartView = (LottieGifPartView) child;
                RectF rf = childGifPartView.getPosInParent();
                if (rf != null) {
                    // Uses the measured size and not the layout arguments. In the example above, x
                    // = 100 and y = 20, so the child is placed at (100, 20, 300, 120).
                    int x = Math.round(selfWidth * rf.left);
                    int y = Math.round(selfHeight * rf.top);
                    int w = child.getMeasuredWidth();
                    int h = child.getMeasuredHeight();
                    child.layout(x, y, x + w, y + h);
                }
            }
        }
    }
}
