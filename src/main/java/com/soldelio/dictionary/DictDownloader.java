/*
 * Runs dictionary downloads and passes their status on to registered listeners. A lazily built
 * singleton keeps a map of active tasks by key and a set of callbacks. download refuses a key
 * already present; otherwise the task is stored, a file download resource is built from the task's
 * values, and the task observes it. Status codes reach listeners through notifyCallbacks, which
 * runs on the main thread directly or posts to the UI thread. Codes 1, 2 and 7 end a task by
 * removing it from the map.
 */
package com.soldelio.dictionary;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.toolbox.RequestUtil;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.IMEApplication;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;
import com.soldelio.network.StatefulResource;
import com.soldelio.thread.IMEThread;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nonnull;

public class DictDownloader {
    /**
     * Copy-on-write, so dispatch loops over a snapshot and adding a listener during a callback
     * does not disturb the loop.
     */
    private final Set<DictCallback> callbacks;
    /**
     * Maps each key to its task; an entry marks the key as downloading until a code 1, 2 or 7
     * notice removes it.
     */
    public final Map<String, IDictDldTask> tasks;
    /**
     * The app-wide Volley queue that every download goes through.
     */
    public final RequestQueue requestQueue;

    public static DictDownloader getInstance() {
        // Holder idiom: the instance is made on first call, guarded by class initialization.
        return DictDownloader.Holder.instance;
    }

    private DictDownloader() {
        this.callbacks = new CopyOnWriteArraySet<>();
        this.tasks = new ConcurrentHashMap<>();
        this.requestQueue = Volley.getSharedQueue(IMEApplication.getAppContext());
    }

    public final void addCallback(DictCallback callback) {
        // A set ignores a callback that was already added; this class has no way to remove one.
        callbacks.add(callback);
    }

    @MainThread
    public final void download(@Nonnull IDictDldTask task) {
        LifecycleUtils.assertMainThread("downloadDict");
        // A key that is already in the map gets notice 6 and no second download.
        if (isDownloading(task.getKey())) {
            notifyCallbacks(6, task.getKey());
            return;
        }
        downloadNoCheck(task);
    }

    public final void downloadNoCheck(@Nonnull IDictDldTask dictTask) {
        LifecycleUtils.assertMainThread("downloadDictNoCheck");
        // Stored before any notice, since CallbackRunnable drops notices whose key has no task.
        // Storing replaces any task with the same key.
        putTask(dictTask.getKey(), dictTask);
        notifyCallbacks(0, dictTask.getKey());
        if (!dictTask.isReady()) {
            // An unready task fails with code 2, which also removes it from the map.
            notifyCallbacks(2, dictTask.getKey());
            return;
        }
        // The resource takes (token, url, filePath, downloadType), so getFileName becomes the url,
        // getUrl the file path and getProgress the type.
        LiveData<StatefulResource<File>> resource = createDownloadResource(
                dictTask.getKey(),
                dictTask.getFileName(),
                dictTask.getUrl(),
                dictTask.getProgress()
        );
        // observeForever ties the task to no lifecycle, so updates reach it whatever the state of
        // any screen.
        resource.observeForever(dictTask);
    }

    private LiveData<StatefulResource<File>> createDownloadResource(String fileType, final String fileName,
                                                                    final String filePath, final int downloadType) {
        LiveData<StatefulResource<File>> result = new FileDownloadResource(requestQueue, fileType, fileName,
                filePath, downloadType).getResult();
        return result;
    }

    public final boolean isDownloading(String token) {
        // True while a task for the token is stored, whatever its state.
        return tasks.get(token) != null ? true : false;
    }

    private void putTask(String token, IDictDldTask task) {
        tasks.put(token, task);
    }

    public final void notifyCallbacks(int type, String token, Object... args) {
        CallbackRunnable callbacker = new CallbackRunnable(type, token, args);
        deliver(callbacker);
    }

    private static void deliver(Runnable runnable) {
        // Off the main thread the notice is posted to the UI thread; on the main thread it runs at
        // once, before this method returns.
        if (!isMainThread()) {
            IMEThread.post(IMEThread.ID.UI, runnable, "DictDownloader:deliverRunnable");
        } else {
            runnable.run();
        }
    }

    private static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    private static class Holder {
        private static final DictDownloader instance = new DictDownloader();
    }

    private static final class FileDownloadResource extends NetworkBoundResourceEx {
        private final String url;
        private final String filePath;
        private final String token;
        private final RequestQueue queue;
        private final int downloadType;

        @Override
        protected final Object processResponse(Object item) {
            File file = (File) item;
            if (SLog.isDebugEnabled() && file != null) {
                SLog.debug("DictDownloader", "saveCallResult" + file.getName());
            }
            return null;
        }

        public FileDownloadResource(RequestQueue queue, String token, String url, String filePath, int downloadType) {
            this.url = url;
            this.queue = queue;
            this.token = token;
            this.filePath = filePath;
            this.downloadType = downloadType;
        }

        @Override
        @Nullable
        protected final LiveData<Response<File>> createCall() {
            return RequestUtil.fileResource(url, filePath, queue, token);
        }

        @Override
        protected final boolean shouldFetch(Object data) {
            // Always fetches; nothing is served from a cache.
            return true;
        }

        @Override
        protected final LiveData loadFromDb(boolean offline, @Nullable Object data) {
            // The local side always yields null, so only the network result supplies a file.
            MutableLiveData<File> fileLiveData = new MutableLiveData<>();
            fileLiveData.postValue(null);
            return fileLiveData;
        }
    }

    public interface DictCallback {
        @MainThread
        void onStart(final String token);

        @MainThread
        void onProgress(final String token, final int progress);

        @MainThread
        void onSuccess(final String token, final Object object);

        @MainThread
        void onFailure(final String token);

        @MainThread
        void onStatusChanged(final String token, final int newStatus);

        @MainThread
        void onComplete(final String token, final Object object);

        @MainThread
        void onCancel(final String token);

        @MainThread
        void onPause(final String token);
    }

    @MainThread
    private class CallbackRunnable implements Runnable {
        /**
         * what is the notice code and name the task key. Codes 3 and 8 unbox args[0] as an int, so
         * they need an Integer there.
         */
        private final int what;
        private final String name;
        private final Object[] args;

        private CallbackRunnable(int what, String name, Object[] args) {
            this.what = what;
            this.name = name;
            this.args = args;
        }

        @Override
        public void run() {
            // Notices for keys with no stored task are dropped.
            IDictDldTask task = tasks.get(name);
            if (task == null) {
                return;
            }
            if (task.isCancelled()) {
                for (DictCallback callback : callbacks) {
                    switch (what) {
                        case 3: {
                            callback.onProgress(name, (int) args[0]);
                            break;
                        }
                        case 1: {
                            // Code 1 calls onSuccess and then onComplete, both with the task's
                            // result.
                            callback.onSuccess(name, task.getResult());
                            callback.onComplete(name, task.getResult());
                        }
                        break;

                        case 2: {
                            callback.onFailure(name);
                            break;
                        }

                        case 8: {
                            callback.onStatusChanged(name, (int) args[0]);
                            break;
                        }

                        case 4: {
                            callback.onCancel(name);
                            break;
                        }

                        case 5: {
                            callback.onPause(name);
                            break;
                        }
                        case 7: {
                            callback.onStart(name);
                            break;
                        }
                    }
                }
            }
            // 移除任务
            switch (what) {
                // Codes 1, 2 and 7 remove the task after listeners have run, so a later download
                // for the key is not refused as already running.
                case 1:
                case 2:
                case 7: {
                    tasks.remove(name);
                }
                break;
            }
        }
    }
}
