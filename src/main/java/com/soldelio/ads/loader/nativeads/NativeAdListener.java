/*
 * Receives the ad-level AdMob events for NativeAdmobLoader's native request. A load failure posts
 * an error that still carries the stub, marked LOAD_FAILED. Open and close events re-post the stub
 * with a new status. Success is not handled here; the two format listeners post it.
 */
package com.soldelio.ads.loader.nativeads;

import com.google.android.gms.ads.AdListener;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ads.utils.AdsUtils;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.network.StatefulResource;

class NativeAdListener extends AdListener {
    final NativeAdmobLoader loader;
    /**
     * The same stub that the format listener chosen in load() fills, so the statuses set here land
     * on the object that success delivered.
     */
    final AdStub stub;

    NativeAdListener(NativeAdmobLoader loader, AdStub stub) {
        this.loader = loader;
        this.stub = stub;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (SLog.isLoggable()) {
            SLog.log(NativeAdmobLoader.logTag, "get admob ads failed:  " + errorCode);
        }
        // A failure that arrives after the timeout fired or after refresh() is dropped. The error
        // carries the stub marked LOAD_FAILED.
        if (loader.timer == null || loader.timer.finished) {
            return;
        }
        AdsUtils.cancelTimer(loader.timer);
        // The stub is marked before the post, so the error arrives with LOAD_FAILED already set.
        AdsUtils.postNativeStatus(stub, NativeAdStub.NativeStatus.LOAD_FAILED);
        loader.liveData.postValue(StatefulResource.errorWithData("failed to load", stub));
        // The numeric AdMob error code is reported as its decimal string.
        AdsUtils.reportLoaderResult(loader.resultModel, String.valueOf(errorCode));
    }


    @Override
    public void onAdOpened() {
        if (SLog.isLoggable()) {
            SLog.log(NativeAdmobLoader.logTag, "get admob ads opened");
        }
        // Opening is what records a CLICK action for native ads; neither open nor close checks the
        // timer.
        AdsUtils.postNativeStatus(stub, NativeAdStub.NativeStatus.OPENED);
        loader.liveData.postValue(StatefulResource.success(stub));
        EngineStaticsManager.addAdsLoaderAction("admob", loader.adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.CLICK);
    }

    @Override
    public void onAdClosed() {
        if (SLog.isLoggable()) {
            SLog.log(NativeAdmobLoader.logTag, "get admob ads closed");
        }
        AdsUtils.postNativeStatus(stub, NativeAdStub.NativeStatus.CLOSED);
        loader.liveData.postValue(StatefulResource.success(stub));
    }
}
