/*
 * Resolves the key-press bubble's background, text color and paddings for the pack type held in
 * SkinConstants.skinPackType. Each getter reads the source that matches that type: PHONE theme
 * keys, PC skin info, the wallpaper color, or CustomThemeUtils.Bubble. A null drawable or a color
 * of 0 then falls back to the defaults in SkinContext's KeyboardSkinInfo.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.soldelio.skin.CustomThemeUtils;
import com.soldelio.skin.KeyboardSkinInfo;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.ThemeUtils;

public class SkinAccessor$Bubble {
    public static Drawable getBackground() {
        Drawable background = null;
        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            // PHONE skins prefer the popup background image and use the popup color only when no
            // image is found.
            background = ThemeUtils.getImageDrawable("PopupBG/BG_IMAGE:NORMAL");
            if (background == null) {
                background = ThemeUtils.getPopupColorDrawable("General:POPUP_BG_COLOR");
            }

        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            background = SkinContext.getInstance().getKeyboardSkinInfo().pcBubbleBackground;
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            background = ThemeUtils.getWallpaperBubbleDrawable("0,20,20,0,24,24");
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            background = CustomThemeUtils.Bubble.getBackground();
        }

        // This catches a null from any branch and any pack type not listed above.
        if(background == null){
            background = SkinContext.getInstance().getKeyboardSkinInfo().defaultBubbleBackground;
        }
        return background;
    }

    public static int getTextColor() {
        // Here 0 means "not set", so a skin color of 0x00000000 cannot be told apart from a
        // missing one and is replaced by the default.
        int textColor = 0;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            textColor = ThemeUtils.getColor("TextStyle_Popup:TEXT_COLOR",
                                                KeyboardSkinInfo.defaultBubbleTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            textColor = ThemeUtils.getColor("Display:pinyin_color", KeyboardSkinInfo.defaultBubbleTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            textColor = ThemeUtils.getColor("WALLPAPER:COLOR", KeyboardSkinInfo.defaultBubbleTextColor);
            // A wallpaper color brighter than 200, as measured by ThemeUtils.getBrightness, is not
            // used as text; the fixed "#39424D" replaces it.
            if (ThemeUtils.getBrightness(textColor) > 200) {
                textColor = Color.parseColor("#39424D");
            }
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            textColor = CustomThemeUtils.Bubble.getTextColor();
        }

        if (textColor == 0) {
            textColor = SkinContext.getInstance().getKeyboardSkinInfo().defaultBubbleTextColor;
        }

        return textColor;
    }

    public static int[] getPaddings() {
        int[] paddings = null;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            // Only PHONE skins supply paddings. Every other pack type returns null, so callers
            // must accept null.
            paddings = ThemeUtils.getIntArray("PopupBG:PADDINGS");
        }

        return paddings;
    }

}
