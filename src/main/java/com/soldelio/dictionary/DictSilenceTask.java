/*
 * Fetches the dictionary archive for a language code to a fixed zip path, taking the URL either
 * from the language's download info or from a query built against the dictionary API. When the
 * download succeeds, a FILE-thread job checks the md5 (only for the language's own URL), unzips,
 * validates the dictionary files and works out a version. The reply goes to onDictReady, which
 * refreshes the installed info and hands the unpacked directory to the language model. Download
 * errors and failed checks report code 2; success reports code 1.
 */
package com.soldelio.dictionary;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.network.StatefulResource;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.thread.Callback;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.PMUtils;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

/*
    Downloads the dictionary of a language code in the background,
    unzips it into the root storage directory and registers it.
 */
public class DictSilenceTask implements IDictDldTask {

    // May be null when the language code is unknown
    final Language language;

    final Context context;
    final String languageCode;

    /**
     * Remote URL, fixed at construction and served through getFileName.
     */
    final String dictUrl;
    /**
     * Local target of the form root/<code>.zip, e.g. root/enUS.zip for code enUS; returned by
     * getUrl and deleted after unpacking.
     */
    final String zipPath;
    private final DictDownloader downloader;

    /**
     * Value sent as the ipflag query parameter by buildUrl; the two-argument constructor uses 0.
     */
    private final String ipFlag;

    final static String logTag = DictSilenceTask.class.getSimpleName();

    /**
     * ipFlag is set before dictUrl because buildUrl reads it. The language's own URL is used when
     * the language has download info, unless it is zh with a download version of 1 or lower; zh at
     * version 1, or an unknown code, gets a built API URL instead.
     */
    public DictSilenceTask(String languageCode, DictDownloader downloader) {
        language = MultiLanguage.getLanguage(languageCode);
        this.languageCode = languageCode;
        this.downloader = downloader;
        context = IMEApplication.getAppContext();
        ipFlag = "0";
        dictUrl = (language != null && language.download != null && (!language.tag.equals("zh") || language.download.version > 1))
                        ? language.download.url : buildUrl(languageCode, "");
        zipPath = buildZipPath(this.languageCode);

        EngineStaticsManager.addDictCoreEvent(languageCode, 1, EngineStaticsManager.DictEvent.Download);
    }

    /**
     * Same as the other constructor, but with a caller-chosen ipflag value for the built URL.
     */
    public DictSilenceTask(String languageCode, DictDownloader downloader, String ipFlag) {
        language = MultiLanguage.getLanguage(languageCode);
        this.languageCode = languageCode;
        this.downloader = downloader;
        context = IMEApplication.getAppContext();
        this.ipFlag = ipFlag;
        dictUrl = (language != null && language.download != null && (!language.tag.equals("zh") || language.download.version > 1))
                ? language.download.url : buildUrl(languageCode, "");
        zipPath = buildZipPath(this.languageCode);

        EngineStaticsManager.addDictCoreEvent(languageCode, 1, EngineStaticsManager.DictEvent.Download);
    }

    @Override
    public final boolean isReady() {
        // No pre-download gate: there is no retry limit and no cache cleanup here.
        return true;
    }

    @Override
    public final String getUrl() {
      return zipPath;
    }

    @Override
    public final String getFileName() {
        return dictUrl;
    }

    @Override
    public final String getKey() {
        return languageCode;
    }

    private static String toZipName(final String languageCode) {
        return languageCode + ".zip";
    }

    private static String buildZipPath(final String languageCode) {
        return StoragePathProvider.Current.getRootDir().getAbsolutePath()
                + File.separator
                + toZipName(languageCode);
    }

    /**
     * Builds the query URL from the API host, the api_single_dict pattern and the parameters
     * below. The constructors pass an empty country, so a country only appears when it is split
     * out of the code.
     */
    private String buildUrl(final String lan,
                            final String cou) {
        new InfoCollector(context);
        final String apiDictPattern = context.getString(R.string.api_single_dict);

        String adjusted_lang = lan;
        String adjusted_cou = cou;

        // if the language code like this, splite it.
        // enUS -> en US
        if (adjusted_lang.length() >= 4) {
            // For codes of 4 or more characters, index is the first upper-case letter, or the last
            // index if there is none. The code is split there only when the next character is also
            // upper case: enUS gives en and US, while enUs and abcd stay whole. es419 is split at
            // index 2 without that test, giving es and 419. Shorter codes such as zh pass through
            // unchanged.
            boolean needSplite = true;
            int index = adjusted_lang.length() - 1;

            // we got a bound case like this: "es419"
            // handle it manually
            if (adjusted_lang.equalsIgnoreCase("es419")) {
                index = 2;
            } else {
                for (int i = 0; i < adjusted_lang.length(); i++) {
                    if (Character.isUpperCase(adjusted_lang.charAt(i))) {
                        index = i;
                        break;
                    }
                }
                needSplite = false;
            }

            // split as well when the next character is upper case
            needSplite =
                    (index < adjusted_lang.length() - 1) && Character.isUpperCase(adjusted_lang.charAt(index + 1)) ? true
                            : needSplite;

            if (index < adjusted_lang.length() && needSplite) {
                adjusted_cou = adjusted_lang.substring(index);
                adjusted_lang = adjusted_lang.substring(0, index);
            }
        }

        // zh with no country defaults to CN.
        if (adjusted_lang.equalsIgnoreCase("zh")
                && TextUtils.isEmpty(adjusted_cou)) {
            adjusted_cou = "CN";
        }

        // Parameter order is lan, cou, ver (app version code), ipflag, eid (Android ID), build=2,
        // e.g. lan=en&cou=US&ver=...&ipflag=0&eid=...&build=2.
        final StringBuilder sb = new StringBuilder();
        // build the url
        sb.append(apiDictPattern).append("?");
        {
            sb.append("lan=").append(adjusted_lang).append("&");
            sb.append("cou=").append(adjusted_cou).append("&");
            sb.append("ver=").append(PMUtils.getVersionCode(IMEApplication.getAppContext())).append("&");
            sb.append("ipflag=").append(ipFlag).append("&");
            sb.append("eid=").append(SystemUtils.getAndroidId(IMEApplication.getAppContext())).append("&");
            sb.append("build=2");
        }

        return GlobalConfiguration.getApiHost() + sb.toString();
    }

    @MainThread
    private void onDictReady(final DictionaryInfo info) {
        if (info == null) {
            downloader.notifyCallbacks(2, languageCode);
            return;
        }

        Collections.singleton(info);
        DictionaryUtils.noOp();

        // statistics, means success
        EngineStaticsManager.addDictCoreEvent(this.languageCode, 1, EngineStaticsManager.DictEvent.Success);

        // notify the success
        final Language language = MultiLanguage.getLanguage(info.tag);
        if (null != language) {
            // The updated notification depends on updateInstalledInfo returning true;
            // onDictAvailable runs either way.
            boolean isSameMd5 = MultiLanguage.updateInstalledInfo(language, info.md5, info.count);
            if (isSameMd5) {
                MultiLanguage.notifyLanguageUpdated(language, true);
            }
            // the unpacked dictionary is taken into use: the language becomes ready
            MultiLanguage.getModel().onDictAvailable(language, StoragePathProvider.Current.getSubDirPath(info.tag), info.version);
        }

        downloader.notifyCallbacks(1, this.languageCode);
    }

    @Override
    public final Object getResult() {
        return language;
    }


    @Override
    public final int getProgress() {
        return -1;
    }

    @Override
    public final void start() {

    }

    @Override
    public final boolean isCancelled() {
        return true;
    }

    @Override
    public void onChanged(@Nullable Object data) {
        StatefulResource resource = (StatefulResource) data;
        if (resource == null)
            return;
        switch (resource.status) {
            // LOADING forwards progress as code 3; ERROR goes straight to onDictReady(null), so
            // this task has no CDN retry.
            case LOADING :
                if (SLog.isLoggable()) {
                    SLog.debug(logTag, "download file progress " + resource.progressValue);
                }
                downloader.notifyCallbacks(3, this.languageCode, resource.progressValue);
                break;
            case ERROR :
                onDictReady(null);
                break;
            case SUCCESS :
                IMEThread.postTaskAndReply(IMEThread.ID.FILE, new Callable() {

                    @Override
                    public Object call() {
                        DictionaryInfo info = null;
                        // The hash of the downloaded zip becomes the md5 of the resulting
                        // DictionaryInfo. Only archives fetched from the language's own URL are
                        // compared, and a null hash counts as a mismatch; built API URLs skip the
                        // comparison.
                        final String md5 = FileUtils.getFileMd5(zipPath);

                        // the archive from the language url must match its published md5
                        if (language != null && language.download != null
                                && TextUtils.equals(dictUrl, language.download.url)
                                && (md5 == null || !md5.equals(language.download.md5))) {
                            if (SLog.isLoggable()) {
                                SLog.warn(logTag, "md5 not match with expected, download fail.");
                            }
                            FileUtils.deleteFile(new File(zipPath));
                            return null;
                        }

                        // Do File Operation
                        final String zipPathCopy = zipPath;
                        final String token = languageCode;
                        // Unpacks into the storage root itself, not into a per-language directory.
                        final boolean isUnzipEnable =
                                DictContext.unzipDictionary(context, zipPathCopy,
                                        StoragePathProvider.Current.getRootDir().getAbsolutePath(),
                                        false);

                        if (SLog.isLoggable()) {
                            SLog.debug(logTag,
                                    "unZipFile " + zipPathCopy + " token =" + token + " " + isUnzipEnable);
                        }

                        final boolean isUnzipSuccess = isUnzipEnable;
                        // The zip is deleted whether or not the unzip worked.
                        FileUtils.deleteFile((new File(zipPathCopy)));
                        if (isUnzipSuccess) {
                            // checkDictFiles must pass for the code before any DictionaryInfo is
                            // produced; otherwise null comes back and code 2 follows.
                            boolean hasCheckLab = DictionaryUtils.checkDictFiles(token, true);
                            final String lang = languageCode;
                            if (hasCheckLab) {
                                int version = DictionaryUtils.getDictVersion(lang);

                                // better check
                                if (version == -1 && MultiLanguage.isNotInstalled(lang)) {
                                    // This fallback runs only when no version is found and the
                                    // language is not installed. If the constructor's URL
                                    // condition holds, the download version is used. Otherwise an
                                    // installed record gives its version plus one (3 becomes 4),
                                    // or 2 when that version is 0 or less. With neither, the
                                    // version stays -1.
                                    version = language != null
                                            && language.download != null
                                            && (!language.tag.equals("zh")
                                            || language.download.version > 1)
                                            ? language.download.version
                                            : (language != null && language.installed != null) ? (language.installed.version > 0) ? language.installed.version + 1 : 2 : version;
                                }

                                // Named by the task's code, which onDictReady then uses to look up
                                // the language.
                                info = new DictionaryInfo(lang,
                                        version,
                                        md5);
                            }
                        }

                        return info;
                    }

                }, "DictSilence:SUCCESS:checkDictFile", new Callback() {
                    @Override
                    public final void onResult(Object raw) {
                        final DictionaryInfo information = (DictionaryInfo) raw;
                        onDictReady(information);
                    }
                });
                break;
        }
    }
}
