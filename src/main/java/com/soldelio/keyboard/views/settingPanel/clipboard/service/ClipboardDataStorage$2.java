/*
 * Receives the list read from disk, merges into it any clips added while loading, and publishes
 * the result if it is non-empty. It then starts saving every later change. Because LiveData hands
 * its current value to a new observer, one save also happens right away.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.service;

import com.soldelio.thread.Callback;

import java.util.List;

class ClipboardDataStorage$2 implements Callback {
    final ClipboardDataStorage storage;

    ClipboardDataStorage$2(ClipboardDataStorage storage) {
        this.storage = storage;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        // 将此前已加入的项目合并 (oldest first, so the latest copy ends up at the front)
        List<String> added = storage.clipboardItems.getValue();
        // Walks from oldest to newest so each newer clip lands in front. For example, added [b, a]
        // and file [x] give [a, x] and then [b, a, x].
        for (int i = added.size() - 1; i >= 0; i--) {
            ClipboardDataStorage.addToHistory(list, added.get(i));
        }
        // 只有合并后的内容不为空，才进行赋值
        if (!list.isEmpty()) {
            storage.clipboardItems.setValue(list);
        }
        // 将以后每次改变后内容持久化
        storage.clipboardItems.observeForever(new ClipboardDataStorage$2$1(this));
    }
}
