/*
 * Process-wide singleton that downloads wallpapers and then applies them, with at most one tracked
 * download per key. downloadWallpaper builds a FileDownloadResource: loadFromDb checks the target
 * file on the FILE thread, a missing or mismatched file triggers a fetch into path.tmp, and
 * processResponse renames that file to path. A MediatorLiveData turns the resource states into
 * WPStateResource values. After success it runs WPSetter.setWallpaperAsync and reports prepared or
 * finished. Each DownloadInfo stays in downloadInfos until an error, the setter's answer or
 * cancelDownload removes it, and public calls assert the main thread.
 */
package com.soldelio.skin2.deskwallpaper.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.GuardedBy;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.toolbox.RequestUtil;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.IMEApplication;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;
import com.soldelio.network.StatefulResource;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Downloads and applies wallpapers
 */
public class WPDldAndSetter
{
    private final static String TAG = WPDldAndSetter.class.getSimpleName();

    /**
     * Requests are tagged with the download key, which lets cancelFutures cancel them with
     * cancelAll(key).
     */
    private final RequestQueue requestQueue = Volley.getSharedQueue(IMEApplication.getAppContext());

    @GuardedBy("itself")
    private final Map<String, DownloadInfo> downloadInfos = new HashMap<>();

    /**
     * A no-op observer whose only job is to keep a LiveData active.
     */
    private static class EmptyObserver implements Observer
    {
        @Override
        public void onChanged(@Nullable final Object o)
        {
        }
    }

    private static class DownloadInfo
    {
        private final MediatorLiveData<WPStateResource> resultLiveData;
        private final LiveData<StatefulResource<Boolean>> sourceLiveData;
        private final FileDownloadResource downloadResource;
        private final EmptyObserver emptyObserver;

        public DownloadInfo(final MediatorLiveData<WPStateResource> resultLiveData,
                            final LiveData<StatefulResource<Boolean>> sourceLiveData,
                            final FileDownloadResource downloadResource)
        {
            this.resultLiveData = resultLiveData;
            this.sourceLiveData = sourceLiveData;
            this.downloadResource = downloadResource;

            // One observer per info, so detach removes exactly the observer that was added here.
            emptyObserver = new EmptyObserver();
            // keep the result LiveData observed until detach() so its sources stay active
            // even when no UI is observing it
            resultLiveData.observeForever(emptyObserver);
        }

        /**
         * After detach, the mediator and its sources stay active only if other observers, such as
         * UI, still observe it.
         */
        public final void detach()
        {
            if (resultLiveData != null)
            {
                resultLiveData.removeObserver(emptyObserver);
            }
        }
    }

    /**
     * starts downloading a wallpaper and applies it once the download succeeded
     *
     * @param key
     * @param url
     * @param path
     * @param md5
     */
    public final LiveData<WPStateResource> downloadWallpaper(final String key, final String url,
                                                             final String path, final String md5)
    {
        LifecycleUtils.assertMainThread("dldSetWP");

        synchronized (downloadInfos)
        {
            final DownloadInfo info = downloadInfos.get(key);
            if (info != null)
            {
                // A download already in progress for this key is shared: its LiveData is returned
                // and the new url, path and md5 are ignored.
                return info.resultLiveData;
            }
            if (SLog.isEnabled())
            {
                SLog.debug(TAG, "start download: " + url);
            }
            final FileDownloadParams params = new FileDownloadParams(key, url, path, md5, requestQueue);
            final FileDownloadResource resource = new FileDownloadResource()
            {
                @Override
                public final boolean shouldFetch(@Nullable Boolean newValue)
                {
                    // Fetches when the disk check gives null or false; for example, a missing file
                    // gives false and starts the download.
                    return newValue == null || !newValue;
                }

                @Override
                public final Boolean processResponse(@Nullable final File response)
                {
                    return saveFile(response);
                }

                private Boolean saveFile(final File file)
                {
                    // rename the temp file to the target path
                    downloadFuture = IMEThread.post(IMEThread.ID.FILE, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (file != null)
                            {
                                final File target = new File(params.path);
                                // The boolean result of renameTo is not checked.
                                file.renameTo(target);
                            }
                        }
                    }, "WPDldAndSetter:createLiveData:saveCallResult");
                    try
                    {
                        downloadFuture.get();
                    } catch (Exception e)
                    {
                        // ignored
                    }
                    downloadFuture = null;
                    return null;
                }

                @Override
                protected final void cancelFutures()
                {
                    // Network requests tagged with the key are cancelled before the resource's own
                    // futures.
                    params.requestQueue.cancelAll(params.key);
                    super.cancelFutures();
                }

                @Nullable
                @Override
                public final LiveData<Response<File>> createCall()
                {
                    // Downloads to the temporary path, so an interrupted download never leaves a
                    // partial file at the final path.
                    return RequestUtil.fileResource(params.url, params.tempPath, params.requestQueue, params.key);
                }

                @Override
                public final LiveData<Boolean> loadFromDb(boolean inMemory, @Nullable Boolean cached)
                {
                    // Returned empty; the answer is posted from the FILE thread when the file
                    // check finishes.
                    final MutableLiveData<Boolean> data = new MutableLiveData<>();

                    loadFuture = IMEThread.post(IMEThread.ID.FILE, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            data.postValue(checkDownloadedFile(params.path, params.md5));
                        }
                    }, "WPDldAndSetter:createLiveData:loadFromDisk");

                    return data;
                }
            };

            final MediatorLiveData<WPStateResource> data = new MediatorLiveData<>();
            final LiveData<StatefulResource<Boolean>> result = resource.getResult();
            data.addSource(result,
                    new Observer<StatefulResource<Boolean>>()
                    {
                        @Override
                        public void onChanged(@Nullable StatefulResource<Boolean> booleanStatefulResource)
                        {
                            if (booleanStatefulResource == null)
                            {
                                return;
                            }
                            switch (booleanStatefulResource.status)
                            {
                                // On error, observers see a cancelled state, the entry is removed
                                // so the next downloadWallpaper call for this key starts afresh,
                                // and the failure is recorded.
                                case ERROR:
                                    data.setValue(WPStateResource.ofCancelled());
                                    removeDownloadInfo(key);
                                    EngineStaticsManager.onWpDldFailed(params.key);
                                    break;
                                case SUCCESS:
                                    // Detaching the resource first stops later emissions from
                                    // starting the setter a second time.
                                    data.removeSource(result);
                                    data.setValue(WPStateResource.ofSuccess());
                                    data.setValue(WPStateResource.ofComplete());
                                    // apply the downloaded wallpaper
                                    final LiveData<Boolean> setterData =
                                            WPSetter.setWallpaperAsync(params.key, params.path);
                                    data.addSource(setterData,
                                            new Observer<Boolean>()
                                            {
                                                @Override
                                                public void onChanged(@Nullable Boolean aBoolean)
                                                {
                                                    data.removeSource(setterData);
                                                    // true maps to prepared; false or null map to
                                                    // finished.
                                                    data.setValue((aBoolean != null && aBoolean) ?
                                                            WPStateResource.ofPrepared() : WPStateResource.ofFinished());
                                                    // download done
                                                    removeDownloadInfo(key);
                                                }
                                            });
                                    break;
                                case LOADING:
                                    // Passes the download progress value through to observers.
                                    data.setValue(WPStateResource.ofLoading(booleanStatefulResource.progressValue));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

            // Creating the info attaches the keep-alive observer, so the download and the apply
            // step run even if no UI observes the result.
            final DownloadInfo newInfo = new DownloadInfo(data, result, resource);
            downloadInfos.put(key, newInfo);
            return newInfo.resultLiveData;
        }
    }

    @MainThread
    public final void cancelDownload(final String key)
    {
        LifecycleUtils.assertMainThread("cancelDownload");

        // cancel network task
        synchronized (downloadInfos)
        {
            final DownloadInfo info = downloadInfos.get(key);
            if (info != null && info.downloadResource != null)
            {
                // Stops network and file tasks while the lock is held; the entry itself is removed
                // afterwards.
                info.downloadResource.cancelFutures();
            }
        }
        // Called outside the lock because removeDownloadInfo takes the same lock itself, and it
        // detaches the keep-alive observer.
        removeDownloadInfo(key);
    }

    /**
     * @param key
     * @return wallpaper resource: null if not downloading; non-null if downloading
     */
    @MainThread
    public final LiveData<WPStateResource> isWallpaperDownloading(final String key)
    {
        LifecycleUtils.assertMainThread("isWallPaperDownloading");

        synchronized (downloadInfos)
        {
            final DownloadInfo info = downloadInfos.get(key);
            // A key with no tracked download gives null.
            return (info != null) ? info.resultLiveData : null;
        }
    }

    /**
     * Whether the wallpaper of key is already downloaded to path (and matches md5 when given).
     * The check runs on the FILE thread; the LiveData gets the answer.
     */
    @MainThread
    public final LiveData<Boolean> isWallpaperExisted(final String key, final String path, final String md5)
    {
        final MutableLiveData<Boolean> data = new MutableLiveData<>();
        // Not tracked in downloadInfos: each call posts a new check, and the key only names the
        // task.
        IMEThread.post(IMEThread.ID.FILE, new Runnable()
        {
            @Override
            public void run()
            {
                data.postValue(checkDownloadedFile(path, md5));
            }
        }, "WPDldAndSetter:isWallpaperExisted:" + key);
        return data;
    }

    final void removeDownloadInfo(final String key)
    {
        synchronized (downloadInfos)
        {
            // Does nothing for an absent key, so the error path and cancelDownload can both call
            // it safely.
            final DownloadInfo info = downloadInfos.get(key);
            if (info != null)
            {
                info.detach();
                downloadInfos.remove(key);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////

    private static class Holder
    {
        private static final WPDldAndSetter INSTANCE = new WPDldAndSetter();
    }

    private WPDldAndSetter()
    {
    }

    public static WPDldAndSetter getInstance()
    {
        return Holder.INSTANCE;
    }

    /**
     * Returns false for an empty path, a missing file or a directory. With a non-empty md5 the
     * file must also match it, and a mismatch deletes the file. With an empty md5, existence alone
     * is enough.
     */
    static boolean checkDownloadedFile(final String path, final String md5)
    {
        if (TextUtils.isEmpty(path))
        {
            return false;
        }
        final File file = new File(path);
        if (file.isDirectory() || !file.exists())
        {
            return false;
        }
        // if md5 is given, verify the file against it
        if (!TextUtils.isEmpty(md5) && !md5.equals(FileUtils.getFileMd5(file.getAbsolutePath())))
        {
            // Deleting the file means a later check fails too, so the next load triggers a fresh
            // download instead of reusing the file.
            file.delete();
            return false;
        }
        return true;
    }

    static abstract class FileDownloadResource
            extends NetworkBoundResourceEx<Boolean, File>
    {
        /**
         * Written by the resource's load and save steps and cleared by cancelFutures on the main
         * thread, hence volatile.
         */
        volatile Future<?> downloadFuture;
        volatile Future<?> loadFuture;

        /**
         * cancel(true) may interrupt a running file task. Nulling the fields makes a repeated
         * cancel do nothing.
         */
        protected void cancelFutures()
        {
            if (downloadFuture != null)
            {
                downloadFuture.cancel(true);
                downloadFuture = null;
            }

            if (loadFuture != null)
            {
                loadFuture.cancel(true);
                loadFuture = null;
            }
        }
    }

    static class FileDownloadParams
    {
        final String key;
        final String url;
        final String md5;
        final String path;
        final RequestQueue requestQueue;

        final String tempPath;

        public FileDownloadParams(String key, String url, String path, final String md5, final RequestQueue queue)
        {
            this.key = key;
            this.url = url;
            this.md5 = md5;
            this.path = path;
            this.requestQueue = queue;

            // For example, path "/sdcard/wp.jpg" gives tempPath "/sdcard/wp.jpg.tmp", which
            // saveFile later renames to path.
            this.tempPath = this.path + ".tmp";
        }
    }
}
