/*
 * Draws a small tinted icon near the top-right corner of the key whose code is -1001; every other
 * key is left untouched. The drawable is loaded once in the constructor. reloadSkin sets the
 * normal and pressed tints, which drawKey applies with MULTIPLY according to isModifier.
 */
package com.soldelio.keyboard.interaction.draw.drawers;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.Drawer;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$CandidateBar;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$FunctionKey;
import com.soldelio.skin.SkinConstants;

/**
 * Draw SmallIcon on key right
 *
 */
public class SmallIcon extends Drawer {
    /**
     * A single shared drawable whose bounds and color filter are rewritten on every draw.
     */
    private Drawable icon;
    private int normalColor, pressedColor;

    public SmallIcon(DrawContext drawContext) {
        super(drawContext);
        icon = drawContext.context.getResources().getDrawable(2130837733);
    }

    /**
     * @see Drawer#drawKey(DrawContext, Canvas, LatinKey)
     */
    @Override
    public final void drawKey(DrawContext drawContext, Canvas canvas, LatinKey key) {
        if (key.getCode() == -1001) {
            // The icon's right edge is inset 14/149 of the key width from the key's right edge,
            // and its top is 12/140 of the key height below the top. Integer math multiplies
            // first, so rowY 149 and rowX 140 give insets of exactly 14 and 12 pixels.
            int x = key.gapX + key.rowY - (key.rowY * 14) / 149 - icon.getIntrinsicWidth();
            int y = key.gapY + (key.rowX * 12) / 140;
            icon.setBounds(x, y, x + icon.getIntrinsicWidth(), y + icon.getIntrinsicHeight());

            if (key.isModifier) {
                icon.setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY);
            } else {
                icon.setColorFilter(normalColor, PorterDuff.Mode.MULTIPLY);
            }
            icon.draw(canvas);
        }
    }

    @Override
    public final void reloadSkin() {
        // Custom skins use one text color for both states, and candidate-bar style uses the
        // candidate-bar text color for both. Otherwise the function-key normal and pressed colors
        // are used.
        if (context.customSkin) {
            normalColor = CustomSkinPreview.NormalKey.getTextColor();
            pressedColor = CustomSkinPreview.NormalKey.getTextColor();
        } else if (SkinConstants.candidateBarStyle) {
            normalColor = SkinAccessor$CandidateBar.getTextColor();
            pressedColor = SkinAccessor$CandidateBar.getTextColor();
        } else {
            normalColor = SkinAccessor$FunctionKey.getTextColor();
            pressedColor = SkinAccessor$FunctionKey.getPressedTextColor();
        }
    }
}
