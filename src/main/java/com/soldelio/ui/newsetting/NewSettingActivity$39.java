/*
 * Opens a web page for each non-empty URL string that is observed. Null or empty values are
 * skipped and only logged when logging is enabled.
 */
package com.soldelio.ui.newsetting;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.debug.SLog;

class NewSettingActivity$39 implements Observer {
    final NewSettingActivity activity;

    NewSettingActivity$39(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onChanged(@Nullable Object value) {
        if (TextUtils.isEmpty((String) value)) {
            if (SLog.isEnabled()) {
                SLog.debug(NewSettingActivity.logTag, "listenToCollapse, skip trying open webview with empty url. " + value);
            }

        } else {
            // The string is passed unchanged to the activity's static openWebPage helper.
            NewSettingActivity.openWebPage(this.activity, (String) value);
        }
    }
}
