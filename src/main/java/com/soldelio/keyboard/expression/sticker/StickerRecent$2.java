/*
 * Saves the owner's current recent-sticker list to its recent file using Java object
 * serialization. It overwrites the whole file on each run. Write failures are only printed, so the
 * list in memory stays as it was.
 */
package com.soldelio.keyboard.expression.sticker;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class StickerRecent$2 implements Runnable {
    final StickerRecent recent;

    public StickerRecent$2(StickerRecent stickerRecent) {
        recent = stickerRecent;
    }

    @Override
    public void run() {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(recent.recentFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(recent.recentStickers);
            oos.flush();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the file stream beneath it, so only one of the
            // two is closed.
            if (oos != null) {
                try {
                    oos.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            } else if (fos != null) {
                try {
                    fos.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
