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
