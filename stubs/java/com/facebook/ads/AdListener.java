// Stand-in for Facebook Audience Network (com.facebook.ads, the 4.x API the code was written for; the
// served audience-network-sdk would request ads from Facebook, which runs and tests must not do):
// com.facebook.ads.AdListener.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
