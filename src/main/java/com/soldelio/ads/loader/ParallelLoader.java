/*
 * Runs several SequentialLoaders side by side and merges what they deliver into one LiveData. The
 * constructor builds one SequentialLoader per non-empty model group of the strategy, in the order
 * orders, paraAds, secondaryParaAds. load resets the shared result, detaches observers from the
 * previous run and restarts each loader at index 0. After the first stub arrives, only stubs with
 * its key or multi-item stubs are passed on. Subclasses set fail listeners on sequentialLoaders
 * before calling load.
 */
package com.soldelio.ads.loader;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.strategy.Strategy;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.debug.SLog;
import com.soldelio.utilities.oem.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class ParallelLoader {
    /**
     * Holds the LiveData from the last load so the next load can detach its observers first;
     * otherwise each reload would add another forwarding observer to the same objects.
     */
    private List<LiveData<AdStub>> loadResults = new ArrayList<>();
    protected List<SequentialLoader> sequentialLoaders;
    protected final MutableLiveData<AdStub> result = new MutableLiveData<>();
    private final AdsContants.ADS_TYPE adsType;
    private String firstAdKey;
    private Context context;
    private Object source;
    private LifecycleOwner lifecycleOwner;

    ParallelLoader(Context context, Object source, AdsContants.ADS_TYPE type, Strategy strategy, LifecycleOwner lifecycleOwner, Object params) {
        adsType = type;
        this.context = context;
        this.source = source;
        sequentialLoaders = new ArrayList<>();
        this.lifecycleOwner = lifecycleOwner;
        // A null strategy leaves sequentialLoaders empty, so load posts only null.
        if (strategy == null) return;

        if (strategy.orders.size() > 0) {
            sequentialLoaders.add(new SequentialLoader(this.context, strategy.orders, lifecycleOwner, this.source, this.adsType, params));
        }
        if (strategy.paraAds.size() > 0) {
            sequentialLoaders.add(new SequentialLoader(this.context, strategy.paraAds, lifecycleOwner, this.source, this.adsType, params));
        }
        if (strategy.secondaryParaAds.size() > 0) {
            sequentialLoaders.add(new SequentialLoader(this.context, strategy.secondaryParaAds, lifecycleOwner, this.source, this.adsType, params));
        }
    }

    @MainThread
    public LiveData<AdStub> load() {
        // Resets observers to null; postValue delivers only the latest value posted before the
        // main thread runs, so a fast first stub can replace this null.
        result.postValue(null);
        firstAdKey = null;
        for (LiveData<AdStub> previous : loadResults) {
            previous.removeObservers(lifecycleOwner);
        }
        loadResults.clear();
        // Without GRANTED permission no loader starts, and the returned LiveData carries only the
        // null posted above.
        if (PermissionUtils.getInstance().getPermissionType() == PermissionUtils.PermissionType.GRANTED) {
            for (final SequentialLoader loader : sequentialLoaders) {
                loader.loadIndex = 0;
                final LiveData<AdStub> loadResult = loader.loadNext();
                loadResults.add(loadResult);
                loadResult.observe(lifecycleOwner, new Observer<AdStub>() {
                    @Override
                    public void onChanged(@Nullable AdStub adStub) {
                        if (SLog.isEnabled()) SLog.debug("ads_dev", "get data changed from SequentialLoader, data is null: " + (adStub == null));
                        // Example: stub "a" arrives first and sets firstAdKey. A later single stub
                        // "b" gets show() instead of being posted, while a multi-item stub or
                        // another "a" is posted. A null or empty key leaves firstAdKey empty, so
                        // the next stub is accepted too.
                        if (adStub != null) {
                            // once a source has answered, single ads from other sources are skipped
                            if (adStub.isMultiItem() || TextUtils.isEmpty(firstAdKey) || firstAdKey.equals(adStub.getKey())) {
                                if (TextUtils.isEmpty(firstAdKey)) {
                                    if (SLog.isEnabled()) SLog.debug("ads_dev", "get first returned ads: " + adStub.getKey());
                                    firstAdKey = adStub.getKey();
                                }
                                result.postValue(adStub);
                            } else {
                                if (SLog.isEnabled()) SLog.debug("ads_dev", "skip ads: " + adStub.getKey());
                                adStub.show();
                            }
                        }
                    }
                });
            }
        }
        return result;
    }
}
