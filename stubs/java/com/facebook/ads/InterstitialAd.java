// Stand-in for Facebook Audience Network (com.facebook.ads, the 4.x API the code was written for; the
// served audience-network-sdk would request ads from Facebook, which runs and tests must not do):
// com.facebook.ads.InterstitialAd. loadAd ends in onError(NO_FILL); it is never loaded, and show()
// before a load reports INTERNAL_ERROR and returns false, as the SDK does.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean adLoaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        adLoaded = false;
        NoFill.report(this, adListener);
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public boolean show() {
        if (!adLoaded) {
            if (adListener != null) {
                adListener.onError(this, AdError.INTERNAL_ERROR);
            }
            return false;
        }
        return true;
    }

    @Override
    public void destroy() {
        adLoaded = false;
        adListener = null;
    }
}
