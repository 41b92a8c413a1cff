/*
 * Redraws a pressed modifier key's labels shifted by an animated translation, and colours the
 * plain-text case with an animated text colour. onTouch builds a 10 ms colour animator between the
 * skin's normal and pressed text colours, plus a resource-loaded animator, and plays them in
 * sequence through one AnimatorSet. onAnimationUpdate copies the animated values into fields that
 * the next draw reads. draw reloads the colours from the skin on every call, so onTouch animates
 * between the colours captured by the most recent draw.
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
 * press text one style
 */
public class EffectTextOne extends HollowEffect implements ValueAnimator.AnimatorUpdateListener {
	private static final String TAG = EffectTextOne.class.getSimpleName();

	Paint paint = new Paint();
	LatinKey pressedKey;
	AutoFitRecord$Record fitRecord;
	DrawContext drawContext;
	AnimatorSet animatorSet;
	ObjectAnimator colorAnimator;
	ObjectAnimator scaleAnimator;

	private float scale = 1.0f;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	private float translationX = 0.0f;
	private float translationY = 0.0f;

	/**
	 * Last colour written by onAnimationUpdate, used only by draw's plain-text branch; 0 until the
	 * first update.
	 */
	private int textColor;
	private int startColor;
	private int endColor;
	private int altColor;
	private int baseColor;

	private Paint textPaint = null;
	private Rect textBounds = new Rect();


	@Override
	public final void draw(final DrawContext ctx, final Canvas canvas, final LatinKey key) {
		drawContext = ctx;

		// Only modifier keys with an auto-fit record are drawn.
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

			// Endpoints for the colour animator in onTouch; both are 0 until draw has run once.
			startColor = SkinAccessor$NormalKey.getTextColor();
			endColor = SkinAccessor$NormalKey.getPressedTextColor();

			baseColor = SkinAccessor$NormalKey.getTextColor();
			altColor = SkinAccessor$NormalKey.getPressedTextColor();

			textPaint.setTextSize(fitRecord.textSize);
			textPaint.setColor(baseColor);
			canvas.save();

			// Shifts everything drawn until restore by the animated offset.
			canvas.translate(translationX, translationY);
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
				// A shadowOffset of 0 puts the small text's baseline one ascent above the main
				// baseline (ascent is negative); otherwise it sits at that fraction of rowX below
				// gapY.
				if (fitRecord.shadowOffset == 0) {
					top = centerY + textPaint.getFontMetrics().ascent;
				} else {
					top = key.gapY + key.rowX * fitRecord.shadowOffset;
				}
				float left = key.gapX + key.rowY * fitRecord.baselineRatio;
				textPaint.setTextSize(fitRecord.offsetX);
				if(key.isModifier) {
					textPaint.setColor(altColor);
				} else {
					textPaint.setColor(baseColor);
				}
				canvas.drawText(key.getDisplayText(), left, top, textPaint);

			} else if (!TextUtils.isEmpty(key.legacyLabel)) {
				textPaint.setTextSize(fitRecord.textSize);
				int centerY = key.gapY + (int) (key.rowX * fitRecord.offsetY);
				canvas.drawText(toDrawText, centerX, centerY, textPaint);
				// Steps down past the main text's descent and then, at the sub size, past the
				// label's ascent, so the label sits just under the main text; each step truncates
				// to int.
				centerY = (int) (centerY + textPaint.getFontMetrics().descent);

				textPaint.setTextSize(fitRecord.subTextSize);
				centerY = (int) (centerY - textPaint.getFontMetrics().ascent);
				if(key.isModifier) {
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
					// Centres the glyph bounds on base. With top -30, bottom 0 and base 50, y = 50
					// + 15 = 65, so the glyph spans 35 to 65; the halving uses integer arithmetic.
					float centerY = base - (textBounds.bottom + textBounds.top) / 2;
					canvas.drawText(toDrawText, centerX, centerY, textPaint);
				}

			}
			canvas.restore();
		}
	}

	@Override
	public final boolean isAnimating() {
		// Only scaleAnimator is checked, so the colour step that the set plays after it is not
		// counted.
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
		// True when any of bits 0x2, 0x4 or 0x8 is set in flags.
		return (flags & 0xe) != 0;
	}

	@Override
	public final void onTouch(Context context, MotionEvent event) {
		// The masked action lets a second finger's press restart the effect; ACTION_POINTER_UP and
		// other actions return with nothing changed.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Created with the context as its target and retargeted to this effect below;
				// ArgbEvaluator interpolates each ARGB channel.
				colorAnimator = ObjectAnimator.ofObject(context, "textColor", new ArgbEvaluator(), startColor, endColor);
				colorAnimator.setDuration(10);
				scaleAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, 2131099662);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				colorAnimator = ObjectAnimator.ofObject(context, "textColor", new ArgbEvaluator(), endColor, startColor);
				colorAnimator.setDuration(10);
				scaleAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, 2131099661);
				// A release forgets the key at once instead of waiting for isAnimating.
				pressedKey = null;
				break;
			default:
				return;
		}
		if (animatorSet != null) {
			// Cancels the previous set so that two sets never write these fields at once.
			animatorSet.cancel();
		}
		animatorSet = new AnimatorSet();
		if (colorAnimator != null && scaleAnimator != null) {
			scaleAnimator.setTarget(EffectTextOne.this);
			colorAnimator.setTarget(EffectTextOne.this);
			// after() runs scaleAnimator first, then the colour change.
			animatorSet.play(colorAnimator).after(scaleAnimator);
			colorAnimator.addUpdateListener(this);
			scaleAnimator.addUpdateListener(this);
			animatorSet.start();
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// getAnimatedValue returns null for names the animator does not carry, so each update
		// changes only the fields its animator animates; the casts need Float values for the
		// geometry and Integer values for the colour.
		if (animation.getAnimatedValue("scaleX") != null) {
			scaleX = (Float) animation.getAnimatedValue("scaleX");
		}
		if (animation.getAnimatedValue("scaleY") != null) {
			scaleY = (Float) animation.getAnimatedValue("scaleY");
		}
		if (animation.getAnimatedValue("translationX") != null) {
			translationX = (Float) animation.getAnimatedValue("translationX");
		}
		if (animation.getAnimatedValue("translationY") != null) {
			translationY = (Float) animation.getAnimatedValue("translationY");
		}
		if (animation.getAnimatedValue("textColor") != null) {
			textColor = (Integer) animation.getAnimatedValue("textColor");
		}
	}
}
