package com.soldelio.utilities;

import android.content.res.ColorStateList;

/**
 * ARGB color helpers for the keyboard's palettes.
 */
public class ColorUtils {

    /**
     * color with its alpha replaced by fraction (0..1) of full opacity.
     */
    public static int withAlphaFraction(int color, float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int alpha = Math.round(255 * f);
        return (color & 0x00ffffff) | (alpha << 24);
    }

    public static int withAlpha(int color, float fraction) {
        return withAlphaFraction(color, fraction);
    }

    public static int applyAlpha(int color, float fraction) {
        return withAlphaFraction(color, fraction);
    }

    /**
     * top drawn over bottom (source-over), as an opaque color when bottom is opaque.
     */
    public static int combineColors(int top, int bottom) {
        float a = ((top >>> 24) & 0xff) / 255f;
        float b = ((bottom >>> 24) & 0xff) / 255f;
        float outA = a + b * (1 - a);
        if (outA <= 0f) {
            return 0;
        }
        int r = blend((top >> 16) & 0xff, (bottom >> 16) & 0xff, a, b, outA);
        int g = blend((top >> 8) & 0xff, (bottom >> 8) & 0xff, a, b, outA);
        int bl = blend(top & 0xff, bottom & 0xff, a, b, outA);
        return (Math.round(outA * 255) << 24) | (r << 16) | (g << 8) | bl;
    }

    private static int blend(int top, int bottom, float a, float b, float outA) {
        int v = Math.round((top * a + bottom * b * (1 - a)) / outA);
        return Math.max(0, Math.min(255, v));
    }

    /**
     * color darkened by a 20% black shadow drawn over it (the pressed/highlight shade).
     */
    public static int overlayShadow(int color) {
        return combineColors(0x33000000, color);
    }

    /**
     * Colors for the normal and the pressed state.
     */
    public static ColorStateList pressedColorStateList(int normalColor, int pressedColor) {
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]},
                new int[]{pressedColor, normalColor});
    }

    /**
     * Colors for the normal and the selected state.
     */
    public static ColorStateList selectedColorStateList(int normalColor, int selectedColor) {
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{selectedColor, normalColor});
    }
}
