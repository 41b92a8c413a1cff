/*
 * Error listener for the primary download that queues a second DownloadRequest to the backup URL,
 * writing to the same file and passing success and failure to its own two nested listeners.
 */
package com.soldelio.service.handler;

import android.content.Context;

import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.DownloadRequest;
import com.soldelio.http.toolbox.Volley;

import java.io.File;

/**
 * Retries the download from the backup url when the first request fails.
 */
class GetLanguageConfig$2 implements Response.ErrorListener
{
    final GetLanguageConfig config;

    final String url;
    final File file;
    final Context context;

    GetLanguageConfig$2(GetLanguageConfig config, String url, File file, Context context)
    {
        this.config = config;
        this.url = url;
        this.file = file;
        this.context = context;
    }

    /**
     * @param error VolleyError
     */
    @Override
    public final void onErrorResponse(VolleyError error)
    {
        // Queued once from here; the backup's error listener only logs, so there is no further
        // chain of retries.
        Request request = new DownloadRequest(url, file.getAbsolutePath(),
                new GetLanguageConfig$2$1(this), new GetLanguageConfig$2$2(this), "www.ime-service.example");

        request.tag = "GetLanguageConfig";
        Volley.getSharedQueue(context).add(request);
    }
}
