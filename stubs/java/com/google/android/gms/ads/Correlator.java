// Stand-in for the Google Mobile Ads SDK (play-services-ads 17.x, Google Maven only, not served here):
// com.google.android.gms.ads.Correlator (groups requests of one page view).
package com.google.android.gms.ads;

public final class Correlator {
    public Correlator() {
    }

    public void reset() {
    }
}
