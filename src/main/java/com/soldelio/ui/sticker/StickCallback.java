/*
 * Callbacks for sticker events, each named by key: progress with a total count, added, removed,
 * selected and failed.
 */
package com.soldelio.ui.sticker;

/**
 * interface 集中了所有的数据操作行为；
 */
public interface StickCallback {
    void onStickerProgress(final int totalCount, final String key, float progress);

    void onStickerAdded(final String key);

    void onStickerRemoved(final String key);

    void onStickerSelected(final String key);

    void onStickerFailed(final String key);

}
