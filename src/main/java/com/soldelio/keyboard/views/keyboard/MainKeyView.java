/*
 * Draws the space key's extra content for the main keyboard. It draws the keyboard's language name
 * in the key and, when more than one language is available, a switch arrow on each side of that
 * name. The arrows are tinted with fadingArrayColor. updateObserver seeds this color from the
 * view's gap color, and animateColors fades it from altGap to gap, calling invalidate at each
 * step. onAttributesUpdated resets the color whenever the view's attributes change.
 */
package com.soldelio.keyboard.views.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawParams;
import com.soldelio.keyboard.views.keyboard.drawing.KeyVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardIconsSet;
import com.soldelio.keyboard.views.keyboard.utils.CCFAnimator;
import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;
import com.soldelio.keyboard.views.keyboard.utils.TypefaceUtils;

public class MainKeyView extends KeyView {
    /**
     * Tint for the two language-switch arrows. It is read only through
     * getKeyboardLanguageArrayColor while drawing, and written by updateObserver and
     * setFadingArrayColor.
     */
    private int fadingArrayColor;
    public MainKeyView(Context context, KeyboardView keyboardView, Key key) {
        super(context, keyboardView, key);
        fadingArrayColor = 0;
        // Seeds the arrow color from the current gap color, so the first draw does not depend on
        // an animation having run.
        updateObserver();
    }

    @Override
    protected final void drawKeyContent(@NonNull Key key,
                                        @NonNull Canvas canvas,
                                        @NonNull Paint paint,
                                        @NonNull final KeyDrawParams params) {
        // The base key content is drawn first, so the language label and arrows are painted over
        // it.
        super.drawKeyContent(key, canvas, paint, params);
        // Space key: draws the language name and, with several languages, the switch arrows.
        if (key.getCode() == 32) {
            final MainKeyboardView keyboardView = (MainKeyboardView) this.keyboardView;
            final Keyboard keyboard = this.keyboardView.getKeyboard();
            // With no keyboard, or with the layout's features disabled, the space key shows only
            // what the superclass drew.
            if (keyboard == null || !keyboard.layout.features.isEnabled())
                return;

            final int keyWidth = key.getWidth();
            final int keyHeight = key.getHeight();
            final float keyWidthF = keyWidth;
            final float keyHeightF = keyHeight;
            // Horizontal center of the key, because the text is drawn with CENTER alignment.
            final float originX = keyWidthF * 0.5f;

            final String languageName = keyboard.keyName;
            paint.setTypeface(key.getTypeface(keyboardView.visualAttributes));
            paint.setTextSize(key.measureWidth(params, paint));
            final float textHeight = TypefaceUtils.getTextHeight(paint);
            final float originY;
            // keyLabelHeight is a fraction of the key height, and zero means "use the middle".
            // With 0.6, a key height of 100 and a text height of 20, the baseline lands at 60 + 10
            // = 70. With 0, it lands at 50 + 10 = 60. Adding half the text height pushes the
            // baseline down, so the text is centered on that line.
            float keyLabelHeight = key.getKeyHeight(params);
            if (keyLabelHeight != 0.0f) {
                originY = keyLabelHeight * keyHeightF + textHeight / 2;
            } else {
                originY = (0.5f) * keyHeightF + textHeight / 2;
            }
            paint.setTextAlign(Paint.Align.CENTER);

            paint.setColor(resolveColor(key, params));
            // The canvas is shifted only for the text and shifted back straight after. The arrow
            // positions below add offsetX and offsetY themselves and would be moved twice
            // otherwise.
            canvas.translate(this.offsetX, this.offsetY);
            canvas.drawText(languageName, 0, languageName.length(), originX, originY, paint);
            canvas.translate(-this.offsetX, -this.offsetY);
            if (keyboardView.languageCount > 1) {
                // Measured with the paint's final size and typeface, so the arrows sit just
                // outside the label actually drawn.
                final float labelWidth = paint.measureText(languageName);
                final Drawable arrowLeft = keyboardView.iconsSet.getIcon(KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_LAN_SWITCH_LEFT, getKeyboardLanguageArrayColor());
                final Drawable arrowRight = keyboardView.iconsSet.getIcon(KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_LAN_SWITCH_RIGHT, getKeyboardLanguageArrayColor());
                final int padding = KeyDrawParams.scaled(15);
                // The arrow width is clamped to the key width, but its height is taken as is. Y
                // centers the arrow vertically in the key.
                final int arrowWidthLeft = Math.min(arrowLeft.getIntrinsicWidth(), keyWidth);
                final int arrowHeightLeft = arrowLeft.getIntrinsicHeight();
                final int arrowYLeft = (keyHeight - arrowHeightLeft) / 2 + this.offsetY;
                final int arrowXLeft = Math.round((keyWidthF - labelWidth) / 2f - arrowWidthLeft - padding) + this.offsetX;
                drawDrawable(canvas, arrowLeft, arrowXLeft, arrowYLeft, arrowWidthLeft, arrowHeightLeft);

                final int arrowWidthRight = Math.min(arrowRight.getIntrinsicWidth(), keyWidth);
                final int arrowHeightRight = arrowRight.getIntrinsicHeight();
                final int arrowYRight = (keyHeight - arrowHeightRight) / 2 + this.offsetY;
                final int arrowXRight = Math.round((keyWidthF + labelWidth) / 2f + padding) + this.offsetX;
                drawDrawable(canvas, arrowRight, arrowXRight, arrowYRight, arrowWidthRight, arrowHeightRight);
            }
        }
    }

    /**
     * Returns the current arrow tint. When logging is on, it also logs that tint next to the
     * view's gap color and the key's normal color.
     */
    private int getKeyboardLanguageArrayColor() {
        if (SLog.isEnabled())
        {
            KeyVisualAttributes keyVisualAttributes = key.getVisualAttributes(keyboardView.visualAttributes);
            SLog.debug("MainKeyView", String.format("fadingArrayColor #%08X, arrow #%08X and label #%08X",
                    fadingArrayColor & 0xFFFFFFFF, keyboardView.visualAttributes.gap & 0xFFFFFFFF,
                    keyVisualAttributes.normalColor & 0xFFFFFFFF));
        }
        return fadingArrayColor;
    }

    /**
     * Overwrites any color mid-animation with the attributes' gap color.
     */
    private void updateObserver() {
        fadingArrayColor = keyboardView.visualAttributes.gap;
    }

    @Override
    public final void animateColors(long duration) {
        super.animateColors(duration);
        // With fewer than two languages no arrows are drawn, so the fade is skipped and the arrow
        // color is left as it is.
        if (((MainKeyboardView) keyboardView).languageCount < 2)
            return;

        int startColor = keyboardView.visualAttributes.altGap;
        int endColor = keyboardView.visualAttributes.gap;
        // Equal colors need no animation. The end color is set once, which still triggers a
        // redraw.
        if (startColor == endColor)
            setFadingArrayColor(endColor);
        else
            SkinUtils.animateColors(startColor, endColor, duration, new CCFAnimator.OnNewColorListener() {
                          @Override
                          public void onNewColor(final int newColor) {
                              // Each intermediate color from the animator is stored and redrawn
                              // through setFadingArrayColor.
                              setFadingArrayColor(newColor);
                          }
                      });
    }

    private void setFadingArrayColor(int fadingArrayColor) {
        this.fadingArrayColor = fadingArrayColor;
        // Requests a redraw so drawKeyContent picks up the new tint.
        invalidate();
    }

    @Override
    protected final void onAttributesUpdated() {
        updateObserver();
    }
}
