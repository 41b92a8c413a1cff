/*
 * Waits for the first non-null language, then schedules the activation alarm request on the
 * activity's main handler to run one second later.
 */
package com.soldelio.ui.newsetting;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;

class NewSettingActivity$4 implements Observer {
    final NewSettingActivity activity;

    NewSettingActivity$4(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onChanged(@Nullable Object value) {
        Language language = (Language) value;
        if (language != null) {
            // Removing the observer before posting means later language changes never schedule
            // another request.
            MultiLanguage.getInstance().removeObserver(this);
            this.activity.mainHandler.postDelayed(new NewSettingActivity$4$1(this), 1000L);
        }

    }
}
