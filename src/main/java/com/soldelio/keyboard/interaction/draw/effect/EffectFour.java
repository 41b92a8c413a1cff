/*
 * Paints a scaled, nearly opaque copy of the skin's pressed key background over a modifier key
 * during touch animations. onTouch starts a new AnimatorSet around one freshly inflated animator:
 * one resource on down, another on up or cancel that repeats once. onAnimationUpdate stores the
 * animator's "scale" value, and draw scales the canvas by it about the key's auto-fit pivot.
 * drawFallback then renders the background through an off-screen bitmap or fills a plain
 * rectangle, and isAnimating follows that single animator.
 */
package com.soldelio.keyboard.interaction.draw.effect;

import com.soldelio.keyboard.interaction.draw.SkinAccessor$CandidateBar;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;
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
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;

import com.soldelio.ime.R;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.draw.AutoFitRecord;
import com.soldelio.keyboard.interaction.draw.AutoFitRecord$Record;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.ThemeUtils;

public class EffectFour extends HollowEffect implements ValueAnimator.AnimatorUpdateListener {

    public static final String TAG = EffectFour.class.getSimpleName();
    AnimatorSet animatorSet;
    ObjectAnimator pressAnimator;
    Paint paint = new Paint();
    LatinKey pressedKey;
    AutoFitRecord$Record autoFitRecord;
    DrawContext drawContext;

    private float scale = 1f;
    private float pressScale = 1f;
    private float releaseScale = 1f;
    private int textColor;
    private int pressedTextColor;
    private int secondaryColor;
    private int secondaryPressedColor;

    private Paint textPaint = null;
    private Rect bounds = new Rect();

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Animators without a "scale" property return null here; skipping them keeps the last
        // scale instead of failing on unboxing.
        if (animation.getAnimatedValue("scale") != null) {
            scale = (float) animation.getAnimatedValue("scale");
        }
    }

    /**
     * Enter, space and special keys get no effect.
     */
    @Override
    public final boolean acceptsKey(LatinKey key) {
        return key.getCode() != 10 &&
                key.getCode() != 32 && !key.isSpecial && key.isModifier;
    }

    @Override
    public final boolean matchesFlags(int flags) {
        // True when any bit in 0xe is set: flags 8 gives true, flags 1 gives false.
        return (flags & 0xe) != 0;
    }

    @Override
    public final void onTouch(Context context, MotionEvent event) {
        // Masked actions make a later finger's ACTION_POINTER_DOWN start the press animation too.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Scale A
                pressAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.scale_anim_a);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.scale_anim_d);
                // One repeat after the first run makes the release animation play twice; how the
                // second run moves depends on the repeat mode in the resource.
                pressAnimator.setRepeatCount(1);
                // The key is forgotten at release until the next modifier key draw records it
                // again.
                pressedKey = null;
                break;
            default:
                return;
        }

        // Each event gets a new set. The previous set is cancelled before it is replaced.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        if (pressAnimator != null) {
            pressAnimator.setTarget(this);
            animatorSet.play(pressAnimator);
            // Each new animator needs this listener; without it scale would stay at its last
            // value.
            pressAnimator.addUpdateListener(this);
            animatorSet.start();
        }
    }

    @Override
    public final boolean isAnimating() {
        boolean result;
        if (pressAnimator == null) {
            result = false;
        } else {
            // When the animator has stopped, pressedKey is cleared as part of the check.
            result = pressAnimator.isRunning();
            if (!result) {
                pressedKey = null;
            }
        }
        return result;
    }

    @Override
    public final void draw(DrawContext context, Canvas canvas, LatinKey key) {
        drawContext = context;
        if (key.isModifier) {
            pressedKey = key;

            autoFitRecord = context.autoFitRecord.getRecord(key);
            // Keys with no auto-fit record are skipped, because the pivot needs offsetY.
            if (autoFitRecord != null) {

                textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                Typeface tf = Typeface.DEFAULT;
                textPaint.setTypeface(tf);
                textPaint.setDither(true);
                textPaint.setTextAlign(Paint.Align.CENTER);

                textColor = SkinAccessor$NormalKey.getTextColor();
                pressedTextColor = SkinAccessor$NormalKey.getPressedTextColor();
                secondaryColor = SkinAccessor$NormalKey.getTextColor();
                secondaryPressedColor = SkinAccessor$NormalKey.getPressedTextColor();
                textPaint.setColor(secondaryColor);

                canvas.save();
                // The pivot sits at the key's horizontal middle and offsetY of the way down rowX:
                // gapX 0 and rowY 120 give x 60; gapY 100, rowX 50 and offsetY 0.55 give 127.5,
                // cut to 127 by the cast.
                canvas.scale(scale, scale, key.gapX + key.rowY / 2, key.gapY + (int) (key.rowX * autoFitRecord.offsetY));
                drawFallback(canvas, key);
                canvas.restore();
            }
        }
    }

    private void drawFallback(Canvas canvas, LatinKey key) {
        RectF rect = new RectF();
        rect.left = key.gapX;
        rect.right = key.gapX + key.rowY;
        rect.top = key.gapY + key.rowX;
        rect.bottom = key.gapY;

        // PHONE and WALLPAPER skin packs get the bitmap copy; other types get a plain rectangle.
        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE ||
                SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER) {
            Drawable background = SkinAccessor$NormalKey.getBackground();
            background.setState(ThemeUtils.KeyState.PRESSED);
            Drawable bg = background.getCurrent();

            if (bg != null) {
                // The pressed background is drawn off-screen at rowY by rowX pixels, with
                // ARGB_8888 when the drawable is not opaque so its alpha survives and RGB_565
                // otherwise. A zero size makes createBitmap throw.
                Bitmap bmp = Bitmap.createBitmap(key.rowY, key.rowX,
                        bg.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
                Canvas bitmapCanvas = new Canvas(bmp);
                bg.setBounds(0, 0, key.rowY, key.rowX);
                bg.draw(bitmapCanvas);

                int array[] = new int[bmp.getWidth() * bmp.getHeight()];
                bmp.getPixels(array, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
                for (int i = 0; i < array.length; i++) {
                    // Only the alpha byte changes: 0x80FF0000 becomes 0xFCFF0000, so see-through
                    // areas turn nearly opaque.
                    array[i] = 0xFC000000 | (array[i] & 0x00FFFFFF);
                }

                bmp = Bitmap.createBitmap(array, key.rowY, key.rowX,
                        bg.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
                // The shared paint's alpha also applies to the bitmap, so a colour set by an
                // earlier rectangle fill changes its opacity.
                canvas.drawBitmap(bmp, key.gapX, key.gapY, paint);
            } else {
                // Without a drawable for the pressed state, the key area is filled with the
                // candidate bar highlight text colour.
                paint.setColor(SkinAccessor$CandidateBar.getHighlightTextColor());
                canvas.drawRect(rect, paint);
            }
        } else {
            paint.setColor(SkinAccessor$CandidateBar.getHighlightTextColor());
            canvas.drawRect(rect, paint);
        }

    }

}
