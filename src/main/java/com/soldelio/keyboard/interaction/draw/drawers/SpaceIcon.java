/*
 * Draws the space key's icon: the skin's icon drawable stretched over the whole key, or a stroked
 * bracket path when the skin returns no drawable. Nothing is drawn unless one of the two
 * space-icon settings is on, and nothing is drawn under a custom skin. reloadSkin loads the colors
 * and drawable that drawKey uses.
 */
package com.soldelio.keyboard.interaction.draw.drawers;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.Drawer;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$SpaceKey;
import com.soldelio.settings.RunningStatus;

/**
 * Draw Space icon in the perfect position of key
 *
 */
public class SpaceIcon extends Drawer {
    private int iconColor, pressedIconColor;
    private Paint paint = new Paint();
    private Path path;
    private Drawable iconDrawable;

    public SpaceIcon(DrawContext drawContext) {
        super(drawContext);
        // The stroke is 2 dp, converted to pixels with the system display density.
        paint.setStrokeWidth(2 * Resources.getSystem().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
    }

    /**
     * @see Drawer#drawKey(DrawContext, Canvas, LatinKey)
     */
    @Override
    public final void drawKey(DrawContext drawContext, Canvas canvas, LatinKey key) {
        // Returns early unless isSpaceIconShown or isSpaceIconOnly is set.
        if (!RunningStatus.getInstance().isSpaceIconShown() && !RunningStatus.getInstance().isSpaceIconOnly()) {
            return;
        }
        if (drawContext.customSkin) {
            return;
        }
        int x = key.gapX;
        int y = key.gapY;

        int w = key.rowY;
        int h = key.rowX;
        // When reloadSkin caught an exception, iconDrawable is a transparent ColorDrawable, so
        // this branch still runs and nothing visible appears. The path is drawn only when the skin
        // returns null.
        if (iconDrawable != null) {
            iconDrawable.setBounds(x, y, w + x, h + y);
            iconDrawable.draw(canvas);

        } else {// no skin drawable: draw a bracket-shaped space symbol
            // Reset clears the previous draw's segments so paths from earlier keys do not
            // accumulate.
            path.reset();
            // Draws an open U: two short verticals from 32/70 to 38/70 of the height, joined at
            // the bottom, at 8/23 and 15/23 of the width. For example, w 230 and h 140 give x
            // offsets 80 and 150 and y offsets 64 and 76.
            path.moveTo(x + w * 8 / 23, y + h * 32 / 70);
            path.lineTo(x + w * 8 / 23, y + h * 38 / 70);
            path.lineTo(x + w * 15 / 23, y + h * 38 / 70);
            path.lineTo(x + w * 15 / 23, y + h * 32 / 70);
            int color;
            if (key.isModifier) {
                color = pressedIconColor;
            } else {
                color = iconColor;
            }
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public final void reloadSkin() {
        try {
            iconColor = SkinAccessor$SpaceKey.getIconColor();
            pressedIconColor = SkinAccessor$SpaceKey.getPressedIconColor();

            iconDrawable = SkinAccessor$SpaceKey.getIconDrawable();
        } catch (Exception e) {
            iconColor = 0;
            pressedIconColor = 0;
            iconDrawable = new ColorDrawable(Color.TRANSPARENT);
        }
    }
}
