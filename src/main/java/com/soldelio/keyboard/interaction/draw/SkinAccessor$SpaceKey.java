/*
 * Resolves the space key background, icon and icon colors. The background and the icon come only
 * from PHONE themes and are null for all other types, with no default. For PHONE skins, the icon
 * colors read entry 0 or 1 of "General:SPACE_ICON_COLOR" and then the "TextStyle" colors. Other
 * pack types use their own keys, with Color.BLACK as the starting value.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.soldelio.skin.CustomThemeUtils;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.ThemeUtils;

public class SkinAccessor$SpaceKey {
    public static Drawable getBackground() {
        Drawable drawable = null;
        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            drawable = ThemeUtils.getStateListDrawable("KeyBg_Space_Qwerty");
        }
        // Returns null for every non-PHONE pack type, and callers must supply their own fallback.
        return drawable;
    }

    public static Drawable getIconDrawable() {
        Drawable drawable = null;
        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            drawable = ThemeUtils.getIconDrawable("Key_Space:ICON");
        }
        return drawable;
    }

    public static int getIconColor() {
        // Black is the starting value. Pack types not listed below return it, and the PC and
        // wallpaper lookups use it as their default.
        int spaceTextColor = Color.BLACK;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            // entry 0 holds the normal icon color
            spaceTextColor = ThemeUtils.getColorAt("General:SPACE_ICON_COLOR",
                                                    0);
            if(spaceTextColor == 0) {
                // Used when entry 0 is missing or 0; for example, a skin without
                // "General:SPACE_ICON_COLOR" shows the normal key text color.
                spaceTextColor = ThemeUtils.getColor("TextStyle:TEXT_COLOR", Color.BLACK);
            }
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            spaceTextColor = ThemeUtils.getColor("Display:zhongwen_color", spaceTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            spaceTextColor = ThemeUtils.getColor("WALLPAPER:COLOR", spaceTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            // The custom wallpaper value is returned as is, even when it is 0.
            spaceTextColor = CustomThemeUtils.SpaceKey.getIconColor();
        }

        return spaceTextColor;
    }

    public static int getPressedIconColor() {
        int textColorPressed = Color.BLACK;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            // entry 1 holds the pressed icon color
            textColorPressed = ThemeUtils.getColorAt("General:SPACE_ICON_COLOR",
                                            1);
            if (textColorPressed == 0) {
                // Used when entry 1 is missing or 0, which makes the pressed icon match the
                // pressed key text.
                textColorPressed = ThemeUtils.getColor("TextStyle:TEXT_COLOR_PRESSED", Color.BLACK);
            }
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            textColorPressed = ThemeUtils.getColor("WALLPAPER:COLOR", textColorPressed);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            textColorPressed = CustomThemeUtils.SpaceKey.getPressedIconColor();
        } else {
            // This else branch covers PC and unlisted types. Unlike getIconColor, which reads
            // "Display:zhongwen_color" for PC, it uses the keyboard skin info's default pressed
            // text color.
            textColorPressed = SkinContext.getInstance().getKeyboardSkinInfo().defaultKeyPressedTextColor;
        }

        return textColorPressed;
    }
}
