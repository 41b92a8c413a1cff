/*
 * Closes the settings activity when a message's data bundle has "from" equal to "update". A null
 * message, a null bundle or any other value is consumed and ignored.
 */
package com.soldelio.ui.newsetting;

import android.os.Message;
import android.text.TextUtils;

import com.soldelio.runtime.IMessageHandler;

class NewSettingActivity$16 implements IMessageHandler {
    final NewSettingActivity activity;

    NewSettingActivity$16(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public final boolean handle(Message message) {
        if (message != null && message.getData() != null &&
                TextUtils.equals(message.getData().getString("from"), "update")) {
            this.activity.finish();
        }

        return true;
    }
}
