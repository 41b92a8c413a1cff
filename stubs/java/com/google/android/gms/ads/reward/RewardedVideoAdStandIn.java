// Stand-in for the Google Mobile Ads SDK (play-services-ads 17.x, Google Maven only, not served here):
// not an SDK class: the RewardedVideoAd that MobileAds.getRewardedVideoAdInstance returns. Every
// loadAd ends in onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread; it is never
// loaded, show() plays nothing, and onRewarded is never called by it.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NoFill;

public final class RewardedVideoAdStandIn implements RewardedVideoAd {
    private RewardedVideoAdListener listener;

    @Override
    public void loadAd(String adUnitId, AdRequest request) {
        Log.i(NoFill.TAG, "RewardedVideoAd " + adUnitId + ": no ad (stand-in SDK)");
        final RewardedVideoAdListener l = listener;
        if (l == null) {
            return;
        }
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                l.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    @Override
    public void show() {
        Log.w(NoFill.TAG, "The rewarded video ad has not loaded.");
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    @Override
    public void pause(Context context) {
    }

    @Override
    public void resume(Context context) {
    }

    @Override
    public void destroy(Context context) {
        listener = null;
    }
}
