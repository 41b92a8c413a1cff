// Stand-in for the Google Mobile Ads SDK (play-services-ads 17.x, Google Maven only, not served here):
// not an SDK class: the one place the stand-ins report "no ad" the way the SDK does, on the main
// thread and after the call that asked for the ad has returned.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class NoFill {
    public static final String TAG = "Ads";

    private NoFill() {
    }

    /** Posts onAdFailedToLoad(ERROR_CODE_NO_FILL) to listener on the main thread. */
    public static void report(final AdListener listener, String what) {
        Log.i(TAG, what + ": no ad (stand-in SDK), error " + AdRequest.ERROR_CODE_NO_FILL);
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
