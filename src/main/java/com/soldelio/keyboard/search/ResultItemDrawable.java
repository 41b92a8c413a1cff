/*
 * A drawable that fills its bounds with a single-colour rounded rectangle with a 4 dp corner
 * radius. The rectangle is shrunk on every side by half of a scaled stroke width.
 */
package com.soldelio.keyboard.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ResultItemDrawable extends Drawable {
    private Paint paint;
    private float strokeWidth;
    private RectF rect;
    private float cornerRadius;
    private int color;
    private Rect lastBounds = new Rect();
    public ResultItemDrawable(Context context, int color) {
        super();
        // The stroke width is only used to size the inset, since the paint fills rather than
        // strokes.
        this.strokeWidth = context.getResources().getDisplayMetrics().density * 1.6666666f;
        this.paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
        cornerRadius = context.getResources().getDisplayMetrics().density * 4.0f;
        this.color = color;
        paint.setColor(this.color);

    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(rect,cornerRadius,cornerRadius, paint);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The inset rectangle is rebuilt only when the bounds really change. Example: density 3
        // gives a stroke of 5 px, so the rectangle is inset 2.5 px on each side.
        if(!lastBounds.equals(bounds)) {
            this.rect.left = lastBounds.left = bounds.left;
            this.rect.top = lastBounds.top =bounds.top;
            this.rect.right = lastBounds.right = bounds.right;
            this.rect.bottom = lastBounds.bottom = bounds.bottom;
            this.rect.inset(strokeWidth/2.0f, strokeWidth/2.0f);
        }
    }
}
