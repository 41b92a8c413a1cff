/*
 * Draws concentric rounded hexagon outlines, one per configured color, that grow from the center
 * and fade in and then out as progress runs from 0 to 1. The constructor parses the color list and
 * stroke width, and updateBounds rebuilds one shared path sized to the bounds. updateProgress
 * fills a per-ring table of scale and alpha, and draw strokes the same path once per ring under
 * that ring's scale. Without parsed colors, path building, progress updates and drawing all do
 * nothing.
 */
package com.soldelio.base.view.loading.renders;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;

/**
 * Render a six side polygon
 */

public class HexagonRender extends LoadingRender {

    private static final String TAG = HexagonRender.class.getSimpleName();
    private Paint paint;
    private final Path path = new Path();
    private boolean hasColors;
    private float[][] scaleAlpha;
    private int[] colors;
    private float centerX;
    private float centerY;
    private int strokeWidth;
    private boolean pathBuilt = false;

    private static final float stepAngle = (float) Math.toRadians(60);
    private static final float startOffset = (float) Math.toRadians(5); //5 degree offset
    /**
     * Used with sinStep to shrink the radius in buildPath. sin(180° - 60° - 5°) = sin 115° ≈
     * 0.906.
     */
    private static final float sinClosing = (float) Math.sin(Math.PI - stepAngle - startOffset);
    private static final float sinStep = (float) Math.sin(stepAngle);

    public HexagonRender(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.HexagonRender);
            // Index 1 is the stroke width, 10 px if unset.
            strokeWidth = typedArray.getDimensionPixelOffset(1, 10);
            String stringColors = typedArray.getString(0);
            if (SLog.isLoggable()) {
                SLog.log(TAG, "colors is " + stringColors);
            }
            // Colors are semicolon-separated hex strings, parsed as longs and narrowed to int, so
            // an eight-digit value keeps its top byte as alpha. A missing string or a bad digit
            // throws and lands in the catch, which disables drawing.
            String[] separateColors = stringColors.split(";");
            if (separateColors.length > 0) {
                colors = new int[separateColors.length ];
                for (int i = 0; i < colors.length; i++) {
                    if (SLog.isLoggable()) {
                        SLog.log(TAG, "color is " + separateColors[i]);
                    }
                    colors[i] = (int) Long.parseLong(separateColors[i], 16);
                }
                // Row i holds ring i's current scale in [0] and its alpha fraction in [1].
                scaleAlpha = new float[colors.length][2];
                hasColors = true;
            } else {
                scaleAlpha = null;
                colors = null;
                hasColors = false;
            }
        } catch (Throwable e) {
            scaleAlpha = null;
            colors = null;
            hasColors = false;
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private void buildPath(boolean force) {
        if (hasColors == false || (pathBuilt && force == false)) {
            return ;
        }
        centerX = bounds.centerX();
        centerY = bounds.centerY();
        // The radius of the path's circle is half the shorter side minus the stroke width, times
        // sin 60° / sin 115°. For example, 200×200 bounds and stroke 10 give (100 - 10) × 0.866 /
        // 0.906 ≈ 86 px.
        final float radius = (Math.min(bounds.width(), bounds.height()) / 2f - strokeWidth) * sinStep / sinClosing;
        final RectF rf = new RectF();
        rf.left = centerX - radius;
        rf.top = centerY - radius;
        rf.right = centerX + radius;
        rf.bottom = centerY + radius;
        path.reset();
        pathBuilt = true;
        float startDeg = 265f;
        // Starts 5° counter-clockwise of straight up. With sin for x and cos for y, angles here
        // run clockwise from the top.
        path.moveTo((float) (centerX + radius * Math.sin(-startOffset)), (float) (centerY - radius * Math.cos(-startOffset)));
        for (int i = 0; i < 6; i++) {
            if (SLog.isLoggable()) {
                SLog.log(TAG, "start degree is " + startDeg);
            }
            // Android arc angles run clockwise from the positive x axis, so 265° is 5° left of
            // top, and the 10° sweep rounds each corner along the circle. forceMoveTo starts a new
            // contour at the arc's start, but the previous lineTo already ends exactly there, so
            // the outline stays continuous.
            path.arcTo(rf, startDeg, 10f, true);
            float x = (float) (centerX + radius * Math.sin(stepAngle * (i + 1) - startOffset));
            float y = (float) (centerY - radius * Math.cos(stepAngle * (i + 1) - startOffset));

            path.lineTo(x, y);
            startDeg += 60;
            startDeg %= 360;
        }
    }

    @Override
    protected final void updateBounds(Rect bounds) {
        super.updateBounds(bounds);
        // Forces a rebuild so the path follows new bounds, whereas draw only builds when no path
        // exists yet.
        buildPath(true);
    }

    @Override
    protected final void setAlpha(int alpha) {
    }

    @Override
    protected final void setColorFilter(ColorFilter cf) {
    }

    @Override
    protected final boolean updateProgress(float progress) {
        if (hasColors == false) {
            return false;
        }
        // Alpha rises over the first 0.714 of a ring's scale and falls over the remaining 0.286,
        // reaching zero at full size.
        final float duration = 0.714f;
        final int count = scaleAlpha.length;
        for (int i = 0; i < scaleAlpha.length; i++) {
            // Ring starts are spread over the first 0.3 of progress and ring ends over the later
            // part. For three rings, start is 0, 0.15 and 0.3 and end is 0.55, 0.7 and 0.85, while
            // a single ring spans 0 to 1.
            final float start = count == 1 ? 0 : 0.3f / (count - 1) * i;
            final float end = count == 1 ? 1f : 1f - 0.3f / (count - 1) * (count - i);
            float scale = 0f;
            if (progress <= start) {
                scale = 0f;
            } else if (progress >= end) {
                scale = 1f;
            } else {
                // For example, ring 0 of three at progress 0.275 has scale 0.275 / 0.55 = 0.5 and
                // alpha 0.5 / 0.714 ≈ 0.7.
                scale = Math.min(1, (progress - start) / (end - start));
            }
            scaleAlpha[i][0] = scale;
            if (scale <= duration) {
                scaleAlpha[i][1] = scale / duration;
            } else if (scale >= duration) {
                scaleAlpha[i][1] = (1 - scale) / 0.286f;
            }
        }
        return true;
    }

    @Override
    protected final void draw(Canvas canvas) {
        if (hasColors == false || bounds.isEmpty()) {
            return ;
        }
        buildPath(false);
        for (int i = 0; i < scaleAlpha.length; i++) {
            int save = canvas.save();
            // Scaling about the center makes each ring grow outward from the middle, stroke width
            // included.
            canvas.scale(scaleAlpha[i][0], scaleAlpha[i][0], centerX, centerY);
            // The paint is created on the first draw and reused, and only color and alpha change
            // per ring.
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
            }
            paint.setColor(colors[i]);
            // Calling setAlpha after setColor replaces the color's own alpha byte.
            paint.setAlpha((int) (scaleAlpha[i][1] * 255));
            canvas.drawPath(path, paint);
            canvas.restoreToCount(save);
        }

    }


}
