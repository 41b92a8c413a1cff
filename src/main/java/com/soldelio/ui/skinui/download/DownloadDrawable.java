/*
 * Paints a rounded progress bar in order: filled background, outline, a bar whose width follows
 * progress, then a centered label split at the bar's edge. One Paint and one RectF serve every
 * step, so each step resets style, color or width first. The label is drawn twice in saved layers,
 * once clipped to the filled part with textPaint and once to the rest with clippedTextPaint. The
 * mirrored flag turns only the bar by 180 degrees.
 */
package com.soldelio.ui.skinui.download;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DownloadDrawable extends Drawable {
    private String text = "";

    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    /**
     * Shared by all shapes; the bar keeps strokeColor because the bar step changes only the style.
     */
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF rect = new RectF();

    private int fillColor;

    private int strokeColor;

    private int cornerRadius;

    private int strokeWidth;

    private boolean mirrored;

    /**
     * The bar's right edge is bounds.right times progress, e.g. 0.25 with right 400 gives 100.
     */
    private float progress;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint clippedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        // draw background
        fillPaint.setColor(fillColor);
        fillPaint.setStrokeWidth(0);
        fillPaint.setStyle(Paint.Style.FILL);
        rect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);

        // draw stroke
        fillPaint.setColor(strokeColor);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setStyle(Paint.Style.STROKE);
        rect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);

        // draw progress
        fillPaint.setStyle(Paint.Style.FILL);
        rect.set(bounds.left, bounds.top, bounds.right * progress, bounds.bottom);
        // A 180 degree turn about the center draws the same rect on the opposite side, so the bar
        // grows from the right; the turn is undone and the save count restored before the text.
        if (mirrored) {
            int saveCount = canvas.getSaveCount();
            canvas.rotate(180, bounds.centerX(), bounds.centerY());
            canvas.drawRoundRect(rect, strokeWidth, strokeWidth, fillPaint);
            canvas.rotate(-180, bounds.centerX(), bounds.centerY());
            canvas.restoreToCount(saveCount);
        } else {
            canvas.drawRoundRect(rect, strokeWidth, strokeWidth, fillPaint);
        }

        // draw text with clip
        float clipWidth = bounds.right * progress;
        // The layer spans x from 0 to the bar's edge, so only the label's part over the bar shows
        // in textPaint.
        int saveCount = canvas.saveLayer(0, 0, clipWidth, bounds.bottom, fillPaint, Canvas.ALL_SAVE_FLAG);
        // Lowering the baseline from center by half of top plus bottom centers the glyphs, e.g.
        // top -20 and bottom 6 give 7 px below center.
        canvas.drawText(text, 0, text.length(), bounds.centerX(), bounds.centerY() - (fontMetrics.bottom + fontMetrics.top) / 2.0f, textPaint);
        canvas.restoreToCount(saveCount);

        // draw the remaining text outside the progress
        int clippedSaveCount = canvas.saveLayer(bounds.right * progress, 0,
                bounds.right, bounds.bottom, fillPaint, Canvas.ALL_SAVE_FLAG);
        // Same label and place, now clipped from the bar's edge to the right edge and drawn in
        // clippedTextPaint.
        canvas.drawText(text, 0, text.length(), bounds.centerX(), bounds.centerY() - (fontMetrics.bottom + fontMetrics.top) / 2.0f, clippedTextPaint);
        canvas.restoreToCount(clippedSaveCount);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
