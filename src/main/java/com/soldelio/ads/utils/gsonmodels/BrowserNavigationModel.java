package com.soldelio.ads.utils.gsonmodels;

/**
 * One navigation entry of the explorer's search answer (ExNavApi.search), read by gson: the
 * shown title, the link it opens and its icon URL.
 */
public class BrowserNavigationModel {
    public String title;
    public String url;
    public String icon;

    @Override
    public String toString() {
        return "BrowserNavigationModel{" + title + ", " + url + "}";
    }
}
