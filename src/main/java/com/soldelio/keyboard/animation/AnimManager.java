/*
 * Shared state for the animation runnables: the keyboard view they redraw, the latest decoded
 * frame, a handler for posting redraws, and the delay between frames taken from the skin.
 */
package com.soldelio.keyboard.animation;

import android.graphics.Bitmap;
import android.os.Handler;

import com.soldelio.keyboard.LatinKeyboardView;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$Animation;

public class AnimManager {
    public LatinKeyboardView keyboardView;
    public Bitmap frame;
    public Thread thread;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the manager, which
     * is where invalidateRunnable runs.
     */
    Handler handler = new Handler();
    AnimManager$AnimRunnable invalidateRunnable = new AnimManager$AnimRunnable(this, (byte) 0);
    int frameInterval;

    public AnimManager() {
        updateFrameInterval();
    }

    public final void updateFrameInterval() {
        frameInterval = SkinAccessor$Animation.getAnimationTimespan();
        // Timespans below 30 ms are raised to 30, e.g. 10 becomes 30 while 50 stays 50.
        if (frameInterval < 30) {
            frameInterval = 30;
        }
    }
}
