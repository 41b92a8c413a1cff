/*
 * Resolves the settings board's background, highlight, icon and pressed colors. Except for the
 * pressed color of custom wallpapers, each getter first reads a "SettingBoard:" theme key,
 * whatever the pack type. Missing values then come from custom wallpaper values, candidate theme
 * keys or fixed Color constants. The background color alone has no constant fallback and can
 * return 0.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.Color;

import com.soldelio.keyboard.UIUtil;
import com.soldelio.skin.CustomThemeUtils;
import com.soldelio.skin.KeyboardSkinInfo;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.ThemeUtils;

public class SkinAccessor$SettingBoard {
    public static int getBackgroundColor() {
        int color = 0;
        try {
            // 0xAARRGGBB
            color = ThemeUtils.getColor("SettingBoard:BG_COLOR", color);
            // The lookup is given 0 as its default, so 0 means the key is missing.
            if (color == 0) {
                if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
                    color = ThemeUtils.getImageColor("CandidateView/BG_IMAGE:NORMAL");
                    if (color != 0) {
                        // A PHONE candidate image color is blended with "#33FFFFFF" through
                        // UIUtil.blendColors; an image color of 0 is left as 0.
                        color = UIUtil
                                        .blendColors(color, Color.parseColor("#33FFFFFF"));
                    }
                } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
                    color = CustomThemeUtils.SettingBoard.getBackgroundColor();
                }
            }
        } catch (Exception e) {
            // Any exception gives 0. PC and WALLPAPER skins without the key also end with 0, so
            // callers must treat 0 as "no color".
            color = 0;
        }

        return color;
    }

    public static int getHighlightColor() {
        int color = 0;

        color = ThemeUtils.getColor("SettingBoard:ICON_HIGHLIGHT_COLOR", color);

        if (color == 0 && SkinConstants
                                  .skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            color = CustomThemeUtils.SettingBoard.getHighlightColor();
        }

        if (color == 0) {
            // The candidate highlight key is tried for every pack type, not only PHONE.
            color = ThemeUtils.getColor("TextStyle_Candidate_Highlight:TEXT_COLOR", KeyboardSkinInfo.defaultHighlightTextColor);
        }

        // Color.DKGRAY is the final guard when all sources give 0.
        return color == 0 ? Color.DKGRAY : color;
    }

    // color of icons
    public static int getIconColor() {
        int color = 0;

        color = ThemeUtils.getColor("SettingBoard:ICON_COLOR", color);

        if (color == 0 && SkinConstants
                                  .skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            color = CustomThemeUtils.SettingBoard.getIconColor();
        }

        if (color == 0) {
            // The candidate text color key is tried for every pack type, and Color.GRAY guards a 0
            // result below.
            color = ThemeUtils.getColor("TextStyle_Candidate:TEXT_COLOR", KeyboardSkinInfo.defaultBubbleTextColor);
        }

        return color == 0 ? Color.GRAY : color;
    }

    public static int getPressedColor() {
        int color = 0;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            // Custom wallpapers skip the "SettingBoard:" key and the LTGRAY guard, so a 0 from
            // CustomThemeUtils is returned as is.
            color = CustomThemeUtils.SettingBoard.getPressedColor();
        } else {
            color = ThemeUtils.getColor("SettingBoard:BG_PRESSED_COLOR", color);
            if (color == 0) {
                String colorKey = "TextStyle_Candidate:TEXT_COLOR";
                // Combines the candidate text color with alpha "0x33" through
                // ThemeUtils.getColorWithAlpha.
                color = ThemeUtils.getColorWithAlpha(colorKey, "0x33", KeyboardSkinInfo.defaultBubbleTextColor);
            }

            if (color == 0) {
                color = Color.LTGRAY;
            }
        }

        return color;
    }
}
