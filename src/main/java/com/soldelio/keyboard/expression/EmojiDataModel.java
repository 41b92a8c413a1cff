/*
 * Sets up, on the main thread, the LiveData wiring that turns stored emoji and yanwenzi data into
 * per-category record lists, merged recent lists and a suffix-matching trie. The constructor marks
 * the recent categories supported and asks EmojiDataStorage to load. It then observes the storage
 * LiveData: category maps fan out into EmojiData and YwzData lists, recent and hot lists are
 * merged and saved back, and each arrival of the yanwenzi categories rebuilds the trie and
 * subscribes the observers that fill it. The static helpers stage and flush recent entries and
 * pass skin choices through to storage. lengthOfEmojiSuffix reads the trie, legalCharacters and
 * the two word length bounds, so it returns -1 until the yanwenzi categories have been delivered.
 */
package com.soldelio.keyboard.expression;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.soldelio.resource.emoji.YwzCategory;
import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.engine.StringTools;
import com.soldelio.keyboard.expression.datastorage.EmojiDataStorage;
import com.soldelio.keyboard.expression.datastorage.EmojiDataStorage$4;
import com.soldelio.keyboard.expression.emoji.model.EmojiData;
import com.soldelio.keyboard.expression.emoji.model.EmojiDataSkinLoader;
import com.soldelio.keyboard.expression.sticker.model.StickerRecentModel;
import com.soldelio.keyboard.expression.ywz.model.YwzData;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.resource.emoji.EmojiCategory;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiObject;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.resource.emoji.YwzCategoryId;
import com.soldelio.resource.recent.EmojiRecentRecord;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.BoundedLinkedList;
import com.soldelio.utilities.SetTrie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * this class for saving application live data,
 * support searching in suggestion,
 * 3 purposes have been covered in text :
 * 1. recently used emoji
 * 2. recently used YanWenZi
 * 3. check if the given text ends with a YanWenZi string
 */

public class EmojiDataModel extends AppLifetime {

    /**
     * recent emojis (up to 35) and hot emojis (up to 70)
     */
    BoundedLinkedList<EmojiRecentRecord> recentEmojis = new BoundedLinkedList<>(
            35);
    /**
     * Both lists are replaced wholesale by the recent and hot observers, and only by a non-empty
     * incoming list, so an empty update keeps the previous contents.
     */
    BoundedLinkedList<EmojiRecentRecord> hotEmojis = new BoundedLinkedList<>(
            70);

    /**
     * Sentinel, so the first Math.max in updateTrie or getTrie takes the first word's char length;
     * lengthOfEmojiSuffix reads it only once the trie holds words.
     */
    protected int maxWordLength = Integer.MIN_VALUE;

    /**
     * Shortest word length in chars; the second pass of lengthOfEmojiSuffix stops once the
     * remaining suffix is shorter than this.
     */
    protected int minWordLength = Integer.MAX_VALUE;

    /**
     * Null until the yanwenzi categories first arrive, then replaced by a fresh trie each time
     * they do; it holds every word added by updateTrie and getTrie.
     */
    protected SetTrie trie;

    /**
     * Every code point that occurs in any trie word; the first pass of lengthOfEmojiSuffix stops
     * at the first code point outside this set.
     */
    protected Set<Integer> legalCharacters;

    @MainThread
    public EmojiDataModel() {
        LifecycleUtils.assertMainThread("EmojiDataModel");
        // data loading
        LifecycleUtils.assertMainThread("initList");
        // The recent categories are marked supported here because the category observers below
        // skip IRC_RECENT and never add it themselves.
        EmojiData.getInstance().addSupportedCategory(EmojiCategoryId.IRC_RECENT);

        YwzData.getInstance().addSupportedYwz(YwzCategoryId.IRC_RECENT);

        // Loading fills the storage LiveData that the observers below subscribe to; LiveData hands
        // any value already set to an observer once it becomes active, so the order of these two
        // steps does not lose data.
        EmojiDataStorage.getInstance().loadData();

        // observers

        LifecycleUtils.assertMainThread("initObserver");
        // On each language change, two IO-thread tasks are posted in order: one that gives the
        // storage the new language tag, then an EmojiDataSkinLoader for the shared EmojiData.
        MultiLanguage.getLanguageLiveData().observe(this, new Observer<Language>() {
            @Override
            public void onChanged(@Nullable Language language) {
                // switch language of EmojiDataStorage and EmojiData
                EmojiDataStorage storage = EmojiDataStorage.getInstance();
                IMEThread.post(IMEThread.ID.IO, new EmojiDataStorage$4(storage, language.tag),
                        "EmojiDataStorage:onSwitchLanguage");
                EmojiData emojiData = EmojiData.getInstance();
                LifecycleUtils.assertMainThread("listByCategory");
                IMEThread.post(IMEThread.ID.IO, new EmojiDataSkinLoader(emojiData), "EmojiData:loadSkinEmojiInfo");
            }
        });

        // Only logs the full emoji map; nothing else reacts to it here.
        EmojiDataStorage.getInstance().emojiRecordsLiveData.observe(this, new Observer<HashMap<String, EmojiRecord>>() {
            @Override
            public void onChanged(@Nullable HashMap<String, EmojiRecord> allEmoji) {
                if (SLog.isEnable()) {
                    SLog.d(EmojiModel.TAG, "getAllEmojiLiveData " + allEmoji);
                }
            }
        });

        // Fans the category map out to EmojiData: each non-recent category gets an unmodifiable
        // list and, for three categories, a string list that later feeds the trie.
        EmojiDataStorage.getInstance().categories.observe(this, new Observer<SparseArray<EmojiCategory>>() {
            @Override
            public void onChanged(@Nullable SparseArray<EmojiCategory> categories) {
                if (SLog.isEnable()) {
                    SLog.d(EmojiModel.TAG, "getEmojisLiveData " + categories);
                }

                EmojiData emojiData = EmojiData.getInstance();

                LifecycleUtils.assertMainThread("setEmojiData");

                for (EmojiCategoryId categoryId : EmojiCategoryId.values()) {
                    if (categoryId == EmojiCategoryId.IRC_RECENT) {
                        continue;
                    }
                    LifecycleUtils.assertMainThread("listByCategory");
                    List<EmojiRecord> list = null;
                    if (categoryId != EmojiCategoryId.IRC_RECENT) {
                        // A category missing from the map becomes an empty list, which is neither
                        // marked supported nor posted below.
                        EmojiCategory emojiCategory = categories.get(categoryId.code, null);
                        if (emojiCategory != null) {
                            // Flags are copied into a fresh EmojiCategory, so the stored
                            // category's records stay untouched while one entry is dropped.
                            if (categoryId == EmojiCategoryId.IRC_FLAGS) {
                                // hack: remove UN country icon
                                EmojiCategory fineOne = new EmojiCategory(emojiCategory.categoryId);
                                ArrayList<EmojiRecord> records = new ArrayList<EmojiRecord>(emojiCategory.records);
                                ListIterator<EmojiRecord> listIt = records.listIterator();
                                while (listIt.hasNext()) {
                                    EmojiRecord record = listIt.next();
                                    // Each record code is base64-decoded, split into code points
                                    // and printed with Arrays.toString, giving text in the same
                                    // bracketed form as the literal it is compared with.
                                    String code = Arrays.toString(StringTools.toCodePointArray(EmojiObject.decodeBase64(record.code)));
                                    String unFlag = "[127482, 127474]"; // UN flag
                                    if (!code.equals(unFlag)) {
                                        fineOne.records.add(record);
                                    }
                                }
                                list = Collections.unmodifiableList(fineOne.records);
                            } else {
                                list = Collections.unmodifiableList(emojiCategory.records);
                            }
                        } else {
                            list = Collections.unmodifiableList(new ArrayList<EmojiRecord>(0));
                        }
                    }
                    if (SLog.isEnable()) {
                        SLog.d(EmojiModel.TAG, "setEmojiData " + categoryId + " list " + list.size());
                    }

                    // Only non-empty lists mark the category supported and replace its LiveData
                    // value; an empty one leaves the previous value in place.
                    if (list != null && list.size() > 0) {
                        emojiData.addSupportedCategory(categoryId);
                        emojiData.getRecordsLiveData(categoryId).postValue(list);
                    }

                    // The string lists are refreshed even when the list is empty: yanwenzi records
                    // go to recordStrings, flags to candidateStrings and people to
                    // detailedRecordStrings, each observed later to add words to the trie.
                    if (categoryId == EmojiCategoryId.IRC_YANWENZI) {
                        emojiData.updateRecordsList(emojiData.recordStrings, list);
                    } else if (categoryId == EmojiCategoryId.IRC_FLAGS) {
                        emojiData.updateRecordsList(emojiData.candidateStrings, list);
                    } else if (categoryId == EmojiCategoryId.IRC_PEOPLE) {
                        emojiData.updateRecordsList(emojiData.detailedRecordStrings, list);
                    }
                }

                LifecycleUtils.assertMainThread("initRecentEmojiObserver");
                // These recent and hot observers are added from inside the category observer, so
                // the first merge runs after the category map has been delivered and
                // getEmojiRecord can find its records.
                EmojiDataStorage.getInstance().getRecentList(
                        EmojiDataStorage.RecentId.Emoji).observe(
                        EmojiDataModel.this, new Observer<BoundedLinkedList<EmojiRecentRecord>>() {
                            @Override
                            public void onChanged(@Nullable BoundedLinkedList<EmojiRecentRecord> emojiRecords) {
                                if (SLog.isEnable()) {
                                    SLog.d(EmojiModel.TAG, "getRecentListById Emoji:" + emojiRecords);
                                }

                                // Only the recent list arrives here; hot stays null, so hotEmojis
                                // keeps its last value.
                                BoundedLinkedList<EmojiRecentRecord> recent = null, hot = null;
                                recent = emojiRecords;

                                LifecycleUtils.assertMainThread("setEmojiRecent");
                                if (recent != null && recent.size() > 0) {
                                    recentEmojis = recent;
                                }
                                if (hot != null && hot.size() > 0) {
                                    hotEmojis = hot;
                                }
                                BoundedLinkedList<EmojiRecentRecord> recents = recentEmojis;
                                BoundedLinkedList<EmojiRecentRecord> hots = hotEmojis;

                                // Copy to prevent the array from changing
                                LifecycleUtils.assertMainThread("listEmojiRecent");
                                // The merged list is capped at 49 entries: with 35 recents and 70
                                // hot entries, 10 of which repeat a recent one, hot keeps 60 after
                                // removeAll, the merge has 95, and the first 49 (all 35 recents,
                                // then 14 hot) are looked up.
                                int maxRecentDisplay = 49;

                                List<EmojiRecord> r = new ArrayList<EmojiRecord>(maxRecentDisplay);
                                List<EmojiRecentRecord> recent_records = new ArrayList<EmojiRecentRecord>(recents);
                                List<EmojiRecentRecord> hot_records = new ArrayList<EmojiRecentRecord>(hots);
                                if (SLog.isEnable()) {
                                    SLog.d(EmojiModel.TAG, "listEmojiRecent recent " + recent_records.size() + " hot " + hot_records.size());
                                }

                                // Duplicates are removed by EmojiRecentRecord equality, so an
                                // emoji used recently is not shown again among the hot ones.
                                hot_records.removeAll(recent_records);

                                // 先显示最近使用数据，再显示热门数据
                                recent_records.addAll(hot_records);

                                if (recent_records.size() > 0) {
                                    int size = Math.min(maxRecentDisplay, recent_records.size());
                                    for (int i = 0; i < size; i++) {
                                        EmojiRecentRecord record = recent_records.get(i);
                                        // Entries with no matching record in storage are skipped,
                                        // so the posted list can be shorter than 49.
                                        EmojiRecord emojiRecord = EmojiDataStorage.getInstance().getEmojiRecord(record.text);
                                        if (emojiRecord != null) {
                                            r.add(emojiRecord);
                                        }
                                    }
                                }

                                if (SLog.isEnable()) {
                                    SLog.d(EmojiModel.TAG, "setEmojiRecent " + r.size());
                                }

                                List<EmojiRecord> list = Collections.unmodifiableList(r);

                                if (SLog.isEnable()) {
                                    SLog.d(EmojiModel.TAG, "setEmojiRecent " + list);
                                }

                                // The merged list always goes to the single IRC_RECENT LiveData,
                                // whichever of the two lists changed.
                                getEmojiRecords(EmojiCategoryId.IRC_RECENT).postValue(list);

                                // The incoming list, not the merged one, is saved under the Emoji
                                // key.
                                EmojiDataStorage.getInstance().saveRecentRecords(
                                        emojiRecords, EmojiDataStorage.getRecentPrefKey(
                                                EmojiDataStorage.RecentId.Emoji));
                            }
                        });

                EmojiDataStorage.getInstance().getRecentList(
                        EmojiDataStorage.RecentId.Hot).observe(
                        EmojiDataModel.this, new Observer<BoundedLinkedList<EmojiRecentRecord>>() {
                            @Override
                            public void onChanged(@Nullable BoundedLinkedList<EmojiRecentRecord> emojiRecords) {
                                if (SLog.isEnable()) {
                                    SLog.d(EmojiModel.TAG, "getRecentListById Hot:" + emojiRecords);
                                }

                                BoundedLinkedList<EmojiRecentRecord> recent = null, hot = null;
                                // Mirror of the recent observer: here only hot is set, so the
                                // merge uses the last stored recentEmojis.
                                hot = emojiRecords;

                                LifecycleUtils.assertMainThread("setEmojiRecent");
                                if (recent != null && recent.size() > 0) {
                                    recentEmojis = recent;
                                }
                                if (hot != null && hot.size() > 0) {
                                    hotEmojis = hot;
                                }
                                BoundedLinkedList<EmojiRecentRecord> recents = recentEmojis;
                                BoundedLinkedList<EmojiRecentRecord> hots = hotEmojis;

                                // Copy to prevent the array from changing
                                LifecycleUtils.assertMainThread("listEmojiRecent");
                                int maxRecentDisplay = 49;

                                List<EmojiRecord> r = new ArrayList<EmojiRecord>(maxRecentDisplay);
                                List<EmojiRecentRecord> recent_records = new ArrayList<EmojiRecentRecord>(recents);
                                List<EmojiRecentRecord> hot_records = new ArrayList<EmojiRecentRecord>(hots);
                                if (SLog.isEnable()) {
                                    SLog.d(EmojiModel.TAG, "listEmojiRecent recent " + recent_records.size()
                                            + " hot " + hot_records.size());
                                }

                                hot_records.removeAll(recent_records);

                                // 先显示最近使用数据，再显示热门数据
                                recent_records.addAll(hot_records);

                                if (recent_records.size() > 0) {
                                    int size = Math.min(maxRecentDisplay, recent_records.size());
                                    for (int i = 0; i < size; i++) {
                                        EmojiRecentRecord record = recent_records.get(i);
                                        EmojiRecord emojiRecord = EmojiDataStorage.getInstance().getEmojiRecord(record.text);
                                        if (emojiRecord != null) {
                                            r.add(emojiRecord);
                                        }
                                    }
                                }

                                if (SLog.isEnable()) {
                                    SLog.d(EmojiModel.TAG, "setEmojiRecent " + r.size());
                                }

                                List<EmojiRecord> list = Collections.unmodifiableList(r);

                                if (SLog.isEnable()) {
                                    SLog.d(EmojiModel.TAG, "setEmojiRecent " + list);
                                }

                                getEmojiRecords(EmojiCategoryId.IRC_RECENT).postValue(list);

                                // Persists the incoming hot list under the Hot key.
                                EmojiDataStorage.getInstance().saveRecentRecords(
                                        emojiRecords, EmojiDataStorage.getRecentPrefKey(
                                                EmojiDataStorage.RecentId.Hot));
                            }
                        });
            }
        });

        // Besides posting yanwenzi category lists, this observer resets the trie state and
        // subscribes the observers that refill it; lengthOfEmojiSuffix cannot match anything
        // before it has run.
        EmojiDataStorage.getInstance().ywzCategories.observe(this, new Observer<SparseArray<YwzCategory>>() {
            @Override
            public void onChanged(@Nullable SparseArray<YwzCategory> categories) {
                if (SLog.isEnable()) {
                    SLog.d(EmojiModel.TAG, "getYwzsLiveData " + categories);
                }

                YwzData ywzData = YwzData.getInstance();
                for (YwzCategoryId categoryId : YwzCategoryId.values()) {
                    if (categoryId == YwzCategoryId.IRC_RECENT) {
                        continue;
                    }
                    // YwzData builds each list from the category map; as with emojis, only
                    // non-empty lists are marked supported and posted.
                    List<EmojiRecord> list = ywzData.getCategoryRecords(categoryId, categories);

                    if (SLog.isEnable()) {
                        SLog.d(EmojiModel.TAG, "setYwzData " + categoryId
                                + " list " + list.size());
                    }

                    if (list != null && list.size() > 0) {
                        ywzData.addSupportedYwz(categoryId);
                        ywzData.getRecordsLiveData(categoryId).postValue(list);
                    }
                }

                LifecycleUtils.assertMainThread("reset");

                // Each delivery starts a new trie and code point set, dropping words from earlier
                // deliveries; the observers registered next add words again.
                trie = new SetTrie();
                legalCharacters = new HashSet<Integer>();
                // Sentinels again; each word list then widens the bounds for all words in the trie.
                maxWordLength = Integer.MIN_VALUE;
                minWordLength = Integer.MAX_VALUE;

                LifecycleUtils.assertMainThread("initRecentYwzObserver");
                EmojiDataStorage.getInstance().getRecentList(
                        EmojiDataStorage.RecentId.Ywz).observe(
                        EmojiDataModel.this, new Observer<BoundedLinkedList<EmojiRecentRecord>>() {
                            @Override
                            public void onChanged(@Nullable BoundedLinkedList<EmojiRecentRecord> emojiRecords) {
                                if (SLog.isEnable()) {
                                    SLog.d(EmojiModel.TAG, "getRecentListById ywz:" + emojiRecords);
                                }

                                YwzData ywvData = YwzData.getInstance();

                                // YwzData.interleaveRecentRecords converts the recent entries into
                                // records for IRC_RECENT.
                                List<EmojiRecord> list = YwzData.interleaveRecentRecords(emojiRecords);

                                if (SLog.isEnable()) {
                                    SLog.d(EmojiModel.TAG, "setYwzRecent " + emojiRecords);
                                }

                                // A null or empty result leaves the last posted IRC_RECENT value
                                // in place, but the incoming list is still saved under the Ywz
                                // key.
                                if (list != null && list.size() > 0) {
                                    ywvData.getRecordsLiveData(YwzCategoryId.IRC_RECENT).postValue(list);
                                }

                                EmojiDataStorage.getInstance().saveRecentRecords(
                                        emojiRecords, EmojiDataStorage.getRecentPrefKey(
                                                EmojiDataStorage.RecentId.Ywz));
                            }
                        });

                // Puzzle and group emoji records go through updateTrie, which adds each record's
                // toString text as a word.
                EmojiData.getInstance().getRecordsLiveData(EmojiCategoryId.IRC_PUZZLE).observe(
                        EmojiDataModel.this, new Observer<List<EmojiRecord>>() {
                            @Override
                            public void onChanged(@Nullable List<EmojiRecord> list) {
                                EmojiDataModel.this.updateTrie(list);
                            }
                        });

                EmojiModel.getEmojiRecords(EmojiCategoryId.IRC_GROUP).observe(
                        EmojiDataModel.this, new Observer<List<EmojiRecord>>() {
                            @Override
                            public void onChanged(@Nullable List<EmojiRecord> list) {
                                EmojiDataModel.this.updateTrie(list);
                            }
                        });

                EmojiData emojiData = EmojiData.getInstance();
                LifecycleUtils.assertMainThread("getYwzRecords");
                // The three string lists filled by the category observer go through getTrie; since
                // LiveData hands an already set value to a new active observer, lists posted
                // before this reset are added to the new trie again.
                emojiData.recordStrings.observe(EmojiDataModel.this, new Observer<List<String>>() {
                    @Override
                    public void onChanged(@Nullable List<String> list) {
                        if (SLog.isEnable()) {
                            SLog.d(EmojiModel.TAG, "getYwzRecords size:" + list.size()
                                    + " List<String>:" + list);
                        }
                        EmojiDataModel.this.getTrie(list);
                    }
                });

                EmojiData flagsData = EmojiData.getInstance();
                LifecycleUtils.assertMainThread("getFlagsRecords");
                // detailedRecordStrings is the list the category observer fills from IRC_PEOPLE
                // records.
                flagsData.detailedRecordStrings.observe(EmojiDataModel.this, new Observer<List<String>>() {
                    @Override
                    public void onChanged(@Nullable List<String> list) {
                        if (SLog.isEnable()) {
                            SLog.d(EmojiModel.TAG, "getFlagsRecords List<String>:" + list);
                        }

                        EmojiDataModel.this.getTrie(list);
                    }
                });

                EmojiData flagData = EmojiData.getInstance();
                LifecycleUtils.assertMainThread("getFlagRecords");
                // candidateStrings is filled from IRC_FLAGS records, minus the entry dropped in
                // the category observer.
                flagData.candidateStrings.observe(EmojiDataModel.this, new Observer<List<String>>() {
                    @Override
                    public void onChanged(@Nullable List<String> list) {
                        if (SLog.isEnable()) {
                            SLog.d(EmojiModel.TAG, "getFlagRecords List<String>:" + list);
                        }
                        EmojiDataModel.this.getTrie(list);
                    }
                });
            }
        });

        // As the last step of construction, asks the sticker recent model to load its recent file
        // data.
        StickerRecentModel stickerRecentModel = StickerRecentModel.getInstance();
        stickerRecentModel.getRecentFileData();
    }

    /**
     * Returns the live list of supported emoji category ids.
     */
    @MainThread
    /** The hot list was replaced: load it again into its LiveData. */
    public final void notifyHotListChanged() {
        // Runs the task on the calling thread; the task itself posts the actual loading to the IO
        // thread.
        new HotListRefreshTask(this).run();
    }

    /**
     * Hands out EmojiData's own categoryIds LiveData rather than a copy.
     */
    public static MutableLiveData<List<EmojiCategoryId>> getSupportedCategories() {
        LifecycleUtils.assertMainThread("getSupportedEmojis");
        EmojiData emojiData = EmojiData.getInstance();
        LifecycleUtils.assertMainThread("getSupportedEmojis");
        return emojiData.categoryIds;
    }

    @MainThread
    public static MutableLiveData<List<EmojiRecord>> getEmojiRecords(EmojiCategoryId category) {
        LifecycleUtils.assertMainThread("getEmojiRecordListById");
        EmojiData emojiData = EmojiData.getInstance();
        return emojiData.getRecordsLiveData(category);
    }

    @MainThread
    public static void addRecent(EmojiDataStorage.RecentId category, EmojiRecord record) {
        LifecycleUtils.assertMainThread("addRecentById");
        EmojiDataStorage emojiDataStorage = EmojiDataStorage.getInstance();
        LifecycleUtils.assertMainThread("addRecentById");
        emojiDataStorage.addRecentRecord(category, new EmojiRecentRecord(record.code));
    }

    @MainThread
    public static void insertRecent(EmojiDataStorage.RecentId category, EmojiRecord targetItem) {
        LifecycleUtils.assertMainThread("addRecentById");
        EmojiDataStorage emojiDataStorage = EmojiDataStorage.getInstance();
        EmojiRecentRecord emoji = new EmojiRecentRecord(targetItem.code);
        // Without the map there is nowhere to stage, so the call does nothing.
        if (null == emojiDataStorage.recentRecordsMap) {
            return;
        }
        LinkedList<EmojiRecentRecord> emojiRecords;
        if (!emojiDataStorage.recentRecordsMap.containsKey(category)) {
            // Make sure recent list always available
            emojiRecords = new LinkedList<EmojiRecentRecord>();
        } else {
            emojiRecords = emojiDataStorage.recentRecordsMap.get(category);
        }
        // A repeated entry is moved to the front rather than duplicated, matched by
        // EmojiRecentRecord equality.
        if (emojiRecords.contains(emoji)) {
            emojiRecords.remove(emoji);
        }
        // Keeps the staged list at 35: when it is full, the last and oldest entry at index 34 is
        // dropped before the new one goes to the front.
        if (emojiRecords.size() == 35) {
            emojiRecords.remove(34);
        }
        emojiRecords.addFirst(emoji);
        emojiDataStorage.recentRecordsMap.put(category, emojiRecords);
    }

    @MainThread
    public static void flushRecentList(EmojiDataStorage.RecentId category) {
        LifecycleUtils.assertMainThread("addRecentById");
        EmojiDataStorage emojiDataStorage = EmojiDataStorage.getInstance();
        if (null == emojiDataStorage.recentRecordsMap
                || !emojiDataStorage.recentRecordsMap.containsKey(category)) {
            return;
        }
        // Works on a copy, so the list held in the map is never reversed; the copy is stored back
        // once cleared.
        LinkedList<EmojiRecentRecord> records = new LinkedList<>(
                emojiDataStorage.recentRecordsMap.get(category));
        if (!records.isEmpty()) {
            // Oldest first, since each one goes to the front: the newest ends up first.
            Collections.reverse(records);
            // Staged [C, B, A] with C newest becomes A, B, C here, and adding each to the front
            // leaves C, B, A in storage.
            for (EmojiRecentRecord record : records) {
                emojiDataStorage.addRecentRecord(category, record);
            }
            // Store the emptied list
            records.clear();
            emojiDataStorage.recentRecordsMap.put(category, records);
        }
    }

    @MainThread
    public static int getSkinSelection(String code) {
        LifecycleUtils.assertMainThread("getSkinEmojiSelect");
        return EmojiDataStorage.getInstance().getSkinEmojiSelect(code);
    }

    @MainThread
    public static void setSkinSelection(String code, int index) {
        LifecycleUtils.assertMainThread("setSkinEmojiSelect");
        EmojiDataStorage.getInstance().setSkinEmojiSelect(code, index);
    }

    @MainThread
    private synchronized void updateTrie(List<EmojiRecord> emojiRecords) {
        LifecycleUtils.assertMainThread("updateTrie");
        if (SLog.isEnable()) {
            SLog.d(EmojiModel.TAG, "updateTrie " + emojiRecords);
        }
        StringBuilder sb = new StringBuilder();

        int length;
        if (emojiRecords != null && emojiRecords.size() > 0) {
            for (EmojiRecord emojirecord : emojiRecords) {
                final String str = emojirecord.toString();
                // The builder is reset for each record, so every word is added on its own.
                sb.setLength(0);
                sb.append(str);
                this.trie.add(sb.toString());

                // A word of length 5 followed by one of length 3 leaves maxWordLength 5 and
                // minWordLength 3; lengths are in chars, so a surrogate pair counts as 2.
                length = str.length();
                maxWordLength = Math.max(maxWordLength, length);
                minWordLength = Math.min(minWordLength, length);

                // Code points, not chars, go into legalCharacters, so characters outside the BMP
                // match the codePointBefore values tested in lengthOfEmojiSuffix.
                List<Integer> codePointList = StringTools.toCodePointList(str);
                for (int index = 0; index < codePointList.size(); ++index) {
                    this.legalCharacters.add(codePointList.get(index));
                }
            }
        }
    }

    @MainThread
    private synchronized SetTrie getTrie(List<String> data) {
        LifecycleUtils.assertMainThread("getTrie");
        if (SLog.isEnable()) {
            SLog.d(EmojiModel.TAG, "data " + data);
        }

        StringBuilder sb = new StringBuilder();

        if (data != null && data.size() != 0) {
            int length;
            for (String word : data) {
                sb.setLength(0);
                sb.append(word);
                this.trie.add(sb.toString());

                length = word.length();
                maxWordLength = Math.max(maxWordLength, length);
                minWordLength = Math.min(minWordLength, length);

                List<Integer> codePointList = StringTools.toCodePointList(word);
                for (int index = 0; index < codePointList.size(); ++index) {
                    this.legalCharacters.add(codePointList.get(index));
                }
            }
        }
        if (SLog.isEnable()) {
            SLog.d(EmojiModel.TAG, "getTrie " + this.trie + " list " + this.legalCharacters);
        }

        return this.trie;
    }

    @MainThread
    private synchronized boolean isLegalCharacter(int c) {
        LifecycleUtils.assertMainThread("isLegalCharacter");
        return this.legalCharacters.contains(c);
    }

    @MainThread
    private boolean containsWord(String stringForBinarySearching) {
        LifecycleUtils.assertMainThread("contains");
        return this.trie.words.contains(stringForBinarySearching);
    }

    /**
     * @param beforeText the text before the point to search the yanwenzi.
     * @return the length of the YanWenZi ending at end of text, or -1 if none,
     */
    @MainThread
    public final int lengthOfEmojiSuffix(CharSequence beforeText) {
        LifecycleUtils.assertMainThread("endsWithYanWenZi");
        // Searches from the very end of the text.
        return lengthOfEmojiSuffix(beforeText, beforeText.length());
    }

    /**
     * @param beforeText the text before the point to search the YanWenZi.
     * @param end        the point to search the yanwenzi.
     * @return the length of the YanWenZi ending before end, or -1 if none,
     */
    @MainThread
    public final int lengthOfEmojiSuffix(CharSequence beforeText, int end) {
        LifecycleUtils.assertMainThread("endsWithYanWenZi");
        // No trie yet, or no words in it, means nothing can match.
        if (trie == null || trie.words.isEmpty()) {
            return -1;
        }

        // if the length of the character codes in a future current_string is above the max
        // length of a yanwenzi, we know it can't be one, and stop collecting characters.
        StringBuilder current_string = new StringBuilder(maxWordLength);

        int newEnd = end;
        // A search point at or before the start leaves no text to scan.
        if (newEnd <= 0) {
            return -1;
        }

        final int BASE_OFFSET = end;
        int current_string_length = 0;
        int okcurrent_string_length;

        // First pass, get a string made of legal characters for search.
        for (; newEnd > 0; newEnd -= Character.charCount(Character.codePointBefore(beforeText, newEnd))) {
            int codePoint = Character.codePointBefore(beforeText, newEnd);

            if (!isLegalCharacter(codePoint)) {
                break;
            } else if (current_string_length > maxWordLength) {
                break;
            } else {
                current_string.insert(0, String.valueOf(Character.toChars(codePoint)));
                current_string_length += 1;
            }
        }
        // An illegal code point right before end yields an empty string and no match.
        if (current_string.length() <= 0) {
            return -1;
        }

        // Both terms count the chars taken from the text, so the candidate suffix starts at index
        // 0, the whole collected string.
        okcurrent_string_length = current_string.length() - (
                BASE_OFFSET - newEnd);

        //Second pass, now the string is legal, remove leading characters until we find a match
        while (current_string.length() - okcurrent_string_length >= minWordLength) {
            if (containsWord(current_string.substring(okcurrent_string_length))) {
                // The result counts code points, not chars, so a suffix holding a surrogate pair
                // reports fewer than its char length.
                return Character.codePointCount(current_string, okcurrent_string_length, current_string.length());
            }
            // Advances by the char count of the leading code point, so a surrogate pair is never
            // split.
            okcurrent_string_length = okcurrent_string_length + Character.charCount(Character.codePointAt(
                    current_string, okcurrent_string_length));
        }
        // No suffix of the collected text is a word.
        return -1;
    }
}
