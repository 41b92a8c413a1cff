/*
 * Runnable that asks the new-messages checker to check for messages for the activity, reporting
 * results through the activity's updateHandler.
 */
package com.soldelio.ui.newsetting;

import com.soldelio.ui.setting.NewMessagesChecker;

class NewSettingActivity$34 implements Runnable {
    final NewSettingActivity activity;

    NewSettingActivity$34(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        NewMessagesChecker.checkForNewMessages(this.activity, this.activity.updateHandler);
    }
}
