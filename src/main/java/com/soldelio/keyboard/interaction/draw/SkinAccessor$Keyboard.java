/*
 * Resolves the keyboard background for the current SkinConstants.skinPackType, and otherwise falls
 * back to the default background in SkinContext's keyboard skin info. It also returns the key tone
 * string from the theme. MultiCandi.getBackground reuses this background for themes other than
 * "White" and "Dark".
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.soldelio.skin.CustomThemeUtils;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.ThemeUtils;

public class SkinAccessor$Keyboard {
    public static Drawable getBackground() {
        Drawable background = null;
        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            // The PC background is always a plain color drawable built from the skin info color.
            background = new ColorDrawable(SkinContext.getInstance().getKeyboardSkinInfo().pcKeyboardBackgroundColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            background = ThemeUtils.getImageDrawable("Keyboard:BG_IMAGE");
            if (background == null) {
                background = ThemeUtils.getColorDrawable("Keyboard:BG_COLOR");
            }
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            background = CustomThemeUtils.Keyboard.getBackground();
        } else {
            // This else branch covers WALLPAPER and any other pack type. It passes false and -1
            // where CandidateBar passes true and the keystyle value.
            background = ThemeUtils.getWallpaperDrawable("WALLPAPER:BG_IMAGE",
                                      ThemeUtils.getInt("WALLPAPER:BRIGHTNESS"), false, -1);
        }

        if (background == null) {
            background = SkinContext.getInstance().getKeyboardSkinInfo().defaultKeyboardBackground;
        }
        return background;
    }

    public static String getKeyTone() {
        // Returns the raw theme string without any fallback.
        return ThemeUtils.getString("Keyboard:KEY_TONE");
    }
}
