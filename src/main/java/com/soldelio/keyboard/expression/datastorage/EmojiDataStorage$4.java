/*
 * Loads one language's extra emoji data on a worker thread and hands the results to the storage's
 * LiveData. Combined-emoji dictionaries for the language are merged into the category array
 * returned by getCategories, each category is re-sorted by order, and the array is posted. After
 * loaded data exists, that array is the one loadData already published, so the records are added
 * to shared objects. Alias files are then read into a fresh map, which is always posted.
 */
package com.soldelio.keyboard.expression.datastorage;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.ime.IMEApplication;
import com.soldelio.resource.emoji.EmojiCategory;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiDictionary;
import com.soldelio.resource.emoji.EmojiRecord;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both constructor arguments are stored as they are; run can be posted to any executor, but the
 * worker-thread check in run expects a background thread.
 */
public class EmojiDataStorage$4 implements Runnable {
    final EmojiDataStorage storage;
    final String language;

    public EmojiDataStorage$4(EmojiDataStorage storage, String language) {
        this.storage = storage;
        this.language = language;
    }

    @Override
    public void run() {
        Context context = IMEApplication.getAppContext();
        if (context == null) {
            return;
        }
        // A null or empty result skips the merge, but the categories are still posted unchanged.
        List<EmojiDictionary.Info> infoList = DataHelperV3.loadLanguageDictionaryInfos(this.language);
        LifecycleUtils.checkWorkerThread("loadEmojiForLanguage");
        // Combined-emoji records are only merged on API 18 and above, as in
        // loadDictionaryInternal; on older devices no categories are posted, but aliases still
        // are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            SparseArray<EmojiCategory> categories = this.storage.getCategories();
            if (!(infoList == null || infoList.size() <= 0 || !(infoList instanceof List))) {
                for (EmojiDictionary.Info info : infoList) {
                    if (info == null) {
                        continue;
                    }
                    Map<String, EmojiRecord> tmpEmojiRecords = DataHelperV3.loadDictionaryRecords(context, info);
                    // Only TYPE_COMBINE dictionaries contribute here; every other type is loaded
                    // and then ignored.
                    switch (info.header.type) {
                        case TYPE_COMBINE:
                            for (Map.Entry<String, EmojiRecord> entry : tmpEmojiRecords.entrySet()) {
                                // Each record's categoryId must have an entry in the array; for a
                                // missing id, get returns null and the call throws, which ends run
                                // before anything is posted.
                                categories.get(entry.getValue().categoryId).records.add(entry.getValue());
                            }
                            break;
                    }
                }
                for (EmojiCategoryId k : EmojiCategoryId.values()) {
                    EmojiCategory category = categories.get(k.index);
                    if (category != null) {
                        // Sorts ascending by order: orders 3 and 7 give 3 - 7 = -4, so 3 comes
                        // first.
                        Collections.sort(category.records, new Comparator() {
                            @SuppressWarnings("unchecked")
							public int compare(Object object, Object object2) {
                                return ((EmojiRecord) object).order - ((EmojiRecord) object2).order;
                            }
                        });
                    }
                }
            }
            this.storage.languageCategoriesLiveData.postValue(categories);
        }
        List<File> files = DataHelperV3.loadLanguageFiles(this.language);
        LifecycleUtils.checkWorkerThread("loadAliasForLanguage");
        HashMap<String, String> aliasMap = new HashMap();
        if (files == null || files.size() <= 0) {
            aliasMap.clear();
        } else {
            for (File file : files) {
                // Each matching file clears the map before filling it, so only the last
                // "_alias.data" file in list order remains; with no files, an empty map is posted.
                if (file.getName().endsWith("_alias.data")) {
                    aliasMap.clear();
                    aliasMap.putAll(DataHelperV3.loadAlias(context, file));
                }
            }
        }
        this.storage.aliasLiveData.postValue(aliasMap);
    }
}
