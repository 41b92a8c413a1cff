/*
 * Keeps up to ten AdData-backed native ads fetched for one sid, ready to be handed out in one
 * batch. refill starts a request through AdRequestManager only when the network is up, no load is
 * running and the cache is empty; loadCallback then filters the response and fills the map up to
 * cacheLimit. drainAds, also reached via getAds, returns every cached ad and empties the map. A
 * local broadcast receiver registered in the constructor evicts entries by id. All access to the
 * map locks on the map itself, which the request callback, the receiver and callers share.
 */
package com.duapps.ad.list.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.base.AdDataFilter;
import com.duapps.ad.base.AdDataProcessor;
import com.duapps.ad.base.AdLoadCallback;
import com.duapps.ad.base.AdRequestManager;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.AdData;
import com.duapps.ad.entity.AdDataNativeAd;
import com.duapps.ad.entity.AdModel;
import com.duapps.ad.entity.strategy.BaseChannel;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.internal.utils.AppUtils;
import com.duapps.ad.stats.CacheStats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NativeAdCache extends BaseChannel {
    /**
     * The map is insertion-ordered, so drainAds returns ads in the order they were stored. It is
     * keyed by AdData, whose id the preparse receiver matches.
     */
    private LinkedHashMap<AdData, NativeAd> cache;
    private int cacheLimit;
    /**
     * One instance is shared across requests and passed by refill to AdRequestManager. Each of its
     * outcomes clears isLoading.
     */
    AdLoadCallback<AdModel> loadCallback;
    private BroadcastReceiver preparseReceiver;

    @Override
    public Object getAds() {
        return drainAds();
    }

    public NativeAdCache(Context context, int sid, long pi, int limit, DuAdDataCallBack duAdDataListener) {
        super(context, sid, pi);
        this.cache = new LinkedHashMap();
        this.loadCallback = new AdLoadCallback<AdModel>() {
            @Override
            public void onStart() {
                LogHelper.i("DownloadAdsManager", "start load cache data--");
                NativeAdCache.this.isLoading = true;
            }

            @Override
            public void onSuccess(int code, AdModel adModel) {
                // A non-200 code or a null model ends the load without setting isError, unlike an
                // empty filtered list or onFail.
                if (code == 200 && adModel != null) {
                    // Two filter passes run here: filterValid drops installed packages and invalid
                    // entries, then AdDataFilter applies its own rules.
                    List filtered = AdDataFilter.filter(NativeAdCache.this.context, NativeAdCache.this.filterValid(adModel.ads));
                    synchronized (NativeAdCache.this.cache) {
                        if (filtered.size() <= 0) {
                            CacheStats.reportNoFill(NativeAdCache.this.context, NativeAdCache.this.sid);
                            NativeAdCache.this.isError = true;
                            NativeAdCache.this.isLoading = false;
                        } else {
                            // Room left under the limit caps how many ads are stored. With
                            // cacheLimit 5, 2 cached and 7 filtered, count is 3 and only the first
                            // three are put; a full cache gives count 0 or less, so nothing is
                            // stored. cacheSize re-enters the same lock, which Java monitors
                            // allow.
                            int count = NativeAdCache.this.cacheLimit - NativeAdCache.this.cacheSize();
                            if (filtered.size() <= count) {
                                count = filtered.size();
                            }
                            int index = 0;
                            while (index < count) {
                                AdData adData = (AdData) filtered.get(index);
                                if (adData != null) {
                                    // isValid is checked again here, so an entry that lapsed since
                                    // filterValid ran is skipped but still uses up one slot of
                                    // count.
                                    if (adData.isValid()) {
                                        NativeAdCache.this.cache.put(adData, new AdDataNativeAd(NativeAdCache.this.context, adData, null));
                                    }
                                }
                                index++;
                            }
                            LogHelper.i("DownloadAdsManager", "store data into cache list -- list.size = " + NativeAdCache.this.cache.size());
                            NativeAdCache.this.isLoading = false;
                        }
                    }
                } else {
                    NativeAdCache.this.isLoading = false;
                }
            }

            @Override
            public void onFail(int code, String str) {
                NativeAdCache.this.isError = true;
                NativeAdCache.this.isLoading = false;
                LogHelper.i("DownloadAdsManager", "fail to get cache -" + str);
            }
        };
        this.preparseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("action_notify_preparse_cache_result".equals(intent.getAction())) {
                    // A missing ad_id reads as -1. A missing result type reads as 0, which is not
                    // 1, so it still evicts a matching entry.
                    long longExtra = intent.getLongExtra("ad_id", -1);
                    int intExtra = intent.getIntExtra("parse_result_type", 0);
                    synchronized (NativeAdCache.this.cache) {
                        if (NativeAdCache.this.cache.size() > 0) {
                            // Drop the reported ad from the cache unless its parse result type is 1
                            Iterator it = NativeAdCache.this.cache.keySet().iterator();
                            while (it.hasNext()) {
                                if (((AdData) it.next()).id == longExtra && intExtra != 1) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
            }
        };
        setCacheLimit(limit);
        this.dataCallback = duAdDataListener;
        // Channel type 2 is the same value FacebookNativeAd reports from getAdChannelType.
        this.channelType = 2;
        registerPreparseReceiver();
    }

    public NativeAdCache(Context context, int sid, long pi, int limit) {
        this(context, sid, pi, limit, null);
    }

    private void setCacheLimit(int limit) {
        // Out-of-range limits fall back to the maximum: 0 or -3 become 10, 15 becomes 10, and 5
        // stays 5.
        if (limit > 10 || limit <= 0) {
            this.cacheLimit = 10;
        } else {
            this.cacheLimit = limit;
        }
    }

    @Override
    public void refill(boolean force) {
        // The base refill runs first and always; the checks below only decide whether this class
        // issues its own request.
        super.refill(force);
        if (!AppUtils.isNetworkAvailable(this.context)) {
            LogHelper.d("DownloadAdsManager", "network error && sid = " + this.sid);
        } else if (!this.isLoading) {
            // A non-empty cache is never topped up here, so new loading waits until the cache has
            // been emptied.
            if (cacheSize() > 0) {
                LogHelper.d("DownloadAdsManager", "Do not need to load");
                return;
            }
            this.isError = false;
            AdRequestManager.getInstance(this.context).requestAds(this.sid, 1, this.loadCallback, 10);
            // Setting isLoading here blocks further refills from requesting until a callback
            // outcome clears it.
            this.isLoading = true;
            this.requested = true;
        }
    }

    /**
     * Keeps, in their original order, only entries whose package is not installed on the device
     * and that report isValid.
     */
    private List<AdData> filterValid(List<AdData> list) {
        List<AdData> arrayList = new ArrayList();
        for (AdData adData : list) {
            if (!AppUtils.isInstalled(this.context, adData.pkgName)) {
                if (adData.isValid()) {
                    arrayList.add(adData);
                }
            }
        }
        return arrayList;
    }

    @Override
    public int cacheSize() {
        int size;
        synchronized (this.cache) {
            size = this.cache.size();
        }
        return size;
    }

    public List<NativeAd> drainAds() {
        List ads = new ArrayList();
        synchronized (this.cache) {
            List processList = new ArrayList();
            // Every non-null NativeAd is returned. Only keys of type 2 are passed on to
            // AdDataProcessor, in one batch while the lock is still held.
            for (Map.Entry<AdData, NativeAd> entry : this.cache.entrySet()) {
                AdData adData = entry.getKey();
                NativeAd nativeAd = entry.getValue();
                if (adData != null) {
                    if (adData.type == 2) {
                        processList.add(adData);
                    }
                }
                if (nativeAd != null) {
                    ads.add(nativeAd);
                }
            }
            if (processList.size() > 0) {
                AdDataProcessor.getInstance(this.context).process(processList);
            }
            // Clearing inside the lock means each cached ad is returned by exactly one drain.
            this.cache.clear();
        }
        // An empty drain is reported as FAIL, and any non-empty one as OK.
        CacheStats.reportFetchResult(this.context, ads.size() == 0 ? "FAIL" : "OK", this.sid);
        return ads;
    }

    @Override
    public void clearCache() {
        synchronized (this.cache) {
            this.cache.clear();
        }
    }

    private void registerPreparseReceiver() {
        try {
            // LocalBroadcastManager delivers only in-process broadcasts with this action to the
            // receiver. A failure here is swallowed, and the cache then gets no preparse
            // evictions.
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.preparseReceiver, new IntentFilter("action_notify_preparse_cache_result"));
        } catch (Exception e) {
        }
    }
}
