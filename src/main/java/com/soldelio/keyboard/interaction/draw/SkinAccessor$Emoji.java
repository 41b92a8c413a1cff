/*
 * Provides emoji text colors. getTextColor branches on SkinConstants.skinPackType and falls back
 * to the candidate skin info default. The content colors read "General:" theme keys and default to
 * NormalKey's text and pressed colors.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.Color;

import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.ThemeUtils;

public class SkinAccessor$Emoji {

    private SkinAccessor$Emoji() {
    }

    public static int getTextColor() {
        int textColor = 0;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            // The candidate text color is combined with alpha "0x4C", and gray is used if the key
            // is missing.
            textColor = ThemeUtils.getColorWithAlpha(
                            "TextStyle_Candidate:TEXT_COLOR", "0x4C", Color.GRAY);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            textColor = ThemeUtils.getColor("Display:pinyin_color", Color.GRAY);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            textColor = ThemeUtils.getColor("WALLPAPER:COLOR", Color.GRAY);
        }

        // CUSTOM_WALLPAPER is not handled above, so it always takes this candidate default.
        if (textColor == 0) {
            textColor = SkinContext.getInstance().getCandidateSkinInfo().defaultTextColor;
        }
        return textColor;
    }

    public static int getContentTextColor() {
        // The default argument is evaluated on every call, so NormalKey.getTextColor runs even
        // when the theme key is set.
        return ThemeUtils.getColor("General:EMOJI_CONTENT_TEXT_COLOR", SkinAccessor$NormalKey.getTextColor());
    }

    public static int getContentPressedTextColor() {
        return ThemeUtils.getColor("General:EMOJI_CONTENT_PRESSED_TEXT_COLOR", SkinAccessor$NormalKey.getPressedTextColor());
    }
}
