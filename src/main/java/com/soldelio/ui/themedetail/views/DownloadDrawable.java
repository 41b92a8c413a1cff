/*
 * Draws a progress button: a gradient rounded-rectangle border, a gradient fill over the finished
 * fraction of the width, and a centered label drawn twice so it is white over the fill and blue
 * over the rest. progress is read as a fraction from 0 to 1 on each draw, and callers set it or
 * text and then invalidate. onBoundsChange builds the gradient shaders that draw relies on. In
 * right-to-left layouts the fill and the white part of the label grow from the right edge instead.
 */
package com.soldelio.ui.themedetail.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.soldelio.utilities.LayoutUtils;

public class DownloadDrawable extends Drawable {
    private final Context context;

    /**
     * Fraction of the width to fill; values below 0.000001 draw no fill at all.
     */
    public float progress;

    // sizes in pixels, from display density
    public int cornerRadius;
    public int strokeWidth;
    public int innerRadius;

    private Paint blueTextPaint;
    private Paint whiteTextPaint;
    public String text;
    public String cancelText;
    public int paddingHorizontal;
    public int paddingVertical;
    private int textColor = Color.parseColor("#2F9CFF");
    private Paint gradientFillPaint;
    private Paint gradientStrokePaint;
    private Rect cachedBounds = new Rect(0, 0, 0, 0);
    private RectF rectF = new RectF();
    private boolean isRtl;
    private Paint.FontMetrics fontMetrics;

    public DownloadDrawable(Context context, int textSize, String text, Typeface typeface) {

        this.context = context;
        this.isRtl = false;

        gradientFillPaint = new Paint();
        gradientFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gradientStrokePaint = new Paint();
        gradientStrokePaint.setAntiAlias(true);

        // TODO: resource
        cornerRadius = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
        // dp values rounded to the nearest pixel: at density 2.0 the corner becomes (int)(6.5) = 6
        // px and the stroke (int)(4.5) = 4 px, and the fill corners reuse the stroke width as
        // their radius.
        strokeWidth = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
        innerRadius = strokeWidth;

        whiteTextPaint = new Paint();
        whiteTextPaint.setTextAlign(Paint.Align.CENTER);
        whiteTextPaint.setTextSize(textSize);
        whiteTextPaint.setColor(Color.WHITE);
        whiteTextPaint.setTypeface(typeface);
        whiteTextPaint.setAntiAlias(true);

        blueTextPaint = new Paint();
        blueTextPaint.setTextAlign(Paint.Align.CENTER);
        blueTextPaint.setTextSize(textSize);
        blueTextPaint.setColor(textColor);
        blueTextPaint.setTypeface(typeface);
        blueTextPaint.setAntiAlias(true);

        // Taken from the white paint only; both paints share size and typeface, so one baseline
        // fits both copies of the label.
        fontMetrics = whiteTextPaint.getFontMetrics();

        isRtl = LayoutUtils.isRtl();
        this.text = text;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        // draw border
        gradientStrokePaint.setStrokeWidth(strokeWidth);
        gradientStrokePaint.setStyle(Paint.Style.STROKE);
        rectF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        // A stroke is centered on its path, so insetting by half its width keeps it inside the
        // bounds; a stroke width of 4 gives an inset of 2, computed with integer division.
        rectF.inset(strokeWidth/2, strokeWidth/2);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, gradientStrokePaint);

        gradientStrokePaint.setStyle(Paint.Style.FILL);
        rectF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        // draw progress background
        if (progress >= 0.000001f) {
            if (isRtl) {
            // The layer bounds act as a clip: with bounds 200 wide starting at 0 and progress
            // 0.25, only x from 150 to 200 is filled. Rotating 180 degrees about the center
            // mirrors the gradient shader so it runs from the right too, and the rotation is
            // undone before the layers are restored.
            int layer1 = canvas.saveLayer(bounds.width() - bounds.right * progress, 0, bounds.width(), bounds.bottom, gradientFillPaint,
                    Canvas.ALL_SAVE_FLAG);
            int layerCount = canvas.getSaveCount();
            canvas.rotate(180, bounds.centerX(), bounds.centerY());
            canvas.drawRoundRect(rectF, innerRadius, innerRadius, gradientFillPaint);
            canvas.rotate(-180, bounds.centerX(), bounds.centerY());
            canvas.restoreToCount(layerCount);
            canvas.restoreToCount(layer1);
            } else {
                // Left-to-right fill clipped to 0..right*progress, for example 0..50 when right is
                // 200 and progress is 0.25.
                int layer1 = canvas.saveLayer(0, 0, (float)bounds.right * progress, bounds.bottom, gradientFillPaint,
                        Canvas.ALL_SAVE_FLAG);
                canvas.drawRoundRect(rectF, innerRadius, innerRadius, gradientFillPaint);
                canvas.restoreToCount(layer1);
            }
        }

        // draw text
        final String text = this.text;
        if (isRtl) {
            int layer1 = canvas.saveLayer(0, 0, (float)bounds.right * (1.0f - progress), bounds.bottom, gradientStrokePaint,
                    Canvas.ALL_SAVE_FLAG);
            // Baseline that centers the glyphs vertically: with a font top of -30 and bottom of 8
            // it sits 11 px below centerY.
            canvas.drawText(text, 0, text.length(), bounds.centerX(), bounds.centerY() - (fontMetrics.bottom + fontMetrics.top) / 2, blueTextPaint);
            canvas.restoreToCount(layer1);

            // The white copy is drawn only when some fill exists, over x from right*(1 - progress)
            // to right.
            if (bounds.right * (1.0f - progress) < bounds.right) {
                int layer2 = canvas.saveLayer(bounds.right * (1.0f - progress), 0, bounds.right, bounds.bottom, gradientStrokePaint,
                        Canvas.ALL_SAVE_FLAG);
                canvas.drawText(text, 0, text.length(), bounds.centerX(), bounds.centerY() - (fontMetrics.bottom + fontMetrics.top) / 2,
                        whiteTextPaint);
                canvas.restoreToCount(layer2);
            }
        } else {
            // The label is drawn with complementary clips, white over 0..right*progress and then
            // blue beyond it, so its color switches exactly at the fill edge.
            int layer1 = canvas.saveLayer(0, 0, (float)bounds.right * progress, bounds.bottom, gradientStrokePaint,
                    Canvas.ALL_SAVE_FLAG);
            canvas.drawText(text, 0, text.length(), bounds.centerX(), bounds.centerY() - (fontMetrics.bottom + fontMetrics.top) / 2,
                    whiteTextPaint);
            canvas.restoreToCount(layer1);

            // The blue copy is drawn only while progress is below 1, over the unfilled span from
            // right*progress to right.
            if (bounds.right * progress < bounds.right) {
                int layer3 = canvas.saveLayer(progress * bounds.right, 0, bounds.right, bounds.bottom, gradientStrokePaint,
                        Canvas.ALL_SAVE_FLAG);
                canvas.drawText(text, 0, text.length(), bounds.centerX(), bounds.centerY() - (fontMetrics.bottom + fontMetrics.top) / 2,
                        blueTextPaint);
                canvas.restoreToCount(layer3);
            }
        }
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

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Shaders are rebuilt only when the bounds really change; both span x from 0 to width in
        // the same two colors, and MIRROR tiling reflects them past that width.
        if (!cachedBounds.equals(bounds)) {
            cachedBounds.left = bounds.left;
            cachedBounds.top = bounds.top;
            cachedBounds.right = bounds.right;
            cachedBounds.bottom = bounds.bottom;

            Shader rectShader = new LinearGradient(0, 0, bounds.width(), 0, Color.parseColor("#876BFF"), Color.parseColor("#4683FF"),
                    Shader.TileMode.MIRROR);
            gradientFillPaint.setShader(rectShader);

            rectShader = new LinearGradient(0, 0, bounds.width(), 0, Color.parseColor("#876BFF"), Color.parseColor("#4683FF"),
                    Shader.TileMode.MIRROR);
            gradientStrokePaint.setShader(rectShader);
        }
    }
}
