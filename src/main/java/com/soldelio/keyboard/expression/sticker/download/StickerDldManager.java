/*
 * Downloads sticker packs as zip files and prepares them for use, through one shared instance
 * built on FileDownloadManager. The two fetch methods open a streaming Retrofit call for the
 * pack's downloadUrl, either whole or resumed from an offset. dispatchResult turns each generic
 * FileResource status into a StickerDLStateResource on the task's LiveData. loadMiddle unzips the
 * archive on the FILE thread and reports a Boolean. isMiddleReady takes a Boolean and, when it is
 * true, posts the middle-ready state and enables the pack. Each task is a StickInfoModel cast from
 * IdentifiedTask.
 */
package com.soldelio.keyboard.expression.sticker.download;

import android.support.annotation.MainThread;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.expression.sticker.download.model.StickerDLStateResource;
import com.soldelio.keyboard.expression.sticker.model.StickerModel;
import com.soldelio.networkutils.RetrofitUtils;
import com.soldelio.retrofitutils.CancelableMediatorLiveData;
import com.soldelio.retrofitutils.FileApiLiveData;
import com.soldelio.retrofitutils.FileDownloadManager;
import com.soldelio.retrofitutils.FileResource;
import com.soldelio.retrofitutils.IdentifiedTask;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.thread.Callback;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.ZipUtils;

import java.io.File;
import java.util.concurrent.Callable;

public class StickerDldManager extends FileDownloadManager {

    private static final String TAG = "Sticker_Dld_Mgr";

    /**
     * Uses the holder idiom: the JVM initializes Holder, and so creates the single instance, on
     * the first call, and class initialization makes that thread-safe.
     */
    public static StickerDldManager getInstance() {
        return StickerDldManager.Holder.INSTANCE;
    }

    private StickerDldManager() {
    }

    /** Starts (or restarts) the download of a pack; its states come on getStateLiveData. */
    @MainThread
    public final CancelableMediatorLiveData download(StickInfoModel model) {
        return startDownload(model);
    }

    /** Stops a pack's download; a later download goes on. */
    @MainThread
    public final void cancel(StickInfoModel model) {
        cancelTask(model);
    }

    /** The download states of a pack, or null when it was never started. */
    @MainThread
    public final CancelableMediatorLiveData getStateLiveData(StickInfoModel model) {
        return getTaskLiveData(model);
    }

    @Override
    protected final FileApiLiveData fetchFile(@NonNull IdentifiedTask task) {
        // Every task handed to this manager must be a StickInfoModel, or this cast throws.
        StickInfoModel biz = (StickInfoModel) task;
        String realUrl = biz.downloadUrl;
        // The service's base URL is derived from the pack URL, and the @Url argument then gives
        // the file's full address for this call.
        return RetrofitUtils.createFileService(CommonUtils.getBaseUrl(realUrl), StickerDldApi.class).download(realUrl);
    }

    @Override
    protected final FileApiLiveData fetchFileFromOffset(@NonNull IdentifiedTask task, long offset) {
        StickInfoModel biz = (StickInfoModel) task;
        String realUrl = biz.downloadUrl;
        SLog.debug("StickerDld", "createCall rage " + String.valueOf(offset));
        // The Range value asks for everything from the offset to the end. An offset of 1024 sends
        // "bytes=1024-", so the server returns the rest of a partly saved file.
        return RetrofitUtils.createFileService(CommonUtils.getBaseUrl(realUrl), StickerDldApi.class).downloadRange("bytes=" + String.valueOf(offset) + "-", realUrl);
    }

    @Override
    protected final void dispatchResult(@NonNull CancelableMediatorLiveData liveData, @NonNull IdentifiedTask task, @NonNull FileResource fileResource) {
        StickInfoModel biz = (StickInfoModel) task;
        // Only the four outcome statuses reach observers; the connection and existence-check
        // statuses, and any other value, post nothing. Success, error and cancel all carry
        // progress 100, so observers tell them apart by the state code.
        switch (fileResource.status) {
            case SUCCESS:
                liveData.setValue(StickerDLStateResource.success(biz.id));
                return;
            case LOADING:
                liveData.setValue(StickerDLStateResource.loading(fileResource.progress, biz.id));
                return;
            case CANCEL:
                liveData.setValue(StickerDLStateResource.cancel(biz.id));
                // Cancel and error also record a stat keyed by the pack's stats key.
                EngineStaticsManager.onWpCancel(biz.getStatsKey());
                return;
            case ERROR:
                liveData.setValue(StickerDLStateResource.error(biz.id));
                EngineStaticsManager.onWpDldFailed(biz.getStatsKey());
                return;
            case CONNECT_START:
                return;
            case CONNECT_END:
                return;
            case CHECK_EXISTED:
                return;
            default:
                return;
        }
    }

    @Override
    protected final boolean isMiddleReady(@NonNull CancelableMediatorLiveData data, @NonNull IdentifiedTask task, @NonNull Object observer) {
        // Any type other than Boolean throws here, and null counts as not ready.
        Boolean aBoolean = (Boolean) observer;
        StickInfoModel biz = (StickInfoModel) task;
        SLog.debug(TAG, "onMiddleStatusChanged " + biz.getStatsKey() + " aBoolean " + aBoolean);
        // When the value is true, the middle-ready state is posted, and StickerModel.enableSticker
        // (which asserts the main thread) adds the pack to the downloaded map and the saved order.
        // The model is then flagged enabled. The method returns true for true, false and null
        // alike.
        if (aBoolean != null && aBoolean) {
            data.setValue(StickerDLStateResource.middleReady(biz.id));
            StickerModel.enableSticker(biz);
            biz.enabled = true;
            return true;
        }
        return true;
    }

    @Override
    protected final LiveData loadMiddle(@NonNull IdentifiedTask task) {
        final StickInfoModel biz = (StickInfoModel) task;
        SLog.debug(TAG, "asLiveDataAfterSuccess " + biz.getStatsKey());
        final MutableLiveData<Boolean> afterSuccess = new MutableLiveData();
        IMEThread.postTaskAndReply(IMEThread.ID.FILE, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Context context = IMEApplication.getAppContext();
                File emoDir = StickerModel.getExternalStickerDir(context);
                // Each pack unpacks into a folder named by its id under the sticker directory;
                // mkdir creates only that last level.
                File destDir = new File(emoDir, biz.id);
                if (!destDir.exists()) {
                    destDir.mkdir();
                }
                String dest = destDir.getAbsolutePath();
                // A trailing separator is added, so ".../stickers/cat" becomes
                // ".../stickers/cat/".
                if (dest.charAt(dest.length() - 1) != File.separatorChar)
                    dest += File.separatorChar;
                boolean result = ZipUtils.unzip(biz.getZipFilePath(), dest, false, null);
                if (result) {
                    String dstFolderPath = emoDir.getAbsolutePath();

                    // 重命名small, big层
                    File localFile = new File(destDir, biz.id + "_small" + ".png");
                    // The small image is copied up into the shared folder without its suffix: for
                    // id "cat", cat/cat_small.png becomes stickers/cat.png. The original is then
                    // deleted, and iconPath and resideConfigPath point to the copy.
                    File destFile = new File(dstFolderPath, localFile.getName().replace("_small" + ".png", ".png"));

                    if (localFile.exists()) {
                        FileUtils.copyFile(localFile.getAbsolutePath(), dstFolderPath, destFile.getName(), true);
                        FileUtils.deleteFile(localFile);
                        biz.iconPath = biz.resideConfigPath = destFile.getAbsolutePath();
                    }

                    File localFileBig = new File(destDir, biz.id + "_big" + ".png");
                    // The big image gets a "Big" suffix instead, so cat_big.png becomes
                    // catBig.png, and it sets previewPath and autRegConfigPath.
                    File destFileBig = new File(dstFolderPath, localFileBig.getName().replace("_big" + ".png", "Big.png"));
                    if (localFileBig.exists()) {
                        FileUtils.copyFile(localFileBig.getAbsolutePath(), dstFolderPath, destFileBig.getName(), true);
                        FileUtils.deleteFile(localFileBig);
                        biz.previewPath = biz.autRegConfigPath = destFileBig.getAbsolutePath();
                    }

                    // This check runs after the PNG one, so when a pack has both images, the GIF's
                    // path is the one left in previewPath and autRegConfigPath.
                    File localFileBigGif = new File(destDir, biz.id + "_big" + ".gif");
                    File destFileBigGif = new File(dstFolderPath, localFileBigGif.getName().replace("_big" + ".gif", "Big.gif"));
                    if (localFileBigGif.exists()) {
                        FileUtils.copyFile(localFileBigGif.getAbsolutePath(), dstFolderPath, destFileBigGif.getName(), true);
                        FileUtils.deleteFile(localFileBigGif);
                        biz.previewPath = biz.autRegConfigPath = destFileBigGif.getAbsolutePath();
                    }

                    EngineStaticsManager.addStickerModelCount(biz.id, 0);
                    // The zip is deleted on both success and failure, so no archive remains after
                    // this step.
                    FileUtils.deleteFile(new File(biz.getZipFilePath()));

                    return true;
                } else {
                    if (SLog.isEnabled()) SLog.error(TAG, "unzip file failed.");
                    FileUtils.deleteFile(new File(biz.getZipFilePath()));

                    return false;
                }
            }
        }, "StickerDldManager:asLiveDataAfterSuccess:SUCCESS:setValue", new Callback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // A null result counts as failure, so observers get true or false, never null.
                if (result != null && result) {
                    afterSuccess.setValue(true);
                } else {
                    afterSuccess.setValue(false);
                }
            }
        });
        return afterSuccess;
    }


    private static class Holder {

        private static final StickerDldManager INSTANCE = new StickerDldManager();

    }

}
