/*
 * Downloads and installs the dictionary for one language and country. The constructor builds the
 * request URL for the single-dictionary endpoint and a zip path under the storage root.
 * DictDownloader observes a download resource with this task, so onChanged receives each status.
 * On success the zip is checksummed, unpacked and deleted on the file thread, and the dictionary
 * is looked up under the combined token or the bare language token. The result comes back to
 * installDictionary, which installs, enables and activates the language, then reports to the
 * downloader under the combined token.
 */
package com.soldelio.dictionary;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.multilanguage.InstalledLanguage;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.network.StatefulResource;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.slidemodel.SlideDownloader;
import com.soldelio.thread.Callback;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.PMUtils;

import java.io.File;
import java.util.concurrent.Callable;

public class DictDetectTask implements IDictDldTask {
    static final String tag = DictDetectTask.class.getSimpleName();

    final Context context;
    private final String requestUrl;
    /**
     * The modern language code followed directly by the country, so "pt" and "BR" give "ptBR". It
     * serves as the download key and the zip name.
     */
    final String token;
    final String filePath;
    /**
     * The token tried when the unpacked dictionary is not found under the combined one.
     */
    final String langToken;
    final private DictDownloader downloader;
    /**
     * False from construction, so the URL carries ipflag=0 and installDictionary goes on to
     * activate the language.
     */
    private boolean ipFlag = false;

    @Override
    public final boolean isReady() {
        // Always ready, so downloadNoCheck starts the fetch at once.
        return true;
    }

    @Override
    public final void start() {

    }

    @Override
    public final String getKey() {
        return token;
    }

    @Override
    public final String getUrl() {
        // Returns the local zip path, which DictDownloader passes on as the resource's file path.
        return filePath;
    }

    @Override
    public final String getFileName() {
        // Returns the request URL, which DictDownloader passes on as the resource's url.
        return requestUrl;
    }

    @Override
    public final int getProgress() {
        // This -1 is handed to FileDownloadResource as its download type.
        return -1;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final Object getResult() {
        return null;
    }

    public DictDetectTask(String lang, String country, DictDownloader downloader) {
        this.langToken = LangTokenUtils.toModernCode(lang);
        this.token = this.langToken + country;
        this.downloader = downloader;
        context = IMEApplication.getAppContext();

        String langToken = LangTokenUtils.toModernCode(lang);
        new InfoCollector(context);
        String cloudUrl = context.getString(R.string.api_single_dict);
        // ipFlag is read after its initializer has run, so the query carries ipflag=0; build is
        // fixed at 2.
        String dlUrlBuilder = cloudUrl +
                "?lan=" + langToken +
                "&cou=" + country +
                "&ver=" + PMUtils.getVersionCode(IMEApplication.getAppContext()) +
                "&ipflag=" + (ipFlag ? "1" : "0") +
                "&eid=" + SystemUtils.getAndroidId(IMEApplication.getAppContext()) +
                "&build=" + 2;

        this.requestUrl = GlobalConfiguration.getApiServer() + dlUrlBuilder;
        // The zip lands at <root>/<token>.zip, inside the same root that unpacking targets.
        filePath = StoragePathProvider.Current.getRootDir().getAbsolutePath() + File.separator + token + ".zip";
    }

    @Override
    public void onChanged(@Nullable StatefulResource<File> resource) {
        if (resource == null) {
            return;
        }

        StatefulResource.Status status = resource.status;
        switch (status) {
            // A loading status needs no action.
            case LOADING: {
            }
            break;
            case ERROR: {
                // A null info makes installDictionary report failure with code 2.
                installDictionary(null);
            }
            break;
            case SUCCESS: {
                // Checksum, unpacking and file lookup run on the FILE thread, and the Callback
                // hands the result to installDictionary.
                IMEThread.postTaskAndReply(IMEThread.ID.FILE, new Callable<DictionaryInfo>() {
                    @Override
                    public DictionaryInfo call() {
                        // The checksum is taken before the zip is deleted below and is saved as
                        // the installed checksum.
                        String sum = FileUtils.getFileChecksum(filePath);
                        String path = filePath;
                        String tempToken = token;
                        boolean result = DictContext.unzipDictionary(context, path,
                                StoragePathProvider.Current.getRootDir().getAbsolutePath(), false);

                        if (SLog.isLoggable()) {
                            SLog.debug(tag, "unZipFile " + path + " token =" + tempToken + " " + result);
                        }
                        // The zip is removed whether or not unpacking worked.
                        FileUtils.deleteFile(new File(path));
                        if (!result) {
                            return null;
                        }
                        // Tries the combined token first, such as "ptBR", then the bare "pt";
                        // whichever relocates becomes the installed token.
                        if (!DictionaryUtils.relocateDict(tempToken, true)) {
                            if (!DictionaryUtils.relocateDict(langToken, true)) {
                                return null;
                            }
                            else {
                                tempToken = langToken;
                            }
                        }
                        int version = DictionaryUtils.getDictVersion(tempToken);
                        // With no version on disk, a supported language uses its download entry's
                        // version, and "zh" falls back to 2 if still -1.
                        if (version == -1 && MultiLanguage.isSupportedLanguage(tempToken)) {
                            if (MultiLanguage.getLanguage(tempToken) != null
                                    && MultiLanguage.getLanguage(tempToken).download != null) {
                                version = MultiLanguage.getLanguage(tempToken).download.version;
                            }
                            if (tempToken.equalsIgnoreCase("zh") && version == -1) {
                                // zh 词库的缺省版本
                                version = 2;
                            }
                        }

                        return new DictionaryInfo(tempToken, version, sum);
                    }
                }, "DictDetectTask:onChanged:Success:checkDictFile", new Callback<DictionaryInfo>() {
                    @Override
                    public final void onResult(DictionaryInfo dictionaryInfo) {
                        installDictionary(dictionaryInfo);
                    }
                });
            }
            break;
        }
    }

    @MainThread
    final void installDictionary(DictionaryInfo dicInfo) {
        // Null means that download, unpacking or lookup failed.
        if (dicInfo == null) {
            downloader.notifyCallbacks(2, token);
            return;
        }

        if (SLog.isDebugEnabled()) {
            SLog.debug(tag, "download installEnableLanguage " + dicInfo.token);
        }
        boolean result = true;
        // A token unknown to MultiLanguage skips installation but still counts as success below.
        Language language = MultiLanguage.getLanguage(dicInfo.token);
        if (language != null) {
            InstalledLanguage lt = new InstalledLanguage(
                    language.id,
                    language.name,
                    language.displayName,
                    language.locale,
                    language.layout,
                    language.getScriptType().code,
                    dicInfo.version,
                    dicInfo.checksum, true
            );
            language.attachInstalled(lt);
            MultiLanguage.updateLanguage(language);
            MultiLanguage.enableLanguage(language, true);
            SlideDownloader.checkSlideConfig(true);
            // The result of applyLanguage decides whether the language is activated.
            result = MultiLanguage.applyLanguage(language, true);
        }
        if (result && !ipFlag) {
            // 激活该词库对应的语言
            MultiLanguage.activateLanguage(dicInfo.token);
        }
        // Success is reported under the combined token, the key the downloader stored this task
        // under.
        downloader.notifyCallbacks(1, token);
    }
}
