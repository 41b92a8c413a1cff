/*
 * Worker that loads a button skin archive into the preview and then notifies the activity. It
 * records the item name as the key background id, empties and recreates the shared extract
 * directory, and unzips the item's archive into it. On success it reads phoneSkin.ini and hands it
 * to CustomThemeMgr.applySkinConfig. The activity callback is posted to the UI thread whether or
 * not extraction worked.
 */
package com.soldelio.ui.skinui.custom;

import android.content.Context;

import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.skin.SkinConfigFile;
import com.soldelio.skin.SkinConstants;
import com.soldelio.thread.IMEThread;
import com.soldelio.ui.skinui.custom.btnskin.SkinButtonItem;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.UtilsForSh;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class LoadBtnResRunnable implements Runnable {

    LoadBtnResRunnable(CustomThemeMgr mgr, SkinButtonItem item, Context context) {
        this.mgr = mgr;
        this.item = item;
        this.context = context;
    }

    @Override
    public void run() {
        CustomSkinPreview.BaseKey.keyBkg.setResId(item.name);
        //unzip file
        File targetDir = mgr.getExtractDir();
        // Deleting first keeps files left from a previously loaded skin from being read through
        // this skin's config.
        CommonUtils.deleteRecursively(targetDir);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        boolean b = false;
        try {
            InputStream targetInputStream;
            // A path starting with the separator is read from the file system; any other path is
            // opened as an app asset.
            if (item.filePath.startsWith(File.separator)) {
                targetInputStream = new FileInputStream(item.filePath);
            } else {
                targetInputStream = context.getAssets().open(item.filePath);
            }
            final boolean extractSuccess = UtilsForSh.unzipStream(targetInputStream, targetDir);
            FileUtils.closeQuietly(targetInputStream);
            b = extractSuccess;
        } catch (IOException e) {
            e.printStackTrace();
        }


        // On failure, including an IOException, no config is read and the preview key backgrounds
        // are left as they were.
        if (b) {
            File configFile = new File(targetDir, "phoneSkin.ini");
            final SkinConfigFile phoneSkinConfig = SkinConfigFile.create(configFile.getAbsolutePath(), SkinConstants.legacyCharset);

            mgr.applySkinConfig(phoneSkinConfig);

        }
        IMEThread.post(IMEThread.ID.UI, new Runnable() {
            @Override
            public void run() {
                mgr.activity.onBtnResLoaded();
                mgr.activity.refreshPreview();
            }
        }, "CustomThemeMgr:loadBtnRes:handleInUI");
    }

    final CustomThemeMgr mgr;
    final SkinButtonItem item;
    final Context context;
}
