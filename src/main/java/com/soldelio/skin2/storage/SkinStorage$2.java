package com.soldelio.skin2.storage;

import android.util.Log;

import com.soldelio.skin.CustomSkinButtonRepository;
import com.soldelio.ui.skinui.custom.btnskin.SkinButtonItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the custom editor's button list: every pack of the stored server list (read from the
 * storage's buttons.pb when not in memory), stored or still to download. Posts it to
 * {@link SkinStorage#buttons} and clears repositoryChanged. Runs on the IO thread.
 */
public class SkinStorage$2 implements Runnable {
    private static final String TAG = SkinStorage.TAG;
    final SkinStorage storage;

    public SkinStorage$2(SkinStorage storage) {
        this.storage = storage;
    }

    @Override
    public void run() {
        CustomSkinButtonRepository.ButtonInfo info = storage.buttonInfo;
        if (info == null) {
            File file = storage.getButtonInfoFile();
            if (file.isFile()) {
                InputStream in = null;
                try {
                    in = new FileInputStream(file);
                    info = CustomSkinButtonRepository.ButtonInfo.parseFrom(in);
                    storage.buttonInfo = info;
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "cannot read " + file, e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
        List<SkinButtonItem> items = new ArrayList<>();
        if (info != null) {
            for (CustomSkinButtonRepository.ButtonBasicInfo basic : info.buttons) {
                String path = storage.getButtonPath(basic.id);
                boolean stored = new File(path).isFile();
                items.add(new SkinButtonItem(basic.id, path, basic.previewUrl, basic.downloadUrl, stored));
            }
        }
        storage.repositoryChanged = false;
        storage.buttons.postValue(items);
    }
}
