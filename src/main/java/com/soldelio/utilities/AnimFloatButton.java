package com.soldelio.utilities;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of a floating button drawn by stacked children, with an attention animation the subclass
 * builds. size is the side of the children: 1/5 of the screen width.
 */
public abstract class AnimFloatButton extends RelativeLayout {

    protected int size;
    protected Animator animator;

    public AnimFloatButton(Context context) {
        super(context);
        initSize(context);
    }

    public AnimFloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize(context);
    }

    public AnimFloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize(context);
    }

    private void initSize(Context context) {
        size = context.getResources().getDisplayMetrics().widthPixels / 5;
    }

    /** The animation run to draw attention to the button. */
    protected abstract Animator getAnimator();

    protected abstract FloatingActionButton getFab();

    /** Stops and drops the running animation, if any. */
    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }
}
