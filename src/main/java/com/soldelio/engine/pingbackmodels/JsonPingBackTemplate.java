/*
 * Keeps an in-memory list of pingback models of one type and folds new reports into it. A report
 * that equals a stored entry is merged through that entry's add; the rest are appended.
 * addPingBack does this on the pingback thread. addToSharedPreference merges the list saved as
 * JSON under a preference key into memory and writes the combined list back. clear and isEmpty act
 * only on the in-memory list.
 */
package com.soldelio.engine.pingbackmodels;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.thread.IMEThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JsonPingBackTemplate<T extends JsonPingBackBaseModel> {

    /**
     * saved models in memory
     */
    private final List<T> pingbackModels = new CopyOnWriteArrayList<>();

    public void addToSharedPreference(SharedPreferencesDefault preferencesDefault, String prefkey, Class<T> clazz) {
        String prefsStr = preferencesDefault.getString(prefkey, "");
        // With nothing stored, the current list is written as is. Otherwise each stored item is
        // merged into the first equal in-memory entry or appended, and the merged list then
        // replaces the stored string.
        if (TextUtils.isEmpty(prefsStr)) {
            preferencesDefault.putString(prefkey, JSON.toJSONString(pingbackModels));
        } else {
            try {
                List<T> jsonList = JSON.parseArray(prefsStr, clazz);
                for (JsonPingBackBaseModel action : jsonList) {
                    if (pingbackModels.contains(action)) {
                        for (T newAction : pingbackModels) {
                            if (newAction.equals(action)) {
                                newAction.add(action);
                                break;
                            }
                        }
                    } else {
                        pingbackModels.add((T) action);

                    }
                }
                preferencesDefault.putString(prefkey, JSON.toJSONString(pingbackModels));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clear() {
        pingbackModels.clear();
    }

    public boolean isEmpty() {
        return pingbackModels.isEmpty();
    }

    /**
     * merges the model into the in-memory list on the pingback thread
     */
    public void addPingBack(final T model) {
        IMEThread.post(IMEThread.ID.PINGBACK,
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (pingbackModels.contains(model)) {
                                // The loop has no break, so every equal entry receives the model;
                                // because a model is appended only when no entry matches, there is
                                // normally just one.
                                for (T action : pingbackModels) {
                                    if (action.equals(model)) {
                                        action.add(model);
                                    }
                                }
                            } else {
                                pingbackModels.add(model);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                , "JsonPingBackTemplate:addPingBack");
    }

}
