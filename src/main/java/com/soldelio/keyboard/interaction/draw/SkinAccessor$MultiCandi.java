/*
 * Derives the colors and background for multi-candidate entries. Pressed entries take the
 * candidate bar text color at low alpha. Unpressed entries take the candidate background color at
 * higher alpha. The background is chosen by theme name and otherwise reuses
 * Keyboard.getBackground.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.soldelio.skin.CustomThemeUtils;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.ThemeUtils;

public class SkinAccessor$MultiCandi {
    public static int getCandidateColor(boolean pressed) {
        if (pressed) {
            int textColor = SkinAccessor$CandidateBar.getTextColor();
            // Only the alpha byte is replaced; for example, a text color of 0xFF202020 becomes
            // 0x14202020.
            return ((textColor & 0x00FFFFFF) | 0x14000000);
        } else {
            int bgColor = 0;
            if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
                bgColor = ThemeUtils.getImageColor("CandidateView/BG_IMAGE:NORMAL");
            } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
                bgColor = ThemeUtils.getWallpaperImageColor("WALLPAPER:BG_IMAGE");
            } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
                bgColor = CustomThemeUtils.FullNameView.getBackgroundColor();
            }
            // PC and unlisted pack types keep bgColor 0, which gives 0x99000000.
            return ((bgColor & 0x00FFFFFF) | 0x99000000);
        }
    }

    public static Drawable getBackground() {
        // The theme name is compared ignoring case, so "white" and "WHITE" also match.
        if(SkinConstants.themeName.equalsIgnoreCase("White")) {
            return new ColorDrawable(Color.parseColor("#fbfbfb"));
        }
        else if (SkinConstants.themeName.equalsIgnoreCase("Dark")) {
            return new ColorDrawable(Color.parseColor("#373d3c"));
        } else {
            return SkinAccessor$Keyboard.getBackground();
        }
    }
}
