package com.soldelio.ads.stub.banner;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.view.View;

import com.soldelio.ads.controller.SimpleAdsController;
import com.soldelio.ads.stub.AdStub;

/**
 * Wraps a banner view with its ad id and exposes its status as LiveData for the UI to observe.
 * Status changes go through setStatus, and show asks the optional controller to load an ad.
 */
public class BannerAdStub implements AdStub{

    public enum BannerStatus {
        NOTSTART,
        LOADED,
        FAILED,
        DISMISSED,
        CLICKED,
    }

    public String adId;
    private String key;

    /**
     * controller references should be nullable
     */
    public SimpleAdsController controller;

    protected MutableLiveData<BannerStatus> status;
    public View view;

    public BannerAdStub(String adId, View view) {
        this.status = new MutableLiveData<>();

        this.adId = adId;
        // Same key rule as the other stubs: the adId followed by this object's default toString.
        this.key = adId + this;
        this.view = view;
        // postValue hands the value to the main thread, so observers see LOADED only after that
        // thread runs; if setStatus is called before then, only the later value is delivered.
        this.status.postValue(BannerStatus.LOADED);
    }

    public final void setStatus(BannerStatus statusValue) {
        this.status.postValue(statusValue);
    }

    public final LiveData<BannerStatus> getStatus() {
        return status;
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
        if (controller != null) {
            controller.loadAd();
        }
    }
}
