/*
 * Scans the external sticker directory for installed sticker packs and posts them to the given
 * LiveData as a map from pack name to StickInfoModel, in the order they were loaded. When the scan
 * finds nothing, it asks StickContext to prepare stickers and scans once more. If preparing fails
 * or the second scan is still empty, no value is posted and observers keep the previous one.
 */
package com.soldelio.keyboard.expression.sticker.storage;

import android.arch.lifecycle.MutableLiveData;

import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.expression.sticker.model.StickerModel;
import com.soldelio.stick.StickContext;
import com.soldelio.stick.StickInfoModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalStickersLoader implements Runnable {

    final StickerListStorage storage;
    final MutableLiveData data;

    public LocalStickersLoader(StickerListStorage storage, MutableLiveData data) {
        this.storage = storage;
        this.data = data;
    }

    @Override
    public void run() {
        List<StickInfoModel> stickInfoModels = StickContext.loadStickInfoModels(StickerModel.getExternalStickerDir(IMEApplication.getAppContext()).getAbsolutePath());
        // LinkedHashMap keeps the scan order; a repeated name replaces the earlier model but keeps
        // its original position.
        Map<String, StickInfoModel> localStickerMap = new LinkedHashMap<>();
        if (!stickInfoModels.isEmpty()) {

            for (StickInfoModel model : stickInfoModels) {
                localStickerMap.put(model.name, model);
                if (SLog.isDebugEnabled()) SLog.debug(StickerListStorage.TAG, "getLocal Sticker " + model.name);
            }
            // Returning here skips the prepare-and-retry path below.
            data.postValue(localStickerMap);
            return;
        }

        //no local stickers found: prepare them and load again
        if (StickContext.prepareStickers(IMEApplication.getAppContext())) {
            stickInfoModels = StickContext.loadStickInfoModels(StickerModel.getExternalStickerDir(IMEApplication.getAppContext()).getAbsolutePath());
            localStickerMap = new LinkedHashMap<>();
            if (!stickInfoModels.isEmpty()) {

                for (StickInfoModel model : stickInfoModels) {
                    localStickerMap.put(model.name, model);
                    if (SLog.isDebugEnabled()) SLog.debug(StickerListStorage.TAG, "getLocal Sticker " + model.name);
                }
                data.postValue(localStickerMap);
            }
        }
    }
}
