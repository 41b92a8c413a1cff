/*
 * Tracks one file download per task on the main thread and turns its FileResource stream into
 * results that subclasses produce. startDownload either restarts the mediator already held for a
 * task or builds a NetworkFileEx. That object's requests come from fetchFile and
 * fetchFileFromOffset, and its statuses are forwarded to dispatchResult. After SUCCESS, an
 * optional second stage from loadMiddle runs until isMiddleReady returns true. CHECK_EXISTED,
 * CANCEL, ERROR and a finished success drop the task from the map, so the next startDownload for
 * it starts over.
 */
package com.soldelio.retrofitutils;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class FileDownloadManager<ResultType, MiddleType, DownloadTask extends IdentifiedTask> {

    /**
     * One entry per task, found through DownloadTask's equals and hashCode. It is a plain HashMap,
     * used from main-thread methods and LiveData observers.
     */
    private final Map<DownloadTask, DownloadInfo<ResultType>> downloads = new HashMap<>();

    /**
     * Builds the request for a download from the start; NetworkFileEx.createRequest calls it.
     */
    @MainThread
    protected abstract FileApiLiveData fetchFile(@NonNull DownloadTask downloadTask);

    /**
     * Builds a request that resumes at fileSize bytes; it is called from createResumeRequest with
     * the size that method receives.
     */
    @MainThread
    protected abstract FileApiLiveData fetchFileFromOffset(@NonNull DownloadTask downloadTask
            , long fileSize);

    /**
     * Gets every forwarded status except CHECK_EXISTED, together with the task's mediator.
     */
    @MainThread
    protected abstract void dispatchResult(@NonNull CancelableMediatorLiveData<ResultType> taskLiveData
            , @NonNull DownloadTask downloadTask, @NonNull FileResource<File> fileResource);

    /**
     * Returning true ends the task: the middle source and the forever observer are removed and the
     * map entry is dropped. Returning false keeps waiting for the next value.
     */
    @MainThread
    protected abstract boolean isMiddleReady(
            @NonNull CancelableMediatorLiveData<ResultType> taskLiveData
            , @NonNull DownloadTask downloadTask, @NonNull MiddleType middleData);

    /**
     * Returning null skips the middle stage, so the task ends right after SUCCESS is dispatched.
     */
    @MainThread
    protected abstract LiveData<MiddleType> loadMiddle(@NonNull DownloadTask downloadTask);

    protected FileDownloadManager() {
    }

    @MainThread
    public final CancelableMediatorLiveData<ResultType> startDownload(@NonNull DownloadTask dldTask) {
        Utils.assertMainThread("dldTask");
        DownloadInfo<ResultType> info = downloads.get(dldTask);
        if (info != null) {
            CancelableMediatorLiveData<ResultType> liveData = info.liveData;
            liveData.restart();
            return liveData;
        } else {
            // Binds the resource's request hooks to the subclass fetch methods, passing the task
            // through startLoad.
            NetworkFileEx ex = new NetworkFileEx(dldTask) {
                @NonNull
                @Override
                protected final FileApiLiveData createRequest() {
                    return fetchFile(startLoad());
                }

                @NonNull
                @Override
                protected final FileApiLiveData createResumeRequest(long fileSize) {
                    DownloadTask task = startLoad();
                    return fetchFileFromOffset(task, fileSize);
                }
            };

            CancelableMediatorLiveData<ResultType> liveData = ex.start();

            DownloadInfo<ResultType> dldInfo = new DownloadInfo<>(liveData);
            // Keyed by the caller's task object, which is also what the observers pass to
            // removeTask.
            downloads.put(dldTask, dldInfo);

            return liveData;
        }
    }

    /**
     * The entry is dropped once the cancel lands, so a later startDownload starts the download
     * again. removeTask cancels and drops the entry at once.
     */
    @MainThread
    public final void cancelTask(@NonNull DownloadTask task) {
        Utils.assertMainThread("cancelTask");
        DownloadInfo<ResultType> info = downloads.get(task);
        // An untracked task is ignored.
        if (info != null) {
            info.liveData.cancel();
        }
    }

    @MainThread
    public final void removeTask(@NonNull DownloadTask task) {
        Utils.assertMainThread("removeTask");
        cancelTask(task);
        // Removes the entry at once instead of waiting for the CANCEL status to do it.
        downloads.remove(task);
    }

    @MainThread
    public final CancelableMediatorLiveData<ResultType> getTaskLiveData(@NonNull DownloadTask task) {
        Utils.assertMainThread("cancelTask");
        DownloadInfo<ResultType> info = downloads.get(task);
        // Null when the task is not tracked, which includes after it has finished or failed.
        return info != null ? info.liveData : null;
    }

    /**
     * Adapts a NetworkFileResource to this manager: its file LiveData feeds a cancelable mediator,
     * and that mediator is what callers hold.
     */
    public abstract class NetworkFileEx extends NetworkFileResource {

        /**
         * Cancel and restart on the returned mediator go straight to the resource's cancelLoad and
         * restartLoad.
         */
        protected final CancelableMediatorLiveData<ResultType> liveData =
                new CancelableMediatorLiveData<ResultType>() {
                    @Override
                    public final void cancel() {
                        NetworkFileEx.this.cancelLoad();
                    }

                    @Override
                    public final void restart() {
                        NetworkFileEx.this.restartLoad();
                    }
                };

        protected final DownloadTask task;

        final Observer<ResultType> observer = new Observer<ResultType>() {
            @Override
            public void onChanged(@Nullable ResultType data) {
            }
        };

        public NetworkFileEx(@NonNull DownloadTask task) {
            // Tag, version and title for the base resource are taken from the task.
            super(task.getTag(), task.getVersion(), task.getTitle());
            this.task = task;
        }

        @NonNull
        public final DownloadTask startLoad() {
            return task;
        }

        @MainThread
        public final CancelableMediatorLiveData<ResultType> start() {
            final FileLiveData liveData = asLiveData();
            this.liveData.addSource(liveData, new Observer<FileResource<File>>() {
                @Override
                public void onChanged(@Nullable FileResource<File> resource) {
                    if (null != resource) {
                        switch (resource.status) {
                            // Drops the entry without dispatching anything to the subclass.
                            case CHECK_EXISTED:
                                removeTask(task);
                                break;
                            case CONNECT_START:
                                dispatchResult(NetworkFileEx.this.liveData, task, resource);
                                break;
                            case CONNECT_END:
                                dispatchResult(NetworkFileEx.this.liveData, task, resource);
                                break;
                            // Detaches from the download and drops the map entry, so the next
                            // startDownload starts a fresh download.
                            case CANCEL:
                                NetworkFileEx.this.liveData.removeSource(liveData);
                                NetworkFileEx.this.liveData.removeObserver(observer);
                                dispatchResult(NetworkFileEx.this.liveData, task, resource);
                                removeTask(task);
                                break;
                            case ERROR:
                                NetworkFileEx.this.liveData.removeSource(liveData);
                                NetworkFileEx.this.liveData.removeObserver(observer);
                                dispatchResult(NetworkFileEx.this.liveData, task, resource);
                                removeTask(task);
                                break;
                            case LOADING:
                                dispatchResult(NetworkFileEx.this.liveData, task, resource);
                                break;
                            case SUCCESS: {
                                // File updates stop being forwarded before the result and the
                                // middle stage run.
                                NetworkFileEx.this.liveData.removeSource(liveData);
                                dispatchResult(NetworkFileEx.this.liveData, task, resource);

                                final LiveData<MiddleType> middleLiveData = loadMiddle(task);
                                if (middleLiveData != null) {
                                    NetworkFileEx.this.liveData.addSource(middleLiveData, new Observer<MiddleType>() {
                                        @Override
                                        @MainThread
                                        public void onChanged(@Nullable MiddleType middle) {
                                            // Null values are skipped, and the task stays tracked
                                            // until a non-null value is ready.
                                            if (null == middle) {
                                                return;
                                            }
                                            boolean ready = isMiddleReady(
                                                    NetworkFileEx.this.liveData, task, middle);
                                            if (ready) {
                                                NetworkFileEx.this.liveData.removeSource(middleLiveData);
                                                NetworkFileEx.this.liveData.removeObserver(observer);
                                                removeTask(task);
                                            }
                                        }
                                    });

                                    // 此处会有重复调用
                                    dispatchResult(NetworkFileEx.this.liveData, task, resource);
                                } else {
                                    // The entry is gone before this dispatch, so getTaskLiveData
                                    // already returns null inside dispatchResult.
                                    NetworkFileEx.this.liveData.removeObserver(observer);
                                    removeTask(task);
                                    dispatchResult(NetworkFileEx.this.liveData, task, resource);
                                }
                            }
                            break;
                        }
                    }
                }
            });
            // An empty observer keeps the mediator and its sources active.
            this.liveData.observeForever(observer);
            return this.liveData;
        }
    }

    /**
     * Per-task record that holds only the mediator handed back to callers.
     */
    private static class DownloadInfo<ResultType> {
        final CancelableMediatorLiveData<ResultType> liveData;

        public DownloadInfo(CancelableMediatorLiveData<ResultType> liveData) {
            this.liveData = liveData;
        }
    }
}
