package com.soldelio.ads.stub;

/**
 * Ads Stub is defined the common interface for different types of ads.
 * AdStub stores status and expose these to UI. UI can use Observer model to watch the status of AdStub
 */
public interface AdStub {

    /**
     * @return true if this ad holds multiple items
     */
    Boolean isMultiItem();


    /**
     * Show current AdStub
     * the implementation differs per stub type and may be a no-op.
     */
    void show();

    /**
     * @return the ads id of current stub
     */
    String getAdId();

    /**
     * @return the identity for current ad
     */
    String getKey();
}
