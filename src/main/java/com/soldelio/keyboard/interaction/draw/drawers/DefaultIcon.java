/*
 * Draws a key's icon centred in the key and tinted with a skin colour chosen from the key's state.
 * reloadSkin fills the seven colour fields from either the custom skin preview or the regular
 * skin, and drawKey only reads them, so reloadSkin has to run first. Until then every colour is 0,
 * which as an ARGB value is fully transparent, so with SRC_IN the icon would not show. The icon's
 * bounds and colour filter are set again on every draw.
 */
package com.soldelio.keyboard.interaction.draw.drawers;

import com.soldelio.keyboard.interaction.draw.SkinAccessor$CandidateBar;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$EmojiKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$FunctionKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.Drawer;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;
import com.soldelio.skin.SkinConstants;

public class DefaultIcon extends Drawer {

    public DefaultIcon(DrawContext context) {
        super(context);
    }

    @Override
    public final void drawKey(DrawContext context, Canvas canvas, LatinKey key) {
        Drawable icon = key.drawable;

        final int x = key.x;
        final int y = key.y;
        final int w = key.width;
        final int h = key.height;

        if (icon != null) {
            int px, py;

            // An icon that fits in both directions keeps its intrinsic size: a 48x48 icon on a
            // 100x80 key gives px 26 and py 16, so the bounds run from x+26 to x+74 and from y+16
            // to y+64.
            if (icon.getIntrinsicWidth() <= w && icon.getIntrinsicHeight() <= h) {
                float height = icon.getIntrinsicHeight();
                px = (int) ((w - icon.getIntrinsicWidth()) / 2.0f);
                py = (int) ((h - height) / 2.0f);
            } else {
                // Icons that do not fit are scaled to half the key height, keeping their aspect ratio.
                float height = 0.5f * h;
                // Example: a 200x100 icon on a 100x80 key gets height 40 and width 80, so px is 10
                // and py is 20.
                float width = (float) icon.getIntrinsicWidth() / icon.getIntrinsicHeight() * height;
                px = (int) ((w - width) / 2.0f);
                py = (int) ((h - height) / 2.0f);
            }

            // The right and bottom edges mirror the left and top insets, so the icon stays centred
            // whichever branch computed px and py.
            icon.setBounds(x + px, y + py, x + w - px, y + h - py);

            if (key.isSpecial) {
                boolean updateShiftIcon = false;
                // Highlighting is only considered when the skin turns it on and no custom skin is
                // active. As a result shiftIconColor, which a custom skin does not set, is only
                // read with a regular skin.
                if (SkinConstants.highlightFunctionKeys && !this.context.customSkin) {
                    // Code -5 is always highlighted, code -1 only while the shift state is
                    // SHIFT_INVALID or SHIFT_NORMAL, and any other special key only while it is
                    // locked.
                    if (key.getCode() == -5) {
                        updateShiftIcon = true;
                    } else if (key.getCode() == -1) {
                        if (context.shiftState == ShiftKeyState.SHIFT_INVALID || context.shiftState == ShiftKeyState.SHIFT_NORMAL) {
                            updateShiftIcon = true;
                        }
                    } else {
                        if (key.locked) {
                            updateShiftIcon = true;
                        }
                    }
                }

                if (updateShiftIcon) {
                    // SRC_IN keeps the icon's alpha and replaces its colour, so the icon shows as
                    // a solid shape in the chosen colour.
                    icon.setColorFilter(shiftIconColor, PorterDuff.Mode.SRC_IN);
                } else {
                    // Code -1016 takes the special colour pair. Here and in the branches below,
                    // isModifier picks the pressed colour of each pair.
                    if (key.getCode() == -1016) {
                        icon.setColorFilter((key.isModifier) ? specialPressedIconColor : specialIconColor, PorterDuff.Mode.SRC_IN);
                    } else {
                        icon.setColorFilter((key.isModifier) ? pressedIconColor : normalIconColor, PorterDuff.Mode.SRC_IN);
                    }
                }
            } else {
                if (key.isModifier) {
                    icon.setColorFilter(keyPressedIconColor, PorterDuff.Mode.SRC_IN);
                } else {
                    icon.setColorFilter(keyIconColor, PorterDuff.Mode.SRC_IN);
                }
            }

            icon.draw(canvas);

        }

    }


    private int shiftIconColor;
    private int normalIconColor;
    private int pressedIconColor;
    private int specialIconColor;
    private int specialPressedIconColor;
    private int keyIconColor;
    private int keyPressedIconColor;

    @Override
    public final void reloadSkin() {
        // A custom skin sets the function and key icon colours from the preview; the shift colour
        // keeps its last value.
        if (context.customSkin) {
            normalIconColor = specialIconColor = CustomSkinPreview.NormalKey.getTextColor();
            pressedIconColor = specialPressedIconColor = CustomSkinPreview.NormalKey.getPressedTextColor();
            keyIconColor = keyPressedIconColor = CustomSkinPreview.NormalKey.getTextColor();
        } else {
            shiftIconColor = SkinAccessor$CandidateBar.getHighlightTextColor();
            normalIconColor = SkinAccessor$FunctionKey.getTextColor();
            pressedIconColor = SkinAccessor$FunctionKey.getPressedTextColor();
            specialIconColor = SkinAccessor$EmojiKey.getIconTextColor();
            specialPressedIconColor = SkinAccessor$EmojiKey.getIconPressedTextColor();
            keyIconColor = SkinAccessor$NormalKey.getTextColor();
            keyPressedIconColor = SkinAccessor$NormalKey.getPressedTextColor();

        }
    }
}
