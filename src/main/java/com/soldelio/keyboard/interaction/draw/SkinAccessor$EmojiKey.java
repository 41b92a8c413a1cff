/*
 * Resolves the emoji/symbol key background and icon colors. The background comes from the PHONE
 * key "Key_Symbols_Qwerty/BG_IMAGES" or the custom function key background, and is null for other
 * pack types. The icon colors read "General:" theme keys and default to FunctionKey's text and
 * pressed colors.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.soldelio.skin.CustomThemeUtils;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.ThemeUtils;

public class SkinAccessor$EmojiKey {
    public static Drawable getBackground() {
        Drawable drawable = null;
        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            drawable = ThemeUtils.getStateListDrawable("Key_Symbols_Qwerty/BG_IMAGES");
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            drawable = CustomThemeUtils.FunctionKey.getBackground();
        }
        return drawable;
    }

    public static int getIconTextColor() {
        return ThemeUtils.getColor("General:EMOJI_ICON_TEXT_COLOR", SkinAccessor$FunctionKey.getTextColor());
    }

    public static int getIconPressedTextColor() {
        return ThemeUtils.getColor("General:EMOJI_ICON_PRESSED_TEXT_COLOR", SkinAccessor$FunctionKey.getPressedTextColor());
    }
}
