/*
 * Animates an error state over a base image: for the first fifth of progress two mirrored marks
 * step through three shapes, the last one tilted, and after that an error mark fades in while
 * sliding down. The constructor turns the fractional spec tables into pixel rectangles once.
 * updateFrame maps progress to a frame index, an alpha and an error-mark rectangle, and draw only
 * reads those fields. A linear 0 to 1 ValueAnimator supplies the progress in a single pass.
 */
package com.soldelio.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.soldelio.ime.R;

public class TipiStateError extends TipiStateBase
{
    /*
        TIPI STATE ERROR
     */
    private static float[][] primaryMarkSpecs;
    /**
     * Same layout, but center x counts from the right edge and the tilted frame turns +20 degrees
     * instead of -20.
     */
    private static float[][] secondaryMarkSpecs;

    private static final float[] stepWeights;
    /**
     * Each weight is 0.2 / 3, so the frame ends fall near 0.067, 0.133 and 0.2; the array is fixed
     * at three slots, matching the three weights.
     */
    private static final double[] cumulativeThresholds;

    static {
        primaryMarkSpecs = new float[][] {new float[]{0.25f / 4.0f, 5.0f / 30.0f, 25.0f / 72.0f, 37.5f / 72.0f, 0.0f},
                                          new float[]{0.25f / 4.0f, 7.0f / 72.0f, 25.0f / 72.0f, 37.5f / 72.0f, 0.0f},
                                          new float[]{7.0f / 36.0f, 0.25f / 4.0f, 25.0f / 72.0f, 37.75f / 72.0f, -20.0f}};
        secondaryMarkSpecs = new float[][] {new float[]{0.25f / 4.0f, 5.0f / 30.0f, 25.0f / 72.0f, 37.5f / 72.0f, 0.0f},
                                            new float[]{0.25f / 4.0f, 7.0f / 72.0f, 25.0f / 72.0f, 37.5f / 72.0f, 0.0f},
                                            new float[]{7.0f / 36.0f, 0.25f / 4.0f, 25.0f / 72.0f, 37.75f / 72.0f, 20.0f}};
        stepWeights = new float[] {0.2f / primaryMarkSpecs.length, 0.2f / primaryMarkSpecs.length, 0.2f / primaryMarkSpecs.length};
        cumulativeThresholds = new double[3];
        cumulativeThresholds[0] = stepWeights[0];

        for (int index = 1; index < stepWeights.length; ++index)
        {
            cumulativeThresholds[index] = cumulativeThresholds[index - 1] + stepWeights[index];
        }
    }

    private final Rect[] primaryMarkBounds;
    private final Rect[] secondaryMarkBounds;
    private final float[] primaryMarkRotations;
    private final float[] secondaryMarkRotations;
    private final Rect errorMarkBounds;
    private float markAlpha;

    private Drawable errorMarkDrawable;
    private ValueAnimator animator ;

    private int currentFrame = -1;

    public TipiStateError(Context      context,
                          TipiStateView stateView,
                          Drawable      primaryDrawable,
                          Rect          bounds,
                          Drawable      secondaryDrawable)
    {
        super(stateView, primaryDrawable, bounds, secondaryDrawable);
        errorMarkDrawable = context.getResources().getDrawable(R.drawable.tipi_error_mark);
        primaryMarkBounds = new Rect[primaryMarkSpecs.length];
        // Both arrays take the primary table's length, so the two tables must keep the same row
        // count.
        secondaryMarkBounds = new Rect[primaryMarkSpecs.length];
        primaryMarkRotations = new float[primaryMarkSpecs.length];
        secondaryMarkRotations = new float[primaryMarkSpecs.length];
        errorMarkBounds = new Rect();

        for (int index = 0; index < primaryMarkBounds.length; ++index)
        {
            // For 72 x 72 bounds frame 2 gives width 14, height 5 and center (25, 38), so left 18,
            // top 36, right 32, bottom 41.
            int markWidth  = Math.round(this.bounds.width()  * primaryMarkSpecs[index][0]);
            int markHeight = Math.round(this.bounds.height() * primaryMarkSpecs[index][1]);
            int markX      = Math.round(this.bounds.width()  * primaryMarkSpecs[index][2]);
            int markY      = Math.round(this.bounds.height() * primaryMarkSpecs[index][3]);

            Rect markBounds = new Rect();
            markBounds.left   = markX - markWidth / 2;
            markBounds.top    = markY - markHeight / 2;
            markBounds.right  = markBounds.left + markWidth;
            markBounds.bottom = markBounds.top + markHeight;

            primaryMarkBounds[index] = markBounds;
            primaryMarkRotations[index] = primaryMarkSpecs[index][4];
        }

        for (int index = 0; index < secondaryMarkBounds.length; ++index)
        {
            int markWidth  = Math.round(this.bounds.width()  * secondaryMarkSpecs[index][0]);
            int markHeight = Math.round(this.bounds.height() * secondaryMarkSpecs[index][1]);
            // Mirrors the center: a spec of 25/72 puts it at 47 of 72 pixels rather than 25.
            int markX      = Math.round(this.bounds.width()  * (1.0f - secondaryMarkSpecs[index][2]));
            int markY      = Math.round(this.bounds.height() * secondaryMarkSpecs[index][3]);

            Rect markBounds = new Rect();
            markBounds.left   = markX - markWidth / 2;
            markBounds.top    = markY - markHeight / 2;
            markBounds.right  = markBounds.left + markWidth;
            markBounds.bottom = markBounds.top + markHeight;

            secondaryMarkBounds[index] = markBounds;
            secondaryMarkRotations[index] = secondaryMarkSpecs[index][4];
        }

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animatorListener);
    }

    @Override
    protected final boolean updateFrame(float totalProgress)
    {
        /*
             Update current error mark
         */
        int currentMarkFrame = 0;

        // The first frame whose closed range holds the value wins, so a shared end such as 0.067
        // goes to the earlier frame; if none matches, frame 0 stays.
        if (totalProgress <= 0.2f)
        {
            for (int markFrame = 0; markFrame < cumulativeThresholds.length; ++markFrame)
            {
                double cumulativeStart = markFrame == 0 ? 0.0 : cumulativeThresholds[markFrame - 1];
                double cumulativeEnd = cumulativeThresholds[markFrame];

                if (totalProgress >= cumulativeStart && totalProgress <= cumulativeEnd)
                {
                    currentMarkFrame = markFrame;
                    break;
                }
            }
        }

        if (totalProgress > 0.2f)
        {
            // errorMarkProgress lies in (0, 0.8], so dividing by 0.8 gives alpha in (0, 1];
            // progress 0.6 gives alpha 0.5.
            float errorMarkProgress = totalProgress - 0.2f;

            // error mark appear
            markAlpha = 0.0f + (errorMarkProgress / 0.8f);
            errorMarkBounds.right = bounds.right - (int)(bounds.width() * (12.5f / 72.0f));
            errorMarkBounds.left  = errorMarkBounds.right - errorMarkDrawable.getIntrinsicWidth();
            // The top moves from 0.125 to about 0.194 of the height; at height 72 and alpha 0.5 it
            // is (int) 11.5 = 11.
            errorMarkBounds.top   = (int) (bounds.height() * (0.125f + 5.0f/72.0f * errorMarkProgress / 0.8f));
            errorMarkBounds.bottom = errorMarkBounds.top + errorMarkDrawable.getIntrinsicHeight();
            currentMarkFrame = cumulativeThresholds.length - 1;
        }
        else
        {
            markAlpha = 0.0f;
            // An empty rectangle is how draw knows to skip the error mark.
            errorMarkBounds.setEmpty();
        }

        currentFrame  = currentMarkFrame;
        return true;
    }

    @Override
    protected final void reset()
    {
        animator.addUpdateListener(animatorListener);
        // One 840 ms pass, with the listener that start removed attached again first.
        animator.setDuration(Math.round(840.0f));
        animator.start();
    }

    @Override
    protected final void start()
    {
        // The listener goes before end, because end jumps the animator to its final value and
        // would otherwise report it through animatorListener.
        animator.removeUpdateListener(animatorListener);
        animator.setDuration(0);
        animator.end();
    }

    @Override
    public final void draw(Canvas canvas)
    {
        primaryDrawable.setBounds(bounds);
        primaryDrawable.draw(canvas);

        // currentFrame stays -1 until the first updateFrame, so only the base image shows before
        // then.
        if (currentFrame != -1)
        {
            // save and restoreToCount limit each rotation to its own mark, so the second mark is
            // not drawn in the first one's rotated coordinates.
            int saveCount = canvas.save();
            canvas.rotate(primaryMarkRotations[currentFrame], primaryMarkBounds[currentFrame].centerX(), primaryMarkBounds[currentFrame].centerY());
            secondaryDrawable.setBounds(primaryMarkBounds[currentFrame]);
            secondaryDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);

            saveCount = canvas.save();
            canvas.rotate(secondaryMarkRotations[currentFrame], secondaryMarkBounds[currentFrame].centerX(), secondaryMarkBounds[currentFrame].centerY());
            secondaryDrawable.setBounds(secondaryMarkBounds[currentFrame]);
            secondaryDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }

        if (!errorMarkBounds.isEmpty())
        {
            errorMarkDrawable.setBounds(errorMarkBounds);
            errorMarkDrawable.setAlpha(Math.round(255 * markAlpha));
            errorMarkDrawable.draw(canvas);
        }
    }

    @Override
    public final int getState()
    {
        return 2;
    }
}
