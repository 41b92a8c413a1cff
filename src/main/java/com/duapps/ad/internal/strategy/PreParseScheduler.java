/*
 * Runs two kinds of ad loads through AdLoader: timed native-wall pulls, gated by a stored
 * frequency and last-pull time, and on-demand pre-parse loads for a placement. preParse records
 * each placement's raw source type in placementSids before loading. PreParseCallback later reads
 * that map to decide, for each returned ad, whether it counts as a pre-parse fill and the listener
 * should be told. Timed pulls use EmptyCallback, so their results are ignored here. The single
 * instance holds the application context.
 */
package com.duapps.ad.internal.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.duapps.ad.base.AdLoadCallback;
import com.duapps.ad.base.AdLoader;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.SharedPrefsUtils;
import com.duapps.ad.base.SidManager;
import com.duapps.ad.entity.AdData;
import com.duapps.ad.entity.AdModel;
import com.duapps.ad.internal.utils.CommonUtils;
import com.duapps.ad.stats.AdStatsParams;
import com.duapps.ad.stats.StatsCollector;
import com.duapps.ad.stats.StatsReportHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PreParseScheduler {

    /**
     * Created once by getInstance and shared by every caller.
     */
    private static PreParseScheduler instance;

    private Context context;
    /**
     * Maps a placement id to the caller's raw source type. preParse writes it and PreParseCallback
     * reads it, and both lock on the map itself. A later preParse for the same placement
     * overwrites its type.
     */
    private HashMap<String, Integer> placementSids = new HashMap<String, Integer>();
    private StatsCollector statsReporter;
    /**
     * One no-op callback reused by every native-wall pull.
     */
    private EmptyCallback emptyCallback = new EmptyCallback();


    private PreParseScheduler(Context context) {
        this.context = context;
        statsReporter = new StatsCollector(context);
    }

    /**
     * Double-checked creation. Only the application context is kept, so the first caller's own
     * context is not held.
     */
    public static PreParseScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (PreParseScheduler.class) {
                if (instance == null) {
                    instance = new PreParseScheduler(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Pulls the native wall only when the stored frequency is non-zero and the full interval has
     * passed since the last pull. A frequency of 0 turns the feature off.
     */
    public void triggerPreParse(String placementId) {
        LogHelper.i("TimerPuller", "Pull TriggerPreParseAd ... ");
        long pullNative = SharedPrefsUtils.getNativeWallFrequency(context);
        if (pullNative == 0) {//close tcpp
            return;
        }
        // E.g. with a frequency of 60000 ms, a last pull 20000 ms ago gives 40000 and nothing
        // happens now. A last pull 70000 ms ago gives 0 and a pull.
        long nativeWallDelay = remainingDelay(SharedPrefsUtils.getLastNativeWallPullTime(context), pullNative);
        // -1 means the clock reads earlier than the stored pull time. Re-stamping with the current
        // time gives later checks a usable base.
        if (nativeWallDelay == -1) {
            SharedPrefsUtils.updateNativeWallPullTime(context);
            return;
        }
        if (nativeWallDelay == 0) {
            pullNativeWall();
        }
    }

    /**
     * Returns -1 when the clock went backwards, otherwise the milliseconds still to wait. At
     * elapsed == frequency this is 0, and past it the result stays 0.
     */
    private long remainingDelay(long lastPullTime, long frequency) {
        long elapsed = System.currentTimeMillis() - lastPullTime;

        if (elapsed < 0) {
            return -1;
        }

        long delay = 0;
        if (elapsed <= frequency) {
            delay = frequency - elapsed;
        }
        return delay;
    }

    private void pullNativeWall() {
        // When offline there is no pull and no timestamp update, so the next trigger tries again.
        if (!CommonUtils.isNetworkAvailable(context)) {
            return;
        }

        LogHelper.i("TimerPuller", "PullTcppNativeWall ... ");
        // The stamp is written before loading, so later triggers measure from this moment whatever
        // the load outcome.
        SharedPrefsUtils.updateNativeWallPullTime(context);
        HashSet<Integer> sids = SidManager.getInstance(context).getSids();
        // Loads only for the first sid the set's iterator yields; an empty set loads nothing, and
        // HashSet order decides which sid comes first.
        for (int sid : sids) {
            AdLoader.getInstance(context).load(sid, 1, emptyCallback, null, 0);
            break;
        }
    }

    /**
     * Records the placement's source type, then loads one batch. With needExtendSrc the sid is the
     * first one iterated from the registered set; otherwise it is the stored default sid. A result
     * of 0 falls back to -19999. An empty placementId is loaded but not recorded, so no returned
     * ad matches it later.
     */
    public void preParse(boolean needExtendSrc, String placementId, int sourceType,
                         PreParseListener parseListener) {
        if (!TextUtils.isEmpty(placementId)) {
            synchronized (placementSids) {
                placementSids.put(placementId, sourceType);
            }
        }
        int sid = 0;
        if (needExtendSrc) {
            HashSet<Integer> sids = SidManager.getInstance(context).getSids();
            for (int one : sids) {
                sid = one;
                break;
            }
        } else {
            sid = SharedPrefsUtils.getDefaultSid(context);
        }
        if (sid == 0) {
            sid = -19999;
        }
        // The loader gets the mapped type, while placementSids keeps the raw one for the stats in
        // PreParseCallback.
        AdLoader.getInstance(context).load(sid, 1, new PreParseCallback(parseListener), placementId, mapSourceType(sourceType));
    }

    //Maps the source type to the loader's type: 4 -> 0, others -> 1
    private int mapSourceType(int sourceType) {
        if (sourceType == 4) return 0;
        return 1;
    }

    /**
     * Called once for each qualifying ad in a result, so one load can call onAdReady several
     * times.
     */
    public interface PreParseListener {
        void onAdReady();
    }

    private class EmptyCallback implements AdLoadCallback<AdModel> {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(int sid, AdModel data) {

        }

        @Override
        public void onFailure(int sid, String error) {

        }
    }

    /**
     * Wraps a caller's listener, which may be null; fills are still reported without it.
     */
    private class PreParseCallback implements AdLoadCallback<AdModel> {

        private PreParseListener listener;

        public PreParseCallback(PreParseListener callback) {
            this.listener = callback;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(int sid, final AdModel model) {
            // A null model is dropped without any report.
            if (model == null) {
                return;
            }
            AdModel adModel = model;
            List<AdData> ads = adModel.adList;
            int adCount = ads.size();
            if (adCount == 0) {
                // An empty ad list is reported as no fill with code "999" and the batch log id.
                StatsReportHelper.reportNoFill(context, "999", adModel.logId);
            } else if (adCount > 0) {
                for (int i = 0; i < adCount; i++) {
                    AdData adData = ads.get(i);

                    // Every ad reaches reportPreParse below, and this flag tells whether its
                    // placement was known.
                    boolean isFoundPlacement = false;
                    String placementId = adData.placementId;
                    if (!TextUtils.isEmpty(placementId)) {
                        // The lookup and type check run under the map lock, so a concurrent
                        // preParse cannot change the type mid-check, and get cannot return null
                        // after containsKey.
                        synchronized (placementSids) {
                            isFoundPlacement = placementSids.containsKey(placementId);
                            if (isFoundPlacement) {
                                int srcTp = placementSids.get(placementId);
                                int mappedTp = mapSourceType(srcTp);
                                boolean isTypeFit = false;
                                // openType 0 fits any placement. openType 1 fits only when the
                                // placement maps to 1, which is any raw type except 4. E.g. raw
                                // type 4 maps to 0, so an ad with openType 1 is not counted.
                                if (adData.openType == 0 || (adData.openType == 1 && 1 == mappedTp)) {
                                    isTypeFit = true;
                                }
                                // A fill is counted only for ads flagged preParse == 1 that also
                                // fit the type.
                                if (adData.preParse == 1 && isTypeFit) {
                                    AdStatsParams adStatsParams = new AdStatsParams(adData);
                                    adStatsParams.setPreParse(true);
                                    adStatsParams.setSourceType(srcTp);//Here need to use the original srcTp
                                    StatsCollector reporter = new StatsCollector(context);
                                    reporter.reportPreParseFill(adStatsParams, adData.adUrl);
                                    if (listener != null) {
                                        listener.onAdReady();
                                    }
                                }
                            }
                        }
                    }
                    StatsReportHelper.reportPreParse(context, new AdStatsParams(adData), isFoundPlacement);
                }
            }
        }

        @Override
        public void onFailure(int i, String s) {

        }
    }
}
