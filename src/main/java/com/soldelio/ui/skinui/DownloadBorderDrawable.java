/*
 * Strokes a rounded rectangle around its bounds with a horizontal two-colour gradient.
 * onBoundsChange rebuilds the rectangle and the shader, and draw only paints what that step
 * prepared, so nothing shows until bounds are set.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class DownloadBorderDrawable extends Drawable {

    private Paint borderPaint;
    private float borderWidth;
    private RectF borderRect;
    private float cornerRadius;
    private Rect lastBounds = new Rect();

    public DownloadBorderDrawable(Context context) {
        // Stroke width and corner radius are given in dp and scaled by density; at density 3 the
        // stroke is about 5 px and the radius 12 px.
        borderWidth = 1.6666666f * context.getResources().getDisplayMetrics().density;
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        borderRect = new RectF();
        cornerRadius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Skipping equal bounds avoids allocating a new gradient when the same size is set again.
        if (!lastBounds.equals(bounds)) {
            borderRect.left = lastBounds.left = bounds.left;
            borderRect.top = lastBounds.top = bounds.top;
            borderRect.right = lastBounds.right = bounds.right;
            borderRect.bottom = lastBounds.bottom = bounds.bottom;
            // A stroke is centred on its path, so insetting by half its width keeps the whole line
            // inside the bounds.
            borderRect.inset(borderWidth / 2, borderWidth / 2);

            LinearGradient linearGradient = new LinearGradient(0, 0, bounds.width(), 0,
                    Color.parseColor("#876BFF"), Color.parseColor("#4683FF"),
                    Shader.TileMode.MIRROR);
            borderPaint.setShader(linearGradient);
        }
    }
}
