/*
 * Success listener for the backup download, doing the same steps as the primary one: unzip into
 * GetLanguageConfig.filesDir, delete the archive, and reload only if the unzip succeeded.
 */
package com.soldelio.service.handler;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.multilingual.langConfig.LanguageConfig;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.ZipUtils;

import java.io.File;

class GetLanguageConfig$2$1 implements Response.Listener
{
    final GetLanguageConfig$2 owner;

    GetLanguageConfig$2$1(GetLanguageConfig$2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response)
    {
        response = (File)response;

        // The file comes from the owning retry listener, which holds the same File the primary
        // request was writing to.
        boolean result = ZipUtils.unzip(this.owner.file.getAbsolutePath(),
                GetLanguageConfig.filesDir, false, null);
        if (result) {
            FileUtils.deleteFile(this.owner.file);

            LanguageConfig.getInstance().loadConfig(true);
            Multilingual.getInstance().reloadLanguages();
        } else {
            FileUtils.deleteFile(this.owner.file);
        }
        SLog.i("GetLanguageConfig", "response " + response.toString());
    }
}
