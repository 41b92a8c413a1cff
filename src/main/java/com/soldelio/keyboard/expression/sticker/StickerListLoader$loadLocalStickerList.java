/*
 * Handler that turns the local sticker query's reply into a callback. Message what 2 passes its
 * obj as the list. Any other message passes a new empty list, which ServerListCallback treats as
 * having no local stickers.
 */
package com.soldelio.keyboard.expression.sticker;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class StickerListLoader$loadLocalStickerList extends Handler {
    private StickerListLoader$Callback callback;

    public StickerListLoader$loadLocalStickerList(StickerListLoader$Callback listCallback) {
        this.callback = listCallback;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 2) {
            this.callback.onListLoaded((List) message.obj);
        } else {
            this.callback.onListLoaded(new ArrayList());
        }
    }
}
