/*
 * Tracks which key-preview views are visible and drives their show and dismiss animations. With
 * animation off, showPreview makes a view visible and records it in shownPreviews at once. With
 * animation on, it builds a show/dismiss animator pair, stores the pair as the view's tag and
 * starts it; the show animator's start callback then calls showPreview again without animation to
 * record the view. An animated dismissPreview hands off to the tagged pair, and the dismiss
 * animator's end callback calls dismissPreview again without animation. That final call removes
 * the map entry, cancels the animators, clears the tag, hides the view and queues it in
 * recycledViews.
 */
package com.soldelio.keyboard.views.keyboard.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

import com.soldelio.debug.LogString;
import com.soldelio.debug.SLog;
import com.soldelio.keyboard.views.keyboard.Key;

import java.util.ArrayDeque;
import java.util.HashMap;

public class KeyPreviewController {
    public static String TAG = "KeyPreviewController";
    public final KeyPreviewDrawParams drawParams;
    /**
     * Views torn down by a non-animated dismissal are appended here.
     */
    public final ArrayDeque<KeyPreviewView> recycledViews = new ArrayDeque<>();
    /**
     * One view per key; a second non-animated showPreview for the same key replaces the earlier
     * mapping.
     */
    public final HashMap<Key, KeyPreviewView>  shownPreviews = new HashMap<>();

    public KeyPreviewController(final KeyPreviewDrawParams drawParams) {
        this.drawParams = drawParams;
    }

    /**
     * A null key, or a key with no recorded preview, makes this a no-op; with animate true and
     * animators on the tag, the entry stays in shownPreviews until the dismiss animator ends and
     * re-enters here with animate false.
     */
    public final void dismissPreview(final Key key, final boolean animate) {
        if (key == null) return;
        if (SLog.isLoggable()) {
            SLog.debug(TAG, LogString.formatIfDebug("KeyPreview: BEFORE DISMISS %s", key.getLabel()));
        }
        // An animated preview has no entry until its show animator's start callback has run, so a
        // dismiss before then returns below without effect.
        final KeyPreviewView preview = shownPreviews.get(key);
        if (preview == null) return;
        if (SLog.isLoggable()) {
            SLog.debug(TAG, LogString.formatIfDebug("KeyPreview: DISMISS %s", key.getLabel()));
        }
        final Object tag = preview.getTag();
        // Repeated animated dismisses are harmless because KeyPreviewAnimators.dismiss acts only
        // on its first call.
        if (animate && tag instanceof KeyPreviewAnimators) {
            ((KeyPreviewAnimators) tag).dismiss();
        } else {
            shownPreviews.remove(key);
            if (tag instanceof KeyPreviewAnimators) {
                ((KeyPreviewAnimators) tag).cancel();
            }
            // Clearing the tag keeps a later dismiss of this view from finding these stale
            // animators.
            preview.setTag(null);
            preview.setVisibility(View.INVISIBLE);
            recycledViews.add(preview);
        }
    }

    /**
     * key serves as the map key and the log label; previewView must be non-null on both paths.
     */
    public final void showPreview(final Key key, final int index, final KeyPreviewView previewView, final boolean showAnimation) {
        if (!showAnimation) {
            previewView.setVisibility(View.VISIBLE);
            if (SLog.isLoggable()) {
                SLog.debug(TAG, LogString.formatIfDebug("KeyPreview: ADD TO showed preview: %s", key.getLabel()));
            }
            shownPreviews.put(key, previewView);
        } else {
            // Both animators are built up front; the dismiss one is only started later through
            // KeyPreviewAnimators.dismiss.
            final Animator showAnimator = createShowAnimator(key, index, previewView);
            final Animator dismissAnimator = createDismissAnimator(key, previewView);
            final KeyPreviewAnimators animators = new KeyPreviewAnimators(showAnimator, dismissAnimator);
            // The tag is the only link dismissPreview has from a view back to its animators.
            previewView.setTag(animators);
            animators.start();
        }
    }

    private Animator createShowAnimator(final Key key, final int index, final KeyPreviewView previewView) {
        final Animator showAnimator = drawParams.createShowAnimator(previewView);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animator) {
                // Recording happens when the animation starts, by re-entering with showAnimation
                // false.
                showPreview(key, index, previewView, false);
            }
        });
        return showAnimator;
    }

    private Animator createDismissAnimator(final Key key, final KeyPreviewView previewView) {
        final Animator dismissAnimator = drawParams.createDismissAnimator(previewView);
        dismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animator) {
                // Finishes teardown once the exit animation has played, by re-entering with
                // animate false.
                dismissPreview(key, false);
            }
        });
        return dismissAnimator;
    }

    /**
     * Holds a preview's two animators and delays the dismiss animator until the show animator has
     * ended and at least 140 ms have passed since then. For example, a dismiss 50 ms after the
     * show ended is posted with a 90 ms delay, while one at 200 ms starts at once.
     */
    public static class KeyPreviewAnimators extends AnimatorListenerAdapter {
        private final Animator showAnimator;
        private final Animator dismissAnimator;
        private boolean dismissRequested;
        private boolean cancelled;
        /**
         * Stays 0 until the show animator ends, which makes the elapsed time in
         * startDismissAnimator huge, so the dismiss then starts without waiting.
         */
        private long startTime;
        public KeyPreviewAnimators(final Animator showAnimator, final Animator dismissAnimator) {
            this.showAnimator = showAnimator;
            this.dismissAnimator = dismissAnimator;
        }
        public final void start() {
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animator) {
                    super.onAnimationEnd(animator);
                    // Records when the show animation ended
                    startTime = System.currentTimeMillis();
                }
            });
            showAnimator.start();
        }
        public final void dismiss() {
            if (dismissRequested) return;
            dismissRequested = true;
            // While the show animation runs, this object registers as its listener, so
            // onAnimationEnd below starts the dismiss.
            if (showAnimator.isRunning()) {
                showAnimator.addListener(this);
            } else {
                startDismissAnimator();
            }
        }
        @Override
        public void onAnimationEnd(final Animator animation) {
            // Also fires when the show animator is cancelled, but cancel sets the cancelled flag
            // first, so startDismissAnimator returns early.
            startDismissAnimator();
        }
        private void cancel() {
            // Set before cancelling the animators so that end callbacks triggered by those cancels
            // see it.
            cancelled = true;
            showAnimator.cancel();
            dismissAnimator.cancel();
        }
        private void startDismissAnimator() {
            if (cancelled) return;
            // Measured in wall-clock milliseconds from the moment the show animation ended.
            final long delay = System.currentTimeMillis() - startTime;
            if (delay >= 140L) {
                // Already passed the minimum time of animation of showAnimator
                dismissAnimator.start();
            } else {
                // Before animating dismissAnimator, we have to wait the show animator works with
                // the minimum time of animation
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rechecked here because cancel may have run during the wait; the Handler
                        // posts to the looper of the thread that created it.
                        if (!cancelled) dismissAnimator.start();
                    }
                }, 140L - delay);
            }
        }
    }
}
