package com.soldelio.ui.ads;

import com.google.android.gms.ads.AdView;

/**
 * State of the keyboard's floating AdMob banner. Fields are public so the banner window
 * (keyboard/FloatBannerWndMgr) can read the loaded view, and AdBannerAdListener sets the load state
 * and reads the stats keys.
 */
public class AdBannerMgr {
    /** 0 not started, 1 loading, 2 loaded, 3 failed. */
    public int loadState;
    public LoadListener loadListener;
    /** The banner view; shown only once loadState is 2. */
    public AdView adView;
    /** The ad unit the banner requests, used in the shown-ad report. */
    public String placement;
    String statsCategory;
    String statsName;

    public interface LoadListener {
        /** Called on the main thread when the banner has loaded. */
        void onLoaded();
    }
}
