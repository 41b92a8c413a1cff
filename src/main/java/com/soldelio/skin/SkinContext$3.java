/*
 * Fetches one page of recommended themes on a pool thread, trying the main server URL first. If
 * that yields null or an empty list, it waits one second and tries the backup server with the same
 * relative query. A non-empty list from either attempt goes to the handler as message 0 with the
 * list as its object; if both attempts fail, empty message 1 is sent. requestSkinList also caches
 * each successful list on disk under the category id.
 */
package com.soldelio.skin;

import android.os.Handler;

import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;

import java.util.List;

class SkinContext$3 implements Runnable {
	final SkinContext skinContext;
	final String url;
    final String cateId;
    final Handler handler;
    final String relativeUrl;

    SkinContext$3(SkinContext context, String url, String cateId, Handler handler, String relativeUrl) {
        this.skinContext = context;
        this.url = url;
        this.cateId = cateId;
        this.handler = handler;
        this.relativeUrl = relativeUrl;
    }

    @Override
    public void run() {
        SLog.log(SkinContext.TAG, "Request url: " + this.url);
        List skinList = skinContext.requestSkinList(this.url,cateId);
        if ((skinList == null) || (skinList.isEmpty())) {
            try {
                Thread.currentThread();
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Only checks that the context is still set, and throws if not.
            this.skinContext.getAppContext();
            String againUrl = GlobalConfiguration.getBackupServerUrl() + relativeUrl;
            SLog.log(SkinContext.TAG, "First Request failed, again with url: " + againUrl);
            skinList = this.skinContext.requestSkinList(againUrl,cateId);
            if ((skinList == null) || (skinList.isEmpty())) {
                if (this.handler != null)
                    this.handler.sendEmptyMessage(1);
            } else if (this.handler != null)
                this.handler.sendMessage(this.handler.obtainMessage(0, skinList));
        }else if (handler != null)
            this.handler.sendMessage(this.handler.obtainMessage(0, skinList));
    }
}
