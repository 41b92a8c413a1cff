/*
 * Sends a tapped GIF result: Glide downloads the image at the result's size, the cached file is
 * copied to a new name in the GIF images directory and shared with the editor's app, and the
 * result is then added to the recent GIFs on the UI thread. Runs on the file thread because
 * target.get() blocks until the download ends.
 */
package com.soldelio.keyboard.sticker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.expression.gif.GifContants;
import com.soldelio.keyboard.expression.gif.GifSender;
import com.soldelio.keyboard.expression.gif.model.GifListModel;
import com.soldelio.keyboard.sticker.model.SearchResultModel;
import com.soldelio.keyboard.sticker.storage.SearchStorage;
import com.soldelio.thread.IMEThread;

import java.io.File;

class SearchSelectMgr$15 implements Runnable {
    final SearchSelectMgr mgr;
    final SearchResultModel model;

    SearchSelectMgr$15(SearchSelectMgr mgr, SearchResultModel model) {
        this.mgr = mgr;
        this.model = model;
    }

    public void run() {
        FutureTarget<File> target = Glide.with(mgr.context).load(this.model.url).downloadOnly(this.model.width, this.model.height);
        File cachedFile = null;

        try {
            cachedFile = target.get();
            if (cachedFile != null) {
                if (SLog.isDetailLogOn()) {
                    SLog.logDetail("search_Select_Mgr", "onClicker " + cachedFile.getAbsolutePath());
                }

                // A millisecond timestamp in the name gives each send its own file, named
                // temp<millis>.gif.
                File targetFile = new File(GifContants.getImagesDir(IMEApplication.getAppContext()).getAbsolutePath(), "temp" + System.currentTimeMillis() + ".gif");
                GifSender.copyFile(cachedFile, targetFile);
                if (SLog.isDetailLogOn()) {
                    SLog.logDetail("search_Select_Mgr", "onClicker target " + targetFile.getAbsolutePath());
                }

                GifSender.shareImage(mgr.editorInfo.packageName, targetFile.getAbsolutePath(), "gif");
                // The recent GIF list is changed on the UI thread, not on this file thread.
                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                    public void run() {
                        GifListModel gifListModel = GifListModel.getInstance();
                        SearchStorage.getInstance();
                        gifListModel.insertRecentGif(SearchStorage.toGifInfo(model));
                    }
                }, "SearchSelectMgr:insertRecentGif");
            }

            // The send is counted whenever get() returns, even when Glide gives no file.
            EngineStaticsManager.addSearchData(0, 0, 0, 1, 0, 0, "");
        } catch (Exception e) {
            // A failed or interrupted download or copy is only logged: nothing is shared and no
            // stats are added.
            SLog.logDetail("search_Select_Mgr", "onClicker  e " + e.getMessage());
        }
    }
}
