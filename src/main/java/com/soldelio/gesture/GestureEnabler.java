package com.soldelio.gesture;

import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

/**
 * Whether slide (gesture) typing is on: follows the SLIDE setting, and can be suppressed for a
 * field (passwords, numbers) or a language without slide support.
 */
public final class GestureEnabler {
    /** True when slide typing is on and not suppressed. */
    public boolean enabled;
    private boolean settingEnabled;
    private boolean suppressed;

    private final SettingMgr.ValueChangedListener listener = new SettingMgr.ValueChangedListener() {
        @Override
        public void onValueChanged(Class<?> clazz, String value) {
            settingEnabled = Boolean.parseBoolean(value);
            update();
        }
    };

    public GestureEnabler() {
        SettingMgr mgr = SettingMgr.getInstance();
        if (mgr != null) {
            settingEnabled = Boolean.parseBoolean(mgr.getValue(SettingField.SLIDE));
            mgr.addValueChangedListener(SettingField.SLIDE, listener);
        }
        update();
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
        update();
    }

    private void update() {
        enabled = settingEnabled && !suppressed;
    }
}
