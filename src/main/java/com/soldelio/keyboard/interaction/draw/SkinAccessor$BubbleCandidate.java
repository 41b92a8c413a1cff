/*
 * Supplies the colors and drawables for candidate entries shown in a popup bubble, branching on
 * SkinConstants.skinPackType. Each getter reads a theme key for PHONE, PC or WALLPAPER, or
 * delegates to CustomThemeUtils.BubbleCandidate. A null drawable or a color of 0 counts as unset
 * and is replaced by the defaults in SkinContext's KeyboardSkinInfo. Wallpaper skins derive every
 * color from the single "WALLPAPER:COLOR" value and swap overly bright results for a fixed color.
 */
package com.soldelio.keyboard.interaction.draw;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.soldelio.skin.CustomThemeUtils;
import com.soldelio.skin.KeyboardSkinInfo;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.ThemeUtils;

public class SkinAccessor$BubbleCandidate {
    /**
     * The constructor is private because the class holds only static lookups.
     */
    private SkinAccessor$BubbleCandidate() {
    }

    public static Drawable getBackground() {
        Drawable background = null;
        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            // The default fallback sits in the else branch, so a null popup color drawable for
            // PHONE is returned as null.
            background = ThemeUtils.getPopupColorDrawable("General:POPUP_BG_COLOR");
        } else {
            if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
                background = new ColorDrawable(ThemeUtils
                                                .getColor("Display:pinyin_color", Color.WHITE));
            } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
                background = ThemeUtils.getWallpaperBubbleDrawable("0,20,20,0,24,24");
            } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
                background = CustomThemeUtils.BubbleCandidate.getBackground();
            }

            // This fallback runs only for non-PHONE types, including any pack type not listed
            // above.
            if(background == null){
                background = SkinContext.getInstance().getKeyboardSkinInfo().defaultBubbleCandidateBackground;
            }
        }

        return background;
    }

    public static int getTextColor() {
        int textColor = 0;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            textColor = ThemeUtils.getColor("TextStyle_PopupCandidate:TEXT_COLOR",
                                      KeyboardSkinInfo.defaultBubbleCandidateTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            textColor = ThemeUtils.getColor("Display:zhongwen_color", KeyboardSkinInfo.defaultBubbleCandidateTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            textColor = ThemeUtils.getColor("WALLPAPER:COLOR", KeyboardSkinInfo.defaultBubbleCandidateTextColor);
            // Text is replaced above brightness 200, a higher threshold than the 160 used for the
            // highlight color.
            if (ThemeUtils.getBrightness(textColor) > 200) {
                textColor = Color.parseColor("#39424D");
            }
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            textColor = CustomThemeUtils.BubbleCandidate.getTextColor();
        }

        if (textColor == 0) {
            textColor = SkinContext.getInstance().getKeyboardSkinInfo().defaultBubbleCandidateTextColor;
        }
        return textColor;
    }

    public static int getHighlightTextColor() {
        int color = 0;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            if (SkinConstants.isDM1Supported) {
                // When isDM1Supported is set, PHONE skins always get white, returned directly
                // without the zero check below.
                return Color.WHITE;
            } else {
                color = ThemeUtils
                                .getColor("TextStyle_Candidate_Highlight:TEXT_COLOR", KeyboardSkinInfo.defaultHighlightTextColor);
            }
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            color = ThemeUtils.getColor("Display:zhongwen_color", KeyboardSkinInfo.defaultHighlightTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            color = ThemeUtils.getColor("WALLPAPER:COLOR", KeyboardSkinInfo.defaultHighlightTextColor);
            // With the lower threshold, a wallpaper color of brightness 180 stays as the normal
            // text color but is replaced for the highlight.
            if (ThemeUtils.getBrightness(color) > 160) {
                color = Color.parseColor("#39424D");
            }
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            color = CustomThemeUtils.BubbleCandidate.getHighlightTextColor();
        }

        if (color == 0) {
            color = SkinContext.getInstance().getKeyboardSkinInfo().defaultHighlightTextColor;
        }

        return color;
    }

    /**
     * PC is not handled here, so it always gets the default candidate background as its pressed
     * background.
     */
    public static Drawable getPressedBackground() {

        Drawable backgroundDrawable = null;
        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            if (SkinConstants.isDM1Supported) {
                // A GradientDrawable is used here instead of a ColorDrawable so that the corners
                // can be rounded.
                backgroundDrawable = new GradientDrawable();
                ((GradientDrawable)backgroundDrawable)
                                .setColor(ThemeUtils
                                        .getColor("General:BG_PRESSED_COLOR", Color.BLACK));

                // scaledDensity includes the user's font scale. For example, at a scaledDensity of
                // 3.0 the radius is 12 px, and a larger font setting rounds the corners more.
                float radius = Resources.getSystem().getDisplayMetrics().scaledDensity * 4;
                ((GradientDrawable) backgroundDrawable).setCornerRadius(radius);
            } else {
                // Passes the alpha string "0x35" together with the pressed color key to
                // ThemeUtils.getColorWithAlpha, with black as the default.
                backgroundDrawable = new ColorDrawable(ThemeUtils.getColorWithAlpha("General:BG_PRESSED_COLOR", "0x35", Color.BLACK));
            }
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            int wallpaperColor = ThemeUtils.getColor("WALLPAPER:COLOR", Color.BLACK);
            // Wallpapers brighter than 160 get the fixed "#2339424D"; darker ones get the
            // wallpaper color combined with alpha "0x35".
            if (ThemeUtils.getBrightness(wallpaperColor) > 160) {
                backgroundDrawable = new ColorDrawable(Color.parseColor("#2339424D"));
            } else {
                backgroundDrawable = new ColorDrawable(ThemeUtils.getColorWithAlpha("WALLPAPER:COLOR", "0x35", Color.BLACK));
            }
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            backgroundDrawable = CustomThemeUtils.BubbleCandidate.getPressedBackground();
        }

        if (backgroundDrawable == null) {
            // This default is the same drawable that getBackground falls back to, so pressed and
            // unpressed entries look alike when it is used.
            backgroundDrawable = SkinContext.getInstance().getKeyboardSkinInfo().defaultBubbleCandidateBackground;
        }
        return backgroundDrawable;
    }


}
