/*
 * Converts the status updates of a desktop wallpaper download into WPStateResource values set on
 * the download's live data. It also reports cancellation and failure to EngineStaticsManager under
 * the wallpaper's key. One shared instance is reached through getInstance, and each FileResource
 * arrives through dispatchResult together with the task it belongs to.
 */
package com.soldelio.skin2.deskwallpaper.model;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.retrofitutils.CancelableMediatorLiveData;
import com.soldelio.retrofitutils.FileApiLiveData;
import com.soldelio.retrofitutils.FileDownloadManager;
import com.soldelio.retrofitutils.FileResource;
import com.soldelio.retrofitutils.IdentifiedTask;

/**
 * Maps download results of desktop wallpapers to {@link WPStateResource} values.
 */
public class WPDldSetManager extends FileDownloadManager {

    private WPDldSetManager() {}

    public static WPDldSetManager getInstance() {
        // Holder is loaded, and the single instance is built, only on the first call here.
        return Holder.INSTANCE;
    }

    @Override
    protected final FileApiLiveData fetchFile(@NonNull IdentifiedTask task) {
        return null;
    }

    @Override
    protected final FileApiLiveData fetchFileFromOffset(@NonNull IdentifiedTask task, long startPos) {
        return null;
    }

    @Override
    protected final boolean isMiddleReady(@NonNull CancelableMediatorLiveData downloadData, @NonNull IdentifiedTask task, @NonNull Object local) {
        return false;
    }

    @Override
    protected final LiveData loadMiddle(@NonNull IdentifiedTask task) {
        return null;
    }

    @Override
    protected final void dispatchResult(
            @NonNull CancelableMediatorLiveData downloadData,
            @NonNull IdentifiedTask task,
            @NonNull FileResource fileRes) {

        // Every task passed here must be a WPInfo, or this cast throws ClassCastException.
        WPInfo info = (WPInfo) task;
        switch (fileRes.status) {
            // Connection and existence-check steps produce no state for observers.
            case CONNECT_START:
            case CONNECT_END:
            case CHECK_EXISTED:
                break;

            case LOADING:
                downloadData.setValue(WPStateResource.ofLoading(fileRes.progress));
                break;

            case SUCCESS:
                // Success is reported as two states in a row, DELIVER_SUCCESSED then DOWNLOADED,
                // both with progress 100.
                downloadData.setValue(WPStateResource.ofSuccess());

                downloadData.setValue(WPStateResource.ofComplete());
                break;

            case CANCEL:
                downloadData.setValue(WPStateResource.ofCancelled());
                EngineStaticsManager.onWpCancel(info.key);
                break;

            case ERROR:
                // Observers see a failure the same way as a cancel; only the statistics call tells
                // them apart.
                downloadData.setValue(WPStateResource.ofCancelled());
                EngineStaticsManager.onWpDldFailed(info.key);
                break;

            default:
                break;
        }
    }

    private static class Holder {
        private static final WPDldSetManager INSTANCE = new WPDldSetManager();
    }
}
