package com.soldelio.skin;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Fallback look of the candidate bar for legacy themes, used where the theme's INI does not say.
 */
public class CandidateSkinInfo {
    public static int defaultTextColor = 0xFF202124;
    public static int defaultHighlightTextColor = 0xFF1A73E8;
    private static final int BACKGROUND_COLOR = 0xFFF1F3F4;

    /** File name of a background image shipped with the theme, or null. */
    public String backgroundImage;
    public Drawable defaultBackground;

    public CandidateSkinInfo() {
        defaultBackground = new ColorDrawable(BACKGROUND_COLOR);
    }
}
