/*
 * Ad stub with a SHOW/CLICKSTART/CLICKEND status enum whose show asks its private controller, when
 * present, to load an ad.
 */
package com.soldelio.ads.stub.simple;

import com.soldelio.ads.controller.SimpleAdsController;
import com.soldelio.ads.stub.AdStub;

public class SimpleAdStub implements AdStub {

    private SimpleAdsController controller;
    public enum Status {
        SHOW,
        CLICKSTART,
        CLICKEND,
    }


    private String adId;
    private String key;

    @Override
    public final String getAdId() {
        return adId;
    }

    @Override
    public final String getKey() {
        return key;
    }

    @Override
    public final Boolean isMultiItem() {
        return false;
    }

    @Override
    public final void show() {
        // A null controller makes show a no-op.
        if (controller != null) {
            controller.loadAd();
        }
    }
}
