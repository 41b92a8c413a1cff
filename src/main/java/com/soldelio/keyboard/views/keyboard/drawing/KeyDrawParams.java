/*
 * Holds per-key drawing values computed for one keyboard scale: pixel text sizes and line offsets
 * taken from a KeyDrawAttributes, plus the key's visual colors. A process-wide density factor
 * scales the text sizes and the helpers scaled() and baseHeight(). initScale sets that factor from
 * the smaller screen side divided by 1080, and it is 1 until initScale runs.
 */
package com.soldelio.keyboard.views.keyboard.drawing;

import android.content.Context;

import com.soldelio.utilities.CommonUtils;

public class KeyDrawParams {
    private static String TAG = "KeyDrawParams";

    private static float densityScale = 1.0f;

    public float[] cornerOffsets;
    public int primaryTextSize;
    public float centerLineX;
    public float baseY;
    public float lineTypeTwoOffset;
    public float lineTypeThreeOffset;
    public KeyVisualAttributes visual;

    public float lineTypeEightOffset;
    public float lineTypeNineOffset;
    public int secondaryTextSize;

    /**
     * cornerOffsets is allocated once and written in place at indices 0-3, so an instance can be
     * refilled.
     */
    public KeyDrawParams(){
        cornerOffsets = new float[4];
    }

    /** Same as applyAttributes (the name the preview and popup code use). */
    public final void configure(float scale, float standardHeight, KeyDrawAttributes keyDrawAttributes) {
        applyAttributes(scale, standardHeight, keyDrawAttributes);
    }

    public final void applyAttributes(float scale, float standardHeight, KeyDrawAttributes keyDrawAttributes) {
        // Writes into this instance and leaves visual unchanged. Every line offset goes through
        // KeyCenterLineInfo.scale with the same scale.
        primaryTextSize = keyDrawAttributes.textSize.scaledSize(densityScale, scale);
        baseY = standardHeight;
        secondaryTextSize = keyDrawAttributes.altTextSize.scaledSize(densityScale, scale);
        centerLineX = keyDrawAttributes.centerLine.scale(scale);
        lineTypeEightOffset = keyDrawAttributes.lineTypeEight.scale(scale);
        lineTypeNineOffset = keyDrawAttributes.lineTypeNine.scale(scale);
        lineTypeTwoOffset = keyDrawAttributes.lineTypeTwo.scale(scale);
        lineTypeThreeOffset = keyDrawAttributes.lineTypeThree.scale(scale);
        cornerOffsets[0] = keyDrawAttributes.cornerLines[0].scale(scale);
        cornerOffsets[1] = keyDrawAttributes.cornerLines[1].scale(scale);
        cornerOffsets[2] = keyDrawAttributes.cornerLines[2].scale(scale);
        cornerOffsets[3] = keyDrawAttributes.cornerLines[3].scale(scale);
    }


    /**
     * With null attributes, params only receives visual and is returned. Otherwise every computed
     * field is written into result, result is returned, and params is left untouched.
     */
    public static KeyDrawParams resolveInto(float scale, float standardHeight, KeyDrawAttributes keyDrawAttributes, KeyDrawParams params, KeyDrawParams result, KeyVisualAttributes visual) {
        if (keyDrawAttributes == null) {
            params.visual = visual;
            return params;
        }
        result.primaryTextSize = keyDrawAttributes.textSize.scaledSize(densityScale, scale);
        result.baseY = standardHeight;
        result.secondaryTextSize = keyDrawAttributes.altTextSize.scaledSize(densityScale, scale);

        result.centerLineX = keyDrawAttributes.centerLine.scale(scale);
        result.lineTypeTwoOffset = keyDrawAttributes.lineTypeTwo.scale(scale);
        result.lineTypeThreeOffset = keyDrawAttributes.lineTypeThree.scale(scale);
        result.lineTypeEightOffset = keyDrawAttributes.lineTypeEight.scale(scale);
        result.lineTypeNineOffset = keyDrawAttributes.lineTypeNine.scale(scale);
        result.cornerOffsets[0] = keyDrawAttributes.cornerLines[0].scale(scale);
        result.cornerOffsets[1] = keyDrawAttributes.cornerLines[1].scale(scale);
        result.cornerOffsets[2] = keyDrawAttributes.cornerLines[2].scale(scale);
        result.cornerOffsets[3] = keyDrawAttributes.cornerLines[3].scale(scale);
        result.visual = visual;
        return result;
    }

    public final int getFillColor(boolean pressed) {
        // Returns opaque black when no visual attributes are attached.
        if (visual == null) {
            return 0xFF000000;
        }
        if (pressed) {
            return visual.pressedColor;
        } else {
            return visual.normalColor;
        }
    }

    public static void initScale(Context context) {
        // For example, a 720x1280 screen gives 720 / 1080 = 0.667.
        densityScale = Math.min(CommonUtils.getScreenWidth(context), CommonUtils.getScreenHeight(context)) / 1080.0f;
    }

    public static int scaled(int value) {
        // At a factor of 0.667, 30 becomes 20.
        return Math.round(densityScale * value);
    }

    public static float baseHeight() {
        // This is 220.88 at factor 1 and about 147.3 at 0.667.
        return 220.88f * densityScale;
    }
}
