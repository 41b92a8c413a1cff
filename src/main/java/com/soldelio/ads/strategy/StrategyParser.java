/*
 * Turns the strategy config JSON into a map from position to Strategy. The root needs code 200 and
 * a strategies array. Each entry becomes a Strategy whose three queues come from the paralads,
 * order and secparalads arrays, with each ad stored as an AdModel keyed by its placement_order.
 * Errors are contained at each level: an ad with a missing field is skipped, a strategy with a
 * missing field is dropped, and a root that fails before the array is read gives an empty map.
 */
package com.soldelio.ads.strategy;

import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ads.material.AdModel;
import com.soldelio.debug.SLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyParser {
    private static final String TAG = "weilin " + StrategyParser.class.getSimpleName();

    public static Map<String, Strategy> parseStrategies(String text) {
        Map<String, Strategy> strategyMap = new HashMap<>();
        try {
            JSONObject json = new JSONObject(text);
            // Any code other than 200 returns the empty map, which StrategyMgr then holds until a
            // later load.
            int code = json.getInt("code");
            if (code != 200) {
                return strategyMap;
            }

            JSONArray json_strategies = json.getJSONArray("strategies");
            if (SLog.isDebug()) {
                SLog.debug(TAG, "load json strategy array " + (json_strategies));
            }
            for (int i = 0; i < json_strategies.length(); ++i) {
                Strategy strategy = parseStrategy(json_strategies.getJSONObject(i));
                if (strategy != null) {
                    // Duplicate positions: the later entry in the array replaces the earlier one.
                    if (strategyMap.containsKey(strategy.position)) {
                        strategyMap.remove(strategy.position);
                    }
                    strategyMap.put(strategy.position, strategy);
                }
            }

            if (SLog.isDebug()) {
                SLog.debug("weilin", "parse strategy from string succeed");
            }
        } catch (JSONException e) {
            if (SLog.isDebug()) {
                SLog.info("weilin", "parse strategy from string failed:" + e.getMessage());
            }
            ThrowableExtension.printStackTrace(e);
        }

        return strategyMap;
    }

    private static Strategy parseStrategy(JSONObject jsonObject) {
        Strategy strategy = null;
        if (jsonObject != null) {
            try {
                String position = jsonObject.getString("position");
                long start = jsonObject.getLong("start");
                long end = jsonObject.getLong("end");
                // position, start, end, switch, coverage and timeout are all required; a missing
                // one throws and this entry yields null. timeout goes through getString and
                // Integer.valueOf, so a value such as "1.5" also drops the strategy.
                String switchFlag = jsonObject.getString("switch");
                int coverage = jsonObject.getInt("coverage");
                Integer timeout = Integer.valueOf(jsonObject.getString("timeout"));
                SparseArray<AdModel> paraQueue = parseAdModels(timeout, jsonObject, "paralads");
                SparseArray<AdModel> orderQueue = parseAdModels(timeout, jsonObject, "order");
                SparseArray<AdModel> secParasAds = parseAdModels(timeout, jsonObject, "secparalads");
                strategy = new Strategy(position, start, end, coverage);
                strategy.switchFlag = switchFlag;
                strategy.paraAds = paraQueue;
                strategy.secondaryParaAds = secParasAds;
                strategy.orders = orderQueue;
            } catch (Exception e) {
                if (SLog.isDebug()) {
                    SLog.info(TAG, "addAdsQueneItem error: " + e.getMessage());
                }
            }
        }
        return strategy;
    }

    private static SparseArray<AdModel> parseAdModels(Integer timeout, JSONObject jsonObject, String arrField) {
        SparseArray<AdModel> adsQueue = new SparseArray<>();
        try {
            // optJSONArray returns null for a missing or non-array field, which gives an empty
            // queue instead of an error.
            JSONArray json_ads = jsonObject.optJSONArray(arrField);
            if (json_ads != null) {
                for (int i = 0; i < json_ads.length(); ++i) {
                    // A non-object element makes getJSONObject throw, which ends the loop and
                    // returns the ads added so far.
                    final AdModel am = parseAdModel(json_ads.getJSONObject(i), timeout);
                    if (am != null) {
                        // Keys are placement_order values, so the queue is sorted by them whatever
                        // the JSON order; SparseArray.append falls back to put for a key not above
                        // the last one, so a duplicate order keeps the later ad.
                        adsQueue.append(am.order, am);
                    }
                }
            }
        } catch (Exception e) {
            if (SLog.isDebug()) {
                SLog.info(TAG, "Parser ad model failed " + e.getMessage());
            }
        }
        return adsQueue;
    }

    private static AdModel parseAdModel(JSONObject jsonObject, Integer timeout) {
        AdModel model = null;
        try {
            String type = jsonObject.getString("placement");
            String id = jsonObject.getString("placement_id");
            int order = jsonObject.getInt("placement_order");
            // Every model gets the literal "native" as its second argument and the timeout shared
            // by the whole strategy.
            model = new AdModel(type, "native", id, timeout, order);
        } catch (Exception e) {
        }

        return model;
    }
}
