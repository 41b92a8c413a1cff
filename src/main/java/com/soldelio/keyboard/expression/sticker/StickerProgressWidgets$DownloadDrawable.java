/*
 * Draws a download progress bar as a button background. It paints a background-colored rounded
 * rectangle, a progress-colored outline, a fill from the left whose width follows the owning
 * widgets' progress fraction, and a centered percent label. The label is drawn twice in clipped
 * layers, white over the filled part and in the progress color over the rest, so it stays readable
 * where the fill edge crosses it.
 */
package com.soldelio.keyboard.expression.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

class StickerProgressWidgets$DownloadDrawable extends Drawable {
    final StickerProgressWidgets widgets;
    private int progressColor = Color.parseColor("#3ab398");
    private int backgroundColor = Color.parseColor("#cacccb");
    private RectF bounds = new RectF();
    private Paint fillPaint = new Paint();
    private int cornerRadius;
    private int strokeWidth;
    private Paint whiteTextPaint;
    private Paint greenTextPaint;
    private Paint.FontMetrics fontMetrics;

    public StickerProgressWidgets$DownloadDrawable(StickerProgressWidgets widgets) {
        super();
        this.widgets = widgets;
        this.fillPaint.setAntiAlias(true);

        // Converts 3dp to pixels, rounding to the nearest value: at density 2.0 it gives (int)(0.5
        // + 6.0) = 6.
        this.cornerRadius = ((int) (0.5F + 3.0F * widgets.context.getResources().getDisplayMetrics().density));
        // Converts 1dp the same way, which gives 2 pixels at density 2.0.
        this.strokeWidth = ((int) (0.5F + 1.0F * widgets.context.getResources().getDisplayMetrics().density));
        this.whiteTextPaint = new Paint();
        this.whiteTextPaint.setTextAlign(Paint.Align.CENTER);
        // Uses 14sp via scaledDensity, so the label follows the user's font scale.
        this.whiteTextPaint.setTextSize(14.0F * widgets.context.getResources().getDisplayMetrics().scaledDensity);
        // -1 is the int value of opaque white.
        this.whiteTextPaint.setColor(-1);

        this.greenTextPaint = new Paint();
        this.greenTextPaint.setTextAlign(Paint.Align.CENTER);
        this.greenTextPaint.setTextSize(14.0F * widgets.context.getResources().getDisplayMetrics().scaledDensity);
        this.greenTextPaint.setColor(progressColor);
        // Taken from the white paint only; the other text paint has the same size, so the metrics
        // match.
        this.fontMetrics = this.whiteTextPaint.getFontMetrics();
    }

    public void draw(Canvas canvas) {
        Rect localRect = getBounds();

        // fillPaint is reused for all three shapes, so each step sets its own color, width and
        // style.
        this.fillPaint.setColor(this.backgroundColor);
        this.fillPaint.setStrokeWidth(0.0F);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.bounds.set(localRect.left, localRect.top, localRect.right, localRect.bottom);
        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.fillPaint);

        this.fillPaint.setColor(this.progressColor);
        this.fillPaint.setStrokeWidth(this.strokeWidth);
        this.fillPaint.setStyle(Paint.Style.STROKE);
        this.bounds.set(localRect.left, localRect.top, localRect.right, localRect.bottom);
        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.fillPaint);

        this.fillPaint.setStyle(Paint.Style.FILL);
        // The fill ends at right * progress, measured from 0 rather than from left. With bounds
        // 0..200 and progress 0.4, it ends at 80.
        this.bounds.set(localRect.left, localRect.top, localRect.right * this.widgets.progress, localRect.bottom);
        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.fillPaint);

        // Truncates the value, so progress 0.456 shows 45%.
        String str = String.format("%d", new Object[] {Integer.valueOf((int) (100.0F * this.widgets.progress)) }) + "%";

        // text over the filled part is white, over the rest green
        int i = canvas.saveLayer(0.0F, 0.0F, localRect.right * this.widgets.progress,
                localRect.bottom, this.fillPaint, Canvas.ALL_SAVE_FLAG);
        // The layer bounds clip this text to the filled part, and at progress 0 the whole label
        // falls outside it. The baseline offset centers the glyph box: with top -15 and bottom 4,
        // the baseline sits 5.5 px below centerY.
        canvas.drawText(str, 0, str.length(), localRect.centerX(), localRect.centerY()
                - (this.fontMetrics.bottom + this.fontMetrics.top) / 2F, this.whiteTextPaint);
        // Restoring composites the layer through fillPaint, which at this point holds the progress
        // color parsed without an alpha part, so the text keeps full alpha.
        canvas.restoreToCount(i);

        // This layer covers the unfilled part, where the label is green.
        i = canvas.saveLayer(localRect.right * this.widgets.progress, 0.0F,
                localRect.right, localRect.bottom, this.fillPaint, Canvas.ALL_SAVE_FLAG);
        // Drawn at the same position as the white text, so the two halves meet at the fill edge.
        canvas.drawText(str, 0, str.length(), localRect.centerX(), localRect.centerY()
                - (this.fontMetrics.bottom + this.fontMetrics.top) / 2F, this.greenTextPaint);
        canvas.restoreToCount(i);
    }

    protected void onBoundsChange(Rect rect)
    {
        super.onBoundsChange(rect);
    }

    public int getOpacity()
    {
        // Reports no fixed opacity; the rounded corners leave pixels uncovered.
        return PixelFormat.UNKNOWN;
    }

    /**
     * Alpha and color filters are ignored; colors come only from the fixed fields.
     */
    public void setAlpha(int alpha) {}

    public void setColorFilter(ColorFilter colorFilter) {}
}
