package com.soldelio.ui.skinui.custom;

import android.graphics.Color;

/**
 * Colour helpers and colour tables of the custom theme editor. Colours are ARGB ints; the
 * editor stores them as such in the exported theme (KEY_COLOR, COLOR).
 */
public class CustomUtils {

    /**
     * Background presets of the editor's colour squares: one colour gives a solid fill, more give
     * a top-to-bottom gradient. Square 0 is "default".
     */
    public static final int[][] bkgColors = {
            {0xFFE8EAED},
            {0xFF202124},
            {0xFF1A73E8},
            {0xFFF8BBD0},
            {0xFF1A237E},
            {0xFF43A047},
            {0xFFFF7043, 0xFFFFCA28},
            {0xFF42A5F5, 0xFF7E57C2},
            {0xFF26C6DA, 0xFF66BB6A},
            {0xFFEC407A, 0xFF7E57C2},
    };

    /** The presets an exported theme's background is matched against: the squares' colours. */
    public static final int[][] presetBkgColors = bkgColors;

    /** Hue bar of the button and font colour pickers: red round the colour wheel back to red. */
    public static final int[] hueColors = {
            0xFFFF0000, 0xFFFFBF00, 0xFF80FF00, 0xFF00FF40, 0xFF00FFFF,
            0xFF0040FF, 0xFF8000FF, 0xFFFF00BF, 0xFFFF0000,
    };

    /** The colours the pickers' bars read from (the same hue wheel). */
    public static final int[] palette = hueColors;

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

    /** Same as {@link #interpolateColor}; the name the key effects use. */
    public static int blendColor(int start, int end, float fraction) {
        return interpolateColor(start, end, fraction);
    }

    /**
     * color moved toward target by offset (0..1): 0 keeps color, 1 gives target. A negative
     * offset moves toward black instead.
     */
    public static int blend(int color, int target, float offset) {
        if (offset < 0f) {
            return interpolateColor(color, color & 0xFF000000, -offset);
        }
        return interpolateColor(color, target, offset);
    }

    /** color with its alpha replaced (0..255). */
    public static int withAlpha(int color, int alpha) {
        int a = Math.max(0, Math.min(255, alpha));
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /** The colour at fraction (0..1) along colors, interpolating between neighbours. */
    public static int colorAt(int[] colors, float fraction) {
        if (colors == null || colors.length == 0) {
            return Color.WHITE;
        }
        if (colors.length == 1 || fraction <= 0f) {
            return colors[0];
        }
        if (fraction >= 1f) {
            return colors[colors.length - 1];
        }
        float pos = fraction * (colors.length - 1);
        int i = (int) pos;
        return interpolateColor(colors[i], colors[i + 1], pos - i);
    }

    /** Where color sits on the hue bar, 0 to 8 (one unit per segment of {@link #hueColors}). */
    public static float colorToHueSegment(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The bar runs round the wheel in steps of 45 degrees of hue.
        return hsv[0] / 45f;
    }

    /** A stored editor colour: colours are kept as ARGB ints, so the value is the colour. */
    public static int resolveColor(int rid) {
        return rid;
    }
}
