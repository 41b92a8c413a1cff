/*
 * Downloads a theme file into "<fileName>.part" inside the given directory through the primary
 * skin request queue, with one fallback attempt. The first request's own error handler queues a
 * second request whose URL has the CDN domain swapped for a CDN IP. That second request reports
 * straight to the caller's success and error listeners, so a second failure ends the attempt. Both
 * requests share the caller's loading listener and extra value.
 */
package com.soldelio.ui.themedetail;

import android.content.Context;
import android.text.TextUtils;

import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.DownloadRequest;
import com.soldelio.ime.R;
import com.soldelio.ui.skinui.SkinVolleyQueue;
import com.soldelio.utilities.StringUtils;

import java.io.File;

public class ThemeDownloader {

    static class DownloadRequestEx extends DownloadRequest {

        public DownloadRequestEx(String url, String filePath, Response.Listener<File> successListener, Response.ErrorListener errorListener,
                                 String keyCdnDomain) {
            super(url, filePath, successListener, errorListener, keyCdnDomain);
        }

        /**
         * Lets the superclass take the CDN IP, then clears hostHeader, cdnAddress and cdnUrl so
         * none of them stays set on this request.
         */
        @Override
        public final void setCdnIp(String cdnIp) {
            super.setCdnIp(cdnIp);
            hostHeader = null;
            cdnAddress = null;
            cdnUrl = null;
        }
    }

    private Context context;
    private Response.Listener<File> successListener;
    private Response.ErrorListener errorListener;
    private Response.LoadingListener loadingListener;

    public ThemeDownloader(Context context, Response.Listener<File> successListener, Response.ErrorListener errorListener,
                           Response.LoadingListener onLoadingListener) {
        this.context = context;
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.loadingListener = onLoadingListener;
    }

    public final void download(final String url, File dldDir, String fileName, final String extra) {
        final String partName = fileName + ".part";
        // Both attempts write to this same .part path.
        final File target = new File(dldDir, partName);

        final String cdnDomain = context.getText(R.string.cdn_domain).toString();
        final String cdnIp = StringUtils.getCdnIp(context);

        // on failure, retry once with the CDN domain replaced by its IP
        DownloadRequestEx primaryRequest = new DownloadRequestEx(url, target.getAbsolutePath(), successListener, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // Without a CDN IP the retry uses the unchanged URL; replace swaps every
                // occurrence of the domain text.
                String newUrl = url;
                if (!TextUtils.isEmpty(cdnIp)) {
                    newUrl = url.replace(cdnDomain, cdnIp);
                }
                ThemeDownloadActivity.DownloadRequestEx request = new ThemeDownloadActivity.DownloadRequestEx(newUrl,
                        target.getAbsolutePath(), successListener, errorListener, cdnDomain);
                request.setLoadingListener(loadingListener);
                request.extra = extra;
                SkinVolleyQueue.getPrimaryQueue(context).add(request);
            }
        }, cdnDomain);

        primaryRequest.setLoadingListener(loadingListener);
        primaryRequest.extra = extra;
        SkinVolleyQueue.getPrimaryQueue(context).add(primaryRequest);
    }
}
