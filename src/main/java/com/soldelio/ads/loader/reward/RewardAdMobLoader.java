/*
 * Loads and plays an AdMob rewarded video and mirrors each SDK event into a LiveData of
 * StatefulResource<AdStub>. The constructor gets the rewarded video instance for the application
 * context, attaches the listener and builds the timeout timer; load posts a loading state,
 * requests the ad and starts that timer. On load the listener creates a RewardAdStub with a weak
 * reference back to this loader, then re-posts that stub with a new RewardStatus on open, start,
 * reward, leave and close. show plays the ad once the SDK reports it loaded, and onRewardEarned
 * ends the loader by destroying the ad and clearing the context, timer and stub.
 */
package com.soldelio.ads.loader.reward;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.soldelio.ads.controller.RewardAdsController;
import com.soldelio.ads.loader.AdLoader;
import com.soldelio.ads.material.AdModel;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.reward.RewardAdStub;
import com.soldelio.ads.utils.AdsUtils;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.pingbackmodels.AdsLoaderResultModel;
import com.soldelio.network.StatefulResource;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

public class RewardAdMobLoader implements RewardAdsController, AdLoader {
    private static final String TAG = "mlinden " + RewardAdMobLoader.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; it is set true on a load and cleared by load,
     * close, leaving the app and onRewardEarned.
     */
    private static boolean videoReady = false;
    protected final MutableLiveData<StatefulResource<AdStub>> liveData = new MutableLiveData<>();
    private AdModel adModel;
    private RewardedVideoAd rewardedVideoAd;
    private AdsLoaderResultModel loaderResult;
    private AdsUtils.AdsCountDownTimer adTimer;
    private Context context;
    private AdStub adStub;
    /**
     * The listener is created as a field initialiser, so it exists before the constructor
     * registers it with the SDK.
     */
    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            if (SLog.isDebug()) {
                SLog.i(TAG, "admob@" + "onRewardedVideoAdLoaded");
            }
            // The timer is null after onRewardEarned and finished after a timeout, and either case
            // drops the load without a stub.
            if (adTimer == null || adTimer.finished) {
                return;
            }
            AdsUtils.cancelTimer(adTimer);

            videoReady = true;
            // The weak reference lets the stub reach show and onRewardEarned without keeping the
            // loader alive.
            adStub = new RewardAdStub("admob");
            ((RewardAdStub) adStub).controllerRef = (new WeakReference<>(RewardAdMobLoader.this));
            liveData.postValue(StatefulResource.success(adStub));
            AdsUtils.reportLoaderResult(loaderResult, "200");
            EngineStaticsManager.addAdsLoaderAction("admob", adModel.unitId, EngineStaticsManager.ADS_ACTION_FOR_PB.GET);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            if (SLog.isDebug()) {
                SLog.i(TAG, "admob@" + "onRewardedVideoAdOpened");
            }
            // Opening the video is counted as a CLICK, and its start below is counted as a SHOW.
            AdsUtils.postRewardStatus(adStub, RewardAdStub.RewardStatus.VideoAdOpened);
            liveData.postValue(StatefulResource.success(adStub));
            EngineStaticsManager.addAdsLoaderAction("admob", adModel.unitId, EngineStaticsManager.ADS_ACTION_FOR_PB.CLICK);
        }

        @Override
        public void onRewardedVideoStarted() {
            if (SLog.isDebug()) {
                SLog.i(TAG, "admob@" + "onRewardedVideoStarted");
            }
            AdsUtils.postRewardStatus(adStub, RewardAdStub.RewardStatus.VideoAdStarted);
            liveData.postValue(StatefulResource.success(adStub));
            EngineStaticsManager.addAdsLoaderAction("admob", adModel.unitId, EngineStaticsManager.ADS_ACTION_FOR_PB.SHOW);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (SLog.isDebug()) {
                SLog.i(TAG, "admob@" + "onRewardedVideoAdClosed >> activity is null ? " + (context == null));
            }
            // context is null only after onRewardEarned, so a close after that posts nothing and
            // leaves videoReady as it was.
            if (context == null)
                return;

            videoReady = false;
            AdsUtils.postRewardStatus(adStub, RewardAdStub.RewardStatus.VideoAdClosed);
            liveData.postValue(StatefulResource.success(adStub));
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            if (SLog.isDebug()) {
                SLog.i(TAG, "admob@" + "onRewarded");
            }
            AdsUtils.postRewardStatus(adStub, RewardAdStub.RewardStatus.VideoAdRewarded);
            liveData.postValue(StatefulResource.success(adStub));
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            // Leaving the app clears videoReady and posts the status without the context check
            // that close uses.
            videoReady = false;
            AdsUtils.postRewardStatus(adStub, RewardAdStub.RewardStatus.VideoAdLefted);
            liveData.postValue(StatefulResource.success(adStub));
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            if (SLog.isDebug()) {
                SLog.i(TAG, "admob@" + "onRewardedVideoAdFailedToLoad:" + errorCode);
            }
            // Dropped after a timeout or after onRewardEarned, the same rule as a load.
            if (adTimer == null || adTimer.finished) {
                return;
            }
            AdsUtils.cancelTimer(adTimer);

            liveData.postValue(StatefulResource.errorWithData("fail", null));
            // The numeric SDK error code is recorded as text in the loader result.
            AdsUtils.reportLoaderResult(loaderResult, String.valueOf(errorCode));
        }

        @Override
        public void onRewardedVideoCompleted() {

        }

    };


    public RewardAdMobLoader(Context context, AdModel adModel) {
        this.adModel = adModel;
        this.context = context.getApplicationContext();
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.context);
        rewardedVideoAd.setRewardedVideoAdListener(listener);
        // The timer is built once here and started by each load; onRewardEarned sets it to null.
        adTimer = AdsUtils.createTimer(adModel.timeout, liveData);
    }


    @Nullable
    @Override
    public final LiveData<StatefulResource<AdStub>> load() {
        liveData.postValue(StatefulResource.loadingWithData(null));
        boolean isLoaded = false;

        videoReady = false;
        if (rewardedVideoAd != null) {
            isLoaded = rewardedVideoAd.isLoaded() && videoReady;
        }
        if (SLog.isDebug()) {
            SLog.i(TAG, "loadRewardedVideoAd isLoaded:" + isLoaded + "  admodel:" + adModel.name + " timeout:" + adModel.timeout);
        }
        if (!isLoaded) {
            // 加载广告
            String id;
            // A null unit id falls back to the fixed default id below.
            if (adModel.unitId == null) {
                // default ad unit
                id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
            } else
                id = adModel.unitId;

            Bundle bundles = new Bundle();
            // The flag reaches the AdMob adapter through the request's network extras bundle.
            bundles.putBoolean("_noRefresh", true);
            try {
                rewardedVideoAd.loadAd(id,
                        new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, bundles)
                                .build());
                // The timer starts only after loadAd returns without throwing.
                adTimer.start();
            } catch (Throwable e) {
                e.printStackTrace();
                // On a throw the timer is cancelled directly and an error is posted, but no loader
                // result is recorded on this path.
                adTimer.cancel();
                // Ad error callback
                liveData.postValue(StatefulResource.errorWithData("fail", null));
            }
        }
        // REQUEST is counted and loaderResult is created on every call, including when loadAd
        // threw.
        loaderResult = AdsUtils.createLoaderResult("admob", adModel.unitId);
        EngineStaticsManager.addAdsLoaderAction("admob", adModel.unitId, EngineStaticsManager.ADS_ACTION_FOR_PB.REQUEST);
        return liveData;
    }

    /**
     * 播放视频广告
     */
    @Override
    public final void show() {
        // Checks only the SDK's isLoaded, not videoReady, before playing.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public final void onRewardEarned() {
        // Clearing the timer makes the listener's guards drop any later load or failure callback.
        if (adTimer != null) {
            AdsUtils.cancelTimer(adTimer);
            adTimer = null;
        }
        // The Destoryed status is posted with the current stub before the stub is cleared below.
        AdsUtils.postRewardStatus(adStub, RewardAdStub.RewardStatus.Destoryed);
        liveData.postValue(StatefulResource.success(adStub));
        // The ad is destroyed at most once, since context and rewardedVideoAd are set to null
        // afterwards; a second call only posts the status again with a null stub.
        if (context != null && rewardedVideoAd != null) {
            rewardedVideoAd.destroy(context);
            context = null;
            rewardedVideoAd = null;
        }
        videoReady = false;
        adStub = null;
    }


}
