/*
 * Draws a scaled, fading pair of concentric discs behind a pressed modifier key, coloured from a
 * sample of the skin's pressed key background. onTouch loads a show and a hide animator from
 * resources on press and on release, and onAnimationUpdate copies their scale and alpha into
 * fields. The next draw reads those fields. draw records the key and context and, when the key has
 * an auto-fit record, calls drawHollowCircle inside a save/restore pair. isAnimating follows the
 * current show animator and clears pressedKey once it stops.
 */
package com.soldelio.keyboard.interaction.draw.effect;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.draw.AutoFitRecord$Record;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;
import com.soldelio.skin.ThemeUtils;

public class EffectSix extends HollowEffect implements ValueAnimator.AnimatorUpdateListener {
    public static final String TAG = EffectSix.class.getSimpleName();

    /**
     * Last key handed to draw; cleared on a new press and when isAnimating finds the show animator
     * stopped.
     */
    LatinKey pressedKey;
    AutoFitRecord$Record fitRecord;
    DrawContext drawContext;
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;
    AnimatorSet animatorSet;
    Paint fillPaint = new Paint();
    Paint strokePaint = new Paint();
    /**
     * Written by onAnimationUpdate and read by drawHollowCircle: scale sizes the discs about the
     * key centre, and alpha (0 to 255) scales both paints' alpha.
     */
    private float scale = 1.0f;
    private int alpha = 255;
    private Paint textPaint = null;
    private Rect textBounds = new Rect();

    /**
     * Added, not OR-ed, to a colour to supply its alpha byte: darkTint for the inner disc,
     * lightTint for the outer one.
     */
    private static int darkTint = 0xEE000000;
    private static int lightTint = 0x66000000;
    private int fillColorA;
    private int fillColorB;
    private int strokeColorA;
    private int strokeColorB;

    public EffectSix() {
    }

    @Override
    public final void draw(final DrawContext ctx, final Canvas canvas, final LatinKey key) {
        drawContext = ctx;

        // Non-modifier keys get no effect, but drawContext is still replaced first.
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

            fillColorA = SkinAccessor$NormalKey.getTextColor();
            fillColorB = SkinAccessor$NormalKey.getPressedTextColor();
            strokeColorA = SkinAccessor$NormalKey.getTextColor();
            strokeColorB = SkinAccessor$NormalKey.getPressedTextColor();

            textPaint.setTextSize(fitRecord.textSize);
            textPaint.setColor(strokeColorA);
            // The save/restore pair keeps the scale applied in drawHollowCircle away from anything
            // the canvas draws later.
            canvas.save();
            drawHollowCircle(canvas, key);
            canvas.restore();
        }
    }

    private void drawHollowCircle(Canvas canvas, LatinKey key) {
        // Fallback RGB with no alpha byte, used when the skin has no pressed background; lightTint
        // + color gives 0x663AB398.
        int color = 0x3AB398;
        // Scales about the key centre, with rowY as the width and rowX as the height, as in the
        // bitmap calls below; at scale 1 the canvas is unchanged.
        canvas.scale(scale, scale, key.gapX + key.rowY / 2, key.gapY + key.rowX / 2);

        // calculate the stroke color
        Drawable stateListDrawable = SkinAccessor$NormalKey.getBackground();
        // The pressed state makes getCurrent return the drawable that the skin shows for a pressed
        // key.
        stateListDrawable.setState(ThemeUtils.KeyState.PRESSED);
        Drawable background = stateListDrawable.getCurrent();

        if (background != null) {
            Bitmap.Config config;
            if (background.getOpacity() != PixelFormat.OPAQUE) {
                config = Bitmap.Config.ARGB_8888;
            } else {
                // NOTE: No transparent support here.
                config = Bitmap.Config.RGB_565;
            }
            // Renders the background off-screen at key size so its colour can be sampled.
            Bitmap bitmap = Bitmap.createBitmap(key.rowY, key.rowX, config);
            Canvas darkenCanvas = new Canvas(bitmap);
            background.setBounds(0, 0, key.rowY ,key.rowX);
            background.draw(darkenCanvas);

            int[] pixelArray = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixelArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Keeps each pixel's RGB and sets its alpha to 0x99.
            for (int i = 0; i < pixelArray.length; i++) {
                pixelArray[i] = 0x99000000 | (pixelArray[i] & 0x00FFFFFF);
            }
            Bitmap tint = Bitmap.createBitmap(pixelArray, key.rowY, key.rowX, config);

            // Samples the centre pixel. When the bitmap keeps alpha, the pixel is 0x99rrggbb and
            // adding lightTint gives 0xFFrrggbb; for example, 0x99102030 becomes 0xFF102030.
            strokePaint.setColor(lightTint + tint.getPixel(key.rowY / 2, key.rowX / 2));
            // Fades with the animation. At alpha 128, an opaque paint gets 255 * 128 / 255 = 128;
            // multiplying before dividing avoids losing the value to integer truncation.
            strokePaint.setAlpha(strokePaint.getAlpha() * alpha / 255);
            // Both paints keep Paint's default fill style. The outer disc of radius rowY is drawn
            // first, and the inner disc of half that radius covers its middle.
            canvas.drawCircle(key.gapX + key.rowY / 2, key.gapY + key.rowX / 2, key.rowY, strokePaint);
            // Drops the sampled alpha and adds 0xEE, so 0x99102030 gives 0xEE102030; at alpha 128
            // this fades to 238 * 128 / 255 = 119.
            fillPaint.setColor(darkTint +
                    (tint.getPixel(key.rowY / 2, key.rowX / 2) & 0x00FFFFFF));
            fillPaint.setAlpha(fillPaint.getAlpha() * alpha / 255);
            canvas.drawCircle(key.gapX + key.rowY / 2, key.gapY + key.rowX / 2, key.rowY / 2, fillPaint);
        } else {
            strokePaint.setColor(lightTint + color);
            strokePaint.setAlpha(strokePaint.getAlpha() * alpha / 255);
            canvas.drawCircle(key.gapX + key.rowY / 2, key.gapY + key.rowX / 2, key.rowY, strokePaint);
            fillPaint.setColor(darkTint + color);
            fillPaint.setAlpha(fillPaint.getAlpha() * alpha / 255);
            canvas.drawCircle(key.gapX + key.rowY / 2, key.gapY + key.rowX / 2, key.rowY / 2, fillPaint);
        }
    }

    @Override
    public final boolean isAnimating() {
        // No animator exists before the first touch, so nothing is animating.
        if (showAnimator == null) {
            return false;
        }

        boolean playing = showAnimator.isRunning();
        if (!playing) {
            // Once the show animation ends, the pressed key is forgotten.
            pressedKey = null;
        }
        return playing;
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
        // True when any of bits 0x2, 0x4 or 0x8 is set: flags 0x1 gives false, and 0x5 gives true.
        return (flags & 0xe) != 0;
    }

    @Override
    public final void onTouch(Context context, MotionEvent event) {
        final ObjectAnimator running = showAnimator;
        // getAction is not masked, so only the plain DOWN, UP and CANCEL values load new
        // animators; any other action returns and leaves the current ones alone.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = null;
                showAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, 2131099655);
                hideAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, 2131099649);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, 2131099652);
                hideAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, 2131099648);
                break;
            default:
                return;
        }
        // The previous show animator is stopped, so only the new one writes scale and alpha.
        if (running != null) {
            running.cancel();
        }
        animatorSet = new AnimatorSet();
        if (showAnimator != null && hideAnimator != null) {
            hideAnimator.setTarget(EffectSix.this);
            showAnimator.setTarget(EffectSix.this);
            // The set records a hide-before-show order, while the call below starts showAnimator
            // directly, and isAnimating follows that animator.
            animatorSet.play(showAnimator).after(hideAnimator);
            showAnimator.addUpdateListener(this);
            hideAnimator.addUpdateListener(this);
            showAnimator.start();
        }
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // getAnimatedValue returns null for a property name the animator does not carry, so each
        // animator updates only its own fields; the casts need Float values for scale and Integer
        // values for alpha.
        if (animation.getAnimatedValue("scale") != null) {
            scale = (Float) animation.getAnimatedValue("scale");
        }
        if (animation.getAnimatedValue("alpha") != null) {
            alpha = (Integer) animation.getAnimatedValue("alpha");
        }
    }
}
