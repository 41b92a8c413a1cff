/*
 * Draws the text label of an ordinary key, centered horizontally on the key and placed vertically
 * by shift state and character. reloadSkin must run before drawKey so the color fields hold skin
 * values. drawKey then chooses one of two layouts: a main label with a small hint label,
 * positioned by drawSpec.iconSpec, or a single label, positioned by drawSpec.labelSpec. One Paint
 * is reused across calls, so each path sets its own size and color before drawing, and the helpers
 * that change alignment or size restore it afterwards.
 */
package com.soldelio.keyboard.interaction.draw.drawers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.soldelio.keyboard.DrawSpec$Spec1;
import com.soldelio.keyboard.DrawSpec$Spec;
import com.soldelio.keyboard.KeyboardMgr;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.UIUtil;
import com.soldelio.keyboard.deva.DevaKey;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.DrawTextUtils;
import com.soldelio.keyboard.interaction.draw.Drawer;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$CandidateBar;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;
import com.soldelio.settings.RunningStatus;
import com.soldelio.utilities.CharacterUtil;
import com.soldelio.utilities.StringUtils;

/**
 * Draw single word on key center
 *
 */
public class NormalText extends Drawer {
    /**
     * Shared across keys and center-aligned throughout, so the x given to drawText is the label's
     * horizontal center.
     */
    private Paint paint = null;
    /**
     * Filled by reloadSkin; they stay 0 until it runs.
     */
    private int textColor, pressedTextColor, digitTextColor, digitPressedTextColor, highlightColor, secondHighlightColor;
    /**
     * Scratch rectangle reused for getTextBounds results, so no Rect is allocated per draw.
     */
    private Rect textBounds = new Rect();
    private DrawContext drawContext;
    /**
     * Re-read from RunningStatus on each drawKey call, so a settings change takes effect on the
     * next draw.
     */
    private boolean runningFlag = false;

    public NormalText(DrawContext context) {
        super(context);

        // Antialiased, dithered and center-aligned; SANS_SERIF, set last, is the typeface in
        // effect.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setDither(true);
        paint.setTextAlign(Align.CENTER);
        paint.setTypeface(Typeface.SANS_SERIF);
        drawContext = context;
    }

    /**
     * @see Drawer#drawKey(DrawContext, Canvas, LatinKey)
     */
    @Override
    public final void drawKey(DrawContext drawContext, Canvas canvas, LatinKey key) {

        String label = key.getText();
        int code = key.getCode();

        // Keys with a null or empty label draw nothing, which also keeps label.charAt(0) below in
        // range.
        if (!TextUtils.isEmpty(label)) {
            int color = textColor;
            int c_pressed = pressedTextColor;

            // An active DevaKey uses the candidate-bar highlight colors for both the normal and
            // the pressed state.
            if ((key instanceof DevaKey) && ((DevaKey) key).active) {
                color = highlightColor;
                c_pressed = secondHighlightColor;
            }

            runningFlag = RunningStatus.getInstance().isDigitHintEnabled();

            // align is center, so x should be center of the key
            float x = key.gapX + key.rowY / 2, y;

            // the label should be capital at this time
            final ShiftKeyState shiftState = drawContext.shiftState;
            if (shiftState == ShiftKeyState.SHIFT_PRESSED || shiftState == ShiftKeyState.SHIFT_LOCKED) {
                String lang = KeyboardMgr.getLanguageTag();
                if ("i".equals(label) && (lang.equals("az") || lang.equals("tr"))) {
                    label = "\u0130"; // Turkish and Azerbaijani capital dotted I
                } else {
                    label = StringUtils.toUpperCase(label);
                }
            }

            // A set isModifier selects the pressed color; the draw context's color filter is
            // applied on top either way.
            if (key.isModifier) {
                paint.setColor(c_pressed);
            } else {
                paint.setColor(color);
            }

            paint.setColorFilter(drawContext.colorFilter);

            // The two-label layout is used when the key has display text. It is also used when the
            // digit-hint setting is on for a labelled row that is not the last row and not on the
            // numeric or symbol keyboard. In that second case digitLabel may be null, and only the
            // main label is drawn, at this layout's positions.
            String digitLabel = key.getDisplayText();

            // Main label plus a small hint label, or the main label alone
            if (!TextUtils.isEmpty(digitLabel) || (drawContext.kbdType != KeyboardMgr.KbdType.KBD_NUM && drawContext.kbdType != KeyboardMgr.KbdType.KBD_SYMBOL && !key.isInLastRow() && runningFlag && key.row.hasLabels)) {

                DrawSpec$Spec1 labelSpec = drawContext.drawSpec.iconSpec;
                // Shifted letters use latinBaselineY and everything else uses baselineY, each a
                // fraction of key.rowX added to gapY. For example, gapY 100, rowX 140 and
                // baselineY 0.6 give y = 184.
                if (shiftState == ShiftKeyState.SHIFT_PRESSED || shiftState == ShiftKeyState.SHIFT_LOCKED) {
                    if (CharacterUtil.isLetter(code)) {
                        y = key.gapY + key.rowX * labelSpec.latinBaselineY;
                    } else {
                        y = key.gapY + key.rowX * labelSpec.baselineY;
                    }
                } else {
                    y = key.gapY + key.rowX * labelSpec.baselineY;
                }

                paint.setTextSize(labelSpec.textSize);

                // Fitting shrinks the size so the label spans at most 80% of key.rowY (see
                // fitTextSize).
                if (CharacterUtil.needsFitting(code)) {
                    float size;
                    size = fitTextSize(labelSpec.textSize, label, key);
                    paint.setTextSize(size);
                }

                if (CharacterUtil.needsAlignedDrawing(code)) {
                    paint.getTextBounds(label, 0, label.length(), textBounds);
                    drawAlignedText(canvas, label, x, y, textBounds, paint);
                } else {
                    canvas.drawText(label, x, y, paint);
                }

                // A topOffset of 0 puts the hint baseline on the main label's ascent line; ascent
                // is negative, so y moves up. Otherwise the hint baseline is a fixed fraction of
                // rowX below gapY.
                if (labelSpec.topOffset == 0) {
                    y = y + paint.getFontMetrics().ascent;
                } else {
                    y = key.gapY + key.rowX * labelSpec.topOffset;
                }

                // The hint's x is a fraction of the key width measured from its left edge, and the
                // hint is still centered on that point.
                x = key.gapX + key.rowY * labelSpec.smallTextRatio;
                paint.setTextSize(labelSpec.smallTextSize);
                if (key.isModifier) {
                    paint.setColor(digitPressedTextColor);
                } else {
                    paint.setColor(digitTextColor);
                }

                if (digitLabel != null) {
                    canvas.drawText(digitLabel, x, y, paint);
                }

            } else {
                DrawSpec$Spec spec = drawContext.drawSpec.labelSpec;

                // The first character chooses the layout: underscore, a single letter, or anything
                // else.
                final char ch = label.charAt(0);
                // Starts from labelSpec.baseSize; when fitting is needed, the width is narrowed to
                // 80% of rowY.
                paint.setTextSize(spec.baseSize);
                if (CharacterUtil.needsFitting(code)) {
                    float size = fitTextSize(spec.baseSize, label, key);
                    paint.setTextSize(size);
                }
                // The underscore is centered on 70% of the key height using its ink bounds. For
                // example, rowX 100 gives 70, and bounds top 2 and bottom 6 subtract (6+2)/2 = 4,
                // giving a baseline of 66.
                if (ch == '_') {
                    y = key.gapY + key.rowX * 0.7f;
                    paint.getTextBounds(label, 0, label.length(), textBounds);
                    y -= (textBounds.bottom + textBounds.top) / 2;
                    canvas.drawText(label, x, y, paint);
                } else if (label.length() <= 1 && CharacterUtil.isLetter(ch)) {
                    float ratio;

                    // top/right or bottom/right
                    if (shiftState != ShiftKeyState.SHIFT_PRESSED && shiftState != ShiftKeyState.SHIFT_LOCKED) {
                        ratio = spec.secondarySize;
                    } else {
                        ratio = spec.primarySize;
                    }

                    y = key.gapY + key.rowX * ratio;

                    // Shrinking fits the letter into 70% of rowY, and the previous size is
                    // restored afterwards.
                    if (CharacterUtil.needsShrinking(code)) {
                        // shrink to fit 70% of the key width
                        final float oldSize = paint.getTextSize();
                        float size = UIUtil.fitTextSize(label, paint.getTextSize(), key.rowY * 0.70f, key.rowX);
                        paint.setTextSize(size);
                        canvas.drawText(label, x, y, paint);
                        paint.setTextSize(oldSize);

                    } else if (CharacterUtil.needsAlignedDrawing(code)) {
                        paint.getTextBounds(label, 0, label.length(), textBounds);
                        drawAlignedText(canvas, label, x, y, textBounds, paint);
                    } else {
                        canvas.drawText(label, x, y, paint);
                    }

                } else { // middle/center
                    // Longer labels and non-letters are fitted to 70% of rowY and centered on the
                    // key middle by their ink bounds. For example, rowX 140 gives 70, and bounds
                    // top -30 and bottom 0 move y to 85.
                    float size = UIUtil.fitTextSize(label, paint.getTextSize(), key.rowY * 0.70f, key.rowX);
                    paint.setTextSize(size);
                    y = key.gapY + key.rowX * 0.5f;
                    paint.getTextBounds(label, 0, label.length(), textBounds);

                    if (!CharacterUtil.needsSpecialDrawing(code)) {
                        y -= (textBounds.bottom + textBounds.top) / 2;
                        canvas.drawText(label, x, y, paint);
                    } else {
                        // Characters that need special drawing are drawn at 80% of the fitted size
                        // by DrawTextUtils.drawCenteredChar inside the key rectangle, and the size
                        // is then restored.
                        final float oldSize = paint.getTextSize();
                        paint.setTextSize(oldSize * 0.8f);
                        DrawTextUtils.drawCenteredChar(canvas, paint, code, key.gapX, key.gapY, key.rowY, key.rowX);
                        paint.setTextSize(oldSize);
                    }
                }
            }
        }
    }

    /**
     * With a custom skin the pressed colors equal the normal ones; in every case both highlight
     * colors come from the candidate bar.
     */
    @Override
    public final void reloadSkin() {
        if (drawContext.customSkin) {
            textColor = CustomSkinPreview.NormalKey.getTextColor();
            digitTextColor = CustomSkinPreview.NormalKey.getDigitTextColor();
            pressedTextColor = textColor;
            digitPressedTextColor = digitTextColor;
            highlightColor = SkinAccessor$CandidateBar.getHighlightTextColor();
            secondHighlightColor = SkinAccessor$CandidateBar.getHighlightTextColor();
        } else {
            textColor = SkinAccessor$NormalKey.getTextColor();
            pressedTextColor = SkinAccessor$NormalKey.getPressedTextColor();
            digitTextColor = SkinAccessor$NormalKey.getDigitTextColor();
            digitPressedTextColor = SkinAccessor$NormalKey.getDigitPressedTextColor();
            highlightColor = SkinAccessor$CandidateBar.getHighlightTextColor();
            secondHighlightColor = SkinAccessor$CandidateBar.getHighlightTextColor();
        }
    }

    /**
     * Starting from baseTextSize, fits the label into 80% of key.rowY, with key.rowX passed as the
     * other limit.
     */
    private static float fitTextSize(float baseTextSize, String label, LatinKey key) {
        return UIUtil.fitTextSize(label, baseTextSize, key.rowY * 0.80f, key.rowX);
    }

    /**
     * Draws the text centered at x. If measureText reports zero width, it draws left-aligned from
     * x minus the bounds' center so the ink still centers on x; for example, bounds left -20 and
     * right 0 give centerX -10, and drawing starts at x + 10. The paint's original alignment is
     * restored afterwards.
     */
    private static void drawAlignedText(Canvas canvas, String label, float x, float y, Rect tb, Paint paint) {
        final Align alignment = paint.getTextAlign();
        // A label that measures (near) zero width is drawn left-aligned,
        // shifted by the center of its bounds.
        if (Math.abs(paint.measureText(label)) > 0.00001f) {
            paint.setTextAlign(Align.CENTER);
        } else {
            paint.setTextAlign(Align.LEFT);
            x -= tb.centerX();
        }
        canvas.drawText(label, x, y, paint);
        paint.setTextAlign(alignment);
    }
}
