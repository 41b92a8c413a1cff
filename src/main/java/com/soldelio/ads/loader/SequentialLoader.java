/*
 * Tries the models of one group one after another until an ad source succeeds, and reports through
 * a single LiveData reused across calls. loadNext takes the model at loadIndex, advances the
 * index, builds a loader through LoaderFactory and observes its LiveData. resultObserver posts the
 * stub on SUCCESS or calls loadNext again on ERROR. When the models run out, the fail listener is
 * told. ParallelLoader resets loadIndex to 0 before each run.
 */
package com.soldelio.ads.loader;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.soldelio.ads.listener.SeqLoaderFailListener;
import com.soldelio.ads.loader.factory.LoaderFactory;
import com.soldelio.ads.material.AdModel;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.debug.SLog;
import com.soldelio.network.StatefulResource;

public class SequentialLoader {
    private MutableLiveData<AdStub> result = new MutableLiveData<>();
    private SparseArray<AdModel> models;
    private final AdsContants.ADS_TYPE adsType;
    int loadIndex = 0;
    private AdLoader currentLoader;
    private Object source;
    private Context context;
    private LifecycleOwner lifecycleOwner;
    SeqLoaderFailListener failListener;
    private Object extra;

    @MainThread
    SequentialLoader(Context context, SparseArray<AdModel> models, LifecycleOwner lifecycleOwner, Object source, AdsContants.ADS_TYPE type, Object params) {
        this.adsType = type;
        this.context = context;
        this.models = models;
        this.source = source;
        this.lifecycleOwner = lifecycleOwner;
        this.extra = params;

    }

    private Observer<StatefulResource<AdStub>> resultObserver = new Observer<StatefulResource<AdStub>>() {
        @Override
        public void onChanged(@Nullable StatefulResource<AdStub> adStubStatefulResource) {
            // Statuses other than ERROR and SUCCESS fall through the switch and are ignored.
            switch (adStubStatefulResource.status) {
                case ERROR:
                    if (SLog.isEnabled())
                        SLog.debug("ads_dev", "current ads request failed, check next.");
                    if (hasNextModel()) {
                        if (SLog.isEnabled())
                            SLog.debug("ads_dev", "has next loader, request for next.");
                        loadNext();
                    } else {
                        // Null marks the end of the chain; ParallelLoader's observer ignores null,
                        // so the failure reaches its result only through the fail listener.
                        result.postValue(null);
                        notifyFailure();
                    }
                    break;
                case SUCCESS:
                    result.postValue(adStubStatefulResource.data);
                    break;
            }
        }
    };

    protected final boolean hasNextModel() {
        return loadIndex < models.size();
    }

    private void notifyFailure() {
        if (failListener != null)
            failListener.onFailed();
    }

    @MainThread
    public final LiveData<AdStub> loadNext() {
        AdModel model = null;
        if (hasNextModel()) {
            // SparseArray.get looks up by key, not by position, so this walk assumes keys 0 to
            // size-1. A missing key gives null and ends the chain as a failure.
            model = models.get(loadIndex);
            loadIndex++;
        }
        if (model != null) {

            currentLoader = LoaderFactory.createLoader(context, model, source, adsType, extra);
            // A model for which the factory returns no loader is skipped; the recursive call
            // returns this same result object.
            if (currentLoader == null) {
                if (SLog.isEnabled()) SLog.debug("ads_dev", "current loader is null, continue.");
                if (hasNextModel()) {
                    loadNext();
                } else {
                    notifyFailure();
                }
            } else {
                LiveData<StatefulResource<AdStub>> data = currentLoader.load();
                // Observes only when the LiveData has no active observers, so resultObserver is
                // not attached a second time to a LiveData that is already watched.
                if (!data.hasActiveObservers())
                    data.observe(lifecycleOwner, resultObserver);
            }

        } else {
            notifyFailure();
        }

        return result;
    }
}
