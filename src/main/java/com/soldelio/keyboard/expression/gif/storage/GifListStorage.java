package com.soldelio.keyboard.expression.gif.storage;

import android.support.annotation.AnyThread;
import android.support.annotation.WorkerThread;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.keyboard.expression.gif.room.GifDbHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide holder for GIF lists. cache keeps per-category lists in memory only, keyed by
 * category name and page ("HAPPY#1"). It is a plain HashMap with no locking.
 */
public class GifListStorage {

    private static final String TAG = "GifListStorage";

    public Map<String, List<GifInfoModel>> cache = new HashMap<>();
    /** GIFs of the current search, page after page; cleared when a new search starts. */
    public List<GifInfoModel> searchList = new java.util.ArrayList<>();

    private static volatile GifListStorage instance = null;

    private GifListStorage() {
    }

    /**
     * Double-checked locking on a volatile field, so any thread may call this.
     */
    @AnyThread
    public static GifListStorage getInstance() {
        if (null == instance) {
            synchronized (GifListStorage.class) {
                if (null == instance) {
                    instance = new GifListStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Static and independent of the instance. It queries the database, so it asserts it is on a
     * worker thread.
     */
    @WorkerThread
    public static List<GifInfoModel> getRecentList() {
        LifecycleUtils.assertWorkerThread("getRecentList");
        return GifDbHelper.getInstance().getRecentGifs();
    }

}
