/*
 * Draws an optional enter-key background centred in the key and shows its pressed state while the
 * key is a modifier. The background is sized to 95% of the key's height, and its width comes from
 * widthRatio over heightRatio.
 */
package com.soldelio.keyboard.interaction.draw.drawers;

import android.graphics.drawable.Drawable;
import android.graphics.Canvas;
import android.graphics.drawable.StateListDrawable;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.Drawer;
import com.soldelio.skin.ThemeUtils;

public class EnterKeyDefaultBg extends Drawer {
    private Drawable background;
    private int widthRatio;
    private int heightRatio;

    @Override
    public final void reloadSkin() {
    }

    public EnterKeyDefaultBg(DrawContext context) {
        super(context);
    }

    @Override
    public final void drawKey(DrawContext context, Canvas canvas, LatinKey key) {
        if (background != null) {
            final int x = key.x;
            final int y = key.y;
            final int w = key.width;
            final int h = key.height;

            float height = 0.95f * h;
            float width = widthRatio * height / heightRatio;

            // A ratio of -1 drops the inset on that axis; otherwise a negative inset clamps to 0.
            // Example: h 80 gives height 76, and a 3:2 ratio gives width 114, so on a 100-wide key
            // px is 0 and py is 2.
            int px = (widthRatio == -1) ? 0 : Math.max(0, (int) (w - width) / 2);
            int py = (heightRatio == -1) ? 0 : Math.max(0, (int) (h - height) / 2);

            background.setState((key.isModifier) ? ThemeUtils.KeyState.STATE_PRESSED : ThemeUtils.KeyState.STATE_NORMAL);
            background.setBounds(x + px, y + py, x + w - px, y + h - py);
            background.draw(canvas);
        }
    }
}
