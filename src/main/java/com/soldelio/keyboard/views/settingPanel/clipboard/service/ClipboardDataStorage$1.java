/*
 * Wraps loadFromFile as a Callable so load can run the file read on the IO thread and receive the
 * list.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.service;

import java.util.concurrent.Callable;

class ClipboardDataStorage$1 implements Callable {
    final ClipboardDataStorage storage;

    ClipboardDataStorage$1(ClipboardDataStorage storage) {
        this.storage = storage;
    }

    @Override
    public Object call() {
        return storage.loadFromFile();
    }
}
