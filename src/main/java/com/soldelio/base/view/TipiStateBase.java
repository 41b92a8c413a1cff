package com.soldelio.base.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Base abstract state implementation.
 *
 */

public abstract class TipiStateBase {

    /**
     * Frames are ignored unless this state is the view's current state, so an animator still
     * running for a replaced state never redraws it.
     */
    final ValueAnimator.AnimatorUpdateListener animatorListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    // get the current state if different. then do notify
                    if (getState() != stateView.getCurState()) {
                        return;
                    }

                    final boolean needRefresh =
                            updateFrame((float) animation.getAnimatedValue());

                    if (needRefresh) {
                        // Invalidates only when updateFrame reports a visible change.
                        stateView.invalidate();
                    }
                }
            };

    protected abstract void reset();

    /**
     * Draws the new frame.
     *
     * @param canvas the canvas to draw.
     */
    public abstract void draw(Canvas canvas);

    /**
     * Notifies whenever this frame changed.
     *
     * @param factor the animated frame factor.
     * @return return true if need to be redraw again.
     */
    protected abstract boolean updateFrame(final float factor);

    /**
     * Start the state for notifying factor changes.
     */
    protected abstract void start();

    /**
     * Returns the state value of this state.
     *
     * @return the current state value.
     */
    public abstract int getState();

    final TipiStateView stateView;

    final Drawable primaryDrawable;

    final Rect bounds;

    final Drawable secondaryDrawable;

    public TipiStateBase(final TipiStateView tipiStateView,
                         final Drawable primary,
                         final Rect bounds,
                         final Drawable secondary) {
        this.stateView = tipiStateView;
        this.primaryDrawable = primary;
        // The Rect is stored by reference, so later changes to the caller's Rect show up here.
        this.bounds = bounds;
        this.secondaryDrawable = secondary;
    }
}
