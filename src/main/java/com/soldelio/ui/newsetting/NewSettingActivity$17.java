/*
 * Shows the update popup over the activity's main content view each time this handler runs, using
 * the update manager's current config and dismiss listener.
 */
package com.soldelio.ui.newsetting;

import android.os.Message;
import android.view.ViewGroup;

import com.soldelio.ime.R;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.ui.update.UpdateMgr;
import com.soldelio.ui.update.UpdatePopupMgr;

class NewSettingActivity$17 implements IMessageHandler {
    final NewSettingActivity activity;

    NewSettingActivity$17(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public final boolean handle(Message message) {
        UpdateMgr updateMgr = UpdateMgr.getInstance();
        ViewGroup contentView = (ViewGroup) this.activity.findViewById(R.id.main_content_view);
        // The popup manager is a shared singleton, so the flag is reset to false here before
        // showPopup runs. Otherwise it could still hold a value set by another caller.
        UpdatePopupMgr.getInstance().fromKeyboard = false;
        UpdatePopupMgr.getInstance().showPopup(contentView, updateMgr.config, updateMgr.dismissListener);
        return true;
    }
}
