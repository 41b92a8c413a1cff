/*
 * Error listener for the first sticker download; it starts a single retry request that writes to
 * the same .part file. It keeps every value the retry needs. The RetryResponseListener,
 * RetryErrorListener and RetryProgressListener it creates read those values through their parent
 * field, so a failed retry reports failure instead of retrying again.
 */
package com.soldelio.keyboard.expression.sticker;

import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.DownloadRequest;
import com.soldelio.skin.skinssfloader.DownloadInfo;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.ui.newsetting.StickerFragment;

import java.io.File;

class RetryDownloadListener implements Response.ErrorListener{
    final StickerListLoader loader;
    final DownloadInfo info;
    final String cdnHost;
    final File partFile;
    final File stickerDir;
    final String fileName;
    final StickInfoModel model;
    final int position;

    RetryDownloadListener(StickerListLoader stickerListLoader,
                          DownloadInfo downloadInfo, String cdnHost, File partFile,
                          String fileName, File stickerDir,
                          StickInfoModel stickInfoModel, int position){
        this.loader = stickerListLoader;
        this.info = downloadInfo;
        this.cdnHost = cdnHost;
        this.partFile = partFile;
        this.fileName = fileName;
        this.stickerDir = stickerDir;
        this.model = stickInfoModel;
        this.position = position;
    }

    // the first download failed: retry once through the cdn host
    @Override
    public void onErrorResponse(VolleyError error) {
        String newdownloadUrl = info.url;
        // An empty or null cdnHost keeps the original URL, so the retry fetches the same address.
        if (!TextUtils.isEmpty(cdnHost)) {
            // Only the literal image host name inside info.url is swapped; a URL that does not
            // contain it is retried unchanged.
            newdownloadUrl = info.url.replace("image.sticker-host.example", cdnHost);
        }
        String psth = partFile.getAbsolutePath();
        Request req = new DownloadRequest(newdownloadUrl, psth, new RetryResponseListener(this), new RetryErrorListener(this), StickerListLoader.downloadTitle);
        req.loadingListener = new RetryProgressListener(this);
        // An existing progress entry means the sticker was shown as downloading. The entry is
        // cleared and reported through onStickerAdded before the fresh zero entry is put in.
        if (loader.downloadProgress.containsKey(model.id)) {
            loader.downloadProgress.remove(model.id);
            if (loader.callback != null)
                loader.callback.onStickerAdded(model.id);
        }
        loader.downloadProgress.put(model.id, 0.0f);
        SLog.d(StickerFragment.class.getSimpleName(), "onStart called on download" + loader.callback);
        if (loader.callback != null)
            loader.callback.onStickerSelected(model.id);
        if (loader.callback != null)
            loader.callback.onStickerProgress(position, model.id, 0f);
        // Tagging with the same model as the first request lets cancelDownload's cancelAll(model)
        // also stop the retry.
        req.tag = model;
        // Uses the queue stored by startDownload, so that call must have run first.
        loader.requestQueue.add(req);
    }
}
