// Stand-in for the AdMob mediation adapter class of the Google Mobile Ads SDK (play-services-ads
// 17.x, Google Maven only, not served here): com.google.ads.mediation.admob.AdMobAdapter, used only
// as the key of AdRequest.Builder.addNetworkExtrasBundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
