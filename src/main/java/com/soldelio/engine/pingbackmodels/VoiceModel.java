/*
 * Tallies voice-input events in a lazily created singleton and stores them under one preferences
 * key as a JSON object. The event, save and clear methods post their work to the PINGBACK IME
 * thread, while getString runs on the caller's thread. Saving adds the stored totals into memory,
 * writes the sum back, then zeroes memory, so each save moves pending counts into preferences.
 * getString adds the stored totals in the same way, without zeroing, and wraps the result in
 * square brackets.
 */
package com.soldelio.engine.pingbackmodels;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.debug.SLog;
import com.soldelio.thread.IMEThread;

public class VoiceModel {
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static VoiceModel mInstance;
    private VoiceInfo voiceInfo;

    private static final String PREF_NAME_VOICE_INFO_B248 = "pref_name_voice_info_b248";

    public static VoiceModel getInstance(){
        if (mInstance == null) {
            mInstance = new VoiceModel();
        }

        return mInstance;
    }

    /**
     * Created lazily so that every method below works on one shared VoiceInfo, which saveVoiceInfo
     * and clearLocal zero out instead of replacing.
     */
    private VoiceInfo getVoiceInfo() {
        if (voiceInfo == null) {
            voiceInfo = new VoiceInfo();
        }

        return voiceInfo;
    }

    public void onVoiceShow() {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                getVoiceInfo().addCount(1);
            }
        }, "VoiceModel:onVoiceShow:pb");
    }

    public void onGoogleCloudCalled() {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                getVoiceInfo().addApiCount(1);
            }
        }, "VoiceModel:onGoogleCloudCalled:pb");
    }

    /**
     * duration is final so the posted task can capture it; it is added to the total when the task
     * runs, not when this method is called.
     */
    public void onGoogleCloudUsed(final long duration) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                getVoiceInfo().addApiDuration(duration);
            }
        }, "VoiceModel:onGoogleCloudUsed:pb");
    }

    /**
     * Runs at once on the calling thread, and editorToJson also adds the stored totals into
     * memory. With a stored count of 2 and an in-memory count of 1, the result is a bracketed
     * object with count 3; all-zero totals give "[]".
     */
    public String getString(SharedPreferencesDefault prefs) {
        String localShared = prefs.getString(PREF_NAME_VOICE_INFO_B248, "");
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(editorToJson(localShared)).append("]");
        return sb.toString();
    }

    public void saveVoiceInfo(final SharedPreferencesDefault prefs) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                // A null preferences object skips both the write and the reset below, so pending
                // totals stay in memory.
                if (null == prefs) {
                    return;
                }
                String localShared = prefs.getString(PREF_NAME_VOICE_INFO_B248, "{}");
                String voiceinfo = editorToJson(localShared);
                // An empty result means all totals are zero; "{}" is then stored, which parses
                // back to all-zero totals on the next merge.
                if(!TextUtils.isEmpty(voiceinfo)) {
                    prefs.putString(PREF_NAME_VOICE_INFO_B248, voiceinfo);
                } else {
                    prefs.putString(PREF_NAME_VOICE_INFO_B248, "{}");
                }

                // The reset runs within this task, so counts already written to preferences are
                // not added again on the next save.
                getVoiceInfo().setApiCount(0);
                getVoiceInfo().setApiDuration(0);
                getVoiceInfo().setCount(0);
            }
        }, "VoiceModel:saveVoiceInfo:pb");
    }

    // Merges the stored counters into the in-memory ones and returns the result as JSON, or "" if all are zero.
    private String editorToJson(String newString) {
        // A parse failure is logged only when logging is enabled and leaves newVoiceInfo null, so
        // the stored value is skipped and only the in-memory totals are used.
        VoiceInfo newVoiceInfo = null;
        try {
            newVoiceInfo = JSONObject.parseObject(newString, VoiceInfo.class);
        } catch (Throwable e) {
            if (SLog.isEnabled()) {
                SLog.debug("PingBackjsmith", "parse error " + e.getMessage());
            }
        }
        if (newVoiceInfo != null) {
            getVoiceInfo().addCount(newVoiceInfo.getCount());
            getVoiceInfo().addApiCount(newVoiceInfo.getApiCount());
            getVoiceInfo().addApiDuration(newVoiceInfo.getApiDuration());
        }

        if (!getVoiceInfo().isEmpty()) {
            return getVoiceInfo().getString();
        } else {
            return "";
        }
    }

    /**
     * Zeroes only the in-memory totals; the value stored in preferences is kept.
     */
    public void clearLocal() {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                getVoiceInfo().setApiCount(0);
                getVoiceInfo().setApiDuration(0);
                getVoiceInfo().setCount(0);
            }
        }, "VoiceModel:clearLocal");
    }

    /**
     * Resets only the stored entry to an empty JSON object; in-memory totals are untouched and are
     * merged in on the next save.
     */
    public void clearShare(final SharedPreferencesDefault prefs) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                prefs.putString(PREF_NAME_VOICE_INFO_B248, "{}");
            }
        }, "VoiceModel:clearShare");
    }
}
