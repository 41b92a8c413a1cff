/*
 * ParallelLoader variant that sends every sequential loader's failures to a
 * NativeParallelLoaderFailListener holding a back-reference to it. The constructor passes a null
 * strategy, so it starts with no sequential loaders. load assigns the listener to each sequential
 * loader before delegating.
 */
package com.soldelio.ads.loader;

import android.arch.lifecycle.LiveData;
import android.support.annotation.MainThread;

import com.soldelio.ads.listener.SeqLoaderFailListener;
import com.soldelio.ads.stub.AdStub;

public class NativeParallelLoader extends ParallelLoader {

    private SeqLoaderFailListener failListener;
    int failedCount;

    protected NativeParallelLoader() {
        super(null, null, null, null, null, null);
        NativeParallelLoaderFailListener listener = new NativeParallelLoaderFailListener();
        listener.loader = this;
        failListener = listener;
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
