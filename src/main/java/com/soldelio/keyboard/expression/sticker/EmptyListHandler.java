/*
 * Reacts to local sticker preparation: a message with what 0 restarts loadStickers with the same
 * getter, and any other message is ignored.
 */
package com.soldelio.keyboard.expression.sticker;

import android.os.Handler;
import android.os.Message;

class EmptyListHandler
        extends Handler {
    EmptyListHandler(ServerListCallback listCallback) {
        this.parent = listCallback;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            this.parent.loader.loadStickers(this.parent.getter);
        }
    }

    final ServerListCallback parent;
}
