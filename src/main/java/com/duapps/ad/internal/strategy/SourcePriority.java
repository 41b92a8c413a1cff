/*
 * Holds, for one sid, an ordered list of ad source names and a weight for each source. The data is
 * built either from a JSON config stored per sid or from a fixed default list. loadConfig tries
 * the stored JSON first and falls back to createDefault when it is empty or cannot be parsed. Any
 * source without a weight reads as 2000.
 */
package com.duapps.ad.internal.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.duapps.ad.base.SharedPrefsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Source priority information of one SID
 */
public class SourcePriority implements Serializable {
    public int sid;
    public List<String> priorityList = new ArrayList<String>();

    public Map<String, Long> weights = new HashMap<String, Long>();

    /**
     * Sources missing from weights, including names not in priorityList, get 2000.
     */
    public long getWeight(String source) {
        if (weights.containsKey(source)) {
            return weights.get(source);
        }
        return 2000L;
    }

    public static SourcePriority fromJson(JSONObject object) {
        SourcePriority results = new SourcePriority();

        results.sid = object.optInt("sid");
        JSONArray priorityArray = object.optJSONArray("priority");
        // A missing or empty "priority" array leaves the list empty; otherwise entries keep array
        // order.
        if (priorityArray != null && priorityArray.length() > 0) {
            int count = priorityArray.length();
            for (int i = 0; i < count; i++) {
                results.priorityList.add(priorityArray.optString(i));
            }
        }

        // Weights are taken only for sources named in priority, so keys in "wt" that are not
        // listed are dropped. A missing "wt" object or key gives 2000.
        JSONObject weights = object.optJSONObject("wt");
        for (String info : results.priorityList) {
            results.weights.put(info, weights == null ? 2000L : weights.optLong(info, 2000L));
        }
        return results;
    }

    public static SourcePriority loadConfig(Context context, int sid, boolean needExtendSrc) {
        String json = SharedPrefsUtils.getSourcePriority(context, sid);
        try {
            // Malformed JSON is caught and handled the same as having no stored config.
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                return SourcePriority.fromJson(object);
            }
        } catch (JSONException e) {

        }

        return createDefault(sid, needExtendSrc);
    }

    /**
     * The default order is two base sources, with three more appended after them when
     * needExtendSrc is true. All weights are 2000.
     */
    public static SourcePriority createDefault(int sid, boolean needExtendSrc) {
        SourcePriority def = new SourcePriority();
        def.sid = sid;
        List<String> priorityList = new ArrayList<String>(2);
        def.priorityList = priorityList;
        priorityList.add("facebook");
        priorityList.add("download");
        Map<String, Long> weights = new HashMap<String, Long>(2);
        def.weights = weights;
        weights.put("facebook", 2000L);
        weights.put("download", 2000L);
        if (needExtendSrc) {
            priorityList.add("admob");
            priorityList.add("dlh");
            priorityList.add("inmobi");

            weights.put("dlh", 2000L);
            weights.put("inmobi", 2000L);
            weights.put("admob", 2000L);
        }
        return def;
    }
}
