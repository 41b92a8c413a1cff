/*
 * Gathers the keyboard's current settings and encodes them as a URL-style query string for a
 * settings report. buildQueryString reads each flag from SettingMgr into a public static field,
 * then appends keys a1 to a23 in a fixed order. It also pulls values from SharedPreferencesDefault
 * and ABtest. Because the fields are static, every instance shares them, and the fields keep
 * whatever a previous call stored.
 */
package com.soldelio.collector.reportor;

import android.content.Context;

import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.ime.R;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.utilities.debugmode.ABtest;

public class SettingInfo {
    // setting info report
    public static boolean typingSoundEnable;
    public static boolean typingVibrateEnable;
    public static int layoutType;
    /** Kind of the applied legacy theme, set by SkinContext: 0 built-in, 2 downloaded. */
    public static int themeType;
    public static boolean appendSpaceEnable;
    public static boolean emojiPredictionEnable;
    public static boolean autoMatchPairSymbol;
    public static boolean fastInput;
    public static boolean keypressEffect;
    public static boolean correctionPosition;
    public static boolean imProgress;
    public static boolean doubleSpaceInsertPeriod;
    public static boolean numberRow;
    public static boolean autoCapSentenceEnable;
    public static boolean inputBubbleShow;
    public static String skinName;
    public static boolean gifNotifyNeverAgain;

    // always reported as false
    public static boolean placeholderFlag;

    /**
     * Only buildQueryString uses this, to resolve preference key strings and to reach ABtest.
     */
    private final Context context;

    public SettingInfo(Context context) {
        this.context = context;
    }

    public static boolean autoSpaceEnable;

    /**
     * Booleans are reported as digits, so enabled sound with disabled vibration yields
     * "a1=1&a2=0".
     */
    private static int boolToInt(boolean value) {
        return value ? 1 : 0;
    }

    public final String buildQueryString() {
        SettingMgr settingMgr = SettingMgr.getInstance();
        // With no SettingMgr instance, the method returns before touching any static field, so
        // those fields keep their earlier values.
        if (settingMgr == null) {
            return "";
        }

        // Boolean.parseBoolean returns true only for "true" in any letter case. A null, "1" or
        // "yes" value counts as false, and its key is reported as 0.
        typingSoundEnable = Boolean.parseBoolean(settingMgr.getValue(SettingField.TYPING_SOUND_ENABLE));
        typingVibrateEnable = Boolean.parseBoolean(settingMgr.getValue(SettingField.TYPING_VIBRATE_ENABLE));
        appendSpaceEnable = Boolean.parseBoolean(settingMgr.getValue(SettingField.APPEND_SPACE_ENABLE));
        emojiPredictionEnable = Boolean.parseBoolean(settingMgr.getValue(SettingField.EMOJI_PREDICTION_ENABLE));
        autoMatchPairSymbol =
                Boolean.parseBoolean(settingMgr.getValue(SettingField.AUTO_MATCH_PAIR_SYMBOL));
        fastInput = Boolean.parseBoolean(settingMgr.getValue(SettingField.FASTINPUT));
        correctionPosition =
                Boolean.parseBoolean(settingMgr.getValue(SettingField.CORRECTION_POSITION));
        keypressEffect = Boolean.parseBoolean(settingMgr.getValue(SettingField.KEYPRESS_EFFECT));
        imProgress = Boolean.parseBoolean(settingMgr.getValue(SettingField.IMPROGRESS));
        doubleSpaceInsertPeriod =
                Boolean.parseBoolean(settingMgr.getValue(SettingField.DOUBLE_SPACE_INSERT_PERIOD));
        numberRow = Boolean.parseBoolean(settingMgr.getValue(SettingField.NUMBERROW));
        autoCapSentenceEnable =
                Boolean.parseBoolean(settingMgr.getValue(SettingField.AUTO_CAP_SENTENCE_ENABLE));

        inputBubbleShow =
                Boolean.parseBoolean(settingMgr.getValue(SettingField.INPUT_BUBBLE_SHOW));
        gifNotifyNeverAgain =
                Boolean.parseBoolean(settingMgr.getValue(SettingField.GIF_NOTIFY_NEVER_AGAIN));
        autoSpaceEnable =
                Boolean.parseBoolean(settingMgr.getValue(SettingField.AUTO_SPACE_ENABLE));
        placeholderFlag = false;

        // Taken fresh on every call, unlike layoutType, which is read below but never assigned
        // here.
        skinName = SoldelioSkin.getCurrentSkinName();

        // Keys go out in the order a1 through a23, and no value is URL-encoded. A null skinName is
        // appended by StringBuilder as the text "null".
        StringBuilder sb = new StringBuilder("a1=");
        sb.append(boolToInt(typingSoundEnable));
        sb.append("&a2=");
        sb.append(boolToInt(typingVibrateEnable));
        sb.append("&a3=");
        // Reports whatever value was last stored in the static field, or 0 if nothing has set it.
        sb.append(layoutType);
        sb.append("&a4=");
        sb.append(boolToInt(appendSpaceEnable));
        sb.append("&a5=");
        sb.append(boolToInt(emojiPredictionEnable));
        sb.append("&a6=");
        sb.append(boolToInt(autoMatchPairSymbol));
        sb.append("&a7=");
        sb.append(boolToInt(fastInput));
        sb.append("&a8=");
        sb.append(skinName);
        sb.append("&a9=");
        sb.append(boolToInt(correctionPosition));
        sb.append("&a10=");
        sb.append(boolToInt(keypressEffect));
        sb.append("&a11=");
        sb.append(boolToInt(imProgress));
        sb.append("&a12=");
        sb.append(boolToInt(doubleSpaceInsertPeriod));
        sb.append("&a13=");
        sb.append(boolToInt(numberRow));


        // Each preference key is itself a string resource looked up through the context. A missing
        // preference defaults to the empty string, so the output then contains "a14=" or "a15="
        // with no value.
        SharedPreferencesDefault spd = SharedPreferencesDefault.getInstance();
        sb.append("&a14=");
        sb.append(spd.getString(context.getResources().getString(R.string.silence_lan_down), ""));
        sb.append("&a15=");
        sb.append(spd.getString(context.getResources().getString(R.string.silence_lan_apply), ""));

        // Both values come from ABtest rather than from the themeType field declared above.
        sb.append("&a16=");
        sb.append(ABtest.getInstanse(context).getThemeType());
        sb.append("&a17=");
        sb.append(ABtest.getInstanse(context).getEntryIconType());
        sb.append("&a18=");
        sb.append(boolToInt(autoCapSentenceEnable));
        // a19 has no backing field and is always written as the literal 0.
        sb.append("&a19=0");
        sb.append("&a20=");
        sb.append(boolToInt(inputBubbleShow));

        sb.append("&a21=");
        sb.append(boolToInt(gifNotifyNeverAgain));

        sb.append("&a22=");
        sb.append(boolToInt(placeholderFlag));

        sb.append("&a23=");
        sb.append(boolToInt(autoSpaceEnable));
        return sb.toString();
    }
}
