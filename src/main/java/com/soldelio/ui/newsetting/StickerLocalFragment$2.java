/*
 * Reacts to the runtime message that StickerLocalFragment registers under 10036: it flags the
 * fragment for an update, posts message 10037, and reloads the stickers at once only when the
 * fragment is visible and no drag is in progress.
 */
package com.soldelio.ui.newsetting;

import android.os.Bundle;
import android.os.Message;

import com.soldelio.debug.SLog;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;

class StickerLocalFragment$2 implements IMessageHandler {
    final StickerLocalFragment fragment;

    StickerLocalFragment$2(StickerLocalFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        this.fragment.updatePending = true;
        SLog.debug(StickerLocalFragment.TAG, "update need " + this.fragment.updatePending);
        if(this.fragment.updatePending) {
            AppRuntime ar = AppRuntime.getInstance();
            if(ar != null) {
                ar.sendMessage(10037, (Bundle) null);
            }

            if(this.fragment.visible && !this.fragment.listView.dragging) {
                this.fragment.loader.loadStickers(this.fragment.loaderListener);
                // Otherwise updatePending stays true, and onResume reloads after a pause.
                this.fragment.updatePending = false;
            }
        }

        return true;
    }
}
