/*
 * A state-list icon that draws one source drawable tinted per state: disabled, selected or
 * pressed, and enabled. The three ColorFilterDrawable wrappers share that same source and each
 * applies its own color at draw time, so one Drawable serves every state. setColors and setColor
 * change only the enabled and pressed colors; disabledDrawable keeps color 0 unless set directly,
 * and so draws the source untinted.
 */
package com.soldelio.keyboard.views.drawables;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;

import com.soldelio.utilities.BaseDrawable;

public class IconDrawable extends StateListDrawable {
    public ColorFilterDrawable disabledDrawable;
    public ColorFilterDrawable enabledDrawable;
    public ColorFilterDrawable pressedDrawable;

    public IconDrawable(Drawable drawable) {
        disabledDrawable = new ColorFilterDrawable(drawable);
        enabledDrawable = new ColorFilterDrawable(drawable);
        pressedDrawable = new ColorFilterDrawable(drawable);
        // Order matters: disabled is matched first, selected and pressed share the pressed tint,
        // and enabled catches the remaining enabled states.
        addState(DrawableStates.stateNotEnabled, disabledDrawable);
        addState(DrawableStates.stateSelected, pressedDrawable);
        addState(DrawableStates.statePressed, pressedDrawable);
        addState(DrawableStates.stateEnabled, enabledDrawable);
    }

    public final void setColors(int normal, int pressed) {
        enabledDrawable.color = normal;
        pressedDrawable.color = pressed;
    }

    /**
     * Tints the icon with color at the given alpha (0 to 255); the pressed state shows the color
     * itself.
     */
    public final void setColor(int color, int alpha) {
        // Replaces the color's alpha byte, e.g. 0xFF112233 with alpha 128 becomes 0x80112233.
        enabledDrawable.color = (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
        pressedDrawable.color = color;
        invalidateSelf();
    }

    public class ColorFilterDrawable extends BaseDrawable {
        public int color;
        private Drawable drawable;

        public ColorFilterDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect rect = getBounds();

            // The filter is reapplied on every draw because all wrappers share one source; color 0
            // means no tint.
            if (color != 0) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                drawable.clearColorFilter();
            }
            drawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            drawable.draw(canvas);
        }

        @Override
        public int getIntrinsicWidth() {
            return drawable.getIntrinsicWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return drawable.getIntrinsicHeight();
        }
    }
}
