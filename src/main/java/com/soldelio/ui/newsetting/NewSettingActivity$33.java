/*
 * Waits for the multi-language source to emit a non-null language. It then runs the update check
 * on the main content view, notifies the activity that languages are ready, and unregisters itself
 * so this happens once.
 */
package com.soldelio.ui.newsetting;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.soldelio.ime.R;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.ui.update.UpdateMgr;

class NewSettingActivity$33 implements Observer {
    final NewSettingActivity activity;

    NewSettingActivity$33(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onChanged(@Nullable Object value) {
        Language language = (Language) value;
        if (language != null) {
            // The return value is unused; this call is made only before the static checkUpdate.
            UpdateMgr.getInstance();
            ViewGroup contentView = (ViewGroup) this.activity.findViewById(R.id.main_content_view);
            UpdateMgr.checkUpdate(contentView);
            NewSettingActivity.onLanguagesReady(this.activity);
            MultiLanguage.getInstance().removeObserver(this);
        }

    }
}
