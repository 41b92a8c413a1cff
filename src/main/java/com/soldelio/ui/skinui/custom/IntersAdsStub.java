/*
 * Holds the loading state of one interstitial ad slot for a position. reset, which the constructor
 * also runs, clears the loading flag, returns the state to NORMAL and stamps lastResetTime with
 * the current wall-clock milliseconds.
 */
package com.soldelio.ui.skinui.custom;

import android.arch.lifecycle.Observer;

import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.interstitial.InterstitialAdStub;
import com.soldelio.ui.skinui.custom.ads.InterstitialAdsMgr;

class IntersAdsStub {
    public IntersAdsStub(AdsContants.ADS_POSITION position) {
        this.position = position;
        reset();
    }

    InterstitialAdStub interstitialAd;
    boolean loading = false;
    InterstitialAdsMgr.EState state;
    Observer<AdStub> adObserver;

    long lastResetTime;

    AdsContants.ADS_POSITION position;

    public final void reset() {
        this.loading = false;
        state = InterstitialAdsMgr.EState.NORMAL;

        lastResetTime = System.currentTimeMillis();

    }
}
