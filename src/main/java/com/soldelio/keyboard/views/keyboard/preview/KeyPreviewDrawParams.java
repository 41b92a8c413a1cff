/*
 * Holds the preview's pixel sizes and builds the show and dismiss animators for preview views.
 * Sizes are scaled through KeyDrawParams.scaled when constructed, and width and height start at
 * their defaults but stay writable. Each animator factory picks, by useScaleAnimation, between
 * scaling X and Y together in an AnimatorSet or loading an animator resource and aiming it at the
 * view.
 */
package com.soldelio.keyboard.views.keyboard.preview;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.soldelio.ime.R;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawParams;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.PopupVisualAttributes;

public class KeyPreviewDrawParams {

    public boolean enabled = true;

    /**
     * Shared across instances: the decelerate interpolator is used for showing and the accelerate
     * one for dismissing.
     */
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    final public int defaultWidth;
    final public int defaultHeight;
    final public int yOffset;
    public int width;
    public int height;
    private boolean useScaleAnimation;
    private float showScaleX;
    private float showScaleY;
    private int showDuration;
    private float dismissScaleX;
    private float dismissScaleY;
    private int dismissDuration;
    /**
     * Caps the scale-based dismiss duration; for example, a dismissDuration of 300 yields 200.
     */
    public int dismissDurationLimit = 200;
    public int previewHeightOffset;

    public PopupVisualAttributes popupAttributes;

    public KeyPreviewDrawParams(@NonNull KeyboardVisualAttributes keyboardVisualAttributes) {
        defaultWidth = KeyDrawParams.scaled(156);
        width = defaultWidth;
        defaultHeight = KeyDrawParams.scaled(144);
        height = defaultHeight;
        // A negative scaled offset.
        yOffset = KeyDrawParams.scaled(-30);
        this.popupAttributes = keyboardVisualAttributes.popupLeft;
    }

    public final Animator createShowAnimator(final View previewView) {
        if (useScaleAnimation) {
            // Grows from the configured start scale up to full size on both axes.
            final ObjectAnimator scaleX = ObjectAnimator.ofFloat(previewView, View.SCALE_X, showScaleX, 1.0f);
            final ObjectAnimator scaleY = ObjectAnimator.ofFloat(previewView, View.SCALE_Y, showScaleY, 1.0f);
            final AnimatorSet set = new AnimatorSet();
            set.play(scaleX).with(scaleY);
            set.setDuration(showDuration);
            set.setInterpolator(DECELERATE_INTERPOLATOR);
            return set;
        } else {
            final Context context = previewView.getContext();
            // An inflated animator has no target, so setTarget binds it to this preview view.
            final Animator showUpAnimation = AnimatorInflater.loadAnimator(context, R.animator.key_preview_show_up);
            showUpAnimation.setTarget(previewView);
            showUpAnimation.setInterpolator(DECELERATE_INTERPOLATOR);
            return showUpAnimation;
        }
    }

    public final Animator createDismissAnimator(final View previewView) {
        if (useScaleAnimation) {
            // With only an end value given, ObjectAnimator starts from the view's current scale,
            // so the shrink begins wherever the show left it.
            final ObjectAnimator scaleX = ObjectAnimator.ofFloat(previewView, View.SCALE_X, dismissScaleX);
            final ObjectAnimator scaleY = ObjectAnimator.ofFloat(previewView, View.SCALE_Y, dismissScaleY);
            final AnimatorSet set = new AnimatorSet();
            set.play(scaleX).with(scaleY);
            set.setDuration(Math.min(dismissDuration, dismissDurationLimit));
            set.setInterpolator(ACCELERATE_INTERPOLATOR);
            return set;
        } else {
            final Context context = previewView.getContext();
            final Animator dismissUpAnimation = AnimatorInflater.loadAnimator(context, R.animator.key_preview_dismiss);
            dismissUpAnimation.setTarget(previewView);
            dismissUpAnimation.setInterpolator(ACCELERATE_INTERPOLATOR);
            return dismissUpAnimation;
        }
    }
}
