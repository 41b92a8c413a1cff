/*
 * Holds emoji state shared through a lazily created singleton. This state covers the supported
 * category ids, one LiveData of records per category, string lists derived from records, and the
 * per-emoji skin tone map. Its mutating methods assert the main thread and publish through
 * postValue, so observers see changes on a later main-loop pass. Skin tone data is loaded and
 * saved through SkinEmojiHelper via small Runnable classes.
 */
package com.soldelio.keyboard.expression.emoji.model;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.keyboard.expression.EmojiModel;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiObject;
import com.soldelio.resource.emoji.EmojiRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmojiData extends AppLifetime {
    private static EmojiData instance;
    public static MutableLiveData<HashMap<String, Integer>> skinEmojiInfo = new MutableLiveData<>();

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static EmojiData getInstance() {
        if (instance == null) {
            instance = new EmojiData();
        }
        return instance;
    }

    // categoryIds holds all supported categories.
    // value of categoryIds is a list which has no any duplicate value
    public MutableLiveData<List<EmojiCategoryId>> categoryIds = new MutableLiveData<>();
    /**
     * The backing list for categoryIds. The list object itself is what gets posted, so observers
     * receive this mutable list.
     */
    private List<EmojiCategoryId> supportedCategoryIds = new ArrayList<>();

    private Map<EmojiCategoryId, MutableLiveData<List<EmojiRecord>>> recordsByCategory = new HashMap<>();

    public MutableLiveData<List<String>> recordStrings = new MutableLiveData<>();
    public MutableLiveData<List<String>> candidateStrings = new MutableLiveData<>();
    public MutableLiveData<List<String>> detailedRecordStrings = new MutableLiveData<>();

    @MainThread
    public final MutableLiveData<List<EmojiRecord>> getRecordsLiveData(EmojiCategoryId categoryId) {
        LifecycleUtils.assertMainThread("getEmojiRecordListById");
        // Each category gets exactly one LiveData, created on first request and returned on every
        // later request.
        if (recordsByCategory.containsKey(categoryId)) return recordsByCategory.get(categoryId);
        MutableLiveData<List<EmojiRecord>> data = new MutableLiveData<>();
        recordsByCategory.put(categoryId, data);
        return data;
    }

    @MainThread
    public final void addSupportedCategory(EmojiCategoryId categoryId) {
        LifecycleUtils.assertMainThread("addEmojiListMembers");
        // Duplicate ids are ignored, and IRC_GROUP is never added, which keeps categoryIds free of
        // repeats.
        if (supportedCategoryIds.contains(categoryId) || categoryId == EmojiCategoryId.IRC_GROUP)
            return;
        supportedCategoryIds.add(categoryId);
        if (SLog.isEnabled()) SLog.log(EmojiModel.TAG, "addEmojiListMembers " + categoryId + " supportedEmojiList " + supportedCategoryIds.size());
        // Each accepted category adds one entry and posts the list again, so the posted size grows
        // by one per new category.
        categoryIds.postValue(supportedCategoryIds);
    }

    @MainThread
    public final void updateRecordsList(MutableLiveData<List<String>> listLiveData, List<EmojiRecord> records) {
        LifecycleUtils.assertMainThread("updateRecordsList");
        if (records != null) {
            List<String> res = new ArrayList<>(records.size());
            for (EmojiRecord record : records) {
                // For detailedRecordStrings, a record with 3 variants contributes 4 strings: the
                // record, then each variant. A record with only 1 variant contributes nothing.
                // Every other target gets one string per record.
                if (listLiveData == detailedRecordStrings) {
                    // only records longer than 1 are added, followed by each of their emoji objects
                    if (record.getVariantCount() > 1) {
                        res.add(record.toString());
                        if (record != null && record.getVariants() != null) {
                            for (EmojiObject emojiObject : record.getVariants()) {
                                res.add(emojiObject.toString());
                            }
                        }
                    }
                } else {
                    res.add(record.toString());
                }
            }
            Collections.unmodifiableList(res);
            listLiveData.postValue(res);
        } else {
            // Null records publish an empty list rather than leaving the old value in place.
            listLiveData.postValue(new ArrayList<String>(0));
        }
    }

    @MainThread
    /** Saves the skin tone chosen for an emoji (worker thread). */
    public final void saveEmojiSkinTone(String key, int value) {
        // Calls the saver's run directly, so the write happens on the calling thread.
        new EmojiDataSkinSaver(this, key, value).run();
    }

    public static HashMap<String, Integer> getSkinEmojiInfo() {
        LifecycleUtils.assertMainThread("getSkinEmojiInfo");
        HashMap<String, Integer> res = new HashMap<>();
        if (skinEmojiInfo != null && skinEmojiInfo.getValue() != null) {
            // When a value exists, the stored map itself is returned. Otherwise a new empty map is
            // returned, so the result is never null.
            res = skinEmojiInfo.getValue();
        }
        return res;
    }
}
