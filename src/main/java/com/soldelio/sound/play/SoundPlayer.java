/*
 * Plays keyboard feedback sounds from the currently selected sound bundle through four SoundPool
 * containers indexed by use type. Main-thread calls capture a container's activeId and post the
 * work to the SOUND thread. There, playSound lazily creates a pool for that id, loads the sample
 * on first use and plays it once loaded, either directly or from the load-complete listener.
 * acquireContainer hands out a fresh activeId, and releaseContainer clears it and disposes that
 * id's pool, so tasks still carrying an old id find no pool and do nothing. Container 0 is
 * acquired when input starts and released 40 ms after IME start or a visibility change.
 */
package com.soldelio.sound.play;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.AnyThread;
import android.support.annotation.GuardedBy;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.soldelio.base.lifecycle.ProcessScopeViewModelProviders;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplicationContext;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.sound.service.SoundBundle;
import com.soldelio.sound.service.SoundStorage;
import com.soldelio.sound.viewmodel.SoundSelectionModel;
import com.soldelio.thread.IMEThread;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Sound Player
 */

public class SoundPlayer implements ImeLifecycle {
    public static final String TAG = SoundPlayer.class.getSimpleName();

    /**
     * Per-use-type state. Every map is keyed by the activation id handed out by acquireContainer,
     * so each activation gets its own pool and caches; every read or write of these maps through
     * the container happens while holding the containers lock.
     */
    public static class SoundPoolContainer {
        /**
         * -1 while released, otherwise the idCounter value from the last acquire. The play methods
         * read it without the lock.
         */
        public volatile long activeId = -1;
        volatile long idCounter = 0;
        /**
         * Stops a second acquire or release from changing anything.
         */
        volatile boolean active = false;

        final Map<Long, SoundPool> pools = new HashMap<>();
        /**
         * Path to cache entry for each activation; getSoundPool creates this map together with the
         * pool.
         */
        final Map<Long, Map<String, SoundCacheItem>> soundCaches = new HashMap<>();
        /**
         * Reverse map from SoundPool sample id to path, so the load-complete listener can find the
         * cache entry; created on the first load.
         */
        final Map<Long, Map<Integer, String>> pathsById = new HashMap<>();
    }

    /**
     * Latest scheduled acquire or release of container 0; each lifecycle callback forces it to run
     * before replacing it.
     */
    private DispatchRunnable dispatchRunnable = null;

    /**
     * visible is not consulted: every call schedules a release of container 0 after 40 ms.
     */
    @Override
    @MainThread
    public final void onImeVisibilityChanged(boolean visible) {
        // Running the pending dispatch now keeps acquires and releases in call order, and its
        // still-posted copy later finds executed set and does nothing. E.g. onStartInput posts an
        // acquire and onImeStart arrives before it runs: the acquire runs at once, then the
        // release is scheduled.
        if (dispatchRunnable != null) {
            dispatchRunnable.run();
        }
        dispatchRunnable = new DispatchRunnable(false);
        handler.postDelayed(dispatchRunnable, 40);
    }

    @Override
    @MainThread
    public final void onImeStart() {
        if (dispatchRunnable != null) {
            dispatchRunnable.run();
        }
        dispatchRunnable = new DispatchRunnable(false);
        handler.postDelayed(dispatchRunnable, 40);
    }

    /**
     * Schedules acquisition of container 0 on the next main-loop turn instead of after 40 ms, so
     * key sounds can play as soon as input begins.
     */
    @Override
    @MainThread
    public final void onStartInput(EditorInfo attribute, boolean restarting) {
        if (dispatchRunnable != null) {
            dispatchRunnable.run();
        }
        dispatchRunnable = new DispatchRunnable(true);
        handler.post(dispatchRunnable);
    }

    /**
     * One-shot acquire or release of container 0; the executed flag turns a second run (a direct
     * call plus the handler's posted copy) into a no-op.
     */
    @MainThread
    private class DispatchRunnable implements Runnable{

        private final boolean showWindow;
        private boolean executed = false;

        DispatchRunnable(boolean showWindow){
            this.showWindow = showWindow;
        }

        @Override
        public void run() {
            if(!executed){
                if(showWindow){
                    SoundPlayer.this.acquireContainer(0);
                }else{
                    SoundPlayer.this.releaseContainer(0);
                }
                executed = true;
            }
        }
    }

    /**
     * Marks int parameters used as indices into containers. Valid values are 0 to 3, since the
     * array has four slots; a larger value throws ArrayIndexOutOfBoundsException.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SoundPoolUseType {
    }

    private volatile static SoundPlayer instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Count of live pools, changed only while debug logging is enabled.
     */
    private static volatile long poolCount = 0;
    /**
     * Last bundle accepted by bundleObserver. While it is null, getBundle throws and play tasks
     * log the failure and give up.
     */
    private volatile SoundBundle bundle;
    /**
     * Typing sound switch; when false, only calls with keyClickSound true get past playSound's
     * first check.
     */
    private boolean soundEnabled = true;
    /**
     * Fixed array of four containers filled in the constructor, and also the lock object for all
     * container state.
     */
    @GuardedBy("self")
    public final SoundPoolContainer[] containers = new SoundPoolContainer[4];
    /**
     * Playback volume, taken from the volume setting divided by 10 (e.g. 7 gives 0.7);
     * SoundPlayer$4 reads it directly.
     */
    float volume = 1.0f;

    private final SoundSelectionModel selectionModel;
    private final LiveData<SoundBundle> bundleData;

    @MainThread
    private SoundPlayer(SoundSelectionModel model) {
        this.selectionModel = model;

        bundleData = SoundSelectionModel.getSelectedBundle();
        // bundleObserver is a field initializer, so it is already set when this runs;
        // observeForever delivers every change whatever the lifecycle state, and the observer
        // filters out outdated bundles.
        bundleData.observeForever(bundleObserver);

        final SettingMgr settingMgr = SettingMgr.getInstance();
        soundEnabled = Boolean.parseBoolean(settingMgr.getValue(SettingField.TYPING_SOUND_ENABLE));
        volume = Integer.parseInt(settingMgr.getValue(SettingField.TYPING_SOUND_VOLUME)) / 10.0f;
        if (settingMgr != null) {
            settingMgr.addValueChangedListener(SettingField.TYPING_SOUND_ENABLE, new SettingMgr.ValueChangedListener() {
                @Override
                public final void onValueChanged(final Class<?> type, final String value) {
                    // A value of any other type throws AssertionError from inside the settings
                    // callback.
                    if (type == boolean.class) {
                        SoundPlayer.this.soundEnabled = Boolean.parseBoolean(value);
                    } else {
                        throw new AssertionError("Value type should be boolean.");
                    }
                }
            });
            settingMgr.addValueChangedListener(SettingField.TYPING_SOUND_VOLUME, new SettingMgr.ValueChangedListener() {
                @Override
                public final void onValueChanged(final Class<?> type, final String value) {
                    if (type == int.class) {
                        SoundPlayer.this.volume = (Integer.parseInt(value)) / 10.0f;
                        // Caps the volume at 1.0, e.g. a setting of 12 gives 1.2, which becomes
                        // 1.0; negative results are kept, and playSound then skips playback.
                        if (SoundPlayer.this.volume > 1.0f) {
                            SoundPlayer.this.volume = 1f;
                        }
                    } else {
                        throw new AssertionError("Value type should be int.");
                    }
                }
            });
        }

        for (int i = 0; i < containers.length; i++) {
            containers[i] = new SoundPoolContainer();
        }
    }

    /**
     * Lazy singleton with double-checked locking on the volatile instance. The first call builds
     * the process-scoped selection model and must be on the main thread, because the constructor
     * calls observeForever.
     */
    @Nonnull
    @MainThread
    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    final SoundSelectionModel model = ProcessScopeViewModelProviders.of(IMEApplicationContext.getApplication())
                            .get(SoundSelectionModel.class);
                    instance = new SoundPlayer(model);
                }
            }
        }
        return instance;
    }

    /**
     * Accepts a bundle only while the selection model still reports its id as current; a null or
     * outdated delivery leaves the previous bundle in place and is logged.
     */
    private final Observer bundleObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object data) {
            final SoundBundle soundBundle = (SoundBundle) data;
            if (soundBundle != null && selectionModel.isCurrent(soundBundle.id)) {
                bundle = soundBundle;
                return;
            }
            if (SLog.isLogEnabled()) {
                SLog.verbose(TAG, "onChanged ignore outdated " + (soundBundle != null ? soundBundle.id : null));
            }
        }
    };

    /**
     * Built-in bundles resolve to an asset path and others to a file path. Any Throwable from the
     * file lookup yields null, which playSound treats as nothing to play.
     */
    @WorkerThread
    private static String resolveSoundPath(final SoundBundle bundle, int key) {
        String temPath = null;
        if (bundle.builtIn) {
            temPath = SoundStorage.getInstance().getAssetPath(bundle, key);
        } else {
            try {
                temPath = SoundStorage.getInstance().getFilePath(bundle, key);
            } catch (Throwable e) {
            }
        }

        return temPath;
    }

    /**
     * Plays once (loop 0) at normal rate with equal left and right volume and priority 1. A null
     * pool or a sound id of -1 is ignored, and any Error from play is swallowed.
     */
    @WorkerThread
    private static void playPool(int soundId, float volume, final SoundPool pool) {
        if (pool == null)
            return;
        if (SLog.isLogEnabled()) {
            SLog.verbose(TAG, "play " + soundId + ", with volume " + volume);
        }
        if (soundId != -1) {

            try {
                pool.play(soundId, volume, volume, 1, 0, 1.0f);
            } catch (Error ignore) {
            }
        }
    }

    /**
     * Returns the SoundPool sample id, or -1 when the bundle is null or loading fails. File
     * bundles load by path; built-in bundles load through an asset descriptor, which is closed in
     * finally once load has returned.
     */
    @WorkerThread
    private static int loadSound(final SoundPool pool, final SoundBundle bundle, int key) {
        if (bundle == null) {
            return -1;
        }
        if (!bundle.builtIn) {
            try {
                return pool.load(SoundStorage.getInstance().getFilePath(bundle, key), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            AssetFileDescriptor afd = null;
            try {
                String temPath = resolveSoundPath(bundle, key);
                afd = SoundStorage.assetManager.openFd(temPath);
                return pool.load(afd, 1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Throws instead of returning null, so callers running inside try blocks turn a missing
     * selection into a logged warning.
     */
    @WorkerThread
    final SoundBundle getBundle() {
        if (bundle == null) {
            throw new IllegalStateException("Invalid selected sound bound item");
        }
        return bundle;
    }

    /**
     * Play press key sound.
     *
     * @param keyCode key code mapped to a sound of the selected bundle
     * @param type    sound pool use type
     */
    @MainThread
    public final void playKeySound(final int keyCode, @SoundPoolUseType final int type) {

        final SoundPoolContainer container = containers[type];
        if (container == null) {
            return;
        }
        // activeId is captured here on the main thread; if the container is released or
        // re-acquired before the task runs, getSoundPool sees a different id and the task plays
        // nothing.
        final long bindId = container.activeId;
        if (bindId == -1) {
            return;
        }

        // Code lookup order is the key's own mapping, then the bundle's 50000 entry, then the
        // literal 50000; e.g. a key missing from soundCodes, in a bundle with no 50000 entry,
        // plays code 50000.
        IMEThread.post(IMEThread.ID.SOUND, new Runnable() {
            @Override
            public void run() {
                try {
                    // 50000 is the fallback sound code
                    int code = 50000;
                    final SoundBundle bundle = getBundle();
                    if (bundle.soundCodes != null) {
                        if (bundle.soundCodes.containsKey(keyCode)) {
                            code = bundle.soundCodes.get(keyCode);
                        } else if (bundle.soundCodes.containsKey(50000)) {
                            code = bundle.soundCodes.get(50000);
                        }
                    }
                    playSound(code, volume, false, type, bindId);
                } catch (Exception e) {
                    if (SLog.isLogEnabled()) {
                        SLog.warn(TAG, "playSoundByKey, exception for " + keyCode + ", " + e.getMessage());
                    }
                }
            }
        }, "SoundPlayer:playSoundByKey");

    }

    /**
     * Plays the sound the selected bundle maps to key-grid position row/col, through container 0.
     */
    @MainThread
    public final void playNormalSound(final int row, final int col) {
        // Row and column sounds always go through container 0 and are skipped while it is not
        // acquired.
        final SoundPoolContainer container = containers[0];
        if (container == null || container.activeId == -1) {
            return;
        }
        IMEThread.post(IMEThread.ID.SOUND, new SoundPlayer$4(this, row, col, container.activeId),
                "SoundPlayer:playNormalSound");
    }

    /**
     * Plays the special-key click (code 50005, else 50000) at volume 0.9 through container type,
     * even when typing sound is switched off.
     */
    @MainThread
    public final void playClickSound(@SoundPoolUseType final int type) {
        final SoundPoolContainer container = containers[type];
        if (container == null || container.activeId == -1) {
            return;
        }
        IMEThread.post(IMEThread.ID.SOUND, new SoundPlayer$5(this, type, container.activeId),
                "SoundPlayer:playClickSound");
    }

    /** Same as {@link #playKeySound}. */
    @MainThread
    public final void play(int keyCode, @SoundPoolUseType int type) {
        playKeySound(keyCode, type);
    }

    /**
     * Listener bound to one container type and activation id. It acts only while that id's pool is
     * still the current pool for the type, so loads that finish after a release are ignored.
     */
    private class SoundLoadComplete implements SoundPool.OnLoadCompleteListener {
        private final int type;
        private final long id;

        public SoundLoadComplete(int type, long id) {
            this.type = type;
            this.id = id;
        }

        @Override
        public void onLoadComplete(SoundPool sp, int sampleId, int status) {
            final SoundPool current = getSoundPool(type, id);
            if (current == null || current != sp) {
                return;
            }
            // The sample id is mapped back to the path that playSound recorded, and the path to
            // its cache entry.
            final String path = getCachedPath(type, id, sampleId);
            if (path == null) {
                return;
            }
            final SoundCacheItem cacheItem = getCacheItem(type, id, path);
            if (cacheItem == null) {
                return;
            }

            // Status 0 means success: the entry becomes loaded (2) and the sound that started the
            // load plays now. Any other status drops both map entries, so the next request for
            // that path loads it again.
            if (status == 0) {
                cacheItem.loadState = 2;
                playPool(sampleId, volume, current);
            } else {
                synchronized (containers) {
                    SoundPoolContainer container = containers[type];
                    if (container != null && id != -1) {
                        final Map<Integer, String> paths = container.pathsById.get(id);
                        if (paths != null) {
                            paths.remove(sampleId);
                        }
                        final Map<String, SoundCacheItem> soundCache = container.soundCaches.get(id);
                        if (soundCache != null) {
                            soundCache.remove(path);
                        }
                    }
                }
            }
        }
    }

    /**
     * loadState values used here: 0 set by the constructor, 1 while loading, 2 after a successful
     * load.
     */
    private static class SoundCacheItem {
        final int soundId;
        int loadState;

        private SoundCacheItem(int soundId) {
            this.soundId = soundId;
            this.loadState = 0;
        }
    }

    /**
     * Runs on the SOUND thread. Non-click sounds stop here when typing sound is off. Otherwise the
     * key is resolved to a path, the pool for type and bindId is fetched, and the path's cache
     * entry decides: with no entry a load starts and is registered (the load-complete listener
     * plays it), while loading nothing plays, and once loaded it plays now.
     */
    @WorkerThread
    final void playSound(int key, float volume, boolean keyClickSound, @SoundPoolUseType int type, long bindId) {
        if (!keyClickSound && !soundEnabled) {
            if (SLog.isLogEnabled()) {
                SLog.info(TAG, "playSoundWithFilePrefix, play key sound " + key);
            }
            return;
        }

        SoundBundle bundle = getBundle();
        // The range check reads the volume field: e.g. a stored setting of 12 read by the
        // constructor gives 1.2, outside 0 to 1, so nothing plays until the setting changes and
        // the listener caps it.
        if (bundle == null || !(this.volume >= 0 && this.volume <= 1)) {
            if (SLog.isLogEnabled()) {
                SLog.info(TAG, "playSoundByKey, skip key sound " + key + ", volume = " + volume);
            }
            return;
        }

        String path;

        if (bundle != null) {

            // Null when bindId is no longer the container's activeId, which drops tasks posted
            // before a release.
            final SoundPool pool = getSoundPool(type, bindId);
            if (pool == null) {
                return;
            }

            path = resolveSoundPath(bundle, key);
            if (!TextUtils.isEmpty(path)) {

                // The cache is keyed by path, so keys that map to the same file share one loaded
                // sample.
                SoundCacheItem cacheItem = getCacheItem(type, bindId, path);
                if (cacheItem == null) {
                    int soundId = loadSound(pool, bundle, key);
                    if (-1 == soundId) {
                        return;
                    }
                    cacheItem = new SoundCacheItem(soundId);
                    // Marked as loading before registration; SoundLoadComplete later switches it
                    // to 2 and plays it.
                    cacheItem.loadState = 1;
                    synchronized (containers) {
                        SoundPoolContainer container = containers[type];
                        // Registration is skipped when bindId is -1. pathMap is created here on
                        // first use, because getSoundPool creates only the pool and the soundCache
                        // map.
                        if (container != null && bindId != -1) {
                            Map<String, SoundCacheItem> soundCache = container.soundCaches.get(bindId);
                            Map<Integer, String> pathMap = container.pathsById.get(bindId);
                            if (soundCache == null) {
                                soundCache = new HashMap<>();
                                container.soundCaches.put(bindId, soundCache);
                            }

                            if (pathMap == null) {
                                pathMap = new HashMap<>();
                                container.pathsById.put(bindId, pathMap);
                            }

                            soundCache.put(path, cacheItem);
                            // This reverse entry lets onLoadComplete, which receives only the
                            // sample id, find the path.
                            pathMap.put(cacheItem.soundId, path);
                        }
                    }
                }
                // A fresh entry is in state 1 at this point, so a sound played for the first time
                // is started only by the load-complete listener, not by this call.
                if (cacheItem.loadState!= 1) {
                    if(cacheItem.loadState == 2){
                        playPool(cacheItem.soundId, this.volume, pool);
                    }
                }
            }
        }
    }

    /**
     * Returns the pool for the container's current activation, creating it on first use with one
     * stream on STREAM_SYSTEM. A stale or -1 bindId gets null. Creating a pool also installs a
     * fresh soundCache map and a load listener for this type and id.
     */
    @AnyThread
    private SoundPool getSoundPool(@SoundPoolUseType int type, long bindId) {
        synchronized (containers) {
            final SoundPoolContainer container = containers[type];
            if (container == null) {
                return null;
            }
            if (bindId == -1) return null;
            if (bindId != container.activeId) return null;
            SoundPool pool = container.pools.get(bindId);
            if (pool == null) {
                pool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
                container.pools.put(bindId, pool);
                container.soundCaches.put(bindId, new HashMap<String, SoundCacheItem>());
                if (SLog.isDebugEnabled()) {
                    poolCount++;
                    SLog.debug(TAG, "create: SoundPoolsCount: " + poolCount + ", " + "Type: " + type + ", " + "id: " + bindId);
                }
                pool.setOnLoadCompleteListener(new SoundLoadComplete(type, bindId));
            }
            return pool;
        }
    }

    /**
     * Null when the container, activation or path is unknown; unlike getSoundPool, this does not
     * compare bindId with activeId.
     */
    @AnyThread
    private SoundCacheItem getCacheItem(@SoundPoolUseType int type, long bindId, String path) {
        synchronized (containers) {
            final SoundPoolContainer container = containers[type];
            if (container == null) {
                return null;
            }
            if (bindId == -1) return null;
            final Map<String, SoundCacheItem> soundCache = container.soundCaches.get(bindId);
            if (soundCache == null) {
                return null;
            }
            return soundCache.get(path);
        }
    }

    /**
     * Looks up the path recorded for a sample id under one activation; returns null if there is
     * none.
     */
    @AnyThread
    private String getCachedPath(@SoundPoolUseType int type, long bindId, int soundId) {
        synchronized (containers) {
            final SoundPoolContainer container = containers[type];
            if (container == null) {
                return null;
            }
            if (bindId == -1) return null;
            final Map<Integer, String> paths = container.pathsById.get(bindId);
            if (paths == null) {
                return null;
            }
            return paths.get(soundId);
        }
    }

    /**
     * Does nothing if the container is already active. Otherwise it starts a new activation:
     * idCounter advances, wrapping from Long.MAX_VALUE to 0, and becomes activeId, e.g. 0 becomes
     * 1 on the first call, so pools from earlier activations are never reused.
     */
    @MainThread
    public final void acquireContainer(@SoundPoolUseType int type) {
        synchronized (containers) {
            final SoundPoolContainer container = containers[type];
            if (container == null) {
                return;
            }
            if (container.active) {
                return;
            }
            container.active = true;
            if (container.idCounter == Long.MAX_VALUE) {
                container.idCounter = 0L;
            } else {
                container.idCounter++;
            }
            container.activeId = container.idCounter;
        }
    }

    /**
     * Ends the activation. Under the lock, activeId becomes -1 at once and the activation's pool
     * and maps are detached from the container; unloading and releasing the pool are posted to the
     * SOUND thread.
     */
    @MainThread
    public final void releaseContainer(@SoundPoolUseType final int type) {
        synchronized (containers) {
            final SoundPoolContainer container = containers[type];
            if (container == null) {
                return;
            }
            if (!container.active) {
                return;
            }
            container.active = false;
            final long oldId = container.activeId;
            container.activeId = -1;

            final SoundPool pool = container.pools.remove(oldId);
            container.pathsById.remove(oldId);
            final Map<String, SoundCacheItem> soundCache = container.soundCaches.remove(oldId);
            if (pool != null) {

                if (SLog.isDebugEnabled()) {
                    poolCount--;
                    SLog.debug(TAG, "dipose: SoundPoolsCount: " + poolCount + ", " + "Type: " + type + ", " + "id: " + oldId);
                }
                // The task holds the removed pool and cache; each cached sample is unloaded before
                // the pool is released, and any failure is ignored.
                IMEThread.post(IMEThread.ID.SOUND, new Runnable() {
                    @Override
                    public void run() {
                        if (SLog.isLogEnabled()) {
                            SLog.verbose(TAG, "releaseSoundPool...");
                        }
                        if (pool != null) {
                            if (soundCache != null) {
                                for (SoundCacheItem item : soundCache.values()) {
                                    if (item != null) {
                                        try {
                                            pool.unload(item.soundId);
                                        } catch (Throwable ignore) {
                                        }
                                    }
                                }
                            }
                            try {
                                pool.release();
                            } catch (Exception ignore) {
                            }
                        }
                    }
                }, "SoundPlayer:dispose");
            }
        }
    }
}
