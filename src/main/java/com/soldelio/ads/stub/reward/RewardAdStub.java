/*
 * Tracks a rewarded ad's status as LiveData and reaches its controller through a public weak
 * reference that callers assign directly. getController resolves that reference and returns null
 * when it is unset or the controller has been collected. show calls onRewardEarned only when a
 * controller remains.
 */
package com.soldelio.ads.stub.reward;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.soldelio.ads.controller.RewardAdsController;
import com.soldelio.ads.stub.AdStub;

import java.lang.ref.WeakReference;

/**
 * RewardAdStub is an AdStub for observer the status of Reward Ads;
 * It has weak reference of the controller.
 */
public class RewardAdStub implements AdStub {

    public enum RewardStatus {
        NOTSTART,
        LOAD_FAILED,
        VideoAdOpened,
        VideoAdStarted,
        VideoAdLoaded,
        VideoAdClosed,
        VideoAdLefted,
        VideoAdRewarded,
        Destoryed,
    }

    protected MutableLiveData<RewardStatus> status;

    private String adId;
    private String key;

    // weak reference to the ads controller
    public WeakReference<RewardAdsController> controllerRef;

    public RewardAdStub(String adId) {
        this.status = new MutableLiveData<>();

        this.adId = adId;
        this.key = adId + this;
    }

    public final void setStatus(RewardStatus statusValue) {
        // postValue lets worker threads report progress; when several values are posted quickly,
        // the main thread delivers only the latest.
        this.status.postValue(statusValue);
    }

    public final LiveData<RewardStatus> getStatus() {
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
        RewardAdsController controller = getController();
        if (controller != null) {
            controller.onRewardEarned();
        }
    }

    @Nullable
    public final RewardAdsController getController() {
        if (controllerRef != null) {
            return controllerRef.get();
        }
        return null;
    }

}
