/*
 * Redraws a pressed modifier key's labels scaled about the main text baseline. In the plain-text
 * case, the text colour fades toward 0xCC000000 on press and back on release. onTouch pairs a
 * resource-loaded scale animator with a 30 ms colour animator and starts them together in one
 * AnimatorSet. onAnimationUpdate copies scale and textColor into fields that the next draw
 * applies. draw reloads the skin colours on every call, so the release fade returns to the normal
 * text colour captured by the latest draw. isAnimating follows the scale animator alone and
 * forgets the pressed key once it stops.
 */
package com.soldelio.keyboard.interaction.draw.effect;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.interaction.draw.AutoFitRecord$Record;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;
import com.soldelio.utilities.StringUtils;

/**
 * press text three style
 */
public class EffectTextThree extends HollowEffect implements ValueAnimator.AnimatorUpdateListener {
    private static final String TAG = EffectTextThree.class.getSimpleName();

    Paint paint = new Paint();
    LatinKey pressedKey;
    AutoFitRecord$Record fitRecord;
    DrawContext drawContext;
    AnimatorSet animatorSet;
    ObjectAnimator scaleAnimator;
    ObjectAnimator colorAnimator;

    /**
     * Written by onAnimationUpdate; draw scales the canvas by it in both directions about the text
     * pivot.
     */
    private float scale = 1.0f;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float translationX = 0.0f;
    private float translationY = 0.0f;

    /**
     * Last animated colour, used only for plain text; 0 until the first animation update.
     */
    private int textColor;
    private int startColor;
    private int endColor;
    private int altColor;
    private int baseColor;

    private Paint textPaint = null;
    private Rect textBounds = new Rect();

    public EffectTextThree() {
    }

    @Override
    public final void draw(final DrawContext ctx, final Canvas canvas, final LatinKey key) {
        drawContext = ctx;
        // Non-modifier keys, and keys without an auto-fit record, are left undrawn.
        if (!key.isModifier) {
            return;
        }
        pressedKey = key;
        fitRecord = drawContext.autoFitRecord.getRecord(key);
        if (fitRecord != null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setDither(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // startColor is where the colour animator starts on release and where it ends on
            // press; it is 0 until draw has run.
            startColor = SkinAccessor$NormalKey.getTextColor();
            endColor = SkinAccessor$NormalKey.getPressedTextColor();

            baseColor = SkinAccessor$NormalKey.getTextColor();
            altColor = SkinAccessor$NormalKey.getPressedTextColor();

            textPaint.setTextSize(fitRecord.textSize);
            textPaint.setColor(baseColor);
            canvas.save();

            canvas.translate(translationX, translationY);
            // The pivot is the key's horizontal centre on the main baseline, so the label grows in
            // place: gapX 0, rowY 80, gapY 100, rowX 60 and offsetY 0.6 give a pivot of (40, 136).
            canvas.scale(scale, scale, key.gapX + key.rowY / 2, key.gapY + (int) (key.rowX * fitRecord.offsetY));

            final String text = key.getText();
            final float centerX = key.gapX + key.rowY / 2;

            final ShiftKeyState shiftKeyState = drawContext.shiftState;
            String toDrawText = text;
            // While shift is pressed or locked, the main text is upper-cased; the secondary labels
            // are drawn as stored.
            if (shiftKeyState == ShiftKeyState.SHIFT_PRESSED || shiftKeyState == ShiftKeyState.SHIFT_LOCKED) {
                toDrawText = StringUtils.toUpper(toDrawText);
            }

            // Three layouts: main text plus display text, main text plus a legacy label below it,
            // or main text alone.
            if (!TextUtils.isEmpty(key.getDisplayText())) {
                float centerY = key.gapY + key.rowX * fitRecord.offsetY;
                textPaint.setTextSize(fitRecord.textSize);
                canvas.drawText(toDrawText, centerX, centerY, textPaint);
                float top;
                // With a shadowOffset of 0, the small text's baseline sits one (negative) ascent
                // above the main baseline; otherwise it sits at that fraction of rowX below gapY.
                if (fitRecord.shadowOffset == 0) {
                    top = centerY + textPaint.getFontMetrics().ascent;
                } else {
                    top = key.gapY + key.rowX * fitRecord.shadowOffset;
                }
                float left = key.gapX + key.rowY * fitRecord.baselineRatio;
                // The display text uses size offsetX and is anchored at the fraction baselineRatio
                // of the key width.
                textPaint.setTextSize(fitRecord.offsetX);
                if (key.isModifier) {
                    textPaint.setColor(altColor);
                } else {
                    textPaint.setColor(baseColor);
                }
                canvas.drawText(key.getDisplayText(), left, top, textPaint);
            } else if (!TextUtils.isEmpty(key.legacyLabel)) {
                textPaint.setTextSize(fitRecord.textSize);
                int centerY = key.gapY + (int) (key.rowX * fitRecord.offsetY);
                canvas.drawText(toDrawText, centerX, centerY, textPaint);
                // Steps past the main text's descent and then, at the sub size, past the label's
                // ascent, so the label sits directly below; each step truncates to int.
                centerY = (int) (centerY + textPaint.getFontMetrics().descent);

                textPaint.setTextSize(fitRecord.subTextSize);
                centerY = (int) (centerY - textPaint.getFontMetrics().ascent);
                if (key.isModifier) {
                    textPaint.setColor(altColor);
                } else {
                    textPaint.setColor(baseColor);
                }
                canvas.drawText(key.legacyLabel, centerX, centerY, textPaint);
            } else {
                char c = toDrawText.charAt(0);
                textPaint.setColor(textColor);
                // An underscore is centred at 70% of the key height instead of 50%.
                if (c == '_') {
                    float base = key.gapY + key.rowX * 0.7f;
                    textPaint.getTextBounds(toDrawText, 0, toDrawText.length(), textBounds);
                    float centerY = base - (textBounds.bottom + textBounds.top) / 2;
                    canvas.drawText(toDrawText, centerX, centerY, textPaint);
                } else if (toDrawText.length() <= 1 && ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                    float ratio = Character.isLowerCase(c) ? fitRecord.subOffsetRatio : fitRecord.subOffsetY;
                    float top = key.gapY;
                    canvas.drawText(toDrawText, centerX, ratio * key.rowX + top, textPaint);
                } else {
                    float base = key.gapY + key.rowX * 0.5f;
                    textPaint.getTextBounds(toDrawText, 0, toDrawText.length(), textBounds);
                    // Centres the bounds on base: with top -30, bottom 0 and base 50, y = 65 and
                    // the glyph spans 35 to 65; the halving is integer arithmetic.
                    float centerY = base - (textBounds.bottom + textBounds.top) / 2;
                    canvas.drawText(toDrawText, centerX, centerY, textPaint);
                }

            }
            canvas.restore();
        }
    }

    @Override
    public final boolean isAnimating() {
        // Only the scale animator decides this; with no touch yet, the answer is false.
        if (scaleAnimator == null) {
            return false;
        } else {
            final boolean playing = scaleAnimator.isRunning();

            if (!playing) {
                pressedKey = null;
            }

            return playing;
        }
    }

    @Override
    public final boolean acceptsKey(final LatinKey key) {
        return key.getCode() != 10
                && key.getCode() != 32
                && !key.isSpecial
                && key.isModifier;
    }

    @Override
    public final boolean matchesFlags(final int flags) {
        // True when any of bits 0x2, 0x4 or 0x8 is set: flags 0x1 gives false, and 0x6 gives true.
        return (flags & 0xe) != 0;
    }

    @Override
    public final void onTouch(Context context, MotionEvent event) {
        // The masked action lets a second finger's press restart the effect; pointer releases and
        // other actions return without change.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                scaleAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, 2131099655);
                // Fades from the skin's normal text colour toward 0xCC000000 over 30 ms; it is
                // created with the context as its target and retargeted below.
                colorAnimator = ObjectAnimator.ofObject(context, "textColor", new ArgbEvaluator(), startColor, 0xCC000000);
                colorAnimator.setDuration(30);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                scaleAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, 2131099652);
                // Release reverses the press fade, back to the colour that draw last captured.
                colorAnimator = ObjectAnimator.ofObject(context, "textColor", new ArgbEvaluator(), 0xCC000000, startColor);
                colorAnimator.setDuration(30);
                // The key is forgotten as soon as it is released, not after the animation ends.
                pressedKey = null;
                break;
            }
            default:
                return;
        }
        if (animatorSet != null) {
            // Cancels the earlier set so that only the new animators write scale and textColor.
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        if (colorAnimator != null && scaleAnimator != null) {
            scaleAnimator.setTarget(EffectTextThree.this);
            colorAnimator.setTarget(EffectTextThree.this);
            // with() starts the scale and colour animators at the same moment.
            animatorSet.play(scaleAnimator).with(colorAnimator);
            scaleAnimator.addUpdateListener(this);
            colorAnimator.addUpdateListener(this);
            animatorSet.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // getAnimatedValue returns null for names the animator lacks, so each animator updates
        // only its own field; the casts need Integer colour values and Float scale values.
        if (animation.getAnimatedValue("textColor") != null) {
            textColor = (Integer) animation.getAnimatedValue("textColor");
        }
        if (animation.getAnimatedValue("scale") != null) {
            scale = (Float) animation.getAnimatedValue("scale");
        }
    }
}
