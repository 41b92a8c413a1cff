/*
 * Holds the GIF panel's shared state: one LiveData list per token, and per-token sets of pages
 * that were requested or are loading, so callers can avoid fetching the same page twice. Most
 * accessors assert the main thread because the maps are plain HashMaps with no locking. Database
 * and file work is posted to the FILE IME thread, and results come back through postValue. The
 * recent list is read from GifListStorage, while insertRecentGif writes through GifDbHelper and
 * keeps the recents table trimmed. The observers in this package clear the loading flags here once
 * a fetch ends.
 */
package com.soldelio.keyboard.expression.gif.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.database.sqlite.SQLiteException;
import android.support.annotation.MainThread;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.keyboard.expression.gif.room.GifDbHelper;
import com.soldelio.keyboard.expression.gif.storage.GifListStorage;
import com.soldelio.thread.IMEThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GifListModel extends ViewModel {
    /**
     * One shared list instance is handed to every holder, so anything that adds to it changes it
     * for all of them.
     */
    static final List<GifInfoModel> emptyGifs = new ArrayList<>();
    /**
     * Entries are created on first request and never removed, so every caller asking for the same
     * token gets the same LiveData instance.
     */
    private final Map<String, MutableLiveData<List<GifInfoModel>>> liveDataByToken = new HashMap<>();
    /**
     * Volatile because it is set on the main thread and cleared on the FILE thread; while it is
     * true, no second recent-list load is posted.
     */
    private volatile boolean recentLoading = false;
    public boolean loading = false;
    /**
     * Maps token to page to requested flag; setPageRequested with false stores false instead of
     * deleting the entry.
     */
    private final HashMap<String, SparseBooleanArray> requestedPagesByToken = new HashMap<>();

    /** True once the page of the token's list was asked for. */
    public final boolean isPageRequested(String token, int page) {
        // An unknown token and an unknown page both read as false.
        SparseBooleanArray pages = requestedPagesByToken.get(token);
        return pages != null && pages.get(page, false);
    }

    public final void setPageRequested(String token, int page, boolean requested) {
        SparseBooleanArray pages = requestedPagesByToken.get(token);
        if (pages == null) {
            pages = new SparseBooleanArray();
            requestedPagesByToken.put(token, pages);
        }
        pages.put(page, requested);
    }

    /** Set once the hot GIFs were asked for, so the hot tab asks only once. */
    public boolean hotGifsRequested = false;
    /**
     * Maps token to the pages with a fetch in flight; finished pages are deleted rather than
     * stored as false.
     */
    private final HashMap<String, SparseBooleanArray> loadingPagesByToken = new HashMap<>();

    @MainThread
    public static GifListModel getInstance() {
        LifecycleUtils.assertMainThread("getInstance");
        return SoldelioIme.getViewModel(GifListModel.class);
    }

    @MainThread
    public final MutableLiveData<List<GifInfoModel>> getGifsList(String token) {
        LifecycleUtils.assertMainThread("getGifsList");
        // Lazily creates the token's LiveData so observers can attach before any data has arrived.
        MutableLiveData<List<GifInfoModel>> listData = liveDataByToken.get(token);
        if (listData == null) {
            listData = new MutableLiveData<>();
            liveDataByToken.put(token, listData);
        }
        return listData;
    }

    @MainThread
    public final LiveData<List<GifInfoModel>> getRecentGifsList() {
        LifecycleUtils.assertMainThread("getRecentGifsList");
        final MutableLiveData<List<GifInfoModel>> recent =
                getGifsList("token_recent");
        // While a load is pending, the same LiveData is returned and still receives that pending
        // result.
        if (recentLoading == false) {
            recentLoading = true;
            IMEThread.post(IMEThread.ID.FILE, new Runnable() {
                @Override
                public void run() {
                    // postValue because this runs off the main thread; the flag is cleared only
                    // after posting, so calls made in between start no extra load.
                    recent.postValue(GifListStorage.getInstance().getRecentList());
                    recentLoading = false;
                }
            }, "GifListModel:getRecentGifsList");
        }
        return recent;
    }

    @MainThread
    public final boolean isNormalGifsLoading(String token, int index) {
        LifecycleUtils.assertMainThread("isNormalGifsLoading");
        SparseBooleanArray list = loadingPagesByToken.get(token);
        if (list == null) {
            return false;
        } else {
            return list.get(index, false);
        }
    }

    @MainThread
    public final void setNormalGifsLoading(final String token, final int index, final boolean loading) {
        LifecycleUtils.assertMainThread("setNormalGifsLoading");
        SparseBooleanArray list = loadingPagesByToken.get(token);
        // Only loading pages are kept; clearing deletes the page key and leaves the token's array
        // in place, even when it becomes empty.
        if (loading) {
            if (list == null) {
                list = new SparseBooleanArray();
                loadingPagesByToken.put(token, list);
            }
            list.put(index, true);
        } else {
            if (list != null) {
                list.delete(index);
            }
        }
    }

    /**
     * Runs on the FILE thread. A GIF already in recents, as judged by GifInfoModel.equals through
     * contains, is updated instead of inserted.
     */
    public final void insertRecentGif(final GifInfoModel gifInfo) {
        IMEThread.post(IMEThread.ID.FILE, new Runnable() {
            @Override
            public void run() {
                List<GifInfoModel> recentGifs =
                        GifDbHelper.getInstance().getRecentGifs();
                if (recentGifs != null && recentGifs.contains(gifInfo)) {
                    GifDbHelper.getInstance().updateRecentGif(gifInfo);
                    return;
                }
                GifDbHelper helper = GifDbHelper.getInstance();
                LifecycleUtils.assertWorkerThread("insertRecentGif");
                Log.d(GifDbHelper.TAG, "++++insertRecentGif++++");
                // Trimming runs only after a successful insert.
                if (helper.insertGif(gifInfo, "recents")) {
                    // keep the recent list from growing past 30 entries
                    LifecycleUtils.assertWorkerThread("trimRecentGifs");
                    Log.d(GifDbHelper.TAG, "++++insertRecentGif++++");
                    try {
                        // The delete below goes straight through helper.database, so the database
                        // must be open first; if opening fails, the trim is skipped.
                        helper.openWritableDatabase();
                    } catch (SQLiteException e) {
                        return;
                    }
                    try {
                        List<GifInfoModel> currentGifs = helper.getRecentGifs();
                        // getRecentGifs returns rows newest first, so index 29 is the oldest row
                        // when exactly 30 exist. For example, 29 rows plus one insert gives 30,
                        // and deleting the oldest leaves 29.
                        if (currentGifs != null && currentGifs.size() == 30) {
                            GifInfoModel oldest = currentGifs.get(29);
                            helper.database.delete("recents", "id=?",
                                    new String[]{String.valueOf(oldest.id)});
                        }
                    } catch (SQLiteException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }, "GifListModel:insertRecentGif");
    }
}
