/*
 * Mirrors the observed language's installed version into the model's currentDictVersionLive,
 * posting only when it differs from the value already held, so repeated emissions of the same
 * version cause no new notification.
 */
package com.soldelio.multilanguage.model;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.multilanguage.Language;

public class CurrentDictVersionObserver implements Observer<Language> {
    final MultiModel model;
    public CurrentDictVersionObserver(MultiModel model) {
        this.model = model;
    }
    @Override
    public void onChanged(@Nullable Language language) {
        // A language without installed info has no version, so the current value is left
        // untouched.
        if (null == language || null == language.installed) {
            return;
        }

        if (language.installed.version != model.currentDictVersionLive.getValue()) {
            if (SLog.isDebugEnabled()) SLog.debug(MultiModel.TAG, "getCurrentDictVersion " + language.installed.languageCode + " version " + language.installed.version);
            // postValue works from any thread but delivers later, on the main thread.
            model.currentDictVersionLive.postValue(language.installed.version);
        }
    }
}
