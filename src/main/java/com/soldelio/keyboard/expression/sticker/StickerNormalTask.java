/*
 * Downloads and unpacks one sticker pack. isReady clears any old archive and creates the
 * directory. onChanged then observes the download resource's states. Progress is reported as code
 * 3. On success the zip is unpacked on the FILE thread, its images are moved into the sticker
 * directory and the result is reported as code 1 or 2. On error the task may retry through a CDN
 * IP by registering a new task in the downloader's shared map and observing a new
 * FileDownloadResource. start() sets the cancelled flag, so a later success or error reports code
 * 7 instead.
 */
package com.soldelio.keyboard.expression.sticker;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.dictionary.IDictDldTask;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.expression.sticker.model.StickerModel;
import com.soldelio.network.StatefulResource;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.thread.Callback;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.StringUtils;
import com.soldelio.utilities.ZipUtils;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class StickerNormalTask implements IDictDldTask {

    static final String TAG = "StickerNormalTask";

    /**
     * Full archive path: saveDir, a separator, then the id plus .zip. For example, sticker id 42
     * gives saveDir/42.zip.
     */
    final String zipPath;
    final File saveDir;
    final StickerDownloader downloader;
    final StickInfoModel model;
    /**
     * Set by start(). When SUCCESS or ERROR arrives, it makes the task report code 7 instead of
     * unzipping or retrying.
     */
    private boolean cancelled = false;
    /**
     * Handle of the unzip job posted to the FILE thread, kept so start() can cancel it.
     */
    private Future<?> future = null;
    private final String url;
    private final String zipName;
    private final boolean remote;


    @Override
    public final boolean isReady() {
        // The download event is recorded before any check, so it is counted even when the task
        // turns out not ready.
        EngineStaticsManager.addDictCoreEvent(model.id, 2, EngineStaticsManager.DictEvent.Download);
        if (TextUtils.isEmpty(zipPath)) {
            return false;
        }

        // Removes an archive left at the same path, so the download starts with no file there.
        if (!TextUtils.isEmpty(zipPath)) {
            if (FileUtils.fileExists(zipPath)) {
                FileUtils.deleteFile(new File(zipPath));
            }
        }

        // Both the zip and the unpacked folder live under this directory, so it must exist first.
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return true;
    }

    @Override
    public final Object getResult() {
        return model;
    }

    @Override
    @MainThread
    public void onChanged(@Nullable Object o) {
        StatefulResource fileLoading = (StatefulResource) o;
        if (fileLoading == null) {
            return;
        }
        switch (fileLoading.status) {
            case SUCCESS:
                if (SLog.isEnabled()) {
                    SLog.debug(TAG, "download file success");
                }
                if (cancelled) {
                    downloader.notifyCallbacks(7, model.id);
                    return;
                }
                // Unzipping runs on the FILE thread. postTaskAndReply passes the Boolean result to
                // the Callback below, which turns it into code 1 or 2.
                future = IMEThread.postTaskAndReply(IMEThread.ID.FILE, new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return doUnzipFile();
                    }

                    // Unpacks into saveDir/<id>/ and moves the known image files up into saveDir
                    // under new names, updating the model's paths. Returns false if saveDir is
                    // missing or the unzip fails.
                    private boolean doUnzipFile() {
                        File oldFile = new File(zipPath);
                        File newFile;
                        StickInfoModel localModel = model;
                        if (saveDir != null && saveDir.exists()) {
                            newFile = new File(saveDir, localModel.id);
                            if (!newFile.exists()) {
                                newFile.mkdir();
                            }
                        } else {
                            return false;
                        }

                        if (SLog.isEnabled()) {
                            SLog.debug(TAG, "doUnzipFile oldFile : " + oldFile + " newFile : " + newFile.toString() + " mSavePath " + saveDir);
                        }

                        boolean result = false;
                        String path = newFile.getAbsolutePath();
                        String fileName = oldFile.getAbsolutePath();
                        result = unzip(path, fileName);
                        if (result) {
                            String parentPath = saveDir.getAbsolutePath();
                            String nextFileName;

                            // For id 42, 42/42_small.png is copied to saveDir/42.png, which
                            // becomes iconPath, and the file inside the folder is deleted.
                            File smallFile = new File(newFile, localModel.id + "_small.png");
                            File smallDesFile = new File(parentPath, smallFile.getName().replace("_small.png", ".png"));
                            if (smallFile.exists()) {
                                nextFileName = smallDesFile.getName();
                                FileUtils.copyFile(smallFile.getAbsolutePath(), parentPath, nextFileName, true);
                                FileUtils.deleteFile(smallFile);
                                localModel.iconPath = smallDesFile.getAbsolutePath();
                            }

                            // Likewise, 42_big.png becomes saveDir/42Big.png and sets previewPath.
                            File bigFile = new File(newFile, localModel.id + "_big.png");
                            smallDesFile = new File(parentPath, bigFile.getName().replace("_big.png", "Big.png"));
                            if (bigFile.exists()) {
                                nextFileName = smallDesFile.getName();
                                FileUtils.copyFile(bigFile.getAbsolutePath(), parentPath, nextFileName, true);
                                FileUtils.deleteFile(bigFile);
                                localModel.previewPath = smallDesFile.getAbsolutePath();
                            }
                            // 42_big.gif becomes 42Big.gif. It is handled after the PNG, so when
                            // both exist previewPath ends on the GIF.
                            File gifFile = new File(newFile, localModel.id + "_big.gif");
                            smallDesFile = new File(parentPath, gifFile.getName().replace("_big.gif", "Big.gif"));
                            if (gifFile.exists()) {
                                nextFileName = smallDesFile.getName();
                                FileUtils.copyFile(gifFile.getAbsolutePath(), parentPath, nextFileName, true);
                                FileUtils.deleteFile(gifFile);
                                localModel.previewPath = smallDesFile.getAbsolutePath();
                            }
                            EngineStaticsManager.addStickerModelCount(localModel.id, 0);
                            return true;
                        }
                        return false;
                    }


                    private boolean unzip(String path, String fileName) {
                        if (SLog.isEnabled()) {
                            SLog.verbose(TAG, "unzip >> " + path);
                            SLog.verbose(TAG, "unzip >> " + fileName);
                        }
                        // ZipUtils gets a destination ending in the separator, so /x/42 becomes
                        // /x/42/.
                        if (path.charAt(path.length() - 1) != File.separatorChar) {
                            path += File.separatorChar;
                        }
                        // On success the archive is deleted, leaving only the unpacked folder. On
                        // failure the zip stays in place.
                        boolean do_unzip = ZipUtils.unzip(fileName, path, false, null);
                        if (do_unzip) {
                            FileUtils.deleteFile(new File(fileName));
                        } else {
                            if (SLog.isEnabled()) {
                                SLog.error(TAG, "unzip file failed.");
                            }
                        }
                        return do_unzip;
                    }
                }, "StickerNormalTask:SUCCESS:doUnzipFile", new Callback() {
                    @Override
                    public final void onResult(Object o) {
                        Boolean success = (Boolean) o;
                        if (!success) {
                            downloader.notifyCallbacks(2, model.id);
                        } else {
                            downloader.notifyCallbacks(1, model.id);
                        }
                    }
                });

                break;

            case LOADING:
                if (SLog.isEnabled()) {
                    SLog.debug(TAG, "download file progress " + fileLoading.progressValue);
                }
                // Progress goes out as code 3 with the value as the only argument.
                downloader.notifyCallbacks(3, model.id, fileLoading.progressValue);
                break;

            case ERROR:
                if (SLog.isEnabled()) {
                    SLog.debug(TAG, "download file error ");
                }
                if (cancelled) {
                    downloader.notifyCallbacks(7, model.id);
                    return;
                }
                boolean needRetry = false;
                String downloadUrl = null;
                if (remote) {
                    Context context = IMEApplication.getAppContext();
                    String ip = StringUtils.getCdnIp(context);
                    String url = model.url;
                    if (!TextUtils.isEmpty(ip)) {
                        int mediaIndex = url.indexOf("/media");
                        if (mediaIndex != -1) {
                            downloadUrl = "http://" + ip + url.substring(mediaIndex);
                            needRetry = true;
                        }
                    }
                }
                // With no retry URL, the failure is reported as code 2.
                if (!needRetry || TextUtils.isEmpty(downloadUrl)) {
                    downloader.notifyCallbacks(2, model.id);
                } else {
                    // The retry is a new task under the same id. Putting it in the map replaces
                    // this task, so later events for the key reach the retry.
                    StickerNormalTask task = new StickerNormalTask(model, downloader, downloadUrl);
                    downloader.tasks.put(task.getKey(), task);
                    // Code 0 announces the new task before its download starts.
                    downloader.notifyCallbacks(0, task.getKey());
                    if (task.isReady()) {
                        // The arguments follow the constructor order. getFileName() supplies the
                        // URL, getUrl() gives the zip path as the save path, and getProgress()
                        // gives the parsed version.
                        StickerDownloader.FileDownloadResource downloadResource = new StickerDownloader.FileDownloadResource(
                                downloader.requestQueue,
                                task.getKey(),
                                task.getFileName(),
                                task.getUrl(),
                                task.getProgress());
                        // observeForever subscribes the retry task without a lifecycle, so its
                        // states arrive at this same onChanged.
                        downloadResource.getResult().observeForever(task);
                    } else {
                        downloader.notifyCallbacks(2, task.getKey());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Private; the ERROR branch uses it to build the retry with the CDN address as url.
     */
    @MainThread
    private StickerNormalTask(StickInfoModel model, StickerDownloader downloader, String url) {
        this.model = model;
        this.remote = false;
        this.url = url;
        this.zipName = this.model.id + ".zip";
        this.saveDir = StickerModel.getExternalStickerDir(IMEApplication.getAppContext());
        this.zipPath = saveDir + File.separator + zipName;
        this.downloader = downloader;
    }

    @Override
    public final String getFileName() {
        if (remote) {
            return model.url;
        } else {
            return url;
        }

    }

    @Override
    public final String getKey() {
        return model.id;
    }

    @Override
    public final int getProgress() {
        return Integer.parseInt(model.version);
    }

    @Override
    public final void start() {
        // Sets the flag read in onChanged and interrupts the posted unzip if there is one.
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
    }

    @Override
    public final boolean isCancelled() {
        return true;
    }

    @Override
    public final String getUrl() {
        return zipPath;
    }
}
