/*
 * Plays a looping animation over a base image: two fixed eye images, then three hexagon layers
 * whose position and alpha come from frame tables of 48 rows each. The constructor checks that the
 * tables agree in length, loads the drawables, places the eyes once and builds an endlessly
 * restarting linear 0 to 1 ValueAnimator of 6 s. updateFrame turns progress into one row index
 * shared by all three tables, and draw paints each layer from that row through drawLayer. start
 * detaches animatorListener and zeroes repeat count and duration before ending the animator, so
 * reset must set both again.
 */
package com.soldelio.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.soldelio.ime.R;

public class TipiStateLoading extends TipiStateBase
{
    /*
        TIPI STATE LOADING
     */
    private static float durationSeconds = 6.0f;

    /**
     * Eye top as a fraction of bounds height: 34 px of a 72 px view.
     */
    private static float eyeTopRatio    = 17.0f / 36.0f;
    /**
     * Gap between each eye and its side edge as a fraction of bounds width: 18 px of 72.
     */
    private static float eyeInsetRatio  = 18.0f / 72.0f;

    /**
     * Each row is {left, top, alpha}, left and top as fractions of bounds size, for one 125 ms
     * step. Rows 0 to 14 sit at x 41.5/72 and climb from 6/72 to 0 while alpha rises to 1 on row
     * 11 and falls away; rows 15 to 29 have alpha 0, so drawLayer skips them and the layer is
     * hidden.
     */
    private static final float[][] largeHexagonFrames  = new float[][]{new float[] {41.5f / 72.0f,  6.0f / 72.0f,  0.0f},
                                                                       new float[] {41.5f / 72.0f,  6.0f / 72.0f,  0.20f},
                                                                       new float[] {41.5f / 72.0f,  5.5f / 72.0f,  0.30f},
                                                                       new float[] {41.5f / 72.0f,  5.0f / 72.0f,  0.40f},
                                                                       new float[] {41.5f / 72.0f,  4.5f / 72.0f,  0.50f},
                                                                       new float[] {41.5f / 72.0f,  4.0f / 72.0f,  0.60f},
                                                                       new float[] {41.5f / 72.0f,  3.5f / 72.0f,  0.70f},
                                                                       new float[] {41.5f / 72.0f,  3.5f / 72.0f,  0.75f},
                                                                       new float[] {41.5f / 72.0f,  3.0f / 72.0f,  0.80f},
                                                                       new float[] {41.5f / 72.0f,  2.5f / 72.0f,  0.80f},
                                                                       new float[] {41.5f / 72.0f,  2.0f / 72.0f,  0.90f},
                                                                       new float[] {41.5f / 72.0f,  1.5f / 72.0f,  1.00f},
                                                                       new float[] {41.5f / 72.0f,  1.0f / 72.0f,  0.70f},
                                                                       new float[] {41.5f / 72.0f,  0.5f / 72.0f,  0.40f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.20f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {41.5f / 72.0f,  0.0f / 72.0f,  0.00f},
                                                                       new float[] {6.00f / 72.0f, 28.0f / 72.0f,  0.2f},
                                                                       new float[] {6.00f / 72.0f, 27.0f / 72.0f,  0.3f},
                                                                       new float[] {6.00f / 72.0f, 26.0f / 72.0f,  0.4f},
                                                                       new float[] {6.00f / 72.0f, 25.0f / 72.0f,  0.5f},
                                                                       new float[] {6.00f / 72.0f, 24.0f / 72.0f,  0.6f},
                                                                       new float[] {6.00f / 72.0f, 23.0f / 72.0f,  0.7f},
                                                                       new float[] {6.00f / 72.0f, 22.0f / 72.0f,  0.8f},
                                                                       new float[] {6.00f / 72.0f, 21.0f / 72.0f,  0.9f},
                                                                       new float[] {6.00f / 72.0f, 20.0f / 72.0f,  1.0f},
                                                                       new float[] {6.00f / 72.0f, 19.0f / 72.0f,  0.9f},
                                                                       new float[] {6.00f / 72.0f, 18.0f / 72.0f,  0.8f},
                                                                       new float[] {6.00f / 72.0f, 17.0f / 72.0f,  0.6f},
                                                                       new float[] {6.00f / 72.0f, 16.0f / 72.0f,  0.3f},
                                                                       new float[] {6.00f / 72.0f, 15.0f / 72.0f,  0.0f},
                                                                       new float[] {6.00f / 72.0f, 15.0f / 72.0f,  0.0f},
                                                                       new float[] {6.00f / 72.0f, 15.0f / 72.0f,  0.0f},
                                                                       new float[] {6.00f / 72.0f, 15.0f / 72.0f,  0.0f},
                                                                       new float[] {6.00f / 72.0f, 15.0f / 72.0f,  0.0f},
                                                                       };

    /**
     * Same row layout. Rows 0 to 6 are hidden; from row 7 the layer fades in at x 10/72, reaches
     * full alpha on rows 12 and 13 while climbing from 27.5/72 to 15/72, and is hidden from row 19
     * through row 30.
     */
    private static final float[][] middleHexagonFrames = new float[][]{ new float[] {10.0f / 72.0f, 27.5f / 72.0f,  0.0f},
                                                                        new float[] {10.0f / 72.0f, 27.5f / 72.0f,  0.0f},
                                                                        new float[] {10.0f / 72.0f, 27.5f / 72.0f,  0.0f},
                                                                        new float[] {10.0f / 72.0f, 27.5f / 72.0f,  0.0f},
                                                                        new float[] {10.0f / 72.0f, 27.5f / 72.0f,  0.0f},
                                                                        new float[] {10.0f / 72.0f, 27.5f / 72.0f,  0.0f},
                                                                        new float[] {10.0f / 72.0f, 27.5f / 72.0f,  0.0f},
                                                                        new float[] {10.0f / 72.0f, 27.5f / 72.0f,  0.20f},
                                                                        new float[] {10.0f / 72.0f, 26.5f / 72.0f,  0.40f},
                                                                        new float[] {10.0f / 72.0f, 25.0f / 72.0f,  0.60f},
                                                                        new float[] {10.0f / 72.0f, 24.0f / 72.0f,  0.80f},
                                                                        new float[] {10.0f / 72.0f, 23.0f / 72.0f,  0.90f},
                                                                        new float[] {10.0f / 72.0f, 22.0f / 72.0f,  1.00f},
                                                                        new float[] {10.0f / 72.0f, 21.0f / 72.0f,  1.00f},
                                                                        new float[] {10.0f / 72.0f, 20.0f / 72.0f,  0.90f},
                                                                        new float[] {10.0f / 72.0f, 19.0f / 72.0f,  0.70f},
                                                                        new float[] {10.0f / 72.0f, 18.0f / 72.0f,  0.50f},
                                                                        new float[] {10.0f / 72.0f, 17.0f / 72.0f,  0.30f},
                                                                        new float[] {10.0f / 72.0f, 16.0f / 72.0f,  0.10f},
                                                                        new float[] {10.0f / 72.0f, 15.0f / 72.0f,  0.00f},
                                                                        new float[] {10.0f / 72.0f, 15.0f / 72.0f,  0.00f},
                                                                        new float[] {10.0f / 72.0f, 15.0f / 72.0f,  0.00f},
                                                                        new float[] {10.0f / 72.0f, 15.0f / 72.0f,  0.00f},
                                                                        new float[] {10.0f / 72.0f, 15.0f / 72.0f,  0.00f},
                                                                        new float[] {10.0f / 72.0f, 15.0f / 72.0f,  0.00f},
                                                                        new float[] {10.0f / 72.0f, 15.0f / 72.0f,  0.00f},
                                                                        new float[] {10.0f / 72.0f, 15.0f / 72.0f,  0.00f},
                                                                        new float[] {10.0f / 72.0f, 15.0f / 72.0f,  0.00f},
                                                                        new float[] {10.0f / 72.0f, 15.0f / 72.0f,  0.00f},
                                                                        new float[] {10.0f / 72.0f, 15.0f / 72.0f,  0.00f},
                                                                        new float[] {10.0f / 72.0f, 15.0f / 72.0f,  0.00f}, // start to morph

                                                                        new float[] {59.5f / 72.0f, 23.0f / 72.0f,  0.00f},
                                                                        new float[] {59.5f / 72.0f, 22.0f / 72.0f,  0.20f},
                                                                        new float[] {59.5f / 72.0f, 21.0f / 72.0f,  0.40f},
                                                                        new float[] {59.5f / 72.0f, 20.0f / 72.0f,  0.60f},
                                                                        new float[] {59.5f / 72.0f, 19.0f / 72.0f,  0.80f},
                                                                        new float[] {59.5f / 72.0f, 18.0f / 72.0f,  0.90f},
                                                                        new float[] {59.5f / 72.0f, 17.0f / 72.0f,  1.00f},
                                                                        new float[] {59.5f / 72.0f, 16.0f / 72.0f,  1.00f},
                                                                        new float[] {59.5f / 72.0f, 15.0f / 72.0f,  0.90f},
                                                                        new float[] {59.5f / 72.0f, 14.0f / 72.0f,  0.60f},
                                                                        new float[] {59.5f / 72.0f, 13.0f / 72.0f,  0.40f},
                                                                        new float[] {59.5f / 72.0f, 12.0f / 72.0f,  0.20f},
                                                                        new float[] {59.5f / 72.0f, 11.0f / 72.0f,  0.00f},
                                                                        new float[] {59.5f / 72.0f, 11.0f / 72.0f,  0.00f},
                                                                        new float[] {59.5f / 72.0f, 11.0f / 72.0f,  0.00f},
                                                                        new float[] {59.5f / 72.0f, 11.0f / 72.0f,  0.00f},
                                                                        new float[] {59.5f / 72.0f, 11.0f / 72.0f,  0.00f},
    };

    /**
     * Same row layout. The layer stays hidden for rows 0 to 13, fades in at x 58.5/72 from row 14,
     * is fully opaque on row 22 and hidden again from row 28 through row 37, climbing from 25.5/72
     * to 12/72 on the way.
     */
    private static final float[][] smallHexagonFrames  = new float[][]{new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.0f},
                                                                       new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.0f},
                                                                       new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.0f},
                                                                       new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.0f},
                                                                       new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.0f},
                                                                       new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.0f},
                                                                       new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.0f},
                                                                       new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.0f},
                                                                       new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.0f},
                                                                       new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.0f},
                                                                       new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.0f},
                                                                       new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.0f},
                                                                       new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.0f},
                                                                       new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.0f},
                                                                       new float[] {58.5f / 72.0f, 25.5f / 72.0f,  0.20f},
                                                                       new float[] {58.5f / 72.0f, 25.0f / 72.0f,  0.30f},
                                                                       new float[] {58.5f / 72.0f, 24.0f / 72.0f,  0.40f},
                                                                       new float[] {58.5f / 72.0f, 23.0f / 72.0f,  0.50f},
                                                                       new float[] {58.5f / 72.0f, 22.0f / 72.0f,  0.60f},
                                                                       new float[] {58.5f / 72.0f, 21.0f / 72.0f,  0.70f},
                                                                       new float[] {58.5f / 72.0f, 20.0f / 72.0f,  0.80f},
                                                                       new float[] {58.5f / 72.0f, 19.0f / 72.0f,  0.90f},
                                                                       new float[] {58.5f / 72.0f, 18.0f / 72.0f,  1.00f},
                                                                       new float[] {58.5f / 72.0f, 17.0f / 72.0f,  0.80f},
                                                                       new float[] {58.5f / 72.0f, 16.0f / 72.0f,  0.60f},
                                                                       new float[] {58.5f / 72.0f, 15.0f / 72.0f,  0.40f},
                                                                       new float[] {58.5f / 72.0f, 14.0f / 72.0f,  0.20f},
                                                                       new float[] {58.5f / 72.0f, 13.0f / 72.0f,  0.10f},
                                                                       new float[] {58.5f / 72.0f, 12.0f / 72.0f,  0.00f},
                                                                       new float[] {58.5f / 72.0f, 12.0f / 72.0f,  0.00f},
                                                                       new float[] {58.5f / 72.0f, 12.0f / 72.0f,  0.00f},
                                                                       new float[] {58.5f / 72.0f, 12.0f / 72.0f,  0.00f},
                                                                       new float[] {58.5f / 72.0f, 12.0f / 72.0f,  0.00f},
                                                                       new float[] {58.5f / 72.0f, 12.0f / 72.0f,  0.00f},
                                                                       new float[] {58.5f / 72.0f, 12.0f / 72.0f,  0.00f},
                                                                       new float[] {58.5f / 72.0f, 12.0f / 72.0f,  0.00f},
                                                                       new float[] {58.5f / 72.0f, 12.0f / 72.0f,  0.00f},
                                                                       new float[] {58.5f / 72.0f, 12.0f / 72.0f,  0.00f},  // start to morph

                                                                       new float[] {18.0f / 72.0f, 11.5f / 72.0f,  0.20f},
                                                                       new float[] {18.0f / 72.0f, 10.5f / 72.0f,  0.40f},
                                                                       new float[] {18.0f / 72.0f, 10.0f / 72.0f,  0.60f},
                                                                       new float[] {18.0f / 72.0f,  9.0f / 72.0f,  0.80f},
                                                                       new float[] {18.0f / 72.0f,  8.0f / 72.0f,  0.90f},
                                                                       new float[] {18.0f / 72.0f,  7.0f / 72.0f,  1.00f},
                                                                       new float[] {18.0f / 72.0f,  6.0f / 72.0f,  0.80f},
                                                                       new float[] {18.0f / 72.0f,  5.0f / 72.0f,  0.60f},
                                                                       new float[] {18.0f / 72.0f,  4.0f / 72.0f,  0.40f},
                                                                       new float[] {18.0f / 72.0f,  3.0f / 72.0f,  0.20f},
    };

    /**
     * Created in the constructor and reused by reset and start, which reconfigure it rather than
     * build a new one.
     */
    private ValueAnimator animator ;

    /**
     * Row index read from all three tables, so every layer shows the same step; stays 0 until
     * updateFrame moves it.
     */
    private int frameIndex = 0;

    /**
     * Eye rectangles are fixed in the constructor and not changed afterwards.
     */
    private final Rect leftEyeBounds = new Rect();
    private final Rect rightEyeBounds = new Rect();
    /**
     * Scratch rectangles, one per hexagon layer, that drawLayer overwrites on each draw so drawing
     * allocates nothing.
     */
    private final Rect largeHexagonBounds = new Rect();
    private final Rect smallHexagonBounds = new Rect();
    private final Rect middleHexagonBounds = new Rect();


    /**
     * One drawable per hexagon layer, each paired in draw with one frame table and one scratch
     * rectangle.
     */
    private Drawable largeHexagon;
    private Drawable middleHexagon;
    private Drawable smallHexagon;
    private Drawable leftEye, rightEye;

    public TipiStateLoading(Context       context,
                            TipiStateView stateView,
                            Drawable      primaryDrawable,
                            Rect          bounds,
                            Drawable      secondaryDrawable)
    {
        super(stateView, primaryDrawable, bounds, secondaryDrawable);

        // updateFrame bounds the row index by the large table alone and draw reads all three at
        // that index, so a shorter table would be read past its end; unequal lengths stop
        // construction instead.
        if (largeHexagonFrames.length != smallHexagonFrames.length
            || middleHexagonFrames.length != largeHexagonFrames.length)
        {
            throw new RuntimeException("Large middle small size must equal");
        }

        // Loaded once per instance; drawLayer sets their bounds and alpha on each draw.
        largeHexagon = context.getResources().getDrawable(R.drawable.tipi_loading_large_hexagon);
        middleHexagon = context.getResources().getDrawable(R.drawable.tipi_loading_middle_hexagon);
        smallHexagon = context.getResources().getDrawable(R.drawable.tipi_loading_small_hexagon);
        leftEye  = context.getResources().getDrawable(R.drawable.tipi_loading_eye_left);
        rightEye = context.getResources().getDrawable(R.drawable.tipi_loading_eye_right);

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // INFINITE with RESTART jumps back from 1 to 0 at each loop end, so the row index wraps
        // from 47 to 0 rather than running backwards.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // 6 s as milliseconds, 6000; reset recomputes the same value.
        animator.setDuration(Math.round(durationSeconds * 1000.0f));
        animator.setInterpolator(new LinearInterpolator());
        // Update callbacks arrive through the inherited animatorListener, which start removes and
        // reset adds back.
        animator.addUpdateListener(animatorListener);

        // At 72 x 72 bounds the left eye's left edge is at 18 and its top at 34, with the eye at
        // its intrinsic size.
        leftEyeBounds.left = Math.round(this.bounds.width() * eyeInsetRatio);
        leftEyeBounds.top = Math.round(this.bounds.height() * eyeTopRatio);
        leftEyeBounds.right = leftEyeBounds.left + leftEye.getIntrinsicWidth();
        leftEyeBounds.bottom = leftEyeBounds.top + leftEye.getIntrinsicHeight();

        // The right eye is placed from bounds.right inward, mirroring the left eye's inset, and
        // takes its own intrinsic size.
        rightEyeBounds.right = this.bounds.right - Math.round(this.bounds.width() * eyeInsetRatio);
        rightEyeBounds.left = rightEyeBounds.right - rightEye.getIntrinsicWidth();
        rightEyeBounds.top = Math.round(this.bounds.height() * eyeTopRatio);
        rightEyeBounds.bottom = rightEyeBounds.top + rightEye.getIntrinsicHeight();
    }

    @Override
    protected final boolean updateFrame(float totalProgress)
    {
        // Scales progress to a row: 0.51 gives (int) 24.48 = 24; progress 1.0 would give 48, which
        // Math.min clamps to the last row, 47.
        int index = Math.min((int)((float)largeHexagonFrames.length * totalProgress), largeHexagonFrames.length - 1);
        // Returns true only when the row changes, so the caller sees at most one change per 125 ms
        // step rather than one on every animator tick.
        if (frameIndex != index)
        {
            // Stores the row before reporting, so draw reads the new row on its next call.
            frameIndex = index;
            return true;
        }

        // Same row as before: nothing new to paint, which is the common case when the animator
        // ticks several times inside one 125 ms step.
        return false;
    }

    @Override
    protected final void reset()
    {
        animator.addUpdateListener(animatorListener);
        // start sets repeat count and duration to 0, so both have to be restored here before
        // starting, or the animator would finish at once instead of looping.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(Math.round(durationSeconds * 1000.0f));
        // A started ValueAnimator begins from progress 0, so each run begins at row 0, where all
        // three hexagons are hidden.
        animator.start();
    }

    @Override
    protected final void start()
    {
        // Listener removal comes first so that end, which jumps to the final value, does not push
        // that value through animatorListener; repeat count 0 and duration 0 make the animator
        // finish at once.
        animator.removeUpdateListener(animatorListener);
        animator.setRepeatCount(0);
        animator.setDuration(0);
        animator.end();
    }

    @Override
    public final void draw(Canvas canvas)
    {
        // Painting order is the stacking order: base image, eyes, then large, middle and small
        // hexagons, each over the ones before.
        primaryDrawable.setBounds(bounds);
        primaryDrawable.draw(canvas);

        leftEye.setBounds(leftEyeBounds);
        // Eyes are drawn on every frame at their fixed rectangles; only the hexagons change
        // between rows.
        leftEye.draw(canvas);

        rightEye.setBounds(rightEyeBounds);
        rightEye.draw(canvas);

        // Keeps the table lookups within range; updateFrame already clamps the index to 0 through
        // 47.
        if (frameIndex >= 0 && frameIndex < largeHexagonFrames.length)
        {
            drawLayer(canvas, largeHexagonFrames[frameIndex], largeHexagon, largeHexagonBounds);
            drawLayer(canvas, middleHexagonFrames[frameIndex], middleHexagon, middleHexagonBounds);
            drawLayer(canvas, smallHexagonFrames[frameIndex], smallHexagon, smallHexagonBounds);
        }
    }

    /**
     * Places one hexagon layer from a table row and paints it, using tmpBounds as the output
     * rectangle.
     */
    private void drawLayer(Canvas canvas, float[] frame, Drawable drawable, Rect tmpBounds)
    {
        // Only the position follows bounds; size is the drawable's intrinsic size, so the hexagons
        // do not scale with the view. At 72 px width, a left fraction of 18/72 lands at 18.
        tmpBounds.left = Math.round(bounds.width() * frame[0]);
        tmpBounds.top  = Math.round(bounds.height() * frame[1]);
        tmpBounds.right = tmpBounds.left + drawable.getIntrinsicWidth();
        // Right and bottom are set before the alpha check, so tmpBounds always holds this row's
        // rectangle even when nothing is drawn.
        tmpBounds.bottom = tmpBounds.top + drawable.getIntrinsicHeight();

        // Rows with alpha 0 are skipped, as is a drawable whose intrinsic width or height is not
        // positive, since Drawable reports -1 when it has no intrinsic size and the rectangle is
        // then empty.
        if (frame[2] <= 0.0f || tmpBounds.isEmpty())
        {
            return;
        }

        // setAlpha changes the drawable itself, so it is set again on every call rather than once.
        drawable.setBounds(tmpBounds);
        // Alpha 0 to 1 maps to 0 to 255: 0.5 gives round(127.5) = 128.
        drawable.setAlpha(Math.round(frame[2] * 255));
        drawable.draw(canvas);
    }

    @Override
    public final int getState()
    {
        // State code for this class; the error state returns 2 and the normal state 0.
        return 1;
    }
}
