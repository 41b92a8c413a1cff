package com.soldelio.ui.ads;

/**
 * Fields are package-private so AdBannerAdListener can set the load state and read the stats keys.
 */
public class AdBannerMgr {
    int loadState;
    LoadListener loadListener;
    String statsCategory;
    String statsName;

    public interface LoadListener {
    }
}
