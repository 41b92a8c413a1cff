package com.soldelio.fonts;

import android.text.TextUtils;

import com.soldelio.skin2.upgrade.SkinUpgrade;

import java.io.File;

/**
 * Stores the font path of the skin folder that holds the given file
 * and reloads the selected font.
 * */
public class FontStorageSkinPathUpdater implements Runnable {

    final FontStorage storage;
    final String filePath;

    public FontStorageSkinPathUpdater(FontStorage storage, String filePath) {
        this.storage = storage;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // The skin folder is the parent of the given file. An empty result clears the skin path so
        // the user's own choice applies again.
        String skinFontPath = SkinUpgrade.getSkinFontPath(new File(filePath).getParentFile().getAbsolutePath());
        if (!TextUtils.isEmpty(skinFontPath)) {
            storage.setInUseSkinFontPath(skinFontPath);
        } else {
            storage.setInUseSkinFontPath("");
        }
        // This must run after the path is stored, because the reload reads it.
        storage.loadLastSelectedItem();
    }
}
