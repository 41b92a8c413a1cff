/*
 * Drives the custom-skin editor's keyboard preview by writing styles into the static
 * CustomSkinPreview holders. The constructor starts IMEThread, clears every preview background and
 * the shared extract directory, then sets white defaults. The loading runnables extract an archive
 * into getExtractDir() and then call applySkinConfig, which reads drawables and colors from its
 * config and pushes them to the preview keys and bubbles. parseBackground turns a stored color or
 * gradient string into a drawable plus its index among the presets. Because the preview state is
 * static, all instances and runnables overwrite the same styles.
 */
package com.soldelio.ui.skinui.custom;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.skin.CustomThemeUtils;
import com.soldelio.skin.SkinConfigFile;
import com.soldelio.skin.ThemeUtils;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.Tuple;

import java.io.File;

public class CustomThemeMgr {

    /**
     * Order matters here: resetPreviewSkin sets both bubble styles to null, and the two apply
     * calls after it replace those with white-based styles.
     */
    public CustomThemeMgr(CustomSkinActivity activity) {
        this.activity = activity;

        IMEThread.init();

        resetPreviewSkin();
        CustomSkinPreview.BaseKey.setColor(Color.WHITE);
        applyCandidateBubble(Color.WHITE);
        applyBubble(Color.WHITE, 0);
    }

    /**
     * The candidate bubble gets the normal and pressed backgrounds for currentRid. The same bubble
     * text color is used for both its normal and highlighted text.
     */
    public static void applyCandidateBubble(int currentRid) {
        //popup
        int textColor = CustomThemeUtils.Bubble.getTextColor(currentRid);
        CustomSkinPreview.CandidateBubble.setStyle(CustomThemeUtils.BubbleCandidate.getBackground(currentRid),
                CustomThemeUtils.BubbleCandidate.getPressedBackground(currentRid), textColor, textColor);
    }

    public static void applyBubble(int bgRid, int brightness){
        int keyPopupTextColor = CustomThemeUtils.Bubble.getTextColor(bgRid);
        CustomSkinPreview.Bubble.setStyle(CustomThemeUtils.Bubble.getBackground(bgRid, brightness), keyPopupTextColor);
    }
    public static boolean isKeyBkgLoaded() {
        return CustomSkinPreview.BaseKey.keyBkg.isLoaded();
    }
    /**
     * Returns a new File for the same cache path on every call, so resetPreviewSkin and both
     * loading runnables all fill and delete one shared directory.
     */
    public final File getExtractDir() {
        return new File(activity.getApplication().getCacheDir(), "extract_btn_res");
    }

    public static CustomSkinPreview.BaseKey.KeyBkg getKeyBkg() {
        return CustomSkinPreview.BaseKey.keyBkg;
    }

    /**
     * Nulls every background and bubble style that applySkinConfig sets and zeroes the bubble text
     * colors. It then deletes the extracted files those styles were loaded from.
     */
    public final void resetPreviewSkin() {
        CustomSkinPreview.NormalKey.setBackground(null);
        CustomSkinPreview.NormalKey.setSpaceBackground(null);
        CustomSkinPreview.FunctionKey.setBackground(null);
        CustomSkinPreview.FunctionKey.setBackspaceBackground(null);
        CustomSkinPreview.FunctionKey.setShiftBackground(null);
        CustomSkinPreview.FunctionKey.setSymbolsBackground(null);
        CustomSkinPreview.Bubble.setStyle(null, 0);
        CustomSkinPreview.CandidateBubble.setStyle(null, null, 0, 0);

        CommonUtils.deleteRecursively(getExtractDir());

    }

    /**
     * Expects the archive to be already extracted into getExtractDir(); image paths in the config
     * are resolved against that directory plus a trailing separator. Everything is loaded first
     * and the eight preview setters run only at the end.
     */
    void applySkinConfig(SkinConfigFile phoneSkinConfig) {
        final File extractDir = getExtractDir();
        String pathPrefix = extractDir.getAbsolutePath() + File.separator;

        StateListDrawable norBg = ThemeUtils.loadStateListDrawable("KeyBg_Default_Latin", phoneSkinConfig, pathPrefix);
        StateListDrawable funcBg = ThemeUtils.loadStateListDrawable("KeyBg_Function_Qwerty", phoneSkinConfig, pathPrefix);
        StateListDrawable backspaceBg = ThemeUtils.loadStateListDrawable("Key_Backspace_Qwerty/BG_IMAGES", phoneSkinConfig, pathPrefix);
        StateListDrawable shiftBg = ThemeUtils.loadStateListDrawable("Key_Shift_Qwerty/BG_IMAGES", phoneSkinConfig, pathPrefix);
        StateListDrawable symBg = ThemeUtils.loadStateListDrawable("Key_Symbols_Qwerty/BG_IMAGES", phoneSkinConfig, pathPrefix);
        StateListDrawable spaceBg = ThemeUtils.loadStateListDrawable("KeyBg_Space_Qwerty", phoneSkinConfig, pathPrefix);

        //Popup Key, e.g. key magnifier
        Drawable keyPopupBg = ThemeUtils.loadDrawable("PopupBG/BG_IMAGE:NORMAL", phoneSkinConfig, pathPrefix);
        // When the config names no popup image, the General popup color is used instead; the
        // candidate bubble below always uses that color. Missing text colors default to #E9E9E9.
        if (keyPopupBg == null) {
            keyPopupBg = ThemeUtils.loadColorDrawable("General:POPUP_BG_COLOR", phoneSkinConfig);
        }

        int keyPopupTxtColor = ThemeUtils.getColor("TextStyle_Popup:TEXT_COLOR", Color.parseColor("#E9E9E9"), phoneSkinConfig);

        //candidate bubble
        Drawable cbBgDrawable = ThemeUtils.loadColorDrawable("General:POPUP_BG_COLOR", phoneSkinConfig);
        int bgRid = ThemeUtils.parseColor("General:BG_PRESSED_COLOR", "0x35", phoneSkinConfig);
        ColorDrawable cbBgSelDrawable = new ColorDrawable(bgRid);

        int cCandidateTextColor = ThemeUtils.getColor("TextStyle_PopupCandidate:TEXT_COLOR", Color.parseColor("#E9E9E9"), phoneSkinConfig);
        int cHighlightTextColor = ThemeUtils.getColor("TextStyle_Candidate_Highlight:TEXT_COLOR", Color.parseColor("#E9E9E9"), phoneSkinConfig);

        CustomSkinPreview.NormalKey.setBackground(norBg);
        CustomSkinPreview.NormalKey.setSpaceBackground(spaceBg);
        CustomSkinPreview.FunctionKey.setBackground(funcBg);
        CustomSkinPreview.FunctionKey.setBackspaceBackground(backspaceBg);
        CustomSkinPreview.FunctionKey.setShiftBackground(shiftBg);
        CustomSkinPreview.FunctionKey.setSymbolsBackground(symBg);
        CustomSkinPreview.Bubble.setStyle(keyPopupBg, keyPopupTxtColor);
        CustomSkinPreview.CandidateBubble.setStyle(cbBgDrawable, cbBgSelDrawable, cCandidateTextColor, cHighlightTextColor);
    }

    /**
     * Accepts a single color, with "0x" allowed in place of "#", or a comma list whose first two
     * fields are skipped and whose remaining fields form a top-to-bottom gradient. The tuple's
     * second value is the matching row index in CustomUtils.presetBkgColors, or -1. Empty or null
     * input throws LoadThemeException. An unparsable color makes Color.parseColor throw
     * IllegalArgumentException, which is not caught here.
     */
    static Tuple<CustomBkg.KbdBkgDrawable, Integer> parseBackground(String bkgColor) throws LoadThemeException {
        Tuple<CustomBkg.KbdBkgDrawable, Integer> result = new Tuple<>();
        if (TextUtils.isEmpty(bkgColor)) {
            throw new LoadThemeException("background is null");
        }

        CustomBkg.KbdBkgDrawable kbdBkgDrawable;
        int id;

        kbdBkgDrawable = new CustomBkg.KbdBkgDrawable();
        // A single color matches only a preset row holding exactly one equal value; the first such
        // row wins.
        if (!bkgColor.contains(",")) {
            int color = Color.parseColor(bkgColor.replace("0x", "#"));
            kbdBkgDrawable.setSolidColor(color);

            for (int i = 0; i < CustomUtils.presetBkgColors.length; i++) {
                if (CustomUtils.presetBkgColors[i].length == 1 && CustomUtils.presetBkgColors[i][0] == color) {
                    id = i;
                    result.first = kbdBkgDrawable;
                    result.second = id;
                    return result;
                }

            }
        } else {
            // Example: "a,b,0xFF112233,0xFF445566" splits into four fields, so bkgColorArray holds
            // the two colors parsed from fields 2 and 3.
            String[] bkgColorArr = bkgColor.split(",");
            int[] bkgColorArray = null;
            if (bkgColorArr.length > 2) {
                bkgColorArray = new int[bkgColorArr.length - 2];
                for (int i = 0; i < bkgColorArray.length; i++) {
                    bkgColorArray[i] = Color.parseColor(bkgColorArr[i + 2].replace("0x", "#"));
                }
            } else {
                // With two fields or fewer there is no color to draw, so the input is rejected
                // instead of producing an empty gradient.
                throw new LoadThemeException("background has no gradient colors");
            }

            kbdBkgDrawable.setGradient(GradientDrawable.Orientation.TOP_BOTTOM, bkgColorArray);
            // A gradient matches a preset row only when the lengths are equal and every color is
            // equal in the same order. The first match is returned.
            for (int i = 0; i < CustomUtils.presetBkgColors.length; i++) {
                if (CustomUtils.presetBkgColors[i].length == bkgColorArray.length) {
                    boolean same = true;
                    for (int j = 0; j < bkgColorArray.length; j++) {
                        if (CustomUtils.presetBkgColors[i][j] != bkgColorArray[j]) {
                            same = false;
                            break;
                        }
                    }
                    if (same) {
                        id = i;
                        result.first = kbdBkgDrawable;
                        result.second = id;
                        return result;
                    }
                }
            }
        }
        id = -1;
        result.first = kbdBkgDrawable;
        result.second = id;
        return result;
    }

    /**
     * Package-private so LoadBtnResRunnable can call back into the activity; it also supplies the
     * application cache directory.
     */
    CustomSkinActivity activity;

    /**
     * Checked failure thrown by parseBackground and by UnpackThemeRunnable, which catches it to
     * report a failed load.
     */
    static class LoadThemeException extends Exception {
        public LoadThemeException() {}

        public LoadThemeException(String message) {
            super(message);
        }
    }
}
