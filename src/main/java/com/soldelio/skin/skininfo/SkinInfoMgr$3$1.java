/*
 * Runs the delayed retry. It resets the shared timing listener's tag and start time, so the
 * recorded duration covers only the backup request, then reissues the main-page request to the
 * backup server.
 */
package com.soldelio.skin.skininfo;

import com.soldelio.ime.GlobalConfiguration;

final class SkinInfoMgr$3$1 implements Runnable {

    final SkinInfoMgr$3 parent;

    SkinInfoMgr$3$1(SkinInfoMgr$3 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.pingback.tag = String.format("getnewthemeentry");
        parent.pingback.startTime = System.currentTimeMillis();

        // The final error listener is passed here, so a second failure is reported rather than
        // retried again.
        parent.mgr.doFetchNewThemeEntry(GlobalConfiguration.getBackupServerUrl(), parent.pingback, parent.errorListener);
    }
}
