/*
 * Draws one key as an Android view: a background drawable picked by the key's state value, then
 * its label lines, hint labels and up to two icons, all shifted by a per-view offset. Paint, font
 * metrics, icons and draw params are read from the owning keyboard view on each draw. For keys
 * with alternates, an observer on the key's state data is kept registered only while the view is
 * visible, and each non-null value it receives triggers a redraw. A background color and a
 * foreground color are seeded from the key's visual attributes. Skin color animations then update
 * them, and the drawing code reads them for the label and hint colors.
 */
package com.soldelio.keyboard.views.keyboard;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.soldelio.debug.SLog;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.views.drawables.DrawableUtils;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawParams;
import com.soldelio.keyboard.views.keyboard.drawing.KeyVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardIconsSet;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.keyboard.views.keyboard.utils.CCFAnimator;
import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;
import com.soldelio.keyboard.views.keyboard.utils.TypefaceUtils;
import com.soldelio.skin2.SoldelioSkin;

/**
 * A view that renders a single {@link Key}.
 */
public class KeyView extends View {
    /**
     * Source of the shared paint, font metrics, icons set, draw params and keyboard; drawing reads
     * these at draw time rather than holding copies.
     */
    protected final KeyboardView keyboardView;
    protected Key key;
    /**
     * Added to every label and icon position through a canvas translate; the background is drawn
     * without it.
     */
    protected int offsetX = 0;
    protected int offsetY = 0;
    /**
     * Non-null only while the current key has alternates; null means visibility changes register
     * nothing.
     */
    protected Observer<Integer> valueObserver;
    /**
     * Seeded from normalColor, changed by the background color animation, and returned by
     * resolveColor for keys that are not pressed.
     */
    private int backgroundColor = 0;

    /**
     * The key must be assigned before updateObserver and updateFromAttributes, because both
     * dereference it; the byte argument is not read.
     */
    public KeyView(Context context, KeyboardView view, Key key, byte toFix) {
        super(context, null, 0);
        this.keyboardView = view;
        this.key = key;
        updateObserver();
        updateFromAttributes();
    }


    public KeyView(Context context, KeyboardView view, Key key) {
        this(context, view, key, (byte) 0);
    }

    /**
     * Detaches any existing observer first, so repeated calls never leave two registrations on the
     * state data. A new observer is registered at once only if the view is visible; otherwise
     * onVisibilityChanged registers it later.
     */
    private void updateObserver() {
        if (valueObserver != null) {
            key.getState().stateData.removeObserver(valueObserver);
            valueObserver = null;
        }
        if (key.getAlternateCount() > 0) {
            if (valueObserver == null) {
                valueObserver = new Observer<Integer>() {
                    @Override
                    public void onChanged(@Nullable Integer integer) {
                        if (integer != null) {
                            KeyView.this.invalidate();
                        }
                    }
                };
            }
            if (getVisibility() == View.VISIBLE) {
                key.getState().stateData.observeForever(valueObserver);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE && valueObserver != null) {
            this.key.getState().stateData.observeForever(valueObserver);
        } else if (visibility != View.VISIBLE && valueObserver != null) {
            this.key.getState().stateData.removeObserver(valueObserver);
        }
    }

    public final void setKey(Key key) {
        // The old key must lose the observer here: once the field is reassigned, updateObserver
        // would remove it from the new key instead.
        if (valueObserver != null) {
            this.key.getState().stateData.removeObserver(valueObserver);
        }
        this.key = key;
        updateObserver();
        invalidate();
        updateFromAttributes();
    }

    public final void refresh() {
        this.updateFromAttributes();
        this.invalidate();
    }

    /**
     * Sets an offset applied when this key draws on the canvas.
     *
     * @param dx horizontal offset
     * @param dy vertical offset
     */
    public final void setOffset(int dx, int dy) {
        offsetX = dx;
        offsetY = dy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no key nothing is drawn beyond the base view.
        if (this.key != null) {
            Paint paint = this.keyboardView.paint;
            this.drawKey(this.key, canvas, paint);
        }
    }

    protected void drawKey(Key lazyKey, Canvas canvas, Paint paint) {
        KeyVisualAttributes attr = lazyKey.getVisualAttributes(keyboardView.getKeyboardVisualAttribute());

        final KeyDrawParams params = KeyDrawParams.resolveInto(
                keyboardView.keyboard.innerHeight,
                keyboardView.keyboard.innerWidth,
                lazyKey.getDrawAttributes(), keyboardView.keyDrawParams,
                keyboardView.secondaryDrawParams, attr);
        // The pressed-state drawable is requested only when the key's state value is exactly 1; a
        // null value counts as not pressed.
        Drawable background = lazyKey.getDrawable(attr, key.getState().stateData.getValue() != null && key.getState().stateData.getValue() == 1);
        if (background != null) {
            int width = getWidth();
            int height = getHeight();
            Rect rect = background.getBounds();
            // Bounds are always set with a 0,0 origin here, so comparing right and bottom with the
            // view size detects a resize. For example, a view growing from 100x60 to 120x60 gets
            // new bounds once; later draws skip the call.
            if (width != rect.right || height != rect.bottom) {
                background.setBounds(0, 0, width, height);
            }

            background.draw(canvas);
        }
        this.drawKeyContent(lazyKey, canvas, paint, params);
    }

    private enum LabelHAlignment {
        Align_Default,
        Align_UsingConfig,
        Align_Left,
        Align_Right,
        Align_Center
    }

    /**
     * draw a single label
     *
     * @param string  draw string
     * @param canvas  given canvas
     * @param paint   given paint
     * @param color   draw color
     * @param keyw    key width
     * @param keyh    key height
     * @param centerx center x
     */
    private void drawLabel(@NonNull String string, @NonNull Canvas canvas,
                           @NonNull Paint paint, int color, int keyw, int keyh,
                           float centerx, LabelHAlignment hAlignment, float config_x, float config_y,
                           float fontSize, Typeface typeface) {
        if (string != null) {
            float x = 0;
            float y = 0;
            paint.setTextSize(fontSize);
            paint.setColor(color);
            paint.setTypeface(typeface);
            float tempHeight = TypefaceUtils.getTextHeight(paint);
            float tempWidth = Math.max(TypefaceUtils.getTextBounds(string, paint)
                    .width(), TypefaceUtils.getTextWidth(paint));
            // A non-zero config_y is a fraction of key height plus half the text height: height
            // 60, fraction 0.3 and text height 10 give 23. Otherwise the baseline sits at minus
            // the font's top, so the tallest glyph touches the top edge.
            if (config_y != 0) {
                y = (config_y * keyh) + (tempHeight / 2);
            } else {
                Paint.FontMetrics metrics = keyboardView.fontMetrics;
                paint.getFontMetrics(metrics);
                y = -metrics.top;
            }

            if (hAlignment == LabelHAlignment.Align_UsingConfig) {
                // config_x is a fraction of key width, with the text centered on it: width 100,
                // 0.25 and text width 20 give 15. The x is a left edge, so left alignment is set.
                x = (keyw * config_x) - (tempWidth / 2);
                paint.setTextAlign(Paint.Align.LEFT);
            } else {
                if (hAlignment == LabelHAlignment.Align_Left) {
                    paint.setTextAlign(Paint.Align.LEFT);
                    x = 0;
                } else if (hAlignment == LabelHAlignment.Align_Right) {
                    x = keyw - tempWidth;
                    paint.setTextAlign(Paint.Align.RIGHT);
                } else if (hAlignment == LabelHAlignment.Align_Center) {
                    // Subtracting the text bounds' centerX centers the glyph box itself on
                    // centerx, and left alignment keeps that computed x as the start.
                    x = centerx
                            - TypefaceUtils.getTextBounds(string, paint)
                            .centerX();
                    paint.setTextAlign(Paint.Align.LEFT);
                } else { //alignment == ALIGN_DEFAULT
                    // The default case lets the paint center the text on centerx.
                    paint.setTextAlign(Paint.Align.CENTER);
                    x = centerx;
                }
            }

            // The translate is undone right after drawing, so later drawing on the same canvas
            // starts from the original origin.
            canvas.translate(offsetX, offsetY);
            canvas.drawText(string, 0, string.length(), x, y, paint);
            canvas.translate(-offsetX, -offsetY);
        }
    }

    /**
     * draw the hint texts
     *
     * @param key     to drawn key
     * @param canvas  given canvas
     * @param paint   given paint
     * @param params  draw parameters
     * @param color   draw color
     * @param keyw    key width
     * @param keyh    key height
     * @param centerx center x
     */
    private void drawCornerLabels(@NonNull Key key, @NonNull Canvas canvas,
                                  @NonNull Paint paint, @NonNull KeyDrawParams params, int color,
                                  int keyw, int keyh, float centerx) {
        // hint codes 0 and 2 use the configured offsets, 1 and 3 are centered
        for (int hintCode = 0; hintCode <= 3; hintCode++) {
            // Codes 0 and 2 take x from getHintOffset and y from the key height value. Codes 1 and
            // 3 are centered, so their 0.5 x is ignored, and take y from getHintOffset. All four
            // use the secondary text size.
            final String label = key.getHintText(hintCode);

            LabelHAlignment alignment = LabelHAlignment.Align_UsingConfig;
            if (hintCode == 1 || hintCode == 3) {
                alignment = LabelHAlignment.Align_Center;
            }

            float definedOffsetX = (hintCode == 0 || hintCode == 2) ?
                    Key.getHintOffset(hintCode, params) : 0.5f;
            float definedOffsetY = (hintCode == 1 || hintCode == 3) ?
                    Key.getHintOffset(hintCode, params) * 1.0f : key.getKeyHeight(params);
            drawLabel(label, canvas, paint, color, keyw, keyh, centerx, alignment,
                    definedOffsetX, definedOffsetY, params.secondaryTextSize,
                    key.getTypeface(keyboardView.getKeyboardVisualAttribute()));
        }
    }

    /**
     * Draw the key's content: the labels, the hint labels and the icons. The label color is
     * picked with {@link #resolveColor(Key, KeyDrawParams)}.
     *
     * @param key    the key to draw
     * @param canvas canvas to draw key on
     * @param paint  paint to be used to draw key
     * @param params parameters used for drawing key
     */
    @SuppressWarnings("SuspiciousNameCombination")
    protected void drawKeyContent(@NonNull Key key, @NonNull Canvas canvas, @NonNull Paint paint,
                                  @NonNull KeyDrawParams params) {
        // Sizes come from the key's scaled dimensions, and the centers are their halves: width 120
        // gives centerx 60.
        final int keyw = key.getScaledWidth();
        final int keyh = key.getScaledHeight();
        final float centerx = keyw * 0.5f;
        final float centery = keyh * 0.5f;
        final Keyboard kb = keyboardView.getKeyboard();

        int color = resolveColor(key, params);
        int hintColor;
        // A pressed key follows parentKey while hasDelegate holds, and colors its hints from that
        // last key's pressed state. It uses black when there are no visual params. An unpressed
        // key uses foregroundColor.
        if (key.pressed) {
            // the hint color follows the pressed state of the last key in the delegate chain
            Key target;
            for (target = key; target.hasDelegate(); target = target.parentKey) {
            }
            boolean targetPressed = target.pressed;
            if (params.visual == null) {
                hintColor = 0xFF000000;
            } else if (targetPressed) {
                hintColor = params.visual.activeIdleColor;
            } else {
                hintColor = params.visual.idleColor;
            }
        } else {
            hintColor = this.foregroundColor;
        }

        Boolean isOneHandMode = SoldelioIme.getViewModel(KeyboardViewModel.class).isOneHandedMode.getValue();
        // In one-handed mode, label and hint alpha are halved for primary key views only; a null
        // mode value counts as off.
        if (!(this instanceof SecondaryKeyView) && isOneHandMode != null && isOneHandMode) {
            color = DrawableUtils.halveAlpha(color);
            hintColor = DrawableUtils.halveAlpha(hintColor);
        }

        Drawable centerIconColored;
        if (kb == null) {
            centerIconColored = null;
        } else {
            KeyboardIconsSet iconsSet = keyboardView.iconsSet;
            Key iconKey = key;
            // The tinted center icon comes from the end of the delegate chain, not from the key
            // itself.
            while (iconKey.hasDelegate()) {
                iconKey = iconKey.parentKey;
            }
            centerIconColored = iconsSet.getIcon(iconKey.icon, color);
        }
        if (SLog.isEnabled()) {
            SLog.verbose("ICON_COLOR", key.getBaseType() + " : " + String.format("%08X", color));
        }

        // The corner icon comes from the key itself; both icons stay null without a keyboard,
        // which is what makes the later kb.innerWidth reads reachable only with a keyboard.
        Drawable centerIcon = kb != null ?
                key.drawIcon(keyboardView.iconsSet, color)
                : null;

        String[] labels = null;
        // Repeatable keys split their label on newlines, so "A\nB" yields two lines; other keys
        // have one line, or none when the label is null.
        if (key.isRepeatable()) {
            labels = key.getLabel().split("\n");
        } else if (key.getLabel() != null) {
            labels = new String[]{key.getLabel()};
        }
        float[] baseline = null;

        if (labels != null && labels.length > 0) {
            // Draw keyLabel
            baseline = new float[labels.length];
            if (SLog.isEnabled()) {
                SLog.verbose("KeyVisualAttribute", String.format("Label %s Color: 0x%08x", labels, color));
            }
            paint.setTypeface(key.getTypeface(keyboardView.getKeyboardVisualAttribute()));
            paint.setTextSize(key.measureWidth(params, paint));
            // Block height is n times the text height plus (n-1) gaps, each gap being
            // lineTypeNineOffset times key height. Two lines of height 20 with key height 60 and
            // offset 0.1 give gaps of 6 and a block of 46.
            float padding = params.lineTypeNineOffset;
            float lineheight = TypefaceUtils.getTextHeight(paint);
            lineheight *= labels.length;
            padding *= keyh;
            lineheight += (labels.length - 1) * padding;
            float tempCenterY;
            float propHeight = key.getKeyHeight(params);
            // A non-zero key height value anchors the block at that fraction of the key height
            // instead of the key's middle. Either way the last baseline sits at tempCenterY and
            // each earlier line is one text height plus gap higher: centered, the example above
            // gives 53 and 27.
            if (propHeight != 0) {
                float relNum = propHeight * keyh;
                tempCenterY = relNum + (lineheight / 2);

                for (int i = 0; i < labels.length; i++)
                    baseline[i] = tempCenterY - (labels.length - 1 - i)
                            * (TypefaceUtils.getTextHeight(paint) + padding);
            } else {
                tempCenterY = centery + (lineheight / 2);
                for (int i = 0; i < labels.length; i++)
                    baseline[i] = tempCenterY - (labels.length - 1 - i)
                            * (TypefaceUtils.getTextHeight(paint) + padding);
            }
            float labelX;
            // Toggle keys merge the lines' bounds horizontally and center that union on centerx
            // with left alignment. The bottom adjustments do not affect centerX.
            if (key.isToggle()) {
                // Draw label in center of whole key
                Rect combinedBound = null;
                for (String s : labels) {
                    Rect bound = TypefaceUtils.getTextBounds(s, paint);

                    if (combinedBound == null)
                        combinedBound = bound;
                    else {
                        if (combinedBound.left > bound.left)
                            combinedBound.left = bound.left;
                        if (combinedBound.right < bound.right)
                            combinedBound.right = bound.right;
                        combinedBound.bottom += bound.height();
                    }
                }
                combinedBound.bottom += padding * (labels.length - 1);
                labelX = centerx - combinedBound.centerX();
                paint.setTextAlign(Paint.Align.LEFT);
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
                labelX = centerx;
            }
            // Disabled keys draw their labels with color 0, which is fully transparent.
            if (key.enabled)
                paint.setColor(color);
            else
                paint.setColor(0);
            if (SLog.isEnabled() && this instanceof SecondaryKeyView) {
                Rect rect = new Rect();
                getDrawingRect(rect);
                SLog.verbose("DrawSecondaryKey", labels[0]
                        + String.format("(length: %d): color(%08X)", labels.length, color)
                        + String.format(", Offset:(%d, %d)", offsetX, offsetY) + ", x: " + labelX
                        + ", y:" + baseline[0] + String.format(", box: (%d - %d, %d - %d)", getLeft(),
                        getRight(), getTop(), getBottom())
                        + ", typeface: " + key.getTypeface(keyboardView.getKeyboardVisualAttribute())
                        + ", fontsize: " + key.measureWidth(params, paint));
            }
            canvas.translate(offsetX, offsetY);
            for (int i = 0; i < labels.length; i++)
                canvas.drawText(labels[i], 0, labels[i].length(), labelX,
                        baseline[i], paint);
            canvas.translate(-offsetX, -offsetY);
            // Any shadow layer set on the shared paint is cleared so it does not carry into hint
            // drawing.
            paint.clearShadowLayer();
        }

        //draw hint labels
        if (key.hasHintTexts()) {
            drawCornerLabels(key, canvas, paint, params, hintColor, keyw,
                    keyh, centerx);
        } else {
            String hintLabel = key.getHint();
            LabelHAlignment alignment = LabelHAlignment.Align_Default;
            if (key.isModifier()) {
                alignment = LabelHAlignment.Align_Left;
            } else if (key.isSticky()) {
                alignment = LabelHAlignment.Align_Right;
            } else if (key.isToggle()) {
                alignment = LabelHAlignment.Align_Center;
            }
            drawLabel(hintLabel, canvas, paint, hintColor, keyw, keyh,
                    centerx, alignment, 0, params.lineTypeThreeOffset,
                    params.secondaryTextSize,
                    key.getTypeface(keyboardView.getKeyboardVisualAttribute()));
        }

        // Read again because the corner icon is shown only when this hint is absent or the key is
        // popup-only.
        String hintLabel = key.getHint();
        // center icon
        if ((labels == null || key.isLocked()) && centerIconColored != null) {
            float iconScale = kb.innerWidth;
            int icon_h = (int) (iconScale * centerIconColored.getIntrinsicHeight());
            int icon_w = Math.min(
                    (int) (iconScale * centerIconColored.getIntrinsicWidth()), keyw);
            int x = (keyw - icon_w) / 2;
            float iconYRatio = params.lineTypeEightOffset;
            iconYRatio = iconYRatio == 0 ? 0.5f : iconYRatio;
            int y = (int) ((keyh - icon_h) * iconYRatio);
            int lx = x + offsetX;
            int ly = y + offsetY;
            drawDrawable(canvas, centerIconColored, lx, ly, icon_w, icon_h);

        }
        // top-right corner icon
        if ((hintLabel == null || key.isPopupOnly()) && centerIcon != null) {
            // The corner icon is placed a fixed scaled distance from the right and top edges, with
            // the offset added.
            float iconScale = kb.innerWidth;
            int icon_w = Math.min(
                    (int) (iconScale * centerIcon.getIntrinsicWidth()), keyw);
            int icon_h = (int) (iconScale * centerIcon.getIntrinsicHeight());
            int x = keyw - KeyDrawParams.scaled(35);
            int y = KeyDrawParams.scaled(8);

            drawDrawable(canvas, centerIcon, x + offsetX, y + offsetY, icon_w, icon_h);
        }
    }

    /**
     * Translating first lets the bounds be set at the origin; translating back restores the canvas
     * for the caller.
     */
    public static void drawDrawable(Canvas canvas, Drawable drawable, int x, int y, int w, int h) {
        canvas.translate(x, y);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        canvas.translate(-x, -y);
    }

    /**
     * Fades the key in over duration ms (used when a new skin is applied).
     */
    public final void animateAlpha(long duration) {
        // Starting at zero alpha makes the animation always fade in from invisible, even if the
        // view was already shown.
        setAlpha(0f);
        animate().alpha(1f).setDuration(duration).start();
    }

    /**
     * The background animates from activeColor to normalColor when they differ. When both label
     * color pairs already match, the label takes each background step too. Otherwise a separate
     * animation runs from activeIdleColor to idleColor. Every step invalidates the view.
     */
    public void animateColors(long duration) {
        if (this.key == null) {
            return;
        }

        KeyVisualAttributes attr = this.key.getVisualAttributes(this.keyboardView.getKeyboardVisualAttribute());
        SoldelioSkin.init(attr.pressedBackground);
        boolean hasSameLabelColor = attr.activeIdleColor == attr.activeColor
                && attr.idleColor == attr.normalColor;

        if (attr.activeColor != attr.normalColor) {
            if (SLog.isEnabled()) {
                SLog.verbose(KeyView.class.getSimpleName(), "startTransition " + this.key.getLabel() + " " + attr.activeColor + ":" + attr.normalColor);
            }

            SkinUtils.animateColors(
                    attr.activeColor, // background
                    attr.normalColor,
                    duration,
                    new CCFAnimator.OnNewColorListener() {
                        @Override
                        public void onNewColor(int color) {
                            backgroundColor = color;
                            foregroundColor = hasSameLabelColor ? color : foregroundColor;
                            invalidate();
                        }
                    });
        }

        if (!hasSameLabelColor && attr.activeIdleColor != attr.idleColor) {
            SkinUtils.animateColors(
                    attr.activeIdleColor, // color
                    attr.idleColor,
                    duration,
                    new CCFAnimator.OnNewColorListener() {
                        @Override
                        public void onNewColor(int color) {
                            backgroundColor = backgroundColor;
                            foregroundColor = color;
                            invalidate();
                        }
                    });
        }
    }

    /**
     * Used as the hint color for unpressed keys; seeded from idleColor and changed by color
     * animations.
     */
    private int foregroundColor = 0;

    /**
     * When the attributes are null, the current colors are kept; the subclass hook runs in either
     * case.
     */
    private void updateFromAttributes() {
        KeyVisualAttributes attr = key.getVisualAttributes(keyboardView.getKeyboardVisualAttribute());
        if (attr != null) {
            this.backgroundColor = attr.normalColor;
            this.foregroundColor = attr.idleColor;
        }
        onAttributesUpdated();
    }

    /**
     * Hook for subclasses, called after every attribute reload, including the one in the
     * constructor.
     */
    protected void onAttributesUpdated() {
        // do nothing
    }

    /**
     * in the new color architecture, the only thing to resolve color is select the background color
     *
     * @param key    key
     * @param params KeyDrawParams
     * @return color
     */
    protected final int resolveColor(Key key, KeyDrawParams params) {
        // Pressed keys take their value from key.getLabelSize; unpressed keys use the current,
        // possibly animating, backgroundColor.
        return key.pressed ? key.getLabelSize(params) : this.backgroundColor;
    }


}
