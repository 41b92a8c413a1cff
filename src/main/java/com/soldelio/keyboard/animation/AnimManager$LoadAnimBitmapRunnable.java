/*
 * Runnable loop for frame animation. Each pass decodes the next skin animation file into the
 * manager's frame, posts the manager's invalidate runnable to its handler, then sleeps
 * frameInterval milliseconds. frameIndex wraps to zero after the last file, so the frames repeat
 * in order. The loop stops when the thread is interrupted, when the file list is null or empty, or
 * when a frame file no longer exists.
 */
package com.soldelio.keyboard.animation;

import android.graphics.BitmapFactory;

import com.soldelio.keyboard.interaction.draw.SkinAccessor$Animation;

import java.io.File;

public class AnimManager$LoadAnimBitmapRunnable implements Runnable {
    private int frameIndex;
    final AnimManager manager;

    private AnimManager$LoadAnimBitmapRunnable(AnimManager manager) {
        this.manager = manager;
        frameIndex = 0;
    }

    public AnimManager$LoadAnimBitmapRunnable(AnimManager manager, byte b) {
        this(manager);
    }

    public void run() {
        // The file list is read once per run call, so files added or removed later are not picked
        // up by this loop.
        File[] files = SkinAccessor$Animation.getAnimationFiles();
        while (!Thread.interrupted()) {
            try {
                if (files == null || files.length <= 0) {
                    return;
                }
                if (frameIndex >= files.length) {
                    frameIndex = 0;
                }
                File file = files[frameIndex];
                if (!file.exists()) {
                    return;
                }
                manager.frame = BitmapFactory.decodeFile(file.getAbsolutePath());
                frameIndex++;
            } catch (Exception e) {
                // If an exception is thrown, it is only logged and frameIndex is not advanced, so
                // the same file is tried again; the redraw below is still posted.
                e.printStackTrace();
            }
            synchronized (AnimManager$LoadAnimBitmapRunnable.class) {
                manager.handler.post(manager.invalidateRunnable);
            }
            try {
                Thread.sleep(manager.frameInterval);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
                return;
            }
        }
    }
}
