/*
 * Loads one Facebook native ad and reports its progress through a LiveData of
 * StatefulResource<AdStub>. load posts a loading state. If the Facebook app package is installed,
 * it then builds the NativeAd on the AD thread with a listener and a countdown timer from the ad
 * model's timeout; if not, it posts an error at once. The listener fills a NativeAdStub on load,
 * posts an error on failure and re-posts the stub on click, while the shared adTimer decides
 * whether a load or error callback still counts. bindView attaches a view once an ad exists, and
 * refresh destroys the ad and clears the timer so later load and error callbacks are dropped.
 */
package com.soldelio.ads.loader.nativeads;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.MainThread;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.soldelio.ads.controller.NativeAdsController;
import com.soldelio.ads.loader.AdLoader;
import com.soldelio.ads.material.AdModel;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ads.utils.AdsUtils;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.pingbackmodels.AdsLoaderResultModel;
import com.soldelio.ime.IMEApplication;
import com.soldelio.network.StatefulResource;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.PMUtils;

public class NativeFBLoader implements NativeAdsController, AdLoader {

    static final String TAG = "mlinden " + NativeFBLoader.class.getSimpleName();
    /**
     * One LiveData per loader, returned by every load call, so observers of an earlier load also
     * see the states of later loads.
     */
    protected final MutableLiveData<StatefulResource<AdStub>> liveData = new MutableLiveData<>();
    NativeAd nativeAd;
    AdsLoaderResultModel loaderResult;
    Context context;
    String adUnitId;
    AdsUtils.AdsCountDownTimer adTimer;
    NativeAdStub nativeAdStub;

    /**
     * The application context is kept rather than the caller's, and adUnitId is copied from the
     * model here, so reassigning adModel.unitId later does not change the unit that is requested.
     */
    public NativeFBLoader(Context context, AdModel adModel) {
        this.context = context.getApplicationContext();
        this.adModel = adModel;
        this.adUnitId = adModel.unitId;
    }


    @MainThread
    @Override
    public final LiveData<StatefulResource<AdStub>> load() {
        // Loading is posted before the install check, so observers see loading first even when an
        // error follows immediately.
        liveData.postValue(StatefulResource.loadingWithData(null));
        if (PMUtils.isPackageInstalled(IMEApplication.getAppContext(), "com.facebook.katana")) {
            IMEThread.post(IMEThread.ID.AD, new Runnable() {
                @Override
                public void run() {
                    try {
                        // A new timer is made for each load inside the AD-thread task, replacing
                        // any earlier one; the listener's guards read this field.
                        adTimer = AdsUtils.createTimer(adModel.timeout, liveData);
                        Context context = NativeFBLoader.this.context;
                        nativeAd = new NativeAd(context, adUnitId);
                        nativeAd.setAdListener(new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                if (SLog.isDebug()) {
                                    SLog.i(TAG, "onError " + adError.getErrorMessage());
                                }
                                // adTimer is null after refresh and finished after a timeout; in
                                // either case the error is ignored and nothing is reported.
                                if (adTimer == null || adTimer.finished) {
                                    return;
                                }
                                AdsUtils.cancelTimer(adTimer);
                                // Ad error callback
                                liveData.postValue(StatefulResource.errorWithData("onError", null));
                                // The SDK's error message is recorded as the loader result, where
                                // a successful load records "200".
                                AdsUtils.reportLoaderResult(loaderResult, adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(final Ad ad) {
                                if (SLog.isDebug()) {
                                    SLog.i(TAG, "onAdLoaded");
                                }
                                 if (adTimer == null || adTimer.finished) {
                                    return;
                                }
                                // Only the ad created by this load fills the stub. Any other ad is
                                // dropped before the timer is cancelled.
                                if (ad != nativeAd) {
                                    return;
                                }
                                AdsUtils.cancelTimer(adTimer);


                                // A fresh stub is built for each accepted load, tagged with the
                                // FACEBOOK source name.
                                nativeAdStub = new NativeAdStub(AdsContants.ADS_SOURCE.FACEBOOK.name());
                                nativeAdStub.title = nativeAd.getAdTitle();
                                nativeAdStub.coverImage = Uri.parse(nativeAd.getAdCoverImage().getUrl());
                                nativeAdStub.icon = Uri.parse(nativeAd.getAdIcon().getUrl());
                                nativeAdStub.callToAction = nativeAd.getAdCallToAction();
                                nativeAdStub.body = nativeAd.getAdBody();
                                // logo
                                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                                nativeAdStub.view = (adChoicesView);
                                nativeAdStub.logDetails();
                                // The stub's controller points back here so its holder can call
                                // bindView and refresh through NativeAdsController.
                                nativeAdStub.controller = (NativeFBLoader.this);

                                // The LOADED status is set on the stub before it is posted, so
                                // observers read it together with the success state.
                                AdsUtils.postNativeStatus(nativeAdStub, NativeAdStub.NativeStatus.LOADED);
                                // Ad loaded callback
                                liveData.postValue(StatefulResource.success(nativeAdStub));

                                AdsUtils.reportLoaderResult(loaderResult, "200");
                                // GET is counted only after the timer and identity checks have
                                // passed, once per accepted load.
                                EngineStaticsManager.addAdsLoaderAction("facebook", adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.GET);
                            }

                            // Clicks are not guarded by the timer: the same stub is re-posted with
                            // OPENED status and a CLICK is counted.
                            @Override
                            public void onAdClicked(Ad ad) {
                                if (SLog.isDebug()) {
                                    SLog.i(TAG, "onAdClicked");
                                }
                                // Ad clicked callback
                                AdsUtils.postNativeStatus(nativeAdStub, NativeAdStub.NativeStatus.OPENED);
                                liveData.postValue(StatefulResource.success(nativeAdStub));
                                EngineStaticsManager.addAdsLoaderAction("facebook", adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.CLICK);
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });

                        nativeAd.loadAd();
                        adTimer.start();
                        if (SLog.isDebug()) {
                            SLog.d(TAG, "start load api ads.");
                        }
                    } catch (Exception e) {
                        // Any exception while creating the ad, attaching the listener or starting
                        // the timer posts the same error state as onError.
                        liveData.postValue(StatefulResource.errorWithData("onError", null));
                        e.printStackTrace();
                    }
                }
            }, "NativeFBLoader:load");
        } else {
            liveData.postValue(StatefulResource.errorWithData("onError", null));
        }
        // loaderResult is created on the calling thread after the task is queued, and the listener
        // reads it when callbacks arrive; REQUEST is counted even when the Facebook app is
        // missing.
        loaderResult = AdsUtils.createLoaderResult("facebook", adUnitId);
        EngineStaticsManager.addAdsLoaderAction("facebook", adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.REQUEST);
        return liveData;
    }

    @MainThread
    @Override
    public final void bindView(View view) {
        // Does nothing until load has created the ad; each bind counts one SHOW.
        if (nativeAd != null) {
            nativeAd.registerViewForInteraction(view);
            EngineStaticsManager.addAdsLoaderAction("facebook", adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.SHOW);
        }
    }

    @Override
    public final void refresh() {
        // After the ad is destroyed the timer is cancelled and set to null, so the guards in
        // onError and onAdLoaded drop any callback that still arrives.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        AdsUtils.cancelTimer(adTimer);
        adTimer = null;
    }

    /**
     * Holds the timeout used for each timer; it is set only in the constructor.
     */
    private AdModel adModel;
}
