/*
 * Paints a resize area as a translucent black fill plus dashed, translucent white lines along all
 * four edges. The paint is built once in the constructor, while draw rebuilds one shared path from
 * the current bounds on each call.
 */
package com.soldelio.keyboard.resize;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Draw background for the resizing view
 *
 */

public class ResizeBkgDrawable extends Drawable {

    private final int strokeWidth = 3;

    private final Paint paint;

    private final Path path;

    public ResizeBkgDrawable() {
        // 1. initialize paint for borders of resize view
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // Alpha 138 of 255 makes the white roughly 54 percent opaque.
        paint.setColor(Color.argb(138, 255, 255, 255));
        paint.setStrokeWidth(strokeWidth);
        // Dashes and gaps are 20 px each, starting 1 px into the pattern.
        paint.setPathEffect(new DashPathEffect(new float[]{20,  20}, 1));
        this.paint = paint;

        // 2. initialize painting path
        path = new Path();

    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // 1. draw background color
        canvas.drawColor(Color.parseColor("#66000000"));

        // 2. draw 4 borders
        final Rect rect = getBounds();
        final int width = rect.width(), height = rect.height();
        final Path path = this.path;
        // Reset first, so edges from earlier draws do not pile up in the reused path.
        path.reset();
        // Each edge sits 1 px inside the bounds, so the 3 px stroke stays mostly on the canvas.
        path.moveTo(         0, 1);
        path.lineTo(     width, 1);

        path.moveTo(          0, height - 1);
        path.lineTo(      width, height - 1);

        path.moveTo(          1, 0);
        path.lineTo(          1, height);

        path.moveTo(width - 1, 0);
        path.lineTo(width - 1, height);

        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
