/*
 * Writes the StickerRecentModel's recent sticker list to its backing file as one serialized
 * object, in the format StickerRecentModel reads back when loading; IO errors are printed and
 * swallowed.
 */
package com.soldelio.keyboard.expression.sticker.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SaveRecentRunnable implements Runnable {

    final StickerRecentModel model;

    public SaveRecentRunnable(StickerRecentModel model) {
        this.model = model;
    }

    @Override
    public void run() {

        // With no list there is nothing to write, so the existing file is left untouched.
        if(model.recentFiles == null){
            return;
        }
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(model.recentFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(model.recentFiles);
            oos.flush();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }finally {
            // Closing the object stream also closes the file stream beneath it, so only one of the
            // two needs closing.
            if(oos != null){
                try {
                    oos.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }
}
