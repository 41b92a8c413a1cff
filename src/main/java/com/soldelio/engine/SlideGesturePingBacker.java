package com.soldelio.engine;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.engine.pingbackmodels.SlideGestureReportModel;

/**
 * Counters for glide (slide) typing, kept in one SlideGestureReportModel and merged into the
 * stored pingback text by EngineStaticsManager when statistics are saved.
 */
public final class SlideGesturePingBacker {
    private static final String TAG = "SlideGesturePingBacker";

    private static final SlideGestureReportModel model = new SlideGestureReportModel();

    private SlideGesturePingBacker() {
    }

    /** One glide gesture made. */
    public static synchronized void countSwype() {
        model.swype_num++;
    }

    /** A glide produced input; its words are counted. */
    public static synchronized void countInput(String text) {
        model.s_input_num++;
        if (!TextUtils.isEmpty(text)) {
            model.s_words_num += text.trim().split("\\s+").length;
        }
    }

    /** The first candidate of a glide was taken. */
    public static synchronized void countFirstCandidate() {
        model.s_1st_candidate_num++;
    }

    /** A glided word was deleted with backspace while still in line. */
    public static synchronized void countInlineBackspace() {
        model.s_inline_backspace_num++;
    }

    /** A glided input was deleted with backspace. */
    public static synchronized void countInputBackspace() {
        model.s_input_backspace_num++;
    }

    /** The glide switch was turned on or off; the user flag follows it. */
    public static synchronized void onSlideSwitched(boolean on) {
        model.swype_user = on;
    }

    /** Adds the in-memory counters to the JSON stored under key, saves it and clears the counters. */
    public static synchronized void mergeAndSave(SharedPreferencesDefault sp, String key) {
        SlideGestureReportModel merged = model;
        String stored = sp.getString(key, "");
        if (!TextUtils.isEmpty(stored)) {
            try {
                SlideGestureReportModel old = JSON.parseObject(stored, SlideGestureReportModel.class);
                if (old != null) {
                    boolean user = model.swype_user;
                    old.add(model);
                    old.swype_user = user;
                    merged = old;
                }
            } catch (Exception e) {
                Log.w(TAG, "stored slide report unreadable, replaced", e);
            }
        }
        sp.putString(key, JSON.toJSONString(merged));
        boolean user = model.swype_user;
        model.clear();
        model.swype_user = user;
    }

    public static synchronized void reset() {
        model.clear();
    }
}
