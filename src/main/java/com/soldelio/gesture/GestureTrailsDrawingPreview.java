package com.soldelio.gesture;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

/**
 * Draws the gesture trail: segments between the stroke's points, widest at the finger and
 * narrowing toward the tail, each fading out fadeoutDuration after fadeoutStartDelay. It keeps
 * redrawing while some part of the trail is still visible.
 */
public class GestureTrailsDrawingPreview extends AbstractDrawingPreview {
    private final GestureTrailDrawingParams params;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureStrokeDrawingPoints points;
    /** Uptime of the stroke's down; point times are counted from it. */
    private long strokeDownTime;
    private int strokeWidth;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            invalidateDrawingView();
        }
    };

    public GestureTrailsDrawingPreview(GestureTrailDrawingParams params) {
        this.params = params;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Shows (or updates) the trail of a stroke that went down at downTime (uptime ms). */
    public void drawTrail(GestureStrokeDrawingPoints points, int strokeWidth, long downTime) {
        this.points = points;
        this.strokeWidth = strokeWidth;
        this.strokeDownTime = downTime;
        invalidateDrawingView();
    }

    @Override
    public void drawPreview(Canvas canvas) {
        GestureStrokeDrawingPoints p = points;
        if (p == null || p.size() < 2) {
            return;
        }
        final int now = (int) (SystemClock.uptimeMillis() - strokeDownTime);
        final int lifetime = params.fadeoutStartDelay + params.fadeoutDuration;
        final float start = params.startWidth > 0 ? params.startWidth : Math.max(1, strokeWidth);
        final float end = params.endWidth > 0 ? params.endWidth : start / 4f;
        final int baseAlpha = Color.alpha(params.color);
        boolean visible = false;
        final int last = p.size() - 1;
        for (int i = 1; i <= last; i++) {
            int age = now - p.getTime(i);
            if (age > lifetime) {
                continue;
            }
            visible = true;
            float alphaScale = age <= params.fadeoutStartDelay ? 1f
                    : 1f - (float) (age - params.fadeoutStartDelay) / params.fadeoutDuration;
            float position = (float) i / last; // 0 at the tail, 1 at the finger
            paint.setColor(params.color);
            paint.setAlpha((int) (baseAlpha * Math.max(0f, alphaScale)));
            paint.setStrokeWidth(end + (start - end) * position);
            canvas.drawLine(p.getX(i - 1), p.getY(i - 1), p.getX(i), p.getY(i), paint);
        }
        if (visible && placerView != null) {
            placerView.postDelayed(redraw, params.updateInterval);
        }
    }

    @Override
    public void onDeallocateMemory() {
        points = null;
        if (placerView != null) {
            placerView.removeCallbacks(redraw);
        }
    }
}
