/*
 * Resolves the candidate bar's background, text color, highlight color and pressed background for
 * the current SkinConstants.skinPackType. The sources are theme keys for PHONE, SkinContext's
 * candidate skin info for PC, wallpaper keys, or CustomThemeUtils.CandidateBar. A null or 0 result
 * falls back to defaults from SkinContext's candidate or keyboard skin info. FullNameView and
 * MultiCandi reuse getTextColor.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.soldelio.skin.CustomThemeUtils;
import com.soldelio.skin.KeyboardSkinInfo;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.ThemeUtils;

public class SkinAccessor$CandidateBar {
    private SkinAccessor$CandidateBar() {
    }

    public static Drawable getBackground() {
        Drawable backgroundDrawable = null;
        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            backgroundDrawable = ThemeUtils.getImageDrawable("CandidateView/BG_IMAGE:NORMAL");
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            String bgImage = SkinContext.getInstance().getCandidateSkinInfo().backgroundImage;
            // Appends fixed numeric parameters to the image name, whose format
            // getPcCandidateDrawable interprets. A null backgroundImage becomes the text "null" in
            // this string.
            String param = bgImage + ",0,57,225,2,1,1";
            backgroundDrawable = ThemeUtils.getPcCandidateDrawable(param);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            // Passes true and the keystyle value here, while Keyboard.getBackground passes false
            // and -1 for the same wallpaper image.
            backgroundDrawable = ThemeUtils.getWallpaperDrawable("WALLPAPER:BG_IMAGE",
                                              ThemeUtils.getInt("WALLPAPER:BRIGHTNESS"), true,
                                              ThemeUtils.getInt("WALLPAPER:KEYSTYLE"));
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            backgroundDrawable = CustomThemeUtils.CandidateBar.getBackground();
        }
        if(backgroundDrawable == null){
            backgroundDrawable = SkinContext.getInstance().getCandidateSkinInfo().defaultBackground;
        }
        return backgroundDrawable;
    }

    public static int getHighlightTextColor() {
        int color = 0;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            color = ThemeUtils.getColor("TextStyle_Candidate_Highlight:TEXT_COLOR",
                                          KeyboardSkinInfo.defaultHighlightTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            color = ThemeUtils.getColor("Display:zhongwen_color", KeyboardSkinInfo.defaultHighlightTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            // Unlike the bubble accessors, no brightness check is applied, so the wallpaper color
            // is used as the highlight color as is.
            color = ThemeUtils.getColor("WALLPAPER:COLOR", KeyboardSkinInfo.defaultHighlightTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            color = CustomThemeUtils.CandidateBar.getHighlightTextColor();
        }

        if (color == 0) {
            color = SkinContext.getInstance().getCandidateSkinInfo().defaultHighlightTextColor;
        }

        return color;
    }

    public static int getTextColor() {
        int color = 0;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            // The lookup default is the keyboard's bubble text color, but a 0 result falls back to
            // the candidate skin info's defaultTextColor instead.
            color = ThemeUtils.getColor("TextStyle_Candidate:TEXT_COLOR",
                                          KeyboardSkinInfo.defaultBubbleTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            color = ThemeUtils.getColor("Display:pinyin_color", KeyboardSkinInfo.defaultBubbleTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            color = ThemeUtils.getColor("WALLPAPER:COLOR", KeyboardSkinInfo.defaultBubbleTextColor);
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            color = CustomThemeUtils.CandidateBar.getTextColor();
        }

        if (color == 0) {
            color = SkinContext.getInstance().getCandidateSkinInfo().defaultTextColor;
        }

        return color;
    }

    public static Drawable getPressedBackground() {
        Drawable pressedDrawable = null;

        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE) {
            if (SkinConstants.isDM1Supported) {
                // PHONE skins with isDM1Supported read the raw string and parse it themselves
                // rather than calling getColor.
                String pressedColorStr = ThemeUtils.getString("General:CAND_PRESSED_COLOR");
                int defaultPressedColor = Color.parseColor("#5AFFFFFF");
                // Skin values are written as "0xAARRGGBB"
                int pressedColor = !TextUtils.isEmpty(pressedColorStr)
                        ? Color.parseColor(pressedColorStr.replace("0x", "#")) : defaultPressedColor;
                // The replace turns "0x80FFFFFF" into "#80FFFFFF" for Color.parseColor. A
                // malformed value throws IllegalArgumentException, which is not caught here.
                pressedDrawable = new ColorDrawable(pressedColor);
            } else {
                pressedDrawable = new ColorDrawable(ThemeUtils.getColorWithAlpha("General:BG_PRESSED_COLOR", "0x35", Color.BLACK));
            }
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            int candidateBgColor = ThemeUtils.getColor("WALLPAPER:COLOR", Color.BLACK);
            if (ThemeUtils.getBrightness(candidateBgColor) > 160) {
                pressedDrawable = new ColorDrawable(Color.parseColor("#2339424D"));
            } else {
                pressedDrawable = new ColorDrawable(ThemeUtils.getColorWithAlpha("WALLPAPER:COLOR", "0x35", Color.BLACK));
            }
        } else if (SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            // The custom wallpaper result is returned directly and skips the null fallback below,
            // so it can be null.
            return CustomThemeUtils.CandidateBar.getPressedBackground();
        }

        if (pressedDrawable == null) {
            // PC and any unlisted pack type also reach this point. The fallback comes from the
            // keyboard skin info's bubble-candidate background, not from the candidate skin info.
            pressedDrawable = SkinContext.getInstance().getKeyboardSkinInfo().defaultBubbleCandidateBackground;
        }

        return pressedDrawable;
    }


}
