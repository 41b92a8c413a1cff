/*
 * Turns an animation fraction from 0 to 1 into an ARGB color. create builds a ConcatAnimator over
 * a single RGBAnimator segment between the first two given colors. ConcatAnimator splits the
 * fraction range into equal steps and rescales the fraction for the segment it picks. RGBAnimator
 * interpolates each channel linearly. The HSV variants instead interpolate in HSV space, and their
 * subclasses supply only the hue rule.
 */
package com.soldelio.keyboard.views.keyboard.utils;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Size;

public abstract class CCFAnimator
{
    public abstract int getColor(@FloatRange(from = 0, to = 1) float fraction);

    /**
     * Needs at least two colors; any colors after the second are ignored, so the result has a
     * single segment with a step of 1.
     */
    public static CCFAnimator create(@Size(min = 2) int[] colors)
    {
        // only the first two colors are animated
        CCFAnimator[] animators = new CCFAnimator[1];
        for (int i = 0; i < animators.length; ++i) {
            int left = colors[i];
            int right = colors[i + 1];
            animators[i] = new RGBAnimator(left, right);
        }

        return new ConcatAnimator(animators);
    }

    /**
     * Drops the alpha byte: 0xFF336699 gives 0x33, 0x66 and 0x99.
     */
    protected static int[] splitRgb(@ColorInt int color)
    {
        int[] rgb = new int[3];
        rgb[0] = (color >> 16) & 0xFF;
        rgb[1] = (color >>  8) & 0xFF;
        rgb[2] = (color      ) & 0xFF;
        return rgb;
    }

    protected static class RGBAnimator extends CCFAnimator
    {
        /**
         * Stays null, so getColor always takes the fully opaque branch.
         */
        private final CCFAnimator.AlphaEvaluator alphaEvaluator = null;
        private final int[] startRgb;
        private final int[] endRgb;
        /**
         * Scratch array that every getColor call rewrites instead of allocating a new one.
         */
        private final int[] currentRgb;

        protected RGBAnimator(@ColorInt int left, @ColorInt int right)
        {
            startRgb = splitRgb(left);
            endRgb = splitRgb(right);
            currentRgb = new int[3];
        }

        @Override
        public final int getColor(float fraction)
        {
            // The added 0.5 rounds the delta: from 0 to 255 at fraction 0.5 gives (int)(0 + 128.0)
            // = 128.
            currentRgb[0] = (int) (startRgb[0] + ((endRgb[0] - startRgb[0]) * fraction + 0.5f));
            currentRgb[1] = (int) (startRgb[1] + ((endRgb[1] - startRgb[1]) * fraction + 0.5f));
            currentRgb[2] = (int) (startRgb[2] + ((endRgb[2] - startRgb[2]) * fraction + 0.5f));

            if (alphaEvaluator != null) {
                // has alpha
                int alpha = alphaEvaluator.evaluate(fraction);

                return (alpha << 24) | (currentRgb[0] << 16)
                        | (currentRgb[1] << 8) | currentRgb[2];
            } else {
                // no alpha, full opaque:
                return (255 << 24) | (currentRgb[0] << 16)
                        | (currentRgb[1] << 8) | currentRgb[2];
            }
        }
    }


    protected static abstract class AbsHSVAnimator extends CCFAnimator
    {
        private float[] startHsv;
        private float[] endHsv;
        private float[] currentHsv;
        private CCFAnimator.AlphaEvaluator alphaEvaluator;
        @Override
        public final int getColor(float fraction)
        {
            // Saturation and value move linearly, while the hue comes from the subclass so it can
            // wrap around the color circle.
            currentHsv[0] = computeHue(fraction);
            currentHsv[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * fraction;
            currentHsv[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * fraction;
            if (alphaEvaluator != null) {
                // with alpha, pack HSV and alpha to RGB
                return Color.HSVToColor(alphaEvaluator.evaluate(fraction), currentHsv);
            } else {
                // no alpha, full opaque:
                return Color.HSVToColor(currentHsv);
            }
        }

        protected abstract float computeHue(float fraction);
    }

    protected static class ConcatAnimator extends CCFAnimator
    {
        private final CCFAnimator[] animators;
        private final int count;
        private final float step;

        protected ConcatAnimator(@NonNull CCFAnimator[] animators)
        {
            this.animators = animators;
            count = this.animators.length;
            // Each segment owns an equal share of the fraction range; with one animator the step
            // is 1.
            this.step = 1f / count;
        }

        @Override
        public final int getColor(float fraction)
        {
            // With two segments and fraction 0.75, the step is 0.5, the index is 1 and the local
            // fraction is 0.25 / 0.5 = 0.5. At fraction 1 the index equals count, so it is clamped
            // to the last segment at its end.
            int index = (int) (fraction / step);
            if (index >= count) {
                index = count - 1;
                fraction = 1f;
            } else {
                fraction = fraction % step / step;
            }

            return animators[index].getColor(fraction);
        }
    }

    protected static class HSVAnimator extends AbsHSVAnimator
    {
        private float startHue;
        private float hueRange;

        @Override
        protected final float computeHue(float fraction)
        {
            // Moves the hue linearly with no wrap past 360.
            return startHue + hueRange * fraction;
        }

    }

    protected static class HSVBackwardsAnimator extends AbsHSVAnimator
    {
        private float startHue;
        private float hueRange;
        private boolean forward;

        @Override
        protected final float computeHue(float fraction)
        {
            float currentHue;
            // Wraps the hue: forward from 300 with a delta of 100 gives 400 - 360 = 40, and
            // backward from 20 with a delta of 50 gives 360 - 30 = 330.
            float deltaHue = hueRange * fraction;
            if (forward) {
                currentHue = startHue + deltaHue;
                return Float.compare(currentHue, 360) > 0 ?
                        currentHue - 360 : currentHue;
            } else {
                currentHue = startHue - deltaHue;
                return Float.compare(currentHue, 0) < 0 ?
                        360 - Math.abs(currentHue) : currentHue;
            }
        }
    }

    protected static class AlphaEvaluatorImpl implements AlphaEvaluator
    {
        private int start;
        private int end;

        @Override
        public final int evaluate(float fraction)
        {
            // Rounds the alpha the same way RGBAnimator rounds its channels.
            return (int) (start + (end - start) * fraction + 0.5f);
        }
    }

    protected interface AlphaEvaluator
    {
        int evaluate(float fraction);
    }

    /**
     * Receives each color computed for an animation frame.
     */
    public interface OnNewColorListener
    {
        void onNewColor(@ColorInt int color);
    }
}
