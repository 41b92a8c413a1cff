/*
 * Draws two layers of a LayerDrawable with an alpha transition between them, driven by the state
 * field. State 0 records the start time on the next draw and moves to 1; state 1 animates
 * currentAlpha from startAlpha to endAlpha over duration milliseconds, invalidating itself each
 * frame until done; state 3 takes the alpha from the progress field; any other state draws without
 * animating. The layer at currentIndex is drawn underneath and the next one on top at
 * currentAlpha, with the lower layer faded inversely when crossFade is set.
 */
package com.soldelio.keyboard.views.drawables;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

public class WallpaperDrawable extends LayerDrawable implements Drawable.Callback {
    public boolean paused;
    /**
     * Starts idle: 2 falls to the default branch of draw.
     */
    public int state = 2;
    public int currentAlpha = 0;
    private long startTime;
    private int layerCount = 2;
    private int currentIndex = 0;
    public int startAlpha;
    public int endAlpha;
    public long duration;
    public long interval;
    public boolean crossFade;
    public float progress;

    public WallpaperDrawable(Drawable... drawables) {
        super(drawables);
    }

    /**
     * With two layers, index 0 gives 1 and index 1 stays at 1, so the last layer is never passed.
     */
    private int nextIndex() {
        if (currentIndex + 1 == layerCount) {
            return currentIndex;
        } else {
            return currentIndex + 1;
        }
    }

    private void drawLayer(Canvas canvas, Drawable layer) {
        getBounds();
        layer.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        boolean finished = false;

        switch (state) {
            case 0: // starting
                startTime = SystemClock.uptimeMillis();
                state = 1;
                break;
            case 1: // running
                if (startTime < 0) {
                    finished = true;
                    break;
                }
                // E.g. duration 400 and 100 ms elapsed give 0.25; with alpha 0 to 255 that is 63.
                float normalized = (float) (SystemClock.uptimeMillis() - startTime) / duration;
                finished = normalized >= 1.0f;
                float r = Math.min(normalized, 1.0f);
                currentAlpha = (int) (startAlpha + ((endAlpha - startAlpha) * r));
                break;
            case 3: // driven by progress
                float clampedProgress = Math.min(progress, 1.0f);
                currentAlpha = (int) (startAlpha + ((endAlpha - startAlpha) * clampedProgress));
                break;
            default: // idle
                finished = true;
                break;
        }

        int alpha = currentAlpha;
        boolean crossFade = this.crossFade;
        Drawable fadeDrawable = getDrawable(currentIndex);
        Drawable clearDrawable = getDrawable(nextIndex());

        if (finished) {
            // Only a finished running transition advances currentIndex; further draws leave it on
            // the last layer.
            if (state == 1) {
                currentIndex = nextIndex();
            }
            // Once finished, the lower layer shows unless crossfading past alpha 0, and the upper
            // one only at full alpha.
            if (!crossFade || alpha == 0) {
                drawLayer(canvas, fadeDrawable);
            }
            if (alpha == 255) {
                drawLayer(canvas, clearDrawable);
            }
            return;
        }

        if (crossFade) {
            // E.g. alpha 63 draws the lower layer at 192.
            fadeDrawable.setAlpha((0xFF - alpha));
        }
        drawLayer(canvas, fadeDrawable);
        if (crossFade) {
            // Full alpha is restored after each layer is drawn so later draws start from the same
            // values.
            fadeDrawable.setAlpha(0xFF);
        }
        if (alpha > 0) {
            clearDrawable.setAlpha(alpha);
            drawLayer(canvas, clearDrawable);
            clearDrawable.setAlpha(0xFF);
        }

        if (!finished) {
            invalidateSelf();
        }
    }
}
