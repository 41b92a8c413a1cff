/*
 * Callback that receives the whole updated list of sticker packs.
 */
package com.soldelio.keyboard.expression.sticker.model;

import com.soldelio.stick.StickInfoModel;

import java.util.List;

public interface StickerListChangedListener {
    void onStickerListChanged(List<StickInfoModel> stickInfoModels);

}
