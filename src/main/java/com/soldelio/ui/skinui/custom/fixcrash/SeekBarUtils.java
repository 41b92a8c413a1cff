package com.soldelio.ui.skinui.custom.fixcrash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Thumb of the custom theme editor's bars.
 */
public final class SeekBarUtils {

    private SeekBarUtils() {
    }

    /** A round thumb of 20dp: a white disc with a grey rim. */
    public static ThumbDrawable createThumb(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return new ThumbDrawable((int) (20 * density + 0.5f), Math.max(1f, density));
    }

    /**
     * Round thumb. After {@link #applyTintMode} its inner disc shows the color the bar puts under
     * it ({@link #setColor}), so a hue or alpha bar's thumb shows the chosen value.
     */
    public static class ThumbDrawable extends Drawable {
        private final int size;
        private final float rimWidth;
        private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private PorterDuff.Mode tintMode;
        private int color = Color.WHITE;

        ThumbDrawable(int size, float rimWidth) {
            this.size = size;
            this.rimWidth = rimWidth;
            rimPaint.setColor(0xFFBDBDBD);
            fillPaint.setColor(Color.WHITE);
        }

        /** From now on the inner disc is tinted with the color under the thumb, in this mode. */
        public void applyTintMode(PorterDuff.Mode mode) {
            tintMode = mode;
            updateTint();
        }

        public boolean isTinted() {
            return tintMode != null;
        }

        public void setColor(int color) {
            if (this.color != color) {
                this.color = color;
                updateTint();
            }
        }

        private void updateTint() {
            if (tintMode != null) {
                fillPaint.setColorFilter(new PorterDuffColorFilter(color | 0xFF000000, tintMode));
            }
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float radius = Math.min(b.width(), b.height()) / 2f;
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, rimPaint);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius - rimWidth, fillPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            rimPaint.setAlpha(alpha);
            fillPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            fillPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
