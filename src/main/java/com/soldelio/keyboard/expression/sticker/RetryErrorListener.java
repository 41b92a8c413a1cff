/*
 * Ends a sticker download once the retry has also failed: the progress entry is dropped, the
 * callback is told through onStickerFailed, and the error is logged.
 */
package com.soldelio.keyboard.expression.sticker;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

class RetryErrorListener implements Response.ErrorListener{

    final RetryDownloadListener parent;
    RetryErrorListener(RetryDownloadListener retryDownloadListener){
        parent = retryDownloadListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // If the entry is already gone, for example after cancelDownload removed it, no failure is
        // reported.
        if (parent.loader.downloadProgress.containsKey(parent.model.id)) {
            parent.loader.downloadProgress.remove(parent.model.id);
            if (parent.loader.callback != null)
                parent.loader.callback.onStickerFailed(parent.model.id);
        }
        SLog.d(StickerListLoader.logTag, "error " + error.toString());
    }
}
