// Stand-in for Facebook Audience Network (com.facebook.ads, the 4.x API the code was written for; the
// served audience-network-sdk would request ads from Facebook, which runs and tests must not do):
// not an SDK class: reports "no ad" the way the SDK does, onError(ad, AdError.NO_FILL) on the main
// thread after loadAd has returned.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class NoFill {
    private NoFill() {
    }

    static void report(final Ad ad, final AdListener listener) {
        Log.i("FBAudienceNetwork", "placement " + ad.getPlacementId() + ": no ad (stand-in SDK)");
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
