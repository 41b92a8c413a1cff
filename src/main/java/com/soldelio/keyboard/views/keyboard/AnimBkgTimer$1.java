/*
 * Timer task that prepares the next animated background frame off the UI thread, then posts its
 * owner's update runnable to the UI thread.
 */
package com.soldelio.keyboard.views.keyboard;

import android.graphics.drawable.BitmapDrawable;

import com.soldelio.keyboard.views.keyboard.drawing.KeyboardAnimBkgAttributes;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.bitmaploader.BitmapLoadUtils;

import java.util.List;
import java.util.TimerTask;

class AnimBkgTimer$1 extends TimerTask {
	
	final AnimBkgTimer timer;

   

    AnimBkgTimer$1(AnimBkgTimer timer) {
        super();
        this.timer = timer;
    }

    @Override
    public void run() {
        // The task does nothing once the timer is stopped, while the active flag is set, or when
        // the attributes are not animated.
        if (!timer.stopped && !timer.active && KeyboardAnimBkgAttributes.isAnimated(timer.attributes)) {
            final KeyboardAnimBkgAttributes attributes = timer.attributes;
            final String framePath;
            if (!attributes.hasFrames()) {
                framePath = "";
            } else {
                List<String> frames = attributes.frames;
                if (frames != null && frames.size() > 0) {
                    // An out-of-range frame index restarts from the first frame
                    if (attributes.frameIndex >= frames.size()) {
                        attributes.frameIndex = 0;
                    } else if (attributes.frameIndex < 0) {
                        attributes.frameIndex = 0;
                    }
                    framePath = frames.get(attributes.frameIndex);
                } else {
                    framePath = "";
                }
            }
            // The image cache belongs to the owning timer, so it is emptied when stopTimer runs.
            final BitmapDrawable bkg = BitmapLoadUtils.loadBitmapDrawable(framePath, timer.imageCache);
            // Only framed animations store the loaded drawable and advance the index; otherwise
            // the attributes are left as they were.
            if (attributes.hasFrames()) {
                attributes.background = bkg;

                attributes.frameIndex++;
            }

            // The returned future is kept so that stopTimer can cancel an update that has been
            // posted but has not yet run.
            timer.updateFuture = IMEThread.post(IMEThread.ID.UI, timer.updateRunnable, "AnimBkgTimer:mRunnableUpdateKbdAnimBkg");
        }
    }
}
