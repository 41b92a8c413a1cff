/*
 * Stacks every child to fill the whole container, so layers drawn on top of one another share the
 * same area. Measurement forces exact full size only when both parent specs are exact, while
 * layout always places each child at the origin.
 */
package com.soldelio.keyboard;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class LayerContainer extends FrameLayout {
    public LayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLayoutTransition(LayoutTransition layoutTransition) {
        super.setLayoutTransition(layoutTransition);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only when both dimensions are fixed is each child re-measured to exactly the container
        // size, overriding its own layout parameters. Other modes keep the measurement from the
        // standard FrameLayout pass.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            int count = getChildCount();
            for (int i = 0; i < count; ++i) {
                View v = getChildAt(i);
                v.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * Every child is placed at the top-left corner with the container's full size, ignoring
     * gravity and margins.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View v = getChildAt(i);
            v.layout(0, 0, right - left, bottom - top);
        }
    }


}
