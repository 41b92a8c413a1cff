/*
 * Observes the clipboard history and, on every change, queues a save task on the file thread. The
 * delivered value is ignored, because the task reads the current one itself.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.service;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.thread.IMEThread;

class ClipboardDataStorage$2$1 implements Observer {
    final ClipboardDataStorage$2 outerCallback;

    ClipboardDataStorage$2$1(ClipboardDataStorage$2 outerCallback) {
        this.outerCallback = outerCallback;
    }

    @Override
    public void onChanged(@Nullable Object s) {
        IMEThread.post(IMEThread.ID.FILE, new ClipboardDataStorage$2$1$1(this), "ClipboardDataStorage:load:save");
    }
}
