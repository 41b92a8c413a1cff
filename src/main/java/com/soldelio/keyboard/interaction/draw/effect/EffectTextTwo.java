/*
 * Draws an animated label on accepted modifier keys. On touch-down the label grows and its color
 * shifts, and on release it shrinks back and the color returns. onTouch builds an AnimatorSet that
 * pairs a scale animator inflated from resources with a short float animator for the color mix. On
 * each call, draw reads the current values of the pair that belongs to the latest touch phase. The
 * colors come from reloadSkin and are all 0 until it runs. draw saves the canvas, translates it
 * and scales it about the label's baseline, then restores it at the end.
 */
package com.soldelio.keyboard.interaction.draw.effect;

import com.soldelio.keyboard.interaction.draw.SkinAccessor$CandidateBar;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$FunctionKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.soldelio.keyboard.DrawSpec;
import com.soldelio.keyboard.DrawSpec$Spec;
import com.soldelio.keyboard.DrawSpec$Spec1;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.ime.R;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.UIUtil;
import com.soldelio.keyboard.deva.DevaKey;
import com.soldelio.keyboard.interaction.SkinLoader;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;
import com.soldelio.settings.RunningStatus;
import com.soldelio.ui.skinui.custom.CustomUtils;
import com.soldelio.utilities.CharacterUtil;
import com.soldelio.utilities.StringUtils;

/**
 * Key effect that scales the key label and fades its color while pressed.
 */
public class EffectTextTwo extends HollowEffect implements SkinLoader {

    /**
     * Inflated lazily on the first press and reused afterwards. Its target is set to this effect
     * again on every press.
     */
    ObjectAnimator pressScaleAnimator;
    /**
     * Animates a float from 0 to 1 in 10 ms, and draw reads its value as the mix fraction between
     * the fill and text colors. It is created lazily in onTouch and replaced on every reloadSkin.
     */
    ObjectAnimator pressColorAnimator;

    /**
     * Inflated lazily on the first release and reused afterwards.
     */
    ObjectAnimator releaseScaleAnimator;
    /**
     * Runs from 1 to 0 in 10 ms, the reverse of the press color animator.
     */
    ObjectAnimator releaseColorAnimator;

    /**
     * Holds the pair for the latest touch phase. draw checks whether it contains
     * releaseScaleAnimator to choose which pair to read. It is replaced on every down, pointer
     * down, up and cancel.
     */
    AnimatorSet animatorSet;

    /**
     * Key most recently drawn. It is cleared on release, and also whenever isAnimating finds no
     * scale animation running.
     */
    LatinKey currentKey;

    Paint paint = new Paint();

    // key scale
    private float scale = 1.0f;
    private float scaleBase = 1.0f;
    private float scaleStart = 1.0f;
    // current label color
    private int textColor;

    private float offsetX = 0.0f;
    private float offsetY = 0.0f;

    /**
     * Color pairs per key kind, loaded in reloadSkin. In each pair, the fill value is passed to
     * the blend as the first color and the text value as the second.
     */
    private int normalFillColor;
    private int normalTextColor;
    private int pressedTextColor;
    private int pressedFillColor;
    private int functionFillColor;
    private int functionTextColor;
    private int candidateFillColor;
    private int candidateTextColor;

    /**
     * Shared by every label. The constructor sets its alignment to center, and draw changes its
     * size and color for each key.
     */
    private Paint textPaint = null;
    /**
     * Reused by every getTextBounds call in draw.
     */
    private Rect bounds = new Rect();

    private static final String TAG = EffectTextTwo.class.getSimpleName();

    LatinKey emptyKey = new LatinKey();

    /**
     * Key hint setting, read from RunningStatus on each draw.
     */
    private boolean isFlagged;

    /**
     * Delete icon, loaded once on the first draw that needs it and reused for every later delete
     * key.
     */
    private Drawable icon;

    /**
     * Set at the start of each draw. The icon loader reads its context.
     */
    DrawContext drawContext;

    @Override
    public void onTouch(Context context, MotionEvent event) {
        // getActionMasked strips the pointer index, so a second finger's ACTION_POINTER_DOWN also
        // restarts the press animation.
        switch(event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // end() jumps the previous set to its final values before the new phase is built.
                if(animatorSet != null){
                    animatorSet.end();
                    animatorSet = null;
                }

                animatorSet = new AnimatorSet();


                if(pressScaleAnimator == null){
                    // The cast holds only if key_scale_up inflates to a single ObjectAnimator.
                    pressScaleAnimator = (ObjectAnimator)AnimatorInflater.loadAnimator(context, R.animator.key_scale_up);
                }

                pressScaleAnimator.setTarget(this);

                if(pressColorAnimator == null){
                    // The 10 ms duration makes the color switch nearly at once.
                    pressColorAnimator = ObjectAnimator.ofFloat(this, "textColor", 0.0f, 1.0f);
                    pressColorAnimator.setDuration(10);
                }

                pressColorAnimator.setTarget(this);

                // Scale and color start together in one set.
                animatorSet.play(pressScaleAnimator).with(pressColorAnimator);
                animatorSet.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(animatorSet != null){
                    animatorSet.end();
                    animatorSet = null;
                }

                animatorSet = new AnimatorSet();

                if(releaseScaleAnimator == null){
                    releaseScaleAnimator = (ObjectAnimator)AnimatorInflater.loadAnimator(context, R.animator.key_scale_down);
                }

                releaseScaleAnimator.setTarget(this);

                if(releaseColorAnimator == null){
                    releaseColorAnimator = ObjectAnimator.ofFloat(this, "textColor", 1.0f, 0.0f);
                    releaseColorAnimator.setDuration(10);
                }

                // Seeds the scale field from the release animator. draw reads the animator again
                // on each frame.
                if(releaseScaleAnimator != null){
                    scale = (Float)releaseScaleAnimator.getAnimatedValue("scale");
                }
                else{
                    scale = 1.0f;
                }

                releaseColorAnimator.setTarget(this);

                animatorSet.play(releaseScaleAnimator).with(releaseColorAnimator);
                animatorSet.start();

                // Releasing drops the key here. isAnimating also clears it once the scale
                // animators stop.
                currentKey = null;
                break;
        }
    }

    @Override
    public boolean isAnimating(){
        // Only the two scale animators are checked; the color animators are not.
        boolean isAnimating = (pressScaleAnimator != null && pressScaleAnimator.isRunning())
                || (releaseScaleAnimator != null && releaseScaleAnimator.isRunning());
        if(!isAnimating) {
            currentKey = null;
        }
        return isAnimating;
    }
    public EffectTextTwo(){
        // One anti-aliased, center-aligned paint is reused for every label, so each x passed to
        // drawText is the label's center.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public boolean matchesFlags(int keyboardType){
        // Matches any type with at least one of the bits 0x2, 0x4 or 0x8 set. For example, type 6
        // gives 6 & 0xe = 6 and matches, while type 1 gives 0 and does not.
        return (keyboardType & 0xe) != 0;
    }

    @Override
    public boolean acceptsKey(LatinKey latinKey) {
        // Only modifier keys that are not special and whose code is neither 10 nor 32 get this
        // effect.
        boolean accept = false;
        if(latinKey.isModifier){
            if(latinKey.getCode() != 10 && latinKey.getCode() != 32 && !latinKey.isSpecial) {
                accept = true;
            }
        }
        return accept;
    }

    @Override
    public void draw(DrawContext drawContext, Canvas canvas, LatinKey latinKey) {
        this.drawContext = drawContext;

        // Non-modifier keys and keys with empty text draw nothing and leave currentKey unchanged.
        if (!latinKey.isModifier) {
            return;
        }
        String text = latinKey.getText();
        int code = latinKey.getCode();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // calculate the key label
        boolean drawSubText = true;
        final String displayText = latinKey.getDisplayText();

        RunningStatus.getInstance();
        isFlagged = RunningStatus.isKeyHintEnabled();
        // The sub-text layout is kept when hints are on, the row has labels, the theme is not
        // legacy and the key is not in the last row. In every other case it is used only when the
        // display text is non-empty.
        if(drawContext.isLegacyTheme() || latinKey.isInLastRow() || !(isFlagged && latinKey.row.hasLabels)){
            drawSubText = !TextUtils.isEmpty(displayText);
        }

        ShiftKeyState shiftState = drawContext.shiftState;

        // A pressed or a locked shift both select uppercase text and the uppercase baseline
        // metrics.
        boolean isUppercase = (shiftState == ShiftKeyState.SHIFT_PRESSED
                || shiftState == ShiftKeyState.SHIFT_LOCKED);

        currentKey = latinKey;


        canvas.save();

        canvas.translate(offsetX, offsetY);

        // The scale follows the current value of the animator for the latest touch phase, or 1.0 if
        // that animator has never been created.
        boolean released = animatorSet != null && animatorSet.getChildAnimations().contains(releaseScaleAnimator);
        // released is true only while the current set was built on up or cancel.
        ObjectAnimator scaleAnimator = released ? releaseScaleAnimator : pressScaleAnimator;
        if(scaleAnimator != null){
            scale = (Float)scaleAnimator.getAnimatedValue("scale");
        }
        else{
            scale = 1.0f;
        }

        DrawSpec drawSpec = drawContext.drawSpec;

        float factor;

        // factor is the fraction of the key height at which the scale pivots. It equals the
        // baseline fraction of the single-letter branch, and of the sub-text branch in lowercase,
        // so those labels grow around their own baseline.
        if (drawSubText) {
            if (isUppercase) {
                factor = drawSpec.iconSpec.latinBaselineY;
            } else {
                factor = drawSpec.iconSpec.baselineY;
            }
        } else {
            if (isUppercase) {
                factor = drawSpec.labelSpec.primarySize;
            } else {
                factor = drawSpec.labelSpec.secondarySize;
            }
        }

        // Example: with gapX 0, rowY 100, gapY 200, rowX 140 and factor 0.6, the pivot is at (50,
        // 200 + 84) = (50, 284).
        canvas.scale(scale, scale, latinKey.gapX + latinKey.rowY / 2, latinKey.gapY + (int) (factor * latinKey.rowX));

        if (isUppercase) {
            text = StringUtils.toUpperCase(text);
        }

        int tempFillColor;
        int tempStrokeColor;


        // Normal colors are the default. Special keys take the function pair, and active DevaKey
        // keys take the candidate pair.
        tempFillColor = normalFillColor;
        tempStrokeColor = normalTextColor;
        if(latinKey.isSpecial) {
            tempFillColor = functionFillColor;
            tempStrokeColor = functionTextColor;
        }
        else if(latinKey instanceof DevaKey) {
            DevaKey devaKey = (DevaKey)latinKey;
            if(devaKey.active) {
                tempFillColor = candidateFillColor;
                tempStrokeColor = candidateTextColor;
            }
        }



        // The blend fraction comes from the color animator of the current phase. Press runs 0 to 1
        // and release runs 1 to 0, so the color moves one way on press and back on release. With
        // no animator yet, a press shows the text color and a release shows the fill color.
        if(!released){
            if(pressColorAnimator != null){
                float colorFactor = (Float)pressColorAnimator.getAnimatedValue("textColor");
                textColor = CustomUtils.blendColor(tempFillColor, tempStrokeColor, colorFactor);
            }
            else{
                textColor = tempStrokeColor;
            }
        }
        else{
            if(releaseColorAnimator != null){
                float colorFactor = (Float)releaseColorAnimator.getAnimatedValue("textColor");
                textColor = CustomUtils.blendColor(tempFillColor, tempStrokeColor, colorFactor);
            }
            else{
                textColor = tempFillColor;
            }
        }

        if (drawSubText) {
            DrawSpec$Spec1 spec = drawSpec.iconSpec;
            // This local hides the field. The main baseline sits at baselineY of the key height,
            // for example 200 + 140 * 0.6 = 284.
            float offsetY = latinKey.gapY + latinKey.rowX * spec.baselineY;

            textPaint.setTextSize(spec.textSize);
            textPaint.setColor(textColor);

            // draw main key text
            canvas.drawText(text, latinKey.gapX + latinKey.rowY / 2 , offsetY, textPaint);

            if (displayText != null) {
                // a zero sub label ratio places the sub label above the main label
                if (spec.topOffset == 0) {
                    // ascent is negative, so this lifts the sub label above the main baseline by
                    // one ascent at the main text size.
                    offsetY += textPaint.getFontMetrics().ascent;
                } else {
                    offsetY = latinKey.gapY + latinKey.rowX * spec.topOffset;
                }
                // With center alignment, the sub label centers at smallTextRatio of the key width,
                // for example 0 + 100 * 0.8 = 80.
                float offsetX = latinKey.gapX + latinKey.rowY * spec.smallTextRatio;
                textPaint.setTextSize(spec.smallTextSize);
                if(latinKey.isModifier) {
                    textPaint.setColor(pressedTextColor);
                }
                else {
                    textPaint.setColor(pressedFillColor);
                }
                canvas.drawText(displayText, offsetX, offsetY, textPaint);
            }
        } else {
            DrawSpec$Spec spec = drawSpec.labelSpec;

            // text is known to be non-empty here, so charAt(0) is in range.
            char ch = text.charAt(0);
            int textLen = text.length();

            textPaint.setColor(textColor);
            textPaint.setTextSize(spec.baseSize);

            final int offsetX = latinKey.gapX + latinKey.rowY / 2;
            float offsetY;

            if (ch == '_') {
                // draw underscore
                offsetY = latinKey.gapY + latinKey.rowX * 0.7f;


                textPaint.getTextBounds(text, 0, textLen, bounds);
                // Subtracting the mean of bounds.top and bounds.bottom centers the glyph's ink on
                // the 70% line. For example, top -6 and bottom 2 give (-6 + 2) / 2 = -2, which
                // moves the baseline down by 2. The division is on ints and truncates toward zero.
                offsetY = offsetY - (bounds.bottom + bounds.top) / 2;

                canvas.drawText(text, offsetX, offsetY, textPaint);
            } else if (textLen <= 1 && CharacterUtil.isLetter(ch)) {
                // draw a single character on the spec's baseline

                float absy;

                // Uses the same fraction as the scale pivot, so a single letter grows around its
                // own baseline.
                if(isUppercase){
                    absy = spec.primarySize;
                }
                else{
                    absy = spec.secondarySize;
                }

                offsetY = latinKey.gapY + absy * latinKey.rowX;

                canvas.drawText(text, offsetX, offsetY, textPaint);
            }
            else {
                // draw normal text
                float maxTextSize;
                // Special keys take the stored size from autoFitRecord. Other keys get their size
                // from UIUtil.fitTextSize, given baseSize, 70% of the key width and the key
                // height.
                if(latinKey.isSpecial){
                    maxTextSize = drawContext.autoFitRecord.getRecord(
                            latinKey).textSize;
                }
                else{
                    maxTextSize = UIUtil.fitTextSize(text, textPaint.getTextSize(), latinKey.rowY * 0.7f, latinKey.rowX);
                }

                // Mid-height of the key. The non-Nepali path then applies the same bounds
                // correction as the underscore case.
                offsetY = latinKey.gapY + 0.5f * latinKey.rowX;
                textPaint.setTextSize(maxTextSize);

                textPaint.getTextBounds(text, 0, textLen, bounds);

                if (!CharacterUtil.isNepali(code)) {
                    // center the text vertically in the key
                    canvas.drawText(text, offsetX, offsetY - (bounds.bottom + bounds.top) / 2, textPaint);
                } else {
                    // draw Nepal key text
                    float textX;
                    // Unlike the other branch, the baseline here is the key's mid-height with no
                    // bounds correction.
                    float textOffsetY = offsetY;
                    Rect keyBounds = bounds;
                    Paint paint = textPaint;

                    // Left alignment plus x = center - bounds.centerX() centers the ink box on
                    // offsetX. For example, center 50 with bounds 4..36 draws from x 30. The old
                    // alignment is restored because textPaint is shared by later keys.
                    Paint.Align align = paint.getTextAlign();
                    paint.setTextAlign(Paint.Align.LEFT);

                    textX = offsetX - keyBounds.centerX();
                    canvas.drawText(text, textX, textOffsetY, paint);
                    paint.setTextAlign(align);
                }
            }
        }

        // a two-line key without a sub label gets no delete icon
        if((!drawSubText || displayText != null) && latinKey.getCode() == -1001) {
            if(icon == null) {
                icon = this.drawContext.context.getResources().getDrawable(R.drawable.icon_function_delete);
            }

            final int iconColor = textColor;

            // The icon's right edge is inset 14/149 of the key width from the key's right edge.
            // Its top sits 12/140 of the key height below the key's top. With rowY 149 and rowX
            // 140, these come to 14 and 12 pixels, with integer truncation.
            int left = latinKey.gapX + latinKey.rowY  - latinKey.rowY * 14 / 149 - icon.getIntrinsicWidth();
            int top = latinKey.gapY + latinKey.rowX * 12/140;

            int right = left + icon.getIntrinsicWidth();
            int bottom = top + icon.getIntrinsicHeight();

            icon.setBounds(
                    left,
                    top,
                    right,
                    bottom);

            if (latinKey.isModifier) {
                // MULTIPLY tints the icon with the animated label color, so the icon follows the
                // press and release fade.
                icon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
            }
            icon.draw(canvas);
        }

        // Undoes the translate and scale, so later keys are not drawn scaled.
        canvas.restore();

    }

    @Override
    public void reloadSkin() {

        // These values feed the per-kind color choice in draw.
        normalFillColor = SkinAccessor$NormalKey.getTextColor();
        normalTextColor = SkinAccessor$NormalKey.getPressedTextColor();

        pressedFillColor = SkinAccessor$NormalKey.getTextColor();
        pressedTextColor = SkinAccessor$NormalKey.getPressedTextColor();

        functionFillColor = SkinAccessor$FunctionKey.getTextColor();
        functionTextColor = SkinAccessor$FunctionKey.getPressedTextColor();

        candidateFillColor = SkinAccessor$CandidateBar.getHighlightTextColor();
        candidateTextColor = SkinAccessor$CandidateBar.getHighlightTextColor();

        // Recreating the color animators replaces any that onTouch created lazily. The scale
        // animators are kept.
        pressColorAnimator = ObjectAnimator.ofFloat(this, "textColor", 0f, 1f);
        pressColorAnimator.setDuration(10);

        releaseColorAnimator = ObjectAnimator.ofFloat(this, "textColor", 1f, 0f);
        releaseColorAnimator.setDuration(10);

    }
}
