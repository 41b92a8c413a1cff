/*
 * Delayed backup retry for a featured-theme page. It rebuilds the same tag that fetchFeatureThemes
 * set, restarts the clock so only this attempt is timed, and reissues the request with the final
 * error listener.
 */
package com.soldelio.skin.skininfo;

import com.soldelio.ime.GlobalConfiguration;

import java.util.Locale;

final class SkinInfoMgr$6$1 implements Runnable {

    final SkinInfoMgr$6 parent;

    SkinInfoMgr$6$1(SkinInfoMgr$6 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Page size is fixed at 100, matching the URL that doFetchFeatureThemes builds.
        parent.pingback.tag = String.format(Locale.US, "getallfeaturetheme?page=%d&pcount=%d", parent.page, 100);
        parent.pingback.startTime = System.currentTimeMillis();

        parent.mgr.doFetchFeatureThemes(GlobalConfiguration.getBackupServerUrl(), parent.page, parent.pingback, parent.errorListener);
    }
}
