/*
 * Returns the shift key background. PHONE skins get a state-list drawable from the theme, and
 * custom wallpapers get the shared function key background. Every other pack type gets null with
 * no default, so callers must handle null.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.soldelio.skin.CustomThemeUtils;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.ThemeUtils;

public class SkinAccessor$ShiftKey {
    public static Drawable getBackground() {
        Drawable drawable = null;
        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            drawable = ThemeUtils.getStateListDrawable("Key_Shift_Qwerty/BG_IMAGES");
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            drawable = CustomThemeUtils.FunctionKey.getBackground();
        }
        return drawable;
    }
}
