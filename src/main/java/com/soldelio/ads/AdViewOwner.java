package com.soldelio.ads;

/**
 * Implemented by views that show ads supplied by an AdProvider.
 */
public interface AdViewOwner {

    void show2();

    void hide();

    void attachAdProvider(AdProvider provider);

    /** Shows the owner's ads again after a refresh of its page (the same as show2). */
    default void reload() {
        show2();
    }

    /** Alias of attachAdProvider used by the settings screen. */
    default void setAdProvider(AdProvider provider) {
        attachAdProvider(provider);
    }
}
