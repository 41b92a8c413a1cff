/*
 * Handles the content-format branch of NativeAdmobLoader's request. When AdMob delivers a content
 * ad, the listener checks the loader's timer, stores the ad on the loader, and copies its text,
 * advertiser, logo and first image into the request's NativeAdStub before posting that stub as a
 * success. It shares the loader's state the same way the app-install listener does; only the
 * fields it reads from the ad differ.
 */
package com.soldelio.ads.loader.nativeads;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ads.utils.AdsUtils;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.network.StatefulResource;

import java.util.List;

class ContentAdLoadedListener implements NativeContentAd.OnContentAdLoadedListener {
    final NativeAdmobLoader loader;
    final AdStub stub;

    ContentAdLoadedListener(NativeAdmobLoader loader, AdStub stub) {
        this.loader = loader;
        this.stub = stub;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        if (SLog.isLoggable()) {
            SLog.log(NativeAdmobLoader.logTag, "request admob content ads loaded");
        }
        // A result after the timeout or refresh() is dropped, and nativeAd stays unset for
        // bindView and refresh.
        if (loader.timer == null || loader.timer.finished) {
            return;
        }
        AdsUtils.cancelTimer(loader.timer);
        // Kept on the loader so bindView can attach it to a NativeContentAdView and refresh() can
        // destroy it.
        loader.nativeAd = nativeContentAd;

        NativeAdStub nativeStub = ((NativeAdStub) stub);
        NativeContentAd ad = ((NativeContentAd) loader.nativeAd);
        nativeStub.title = ad.getHeadline().toString();
        nativeStub.body = ad.getBody().toString();
        nativeStub.callToAction = ad.getCallToAction().toString();
        // This format fills store from the advertiser, and fills icon from the logo when one is
        // present.
        nativeStub.store = ad.getAdvertiser().toString();
        if (ad.getLogo() != null)
            nativeStub.icon = ad.getLogo().getUri();

        List<NativeAd.Image> images = ad.getImages();
        // The same first-image rule as the app-install branch applies: an empty list leaves the
        // cover fields untouched.
        if (images.size() > 0) {
            nativeStub.coverImage = images.get(0).getUri();
            nativeStub.coverDrawable = images.get(0).getDrawable();
        }
        ((NativeAdStub) stub).logDetails();
        // type is left as the stub already has it; only the app-install branch sets it.
        AdsUtils.postNativeStatus(stub, NativeAdStub.NativeStatus.LOADED);
        loader.liveData.postValue(StatefulResource.success(stub));
        AdsUtils.reportLoaderResult(loader.resultModel, "200");
        EngineStaticsManager.addAdsLoaderAction("admob", loader.adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.GET);
    }


}
