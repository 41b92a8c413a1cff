/*
 * When the observed flag is true, refreshes the floating button with the skin list's current
 * entry. The call is skipped while the button is still null.
 */
package com.soldelio.ui.newsetting;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class NewSettingActivity$40 implements Observer {
    final NewSettingActivity activity;

    NewSettingActivity$40(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onChanged(@Nullable Object value) {
        if (((Boolean) value)) {
            NewSettingActivity settingActivity = this.activity;
            if (settingActivity.floatButton != null) {
                settingActivity.floatButton.update(settingActivity.skinListAccessor.current);
            }
        }

    }
}
