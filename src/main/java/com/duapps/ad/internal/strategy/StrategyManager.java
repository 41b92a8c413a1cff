package com.duapps.ad.internal.strategy;

import android.content.Context;
import android.util.SparseArray;

/**
 * Strategy manager
 * Provide strategies based on SID, including source priority information, etc.
 */
public class StrategyManager {

    private static volatile StrategyManager instance;

    private Context context;

    private SparseArray<SourcePriority> sourceCache = new SparseArray<SourcePriority>();

    private StrategyManager(Context context) {
        this.context = context;
    }

    /**
     * Retrieve the only instance
     */
    public static StrategyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StrategyManager.class) {
                if (instance == null) {
                    instance = new StrategyManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Get a list of source priority information
     */
    public SourcePriority getSource(int sid) {
        return loadSource(sid, false);
    }

    /**
     * Get a list of source priority information
     */
    public SourcePriority loadSource(int sid, boolean needExtendSrc) {
        synchronized (sourceCache) {
            if (sourceCache.indexOfKey(sid) >= 0) {
                return sourceCache.get(sid);
            }
        }

        // Loaded outside the lock, so two threads may both load the same sid; the later put wins.
        SourcePriority results = SourcePriority.loadConfig(context, sid, needExtendSrc);
        synchronized (sourceCache) {
            sourceCache.put(sid, results);
        }
        return results;
    }
}
