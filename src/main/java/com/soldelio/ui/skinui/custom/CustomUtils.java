package com.soldelio.ui.skinui.custom;

import android.graphics.Color;

/**
 * Colour helpers of the custom theme editor.
 */
public class CustomUtils {

    /** The colour at fraction (0..1) between start and end, channel by channel. */
    public static int interpolateColor(int start, int end, float fraction) {
        if (fraction <= 0f) {
            return start;
        }
        if (fraction >= 1f) {
            return end;
        }
        int a = (int) (Color.alpha(start) + (Color.alpha(end) - Color.alpha(start)) * fraction);
        int r = (int) (Color.red(start) + (Color.red(end) - Color.red(start)) * fraction);
        int g = (int) (Color.green(start) + (Color.green(end) - Color.green(start)) * fraction);
        int b = (int) (Color.blue(start) + (Color.blue(end) - Color.blue(start)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
