/*
 * Draws the space key background stretched over the key, in the pressed or normal state. Instances
 * are built only through create, which chains SpaceIcon and SpaceLanguageDrawer onto it as
 * children with addChild. reloadSkin must fill the backgrounds before drawKey chooses among them.
 */
package com.soldelio.keyboard.interaction.draw.drawers;

import android.graphics.drawable.Drawable;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.UIUtil;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.Drawer;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$FunctionKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$SpaceKey;
import com.soldelio.settings.RunningStatus;
import com.soldelio.skin.ThemeUtils;

/**
 * Draws the space key background; icon and language label are drawn by its children.
 */
public class SpaceKeyDrawer extends Drawer {

    /**
     * At least one of these must be non-null when drawKey runs, because the chosen background is
     * used without a null check.
     */
    private Drawable spaceBackground = null, normalBackground = null, functionBackground = null;

    private SpaceKeyDrawer(DrawContext drawContext) {
        super(drawContext);
    }

    /**
     * The constructor is private, so this is the only way to obtain the space key drawer with its
     * icon and language children attached.
     */
    public static Drawer create(DrawContext drawContext) {
        return new SpaceKeyDrawer(drawContext).addChild(new SpaceIcon(drawContext)).addChild(new SpaceLanguageDrawer(drawContext));
    }

    /**
     * @see Drawer#drawKey(DrawContext, Canvas, LatinKey)
     */
    @Override
    public final void drawKey(DrawContext drawContext, Canvas canvas, LatinKey key) {

        int x = key.gapX;
        int y = key.gapY;

        int w = key.rowY;
        int h = key.rowX;
        Drawable background;
        // The space-key background takes precedence over the normal one. On the default skin with
        // the space icon shown, the function-key background replaces both when it is present.
        if (spaceBackground != null) {
            background = spaceBackground;
        } else {
            background = normalBackground;
        }
        if (UIUtil.isDefaultSkin() && RunningStatus.getInstance().isSpaceIconShown() && functionBackground != null) {
            background = functionBackground;
        }
        Rect padding = background.getBounds();
        padding.bottom = 0;
        padding.top = 0;
        padding.right = 0;
        padding.left = 0;

        // The bounds cover the key: x to x+rowY horizontally and y to y+rowX vertically.
        background.setBounds(x, y, w + x, h + y);
        // A set isModifier selects the PRESSED state; drawables without state lists ignore
        // setState.
        if (key.isModifier) {
            background.setState(ThemeUtils.KeyState.PRESSED);
        } else {
            background.setState(ThemeUtils.KeyState.NORMAL);
        }
        background.draw(canvas);
    }

    /**
     * With a custom skin only normalBackground is reloaded, and the other two are cleared.
     */
    @Override
    public final void reloadSkin() {
        // With a custom skin only the normal background is loaded, so drawKey always falls back to
        // it.
        if (context.customSkin) {
            normalBackground = CustomSkinPreview.NormalKey.getBackground();
            spaceBackground = functionBackground = null;
        } else {
            normalBackground = SkinAccessor$NormalKey.getBackground();
            spaceBackground = SkinAccessor$SpaceKey.getBackground();

            functionBackground = SkinAccessor$FunctionKey.getBackground();
        }
    }
}
