/*
 * Keeps one lazily created instance that records start times of operations in a shared map, keyed
 * by operation.
 */
package com.soldelio.base;

import com.soldelio.debug.SLog;
import com.soldelio.multilanguage.MultiLanguage;

import java.util.HashMap;
import java.util.Map;

/**
 * Monitor ime perf status
 */

public class PerformanceEye {
    public static final String TAG = "PerformanceEye";

    private static PerformanceEye instance;

    private boolean enabled = true;

    private PerformanceEye() {

    }

    public static PerformanceEye getInstance() {
        if (instance == null) {
            instance = new PerformanceEye();
        }
        return instance;
    }

    // start timestamps keyed by operation
    public final Map<String, Long> timings = new HashMap<>();

    public final void markLanguageSwitch() {
        // While logging is off nothing is logged or recorded, so the map gets no entry.
        if (!SLog.isEnabled()) {
            return;
        }
        long current = System.currentTimeMillis();
        SLog.debug(TAG, "startLanguageSwitch " + MultiLanguage.getInstance().currentLanguage + " " + current);
        // A later switch overwrites the earlier start time under the same key.
        timings.put("LANGUAGES_WITCH", current);
    }
}
