/*
 * Keeps the process-wide debug state in one lazily created instance. It holds a debug flag, a
 * cheat-code match, a hide-English switch and a popup-showing flag. The debug flag is written to
 * the DEBUG_MODE setting as a string by setDebugMode and read back once by isEnabled when no value
 * is held in memory. checkCode records the entered code so that isOn can later test it, and
 * setPopupShowing copies its flag into RunningStatus.
 */
package com.soldelio.utilities.debugmode;

import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

public class DebugMode {

    /**
     * Created on the first getInstance call and shared with the static isEnabled.
     */
    static DebugMode instance;

    private static final String TAG = DebugMode.class.getSimpleName();

    String inputCode;

    /**
     * Null means not yet known: isEnabled fills it from the setting on first use, and setDebugMode
     * sets it directly.
     */
    private Boolean debugFlag;

    boolean cheatCodeMatched = false;

    private Boolean enabled = true;

    public Boolean hideEnglish = false;

    private int primaryCount = 0;

    private int secondaryCount = 0;

    private DebugMode() {
    }

    public static DebugMode getInstance() {
        if (instance == null) {
            instance = new DebugMode();
        }
        return instance;
    }

    public final void setDebugMode(boolean enabled) {
        // The in-memory flag is set before the setting is written, so this process sees the new
        // value even when the write throws.
        debugFlag = enabled;
        try {
            SettingMgr.getInstance().setString(
                    SettingField.DEBUG_MODE, String.valueOf(enabled));
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * check whether current build enables debug mode
     * @return true for internal or debug builds
     */
    public static boolean isDebugBuild() {
        return ("release".equalsIgnoreCase("internal")
                || "release".equalsIgnoreCase("debug"));
    }

    /**
     * Requires a non-null code. "showmethemoney" (14 characters) returns true. "needtohideenglish"
     * turns hideEnglish on but returns false, and nothing here turns it off again.
     */
    public final boolean checkCode(String code) {
        this.cheatCodeMatched = false;
        boolean result;
        // codes shorter than 12 characters are ignored
        if (code.length() < 12) {
            result = this.cheatCodeMatched;
        } else {
            // Only codes of 12 or more characters replace inputCode. A shorter code keeps the
            // previous one, but the match flag is already false, so isOn returns false.
            this.inputCode = code;
            if (this.inputCode.equalsIgnoreCase("showmethemoney")) {
                this.cheatCodeMatched = true;
            } else {
                this.cheatCodeMatched = false;
            }
            if (this.inputCode.equalsIgnoreCase("needtohideenglish")) {
                hideEnglish = true;
            }
            result = this.cheatCodeMatched;
        }
        return result;
    }

    /**
     * Whether code is the cheat code last entered and matched through checkCode.
     */
    public final boolean isOn(String code) {
        return cheatCodeMatched && inputCode != null && inputCode.equalsIgnoreCase(code);
    }

    private boolean popupShowing = false;

    public final void setPopupShowing(boolean showing) {
        popupShowing = showing;
        // Mirrored into RunningStatus so the state is visible outside this instance.
        com.soldelio.settings.RunningStatus.setPopupShowing(showing);
    }

    public final boolean isPopupShowing() {
        return popupShowing;
    }

    /**
     * Debug mode is on for internal and debug builds, or when it was switched on (setDebugMode,
     * or the DEBUG_MODE setting).
     */
    public static boolean isEnabled() {
        if (isDebugBuild()) {
            return true;
        }
        DebugMode mode = getInstance();
        // Loaded at most once: parseBoolean gives false for null or any text other than "true". If
        // the read throws, false is returned without caching, so the next call tries again.
        if (mode.debugFlag == null) {
            try {
                mode.debugFlag = Boolean.parseBoolean(SettingMgr.getInstance().getString(SettingField.DEBUG_MODE));
            } catch (Exception e) {
                return false;
            }
        }
        return mode.debugFlag;
    }
}
