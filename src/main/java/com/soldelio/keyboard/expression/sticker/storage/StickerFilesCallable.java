/*
 * Lists the image files in one sticker pack's directory and turns them into StickFileModels,
 * naming each one through the pack's tag.tag pairs from StickerListStorage. If the directory named
 * after the pack holds no usable files, it retries with spaces in the name replaced by
 * underscores. It returns null when neither directory has any. Both lookups create the directory
 * if it is missing. It must run off the main thread, because getNamePairsByStickerName asserts a
 * worker thread.
 */
package com.soldelio.keyboard.expression.sticker.storage;

import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.expression.sticker.model.StickFileModel;
import com.soldelio.keyboard.expression.sticker.model.StickerModel;
import com.soldelio.stick.StickInfoModel;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class StickerFilesCallable implements Callable {
    final StickerListStorage storage;
    final StickInfoModel model;

    public StickerFilesCallable(StickerListStorage storage, StickInfoModel model) {
        this.storage = storage;
        this.model = model;
    }

    @Override
    public Object call() {

        String stickerName = model.name;
        File dir = new File(StickerModel.getExternalStickerDir(IMEApplication.getAppContext()), stickerName);

        if (!dir.exists()) {
            dir.mkdir();
        }

        // Skips ".part" and ".tag" files, which includes the tag.tag config, and any file whose
        // name contains "_whitebg".
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                boolean hidden = file.getName().endsWith(".part") || file.getName().endsWith(".tag");
                if (hidden) {
                    return false;
                }

                boolean filter = file.getName().contains("_whitebg");
                if (filter) {
                    return false;
                }
                return true;
            }
        });

        List<File> fileList = null;

        // listFiles returns null when the path is not a readable directory, so a null and an empty
        // array both fall through to the retry.
        if (files != null && files.length != 0) {
            //parse files to model
            fileList = Arrays.asList(files);
            // Can be null when the pack has no name pairs; parseSingleFileToModel then gives each
            // model an empty name.
            HashMap<String, String> maps = storage.getNamePairsByStickerName(stickerName);
            if (fileList.isEmpty()) {
                return null;
            }

            List<StickFileModel> models = new ArrayList<>();
            for (File file : fileList) {
                StickFileModel model = StickerListStorage.parseSingleFileToModel(file, maps);
                // Drops any model equal to one already added, as decided by StickFileModel's
                // equals.
                if (!models.contains(model)) {
                    models.add(model);
                }
            }
            return models;
        } else {

            //fall back to the sticker name with spaces replaced by underscores
            if (stickerName.contains(" ")) {
                // Example: "Cute Cat" becomes "Cute_Cat". A name without spaces is listed again
                // unchanged.
                stickerName = stickerName.replace(" ", "_");
            }
        }

        dir = new File(StickerModel.getExternalStickerDir(IMEApplication.getAppContext()), stickerName);
        if (!dir.exists()) {
            dir.mkdir();
        }

        files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                boolean hidden = file.getName().endsWith(".part") || file.getName().endsWith(".tag");
                if (hidden) {
                    return false;
                }

                boolean filter = file.getName().contains("_whitebg");
                if (filter) {
                    return false;
                }
                return true;
            }
        });

        if (files != null && files.length != 0) {
            //parse files data
            fileList = Arrays.asList(files);
            // The name pairs are looked up under the underscored name, matching the directory
            // actually listed.
            HashMap<String, String> maps = storage.getNamePairsByStickerName(stickerName);

            if (fileList.isEmpty()) {
                return null;
            }

            List<StickFileModel> models = new ArrayList<>();
            for (File file : fileList) {
                StickFileModel model = StickerListStorage.parseSingleFileToModel(file, maps);
                if (!models.contains(model)) {
                    models.add(model);
                }
            }
            return models;
        }

        // Null, not an empty list, means neither directory held usable files.
        return null;
    }
}
