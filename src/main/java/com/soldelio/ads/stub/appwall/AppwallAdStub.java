/*
 * Holds an appwall ad's id and a per-instance key; show does nothing and nothing here reads the
 * public controller field.
 */
package com.soldelio.ads.stub.appwall;

import com.soldelio.ads.controller.AppwallAdsController;
import com.soldelio.ads.stub.AdStub;

public class AppwallAdStub implements AdStub{

    private String adId;
    private String key;

    /**
     * controller is strong reference, it may be null
     */
    public AppwallAdsController controller;


    public AppwallAdStub(String adId) {
        this.adId = adId;
        // Appends this.toString(), which is the class name, "@" and the hex identity hash, so two
        // stubs sharing an adId usually get distinct keys.
        this.key = adId + this;
    }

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
        // no-op
    }

}
