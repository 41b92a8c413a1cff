/*
 * Writes the current clipboard history to the storage's file as a ClipboardData protobuf,
 * truncating whatever was there. The list is read when the task runs, so each save writes the
 * latest value. A write failure is only logged, and only when logging is enabled.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.service;

import com.soldelio.debug.SLog;

import java.io.FileOutputStream;
import java.io.IOException;

import soldelio.keyboard.clipboard.ClipboardDataOuterClass;

class ClipboardDataStorage$2$1$1 implements Runnable {
    final ClipboardDataStorage$2$1 observer;

    ClipboardDataStorage$2$1$1(ClipboardDataStorage$2$1 observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        ClipboardDataStorage storage = this.observer.outerCallback.storage;
        try (FileOutputStream outputStream = new FileOutputStream(storage.filePath)) {
            ClipboardDataOuterClass.ClipboardData.Builder builder = ClipboardDataOuterClass.ClipboardData.newBuilder();
            builder.addAllItems(storage.clipboardItems.getValue());
            builder.build().writeTo(outputStream);
        } catch (IOException e) {
            if (SLog.isLoggable()) {
                SLog.d(ClipboardDataStorage.TAG, "Failed to save clipboard data, err = " + e.getMessage());
            }
        }
    }
}
