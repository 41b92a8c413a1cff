/*
 * Feeds each recent-stickers list update into the adapter in recent mode with titles enabled, then
 * redraws every item. Unlike the plain items observer, every update replaces the data.
 */
package com.soldelio.ui.newsetting;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.expression.sticker.model.StickFileModel;

import java.util.List;

class RecentFilesObserver implements Observer<List<StickFileModel>> {

    final StickerRecycleAdapter adapter;

    RecentFilesObserver(StickerRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(@Nullable List<StickFileModel> stickFileModels) {
        if (SLog.isEnabled()) SLog.debug("stickerdev", "StickerRecentModel files " + stickFileModels.size());
        adapter.setData(stickFileModels, true, true);
        adapter.notifyDataSetChanged();
    }
}
