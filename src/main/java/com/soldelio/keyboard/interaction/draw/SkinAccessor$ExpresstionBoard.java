/*
 * Computes mask colors for the expression board from theme keys, deriving a mask from the
 * background's brightness when the main key is unset.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.Color;

import com.soldelio.skin.ThemeUtils;

public class SkinAccessor$ExpresstionBoard {
    public static int getMaskColor(int bgColor) {
        int color = ThemeUtils.getColor("General:EMOJI_BG_MASK", 0);
        if (color == 0) {
            // Dark mask on bright backgrounds, light mask on dark ones
            float[] hsv = new float[3];
            Color.colorToHSV(bgColor, hsv);
            color = hsv[2] > 0.5 ? Color.BLACK : Color.WHITE;
            // For example, a white bgColor has HSV value 1.0, which is above 0.5, so black is
            // chosen; 0xFF000000 & 0xFFFFFF is 0, and OR-ing 0x96000000 gives 0x96000000.
            color = 0x96000000 | (0xFFFFFF & color);
        }

        return color;
    }

    public static int getNaviMaskColor() {
        // No derived fallback exists here, so 0 is returned when the key is missing.
        return ThemeUtils.getColor("General:EMOJI_NAVI_MASK", 0);
    }
}
