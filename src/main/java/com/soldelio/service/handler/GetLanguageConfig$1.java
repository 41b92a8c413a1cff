/*
 * Success listener for the primary download: unzips the file into the language config folder,
 * deletes the archive either way, and reloads config and languages only when the unzip worked.
 */
package com.soldelio.service.handler;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.multilingual.langConfig.LanguageConfig;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.ZipUtils;

import java.io.File;

class GetLanguageConfig$1 implements Response.Listener
{
    final GetLanguageConfig config;
    final File file;

    GetLanguageConfig$1(GetLanguageConfig config, File file)
    {
        this.config = config;
        this.file =file;
    }

    @Override
    public final void onResponse(Object response)
    {
        response = (File)response;

        // The target is config.filesDir, the static directory written by the most recent handle
        // call.
        boolean result = ZipUtils.unzip(file.getAbsolutePath(),
                config.filesDir, false, null);
        // A failed unzip triggers no reload; the archive is still deleted.
        if (result) {
            FileUtils.deleteFile(this.file);

            LanguageConfig.getInstance().loadConfig(true);
           Multilingual.getInstance().reloadLanguages();
        } else {
            FileUtils.deleteFile(file);
        }
        SLog.i("GetLanguageConfig", "response " + response.toString());

    }
}
