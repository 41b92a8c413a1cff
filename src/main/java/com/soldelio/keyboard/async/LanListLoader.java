/*
 * Background job that calls refresh(false, true) on languageSwitcher and always reports true;
 * languageSwitcher must be assigned before the job runs.
 */
package com.soldelio.keyboard.async;

import com.soldelio.keyboard.LanguageSwitcher;

public class LanListLoader extends AsyncMgr$AsyncJob {
    public LanguageSwitcher languageSwitcher;

    protected Object doInBackground(Object[] objArr) {
        return loadLanguages();
    }

    public LanListLoader(String str) {
        super(str);
    }

    private Boolean loadLanguages() {
        languageSwitcher.refresh(false, true);
        return Boolean.valueOf(true);
    }
}
