package com.soldelio.base.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.thread.IMEThread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

/**
 * <p/>
 * A lazy write cache, this class provides a cache of {@link android.content.SharedPreferences}.
 * <p/>
 * (!!NOTE); If you modify it direct, the modify will not take effect!
 * <p/>
 * Some disk I/O in UI thread will be eliminated by this.
 */

public abstract class SharedPreferencesLazyWriteBase {
    private static final String TAG = SharedPreferencesLazyWriteBase.class.getSimpleName();

    /**
     * The real shared preferences under this base
     */
    private SharedPreferences prefs;

    /**
     * This cache will be synced to {@link #prefs}
     */
    public Map<String, Object> cache;

    /**
     * The changed part of {@link #cache}
     * We can save the changes by using this record, or save the all cached data
     */
    public Map<String, Object> pendingChanges = new ConcurrentHashMap<>();

    /**
     * If true, {@link SharedPreferences.Editor#clear()} is called on the next write
     */
    private boolean clearPending;
    /**
     * If true, we had already submit a task to IO thread, and we will not submit any new task until it is finished
     */
    private volatile boolean writeScheduled;

    /**
     * The key of shared preferences under this base
     */
    protected final Object key;

    /**
     * Reads the whole file into the cache during construction. The subclass's
     * loadSharedPreferences therefore runs before the subclass constructor body and may rely only
     * on state set here.
     */
    protected SharedPreferencesLazyWriteBase(Object key) {
        // Must be assigned before loadAll, because SharedPreferencesNamed reads it to choose the
        // file.
        this.key = key;
        loadAll(IMEApplication.getAppContext());
    }

    /**
     * Load all data of {@link #key} into {@link #cache}
     */
    private void loadAll(Context context) {
        long start = System.currentTimeMillis();
        prefs = loadSharedPreferences(context);
        if(prefs != null) {
            Map<String, ?> tmp = prefs.getAll();
            cache = new ConcurrentHashMap<>(tmp.size());
            for(Map.Entry<String, ?> entry : tmp.entrySet()) {
                // ConcurrentHashMap rejects null keys and values, so such entries are dropped.
                // This is why cache never holds null.
                if(entry.getKey() != null && entry.getValue() != null)
                cache.put(entry.getKey(), entry.getValue());
            }
        } else {
            cache = new ConcurrentHashMap<>();
        }
        if(SLog.isDebugEnabled()) {
            SLog.d(TAG, "load all preferences cost " + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Reading data from cache, no disk IO will be caused.
     * @param key          key
     * @param defaultValue default value
     */
    public final String getString(String key, @Nullable String defaultValue) {
        // A stored value of another type yields the default rather than a cast error.
        Object tmp = cache.get(key);
        if(tmp != null && tmp instanceof String) {
            return (String) tmp;
        }
        return defaultValue;
    }

    public final int getInt(String key, int defaultValue) {
        Object tmp = cache.get(key);
        if(tmp != null && tmp instanceof Integer) {
            return (Integer) tmp;
        }
        return defaultValue;
    }

    /**
     * Returns 0 when the key is absent or holds something other than a Long.
     */
    public final long getLong(String key) {
        Object tmp = cache.get(key);
        if(tmp != null && tmp instanceof Long) {
            return (Long) tmp;
        }
        return 0;
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        Object tmp = cache.get(key);
        if(tmp != null && tmp instanceof Boolean) {
            return (Boolean) tmp;
        }
        return defaultValue;
    }

    public final boolean contains(String key) {
        // Presence is a non-null lookup, which matches the rule that the cache never holds null.
        return cache.get(key) != null;
    }

    /**
     * Write data into memory cache directly, serialize the memory
     * cache to disk if needed.
     */
    public final boolean putString(String key, @Nullable String value) {
        // Null cannot go into the concurrent cache, so it is rejected and returns false. It is not
        // treated as a removal.
        if(value == null) return false;
        // An unchanged value is not queued, so repeated puts cause no disk write. True is returned
        // only on a change.
        if (value.equals(cache.put(key, value))) return false;
        pendingChanges.put(key, value);
        scheduleWrite();
        return true;
    }

    public final boolean putInt(String key, int value) {
        Object tmp = cache.put(key, value);
        // Example: putting 5 over a stored 5 returns false. Putting 5 over a stored 5L counts as a
        // change, because the type differs.
        if(tmp instanceof Integer && value == (Integer) tmp) return false;
        pendingChanges.put(key, value);
        scheduleWrite();
        return true;
    }

    public final boolean putLong(String key, long value) {
        Object tmp = cache.put(key, value);
        if(tmp instanceof Long && value == (Long) tmp) return false;
        pendingChanges.put(key, value);
        scheduleWrite();
        return true;
    }

    public final boolean putFloat(String key, float value) {
        Object tmp = cache.put(key, value);
        if(tmp instanceof Float && value == (Float) tmp) return false;
        pendingChanges.put(key, value);
        scheduleWrite();
        return true;
    }

    /**
     * Write data into memory cache directly, serialize the memory
     * cache to disk if needed.
     */
    public final boolean putBoolean(String key, boolean value) {
        Object tmp = cache.put(key, value);
        if(tmp instanceof Boolean && value == (Boolean) tmp) return false;
        pendingChanges.put(key, value);
        scheduleWrite();
        return true;
    }

    /**
     * Schedule a task to write the {@link #pendingChanges} to persistent space
     */
    public final void scheduleWrite() {
        // At most one write task is queued at a time. Later puts only add to pendingChanges, and
        // the queued task picks them up when it runs.
        synchronized (this) {
            if(writeScheduled) return;
            writeScheduled = true;
        }

        IMEThread.post(IMEThread.ID.SP, new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = prefs.edit();
                // Resets the flag, then moves the changes out before writing. Puts that
                // arrive after the reset then schedule a fresh task instead of being lost.
                writeScheduled = false;
                Map<String, Object> snapshot = new ConcurrentHashMap<>();
                for(String k : pendingChanges.keySet()) {
                    Object v = pendingChanges.remove(k);
                    if(v != null) snapshot.put(k, v);
                }

                if(clearPending){
                    editor.clear();
                    clearPending = false;
                }

                for(Map.Entry<String, Object> e : snapshot.entrySet()){
                    final Object value = e.getValue();
                    if(value == null) {
                        editor.remove(e.getKey());
                    } else if(value instanceof String) {
                        editor.putString(e.getKey(), (String) value);
                    } else if(value instanceof Boolean) {
                        editor.putBoolean(e.getKey(), (Boolean) value);
                    } else if(value instanceof Integer) {
                        editor.putInt(e.getKey(), (Integer) value);
                    } else if(value instanceof Float) {
                        editor.putFloat(e.getKey(), (Float) value);
                    } else if(value instanceof Long) {
                        editor.putLong(e.getKey(), (Long) value);
                    }
                }
                // commit() writes synchronously. It runs on the SP thread, which keeps the disk
                // I/O off the caller's thread.
                editor.commit();
            }
        }, "SharedPreferencesDefault:fireSync");
    }

    /**
     * Create a  {@link SharedPreferences} shared under this base
     */
    protected abstract SharedPreferences loadSharedPreferences(@Nonnull Context context);

}
