/*
 * Delayed backup retry for a category page. It rebuilds the tag used by fetchThemesByCategory,
 * restarts the timer so the recorded duration covers only the backup request, and reissues the
 * request with the final error listener, so a second failure is not retried.
 */
package com.soldelio.skin.skininfo;

import com.soldelio.ime.GlobalConfiguration;

import java.util.Locale;

final class SkinInfoMgr$9$1 implements Runnable {

    final SkinInfoMgr$9 parent;

    SkinInfoMgr$9$1(SkinInfoMgr$9 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.pingback.tag = String.format(Locale.US, "getnewthemelistbycate?cateid=%s&page=%d&pcount=%d", parent.categoryId, parent.page, 100, Locale.US);
        parent.pingback.startTime = System.currentTimeMillis();

        parent.mgr.doFetchThemesByCategory(GlobalConfiguration.getBackupServerUrl(), parent.categoryId, parent.page, parent.pingback, parent.errorListener);
    }
}
