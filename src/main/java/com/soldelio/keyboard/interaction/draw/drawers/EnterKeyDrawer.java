/*
 * Paints the enter key's background, and through create attaches the default background, voice
 * hint and content drawers as its children. reloadSkin picks the backgrounds: a custom skin offers
 * only the function-key background. A regular skin also offers an enter-key background, which
 * drawKey prefers whenever it is not null. On every draw the chosen drawable is bounded to the key
 * and switched to the pressed state while the key is a modifier.
 */
package com.soldelio.keyboard.interaction.draw.drawers;

import android.graphics.drawable.Drawable;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$EnterKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$FunctionKey;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.Drawer;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;
import com.soldelio.skin.ThemeUtils;

public class EnterKeyDrawer extends Drawer {
    private Drawable enterKeyDrawable;
    private Drawable functionKeyDrawable;


    public static Drawer create(DrawContext context) {
        // Children are added in this order: default background, voice hint, then content.
        return new EnterKeyDrawer(context).addChild(new EnterKeyDefaultBg(context))
                .addChild(new EnterKeyVoice(context)).addChild(new EnterKeyContent(context));
    }

    private EnterKeyDrawer(DrawContext context) {
        super(context);
    }

    @Override
    public final void reloadSkin() {
        if (context.customSkin) {
            functionKeyDrawable = CustomSkinPreview.FunctionKey.getBackground();
            enterKeyDrawable = null;
        } else {
            functionKeyDrawable = SkinAccessor$FunctionKey.getBackground();
            enterKeyDrawable = SkinAccessor$EnterKey.getBackground();
        }
    }

    @Override
    public final void drawKey(DrawContext context, Canvas canvas, LatinKey key) {
        Drawable drawable;
        final int x = key.x;
        final int y = key.y;
        final int w = key.width;
        final int h = key.height;

        // Needs reloadSkin to have run, since both fields start out null.
        drawable = (enterKeyDrawable != null) ? enterKeyDrawable : functionKeyDrawable;
        Rect bounds = drawable.getBounds();
        bounds.bottom = bounds.right = bounds.top = bounds.left = 0;
        drawable.setBounds(x, y, x + w, y + h);

        if (key.isModifier) {
            drawable.setState(ThemeUtils.KeyState.STATE_PRESSED);
        } else {
            drawable.setState(ThemeUtils.KeyState.STATE_NORMAL);
        }

        drawable.draw(canvas);
    }

}
