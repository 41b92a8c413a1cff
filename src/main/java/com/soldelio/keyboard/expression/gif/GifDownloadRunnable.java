/*
 * Downloads one GIF through Glide, counts the use with a category-dependent code and copies the
 * cached file into the app's images directory. It then hands the copy to GifSender for sharing.
 * run waits for the download's result, so it holds the calling thread until the file is ready or
 * the download fails.
 */
package com.soldelio.keyboard.expression.gif;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;
import com.soldelio.multilanguage.MultiLanguage;

import java.io.File;

public class GifDownloadRunnable implements Runnable{
    final GifSender sender;
    final GifInfoModel model;
    final int width;
    final int height;
    final String shareType;
    final String category;
    public GifDownloadRunnable(GifSender gifSender,final GifInfoModel gifInfoModel, final int width, final int height, String category, String shareType) {
        this.sender = gifSender;
        this.model = gifInfoModel;
        this.width = width;
        this.height = height;
        this.category = category;
        this.shareType = shareType;
    }
    @Override
    public void run() {
        // downloadOnly fetches the file at model.url into Glide's cache at the given size, without
        // decoding it.
        FutureTarget<File> future = Glide.with(IMEApplication.getAppContext())
                .load(model.url)
                .downloadOnly(width, height);
        try {
            // Blocks until the download finishes; a failed download throws and ends in the catch
            // below.
            File cacheFile = future.get();
            if(cacheFile != null) {
                SLog.log(GifSender.TAG, "onClicker " + cacheFile.getAbsolutePath());
                String ui_lang = MultiLanguage.getUiLanguage();
                // The counter code depends on the category, compared ignoring case: "treading"
                // gives 2, "recent" gives 4 and every other category gives 3.
                if(category.equalsIgnoreCase("treading"))
                    EngineStaticsManager.addGifsCount(model.title, model.source, model.name,ui_lang, 2);
                else if(category.equalsIgnoreCase("recent"))
                    EngineStaticsManager.addGifsCount(model.title, model.source, model.name,ui_lang, 4);
                else
                    EngineStaticsManager.addGifsCount(model.title, model.source, model.name,ui_lang, 3);
                File imagesDir = GifContants.getImagesDir(IMEApplication.getAppContext());
                String path = imagesDir.getAbsolutePath();
                // The name depends only on the model id, so sharing the same GIF again overwrites
                // the earlier copy.
                File target = new File(path, "temp"+ model.id+ ".gif");
                GifSender.copyFile(cacheFile, target);
                SLog.log(GifSender.TAG, "onClicker target " + target.getAbsolutePath());
                GifSender.shareGif(shareType, target.getAbsolutePath(), model);
            }
        } catch (Exception e) {
            // Any exception thrown in run is only logged and is not passed on.
            SLog.log(GifSender.TAG, "onClicker  e " + e.getMessage());
        }
    }
}
