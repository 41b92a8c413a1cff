package com.soldelio.keyboard;

import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingMgr;

/**
 * Process-wide holder for two flags that together decide whether the keyboard feature is
 * available.
 */
public class KbdConfig {
    private static volatile KbdConfig instance;
    public boolean settingEnabled = false;
    public boolean enabled = false;
    /** Legacy keyboard: the parsers record whether the alphabet keyboard is loaded. */
    public boolean isAlphabetKeyboard = true;
    /** Legacy keyboard: relayout on every ABC/symbol switch (codes -1002, -1003). */
    public boolean alwaysRelayout = false;
    /** Legacy keyboard: swiping on the space key switches the language. */
    public boolean spaceSwipeEnabled = true;

    public SettingMgr.ValueChangedListener valueChangedListener = new KbdConfig$1(this);

    /**
     * Double-checked locking; the volatile field lets threads that skip the lock see a fully built
     * instance.
     */
    public static KbdConfig getInstance() {
        if (instance == null) {
            synchronized (KbdConfig.class) {
                if (instance == null) {
                    instance = new KbdConfig();
                }
            }
        }
        return instance;
    }

    private KbdConfig() {

    }

    /**
     * Requires enabled; when the setting is off, RunningStatus.isDefaultOn() decides instead.
     */
    public final boolean isAvailable() {
        if (!enabled) return false;
        if (!settingEnabled) {
            RunningStatus.getInstance();
            if (!RunningStatus.isDefaultOn()) return false;
        }
        return true;
    }
}
