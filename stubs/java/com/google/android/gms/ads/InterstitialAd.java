// Stand-in for the Google Mobile Ads SDK (play-services-ads 17.x, Google Maven only, not served here):
// com.google.android.gms.ads.InterstitialAd. It loads nothing: every loadAd ends in
// onAdFailedToLoad(ERROR_CODE_NO_FILL), isLoaded() stays false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        NoFill.report(adListener, "InterstitialAd " + adUnitId);
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
        // The SDK logs and ignores show() while no ad is loaded.
        Log.w(NoFill.TAG, "The interstitial has not loaded.");
    }
}
