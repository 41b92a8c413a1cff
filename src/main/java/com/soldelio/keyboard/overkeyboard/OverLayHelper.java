/*
 * Keeps one SmartReplyUsageModel per bundle id and records show and fill states on it, creating
 * the model on first use. Access to the map is synchronized on the map itself, and a null or empty
 * bundle id yields null, so both setters then skip the update.
 */
package com.soldelio.keyboard.overkeyboard;

import android.text.TextUtils;

import com.soldelio.engine.pingbackmodels.SmartReplyUsageModel;

import java.util.HashMap;
import java.util.Map;

/**
 * This Helper is a common class to handle OverLay statics.
 */
public class OverLayHelper {
    final Map<String, SmartReplyUsageModel> usageModels = new HashMap<>();

    public final SmartReplyUsageModel getOrCreateUsage(String bundleId) {
        if (!TextUtils.isEmpty(bundleId)) {
            synchronized (usageModels) {
                // A key that maps to null is treated as missing, and a fresh model replaces the
                // null.
                if (usageModels.containsKey(bundleId) && usageModels.get(bundleId) != null) {
                    return usageModels.get(bundleId);
                } else {
                    SmartReplyUsageModel usage = new SmartReplyUsageModel();
                    usageModels.put(bundleId, usage);
                    return usage;
                }
            }
        }
        return null;
    }

    public final void setShowState(String bundleId, boolean state) {
        SmartReplyUsageModel usage = getOrCreateUsage(bundleId);
        if (usage != null) {
            usage.setShow(state);
        }
    }

    public final void setFillState(String bundleId, boolean state) {
        SmartReplyUsageModel usage = getOrCreateUsage(bundleId);
        if (usage != null) {
            usage.setFill(state);
        }
    }
}
