/*
 * Resolves text colors and backgrounds for normal keys and digit labels according to
 * SkinConstants.skinPackType. Each color treats 0 as unset and falls back to SkinContext's
 * KeyboardSkinInfo. getBackground falls back to normalKeyBackground. getDefaultBackground tries a
 * PHONE theme key before getBackground, and getAlternateBackground returns FunctionKey's
 * background. Emoji content colors default to getTextColor and getPressedTextColor.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.soldelio.skin.CustomThemeUtils;
import com.soldelio.skin.KeyboardSkinInfo;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.ThemeUtils;

public class SkinAccessor$NormalKey {
    public static int getTextColor() {
        int textColor = 0;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            textColor = ThemeUtils.getColor("TextStyle:TEXT_COLOR", KeyboardSkinInfo.defaultKeyTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            textColor = ThemeUtils.getColor("Display:zhongwen_color", KeyboardSkinInfo.defaultKeyTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            textColor = ThemeUtils.getColor("WALLPAPER:COLOR", KeyboardSkinInfo.defaultKeyTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            textColor = CustomThemeUtils.NormalKey.getTextColor();
        }

        if (textColor == 0) {
            textColor = SkinContext.getInstance().getKeyboardSkinInfo().defaultKeyTextColor;
        }
        return textColor;
    }

    public static int getPressedTextColor() {
        int textColor = 0;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            // Only PHONE and CUSTOM_WALLPAPER are handled. PC and WALLPAPER always use the default
            // pressed color, even though getTextColor reads their own keys.
            textColor = ThemeUtils.getColor("TextStyle:TEXT_COLOR_PRESSED", KeyboardSkinInfo.defaultKeyPressedTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            textColor = CustomThemeUtils.NormalKey.getPressedTextColor();
        }

        if (textColor == 0) {
            textColor = SkinContext.getInstance().getKeyboardSkinInfo().defaultKeyPressedTextColor;
        }
        return textColor;
    }

    public static int getDigitTextColor() {
        int textColor = 0;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            // WALLPAPER is not handled for digits, so it always gets the default digit color.
            textColor = ThemeUtils
                                .getColor("TextStyle_Digit:TEXT_COLOR", KeyboardSkinInfo.defaultDigitTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            textColor = ThemeUtils.getColor("Display:pinyin_color", KeyboardSkinInfo.defaultDigitTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            // Custom wallpapers have no separate digit color and share the normal key text color.
            textColor = CustomThemeUtils.NormalKey.getTextColor();
        }

        if (textColor == 0) {
            textColor = SkinContext.getInstance().getKeyboardSkinInfo().defaultDigitTextColor;
        }
        return textColor;
    }

    public static int getDigitPressedTextColor() {
        int textColor = 0;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            textColor = ThemeUtils.getColor("TextStyle_Digit:TEXT_COLOR_PRESSED",
                                                KeyboardSkinInfo.defaultDigitPressedTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            textColor = ThemeUtils.getColor("Display:pinyin_color", KeyboardSkinInfo.defaultDigitPressedTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            // Custom wallpapers share the normal pressed color here as well.
            textColor = CustomThemeUtils.NormalKey.getPressedTextColor();
        }

        if (textColor == 0) {
            textColor = SkinContext.getInstance().getKeyboardSkinInfo().defaultDigitPressedTextColor;
        }
        return textColor;
    }

    public static Drawable getBackground() {

        Drawable drawable = null;
        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            drawable = ThemeUtils.getStateListDrawable("KeyBg_Default_Latin");
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            drawable = ThemeUtils.getWallpaperKeyDrawable("WALLPAPER:KEYSTYLE", false);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            drawable = CustomThemeUtils.NormalKey.getBackground();
        }
        // PC and unlisted pack types always get the normalKeyBackground default.
        return drawable == null ? SkinContext.getInstance().getKeyboardSkinInfo().normalKeyBackground : drawable;
    }

    public static Drawable getDefaultBackground() {
        Drawable drawable = null;
        // This is the only getter here that catches exceptions. Any exception from the theme
        // lookup is printed and then treated like a missing drawable.
        try {
            if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
                drawable = ThemeUtils.getStateListDrawable("KeyBg_Default");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Non-PHONE types always go through getBackground. A PHONE skin whose "KeyBg_Default"
        // lookup yields null gets "KeyBg_Default_Latin", and then normalKeyBackground if that is
        // also null.
        return drawable == null ? getBackground() : drawable;
    }

    /** Background of highlighted letter keys: the function key background of the skin. */
    public static Drawable getAlternateBackground() {
        return SkinAccessor$FunctionKey.getBackground();
    }
}
