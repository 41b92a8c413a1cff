/*
 * ParallelLoader that turns total failure into a value. load hands one shared fail listener to
 * every SequentialLoader. When the failure count reaches the number of sequential loaders, it
 * posts the empty stub AdStubFactory builds for the requested type.
 */
package com.soldelio.ads.loader;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.support.annotation.MainThread;

import com.soldelio.ads.listener.SeqLoaderFailListener;
import com.soldelio.ads.loader.factory.AdStubFactory;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.strategy.Strategy;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.debug.SLog;

public class ResultfullParallelLoader extends ParallelLoader {

    private SeqLoaderFailListener failListener = new SeqLoaderFailListener() {
        @Override
        public final void onFailed() {
            failedCount += 1;
            if (failedCount == sequentialLoaders.size()) {
                if (SLog.isEnabled()) SLog.debug("ads_dev", "all sequential loader failed");
                result.postValue(AdStubFactory.createEmptyStub(requestedType));
                failedCount = 0;
            }
        }
    };

    private AdsContants.ADS_TYPE requestedType;
    /**
     * Reset only on reaching the loader count, not by load. With three loaders, the empty stub
     * goes out on the third failure since the last reset, even if those failures span two loads.
     */
    private int failedCount;

    ResultfullParallelLoader(Context context, Object source, AdsContants.ADS_TYPE type, Strategy strategy, LifecycleOwner lifecycleOwner, Object params) {
        super(context, source, type, strategy, lifecycleOwner, params);
        this.requestedType = type;
    }

    @MainThread
    @Override
    public final LiveData<AdStub> load() {
        for (SequentialLoader ld : sequentialLoaders) {
            ld.failListener = failListener;
        }

        return super.load();
    }
}
