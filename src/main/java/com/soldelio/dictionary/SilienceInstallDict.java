/*
 * Installs one language dictionary. It downloads a zip for a language and country, unpacks it into
 * the app's dictionary folder, works out which language token the files belong to, and then
 * announces an install or update. Callers obtain an instance through create. downloadDictFile must
 * run before notifyInstalled or notifyUpdated, because both read the token and the MD5 it sets;
 * resolveLanguage also sets the token.
 */
package com.soldelio.dictionary;

import android.content.Context;
import android.os.Bundle;

import com.soldelio.collector.info.InfoCollector;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.ui.dic.KeyboardChecker;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.ZipUtils;

import java.io.File;

public class SilienceInstallDict {

    public Context context;
    private String language;
    private String country;

    private String languageToken;
    private String languageMd5;

    // The server comes from GlobalConfiguration (the api base ends with '/').
    private final String DOWNLOAD_URL_FORMAT = GlobalConfiguration.getApiUrl() + "getsingledictfile?lan=%s&cou=%s&ver=%s";

    public static SilienceInstallDict create(Context cont, String lan, String countryCode) {
        SilienceInstallDict dict = new SilienceInstallDict();
        dict.context = cont;
        dict.language = lan;
        dict.country = countryCode;

        return dict;
    }

    /**
     * Prefers language plus country, so 'en' and 'US' give 'enUS' when such files exist, then
     * falls back to the plain language; returns false when Multilingual has neither.
     */
    public final boolean resolveLanguage() {
        languageToken = language;
        if (Multilingual.hasDictFiles(context, language + country)) {
            languageToken = language + country;
        } else if (!Multilingual.hasDictFiles(context, language)) {
            return false;
        }
        return true;
    }

    public final void checkKeyboard() {
        KeyboardChecker.requestVersion(context, null);
    }

    public final int downloadDictFile() {
        File dicdirPath = new File(context.getFilesDir(), "dictionary");
        String zipFile = language + "_single.zip";
        String filename = dicdirPath.getAbsolutePath() + File.separator + zipFile;

        InfoCollector infoCollector = new InfoCollector(context);
        String strDownUrl = String.format(DOWNLOAD_URL_FORMAT, language, country, infoCollector.getKeyboardType());
        // After formatting, the ads id from InfoCollector is appended as the eid parameter.
        String downUrl = strDownUrl + "&eid=" + infoCollector.getAdsId();

        // 0 means success; any other value is returned unchanged, and -2 replaces 0 when unpacking
        // fails.
        int resultDownload = DownloadDictModel.download(downUrl, zipFile, dicdirPath.getAbsolutePath());
        boolean result = true;

        if (resultDownload == 0) {
            languageMd5 = FileUtils.getFileMd5(filename);
            result = ZipUtils.unzip(filename, dicdirPath.getAbsolutePath() + File.separator, false, context);

            if (result) {
                dicdirPath.setReadable(true);

                File[] correctionImages = dicdirPath.listFiles(new CorrectionImageFilter(this));

                // The token is the text before the first '_', so 'fr_correction.png' gives 'fr'.
                // Only languages that are not built in replace languageToken, and the last one
                // listed wins.
                for (File tmpFile : correctionImages) {
                    String filetoken = tmpFile.getName();

                    String[] array = filetoken.split("_");
                    String lan = array[0];

                    if (!GlobalConfiguration.isBuiltInLanguage(lan)) languageToken = lan;
                }

                File[] sgimDictFiles = dicdirPath.listFiles(new SgimDictFilter(this));

                // Any sgim_*.bin file overrides the token with 'zh', whatever the correction
                // images gave.
                if (sgimDictFiles.length > 0) {
                    languageToken = "zh";
                }
            } else {
                resultDownload = -2;
            }

        }

        // delete the unwanted files.
        FileUtils.deleteRecursively(new File(filename));
        return resultDownload;
    }

    /**
     * Registers the token and MD5 with DictContext, then posts message 10020 carrying both in a
     * Bundle. Without an AppRuntime instance the message is skipped, but true is still returned.
     */
    public final boolean notifyInstalled() {

        DictContext.init();
        DictContext.addDict(languageToken, languageMd5);

        Bundle bun = new Bundle();
        bun.putString("language.token", languageToken);
        bun.putString("language.md5", languageMd5);

        AppRuntime runtime = AppRuntime.getInstance();
        if (runtime != null) {
            runtime.sendMessage(10020, bun);
        }

        return true;
    }

    /**
     * Same as notifyInstalled, except the message code is 10032.
     */
    public final boolean notifyUpdated() {

        DictContext.init();
        DictContext.addDict(languageToken, languageMd5);

        Bundle bun = new Bundle();
        bun.putString("language.token", languageToken);
        bun.putString("language.md5", languageMd5);

        AppRuntime runtime = AppRuntime.getInstance();
        if (runtime != null) {
            runtime.sendMessage(10032, bun);
        }

        return true;
    }

}
