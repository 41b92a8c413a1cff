/*
 * Resolves text colors and backgrounds for function keys according to SkinConstants.skinPackType.
 * For PHONE skins, the text colors try the "TextStyle_FuncKey_T9" keys first and then the general
 * "TextStyle" keys. Other types use PC or wallpaper keys, or CustomThemeUtils.FunctionKey. A
 * result of 0 falls back to SkinContext's KeyboardSkinInfo defaults. EmojiKey's icon colors and
 * NormalKey.getAlternateBackground build on these getters.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.soldelio.skin.CustomThemeUtils;
import com.soldelio.skin.KeyboardSkinInfo;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.ThemeUtils;

public class SkinAccessor$FunctionKey {
    public static int getTextColor() {
        int textColor = 0;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            textColor = ThemeUtils.getColor("TextStyle_FuncKey_T9:TEXT_COLOR",
                                              KeyboardSkinInfo.defaultFunctionKeyTextColor);

            if (textColor == 0) {
                // The general text style is consulted only when the function-key-specific lookup
                // yields 0.
                textColor = ThemeUtils.getColor("TextStyle:TEXT_COLOR", KeyboardSkinInfo.defaultFunctionKeyTextColor);
            }
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            textColor = ThemeUtils.getColor("Display:zhongwen_color", KeyboardSkinInfo.defaultFunctionKeyTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            textColor = ThemeUtils.getColor("WALLPAPER:COLOR", KeyboardSkinInfo.defaultFunctionKeyTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            textColor = CustomThemeUtils.FunctionKey.getTextColor();
        }

        if (textColor == 0) {
            textColor = SkinContext.getInstance().getKeyboardSkinInfo().defaultFunctionKeyTextColor;
        }
        return textColor;
    }

    /**
     * PC is not handled, so it always gets the keyboard skin info's default pressed color.
     */
    public static int getPressedTextColor() {
        int textColor = 0;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            textColor = ThemeUtils.getColor("TextStyle_FuncKey_T9:TEXT_COLOR_PRESSED",
                                                KeyboardSkinInfo.defaultFunctionKeyPressedTextColor);

            if (textColor == 0) {
                textColor = ThemeUtils.getColor("TextStyle:TEXT_COLOR_PRESSED", KeyboardSkinInfo.defaultFunctionKeyPressedTextColor);
            }
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            textColor = ThemeUtils
                                .getColor("WALLPAPER:COLOR", KeyboardSkinInfo.defaultFunctionKeyPressedTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            textColor = CustomThemeUtils.FunctionKey.getPressedTextColor();
        }

        if (textColor == 0) {
            textColor = SkinContext.getInstance().getKeyboardSkinInfo().defaultFunctionKeyPressedTextColor;
        }
        return textColor;
    }

    public static Drawable getBackground() {
        Drawable drawable = null;
        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            // This key has no "/BG_IMAGES" suffix, unlike the keys of the per-key accessors such
            // as DeleteKey.
            drawable = ThemeUtils.getStateListDrawable("KeyBg_Function_Qwerty");

        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            drawable = SkinContext.getInstance().getKeyboardSkinInfo().pcFunctionKeyBackground;
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            // Passes true here, while NormalKey.getBackground passes false for the same keystyle
            // key.
            drawable = ThemeUtils.getWallpaperKeyDrawable("WALLPAPER:KEYSTYLE", true);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            drawable = CustomThemeUtils.FunctionKey.getBackground();
        }

        // Every pack type ends with a non-null-checked result, because null falls back to the
        // functionKeyBackground from SkinContext's keyboard skin info.
        return drawable == null ? SkinContext.getInstance().getKeyboardSkinInfo().functionKeyBackground : drawable;
    }



}
