/*
 * Handles a finished first download attempt by passing the saved files to
 * StickerListLoader.finishDownload, which unzips and registers the sticker, and then logs the
 * returned path.
 */
package com.soldelio.keyboard.expression.sticker;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;
import com.soldelio.skin.skinssfloader.DownloadInfo;
import com.soldelio.stick.StickInfoModel;

import java.io.File;

class DownloadSuccessListener implements Response.Listener {
    DownloadSuccessListener(StickerListLoader stickerListLoader,
                            DownloadInfo downloadInfo, String  stickerId, File newDownloadPath,
                            File postOldFileModified, StickInfoModel stickInfoModel, int position){
        this.loader = stickerListLoader;
        this.info = downloadInfo;
        this.stickerId = stickerId;
        // The third and fourth File arguments land in oldFileModified and newFileModified in that
        // order. startDownload passes the .part file and then the sticker directory, which is the
        // partFile, stickerDir order that finishDownload expects.
        this.oldFileModified = newDownloadPath;
        this.newFileModified = postOldFileModified;
        this.model = stickInfoModel;
        this.position = position;
    }

    final StickerListLoader loader;
    final DownloadInfo info;
    final String stickerId;
    final File oldFileModified;
    final File newFileModified;
    final StickInfoModel model;
    final int position;

    @Override
    public void onResponse(Object response) {

        // The response is expected to be a File; it is used only for the log line, which runs
        // after finishDownload.
        File download_path = (File) response;

        loader.finishDownload(info, stickerId, oldFileModified, newFileModified, model);
        SLog.d(StickerListLoader.logTag, "response " + download_path.toString());
    }
}
