/*
 * Configures an AutoSaveService for recent stickers by returning a fixed string from finishTimer
 * and a comma from getSeparator.
 */
package com.soldelio.resource.recent;

import android.content.Context;

public class StickerRecentService extends AutoSaveService {
    public StickerRecentService(Context context) {
        super(context);
    }

    @Override
    protected final String finishTimer()
    {
        return "prefs_key_recently_sticker_record_v0";
    }

    @Override
    protected final String getSeparator() {
        return ",";
    }
}
