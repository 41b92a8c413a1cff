/*
 * Writes SDK data into the private "video_pref_def" preference file using apply(), so each write
 * is queued rather than waited on. initAsync runs on the thread pool, sets an init flag and saves
 * the common request parameters as JSON. StrategyPuller calls the other two savers to store the
 * log priority and each sid's source JSON. Each write catches its own exceptions and only logs
 * them.
 */
package com.duapps.ad.internal.strategy;

import android.content.Context;
import android.content.SharedPreferences;

import com.duapps.ad.base.CommonParams;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.SidManager;
import com.duapps.ad.base.ThreadPool;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONStringer;

/**
 * Stores pulled strategy data and common parameters in the "video_pref_def" preference
 */
public class StrategyStorage {

    /**
     * Marks the network as initialized and saves the common request parameters asynchronously
     */
    public static void initAsync(final Context context) {
        ThreadPool.getInstance().execute(new Runnable() {
        	@Override
        	public final void run() {
        		try {
                	// The flag write has its own guard, so a failure there still lets the
                	// parameters be saved.
                	SharedPreferences sp = context.getSharedPreferences("video_pref_def", Context.MODE_PRIVATE);
                	sp.edit().putInt("du_ad_network_init", 1).apply();
        		} catch (Exception e) {
        			LogHelper.w("v_k", "key init error");
        		}
                List<NameValuePair> params = CommonParams.build(context, SidManager.getAppKey(context), true);
                saveCommonParams(context, params);
        	}
        });
    }

    private static void saveCommonParams(Context context, List<NameValuePair> params) {
        try {
            SharedPreferences sp = context.getSharedPreferences("video_pref_def", Context.MODE_PRIVATE);
            JSONStringer stringer = new JSONStringer();
            JSONStringer writer = stringer.array();
            for (NameValuePair pair : params) {
                // Each pair becomes {"name": ..., "value": ...} in one JSON array, in list order.
                writer.object().key("name").value(pair.getName()).key("value").value(pair.getValue()).endObject();
            }
            writer.endArray();

            // Replaces any parameter list saved earlier.
            sp.edit().putString("key_vsdk_params", stringer.toString()).apply();
        } catch (Exception e) {
            LogHelper.e("commonParams", "error in save common params:" + e.getMessage());
        }
    }

    static void saveLogPriority(Context context, int priority) {
        try {
            SharedPreferences sp = context.getSharedPreferences("video_pref_def", Context.MODE_PRIVATE);
            // Overwritten on every applied strategy response.
            sp.edit().putInt("key_vsdk_log_pt", priority).apply();
        } catch (Exception e) {
            LogHelper.e("log priority", "error in save log priority:" + e.getMessage());
        }
    }

    static void saveSourceSid(Context context, int sid, String jsonStr) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("video_pref_def", Context.MODE_PRIVATE);
            // One key per sid, e.g. sid 12 goes under "key_vsdk_sid_12". A later pull overwrites
            // it.
            prefs.edit().putString("key_vsdk_sid_" + sid, jsonStr).apply();
        } catch (Exception e) {
            LogHelper.e("priority", "error in save priorities:" + e.getMessage());
        }
    }
}
