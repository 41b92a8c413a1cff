/*
 * Background loader submitted by the StickerRecent constructor. It returns the deserialized list
 * when the recent file exists as a regular file, and the shared empty list otherwise.
 */
package com.soldelio.keyboard.expression.sticker;

import java.util.concurrent.Callable;

class StickerRecent$LoadRunnable implements Callable {
    final StickerRecent recent;

    StickerRecent$LoadRunnable(StickerRecent recent) {
        this.recent = recent;
    }

    @Override
    public Object call() {
        if (recent.recentFile.exists() && recent.recentFile.isFile()) {
            return recent.loadFromFile();
        } else {
            // This is the shared static instance, so callers must not add to it.
            return StickerRecent.emptyList;
        }
    }
}
