/*
 * Keeps the latest non-null search config in the manager, stamped with the current time.
 */
package com.soldelio.keyboard.sticker;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.keyboard.sticker.model.SearchConfig;

class SearchSelectMgr$8 implements Observer<SearchConfig> {
    SearchSelectMgr mgr;

    @Override
    public void onChanged(@Nullable SearchConfig stickerExpressionConfig) {
        SearchConfig config = stickerExpressionConfig;
        if (config != null) {
            // The stamp makes onSearchText's once-a-day check skip a refresh for 24 hours after
            // this config arrives.
            config.setUpdateTime(System.currentTimeMillis());
            mgr.searchConfig = config;
        }
    }
}
