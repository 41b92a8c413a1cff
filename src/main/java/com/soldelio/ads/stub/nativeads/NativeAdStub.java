package com.soldelio.ads.stub.nativeads;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.soldelio.ads.controller.NativeAdsController;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.debug.SLog;

/**
 * NativeAdStub is an AdStub for Native Ads UI;
 * a registered view is bound to the native ads controller.
 */
public class NativeAdStub implements AdStub {

    public enum NativeStatus {
        NOTSTART,
        LOADED,
        LOAD_FAILED,
        OPENED,
        CLOSED,
    }

    public String adId;
    private String key;

    /**
     * controller references should be nullable
     */
    public NativeAdsController controller;

    /**
     * native use MutableLiveData to pass message to UI
     */
    protected MutableLiveData<NativeStatus> status;

    public AdsContants.ADS_POSITION position;
    public View view;

    public enum AdsType {
        CONTENT, APP_INSTALL,
    }

    public AdsType type;

    ////////////////////////////////////////
    // common properties of a native ad ////////////////////////////////////////
    /**
     * ad title
     */
    public String title;

    /**
     * ad body information
     */
    public String body;

    /**
     * ad icon address
     */
    public Uri icon;
    public Drawable iconDrawable;

    public String callToAction;

    /**
     * app store
     */
    public String store;

    /**
     * ad advertiser
     */
    public String advertiser;

    /**
     * ad star ranting
     */
    public String starRating;

    /**
     * ad cover image address
     */
    public Uri coverImage;
    public Drawable coverDrawable;

    public NativeAdStub(String adId) {
        this.status = new MutableLiveData<>();

        this.adId = adId;
        this.key = adId + this;
        // type defaults to CONTENT. Status has no value until setStatus is first called, so an
        // early observer sees nothing and getValue returns null.
        this.type = AdsType.CONTENT;
    }

    public final void setStatus(NativeStatus statusValue) {
        // postValue allows calls from worker threads. Of several quick posts, only the last
        // reaches observers.
        this.status.postValue(statusValue);
    }

    public final LiveData<NativeStatus> getStatus() {
        return status;
    }

    /**
     * The view goes to the controller's bindView and is not stored in the view field. Without a
     * controller the call is ignored.
     */
    public final void registerView(View view) {
        if (this.controller != null) {
            controller.bindView(view);
        }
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
        // With no controller set, show does nothing.
        if (controller != null) {
            controller.refresh();
        }
    }

    /** Releases the network's ad behind this stub; the stub is not shown again. */
    public final void destroy() {
        if (controller != null) {
            controller.refresh();
            controller = null;
        }
    }

    /**
     * Runs only when debug logging is enabled. It prints the ad id and a subset of the fields.
     */
    public final void logDetails() {
        if (SLog.isDebugEnabled()) {
            SLog.log("AdsTrace", "get ads from " + adId);
            SLog.log("AdsTrace", "==> title: " + title);
            SLog.log("AdsTrace", "==> mIcon: " + icon);
            SLog.log("AdsTrace", "==> mBody: " + body);
            SLog.log("AdsTrace", "==> mCoverImage: " + coverImage);
            SLog.log("AdsTrace", "==> mCoverDrawable: " + coverDrawable);
        }
    }
}
