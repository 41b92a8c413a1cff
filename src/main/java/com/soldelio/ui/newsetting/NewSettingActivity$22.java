/*
 * Handles clicks on the floating button according to the static pager index. On page 2 it opens
 * the emoji maker at a local index file. On page 0 it opens the custom skin editor, unless a skin
 * is being applied. On any other page it does nothing. Both active branches collapse the floating
 * button before launching.
 */
package com.soldelio.ui.newsetting;

import android.content.Intent;
import android.view.View;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.resource.emojimaker.EmojiMakerContent;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.ui.EmojiMakerActivity;
import com.soldelio.ui.skinui.custom.CustomSkinActivity;

class NewSettingActivity$22 implements View.OnClickListener {
    final NewSettingActivity activity;

    NewSettingActivity$22(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View view) {
        if (NewSettingActivity.pageIndex == 2) {
            this.activity.floatButton.collapse();
            ++EngineStaticsManager.emojiMakerAddClick;
            Intent emojiIntent = new Intent(this.activity, EmojiMakerActivity.class);
            // The returned instance is unused; only the call with the application context is made
            // before the static getIndexUrl lookup.
            EmojiMakerContent.getInstance(this.activity.appContext);
            String indexPath = EmojiMakerContent.getIndexUrl();
            if (SLog.isEnabled()) {
                SLog.debug("EmojiMakerActivity", "path = " + indexPath);
            }

            emojiIntent.putExtra("uri", "file:///" + indexPath);
            NewSettingActivity.launchIntent(this.activity, emojiIntent);
        } else if (NewSettingActivity.pageIndex == 0 && !this.activity.applying) {
            this.activity.floatButton.collapse();
            Intent skinIntent = new Intent(this.activity, CustomSkinActivity.class);
            NewSettingActivity.launchIntent(this.activity, skinIntent);
            // Records in settings that the custom skin entry was clicked, stored as the string
            // "true".
            SettingMgr.getInstance().setValue(SettingField.CUSTOM_SKIN_CLICK, Boolean.toString(true));
        }

    }
}
