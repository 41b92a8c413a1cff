/*
 * Paints the background of normal keys, and through create attaches the normal text and default
 * icon drawers. reloadSkin resolves each state-list background once into its normal and pressed
 * child drawables, so drawKey only picks one by isModifier and bounds it. The alternate background
 * is used only when the context reports a dark theme and a regular skin supplies one.
 */
package com.soldelio.keyboard.interaction.draw.drawers;

import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.Drawer;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;
import com.soldelio.skin.ThemeUtils;

public class NormalKeyDrawer extends Drawer {
    private Drawable normalDrawable;
    private Drawable normalPressedDrawable;
    private Drawable specialDrawable;
    private Drawable specialPressedDrawable;
    private Drawable normalBackground = null;
    private Drawable specialBackground = null;
    public boolean enabled = true;

    @Override
    public final void reloadSkin() {
        if (context.customSkin) {
            normalBackground = CustomSkinPreview.NormalKey.getBackground();
            specialBackground = null;
        } else {
            normalBackground = SkinAccessor$NormalKey.getBackground();
            specialBackground = SkinAccessor$NormalKey.getAlternateBackground();
        }

        if (normalBackground != null) {
            normalBackground.setState(ThemeUtils.KeyState.STATE_NORMAL);
            // getCurrent returns the child for the state just set, so the two calls capture the
            // normal and pressed images of one background. A drawable with no states returns
            // itself both times.
            normalDrawable = normalBackground.getCurrent();
            normalBackground.setState(ThemeUtils.KeyState.STATE_PRESSED);
            normalPressedDrawable = normalBackground.getCurrent();
        }

        if (specialBackground != null) {
            specialBackground.setState(ThemeUtils.KeyState.STATE_NORMAL);
            specialDrawable = specialBackground.getCurrent();
            specialBackground.setState(ThemeUtils.KeyState.STATE_PRESSED);
            specialPressedDrawable = specialBackground.getCurrent();
        }
    }

    private NormalKeyDrawer(DrawContext context) {
        super(context);
    }

    public static Drawer create(DrawContext context){
        return new NormalKeyDrawer(context).addChild(new NormalText(context)).addChild(new DefaultIcon(context));
    }

    @Override
    public final void drawKey(DrawContext context, Canvas canvas, LatinKey key) {
        final int x = key.x;
        final int y = key.y;
        final int w = key.width;
        final int h = key.height;

        Drawable drawable = null;

        // A custom skin sets specialBackground to null, so special drawables left over from an
        // earlier skin are never read.
        boolean special = context.isDarkTheme() && specialBackground != null;

        if (special) {
            drawable = (key.isModifier) ? specialPressedDrawable : specialDrawable;
        }

        // A missing special drawable falls back to the normal one, and if that is missing too,
        // nothing is drawn.
        if (drawable == null) {
            drawable = (key.isModifier) ? normalPressedDrawable : normalDrawable;
        }


        if (drawable != null) {
            drawable.setBounds(x, y, x + w, y + h);
            drawable.draw(canvas);
        }
    }
}
