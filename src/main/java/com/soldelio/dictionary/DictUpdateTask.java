/*
 * Replaces an installed dictionary with the full archive named in a DictionaryUpdateInfo. isReady
 * clears any leftover at the target path, and the downloader fetches the URL from getFileName into
 * getUrl. On SUCCESS a FILE-thread job checks the md5, extracts into the temp directory, swaps in
 * the token's content directory and deletes the archive. The reply reaches onDictReady, which
 * reports code 1 and refreshes the language, or code 2 on any failure. The update info object is
 * shared with any follow-up task that retryFullDownload creates.
 */
package com.soldelio.dictionary;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.network.StatefulResource;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.thread.Callback;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;

/**
 * Downloads the dictionary described by a {@link DictionaryUpdateInfo}
 * and replaces the installed dictionary with it.
 */
public class DictUpdateTask implements IDictDldTask {
    final static String logTag = DictUpdateTask.class.getSimpleName();

   /**
    * Shared source of token, URLs, md5, version and size; retryFullDownload marks it patchFailed
    * before handing it to a new task.
    */
   final DictionaryUpdateInfo updateInfo;
   final String dictPath;
   private final DictDownloader downloader;
   /**
    * The only constructor fixes this at false, so getFileName returns fullUrl and getProgress
    * returns the file size.
    */
   private final boolean isPatch;

    public DictUpdateTask(@Nonnull DictionaryUpdateInfo updateInfo, @Nonnull DictDownloader downloader) {
        this.updateInfo = updateInfo;
        this.downloader = downloader;
        this.isPatch = false;
        // isPatch must be assigned before this line because getFileName, which builds the path,
        // reads it.
        dictPath = DictionaryUtils.getUpdateFilePath(this.updateInfo.token, this.getFileName());
    }

    /**
     * Sets patchFailed on the shared info and queues a fresh task for the same info through
     * downloadNoCheck.
     */
    final void retryFullDownload() {
        this.updateInfo.patchFailed = true;
        IDictDldTask task = new DictUpdateTask(updateInfo, downloader);
        downloader.downloadNoCheck(task);
    }

    @MainThread
    final void onDictReady(final DictionaryInfo dictionaryInfo) {
        if (null != dictionaryInfo) {
            Collections.singleton(dictionaryInfo);

            DictionaryUtils.noOp();

            downloader.notifyCallbacks(1, this.updateInfo.token);
            final Language language = MultiLanguage.getLanguage(dictionaryInfo.tag);
            if (null != language) {
                language.syncLstmEnabled();
                MultiLanguage.updateInstalledInfo(language, dictionaryInfo.md5, dictionaryInfo.count);
                // the replaced dictionary's version is kept, and the language reloads it
                language.installed.version = dictionaryInfo.version;
                MultiLanguage.notifyLanguageUpdated(language, true);
            }
        } else {
            downloader.notifyCallbacks(2, updateInfo.token);
        }
    }

    @WorkerThread
    @Override
    public final boolean isReady() {
        // Only an empty path refuses the download.
        if (TextUtils.isEmpty(dictPath)) {
            return false;
        }

        boolean result = false;
        final File zipFile = new File(dictPath);
        // Clears whatever sits at dictPath, file or directory. If that deletion fails, the whole
        // temp directory is deleted and recreated, and the method still returns true.
        if (zipFile.exists()) {
            if (zipFile.isFile()) {
                result = DictionaryUtils.deleteFile(zipFile);
            } else
            if (zipFile.isDirectory()) {
                result = DictionaryUtils.deleteDirectory(zipFile);
            }

            if (!result) {
                final File tmpDictDir = StoragePathProvider.Current.getTmpDir();
                if (DictionaryUtils.deleteDirectory(tmpDictDir)) {
                    tmpDictDir.mkdirs();
                }
            }
        }

        return true;
    }

    @Override
    public final void start() {
        // nothing to do here.
    }


    @Override
    public final String getUrl() {
        return dictPath;
    }

    @Override
    public final String getFileName() {
        return isPatch ? updateInfo.patchUrl : updateInfo.fullUrl;
    }

    @Override
    public final String getKey() {
        return updateInfo.token;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final int getProgress() {
        // Reports the expected file size from the update info, not a live progress value.
        return isPatch ? -1 : updateInfo.fileSize;
    }

    @Override
    public final Object getResult() {
        return updateInfo;
    }


    @Override
    public void onChanged(@Nullable final Object data) {
        StatefulResource resource = (StatefulResource) data;
        if (resource == null)
            return;
        switch (resource.status) {
            case ERROR :
                if (isPatch) {
                    if (SLog.isLoggable()) {
                        SLog.debug(logTag, "Patch failed caused by download ERROR, retry to download whole dictionary file.");
                    }
                    retryFullDownload();
                } else {
                    if (SLog.isLoggable()) {
                        SLog.debug(logTag, "Replace failed caused by download ERROR, drop job.");
                    }
                    onDictReady(null);
                }
                break;
            case SUCCESS : {
                if (isPatch) {
                    IMEThread.postTaskAndReply(IMEThread.ID.FILE, new Callable() {
                        @Override
                        public Object call() {
                            // Patching is not supported, it always reports failure.
                            return false;
                        }
                    }, "DictUpdateTask:onChanged:SUCCESS:doPatch", new Callback() {
                        @Override
                        public final void onResult(Object raw) {
                            final boolean patchSuccess = (boolean) raw;
                            if (patchSuccess) {
                                onDictReady(patchSuccess ? new DictionaryInfo(updateInfo.token, updateInfo.version, updateInfo.md5) : null);
                            } else {
                                if (SLog.isLoggable()) {
                                    SLog.debug(logTag, "Patch failed, retry to download whole dictionary file.");
                                }
                                retryFullDownload();
                            }
                        }
                    });
                } else {
                    IMEThread.postTaskAndReply(IMEThread.ID.FILE, new Callable() {
                        @Override
                        public Object call() {
                            final String dictToken = updateInfo.token;
                            final String oldPath = DictUpdateTask.this.dictPath;
                            final String expectedMD5 = updateInfo.md5;

                            // The archive must equal updateInfo.md5 exactly, including letter
                            // case, before anything on disk is replaced; a mismatch returns false.
                            final boolean matched = expectedMD5.equals(FileUtils.getFileMd5(oldPath));
                            if (!matched) {
                                return false;
                            }

                            boolean success = false;

                            // Extraction goes to the temp root, but content is later copied from
                            // tmp/<token>; that folder is emptied first so stale files are not
                            // copied along.
                            final File tmpDir = StoragePathProvider.Current.getTmpDir();
                            final File replaceTmpDir = new File(StoragePathProvider.Current.getTmpDir(), dictToken);
                            if (replaceTmpDir.exists()) {
                                DictionaryUtils.deleteDirectory(replaceTmpDir);
                            }
                            if (!replaceTmpDir.exists()) {
                                replaceTmpDir.mkdirs();
                            }
                            final boolean extracted = DictContext.unzipDictionary(IMEApplication.getAppContext(), oldPath, tmpDir.getAbsolutePath(), false);
                            if (extracted) {
                                // The old content directory is deleted and recreated only after
                                // extraction succeeded, so a failed unzip leaves the installed
                                // dictionary in place.
                                final File contentDictDir = StoragePathProvider.Current.getSubDir(dictToken);
                                if (contentDictDir.exists()) {
                                    FileUtils.deleteDirectory(contentDictDir);
                                }
                                if (!contentDictDir.exists()) {
                                    contentDictDir.mkdir();
                                }
                                FileUtils.copyDirectory(replaceTmpDir.getAbsolutePath(), contentDictDir.getAbsolutePath());
                                DictionaryUtils.deleteDirectory(replaceTmpDir);
                                success = true;
                            }
                            // The archive is deleted whether extraction worked or not.
                            DictionaryUtils.deleteFile(new File(oldPath));

                            return success;
                        }
                    }, "DictUpdateTask:onChanged:SUCCESS:doReplace", new Callback() {
                        @Override
                        public final void onResult(Object raw) {
                            final boolean replaceSuccess = (boolean) raw;
                            if (!replaceSuccess) {
                                if (SLog.isLoggable()) {
                                    SLog.debug(logTag, "Replace failed, drop job.");
                                }
                            }

                            // The info carries updateInfo's own md5 and version, which the md5
                            // check has just confirmed for the archive.
                            onDictReady(replaceSuccess ? new DictionaryInfo(updateInfo.token, updateInfo.version, updateInfo.md5) : null);
                        }
                    });
                }

                break;
            }
            case LOADING :
                // progress is not reported
                break;
        }
    }
}
