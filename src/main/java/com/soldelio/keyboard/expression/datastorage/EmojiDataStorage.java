/*
 * Singleton that holds the keyboard's emoji dictionaries and recent-use lists and publishes them
 * through LiveData. loadData reads the dictionary infos on the IO thread, and
 * loadDictionaryInternal filters records by API level, record version, flags and glyph support. It
 * fills emoji categories, ywz categories and a key-to-record map, then posts all of them together.
 * getRecentList creates one LiveData per RecentId and fills it from shared preferences via
 * loadRecentData; addRecentRecord moves a record to the front, and saveRecentRecords writes a list
 * back. Record lookups (getEmojiRecord, hot-list seeding) see an empty map until loadData has
 * posted.
 */
package com.soldelio.keyboard.expression.datastorage;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.bugly.crashreport.CrashReport;
import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.toolbox.RequestUtil;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.emoji.model.EmojiData;
import com.soldelio.keyboard.expression.ywz.model.YwzData;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.network.Response;
import com.soldelio.resource.emoji.EmojiCategory;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiDataReader;
import com.soldelio.resource.emoji.EmojiDictionary;
import com.soldelio.resource.emoji.EmojiObject;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.resource.emoji.YwzCategory;
import com.soldelio.resource.emoji.YwzCategoryId;
import com.soldelio.resource.recent.EmojiRecentRecord;
import com.soldelio.service.ScheduleTaskMgr;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.thread.IMEThread;
import com.soldelio.ui.emojimaker.EmojiMakerUtils;
import com.soldelio.unicode.RenderableChecker;
import com.soldelio.utilities.BoundedLinkedList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *  三个接口：
 *  getRecentList
 *  addRecentRecord
 *  loadData
 *
 */

public class EmojiDataStorage extends AppLifetime {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile EmojiDataStorage instance;
    private static final String logTag = EmojiDataStorage.class.getSimpleName();

    /**
     * Each id has its own preference key and capacity: Hot holds 70 records, Emoji and Ywz hold
     * 35.
     */
    public enum RecentId {
        Emoji,
        Ywz,
        Hot,
    }

    /**
     * Read back by getCategories, including from EmojiDataStorage$4, so language loading adds
     * records to the published array.
     */
    private MutableLiveData<SparseArray<EmojiCategory>> categoriesLiveData = new MutableLiveData<>();

    private MutableLiveData<SparseArray<YwzCategory>> ywzCategoriesLiveData = new MutableLiveData<>();

    /**
     * Package-private so EmojiDataStorage$4 can post per-language categories.
     */
    MutableLiveData<SparseArray<EmojiCategory>> languageCategoriesLiveData = new MutableLiveData<>();

    MutableLiveData<HashMap<String, String>> aliasLiveData = new MutableLiveData<>();

    /**
     * Keyed by each dictionary's map key; loadRecentData looks hot codes up here after URL-safe
     * Base64 encoding them.
     */
    public MutableLiveData<HashMap<String, EmojiRecord>> emojiRecordsLiveData = new MutableLiveData<>();

    /**
     * Receives the same objects as categoriesLiveData and ywzCategoriesLiveData at the end of
     * loadDictionaryInternal.
     */
    public MutableLiveData<SparseArray<EmojiCategory>> categories = new MutableLiveData<>();
    public MutableLiveData<SparseArray<YwzCategory>> ywzCategories = new MutableLiveData<>();

    /**
     * Holds one LiveData per id and is only touched from the main thread, since a plain HashMap is
     * not synchronized.
     */
    public Map<RecentId, MutableLiveData<BoundedLinkedList<EmojiRecentRecord>>> recentLiveDataMap = new HashMap<>();

    public Map<RecentId, LinkedList<EmojiRecentRecord>> recentRecordsMap = new HashMap<>();

    private EmojiDataStorage() {

    }

    @AnyThread
    public static EmojiDataStorage getInstance() {
        // The unlocked check avoids taking the lock once the instance exists; the second check
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (EmojiDataStorage.class) {
                if (instance == null) {
                    instance = new EmojiDataStorage();
                }
            }
        }

        return instance;
    }


    @MainThread
    public final MutableLiveData<BoundedLinkedList<EmojiRecentRecord>> getRecentList(final RecentId id) {
        LifecycleUtils.checkMainThread("getRecentListById");

        // Later calls return the same LiveData, so the preference load runs once per id for the
        // life of the process.
        if (recentLiveDataMap.containsKey(id)) {
            return recentLiveDataMap.get(id);
        }
        final MutableLiveData<BoundedLinkedList<EmojiRecentRecord>> liveData = new MutableLiveData<>();
        // Registering before posting the load means a repeat call made while loading is still
        // running reuses this LiveData instead of starting another load.
        recentLiveDataMap.put(id, liveData);

        IMEThread.post(IMEThread.ID.IO, new Runnable() {
            @Override
            public void run() {
                loadRecentData(id, liveData);
            }
        }, EmojiDataStorage.class.getSimpleName() + ":getRecentListById");

        // The value stays null until loadRecentData posts, so callers must handle an empty
        // LiveData at first.
        return liveData;
    }


    @MainThread
    public final void addRecentRecord(RecentId id, EmojiRecentRecord newRecord) {
        // Calling getRecentList here also starts the first load when the id has not been requested
        // yet.
        BoundedLinkedList<EmojiRecentRecord> recentList = getRecentList(id).getValue();
        if (recentList == null) {
            // Used when the load has not finished: 70 slots for Hot, 35 for the others, as in
            // loadRecentData.
            recentList = new BoundedLinkedList<>(id == RecentId.Hot ? 35 * 2 : 35);
        }

        // Remove record if exist
        if (recentList.contains(newRecord)) {
            // Removed first so that a repeated record moves to the front instead of appearing
            // twice.
            recentList.remove(newRecord);
        }
        // keep the newest records in first page
        final int emojiNumsPerPage = 35;

        // Trims only when the size is exactly 35: the last element (index 34) is dropped before
        // the insert, so the list stays at 35.
        if (recentList.size() == emojiNumsPerPage) {
            recentList.remove(emojiNumsPerPage - 1);
        }
        recentList.add(0, newRecord);
        // The list is changed in place and posted, not saved; persisting it is left to
        // saveRecentRecords.
        getRecentList(id).postValue(recentList);
    }


    @MainThread
    public final void loadData() {

        final Context context = IMEApplication.getAppContext();
        // Without a context nothing is loaded and every LiveData keeps its current value.
        if (context == null) {
            return;
        }

        IMEThread.post(IMEThread.ID.IO,
                new Runnable() {
                    @Override
                    public void run() {
                        List<EmojiDictionary.Info> dictionaryList = DataHelperV3
                                .loadDictionaryInfos(context);
                        LifecycleUtils.checkWorkerThread("loadDictionary");

                        // Fresh containers on each run, so a reload replaces the published data
                        // instead of adding to it.
                        SparseArray<EmojiCategory> categories = createCategories();
                        SparseArray<YwzCategory> ywzCategories = new SparseArray<>();
                        // Every ywz category except the recent one gets an empty slot keyed by its
                        // index.
                        for (YwzCategoryId categoryId : YwzCategoryId.values()) {
                            if (categoryId == YwzCategoryId.IRC_RECENT) {
                                continue;
                            }
                            ywzCategories.append(categoryId.index, new YwzCategory(categoryId));
                        }
                        HashMap<String, EmojiRecord> emojiRecords = new HashMap<>();
                        // Any exception ends loading before the posts at the end of
                        // loadDictionaryInternal, so earlier values remain.
                        try {
                            loadDictionaryInternal(dictionaryList, context,
                                    categories, ywzCategories, emojiRecords);
                        } catch (Exception e) {
                            // The exception is wrapped with the original message and stack trace
                            // and sent to the crash reporter instead of crashing the IO thread.
                            RuntimeException exception = new RuntimeException("catched exception : "+e.getMessage());
                            exception.setStackTrace(e.getStackTrace());
                            CrashReport.postCatchedException(exception);
                        }
                    }
                }, EmojiDataStorage.class.getSimpleName() + ":loadData");

    }

    /**
     * If data has been posted, the published array itself is returned, so callers that add records
     * change shared objects; otherwise a new empty set is returned.
     */
    final SparseArray<EmojiCategory> getCategories() {
        SparseArray<EmojiCategory> emojicategories = createCategories();
        return categoriesLiveData != null && categoriesLiveData.getValue()!=null?categoriesLiveData.getValue():emojicategories;
    }

    /**
     * The empty fallback map is not stored, so lookups before loading simply miss.
     */
    private HashMap<String, EmojiRecord> getEmojiRecords() {
        final HashMap<String, EmojiRecord> emojiRecords = new HashMap<>();
        return emojiRecordsLiveData != null && emojiRecordsLiveData.getValue()!=null?emojiRecordsLiveData.getValue():emojiRecords;
    }

    /**
     * The recent category is always left out. People and yanwenzi always exist, and the other
     * categories exist only on API 17 and above, which is why older devices put every emoji into
     * people.
     */
    private static SparseArray<EmojiCategory> createCategories() {
        SparseArray<EmojiCategory> categories = new SparseArray<>();
        for (EmojiCategoryId categoryId : EmojiCategoryId.values()) {
            if (categoryId == EmojiCategoryId.IRC_RECENT) {
                continue;
            }

            if (categoryId == EmojiCategoryId.IRC_PEOPLE ||
                    categoryId == EmojiCategoryId.IRC_YANWENZI) {
                categories.append(categoryId.index, new EmojiCategory(categoryId));
                continue;
            }

            // Other categories only from API 17 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                categories.append(categoryId.index, new EmojiCategory(categoryId));
            }
        }

        return categories;
    }

    @WorkerThread
    private void loadDictionaryInternal(
            List<EmojiDictionary.Info> dictionaryList,
            Context context,
            SparseArray<EmojiCategory> categories,
            SparseArray<YwzCategory> ywzCategories,
            HashMap<String, EmojiRecord> emojiRecords) {

        LifecycleUtils.checkWorkerThread("loadDictionaryInternal");
        List<String> forbiddenList = DataHelperV3.getForbiddenEmojiList();
        boolean shouldFilter = false;
        // A null list means no stored result, so every emoji gets a glyph check this run; failures
        // are collected and saved at the end. A non-null list skips the checks and drops the
        // listed keys.
        if (forbiddenList == null) {
            shouldFilter = true;
        }
        if (shouldFilter) {
            forbiddenList = new ArrayList<String>();
            new RenderableChecker();
        }

        // Records whose version is greater than this ordinal for the running SDK are dropped in
        // both emoji branches.
        final int maxCode = DataHelperV3.toGroupOrdinal(Build.VERSION.SDK_INT);

        for (EmojiDictionary.Info info : dictionaryList) {
            final Map<String, EmojiRecord> tmpEmojiRecords = DataHelperV3.loadDictionaryRecords(context, info);
            switch (info.header.type) {
                case TYPE_EMOJI:
                    // Below API 17 only the people category exists, so every kept emoji goes
                    // there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        Iterator<Map.Entry<String, EmojiRecord>> itr = tmpEmojiRecords.entrySet().iterator();

                        while (itr.hasNext()) {
                            Map.Entry<String, EmojiRecord> entry = itr.next();
                            final String key = entry.getKey();
                            final EmojiRecord emojiRecord = entry.getValue();
                            if (emojiRecord.version > maxCode) {
                                // Removing through the iterator also keeps the record out of
                                // emojiRecords, which is filled from tmpEmojiRecords after the
                                // loop.
                                itr.remove();
                                continue;
                            }
                            if (shouldFilter) {
                                // The record's code is decoded from Base64 and checked for a
                                // renderable glyph; unsupported keys are added to the forbidden
                                // list.
                                if (RenderableChecker.supportsGlyph(EmojiObject.decodeBase64(emojiRecord.code))) {
                                    categories.get(EmojiCategoryId.IRC_PEOPLE.index).records.add(emojiRecord);
                                } else {
                                    forbiddenList.add(key);
                                    itr.remove();
                                    continue;
                                }
                            } else {
                                if (forbiddenList.contains(key)) {
                                    itr.remove();
                                } else {
                                    categories.get(EmojiCategoryId.IRC_PEOPLE.index).records.add(emojiRecord);
                                }
                            }
                        }
                    }
                    else {
                        Iterator<Map.Entry<String, EmojiRecord>> itr = tmpEmojiRecords.entrySet().iterator();
                        while (itr.hasNext()) {
                            Map.Entry<String, EmojiRecord> entry = itr.next();
                            final String key = entry.getKey();
                            final EmojiRecord emojiRecord = entry.getValue();
                            if (emojiRecord.version > maxCode) {
                                itr.remove();
                                continue;
                            }
                            // The unsigned shift keeps the bits above the low four: flags 0x40 or
                            // 0x4F give 4 and are dropped, while 0x50 gives 5 and is kept.
                            if ((emojiRecord.flags >>> 4) == 4) {
                                itr.remove();
                                continue;
                            }

                            if (shouldFilter) {
                                if (RenderableChecker.supportsGlyph(EmojiObject.decodeBase64(emojiRecord.code))) {
                                    // On API 20 and below, records in the special category are
                                    // also checked against the forbidden ywz list by their
                                    // toString value.
                                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                                        if (emojiRecord.categoryId == EmojiCategoryId.IRC_SPICAIL.index) {
                                            if (YwzData.loadForbiddenYwz(context).contains(emojiRecord.toString())) {
                                                forbiddenList.add(key);
                                                itr.remove();
                                                continue;
                                            }else{
                                                if(emojiRecord.order==15728641 || emojiRecord.order == 15728762){
                                                    // These two records are left out of the category but
                                                    // are not removed, so they still reach emojiRecords
                                                    // and remain findable.
                                                    continue;
                                                }
                                                categories.get(emojiRecord.categoryId).records.add(emojiRecord);
                                            }
                                        } else {
                                            categories.get(emojiRecord.categoryId).records.add(emojiRecord);
                                        }
                                    }else{
                                        categories.get(emojiRecord.categoryId).records.add(emojiRecord);
                                    }
                                } else {
                                    forbiddenList.add(key);
                                    itr.remove();
                                    continue;
                                }
                            } else {
                                if (forbiddenList.contains(key)) {
                                    itr.remove();
                                } else {
                                    categories.get(emojiRecord.categoryId).records.add(emojiRecord);
                                }
                            }
                        }
                    }
                    // records and tmpEmojiRecords can be overwrite even id is same
                    emojiRecords.putAll(tmpEmojiRecords);

                    break;
                case TYPE_YWZ:
                    // records and tmpEmojiRecords can be overwrite even id is same
                    emojiRecords.putAll(tmpEmojiRecords);
                    // Every ywz record goes into the yanwenzi emoji category without filtering,
                    // including those skipped for the ywz categories below.
                    categories.get(EmojiCategoryId.IRC_YANWENZI.index).records.addAll(tmpEmojiRecords.values());
                    for (Map.Entry<String, EmojiRecord> entry : tmpEmojiRecords.entrySet()) {
                        final String key = entry.getKey();
                        final EmojiRecord record = entry.getValue();
                        try{
                            // Above API 20, ids 15 and 0 are put into ywz category 1. An id with
                            // no slot makes get return null; the exception is caught here, so only
                            // that record is skipped.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                                if (record.ywzCategoryId==15||record.ywzCategoryId==0) {
                                    ywzCategories.get(1).records.add(record);
                                } else {
                                    ywzCategories.get(record.ywzCategoryId).records.add(record);
                                }
                            }else {
                                // On API 20 and below, forbidden entries are left out, and ids 0
                                // and 15 are not remapped.
                                if (YwzData.loadForbiddenYwz(context).contains(record.toString())) {
                                    if (SLog.isEnabled()) {
                                        SLog.info("EMOJI_YWZ", " forbidden TYPE_YWZ " + record.categoryId + " "
                                                +record.toString());
                                    }
                                } else {
                                    ywzCategories.get(record.ywzCategoryId).records.add(record);
                                }
                            }
                        }catch(Exception e){
                            if (SLog.isEnabled()) {
                                SLog.error("EMOJI_ADD","ywz crash "+e.getMessage());
                            }
                        }

                    }
                    break;
                case TYPE_COMBINE:
                    // Combined emoji are only used from API 18, the same limit as in
                    // EmojiDataStorage$4.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        break;
                    }
                    for (Map.Entry<String, EmojiRecord> entry : tmpEmojiRecords.entrySet()) {
                        final EmojiRecord combineEmojiRecord = entry.getValue();
                        categories.get(combineEmojiRecord.categoryId).records.add(combineEmojiRecord);
                    }
                    break;
            }
        }

        //Sort categories;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Collections.sort(categories.get(EmojiCategoryId.IRC_PEOPLE.index).records, new Comparator() {
                public int compare(Object obj1, Object obj2) {
                    EmojiRecord rec1 = (EmojiRecord) obj1;
                    EmojiRecord rec2 = (EmojiRecord) obj2;
                    return rec1.order - rec2.order;
                }
            });
        }
        else {
            EmojiCategoryId[] allCategories = EmojiCategoryId.values();
            for (EmojiCategoryId category : allCategories) {
                EmojiCategory cate = categories.get(category.index);
                if (cate == null) {
                    continue;
                }
                Collections.sort(cate.records, new Comparator() {
                    public int compare(Object obj1, Object obj2) {
                        EmojiRecord rec1 = (EmojiRecord) obj1;
                        EmojiRecord rec2 = (EmojiRecord) obj2;
                        return rec1.order - rec2.order;
                    }
                });
            }
        }

        // A non-empty list, whether stored or found in this run, is passed to
        // EngineStaticsManager, and the pingback task is scheduled to run once 3000 ms later.
        if (forbiddenList !=null && forbiddenList.size() > 0) {
            if (SLog.isEnabled()) {
                SLog.info("pingback", "forbiddenList "+forbiddenList.size());
            }
            EngineStaticsManager.emojiStrings = forbiddenList;

            ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.pingback_sender", 3000L);
        }

        // Saved only when it was computed in this run, so later loads use the stored list and skip
        // the glyph checks.
        if (shouldFilter) {
            DataHelperV3.setForbiddenEmojiList(forbiddenList);
        }
        // All posts happen together at the end, so observers never see categories without the
        // matching record map.
        categoriesLiveData.postValue(categories);
        ywzCategoriesLiveData.postValue(ywzCategories);
        emojiRecordsLiveData.postValue(emojiRecords);
        this.categories.postValue(categories);
        this.ywzCategories.postValue(ywzCategories);
    }

    @MainThread
    public static int getSkinEmojiSelect (String hexKey) {
        EmojiData.getInstance();

        LifecycleUtils.checkMainThread("getSkinEmojiSelect");
        Map<String, Integer> skinEmojiInfo = EmojiData.getSkinEmojiInfo();
        // Returns -1 when nothing is stored or the key has no selection; otherwise it returns the
        // stored index.
        if (skinEmojiInfo == null || skinEmojiInfo.isEmpty()) {
            return -1;
        }
        if (skinEmojiInfo.containsKey(hexKey)) {
            return skinEmojiInfo.get(hexKey);
        }
        return -1;
    }

    @MainThread
    public static void setSkinEmojiSelect(final String hexKey, final int index) {
        final EmojiData emojiInstance = EmojiData.getInstance();

        LifecycleUtils.checkMainThread("setSkinEmojiSelect");

        // A non-empty map is changed in place; an empty or null map is replaced with a new one
        // that holds just this key.
        HashMap<String, Integer> skinEmojiMap = EmojiData.getSkinEmojiInfo();
        if (skinEmojiMap == null || skinEmojiMap.isEmpty()) {
            skinEmojiMap = new HashMap<>();
            skinEmojiMap.put(hexKey, index);
        } else {
            if (skinEmojiMap.containsKey(hexKey)) {
                skinEmojiMap.remove(hexKey);
            }
            skinEmojiMap.put(hexKey, index);
        }

        IMEThread.post(IMEThread.ID.IO, new Runnable() {
            @Override
            public void run() {
                // Persisted on the IO thread, while the in-memory map is posted right away.
                emojiInstance.saveEmojiSkinTone(hexKey, index);
            }
        }, "EmojiData:setSkinEmojiSelect");

        EmojiData.skinEmojiInfo.postValue(skinEmojiMap);
    }

    @WorkerThread
    public final void loadRecentData(final RecentId id, MutableLiveData<BoundedLinkedList<EmojiRecentRecord>> liveData) {
        LifecycleUtils.checkWorkerThread("loadRecentData");

        BoundedLinkedList<EmojiRecentRecord> recentQueue = null;

        // An empty LiveData gets a new queue (Hot 70, others 35); otherwise the current queue is
        // reused, and loadRecentRecords then clears and refills it.
        if (liveData.getValue() == null) {
            final int emojiNumsPerPage = 35;
            final int hotRecordMax = 35 * 2;
            switch (id) {
                case Hot:
                    recentQueue = new BoundedLinkedList<>(hotRecordMax  );
                    break;
                case Ywz:
                    recentQueue = new BoundedLinkedList<>(emojiNumsPerPage);
                    break;
                default:
                    recentQueue = new BoundedLinkedList<>(emojiNumsPerPage);
                    break;
            }
        }
        else {
            recentQueue = liveData.getValue();
        }
        recentQueue = loadRecentRecords(recentQueue, getRecentPrefKey(id));
        if (id == RecentId.Hot) {
            // When Hot has no saved records, it is seeded from the bundled hot-codes file instead.
            if (recentQueue == null || recentQueue.size() == 0) {
                LifecycleUtils.checkWorkerThread("getHotRecords");
                final int host_max_nums = 35 * 2;
                List<String> lines = new EmojiDataReader(IMEApplication.getAppContext()).readLines("res/hotcodes.data", true);
                if (lines.size() > 0) {
                    recentQueue.clear();
                    for (final String hotcodes : lines) {
                        // Stops at 70 seeded records.
                        if (recentQueue.size() < host_max_nums) {
                            // Each line is UTF-8 encoded to URL-safe Base64 without line wraps so
                            // it matches the keys in emojiRecordsLiveData; lines with no loaded
                            // record are skipped, so nothing is seeded before loadData has posted.
                            String codesString = Base64.encodeToString(hotcodes.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE|Base64.NO_WRAP);
                            if (getEmojiRecords().containsKey(codesString)) {
                               EmojiRecord tempRecord = getEmojiRecords().get(codesString);
                               recentQueue.add(new EmojiRecentRecord(tempRecord.code));
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        liveData.postValue(recentQueue);
    }

    /** Name the emoji model uses for getRecentPrefKey. */
    public static String getRecentKey(RecentId id) {
        return getRecentPrefKey(id);
    }

    /** Name the emoji model uses for saveRecentRecords. */
    public static void saveRecentList(BoundedLinkedList<EmojiRecentRecord> recentRecords, String prefKey) {
        saveRecentRecords(recentRecords, prefKey);
    }

    /** Name the emoji model uses for getEmojiRecord. */
    public final EmojiRecord findRecord(String emojiString) {
        return getEmojiRecord(emojiString);
    }

    /** Loads the emoji data again (after a newer dictionary was downloaded). */
    public final void reload() {
        // Runs the same path as loadData, so it is meant for the main thread and publishes new
        // category and record objects.
        loadData();
    }

    /**
     * Emoji and the default case share one key, so they read and write the same saved list.
     */
    public static String getRecentPrefKey(RecentId id) {
        switch (id) {
            case Hot: return "prefs_key_hot_emoji_record_v1";
            case Ywz: return "prefs_key_recently_ywz_record_v3";
            case Emoji: return "prefs_key_recently_emoji_record_v3";
            default: return "prefs_key_recently_emoji_record_v3";
        }
    }

    @WorkerThread
    private static BoundedLinkedList<EmojiRecentRecord> loadRecentRecords(BoundedLinkedList<EmojiRecentRecord> recentQueue, String prefKey) {
        LifecycleUtils.checkWorkerThread("loadRecentRecordsById");

        // Clearing first means the saved data replaces whatever the queue held, rather than being
        // added to it.
        recentQueue.clear();
        SharedPreferencesDefault sharedPreferencesInstance = SharedPreferencesDefault.getInstance();
        String savedData = sharedPreferencesInstance.getString(prefKey, "");

        if (!TextUtils.isEmpty(savedData)) {
            // Entries are separated by semicolons, which the standard Base64 alphabet never
            // produces; each entry is one serialized record, and order is kept.
            final String[] encodeDataArray = savedData.split(";");
            for (String encodeData : encodeDataArray) {
                try {
                    final byte[] decode = Base64.decode(encodeData, Base64.NO_WRAP);
                    ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(decode));

                    final Object o = ois.readObject();

                    ois.close();
                    EmojiRecentRecord record = EmojiRecentRecord.class.cast(o);
                    recentQueue.add(record);
                } catch (ClassNotFoundException e) {
                    ThrowableExtension.printStackTrace(new Exception("Invalid object for data = " + encodeData, e));
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(new Exception("Invalid rid = " + encodeData, e));
                } catch (Exception e) {
                    // safe wrap, in case unexpected object type, a ClassCastException is thrown here.
                    // DO NOT handle any exception unless it is clearly understood
                }
            }
        }

        return recentQueue;
    }

    @AnyThread
    public static void saveRecentRecords(BoundedLinkedList<EmojiRecentRecord> recentRecords, String prefKey) {
        StringBuilder rawDataStringBuilder = new StringBuilder();

        for (int i = 0; i < recentRecords.size(); ++i) {
            try {
                Object o = recentRecords.get(i);
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(o);
                oos.close();
                final String str = new String(Base64.encode(baos.toByteArray(), Base64.NO_WRAP));
                if (i > 0) {
                    rawDataStringBuilder.append(";");
                }
                rawDataStringBuilder.append(str);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(new Exception("Serialize failed; data = " + recentRecords.get(i).toString(), e));
            }
        }

        SharedPreferencesDefault sharedPreferencesInstance = SharedPreferencesDefault.getInstance();
        sharedPreferencesInstance.putString(prefKey, rawDataStringBuilder.toString());
    }

    public final EmojiRecord getEmojiRecord (String emojiString) {
        // Returns null both before loadData has posted and when the key is unknown.
        if (getEmojiRecords()!= null && getEmojiRecords().containsKey(emojiString)) {
            return getEmojiRecords().get(emojiString);
        } else {
            return null;
        }
    }
    public static List<EmojiMakerUtils.EmojiMakerModel> getEmojiMakerModels (Context context) {
        return EmojiMakerUtils.getLocalModels(context);
    }

    public static LiveData<Response<String>> requestFullStickerList() {
        try {
            final Context context = IMEApplication.getAppContext();
            String localFullStickerListUrl = context.getText(R.string.emoji_maker_recommend_url).toString();
            // The request URL is built from the resource path, the emoji maker version setting and
            // the common parameters, then prefixed with the main server URL.
            String params = "?emver="  + SettingMgr.getInstance().getValue(SettingField.EMOJI_MAKER_VERSION) + "&" + new BasicInfo(context).buildCommonParams();
            String requestURL = localFullStickerListUrl+params;
            String targetUrl = GlobalConfiguration.getServerUrl() + requestURL;
            String backUrl = GlobalConfiguration.getBackupServerUrl() + requestURL;

            if (SLog.isDebugEnabled()) {
                SLog.info(logTag, "createFullStickerListRequest post request" + targetUrl);
            }
            return RequestUtil.stringResource(targetUrl,
                    Volley.getCachedQueue(IMEApplication.getAppContext()));
        } catch (Exception e) {
            if (SLog.isDebugEnabled()) {
                SLog.error(logTag, "createFullStickerListRequest failed with err = " +
                        e.getMessage());
            }
        }
        return null;

    }

}
