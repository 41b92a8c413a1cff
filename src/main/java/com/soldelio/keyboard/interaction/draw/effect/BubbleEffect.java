/*
 * Draws a translucent grey circle on a key and animates its size with touch. onTouch inflates a
 * fresh animator on each down, up or cancel and registers this object for its updates, which copy
 * the "scale" value into a field that drawBubble applies. drawKey remembers the last modifier key
 * it drew in pressedKey, and isAnimating and drawKey forget it once the animator stops.
 */
package com.soldelio.keyboard.interaction.draw.effect;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.soldelio.ime.R;
import com.soldelio.keyboard.LatinKey;

public class BubbleEffect extends HollowEffect implements ValueAnimator.AnimatorUpdateListener {

    Paint paint = new Paint();
    LatinKey pressedKey;
    ObjectAnimator animator;

    private float scale = 1f;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        scale = (float) animation.getAnimatedValue("scale");
    }

    @Override
    public final boolean matchesFlags(int flags) {
        // True when any bit in 0xe is set: flags 4 gives true, flags 1 gives false.
        return (flags & 0xe) != 0;
    }

    @Override
    public final void onTouch(Context context, MotionEvent event) {
        final ObjectAnimator running = animator;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = null;
                // A new animator is inflated on every down and up event. The previous one is
                // stopped below.
                animator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.bubble_anim_a);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Animation B
                animator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.bubble_anim_b);
                break;
            default:
                // Moves and other actions return here without cancelling anything. getAction is
                // not masked, so a second finger's down carries a different value and also ends up
                // here.
                return;
        }
        if (running != null) {
            running.cancel();
        }
        // Alpha 100 of 255 lets the key show through the grey bubble.
        paint.setARGB(100, 160, 160, 160);
        animator.setTarget(this);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public final boolean isAnimating() {
        boolean result;
        if (animator == null) {
            result = false;
        } else {
            result = animator.isRunning();
            if (!result) {
                pressedKey = null;
            }
        }
        return result;
    }

    private void drawBubble(Canvas canvas,
                            LatinKey key) {
        canvas.save();
        // Scaling about the key centre makes the circle shrink in place: with gapX 10 and rowY 100
        // the centre x is 60, and scale 0.9 draws the radius-50 circle at 45.
        canvas.scale(scale, scale, key.gapX + key.rowY / 2, key.gapY + key.rowX / 2);
        canvas.drawCircle(key.gapX + key.rowY / 2, key.gapY + key.rowX / 2, key.rowY / 2, paint);
        canvas.restore();
    }

    @Override
    public final void drawKey(Canvas canvas, LatinKey key) {
        if (pressedKey != null) {
            if (animator.isRunning()) {
                if (key == pressedKey) {
                    drawBubble(canvas, pressedKey);
                }
            } else {
                pressedKey = null;
            }
        }
        if (key.isModifier) {
            pressedKey = key;
            drawBubble(canvas, key);
        }
    }


}
