/*
 * Receives a loaded AdMob app-install native ad for NativeAdmobLoader and copies its headline,
 * body, call to action, icon and first image into the request's NativeAdStub. It then posts that
 * stub as the load's success. It works through the loader's package-private fields: the timer
 * decides whether the result still counts, nativeAd keeps the ad for bindView and refresh, and
 * resultModel and adUnitId feed the reporting.
 */
package com.soldelio.ads.loader.nativeads;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ads.utils.AdsUtils;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.network.StatefulResource;

import java.util.List;

class AppInstallAdLoadedListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    final NativeAdmobLoader loader;
    /**
     * Created by the loader once per load() and shared with that request's NativeAdListener, so
     * what is filled in here travels with every later status post.
     */
    final AdStub stub;

    AppInstallAdLoadedListener(NativeAdmobLoader loader, AdStub stub) {
        this.loader = loader;
        this.stub = stub;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        if (SLog.isLoggable()) {
            SLog.log(NativeAdmobLoader.logTag, "request admob installed ads loaded");
        }
        // A result after the timeout or refresh() is dropped without setting nativeAd, so
        // bindView and refresh ignore it.
        if (loader.timer == null || loader.timer.finished) {
            return;
        }
        AdsUtils.cancelTimer(loader.timer);

        // Stored before the stub is filled, so refresh() can destroy the ad and bindView can
        // attach it to an app-install view.
        loader.nativeAd = nativeAppInstallAd;

        NativeAdStub nativeStub = ((NativeAdStub) stub);
        NativeAppInstallAd ad = ((NativeAppInstallAd) loader.nativeAd);
        nativeStub.title = ad.getHeadline().toString();
        nativeStub.body = ad.getBody().toString();
        nativeStub.callToAction = ad.getCallToAction().toString();
        if (ad.getIcon() != null)
            nativeStub.icon = ad.getIcon().getUri();
        // type records which of the two formats filled the stub; bindView makes the matching
        // choice by checking nativeAd's class.
        nativeStub.type = NativeAdStub.AdsType.APP_INSTALL;

        List<NativeAd.Image> images = ad.getImages();
        // Only the first image is used; with an empty list, the cover fields keep whatever the
        // stub already held.
        if (images.size() > 0) {
            nativeStub.coverImage = images.get(0).getUri();
            nativeStub.coverDrawable = images.get(0).getDrawable();
        }

        ((NativeAdStub) stub).logDetails();
        // The status is set before the post, so observers see LOADED on the stub the success
        // carries.
        AdsUtils.postNativeStatus(stub, NativeAdStub.NativeStatus.LOADED);
        loader.liveData.postValue(StatefulResource.success(stub));
        AdsUtils.reportLoaderResult(loader.resultModel, "200");
        EngineStaticsManager.addAdsLoaderAction("admob", loader.adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.GET);
    }
}
