/*
 * Drives a LoadingRender with a repeating linear animator from 0 to 1. Each update passes the
 * value to the render's updateProgress and redraws when it returns true. Bounds, alpha and color
 * filter are forwarded to the render, drawing happens only for non-empty bounds, and intrinsic
 * size comes from the render's fields. start and stop attach and detach the update listener around
 * the animator's run.
 */
package com.soldelio.base.view.loading.renders;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * The core controller
 */

public class LoadingDrawable extends Drawable implements Animatable {

    /**
     * Every forwarding method dereferences render, so it must not be null.
     */
    private final ValueAnimator animator; private final LoadingRender render;
    private long duration;

    public LoadingDrawable(LoadingRender render, long timMills) {
        this.render = render;
        this.duration = timMills;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(timMills);
        animator.setInterpolator(new LinearInterpolator());
        // updateListener is a field initializer, which Java runs before this constructor body, so
        // it is already set here.
        animator.addUpdateListener(updateListener);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        render.updateBounds(bounds);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (getBounds().isEmpty() == false) {
            render.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        render.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        render.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        animator.addUpdateListener(updateListener);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void stop() {
        // Removing the listener first keeps the final value from end() away from the render. Zero
        // repeats and zero duration are set back by start.
        animator.removeUpdateListener(updateListener);
        animator.setRepeatCount(0);
        animator.setDuration(0);
        animator.end();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public int getIntrinsicHeight() {
        // Renders that never assign their intrinsic fields report 0, as HexagonRender does.
        return render.intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return render.intrinsicWidth;
    }

    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (render.updateProgress((float) valueAnimator.getAnimatedValue()) == true) {
                invalidateSelf();
            }
        }
    };
}
