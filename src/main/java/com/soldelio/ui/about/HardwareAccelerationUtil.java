/*
 * Reads and writes one boolean flag under a single key in the shared default preferences; reading
 * returns false until a value has been stored.
 */
package com.soldelio.ui.about;

import com.soldelio.base.sp.SharedPreferencesDefault;

public class HardwareAccelerationUtil {

    public static boolean isHardwareAccelerationEnabled() {
        return SharedPreferencesDefault.getInstance().getBoolean("KEYBOARD_VIEW_HW_ACC_ENABLED", false);
    }

    public static void setHardwareAccelerationEnabled(boolean enabled) {
        SharedPreferencesDefault.getInstance().putBoolean("KEYBOARD_VIEW_HW_ACC_ENABLED", enabled);
    }
}
