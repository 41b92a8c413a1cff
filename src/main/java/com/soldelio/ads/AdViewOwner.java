package com.soldelio.ads;

/**
 * Implemented by views that show ads supplied by an AdProvider.
 */
public interface AdViewOwner {

    void show2();

    void hide();

    void attachAdProvider(AdProvider provider);
}
