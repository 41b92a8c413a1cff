/*
 * Holds a list of Baidu input data for one ad id and forwards keyword requests to an optional
 * controller. It reports multiple items, and its show does nothing.
 */
package com.soldelio.ads.stub.nativeads;

import android.arch.lifecycle.MutableLiveData;

import com.duapps.ad.input.DuInputData;
import com.soldelio.ads.controller.ListAdsController;
import com.soldelio.ads.stub.AdStub;

import java.util.List;

/**
 * BaiduDataAdStub is an AdStub for baidu data ads.
 */
public class BaiduDataAdStub implements AdStub {

    private String adId;
    private String key;

    /**
     * controller is strong reference, it may be null
     */
    public ListAdsController controller;

    protected MutableLiveData<NativeStatus> status;

    /**
     * Public and not filled here; it stays null until a caller assigns it.
     */
    public List<DuInputData> inputData;

    public enum NativeStatus {
        NOTSTART,
        LOADED,
        LOAD_FAILED,
        OPENED,
        CLOSED,
    }

    public BaiduDataAdStub(String adId) {
        this.status = new MutableLiveData<>();

        this.adId = adId;
        // The key is the adId plus this object's default toString, so stubs with the same id
        // usually still differ.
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

    /** Asks the controller for the ads of a newly typed keyword. */
    public final void requestKeyword(String keyword) {
        // With a null controller the request is dropped with no error or status change.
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
