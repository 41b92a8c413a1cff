/*
 * Pushes each non-empty sticker file list from LiveData into the adapter, as non-recent data with
 * titles hidden, then redraws the list. Null or empty updates leave the items already shown in
 * place.
 */
package com.soldelio.ui.newsetting;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.keyboard.expression.sticker.model.StickFileModel;

import java.util.List;

class ItemsObserver implements Observer<List<StickFileModel>> {

    final StickerRecycleAdapter adapter;
    final boolean showTitle = false;

    ItemsObserver(StickerRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(@Nullable List<StickFileModel> stickFileModels) {
        if (stickFileModels != null && stickFileModels.size() > 0) {
            adapter.setData(stickFileModels, false, showTitle);
            adapter.notifyDataSetChanged();
        }
    }
}
