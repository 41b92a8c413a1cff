/*
 * Wraps a Facebook Audience Network interstitial behind the same load, show and close interface,
 * doing the SDK work on the AD thread. load() queues the work of creating the ad, attaching the
 * listener, creating the timer and starting the request. On the calling thread, load() itself
 * builds the result model, records REQUEST and returns the shared LiveData straight away. The
 * listener posts a success with a new InterstitialAdStub, or an error, only while the timer is
 * live; display, click and dismiss events re-post the stub with a new status. The ad and timer
 * fields are volatile because they are written on the AD thread and read from other threads.
 */
package com.soldelio.ads.loader.interstitial;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.MainThread;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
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
import com.soldelio.thread.IMEThread;

import java.lang.ref.WeakReference;

public class IntersFBLoader implements InterstitialAdsController, AdLoader {
    protected final MutableLiveData<StatefulResource<AdStub>> liveData = new MutableLiveData<>();
    private AdModel model;
    private WeakReference<Activity> activityRef;
    private AdStub stub;
    /**
     * The AD thread writes this, and the listener's load and error callbacks read it as their
     * guard.
     */
    private volatile AdsUtils.AdsCountDownTimer timer;
    /**
     * Written on the AD thread in load() and read by show() on the main thread.
     */
    private volatile InterstitialAd interstitialAd;
    private Context context;
    private final String adUnitId;
    private static final String logTag = "jdoe " + IntersFBLoader.class.getSimpleName();

    @MainThread
    public IntersFBLoader(Context context, AdModel model, Object activity) {
        this.context = context;
        this.model = model;
        activityRef = new WeakReference<>((Activity) activity);
        adUnitId = model.unitId;
    }

    @Override
    @MainThread
    public final LiveData<StatefulResource<AdStub>> load() {
        // The ad, listener and timer are created on the AD thread. load() returns before they
        // exist, so show() and close() may still see null and guard for it.
        IMEThread.post(IMEThread.ID.AD, new Runnable() {
            @Override
            public void run() {
                // A new ad object is built, and the field replaced, on every load() call.
                interstitialAd = new InterstitialAd(context, adUnitId);
                // The listener is set before the request starts. show() uses it to report its
                // not-loaded error.
                interstitialAd.setAdListener(listener);
                // Like the ad, the timer is replaced on each load. It is built before loadAd so
                // that the listener's null check already sees it once the request is out.
                timer = AdsUtils.createTimer(model.timeout, liveData);
                if (SLog.isLoggable()) {
                    SLog.log(logTag, "[interstitial ads id][fb][id:" + adUnitId + "]");
                }
                interstitialAd.loadAd();
                // The timer starts only after the request is issued, so the timeout is measured
                // from that point on the AD thread, not from the load() call.
                timer.start();
            }
        }, "IntersFBLoader:load");

        // Built on the calling thread right after the AD-thread work is queued; the listener's
        // error and load callbacks complete it.
        resultModel = AdsUtils.createLoaderResult("facebook", adUnitId);
        EngineStaticsManager.addAdsLoaderAction("facebook", adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.REQUEST);
        return liveData;
    }

    private AdsLoaderResultModel resultModel;

    @Override
    @MainThread
    public final void show() {
        if (interstitialAd != null) {
            // The field is read once into a local, so the check and the call below use the same
            // object even if a later load replaces the field on the AD thread.
            InterstitialAd ad = interstitialAd;
            // not loaded yet: report an error to the listener, otherwise show it
            if (!ad.isAdLoaded()) {
                if (listener != null) {
                    // This routes through the listener's onError, which posts "fail" and reports
                    // the error unless the load has already finished.
                    listener.onError(ad, AdError.INTERNAL_ERROR);
                }
            } else {
                ad.show();
            }
            // SHOW is recorded whenever an ad object exists, including the not-loaded branch that
            // only reported an error.
            EngineStaticsManager.addAdsLoaderAction("facebook", adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.SHOW);
        }
    }

    @Override
    @MainThread
    public final void close() {
        // Destroying the ad and resetting the timer are queued on the AD thread, the same thread
        // that created them in load().
        IMEThread.post(IMEThread.ID.AD, new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null)
                    interstitialAd.destroy();
                AdsUtils.cancelTimer(timer);
                // With timer null, both load callbacks return early for any result still pending.
                timer = null;
            }
        }, "IntersFBLoader:close");
    }

    InterstitialAdListener listener = new InterstitialAdListener() {

        @Override
        public void onError(final Ad ad, AdError error) {
            if (SLog.isLoggable()) {
                SLog.log(logTag, "Inters ads load failed: " + error.getErrorMessage());
            }
            // Besides the timeout and close() cases, an error is ignored once a stub exists. After
            // a successful load, neither the not-loaded error from show() nor any SDK error can
            // post a failure.
            if (timer == null || timer.finished || stub != null) {
                return;
            }
            AdsUtils.cancelTimer(timer);
            liveData.postValue(StatefulResource.errorWithData("fail", null));
            // The SDK's error message text is what gets reported as the result code.
            AdsUtils.reportLoaderResult(resultModel, error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (SLog.isLoggable()) {
                SLog.log(logTag, "Inters ads loaded");
            }
            // A load after the timeout or after close() is dropped, the same rule as in the
            // AdMob loader.
            if (timer == null || timer.finished) {
                return;
            }
            AdsUtils.cancelTimer(timer);
            // The stub is never reset, so once it is set here, onError returns early for the rest
            // of this loader's life.
            stub = new InterstitialAdStub("facebook");
            ((InterstitialAdStub) stub).setController(IntersFBLoader.this);

            AdsUtils.postInterstitialStatus(stub, InterstitialAdStub.InterstitialStatus.LOADED);
            liveData.postValue(StatefulResource.success(stub));
            AdsUtils.reportLoaderResult(resultModel, "200");
            EngineStaticsManager.addAdsLoaderAction("facebook", adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.GET);
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (SLog.isLoggable()) {
                SLog.log(logTag, "Inters ads clicked");
            }
            // Click, display and dismiss events are not guarded by the timer, and each re-posts
            // the one stub with its new status.
            AdsUtils.postInterstitialStatus(stub, InterstitialAdStub.InterstitialStatus.CLICKED);
            liveData.postValue(StatefulResource.success(stub));
            EngineStaticsManager.addAdsLoaderAction("facebook", adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.CLICK);
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            if (SLog.isLoggable()) {
                SLog.log(logTag, "Inters ads displayed");
            }
            // Display is only a status change here; the SHOW action was already recorded in
            // show().
            AdsUtils.postInterstitialStatus(stub, InterstitialAdStub.InterstitialStatus.DISPLAYED);
            liveData.postValue(StatefulResource.success(stub));
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if (SLog.isLoggable()) {
                SLog.log(logTag, "Inters ads dismissed");
            }
            AdsUtils.postInterstitialStatus(stub, InterstitialAdStub.InterstitialStatus.DISMISSED);
            liveData.postValue(StatefulResource.success(stub));
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Impressions are only logged; nothing is posted or recorded.
            if (SLog.isLoggable()) {
                SLog.log(logTag, "Inters ads logging impression");
            }
        }
    };
}
