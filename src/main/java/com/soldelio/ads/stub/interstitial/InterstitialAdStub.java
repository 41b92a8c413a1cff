/*
 * Tracks an interstitial ad's status as LiveData and reaches its controller only through a weak
 * reference set by setController. Every controller call first resolves that reference through
 * getController. It does nothing when no controller was set, when the controller has been
 * collected, or after destroy has run. showAd asks the controller to show the ad, while show and
 * destroy both call close on it.
 */
package com.soldelio.ads.stub.interstitial;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.soldelio.ads.controller.InterstitialAdsController;
import com.soldelio.ads.stub.AdStub;

import java.lang.ref.WeakReference;

/**
 * InterstitialAdStub is an AdStub for observer the status of Interstitial Ads;
 * It has weak reference of the controller.
 */
public class InterstitialAdStub implements AdStub {

    public enum InterstitialStatus {
        NOTSTART,
        LOADED,
        FAILED,
        DISMISSED,
        CLICKED,
        DISPLAYED,
    }

    // weak reference to the ads controller
    private WeakReference<InterstitialAdsController> controllerRef;

    protected MutableLiveData<InterstitialStatus> status;
    public String adId;
    private String key;

    public InterstitialAdStub(String adId) {
        this.status = new MutableLiveData<>();
        this.adId = adId;
        this.key = adId + this;
    }

    /**
     * The stub does not keep the controller alive; something else must hold it, or it may be
     * collected and later calls become no-ops.
     */
    public final void setController(InterstitialAdsController controller) {
        this.controllerRef = new WeakReference<>(controller);
    }

    @Override
    public final String getAdId() {
        return adId;
    }

    @Override
    public final String getKey() {
        return key;
    }

    public final void setStatus(InterstitialStatus statusValue) {
        // postValue can be called from worker threads; observers get the value on the main thread,
        // and of several quick posts only the last is delivered.
        this.status.postValue(statusValue);
    }

    public final LiveData<InterstitialStatus> getStatus() {
        return status;
    }

    public final void showAd() {
        InterstitialAdsController controller = getController();
        if (controller != null) {
            controller.show();
        }
    }

    @Override
    public final Boolean isMultiItem() {
        return false;
    }

    @Override
    public final void show() {
        InterstitialAdsController controller = getController();
        if (controller != null) {
            controller.close();
        }

    }

    /** Releases the loader behind this stub; the stub cannot be shown afterwards. */
    public final void destroy() {
        InterstitialAdsController controller = getController();
        if (controller != null) {
            controller.close();
        }
        // Dropping the reference after close makes every later showAd, show or destroy a no-op.
        controllerRef = null;
    }

    @Nullable
    private InterstitialAdsController getController() {
        if (controllerRef != null) {
            return controllerRef.get();
        }
        return null;
    }
}
