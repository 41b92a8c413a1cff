/*
 * Runnable that reads the manager's end listener only while the manager is still animating.
 */
package com.soldelio.keyboard.views.settingPanel.grid;

class AdsWaitEndTask implements Runnable {
    AdsWaitAnimMgr mgr;

    @Override
    public void run() {
        if (!mgr.animating)
            return;

        AdsWaitAnimMgr.OnEndAnimListener listener = mgr.endListener;
    }
}
