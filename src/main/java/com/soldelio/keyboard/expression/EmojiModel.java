package com.soldelio.keyboard.expression;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;
import android.util.Base64;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.keyboard.expression.datastorage.EmojiDataStorage;
import com.soldelio.keyboard.expression.ywz.model.YwzDataModel;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.resource.emoji.YwzCategoryId;
import com.soldelio.resource.recent.EmojiRecentRecord;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.BoundedLinkedList;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Static entry point for emoji and ywz data. Both models are created once when the class loads,
 * and the entry points are meant for the main thread.
 */
public class EmojiModel {

    public static final String TAG;

    private static EmojiDataModel emojiDataModel;
    private static YwzDataModel ywzDataModel;

    static {
        TAG = "EmojiModel";
        emojiDataModel = new EmojiDataModel();
        ywzDataModel = new YwzDataModel();
    }

    /**
     * get emoji records by category id
     */
    @MainThread
    public static MutableLiveData<List<EmojiRecord>> getEmojiRecords(EmojiCategoryId id) {
        return EmojiDataModel.getEmojiRecords(id);
    }

    /**
     * get ywz records by category id
     */
    @MainThread
    public static MutableLiveData<List<EmojiRecord>> getYwzRecords(YwzCategoryId id) {
        return YwzDataModel.getYwzRecordListById(id);
    }

    /**
     * return all supported emoji categories
     */
    @MainThread
    public static MutableLiveData<List<EmojiCategoryId>> getEmojiCategories() {
        return EmojiDataModel.getSupportedCategories();
    }

    /**
     * return all supported ywz categories
     */
    @MainThread
    public static MutableLiveData<List<YwzCategoryId>> getYwzCategories() {
        return YwzDataModel.getSupportedYwzs();
    }

    @MainThread
    public static void addRecent(EmojiDataStorage.RecentId type, EmojiRecord emojiRecord) {
        EmojiDataModel.addRecent(type, emojiRecord);
    }

    /** The kaomoji of one group (the recent group included). */
    @MainThread
    public static MutableLiveData<List<EmojiRecord>> getYwzRecordListById(YwzCategoryId id) {
        return getYwzRecords(id);
    }

    /**
     * An emoji picked from the recent page: it moves to the front of the pending list, which is
     * saved when the page is left (addRecentById), so the shown page does not jump.
     */
    @MainThread
    public static void updateRecent(EmojiDataStorage.RecentId type, EmojiRecord emojiRecord) {
        EmojiDataModel.insertRecent(type, emojiRecord);
    }

    @MainThread
    public static void removeRecent(EmojiDataStorage.RecentId type, EmojiRecord emojiRecord) {
        EmojiRecentRecord record = new EmojiRecentRecord(emojiRecord.code);
        EmojiDataStorage storage = EmojiDataStorage.getInstance();
        // Also dropped from the pending list, so leaving the page does not add it back.
        if (storage.recentRecordsMap != null && storage.recentRecordsMap.containsKey(type)) {
            storage.recentRecordsMap.get(type).remove(record);
        }
        BoundedLinkedList<EmojiRecentRecord> recentList = storage.getRecentList(type).getValue();
        if (recentList != null && recentList.remove(record)) {
            storage.getRecentList(type).postValue(recentList);
        }
    }

    @MainThread
    public static void addRecentById(EmojiDataStorage.RecentId id) {
        LifecycleUtils.assertMainThread("addRecentById");
        EmojiDataModel.flushRecentList(id);
    }

    /**
     * replaces the hot list with the known emojis of the given list
     */
    @MainThread
    public static void resetHotList(List<String> allList) {
        // Copied into a final local so the posted runnable notifies the same model instance that
        // was read here.
        final EmojiDataModel dataModel = emojiDataModel;
        LifecycleUtils.assertMainThread("resetHotList");
        // A bound of 70 is given, so the hot list is never built as an unbounded list.
        BoundedLinkedList<EmojiRecentRecord> hotList = new BoundedLinkedList<>(70);
        // A null or empty list leaves the saved hot list as it was and sends no notification.
        if (allList != null && allList.size() > 0) {
            for (String emoji : allList) {
                // records are looked up by the url-safe base64 form of the emoji text
                String code = Base64.encodeToString(emoji.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
                EmojiRecord record = EmojiDataStorage.getInstance().findRecord(code);
                // Emojis with no matching record are dropped. Duplicates are not filtered, so a
                // repeated known emoji is added again.
                if (record != null) {
                    hotList.add(new EmojiRecentRecord(record.code));
                }
            }
            // If nothing matched, the old hot list is kept rather than being replaced by an empty
            // one.
            if (hotList.size() > 0) {
                EmojiDataStorage.getInstance();
                EmojiDataStorage.getInstance();
                EmojiDataStorage.saveRecentList(hotList, EmojiDataStorage.getRecentKey(EmojiDataStorage.RecentId.Hot));
                // The notification is posted to the UI thread instead of being called directly, so
                // listeners run after this method has saved the list and returned.
                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                    @Override
                    public void run() {
                        dataModel.notifyHotListChanged();
                    }
                }, "EmojiDataModel:resetHotList");
            }
        }
    }

    /**
     * @param emojiBaseCode base code of an emoji with skins
     */
    @MainThread
    public static int getEmojiIndex(String emojiBaseCode) {
        return EmojiDataModel.getSkinSelection(emojiBaseCode);
    }

    /**
     * @param emojiBaseCode base code of an emoji with skins
     * @param index the skin index
     */
    @MainThread
    public static void setEmojiIndex(String emojiBaseCode, int index) {
        EmojiDataModel.setSkinSelection(emojiBaseCode, index);
    }

    @MainThread
    public static String getYwzId(EmojiRecord emojiRecord) {
        return YwzDataModel.getYwzSubTitle(emojiRecord);
    }

    /**
     * @param content the text in which to find an emoji suffix
     * @return the length of the emoji suffix
     */
    @MainThread
    public static int findEmoji(StringBuilder content) {
        // Returns the number of trailing chars of content that form an emoji.
        return emojiDataModel.lengthOfEmojiSuffix(content);
    }

    /**
     * @param content the text in which to find an emoji suffix
     * @param pos the position to start the search from
     * @return the length of the emoji suffix
     */
    @MainThread
    public static int findEmojiFrom(StringBuilder content, int pos) {
        // Same as findEmoji, but the suffix is measured from pos instead of the end.
        return emojiDataModel.lengthOfEmojiSuffix(content, pos);
    }

}
