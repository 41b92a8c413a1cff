/*
 * Wraps a single bubble view and gives it the full width but only heightRatio of its own height,
 * placed at the top.
 */
package com.soldelio.keyboard.interaction;

import android.content.Context;
import android.view.ViewGroup;

class KeyPreviewTool2$BubbleViewGroup extends ViewGroup {

        BubbleView bubbleView;

        float heightRatio;

        public KeyPreviewTool2$BubbleViewGroup(final Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int mwMode = MeasureSpec.getMode(widthMeasureSpec);
            int mwSize = MeasureSpec.getSize(widthMeasureSpec);
            int mhMode = MeasureSpec.getMode(heightMeasureSpec);
            int mhSize = MeasureSpec.getSize(heightMeasureSpec);

            // The child is measured only when both specs are exact; its height is scaled, e.g. 100
            // px with ratio 0.85 gives 85 px.
            if (mwMode == MeasureSpec.EXACTLY && mhMode == MeasureSpec.EXACTLY) {
                int h = Math.round(mhSize * heightRatio);
                if (getChildCount() > 0)
                    getChildAt(0).measure(MeasureSpec.makeMeasureSpec(mwSize, mwMode),
                            MeasureSpec.makeMeasureSpec(h, mhMode));
            }
        }

        @Override
        protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
            int width = right - left;
            int height = bottom - top;

            // The child sits at the top-left corner, and the strip below it, height times (1 -
            // heightRatio), stays empty.
            if (getChildCount() != 0) {
                if (getChildCount() > 0)
                    getChildAt(0).layout(0, 0, width, Math.round(height * heightRatio));
            }
        }

    }
