/*
 * Drives an animated keyboard background. A timer task loads frames into attributes shared with
 * this object, then posts updateRunnable, which hands them to the view on the UI thread. The view
 * is held only weakly, so the timer does not keep a discarded view alive. The flags and the future
 * are volatile because the timer thread and the UI thread both read them. stopTimer ends the cycle
 * and frees the cached bitmaps.
 */
package com.soldelio.keyboard.views.keyboard;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardAnimBkgAttributes;
import com.soldelio.utilities.bitmaploader.ImageCache;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.concurrent.Future;

public class AnimBkgTimer {

    final static String TAG = "AnimBkgTimer";


    private final WeakReference<MainKeyboardBgView> viewRef;


	final KeyboardAnimBkgAttributes attributes;
	final ImageCache imageCache;
	Timer timer;

	volatile boolean stopped = false;
	volatile boolean active = false;

	volatile Future updateFuture;
	
	public AnimBkgTimer(KeyboardAnimBkgAttributes attributes, MainKeyboardBgView view) {
		this.attributes = attributes;
		this.viewRef = new WeakReference<>(view);
		this.imageCache = new ImageCache();
	}


	
	public final void stopTimer() {
        // The stopped flag is set before anything is cancelled, so a task or update already
        // running exits at its own check.
        stopped = true;
        active = false;
        if (timer != null) {
            timer.purge();
            timer.cancel();
   
            timer = null;
        }

        if (updateFuture != null) {
            // Passing true allows a posted update that is already running to be interrupted.
            updateFuture.cancel(true);
        }

        // Both the memory cache and the reusable bitmap set are cleared, so that frame bitmaps are
        // released once the animation stops.
        imageCache.memoryCache.evictAll();
        imageCache.reusableBitmaps.clear();

        if (SLog.isDebuggable()) SLog.debug(TAG, "stopTimer");
    }
	
	
	final Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			if (stopped) {
				return;
			}

			// If the view has already been collected, the update is skipped silently.
			MainKeyboardBgView view = viewRef.get();
			if (view != null && KeyboardAnimBkgAttributes.isAnimated(attributes)) {
				 if (SLog.isDebuggable()) SLog.debug(TAG, "updateKbdAnimBkgA");
				view.setAnimBkgAttributes(attributes);
			}
		}
	};
	
}
