/*
 * Wraps an AdMob interstitial so that one object loads the ad and, once it is loaded, becomes the
 * stub's controller for showing and closing it. The constructor builds the ad, its request builder
 * and a timeout timer. load() starts the request and the timer and returns the LiveData that the
 * listener feeds. The listener's load callbacks act only while the timer is present and
 * unfinished; they cancel it and post either a success carrying a new InterstitialAdStub or an
 * error. Later click and dismiss events re-post that stub with a new status.
 */
package com.soldelio.ads.loader.interstitial;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.MainThread;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.soldelio.ads.controller.InterstitialAdsController;
import com.soldelio.ads.loader.AdLoader;
import com.soldelio.ads.material.AdModel;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.interstitial.InterstitialAdStub;
import com.soldelio.ads.utils.AdsUtils;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.pingbackmodels.AdsLoaderResultModel;
import com.soldelio.network.StatefulResource;

import java.lang.ref.WeakReference;

/**
 * 封装Admob插全屏广告的
 * loader 和 controller 合一实现
 */
public class IntersAdmobLoader implements InterstitialAdsController, AdLoader {

    private static final String logTag = "jdoe " + IntersAdmobLoader.class.getSimpleName();
    /**
     * This is the one channel for every outcome: load success or error, and later click and
     * dismiss events. The timer is handed the same object, and every post here uses postValue, so
     * callbacks off the main thread can use it too.
     */
    protected final MutableLiveData<StatefulResource<AdStub>> liveData = new MutableLiveData<>();
    private AdRequest.Builder requestBuilder;
    private Context context;
    private AdModel model;
    private WeakReference<Activity> activityRef;
    private AdsUtils.AdsCountDownTimer timer;
    private final String adUnitId;
    /**
     * Set in onAdLoaded on a timely load and reused by the later status callbacks, which re-post
     * whatever it holds.
     */
    private AdStub stub;
    private InterstitialAd interstitialAd;
    /**
     * Created in load(). Each load callback completes it with a code: "200" on success, or the
     * AdMob error code as a decimal string, so an error code of 3 becomes "3".
     */
    private AdsLoaderResultModel resultModel;


    /**
     * The activity argument must be an Activity or null, or the cast throws ClassCastException.
     * The timer is built only here, so load() has to come before close(), which clears it.
     */
    @MainThread
    public IntersAdmobLoader(Context context, AdModel model, Object activity) {
        this.context = context;
        this.model = model;
        activityRef = new WeakReference<>((Activity) activity);
        adUnitId = model.unitId;
        // The ad is bound to the unit id once, and the listener is attached here, before any load
        // can start.
        interstitialAd = new InterstitialAd(this.context);
        interstitialAd.setAdUnitId(adUnitId);
        requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        interstitialAd.setAdListener(adListener);
        // The timer receives model.timeout and the same liveData the listener posts to.
        timer = AdsUtils.createTimer(this.model.timeout, liveData);
    }

    @Override
    @MainThread
    public final void show() {

        // Only a null ad is guarded here; the SHOW action is recorded whenever the ad object
        // exists.
        if (interstitialAd != null) {
            interstitialAd.show();
            EngineStaticsManager.addAdsLoaderAction("admob", adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.SHOW);
        }
    }

    @Override
    @MainThread
    public final void close() {
        // Once timer is null, both load callbacks return early, so a result still in flight after
        // close() is dropped.
        AdsUtils.cancelTimer(timer);
        timer = null;
    }

    @Override
    @MainThread
    public final LiveData<StatefulResource<AdStub>> load() {


        // Each call builds a fresh request from the same builder, and every call returns the same
        // LiveData instance.
        interstitialAd.loadAd(requestBuilder.build());
        resultModel = AdsUtils.createLoaderResult("admob", adUnitId);
        EngineStaticsManager.addAdsLoaderAction("admob", adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.REQUEST);
        // Starting the timer arms the guard in the load callbacks: once it has finished, their
        // timer.finished check discards a late AdMob result.
        timer.start();
        return liveData;
    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            if (SLog.isLoggable()) {
                SLog.log(logTag, "Inters ads loaded");
            }
            // A result that arrives after the timeout fired or after close() is dropped, so no
            // success follows a timeout.
            if (timer == null || timer.finished) {
                return;
            }
            // The timer is cancelled before anything is posted, so this success is the load's one
            // outcome.
            AdsUtils.cancelTimer(timer);
            // The stub gets this loader as its controller, which is how callers later reach show()
            // and close().
            stub = new InterstitialAdStub("admob");
            ((InterstitialAdStub) stub).setController(IntersAdmobLoader.this);

            AdsUtils.postInterstitialStatus(stub, InterstitialAdStub.InterstitialStatus.LOADED);
            liveData.postValue(StatefulResource.success(stub));
            AdsUtils.reportLoaderResult(resultModel, "200");

            EngineStaticsManager.addAdsLoaderAction("admob", adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.GET);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (SLog.isLoggable()) {
                SLog.log(logTag, "Inters ads load failed: " + errorCode);
            }
            // A failure that arrives after the timeout fired or after close() is dropped, so no
            // second error follows a timeout.
            if (timer == null || timer.finished) {
                return;
            }
            AdsUtils.cancelTimer(timer);
            // The error carries no stub because none has been built yet.
            liveData.postValue(StatefulResource.errorWithData("fail", null));
            AdsUtils.reportLoaderResult(resultModel, String.valueOf(errorCode));
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Re-posts the same stub marked DISMISSED, so observers can tell this post from the
            // load success only by the stub's status.
            AdsUtils.postInterstitialStatus(stub, InterstitialAdStub.InterstitialStatus.DISMISSED);
            liveData.postValue(StatefulResource.success(stub));
        }

        @Override
        public void onAdClicked() {

            if (SLog.isLoggable()) {
                SLog.log(logTag, "Inters ads displayed");
            }
            // A click marks the stub CLICKED, re-posts it and records a CLICK action; the timer is
            // not checked here.
            AdsUtils.postInterstitialStatus(stub, InterstitialAdStub.InterstitialStatus.CLICKED);
            liveData.postValue(StatefulResource.success(stub));
            EngineStaticsManager.addAdsLoaderAction("admob", adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.CLICK);

        }
    };
}
