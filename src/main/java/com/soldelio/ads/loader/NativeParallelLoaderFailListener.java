/*
 * Counts failures in the loader's failedCount. When the count equals the number of sequential
 * loaders, it posts a NativeAdStub keyed "empty" with LOAD_FAILED status as the result and resets
 * the count. The loader field must be set before onFailed runs.
 */
package com.soldelio.ads.loader;

import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ads.utils.AdsUtils;

class NativeParallelLoaderFailListener implements com.soldelio.ads.listener.SeqLoaderFailListener {
    NativeParallelLoader loader;

    @Override
    public final void onFailed() {
        loader.failedCount += 1;
        if (loader.failedCount == loader.sequentialLoaders.size()) {
            if (com.soldelio.debug.SLog.isEnabled())
                com.soldelio.debug.SLog.debug("ads_dev", "all sequential loader failed");
            NativeAdStub stub = new NativeAdStub("empty");
            AdsUtils.postNativeStatus(stub, NativeAdStub.NativeStatus.LOAD_FAILED);
            loader.result.postValue(stub);
            loader.failedCount = 0;
        }
    }
}
