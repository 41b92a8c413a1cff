/*
 * Retries a failed theme-category request once against the backup server. It blocks the calling
 * thread for one second, then builds the backup URL from the stored relative query. It queues a
 * new categories request whose success and error listeners, SkinContext$2$1 and SkinContext$2$2,
 * reach the SkinContext and handler through this object.
 */
package com.soldelio.skin;

import android.os.Handler;

import com.soldelio.debug.SLog;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;

class SkinContext$2 implements Response.ErrorListener {
    final SkinContext skinContext;
    final String url;
    final Handler handler;
    /**
     * Holds the caller's token, which is copied onto the retry so it carries the same tag as the
     * first request.
     */
    final String cateId;

    SkinContext$2(SkinContext context, String relativeUrl, Handler handler, String token) {
        skinContext = context;
        url = relativeUrl;
        this.handler = handler;
        cateId = token;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        try {
            Thread.currentThread();
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Long startTime = System.currentTimeMillis();
        // Called only for its check: it throws IllegalStateException once release has cleared the
        // application context, which stops the retry.
        skinContext.getAppContext();
        String backupUrl = GlobalConfiguration.getBackupServerUrl() + url;
        SLog.log(SkinContext.TAG, "First Request failed, again with Url: " + backupUrl);
        Request request = new SkinContext$CategoriesXmlRequest(backupUrl, new SkinContext$2$1(this, startTime), new SkinContext$2$2(this));
        request.token = cateId;
        Volley.getRequestQueue(SkinContext.mContext).add(request);
    }
}
