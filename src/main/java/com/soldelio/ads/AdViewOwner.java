package com.soldelio.ads;

/**
 * Implemented by views that show ads supplied by an AdProvider.
 */
public interface AdViewOwner {

    void showAds();

    void hide();

    void attachAdProvider(AdProvider provider);

    /** Shows the owner's ads again after a refresh of its page (the same as showAds). */
    default void reload() {
        showAds();
    }

    /** Alias of attachAdProvider used by the settings screen. */
    default void setAdProvider(AdProvider provider) {
        attachAdProvider(provider);
    }
}
