/*
 * Coordinates sticker-pack downloads as a single instance. Active tasks are kept in a concurrent
 * map by key, and one Volley request queue is shared by every download. FileDownloadResource runs
 * one file download with no local cache. Tasks report events through notifyCallbacks, which always
 * runs delivery on the main thread. There, CallbackRunnable looks the task up and removes it once
 * a final code arrives.
 */
package com.soldelio.keyboard.expression.sticker;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.dictionary.IDictDldTask;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.toolbox.RequestUtil;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.IMEApplication;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;
import com.soldelio.thread.IMEThread;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class StickerDownloader {
    public interface DictCallback {

    }
    /**
     * Tasks keyed by sticker id. The map is concurrent, so tasks can be inserted and the delivery
     * runnable can look them up and remove them without extra locking.
     */
    final Map<String, IDictDldTask> tasks = new ConcurrentHashMap<>();


    /**
     * Copy-on-write: the loop in run iterates a snapshot, so callbacks added or removed during
     * delivery cause no ConcurrentModificationException.
     */
    private final Set<DictCallback> callbacks = new CopyOnWriteArraySet<>();

    private StickerDownloader() {
    }


    /**
     * Obtained with the application context and shared app-wide. Retries pass it into
     * FileDownloadResource.
     */
    final RequestQueue requestQueue = Volley.getSharedQueue(IMEApplication.getAppContext());

    /**
     * Adapts a single file download to NetworkBoundResourceEx. There is nothing cached to read, so
     * shouldFetch always fetches and the response is only logged.
     */
    static final class FileDownloadResource extends NetworkBoundResourceEx {

        private final String url;
        private final RequestQueue queue;
        private final String id;
        private final String savePath;
        private final int version;

        @Override
        protected final LiveData loadFromDb(boolean isRemote, @Nullable Object param) {
            MutableLiveData data = new MutableLiveData<>();
            data.postValue(null);
            return data;
        }

        @Override
        protected final boolean shouldFetch(Object data) {
            return true;
        }

        @Override
        protected final Object processResponse(Object response) {
            File file = (File) response;
            if (SLog.isDebug() && file != null) {
                SLog.debug("DictDownloader", "saveCallResult" + file.getName());
            }
            return null;
        }
        
        public FileDownloadResource(RequestQueue queue, String id, String url, String savePath, int version) {
            this.url = url;
            this.queue = queue;
            this.id = id;
            this.savePath = savePath;
            this.version = version;
        }

        @Nullable
        @Override
        protected final LiveData<Response<File>> createCall() {
            return RequestUtil.fileResource(url, savePath, queue, id);
        }
    }

    /**
     * On the main thread the runnable runs inline, so delivery is synchronous. From any other
     * thread it is posted to the UI thread and runs later.
     */
    public final void notifyCallbacks(final int code, final String key, final Object... args) {
        Runnable deliverRunnable = new CallbackRunnable(code, key, args);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            deliverRunnable.run();
        } else {
            IMEThread.post(IMEThread.ID.UI, deliverRunnable, "StickerDownloader:deliverRunnable");
        }
    }

    @MainThread
    private class CallbackRunnable implements Runnable {

        private final int code;
        private final String key;
        private final Object[] args;

        private CallbackRunnable(int code, String key, Object[] args) {
            this.code = code;
            this.key = key;
            this.args = args;
        }

        @Override
        public void run() {
            // Events for a key that is no longer in the map are dropped, for example progress
            // arriving after a final code removed the task.
            IDictDldTask task = tasks.get(key);
            if (task == null) return;

            if (task.isCancelled()) {
                for (final DictCallback callback : callbacks) {
                    switch (code) {
                        // 3: progress update, the progress value is the first argument
                        case 3:
                            ((Integer) args[0]).intValue();
                            break;
                        default:
                            break;
                    }
                }
            }

            // 1: success, 2: error, 7: finished after cancel
            switch (code) {
                // Codes 1, 2 and 7 end the task. Removing it means later events for the key are
                // ignored until a new task is put under it.
                case 1:
                case 2:
                case 7:
                    tasks.remove(key);
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Initialization-on-demand holder: the instance is built once, when Holder is first accessed,
     * and class loading makes that thread-safe.
     */
    private static class Holder {
        private static final StickerDownloader instance = new StickerDownloader();
    }
}
