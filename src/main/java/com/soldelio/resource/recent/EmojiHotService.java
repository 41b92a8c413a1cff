/*
 * Emoji records saved under their own preferences key with ';' separators, keeping up to 70
 * instead of 49.
 */
package com.soldelio.resource.recent;

public class EmojiHotService extends AutoSaveService<EmojiRecentRecord> {

    @Override
    protected final String finishTimer() {
        return "prefs_key_hot_emoji_record_v1";
    }

    /** The hot list keeps up to 70 emoji. */
    @Override
    public int getCapacity() {
        return 70;
    }

    @Override
    protected final String getSeparator() {
        return ";";
    }

}
