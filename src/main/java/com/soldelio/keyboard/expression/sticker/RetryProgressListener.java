/*
 * Reports progress for the retry request in the same way as DownloadProgressListener, reading the
 * loader, sticker and position from the parent RetryDownloadListener.
 */
package com.soldelio.keyboard.expression.sticker;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;

class RetryProgressListener implements Response.LoadingListener{

    final RetryDownloadListener parent;
    RetryProgressListener(RetryDownloadListener retryDownloadListener){
        parent = retryDownloadListener;
    }

    @Override
    public void onProgress(long length, long downloaded) {

        // Yields downloaded/length as a fraction; for example, 300 of 400 bytes gives 0.75.
        float progress = Float.valueOf((float) (downloaded * 100.0 / 100.0 / length));
        SLog.v(StickerListLoader.logTag, "onLoading sticker " + parent.model.id + " progress " + progress);
        parent.loader.downloadProgress.put(parent.model.id, progress);


        if (parent.loader.callback != null)
            parent.loader.callback.onStickerProgress(parent.position, parent.model.id, progress);
    }
}
