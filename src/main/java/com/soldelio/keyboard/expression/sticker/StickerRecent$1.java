/*
 * Loads the saved recent-sticker list in the background, then reports back to the UI. It blocks on
 * the owner's pending load task, clears the sticker-recent-changed flag, keeps only files that
 * still exist, and then posts message 1 to the handler. On interruption or a load failure it posts
 * the same message with an empty list.
 */
package com.soldelio.keyboard.expression.sticker;

import android.os.Handler;

import com.soldelio.settings.RunningStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

class StickerRecent$1 implements Runnable {
    final StickerRecent recent;
    final Handler handler;

    StickerRecent$1(StickerRecent recent, Handler handler) {
        this.recent = recent;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Blocks this worker until the load submitted by the StickerRecent constructor
            // finishes; the result is a list of File entries.
            recent.recentStickers = (List) recent.loadTask.get();
            RunningStatus.getInstance();
            RunningStatus.setStickerRecentChanged(false);
            recent.recentStickers = StickerRecent.filterExistingFiles((ArrayList) recent.recentStickers);
        } catch (final InterruptedException e) {
            e.printStackTrace();
            recent.recentStickers = new ArrayList();
        } catch (final ExecutionException e) {
            e.printStackTrace();
            recent.recentStickers = new ArrayList();
        }
        // Sent on both success and failure, so the receiver must accept an empty list.
        handler.sendEmptyMessage(1);
    }
}
