/*
 * Fills its bounds, shrunk by 4dp on every side, with a rounded rectangle in one anti-aliased
 * colour. Its corner radius is half the full bounds height, so the shape's ends come out round.
 * ThemePalette.applyStateBackground uses one instance for both the pressed and the selected state
 * of a view's background.
 */
package com.soldelio.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

class SecondLevelCateDrawable extends Drawable {
    private Paint paint;
    private Context context;
    private RectF rect;
    /**
     * Pixel width of the 4dp margin, computed once from the screen density at construction.
     */
    private int inset;

    SecondLevelCateDrawable(Context context, int color) {
        this.context = context;
        this.paint = new Paint();
        this.paint.setColor(color);
        this.paint.setAntiAlias(true);
        this.rect = new RectF();

        // 4dp in pixels, rounded
        float density = this.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: density 1.5 gives 6.5, which
        // becomes 6, and density 3 gives 12.5, which becomes 12.
        this.inset = (int) (density * 4 + 0.5f);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = this.getBounds();
        int height = bounds.height();
        // The radius comes from the full bounds height, not the inset height. For a 48px-high
        // bounds the radius is 24 while the drawn rectangle is only 48 - 2*inset high.
        int corner = height / 2;
        // The shared RectF is reset on every draw, so drawing allocates nothing and always follows
        // the current bounds.
        this.rect.set(bounds.left + this.inset, bounds.top + this.inset,
                bounds.right - this.inset, bounds.bottom - this.inset);

        canvas.drawRoundRect(this.rect, corner, corner, this.paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
