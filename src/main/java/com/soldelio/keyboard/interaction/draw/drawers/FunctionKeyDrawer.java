/*
 * Paints the background of function keys, choosing a skin drawable by key code, and through create
 * attaches the default icon, function text and small icon drawers as children. reloadSkin fills
 * the drawables, and drawKey then picks a background in stages. First a code table, then an
 * override for codes 46, 37 and 58, then a fallback to the emoji background for locked keys, and
 * last the default background. Under a custom skin every field except the default is null, so
 * every key ends up with the default background.
 */
package com.soldelio.keyboard.interaction.draw.drawers;

import android.graphics.drawable.Drawable;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$DeleteKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$EmojiKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$FunctionKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$ShiftKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$SwitchKey;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.Drawer;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;
import com.soldelio.settings.RunningStatus;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.ThemeUtils;

public class FunctionKeyDrawer extends Drawer {
    private Drawable defaultDrawable = null;
    private Drawable shiftDrawable;
    private Drawable deleteDrawable;
    private Drawable emojiDrawable;
    private Drawable switchDrawable;
    private Drawable normalHighlightDrawable;
    private Drawable normalDrawable;

    private FunctionKeyDrawer(DrawContext context) {
        super(context);
    }

    public static Drawer create(DrawContext context) {
        return new FunctionKeyDrawer(context).addChild(new DefaultIcon(context)).addChild(new FunctionText(context))
                .addChild(new SmallIcon(context));
    }

    @Override
    public final void drawKey(DrawContext context, Canvas canvas, LatinKey key) {
        Drawable drawable = null;
        final int x = key.x;
        final int y = key.y;
        final int w = key.width;
        final int h = key.height;

        // Codes not listed here leave drawable null for the fallbacks below.
        switch (key.getCode()) {
            case -5:
            case 50:
                drawable = deleteDrawable;
                break;

            case -10181:
            case -1206:
            case -1202:
            case -1201:
            case -1002:
            case -1001:
            case 45:
            case 46:
                drawable = switchDrawable;
                break;

            case -1208:
            case -1017:
            case -1:
            case 39:
                drawable = shiftDrawable;
                break;

            case -1016:
                drawable = emojiDrawable;
                break;
            default:
        }

        // These three codes are settled here whatever the table chose; code 46 is in the switch
        // group above but is always overridden. Skins named White or Dark, in any case, use the
        // switch background. Other skins use the alternate normal background only when it exists
        // and symbol highlighting is enabled, and the normal background otherwise.
        if (key.getCode() == 46 || key.getCode() == 37 || key.getCode() == 58) {
            if (SkinConstants.skinName.equalsIgnoreCase("White") || SkinConstants.skinName.equalsIgnoreCase("Dark")) {
                drawable = switchDrawable;
            } else if (normalHighlightDrawable != null) {
                if (RunningStatus.getInstance().isSymbolHighlightEnabled()) {
                    drawable = normalHighlightDrawable;
                } else {
                    drawable = normalDrawable;
                }
            } else {
                drawable = normalDrawable;
            }
        }

        // A locked key that got no background from the earlier steps borrows the emoji background.
        if (drawable == null && key.locked) {
            drawable = emojiDrawable;
        }

        // The default background is the last resort, and drawKey expects reloadSkin to have set
        // it.
        if (drawable == null) {
            drawable = defaultDrawable;
        }

        Rect bounds = drawable.getBounds();
        bounds.bottom = bounds.right = bounds.top = bounds.left = 0;
        drawable.setBounds(x, y, x + w, y + h);

        // isModifier selects the pressed state. The state is set on every draw because one
        // drawable serves many keys.
        if (key.isModifier) {
            drawable.setState(ThemeUtils.KeyState.STATE_PRESSED);
        } else {
            drawable.setState(ThemeUtils.KeyState.STATE_NORMAL);
        }

        drawable.draw(canvas);
    }

    @Override
    public final void reloadSkin() {
        // A custom skin sets only the default background; the other fields are cleared.
        if (context.customSkin) {
            defaultDrawable = CustomSkinPreview.FunctionKey.getBackground();
            shiftDrawable = switchDrawable = deleteDrawable = emojiDrawable = normalDrawable = normalHighlightDrawable = null;
        } else {
            defaultDrawable = SkinAccessor$FunctionKey.getBackground();
            shiftDrawable = SkinAccessor$ShiftKey.getBackground();
            switchDrawable = SkinAccessor$SwitchKey.getBackground();
            deleteDrawable = SkinAccessor$DeleteKey.getBackground();
            emojiDrawable = SkinAccessor$EmojiKey.getBackground();
            normalDrawable = SkinAccessor$NormalKey.getBackground();
            normalHighlightDrawable = SkinAccessor$NormalKey.getAlternateBackground();
        }
    }
}
