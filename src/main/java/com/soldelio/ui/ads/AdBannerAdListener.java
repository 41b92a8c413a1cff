/*
 * Turns AdMob banner callbacks into state and stats on the owning AdBannerMgr. Each callback adds
 * one count under the owner's statsCategory and statsName, and the load callbacks also set
 * owner.loadState so the banner window can tell when the view is ready. The owner field must be
 * set before the AdView fires any callback, because every method reads it.
 */
package com.soldelio.ui.ads;

import com.google.android.gms.ads.AdListener;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;

class AdBannerAdListener extends AdListener {
    AdBannerMgr owner;

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Each callback uses its own code under the same keys: 3 here for a close, 5 for a load, 1
        // for a failure and 2 for an open.
        EngineStaticsManager.addAdsCount(owner.statsCategory, owner.statsName, 3);
        if (SLog.isEnabled())
            SLog.log("Ads banner", "onAdClosed " + Thread.currentThread().getName());
    }

    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        owner.loadState = 2;
        EngineStaticsManager.addAdsCount(owner.statsCategory, owner.statsName, 5);
        if (SLog.isEnabled())
            SLog.log("Ads banner", "onAdLoaded " + Thread.currentThread().getName());
        // The listener runs only after loadState is 2, so a listener that checks the state already
        // sees the banner as loaded.
        if (owner.loadListener != null) {
            owner.loadListener.onLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // 3 is the failed value in the state scheme documented on AdBannerMgr.loadState.
        owner.loadState = 3;
        EngineStaticsManager.addAdsCount(owner.statsCategory, owner.statsName, 1);
        if (SLog.isEnabled())
            SLog.log("Ads banner", "onAdFailedToLoad " + Thread.currentThread().getName());
        if (owner.loadListener != null) {
            AdBannerMgr.LoadListener loadListener = owner.loadListener;
        }
    }


    @Override
    public void onAdOpened() {
        super.onAdOpened();
        EngineStaticsManager.addAdsCount(owner.statsCategory, owner.statsName, 2);
        if (SLog.isEnabled())
            SLog.log("Ads banner", "onAdOpened");
    }
}
