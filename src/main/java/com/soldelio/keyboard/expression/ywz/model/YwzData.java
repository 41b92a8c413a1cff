/*
 * Holds the shared state for the kaomoji record panel in one lazily created instance: a LiveData
 * per category, a de-duplicated list of supported categories published through its own LiveData,
 * and a static list of blocked strings read once from a resource. Producers push category and
 * record updates through these LiveData objects, and YwzDataModel hands the same objects to the
 * UI. The static helpers sort a category's records by packedCode, turn a record's sortKey into a
 * category label, and reorder recent entries so that wide items line up with rows of the
 * two-column grid built by YwzPagerAdapter.
 */
package com.soldelio.keyboard.expression.ywz.model;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.expression.EmojiModel;
import com.soldelio.keyboard.expression.datastorage.EmojiDataStorage;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiDataReader;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.resource.emoji.YwzCategory;
import com.soldelio.resource.emoji.YwzCategoryId;
import com.soldelio.resource.recent.EmojiRecentRecord;
import com.soldelio.utilities.BoundedLinkedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YwzData {

    private static YwzData instance;

    /**
     * Holds one LiveData per category, created on first request so that producers and observers
     * always share the same object.
     */
    private Map<YwzCategoryId, MutableLiveData<List<EmojiRecord>>> recordLiveDataByCategory
            = new HashMap<>();
    private List<YwzCategoryId> supportedYwzList = new ArrayList<>();
    /**
     * Package-private so YwzDataModel can hand it to the UI directly.
     */
    MutableLiveData<List<YwzCategoryId>> supportedYwzsLiveData = new MutableLiveData<>();
    /**
     * Filled by loadForbiddenYwz and kept across calls.
     */
    private static List<String> forbiddenYwzList = new ArrayList<>();

    public static YwzData getInstance() {
        if (instance == null) {
            instance = new YwzData();
        }

        return instance;
    }

    /**
     * Repeated calls with the same id return the same LiveData, so an observer attached before any
     * data exists still receives later posts.
     */
    public final MutableLiveData<List<EmojiRecord>> getRecordsLiveData(YwzCategoryId ywzCategoryId) {
        if (recordLiveDataByCategory.containsKey(ywzCategoryId)) {
            return recordLiveDataByCategory.get(ywzCategoryId);
        }

        MutableLiveData<List<EmojiRecord>> liveData = new MutableLiveData<>();
        recordLiveDataByCategory.put(ywzCategoryId, liveData);

        return liveData;
    }

    /**
     * A category already in the list is not added again, but the list is still posted.
     */
    public final void addSupportedYwz(YwzCategoryId category) {
        if (!supportedYwzList.contains(category)) {
            supportedYwzList.add(category);
        }

        if (SLog.isDebugEnabled()) {
            SLog.debug(EmojiModel.TAG, "addYwzListMembers " + category + " supportedywzList " + supportedYwzList.size());
        }

        // postValue delivers the list on the main thread, so this can be called from any thread;
        // each post hands observers the same list object, not a copy.
        supportedYwzsLiveData.postValue(supportedYwzList);
    }

    /**
     * IRC_RECENT and categories missing from the array both yield an empty read-only list.
     */
    public final List<EmojiRecord> getCategoryRecords(YwzCategoryId ywzType, SparseArray<YwzCategory> ywzDataSparseArray) {
        if (ywzType != YwzCategoryId.IRC_RECENT) {
            YwzCategory ywzCategoryObj = ywzDataSparseArray.get(ywzType.code, null);
            if (ywzCategoryObj != null) {
                List<EmojiRecord> categoryRecords = ywzCategoryObj.records;
                // Sorts the category's own records list in place, so the array's data stays sorted
                // after this call.
                Collections.sort(categoryRecords, new Comparator<EmojiRecord>() {
                    @Override
                    public int compare(EmojiRecord o1, EmojiRecord o2) {
                        return o1.packedCode - o2.packedCode;
                    }
                });
                // on API 20 and below, the last animal record is moved one place up
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH && ywzType == YwzCategoryId.IRC_ANIMAL) {
                    // Example: [a, b, c, d] loses d and gets it back at index 2, giving [a, b, d,
                    // c]; an empty list throws in get(-1), which the catch ignores.
                    try {
                        EmojiRecord ywzRecordRabbit = categoryRecords.get(categoryRecords.size() - 1);
                        categoryRecords.remove(ywzRecordRabbit);
                        categoryRecords.add(categoryRecords.size() - 1, ywzRecordRabbit);
                    } catch (Exception ignore) {
                        // no-op
                    }
                }
                // The read-only wrapper still reflects later changes made to the category's list.
                return Collections.unmodifiableList(categoryRecords);
            }
        }

        return Collections.unmodifiableList(new ArrayList<>(0));
    }

    /**
     * Returns "" unless the record belongs to the yanwenzi category and its sortKey indexes
     * YwzCategoryId.values(); a null record or an out-of-range key is caught and also gives "".
     * For example, a key pointing at IRC_ANIMAL yields "ANIMAL".
     */
    public static String getSubTitle(EmojiRecord record) {
        String result = "";
        try {
            if (record.recordId == EmojiCategoryId.IRC_YANWENZI.code) {
                YwzCategoryId[] cates = YwzCategoryId.values();
                result = cates[record.sortKey].name().replace("IRC_", "");
            }
        } catch (Exception ignore) {
            // no op
        }
        return result;
    }

    /**
     * Reads at most 49 recent entries and skips any whose text has no stored record. Short items
     * are counted; a long item is cached while the count is odd and emitted right after the next
     * short item. Example: short S1, long L, short S2 give [S1, S2, L].
     */
    public static List<EmojiRecord> interleaveRecentRecords(BoundedLinkedList<EmojiRecentRecord> recentRecords) {
        List<EmojiRecord> list = new ArrayList<>();
        List<EmojiRecord> cache = new ArrayList<>();
        if (recentRecords != null && recentRecords.size() > 0) {
            int count = 0;
            for (int i = 0, size = Math.min(49, recentRecords.size()); i < size; i++) {
                // get Ywz record
                EmojiRecentRecord recentRecord = recentRecords.get(i);
                EmojiRecord record = EmojiDataStorage.getInstance().getEmojiRecord(recentRecord.text);
                if (record != null) {

                    // decide the length of the record
                    // short word or long sentence
                    int lengthFlag = 0;
                    // Under 12 characters counts as short (2); over 30 characters or one of six
                    // listed strings counts as long (1). These rules match
                    // YwzRecyclerAdapter.getItemViewType.
                    if (record != null) {
                        final String TEXT = record.toString();
                        final int len = TEXT.length();
                        if (len < 12) {
                            lengthFlag = 2;
                        } else if (len > 30 || TEXT.equalsIgnoreCase("( ￣▽￣)ﾉ”o(*・・*)oヾ(￣▽￣ )")
                                || TEXT.equalsIgnoreCase("╭(●｀∀´●)╯╰(●’◡’●)╮")
                                || TEXT.equalsIgnoreCase("☆*✲ﾟ*｡(((´♡‿♡`+)))｡*ﾟ✲*☆")
                                || TEXT.equalsIgnoreCase("!!!!!(o≧o≦)○))ｏ(＿＿*)Ｚｚｚ")
                                || TEXT.equalsIgnoreCase("＼（＾∀＾）メ（＾∀＾）ノ")
                                || TEXT.equalsIgnoreCase("“8-( ●｀ε´●)爻(●｀ε´● )-8”")) {
                            lengthFlag = 1;
                        } else {
                            lengthFlag = 2;
                        }
                    }

                    if (lengthFlag == 2) {
                        if (cache.size() == 0) {
                            list.add(record);

                        } else {
                            if (count % 2 == 0) {
                                list.addAll(cache);
                                cache.clear();
                                list.add(record);
                            } else {

                                list.add(record);
                                list.addAll(cache);
                                cache.clear();
                            }
                        }
                        count++;
                    } else {
                        // An even count means the next item starts a row, so a long item can go in
                        // directly.
                        if (count % 2 == 0) {
                            list.add(record);
                        } else {
                            cache.add(record);
                        }
                    }
                }
            }

            // Long items still cached when the input ends are placed before the last two entries.
            // Example: [S1, S2, S3] with cached L becomes [S1, L, S2, S3]; with only [S1], L goes
            // first.
            if (cache.size() > 0) {
                if (count % 2 == 0) {
                    list.addAll(cache);
                } else {
                    if (list.size() <= 1) {
                        list.addAll(0, cache);
                    } else {
                        list.addAll(list.size() - 2, cache);
                    }
                    cache.clear();
                }
            }
        }
        return Collections.unmodifiableList(list);
    }

    public static List<String> loadForbiddenYwz(Context context) {
        // Reads the resource only while the list is empty, so a resource with no lines is read
        // again on every call.
        if (forbiddenYwzList == null || forbiddenYwzList.size() == 0) {
            EmojiDataReader reader = new EmojiDataReader(context);
            List<String> lines = reader.readLines("res/forbiddenywz.data", true);
            for (String line : lines) {
                forbiddenYwzList.add(line);
            }
        }
        return forbiddenYwzList;
    }
}
