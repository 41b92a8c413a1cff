/*
 * Animates two clock hands turning about the bounds' center, both made from the same drawable
 * resource and sized by attributes. updateBounds places each hand's rectangle so its foot sits at
 * the center, shifted by offsetY, and the hand extends upward. updateProgress turns progress into
 * angles, and draw rotates the canvas separately for each hand around the center. The intrinsic
 * size is a square derived from the hour hand's height.
 */
package com.soldelio.base.view.loading.renders;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.soldelio.ime.R;

/**
 * Time render
 */

public class TimeRender extends LoadingRender {

    private final Drawable minuteHand;
    private final Drawable hourHand;
    private final Rect hourBounds;
    private final Rect minuteBounds;
    private final int hourHandHeight;
    private final int hourHandWidth;
    private final int minuteHandHeight;
    private final int minuteHandWidth;
    private final int offsetY;
    private int centerX;
    private int centerY;

    private float hourAngle; //six turns per animation cycle
    private float minuteAngle; //one turn per animation cycle

    public TimeRender(Context context, @Nullable AttributeSet attrs) {
        minuteHand = context.getResources().getDrawable(R.drawable.clock_round_hand);
        hourHand = context.getResources().getDrawable(R.drawable.clock_round_hand);

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeRender);
            // Hand sizes fall back to the drawable's own intrinsic size, and index 0 is a vertical
            // offset defaulting to 0.
            hourHandHeight = typedArray.getDimensionPixelSize(3, hourHand.getIntrinsicHeight());
            hourHandWidth = typedArray.getDimensionPixelSize(4, hourHand.getIntrinsicWidth());
            minuteHandHeight = typedArray.getDimensionPixelSize(1, minuteHand.getIntrinsicHeight());
            minuteHandWidth = typedArray.getDimensionPixelSize(2, minuteHand.getIntrinsicWidth());
            offsetY = typedArray.getDimensionPixelSize(0, 0);
        } finally {
            typedArray.recycle();
        }

        hourBounds = new Rect();
        minuteBounds = new Rect();
        // A square 1.2 times the hour hand's swing diameter. For example, an hour hand height of
        // 50 gives round(2 × 50 × 1.2) = 120 px per side.
        intrinsicHeight = Math.round(2 * hourHandHeight * 1.2f);
        intrinsicWidth = intrinsicHeight;
    }

    @Override
    protected final void draw(Canvas canvas) {
        if (minuteHand == null || hourHand == null) {
            return;
        }
        // Bounds are applied on every draw from the rectangles computed in updateBounds.
        hourHand.setBounds(hourBounds);
        minuteHand.setBounds(minuteBounds);
        int save;
        save = canvas.getSaveCount();
        canvas.save();
        // Rotation pivots on the center, and restoreToCount undoes it before the next hand so the
        // two rotations don't add up.
        canvas.rotate(hourAngle, centerX, centerY);
        hourHand.draw(canvas);
        canvas.restoreToCount(save);
        save = canvas.getSaveCount();
        canvas.save();
        canvas.rotate(minuteAngle, centerX, centerY);
        minuteHand.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected final boolean updateProgress(float progress) {
        // At progress 0.25 the hour angle is 540 % 360 = 180° and the minute angle 90°. Returning
        // true makes every frame redraw.
        hourAngle = 360 * 6 * progress % 360;
        minuteAngle = 360 * progress;
        return true;
    }

    @Override
    protected final void setAlpha(int alpha) {
        hourHand.setAlpha(alpha);
        minuteHand.setAlpha(alpha);
    }

    @Override
    protected final void setColorFilter(ColorFilter cf) {
        hourHand.setColorFilter(cf);
        minuteHand.setColorFilter(cf);
    }

    @Override
    final void updateBounds(Rect bounds) {
        super.updateBounds(bounds);
        centerX = bounds.centerX();
        centerY = bounds.centerY();
        // For example, bounds 0,0,120,120 with a 10 × 50 hand and offsetY 4 give left 55, top 14,
        // right 65 and bottom 64, so the hand's bottom sits 4 px below the pivot.
        hourBounds.left = centerX - hourHandWidth / 2;
        hourBounds.top = centerY - hourHandHeight + offsetY;
        hourBounds.right = hourBounds.left + hourHandWidth;
        hourBounds.bottom = hourBounds.top + hourHandHeight;
        minuteBounds.left = centerX - minuteHandWidth / 2;
        minuteBounds.top = centerY - minuteHandHeight + offsetY;
        minuteBounds.right = minuteBounds.left + minuteHandWidth;
        minuteBounds.bottom = minuteBounds.top + minuteHandHeight;
    }
}
