package com.soldelio.ui;

/**
 * The native ad slot of the legacy theme page (ThemeFragment). adStatus is 0 idle, 1 loading, 2
 * loaded, 3 failed; the page adds its ad divider row only at 2. No ad network is wired to this
 * slot, so it stays idle and the page shows no divider.
 */
public class AdMobMgr {

    public int adStatus;

    /** The loaded ad's view, set with adStatus 2; the divider row holds it. */
    public android.view.View adView;

    /** Told when an ad arrives after the page was built. */
    public LoadListener loadListener;

    public interface LoadListener {
        void onAdLoaded();
    }
}
