/*
 * Handles a message for the settings activity. It logs the message's "activity" extra when logging
 * is enabled, then shows the rate dialog if canShowDialog allows it, or else hands the activity to
 * showPendingPopup.
 */
package com.soldelio.ui.newsetting;

import android.os.Message;

import com.soldelio.debug.SLog;
import com.soldelio.runtime.IMessageHandler;

class NewSettingActivity$15 implements IMessageHandler {
    final NewSettingActivity activity;

    NewSettingActivity$15(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public final boolean handle(Message message) {
        if (SLog.isEnabled()) {
            SLog.debug(NewSettingActivity.logTag, "Main msg " + message.getData().get("activity"));
        }

        if (this.activity.canShowDialog()) {
            this.activity.showRateDialog();
        } else {
            NewSettingActivity.showPendingPopup(this.activity);
        }

        // Returning true marks the message as consumed on both paths.
        return true;
    }
}
