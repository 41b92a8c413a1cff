/*
 * Frame layout that derives one side from the other using a width-to-height ratio before normal
 * frame measurement. With fixed width the height is width divided by ratio, or a forced height,
 * clamped between the heights given by max and min ratio; otherwise the width is height times
 * ratio, unclamped. A ratio of 0 or less, or heightSet, leaves the specs untouched.
 */
package com.soldelio.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;

import com.soldelio.debug.SLog;

public class AspectRatioFrameLayout extends FrameLayout {
    private static final String TAG = "AspectRatioFrameLayout";

    AspectFrameLayout aspectFrame = new AspectFrameLayout();

    /**
     * This constructor reads no attributes, so ratio stays 0 and sizing is plain until setRatio is
     * called.
     */
    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        aspectFrame.readAttributes(context, attrs);
    }

    /**
     * Only the ratio changes; minRatio and maxRatio keep their attribute values and still clamp
     * the result.
     */
    public void setRatio(float ratio){
        aspectFrame.ratio = ratio;
        requestLayout();
    }

    /**
     * Derives one dimension from the other using the configured ratio, clamped by the min and max ratio.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthSpec);
        int heightSpecMode = MeasureSpec.getMode(heightSpec);
        int widthSpecSize = MeasureSpec.getSize(widthSpec);
        int heightSpecSize = MeasureSpec.getSize(heightSpec);
        if (SLog.isVerboseEnabled())
            SLog.verbose(AspectFrameLayout.TAG, String.format("Measure spec: AT_MOST : 0x%08X, EXACTLY: 0x%08X, UNSPECIFIED: 0x%08X, hmode : 0x%08X, wmode: 0x%08X, height : %d, width : %d",
                    MeasureSpec.AT_MOST, MeasureSpec.EXACTLY, MeasureSpec.UNSPECIFIED, heightSpecMode, widthSpecMode, heightSpecSize, widthSpecSize));
        if (!aspectFrame.heightSet && aspectFrame.ratio > 0) {
            if (aspectFrame.fixedWidth) {

                int minHeight, maxHeight, prefHeight;

                // Max ratio gives the smallest height and min ratio the largest; e.g. width 1080
                // with ratio 1.5, min 1.2 and max 2 gives min 540, max 900 and preferred 720 after
                // rounding with +0.5.
                minHeight = (int) ((widthSpecSize / aspectFrame.maxRatio) + 0.5);
                maxHeight = (int) ((widthSpecSize / aspectFrame.minRatio) + 0.5);
                if (aspectFrame.forcedHeight >= 0) {
                    heightSpecSize = aspectFrame.forcedHeight;
                } else {
                    prefHeight = (int) ((widthSpecSize / aspectFrame.ratio) + 0.5);
                    heightSpecSize = prefHeight;
                }
                if (heightSpecSize > maxHeight) {
                    heightSpecSize = maxHeight;
                } else if (heightSpecSize < minHeight) {
                    heightSpecSize = minHeight;
                }

                // the height spec takes the width's mode
                heightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, widthSpecMode);
            } else {
                // the width spec takes the height's mode
                widthSpec = MeasureSpec.makeMeasureSpec((int) ((heightSpecSize * aspectFrame.ratio) + 0.5), heightSpecMode);
            }
        }
        // In the height-fixed branch, height 400 with ratio 1.5 yields a width of 600; either way
        // the adjusted specs go to FrameLayout, which sizes the children to them.
        Pair<Integer, Integer> goodMeasureSpecPair = new Pair<>(widthSpec, heightSpec);
        super.onMeasure(goodMeasureSpecPair.first, goodMeasureSpecPair.second);
    }
}
