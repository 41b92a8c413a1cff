/*
 * Collects list ad items for one ad id and forwards keyword requests to an optional controller. It
 * reports multiple items, and its show does nothing.
 */
package com.soldelio.ads.stub.nativeads;

import android.arch.lifecycle.MutableLiveData;

import com.soldelio.ads.controller.ListAdsController;
import com.soldelio.ads.material.ListAdsItem;
import com.soldelio.ads.stub.AdStub;

import java.util.ArrayList;

public class ListAdStub implements AdStub {

    private String adId;
    private String key;

    /**
     * controller is strong reference, it may be null
     */
    public ListAdsController controller;

    /**
     * this stub observer the status for ListAdStub
     */
    protected MutableLiveData<NativeStatus> status;

    public enum NativeStatus {
        NOTSTART,
        LOADED,
        LOAD_FAILED,
        OPENED,
        CLOSED,
    }

    public ArrayList<ListAdsItem> items;

    public ListAdStub(String adId) {
        // Created eagerly so addItem never sees null; items is public, so callers can read or
        // replace it directly.
        this.items = new ArrayList<>();
        this.status = new MutableLiveData<>();

        this.adId = adId;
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

    public final void addItem(ListAdsItem item) {
        // There is no duplicate or null check, so the same item added twice appears twice.
        items.add(item);
    }

    /** Asks the controller for the ads of a newly typed keyword. */
    public final void requestKeyword(String keyword) {
        // Without a controller the keyword is dropped silently.
        if (controller != null) {
            controller.loadAds(keyword);
        }
    }

    public final void notifyError(String errorInfo) {
        if (controller != null) {
            controller.loadAds(errorInfo);
        }
    }

    @Override
    public final Boolean isMultiItem() {
        return true;
    }

    @Override
    public final void show() {
        // no-op
    }

}
