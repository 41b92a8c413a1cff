/*
 * Listener that copies a changed boolean setting into its owning KbdConfig's settingEnabled flag
 * and throws AssertionError for any other value type.
 */
package com.soldelio.keyboard;

import com.soldelio.settings.SettingMgr;

class KbdConfig$1 implements SettingMgr.ValueChangedListener
{
    final KbdConfig owner;

    KbdConfig$1(KbdConfig config)
    {
        owner = config;
    }

    @Override
    public final void onValueChanged(Class type, String value)
    {
        if (type != Boolean.TYPE) throw new AssertionError("Value type should be boolean.");
        owner.settingEnabled = Boolean.parseBoolean(value);
    }
}
