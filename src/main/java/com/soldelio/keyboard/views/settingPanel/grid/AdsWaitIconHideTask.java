/*
 * Runnable that hides the manager's icon view, unless the manager has stopped animating.
 */
package com.soldelio.keyboard.views.settingPanel.grid;

import android.view.View;

class AdsWaitIconHideTask implements Runnable {
    AdsWaitAnimMgr mgr;

    @Override
    public void run() {
        if (!mgr.animating)
            return;
        mgr.iconView.setVisibility(View.INVISIBLE);
    }
}
