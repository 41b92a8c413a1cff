// Stand-in for the Google Mobile Ads SDK (play-services-ads 17.x, Google Maven only, not served here):
// com.google.android.gms.ads.MobileAds: initialize records the app id, the rewarded video ad is
// the stand-in below, which loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdStandIn;

public final class MobileAds {
    private static volatile String applicationId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        applicationId = applicationCode;
        Log.i(NoFill.TAG, "MobileAds initialized (stand-in SDK, no ads are served)");
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAdStandIn();
    }
}
