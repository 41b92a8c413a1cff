/*
 * Reports progress of a first download attempt for one sticker. Each progress tick becomes a
 * fraction, which is stored in the loader's downloadProgress map under the sticker id and
 * forwarded to the loader's callback together with the list position.
 */
package com.soldelio.keyboard.expression.sticker;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;
import com.soldelio.stick.StickInfoModel;

class DownloadProgressListener implements Response.LoadingListener {

    @Override
    public void onProgress(long length, long downloaded) {
        // The multiply by 100.0 and divide by 100.0 cancel out, so the result is downloaded/length
        // as a fraction: 50 of 200 bytes gives 0.25. A length of 0 gives Infinity or NaN, because
        // the division is floating-point.
        float progress = Float.valueOf((float) (downloaded * 100.0 / 100.0 / length));
        SLog.v(StickerListLoader.logTag, "onLoading sticker " + this.model.id + " progress " + progress);
        loader.downloadProgress.put(this.model.id, progress);
        if (loader.callback != null)
            loader.callback.onStickerProgress(position, this.model.id, progress);
    }

    final StickerListLoader loader;
    final StickInfoModel model;
    final int position;
    DownloadProgressListener(StickerListLoader stickerListLoader, StickInfoModel stickInfoModel, int position) {
        this.loader = stickerListLoader;
        this.model = stickInfoModel;
        this.position =position;
    }
}
