/*
 * Loads one AdMob native ad, choosing at random between the app-install and content formats, and
 * acts as the stub's controller for binding and releasing that ad. load() posts a loading state
 * and queues the SDK request on the AD thread. The request carries one NativeAdStub shared by the
 * chosen format listener and by NativeAdListener. load() then records the request and starts the
 * timeout timer on the calling thread. The listeners write back into the package-private fields,
 * storing the ad in nativeAd and posting results to liveData while the timer is live; refresh()
 * destroys the ad and clears the timer so that late results are dropped.
 */
package com.soldelio.ads.loader.nativeads;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.MainThread;
import android.view.View;

import com.google.android.gms.ads.Correlator;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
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
import com.soldelio.network.StatefulResource;
import com.soldelio.thread.IMEThread;

import java.util.Random;

import javax.annotation.Nullable;

public class NativeAdmobLoader implements NativeAdsController, AdLoader {

    final static String logTag = "jdoe " + NativeAdmobLoader.class.getSimpleName();

    /**
     * These fields are package-private so the three listener classes can read and write them
     * directly.
     */
    AdsLoaderResultModel resultModel;
    String adUnitId;
    AdsUtils.AdsCountDownTimer timer;
    /**
     * Set only by a format listener on a timely load; it is null before that and after refresh().
     */
    NativeAd nativeAd;
    protected final MutableLiveData<StatefulResource<AdStub>> liveData = new MutableLiveData<>();
    private Context context;

    public NativeAdmobLoader(Context context, AdModel model) {
        // Only the application context is kept, so the loader holds no reference to a
        // shorter-lived context passed in.
        this.context = context.getApplicationContext();
        adUnitId = model.unitId;
        // The timer is created once here. refresh() nulls it, so load() must not follow refresh().
        timer = AdsUtils.createTimer(model.timeout, liveData);
    }


    @Nullable
    @MainThread
    @Override
    public final LiveData<StatefulResource<AdStub>> load() {
        // Observers see the loading state first; the later results arrive through the same
        // LiveData.
        liveData.postValue(StatefulResource.loadingWithData(null));
        IMEThread.post(IMEThread.ID.AD, new Runnable() {
            @Override
            public void run() {
                try {
                    if (SLog.isLoggable()) {
                        SLog.log("jdoe", "google ads id : " + adUnitId);
                    }
                    com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, adUnitId);
                    builder.withCorrelator(new Correlator());
                    // 每次请求随机只请求其中一种
                    boolean ads_first, ads_second;
                    // nextInt(100) yields 0 to 99, so t is 0 for the 50 even values and 1 for the
                    // 50 odd ones. For example, 37 gives 1, and only the content listener is
                    // registered, so each request asks for exactly one format.
                    int t = new Random().nextInt(100) % 2;
                    if (t == 0) {
                        ads_first = true;
                        ads_second = false;
                    } else {
                        ads_first = false;
                        ads_second = true;
                    }
                    // One stub is made per load and handed to both listeners registered below, so
                    // status changes from either land on the same object.
                    final AdStub stub = new NativeAdStub(AdsContants.ADS_SOURCE.ADMOB.name());
                    ((NativeAdStub) stub).controller = NativeAdmobLoader.this;
                    if (ads_first)
                        builder.forAppInstallAd(new AppInstallAdLoadedListener(NativeAdmobLoader.this, stub));
                    if (ads_second)
                        builder.forContentAd(new ContentAdLoadedListener(NativeAdmobLoader.this, stub));


                    // Video inside the native ad starts muted.
                    VideoOptions videoOptions = new VideoOptions.Builder()
                            .setStartMuted(true)
                            .build();

                    com.google.android.gms.ads.formats.NativeAdOptions adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                            .setVideoOptions(videoOptions)
                            .build();

                    builder.withNativeAdOptions(adOptions);

                    // NativeAdListener is attached as the ad-level listener, next to the format
                    // listener registered above, before build().
                    com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(new NativeAdListener(NativeAdmobLoader.this, stub)).build();

                    adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

                } catch (Throwable e) {
                    // Any throwable while building or starting the request becomes an error that
                    // carries no stub.
                    liveData.postValue(StatefulResource.errorWithData("error when build", null));
                }
            }
        }, "NativeAdmobLoader:load");

        // These run on the calling thread after queueing. Because the timer starts here and not on
        // the AD thread, the timeout also covers the time the queued request waits.
        resultModel = AdsUtils.createLoaderResult("admob", adUnitId);
        EngineStaticsManager.addAdsLoaderAction("admob", adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.REQUEST);
        timer.start();
        return liveData;
    }


    @MainThread
    @Override
    public final void bindView(View view) {
        // Does nothing until a format listener has stored an ad, or after refresh() has cleared
        // it.
        if (view == null || nativeAd == null) {
            return;
        }
        // The view must match the stored ad's format, because the cast throws ClassCastException
        // otherwise.
        if (nativeAd instanceof NativeAppInstallAd) {
            ((NativeAppInstallAdView) view).setNativeAd(nativeAd);
        } else if (nativeAd instanceof NativeContentAd)
            ((NativeContentAdView) view).setNativeAd(nativeAd);
        EngineStaticsManager.addAdsLoaderAction("admob", adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.SHOW);
    }

    @Override
    public final void refresh() {
        // destroy is called on whichever format was loaded, and then the reference is dropped so
        // bindView stops using it.
        if (nativeAd != null) {
            if (nativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) nativeAd).destroy();
            } else if (nativeAd instanceof NativeContentAd) {
                ((NativeContentAd) nativeAd).destroy();
            }
            nativeAd = null;
        }
        AdsUtils.cancelTimer(timer);
        // With timer null, all three listeners drop anything still in flight for this request.
        timer = null;
    }
}
