package com.soldelio.ui.skinui.custom.btnskin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Runs {@link DownloadTask}s on a small pool, one at a time per item name. The callbacks hear, on
 * the main thread and keyed by item name: onStart, onProgress (0-100), onSuccess (with the item)
 * or onFailed / onCancelled; a second submit of a running name gets onDuplicate.
 * One downloader serves skin buttons, one fonts.
 */
public class Downloader {

    private static final String TAG = "Downloader";

    /** Told about the downloads of one downloader. All calls come on the main thread. */
    public interface DownloaderCallback {
        void onStart(String name);

        void onProgress(String name, int progress);

        void onSuccess(String name, Object item);

        void onFailed(String name);

        void onCancelled(String name);

        void onDuplicate(String name);

        void onIdle(String name);

        void onPending(String name);
    }

    private static Downloader skinButtonDownloader;
    private static Downloader fontDownloader;
    private static OkHttpClient sharedClient;

    private final Map<String, DownloadTask> running = new HashMap<>();
    private final CopyOnWriteArrayList<DownloaderCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /** The skin-button downloader (the one the custom theme editor listens to). */
    public static synchronized Downloader getSkinButtonDownloader() {
        if (skinButtonDownloader == null) {
            skinButtonDownloader = new Downloader();
        }
        return skinButtonDownloader;
    }

    /** Same as {@link #getSkinButtonDownloader()}. */
    public static Downloader getInstance() {
        return getSkinButtonDownloader();
    }

    public static synchronized Downloader getFontDownloader() {
        if (fontDownloader == null) {
            fontDownloader = new Downloader();
        }
        return fontDownloader;
    }

    static synchronized OkHttpClient client() {
        if (sharedClient == null) {
            sharedClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sharedClient;
    }

    public final void addCallback(DownloaderCallback callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public final void removeCallback(DownloaderCallback callback) {
        callbacks.remove(callback);
    }

    public final void addListener(DownloaderCallback callback) {
        addCallback(callback);
    }

    public final void removeListener(DownloaderCallback callback) {
        removeCallback(callback);
    }

    /** Starts the task unless one for the same name runs already (then onDuplicate). */
    public final void submit(DownloadTask task) {
        final String name = task.getName();
        synchronized (running) {
            if (running.containsKey(name)) {
                post(Event.DUPLICATE, name, 0, null);
                return;
            }
            running.put(name, task);
        }
        post(Event.START, name, 0, null);
        executor.execute(task);
    }

    /** Cancels the running download of the name, if any (its callbacks then hear onCancelled). */
    public final void cancel(String name) {
        DownloadTask task;
        synchronized (running) {
            task = running.get(name);
        }
        if (task != null) {
            task.cancel();
        }
    }

    public final boolean isDownloading(String name) {
        synchronized (running) {
            return running.containsKey(name);
        }
    }

    final void notifyProgress(DownloadTask task, int progress) {
        post(Event.PROGRESS, task.getName(), progress, null);
    }

    final void notifySuccess(DownloadTask task) {
        finish(task);
        post(Event.SUCCESS, task.getName(), 100, task.getItem());
    }

    final void notifyFailed(DownloadTask task, Exception e) {
        Log.w(TAG, "download failed: " + task.getName() + ", " + e);
        finish(task);
        post(Event.FAILED, task.getName(), 0, null);
    }

    final void notifyCancelled(DownloadTask task) {
        finish(task);
        post(Event.CANCELLED, task.getName(), 0, null);
    }

    private void finish(DownloadTask task) {
        synchronized (running) {
            if (running.get(task.getName()) == task) {
                running.remove(task.getName());
            }
        }
    }

    private enum Event { START, PROGRESS, SUCCESS, FAILED, CANCELLED, DUPLICATE }

    private void post(final Event event, final String name, final int progress, final Object item) {
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                for (DownloaderCallback callback : callbacks) {
                    switch (event) {
                        case START:
                            callback.onStart(name);
                            break;
                        case PROGRESS:
                            callback.onProgress(name, progress);
                            break;
                        case SUCCESS:
                            callback.onSuccess(name, item);
                            break;
                        case FAILED:
                            callback.onFailed(name);
                            break;
                        case CANCELLED:
                            callback.onCancelled(name);
                            break;
                        case DUPLICATE:
                            callback.onDuplicate(name);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            mainHandler.post(dispatch);
        }
    }
}
