/*
 * Draws three filled hexagons in a row whose sizes pulse in opposite phase: the middle one shrinks
 * while the two sides grow, then the reverse. All geometry is fixed in the constructor from
 * attributes and is placed in intrinsic-size coordinates, not the bounds. One hexagon path serves
 * all three, shifted sideways by offsetX and scaled about the intrinsic center. Any failure while
 * reading attributes clears valid, which turns draw into a no-op.
 */
package com.soldelio.base.view.loading.renders;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;

/**
 * Render three hexagons that scale in turn
 */

public class TipiLoadingRender extends LoadingRender {

    private static final String TAG = TipiLoadingRender.class.getSimpleName();
    private int gap;
    private int leftColor;
    private int rightColor;
    private int centerColor;

    private float sideScale;
    private float middleScale;
    private float minScale;

    private int radius;
    private int innerRadius;
    private float offsetX;

    private final Path path = new Path();

    private static double cos30 = Math.cos(Math.toRadians(30));
    private static double stepAngle = Math.toRadians(60);

    private boolean valid;
    private Paint paint;
    private boolean pathBuilt;

    public TipiLoadingRender(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.TipiLoadingRender);
            // Defaults are radius 100 px, inner radius 50 px and gap 100 px, with all three colors
            // white.
            radius = typedArray.getDimensionPixelSize(2, 100);
            innerRadius = typedArray.getDimensionPixelSize(4, 50);
            gap = typedArray.getDimensionPixelSize(0, 100);
            leftColor = typedArray.getColor(1, Color.WHITE);
            rightColor = typedArray.getColor(5, Color.WHITE);
            centerColor = typedArray.getColor(3, Color.WHITE);

            // The width covers two full-size side hexagons, the middle one at inner size and two
            // gaps. With the defaults this is round(200 + 346.4 + 86.6) = 633 px, and the height
            // is 200.
            intrinsicWidth = (int) Math.round(gap * 2
                    + radius * cos30 * 4
                    + innerRadius * cos30 * 2);
            intrinsicHeight = radius * 2;

            // Center-to-center distance from the middle hexagon to each side one, 100 + 86.6 +
            // 43.3 ≈ 229.9 px with the defaults.
            offsetX = (float) (gap + radius * cos30 + innerRadius * cos30);
            // The smallest scale, at which a full-size hexagon shrinks to the inner radius; 0.5
            // with the defaults.
            minScale = innerRadius * 1f / radius;

            valid = true;
            buildPath();

        } catch (Throwable e) {
            valid = false;
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

    }

    private void buildPath() {
        if (valid == false || pathBuilt) {
            return ;
        }
        pathBuilt = true;
        final float x = intrinsicWidth / 2;
        final float y = intrinsicHeight / 2;
        // Starts at the top vertex, since y equals radius and the top is y - radius = 0, then
        // steps clockwise in 60° turns. The sixth step lands back on the top, closing the outline.
        path.moveTo(x, 0);
        for (int i = 0; i < 6; i++) {
            double bx = x + radius * Math.sin(stepAngle * (i + 1));
            double by = y - radius * Math.cos(stepAngle * (i + 1));
            path.lineTo((float) bx, (float) by);
        }
    }

    @Override
    protected final void draw(Canvas canvas) {
        if (valid == false) {
            return ;
        }
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
        }
        final int s = canvas.save();
        // Restoring the canvas between hexagons keeps scales and translations from accumulating.
        canvas.scale(middleScale, middleScale, intrinsicWidth / 2, intrinsicHeight / 2);
        paint.setColor(centerColor);
        canvas.drawPath(path, paint);
        canvas.restoreToCount(s);

        final int l = canvas.save();
        // Side hexagons are translated by offsetX and then scaled about the same pivot, so each
        // shrinks toward its own center.
        canvas.translate(-offsetX, 0);
        canvas.scale(sideScale, sideScale, intrinsicWidth / 2, intrinsicHeight / 2);
        paint.setColor(leftColor);
        canvas.drawPath(path, paint);
        canvas.restoreToCount(l);

        final int r = canvas.save();
        canvas.translate(offsetX, 0);
        canvas.scale(sideScale, sideScale, intrinsicWidth / 2, intrinsicHeight / 2);
        paint.setColor(rightColor);
        canvas.drawPath(path, paint);
        canvas.restoreToCount(r);
    }

    /**
     * setAlpha and setColorFilter are accepted but have no effect on this render.
     */
    @Override
    protected final void setAlpha(int alpha) {

    }

    @Override
    protected final void setColorFilter(ColorFilter cf) {

    }

    @Override
    protected final boolean updateProgress(float progress) {
        final float c = 0.5f;
        // Progress 0 gives middle 1 and sides minScale, 0.5 swaps them, and 1 returns to the
        // start. With minScale 0.5 at progress 0.25, middle = 0.5 + 0.5 × 0.25 / 0.5 = 0.75 and
        // the sides are also 0.75.
        if (progress <= c) {
            final float delta = c - progress;
            middleScale = minScale + (1 - minScale) * delta / c;
            sideScale = minScale + (1 - minScale) * progress / c;
        } else {
            final float delta = progress - c;
            middleScale = minScale + (1 - minScale) * delta / c;
            sideScale = minScale + (1 - minScale) * (1 - progress) / c;
        }
        if (SLog.isLoggable()) {
            SLog.log(TAG, "scale min " + minScale + ", middle " + middleScale + ", side " + sideScale);
        }
        return true;
    }

    @Override
    final void updateBounds(Rect bounds) {
        // Bounds are stored, but draw positions everything in intrinsic coordinates.
        super.updateBounds(bounds);
    }
}
