/*
 * Downloads one language's dictionary archive to a cache path, then moves it into that language's
 * own directory on a FILE thread. There it checks the md5, unzips the archive and, on the reply,
 * registers the language as installed or updates it. The downloader drives the task: isReady gates
 * each attempt on a stored download count, getUrl and getFileName supply the cache path and the
 * remote URL, and onChanged receives StatefulResource updates. A download error on the language's
 * own URL may start one follow-up task aimed at a CDN address. Every outcome goes to
 * downloader.notifyCallbacks as a numeric code keyed by the language tag.
 */
package com.soldelio.dictionary;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;
import com.soldelio.multilanguage.InstalledLanguage;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.network.StatefulResource;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.thread.Callback;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.StringUtils;
import com.soldelio.utilities.ZipUtils;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class DictNormalTask implements IDictDldTask {

    final static String logTag = DictNormalTask.class.getSimpleName();

    final Language language;
    /**
     * Per-language subdirectory of the current storage root; the archive is moved into it and
     * unpacked there.
     */
    final File dictDir;
    /**
     * Derived from the language tag and the language's own download URL, even in the CDN retry
     * task, so both tasks use the same file name and cache path.
     */
    final String dictFileName;
    /**
     * Absolute cache path the download is written to; isReady deletes any leftover file here, and
     * the unpack step renames it into dictDir.
     */
    final String downloadPath;
    final DictDownloader downloader;


    /**
     * Set only by start(); while set, a SUCCESS or ERROR update reports code 7 instead of
     * unpacking or retrying.
     */
    private boolean cancelled = false;
    /**
     * False only for the CDN retry task built in onChanged, which serves customUrl instead of the
     * language URL and does not retry again.
     */
    private final boolean useLanguageUrl;
    private final String customUrl;
    /**
     * Handle of the unpack job posted on SUCCESS, kept so that start() can cancel it.
     */
    private Future<?> unzipFuture = null;

    /**
     *
     * @param language language to download
     * @param useLanguageUrl whether use url from language
     * @param downloader downloader manager
     * @param customUrl url, empty unless useLanguageUrl set to false.
     */
    private DictNormalTask(Language language, boolean useLanguageUrl, DictDownloader downloader, String customUrl) {
        this.language = language;
        this.useLanguageUrl = useLanguageUrl;
        this.customUrl = customUrl;

        dictFileName = DictionaryUtils.appendFileName(this.language.tag, this.language.download.url);
        downloadPath = DictionaryUtils.toAbsoluteCachePath(dictFileName);
        dictDir = StoragePathProvider.Current.getSubDir(language.tag);

        this.downloader = downloader;
    }


    /**
     * The private constructor is called only here and from the CDN retry in onChanged, so tasks
     * built from outside always use the language's own download URL.
     */
    public DictNormalTask(Language language, DictDownloader downloader) {
        this(language, true, downloader, "");
    }

    /**
     * Records a Download statistics event on every call, removes any stale cache file so the
     * download starts fresh, and makes sure dictDir exists. The stored download count then
     * decides: with 3 or more it reports code 4 and returns false, with 1 or 2 it reports code 5
     * and proceeds, with 0 it proceeds silently. resetDownloadTimes clears the count after a
     * successful install.
     */
    @Override
    public final boolean isReady() {

        // statistics
        EngineStaticsManager.addDictCoreEvent(language.tag,
                2,
                EngineStaticsManager.DictEvent.Download);

        // An empty cache path leaves nowhere to write the file, so the attempt is refused before
        // the file system is touched.
        if (TextUtils.isEmpty(downloadPath)){
            return false;
        }

        // check if cache file exists
        if (!TextUtils.isEmpty(downloadPath) && FileUtils.exists(downloadPath)) {
            FileUtils.deleteFile(new File(downloadPath));
        }

        // prepare for an useful file dir
        if (!dictDir.exists())
            dictDir.mkdirs();

        // check task history
        final int times = DictionaryUtils.getDownloadTimes(this.language);

        if (times >= 3) {
            downloader.notifyCallbacks(4, this.language.tag);
            return false;
        }

        if (times > 0) {
            downloader.notifyCallbacks(5, this.language.tag);
        }
        return true;
    }

    /**
     * Returns the local cache path, not the remote address; the remote address comes from
     * getFileName.
     */
    @Override
    public final String getUrl() {
        return downloadPath;
    }

    @Override
    public final String getFileName() {
        // The CDN retry task returns its rewritten URL here.
        return useLanguageUrl? language.download.url : customUrl;
    }

    @Override
    public final String getKey() {
        return language.tag;
    }

    @Override
    public final void start() {
        cancelled = true;
        if (unzipFuture != null) {
            unzipFuture.cancel(true);
        }
    }

    @Override
    public final boolean isCancelled() {
        return true;
    }

    @Override
    public final Object getResult() {
        return language;
    }

    /**
     * No progress value of its own; progress arrives through LOADING updates instead.
     */
    @Override
    public final int getProgress() {
        return -1;
    }

    @Override
    @WorkerThread
    public void onChanged(@Nullable Object data) {
        // Data of any other type would fail this cast; null updates are ignored.
        StatefulResource resource = (StatefulResource) data;
        if (resource == null)
            return;

        switch (resource.status) {
            case SUCCESS :
                if (SLog.isLoggable()) {
                    SLog.debug(logTag, "download file success");
                }
                if (cancelled) {
                    downloader.notifyCallbacks(7, this.language.tag);
                } else {
                    // The language is counted before unpacking, so it is recorded even if the md5
                    // check or the unzip fails later.
                    EngineStaticsManager.addLangCount(this.language.tag, 0);
                    // The callable runs on the FILE thread and returns a DictionaryInfo on success
                    // or null on any failure; its result goes to the Callback below.
                    unzipFuture = IMEThread.postTaskAndReply(
                            IMEThread.ID.FILE,
                            new Callable() {
                                @Override
                                public Object call() {
                                    DictionaryInfo info = null;
                                    final String dictFileName = DictNormalTask.this.dictFileName;
                                    final File dictDir = DictNormalTask.this.dictDir;
                                    final File file = new File(downloadPath);
                                    final Language lang = language;
                                    // If the language directory is missing, no rename or unzip is
                                    // attempted and null comes back, which the callback reports as
                                    // code 2.
                                    if (null != dictDir && dictDir.exists()) {
                                        File newFile = new File(dictDir, dictFileName);
                                        // Moves the downloaded archive from the cache path into
                                        // dictDir under dictFileName before it is checked and
                                        // unpacked.
                                        file.renameTo(newFile);
                                        if (SLog.isLoggable()) {
                                            SLog.debug(logTag, "doUnzipFile file : " + dictFileName + " old : "
                                                                + file.toString() + " info " + lang.tag);
                                        }

                                        boolean result = false;
                                        final String destPath = dictDir.getAbsolutePath();
                                        String zipPath = newFile.getAbsolutePath();
                                        final String md5 = lang.download.md5;
                                        if (SLog.isLoggable()) {
                                            SLog.verbose(logTag, "unzip >> " + destPath);
                                            SLog.verbose(logTag, "unzip >> " + zipPath);
                                        }
                                        // ZipUtils.unzip is given a directory path ending in the
                                        // separator: a dictDir of /x/en becomes /x/en/.
                                        String outputDir = destPath;
                                        if (outputDir.charAt(outputDir.length() - 1) != File.separatorChar) {
                                            outputDir += File.separatorChar;
                                        }

                                        // Without an expected md5 from the server the zip is taken as it is.
                                        final boolean isMD5Same = TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(FileUtils.getFileMd5(zipPath));
                                        // A mismatched archive is deleted so it is neither
                                        // unpacked nor reused, and result stays false.
                                        if (!isMD5Same) {
                                            if (SLog.isLoggable()) {
                                                SLog.warn(logTag, "md5 not match with expected, download fail.");
                                            }
                                            FileUtils.deleteFile(new File(zipPath));
                                        } else {
                                            boolean success = ZipUtils.unzip(zipPath, outputDir, false, null);
                                            if (success) {
                                                // The archive is removed only after a successful
                                                // unzip; when unzip fails it stays in dictDir.
                                                FileUtils.deleteFile(new File(zipPath));
                                                result = true;
                                            } else {
                                                if (SLog.isLoggable()) {
                                                    SLog.warn(logTag, "unzip file failed.");
                                                }
                                            }
                                        }

                                        if (!result) {
                                            return null;
                                        }

                                        // The version read from the unpacked files wins. The
                                        // server's download version is used only when none is
                                        // found (-1) and the language is not yet installed. The
                                        // value goes into the count slot of DictionaryInfo.
                                        int version = DictionaryUtils.getDictVersion(lang.tag);
                                        if (version == -1 && MultiLanguage.isNotInstalled(lang.tag)) {
                                            version = lang.download.version;
                                        }
                                        info = new DictionaryInfo(lang.tag,
                                                version,
                                                lang.download.md5);
                                    }

                                    return info;
                                }
                            },
                            "DictNormalTask:doUnzipFile",
                            new Callback() {
                                @Override
                                public final void onResult(final Object raw) {
                                    final DictionaryInfo info = (DictionaryInfo) raw;
                                    // Null means the md5 check or the unzip failed, or dictDir was
                                    // missing; that case falls through to code 2.
                                    if (null != info) {// engine static
                                        if (language.download.recommended) {
                                            EngineStaticsManager.recommendDictDown++;
                                        } else {
                                            EngineStaticsManager.normalDictDown++;
                                        }
                                        // statistics, means success
                                        EngineStaticsManager.addDictCoreEvent(info.tag,
                                                2,
                                                EngineStaticsManager.DictEvent.Success);

                                        // notify the success
                                        final Language language = MultiLanguage.getLanguage(info.tag);
                                        if (null != language) {
                                            // sync
                                            language.syncLstmEnabled();

                                            if (!MultiLanguage.isNotInstalled(language.tag)) {
                                                // For an installed language the stored md5 and
                                                // version are refreshed, but the updated
                                                // notification is sent only when updateInstalledInfo
                                                // returns true.
                                                boolean isSameMd5 = MultiLanguage.updateInstalledInfo(language, info.md5, info.count);
                                                if (isSameMd5) {
                                                    MultiLanguage.notifyLanguageUpdated(language, true);
                                                }
                                            } else {
                                                // A first install builds an InstalledLanguage that
                                                // points at the language subdirectory, copies the
                                                // new md5 onto it, then adds the language and
                                                // announces it.
                                                language.attachInstalled(new InstalledLanguage(language.defaultLayout, language.tag,
                                                       language.name, language.region, language.getScriptType().code,
                                                        "", info.count, StoragePathProvider.Current.getSubDirPath(language.tag), true));
                                                language.installed.md5 = info.md5;
                                                MultiLanguage.addInstalledLanguage(language);
                                                MultiLanguage.notifyLanguageAdded(language, true);
                                            }
                                            // Clearing the download count lets isReady accept
                                            // later downloads of this language without hitting the
                                            // limit of 3.
                                            DictionaryUtils.resetDownloadTimes(language.tag);
                                            downloader.notifyCallbacks(1, DictNormalTask.this.language.tag);
                                            return;
                                        }
                                    }

                                    downloader.notifyCallbacks(2, DictNormalTask.this.language.tag);
                                }
                            });
                }

                break;
            case LOADING :
                if (SLog.isLoggable()) {
                    SLog.debug(logTag, "download file progress " + resource.progressValue);
                }
                // Each progress update is forwarded twice, under codes 8 and 3, both carrying the
                // progress value.
                downloader.notifyCallbacks(8, DictNormalTask.this.language.tag, resource.progressValue);
                downloader.notifyCallbacks(3, DictNormalTask.this.language.tag, resource.progressValue);
                break;
            case ERROR :
                if (SLog.isLoggable()) {
                    SLog.debug(logTag, "download file error ");
                }
                if (cancelled) {
                    downloader.notifyCallbacks(7, DictNormalTask.this.language.tag);
                } else {
                    boolean retry = false;
                    String newUrl = "";
                    if (useLanguageUrl) {
                        String ips = StringUtils.getCdnIp(IMEApplication.getAppContext());
                        String url =  DictNormalTask.this.language.download.url;
                        if (!TextUtils.isEmpty(ips)) {
                            retry = true;
                            int c_index = url.indexOf("/media");
                            if (c_index != -1) {
                                newUrl = "http://" + ips + url.substring(c_index);
                            } else {
                                retry = false;
                                newUrl = "";
                            }
                        }
                    }
                    if (retry && !TextUtils.isEmpty(newUrl)) {
                        // The retry task has useLanguageUrl false, so a second error on it goes
                        // straight to code 2; each error of the original task leads to at most one
                        // retry, passed to downloadNoCheck.
                        IDictDldTask task = new DictNormalTask(this.language, false, downloader, newUrl);
                        DictDownloader dictDownloader = this.downloader;
                        dictDownloader.downloadNoCheck(task);
                    } else {
                        downloader.notifyCallbacks(2, DictNormalTask.this.language.tag);
                    }
                }
                break;
        }
    }
}
