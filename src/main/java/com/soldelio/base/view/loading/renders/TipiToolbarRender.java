/*
 * A loading animation that draws a background image scaled down to fit and centred in the bounds,
 * plus two copies of an eye image placed symmetrically left and right of the centre. Animation
 * progress is mapped through weighted time slots to one of three eye shapes. updateBounds computes
 * the background matrix, the eye offset and one rectangle per eye shape. updateProgress picks the
 * frame and reports whether it changed. draw then paints the background and the eyes for the
 * current frame, so it only shows eyes after both of the other calls.
 */
package com.soldelio.base.view.loading.renders;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.soldelio.ime.R;

public class TipiToolbarRender extends LoadingRender {
    private static final String TAG = "TipiToolbarRender";

    /**
     * Horizontal pixel distance that each eye copy is shifted from the bounds centre, one copy to
     * the left and one to the right.
     */
    private int eyeOffset;
    private final Drawable background;
    private final Drawable eye;
    private Paint paint;
    private Matrix drawMatrix;
    private final Rect[] eyeRects;
    /**
     * Starts at -1, so draw paints no eyes before the first updateProgress. The first
     * updateProgress always returns true, because every chosen frame is 0, 1 or 2.
     */
    private int currentFrame = -1;

    // share of the whole animation progress taken by each frame
    private static final double[] weights = {
            0.29850747118444504, 0.011940298847377802, 0.011940298847377802,
            0.011940298847377802, 0.011940298847377802, 0.011940298847377802, 0.07462686779611126, 0.011940298847377802,
            0.011940298847377802, 0.011940298847377802, 0.011940298847377802, 0.011940298847377802, 0.44776120677666753,
            0.011940298847377802, 0.011940298847377802, 0.011940298847377802, 0.011940298847377802,
            0.011940298847377802,
    };
    /**
     * Its length of 18 must match weights and frameIndices. Slot i covers progress from
     * cumulativeWeights[i-1] (0 for the first slot) up to cumulativeWeights[i]. The weights add up
     * to about 1.0.
     */
    private static final double[] cumulativeWeights = new double[18];

    static {
        cumulativeWeights[0] = weights[0];
        for (int i = 1; i < cumulativeWeights.length; ++i) {
            // The element starts at 0, so += leaves the running sum of the weights up to i. For
            // example, [1] = 0.2985 + 0.0119 = 0.3104.
            cumulativeWeights[i] += cumulativeWeights[i - 1] + weights[i];
        }
    }

    // eye shape drawn in each frame, index into eyeRects
    private static final int[] frameIndices = {
            0, 0, 1, 2, 1, 0, 0, 0, 1, 2, 1, 0, 0, 0, 1, 2, 1, 0,
    };

    // eye width and height relative to the scaled background size
    private static final float[][] eyeScales = {
            {0.11111111F, 0.23333333F},
            {0.11111111F, 0.13333334F},
            {0.18518518F, 0.1F},
    };

    /**
     * Never read in this class.
     */
    private final Rect tempBounds = new Rect();


    public TipiToolbarRender(Context context) {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        Resources res = context.getResources();
        background = res.getDrawable(R.drawable.tipi_toolbar_bg);
        eye = res.getDrawable(R.drawable.tipi_toolbar_eye);

        // The render's intrinsic size is the background drawable's own size; updateBounds scales
        // from it.
        intrinsicWidth = background.getIntrinsicWidth();
        intrinsicHeight = background.getIntrinsicHeight();

        // One rectangle per eye shape, sized and centred later by updateBounds.
        eyeRects = new Rect[eyeScales.length];
        for (int i = 0; i < eyeRects.length; ++i) {
            eyeRects[i] = new Rect();
        }
    }

    private void drawEyes(Canvas canvas, Rect eyeRect) {
        // Restoring to the saved count undoes the translation, so the second eye is shifted from
        // the original origin and not from the first eye's position.
        int save = canvas.getSaveCount();
        canvas.save();
        canvas.translate(-eyeOffset, 0);
        eye.setBounds(eyeRect);
        eye.draw(canvas);
        canvas.restoreToCount(save);

        save = canvas.getSaveCount();
        canvas.save();
        canvas.translate(eyeOffset, 0);
        eye.setBounds(eyeRect);
        eye.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected final void draw(Canvas canvas) {
        // The background bounds sit at the origin at intrinsic size, so the matrix is what scales
        // and centres it. Before updateBounds there is no matrix, and the background is drawn
        // unscaled at the top-left.
        if (drawMatrix == null) {
            background.draw(canvas);
        } else {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            if (drawMatrix != null) {
                canvas.concat(drawMatrix);
            }
            background.draw(canvas);
            canvas.restoreToCount(saveCount);
        }

        // Eyes are drawn without the matrix because eyeRects are already in bounds coordinates.
        // With currentFrame at -1, no case matches and only the background shows.
        switch (currentFrame) {
            case 0:
                drawEyes(canvas, eyeRects[0]);
                break;
            case 1:
                drawEyes(canvas, eyeRects[1]);
                break;
            case 2:
                drawEyes(canvas, eyeRects[2]);
                break;
        }
    }

    @Override
    protected final boolean updateProgress(float progress) {
        // Any progress that falls outside every slot, for example 1.0 or above, leaves frame 0
        // (the first eye shape).
        int newFrame = 0;
        for (int i = 0; i < cumulativeWeights.length; ++i) {
            final double last = (i == 0) ? 0 : cumulativeWeights[i - 1];
            final double current = cumulativeWeights[i];
            // Half-open slots, so each progress value matches at most one slot. For example, 0.32
            // lies in [0.3104, 0.3224), which is slot 2, and frameIndices[2] selects eye shape 1.
            if (progress >= last && progress < current) {
                newFrame = frameIndices[i];
                break;
            }
        }

        // Returns true only on a change of eye shape. Moving between slots that share a shape
        // returns false.
        if (currentFrame != newFrame) {
            currentFrame = newFrame;
            return true;
        }

        return false;
    }

    @Override
    protected final void setAlpha(int alpha) {
        background.setAlpha(alpha);
        eye.setAlpha(alpha);
    }

    @Override
    protected final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        background.setColorFilter(colorFilter);
        eye.setColorFilter(colorFilter);
    }

    @Override
    final void updateBounds(Rect bounds) {
        super.updateBounds(bounds);

        int dw = intrinsicWidth;
        int dh = intrinsicHeight;
        // The background always keeps its intrinsic size. Fitting it to the bounds is left to
        // drawMatrix.
        background.setBounds(0, 0, dw, dh);

        int boundsW = this.bounds.width();
        int boundsH = this.bounds.height();
        float scale = 1.0f;
        drawMatrix = new Matrix();
        // Scale only ever shrinks: an image 200x100 in bounds of 100x100 gets min(0.5, 1.0) = 0.5.
        // A smaller image stays at 1.0 and is only centred.
        if (dw > boundsW || dh > boundsH) {
            scale = Math.min((float) boundsW / dw, (float) boundsH / dh);
        }
        // Centring offset of the scaled image. Continuing the example, dx = round((100 - 100) *
        // 0.5) = 0 and dy = round((100 - 50) * 0.5) = 25.
        float dx = Math.round((boundsW - scale * dw) * 0.5f);
        float dy = Math.round((boundsH - scale * dh) * 0.5f);
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(dx, dy);

        int cx = this.bounds.centerX();
        int cy = this.bounds.centerY();

        // Tied to the scaled width: at a scaled width of 100, the offset is (int) 22.29 = 22.
        eyeOffset = (int) (0.22292994F * dw * scale);

        for (int i = 0; i < eyeScales.length; ++i) {
            // Eye sizes are fractions of the scaled background. At 100x50, shape 0 becomes
            // round(11.11) = 11 by round(11.67) = 12 pixels.
            int eyeW = Math.round(eyeScales[i][0] * (dw * scale));
            int eyeH = Math.round(eyeScales[i][1] * (dh * scale));

            // Centred on the bounds centre. Integer halving puts an odd leftover pixel on the
            // right or bottom side.
            eyeRects[i].left = cx - eyeW / 2;
            eyeRects[i].top = cy - eyeH / 2;
            eyeRects[i].right = eyeRects[i].left + eyeW;
            eyeRects[i].bottom = eyeRects[i].top + eyeH;
        }
    }

}
