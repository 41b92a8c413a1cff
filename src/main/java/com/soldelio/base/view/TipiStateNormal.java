/*
 * Loops an animation over 8.2 s: a background image plus two mirrored marks that change shape in
 * short bursts. Twenty segment weights, summed into end points, split progress, and each segment
 * picks a background state and a mark frame through stateIndices. The constructor precomputes four
 * mark rectangles per side, updateFrame finds the segment and reports when either state changes,
 * and draw paints from the stored states.
 */
package com.soldelio.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.soldelio.ime.R;

public class TipiStateNormal extends TipiStateBase
{
    /*
        TIPI STATE NORMAL
    */
    private static final float[] segmentWeights;
    /**
     * Running end of each segment; the array is fixed at 20, the same count as the weights and the
     * stateIndices rows.
     */
    private static final double[] segmentEnds;
    /**
     * Per segment {background state, mark frame}: background 0 selects the primary drawable and
     * any other value tipi_bg_45; three runs of 16 ms segments step the mark through 1, 2, 3, 2,
     * 1.
     */
    private static final int[][] stateIndices;

    /**
     * Mark frames {width, height, center x, center y} as fractions of bounds, with no rotation:
     * the mark drops in height to 0.0625 while widening, up to 0.139 for the primary mark.
     */
    private static float[][] primaryMarkFrames;
    /**
     * Center x counts from the right edge, so the secondary mark mirrors the primary; its widest
     * frame reaches 0.097.
     */
    private static float[][] secondaryMarkFrames;

    static {
        segmentWeights = new float[] {0.06097561f,0.12195122f, 0.0019512194f, 0.0019512194f, 0.0019512194f,
                                      0.0019512194f, 0.0019512194f, 0.00743605f, 0.0019512194f, 0.0019512194f,
                                      0.0019512194f, 0.0019512194f, 0.0019512194f, 0.36585367f, 0.0019512194f,
                                      0.0019512194f, 0.0019512194f, 0.0019512194f, 0.0019512194f, 0.24390244f};

        segmentEnds = new double[20];
        segmentEnds[0] = segmentWeights[0];

        for (int index = 1; index < segmentWeights.length; ++index)
        {
            segmentEnds[index] = segmentEnds[index - 1] + segmentWeights[index];
        }

        stateIndices = new int[][] {new int[]{0, 0}, new int[]{1, 1}, new int[]{1, 1}, new int[]{1, 2}, new int[]{1, 3}, new int[]{1, 2}, new int[]{1, 1}, new int[]{1, 1},
                                    new int[]{1, 1}, new int[]{1, 2}, new int[]{1, 3}, new int[]{1, 2}, new int[]{1, 1}, new int[]{1, 1}, new int[]{1, 1}, new int[]{1, 2},
                                    new int[]{1, 3}, new int[]{1, 2}, new int[]{1, 1}, new int[]{1, 1}};

        primaryMarkFrames = new float[][] {new float[] {0.0625f, 0.16666667f, 0.3472222f, 0.5208333f},
                                           new float[] {0.0625f, 0.16666667f, 0.4201389f, 0.5208333f},
                                           new float[] {0.0625f, 0.11111111f, 0.4201389f, 0.5208333f},
                                           new float[] {0.1388889f, 0.0625f, 0.4201389f, 0.5208333f}};

        secondaryMarkFrames = new float[][] {new float[] {0.0625f, 0.16666667f, 0.3472222f, 0.5208333f},
                                             new float[] {0.0625f, 0.125f, 0.30208334f, 0.5208333f},
                                             new float[] {0.0625f, 0.0625f, 0.30208334f, 0.5208333f},
                                             new float[] {0.097222224f, 0.0625f, 0.30208334f, 0.5208333f}};

    }

    private ValueAnimator animator;

    /**
     * Both -1 until the first updateFrame, which makes draw paint nothing before then.
     */
    private int backgroundState = -1;
    private int markState = -1;

    private Drawable backgroundDrawable;
    private Rect[] primaryMarkBounds;
    private Rect[] secondaryMarkBounds;

    public TipiStateNormal(Context       context,
                           TipiStateView stateView,
                           Drawable      primaryDrawable,
                           Rect          bounds,
                           Drawable      secondaryDrawable)
    {
        super(stateView, primaryDrawable, bounds, secondaryDrawable);

        backgroundDrawable = context.getResources().getDrawable(R.drawable.tipi_bg_45);

        primaryMarkBounds = new Rect[primaryMarkFrames.length];
        // Sized from the primary table, so both frame tables must keep four rows, the largest mark
        // frame in stateIndices being 3.
        secondaryMarkBounds = new Rect[primaryMarkFrames.length];

        for (int index = 0; index < primaryMarkBounds.length; ++index)
        {
            int markWidth  = Math.round(this.bounds.width()  * primaryMarkFrames[index][0]);
            int markHeight = Math.round(this.bounds.height() * primaryMarkFrames[index][1]);
            int markX      = Math.round(this.bounds.width()  * primaryMarkFrames[index][2]);
            int markY      = Math.round(this.bounds.height() * primaryMarkFrames[index][3]);

            Rect markBounds = new Rect();
            // Centers the mark: at 72 x 72, frame 0 gives width round(4.5) = 5 and height 12
            // around (25, 38), so left 23 and top 32.
            markBounds.left   = markX - markWidth / 2;
            markBounds.top    = markY - markHeight / 2;
            markBounds.right  = markBounds.left + markWidth;
            markBounds.bottom = markBounds.top + markHeight;

            primaryMarkBounds[index] = markBounds;
        }

        for (int index = 0; index < secondaryMarkBounds.length; ++index)
        {
            int markWidth  = Math.round(this.bounds.width()  * secondaryMarkFrames[index][0]);
            int markHeight = Math.round(this.bounds.height() * secondaryMarkFrames[index][1]);
            int markX      = Math.round(this.bounds.width()  * (1.0f - secondaryMarkFrames[index][2]));
            int markY      = Math.round(this.bounds.height() * secondaryMarkFrames[index][3]);

            Rect markBounds = new Rect();
            markBounds.left   = markX - markWidth / 2;
            markBounds.top    = markY - markHeight / 2;
            markBounds.right  = markBounds.left + markWidth;
            markBounds.bottom = markBounds.top + markHeight;

            secondaryMarkBounds[index] = markBounds;
        }

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(Math.round(8.2f * 1000.0f));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animatorListener);
    }

    @Override
    protected final boolean updateFrame(float totalProgress)
    {
        int currentBackgroundState = 0;
        int currentMarkState = 0;

        // The first segment whose closed range holds progress wins; past about 0.829 none does and
        // both states stay 0, as in segment 0, so that look shows for the last 1.4 s and the first
        // 0.5 s of each loop.
        for (int index = 0; index < segmentEnds.length; ++index)
        {
            double start = (index == 0) ? 0.0 : segmentEnds[index - 1];
            double end = segmentEnds[index];

            if (totalProgress >= start && totalProgress <= end)
            {
                currentBackgroundState = stateIndices[index][0];
                currentMarkState = stateIndices[index][1];
                break;
            }
        }

        // Reports a change only when a state differs, so repeated ticks inside one segment return
        // false.
        if (currentBackgroundState != backgroundState || currentMarkState != markState)
        {
            backgroundState = currentBackgroundState;
            markState = currentMarkState;
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final void reset()
    {
        animator.addUpdateListener(animatorListener);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(Math.round(8.2f * 1000.0f));
        animator.start();
    }

    @Override
    public final void start()
    {
        // Listener removal comes before end, which jumps to the final value and would otherwise
        // report it through animatorListener.
        animator.removeUpdateListener(animatorListener);
        animator.setRepeatCount(0);
        animator.setDuration(0);
        animator.end();
    }

    @Override
    public final void draw(Canvas canvas)
    {
        if (backgroundState != -1)
        {
            Drawable backgroundDrawable = (backgroundState == 0 ? primaryDrawable : TipiStateNormal.this.backgroundDrawable);
            backgroundDrawable.setBounds(bounds);
            backgroundDrawable.draw(canvas);
        }

        if (markState != -1)
        {
            secondaryDrawable.setBounds(primaryMarkBounds[markState]);
            secondaryDrawable.draw(canvas);
            secondaryDrawable.setBounds(secondaryMarkBounds[markState]);
            secondaryDrawable.draw(canvas);
        }
    }

    @Override
    public final int getState()
    {
        return 0;
    }
}
