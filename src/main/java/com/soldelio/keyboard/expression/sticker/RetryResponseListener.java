/*
 * Finishes a successful retry by passing the parent's DownloadInfo, file name, .part file and
 * sticker directory to finishDownload, in the same order the first attempt uses, and then logs the
 * returned File.
 */
package com.soldelio.keyboard.expression.sticker;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;

import java.io.File;

class RetryResponseListener implements Response.Listener {
    final RetryDownloadListener parent;

    RetryResponseListener(RetryDownloadListener retryDownloadListener){
        this.parent = retryDownloadListener;
    }


    @Override
    public void onResponse(Object response) {

        File download_path = (File) response;

        parent.loader.finishDownload(parent.info, parent.fileName, parent.partFile, parent.stickerDir, parent.model);
        SLog.d(StickerListLoader.logTag, "response " + download_path.toString());
    }
}
