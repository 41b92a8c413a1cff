/*
 * Builds the full-name view background as a GradientDrawable. The base color comes from the
 * candidate background image, the wallpaper image or the custom theme. The alpha is forced to
 * 0xF0, only one corner is rounded, and a 1 px stroke uses the candidate bar text color. An
 * InsetDrawable wraps the result to shift the left and bottom edges.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;

import com.soldelio.skin.CustomThemeUtils;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.ThemeUtils;

public class SkinAccessor$FullNameView {

    public static int getStrokeColor() {
        return SkinAccessor$CandidateBar.getTextColor();
    }

    public static Drawable getBackground() {
        int color = 0;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            color = ThemeUtils.getImageColor("CandidateView/BG_IMAGE:NORMAL");
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            color = ThemeUtils.getWallpaperImageColor("WALLPAPER:BG_IMAGE");
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            color = CustomThemeUtils.FullNameView.getBackgroundColor();
        }

        final int alpha = 0xF0000000;
        // For example, 0xFF336699 becomes 0xF0336699. PC and unlisted pack types keep color 0,
        // which becomes 0xF0000000.
        color = (color & 0xFFFFFF) | alpha;
        final int radius = 3;
        float canvasRadius = radius * ThemeUtils.getContext().getResources().getDisplayMetrics().density;
        // GradientDrawable reads the radii in pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top-right corner is rounded; at a density of 2.0 that corner
        // has a radius of 6 px.
        float[] radii = {0, 0, canvasRadius, canvasRadius, 0, 0 ,0, 0};

        Drawable background;

        GradientDrawable drawable = new GradientDrawable();

        drawable.setColor(color);
        drawable.setCornerRadii(radii);

        drawable.setStroke(1, SkinAccessor$CandidateBar.getTextColor());

        // Insets of -1 on the left and bottom extend the drawable 1 px past its bounds on those
        // sides, so the stroke there lies outside the bounds.
        background = new InsetDrawable(drawable, -1, 0, 0, -1);

        return background;
    }
}
