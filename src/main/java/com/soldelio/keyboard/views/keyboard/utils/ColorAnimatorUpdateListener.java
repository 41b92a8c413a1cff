/*
 * Connects a ValueAnimator to a CCFAnimator: on every animation frame it converts the animator's
 * fraction into a color and passes that color to the listener.
 */
package com.soldelio.keyboard.views.keyboard.utils;

import android.animation.ValueAnimator;

class ColorAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final CCFAnimator animator;
    final CCFAnimator.OnNewColorListener listener;

    ColorAnimatorUpdateListener(CCFAnimator animator, CCFAnimator.OnNewColorListener listener)
    {
        this.animator = animator;
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        // getAnimatedFraction already applies the animator's interpolator, so the color follows
        // the easing curve.
        float fraction = valueAnimator.getAnimatedFraction();
        int color = animator.getColor(fraction);
        listener.onNewColor(color);
    }
}
