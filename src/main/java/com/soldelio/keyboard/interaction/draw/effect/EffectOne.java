/*
 * Shows the pressed skin background of a key, scaled by touch animations, for the keys acceptsKey
 * admits. onTouch ends any previous AnimatorSet and starts a new one around the press animator on
 * down, or around the release animator on up and cancel; each animator is inflated on first use
 * and then kept. The update listener copies the animated value into scale. draw scales the canvas
 * about the key's auto-fit pivot and paints a background chosen by skin pack type, key code and
 * theme, and isAnimating reports whether either animator runs.
 */
package com.soldelio.keyboard.interaction.draw.effect;

import com.soldelio.keyboard.interaction.draw.SkinAccessor$CandidateBar;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$DeleteKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$EmojiKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$FunctionKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$ShiftKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$SwitchKey;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.draw.AutoFitRecord;
import com.soldelio.keyboard.interaction.draw.AutoFitRecord$Record;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.ThemeUtils;

/**
 * Draws the skin's pressed background for the key, scaled about its auto-fit text point. The two
 * animators are loaded once and reused. Each animator gets an update listener when it is loaded,
 * which keeps scale current during playback.
 */
public class EffectOne extends HollowEffect {
    public static final String TAG = EffectOne.class.getSimpleName();

    AnimatorSet animatorSet;
    ObjectAnimator pressAnimator;
    ObjectAnimator releaseAnimator;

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
    public final boolean acceptsKey(LatinKey key) {
        final int keyCode = key.getCode();
        // Enter and space keys get no effect
        if (!key.isModifier ||
                keyCode == 10 ||
                key.getCode() == 32 ) {
            return false;
        }
        // Special keys take the effect only for the listed codes; any other special code returns
        // false.
        if (key.isSpecial){
            return key.getCode() == -1201
                    || key.getCode() == -1202
                    || key.getCode() == -1003
                    || key.getCode() == -1017
                    || key.getCode() == -10181
                    || key.getCode() == -1001
                    || key.getCode() == -1002;
        }else{
            // Non-special keys take the effect for every code except -1016.
            return key.getCode() != -1016;
        }

    }

    @Override
    public final boolean matchesFlags(int flags) {
        // True when any bit in 0xe is set: flags 2 gives true, flags 1 gives false.
        return (flags & 0xe) != 0;
    }

    @Override
    public final void onTouch(Context context, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Scale A
                if (animatorSet != null) {
                    // end, unlike cancel, jumps the old set's animators to their final values and
                    // fires a last update, so scale holds the earlier animation's end value when
                    // the new set takes over.
                    animatorSet.end();
                    animatorSet = null;
                }
                animatorSet = new AnimatorSet();
                // The press animator is inflated only once; later downs reuse it together with the
                // listener added below.
                if (pressAnimator == null) {
                    SLog.info(TAG, "ObjectAnimator loadAnimator");
                    try {
                        pressAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.scale_anim_a);
                    } catch (Exception e) {
                        // ignored, the animator stays unset
                    } catch (Error r) {
                        // On an Error a replacement is built in code: "scale" from 1 to 0.9 over 3
                        // ms, played once.
                        pressAnimator = ObjectAnimator.ofFloat(this, "scale", 1f, 0.9f);
                        pressAnimator.setDuration(3);
                        pressAnimator.setRepeatCount(0);
                    }
                    // getAnimatedValue() with no name returns the value of the animator's first
                    // property.
                    pressAnimator.addUpdateListener(animation -> scale = (float) animation.getAnimatedValue());
                }
                // The same animator joins each new set, which is possible because the previous set
                // was ended above.
                pressAnimator.setTarget(this);
                animatorSet.play(pressAnimator);
                // scale is seeded here from the animator's current value before playback starts.
                scale = (float) pressAnimator.getAnimatedValue("scale");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (animatorSet != null) {
                    animatorSet.end();
                    animatorSet = null;
                }
                animatorSet = new AnimatorSet();
                if (releaseAnimator == null) {
                    try {
                        releaseAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.scale_anim_d);
                    } catch (Exception e) {
                        // ignored, the animator stays unset
                    } catch (Error r) {
                        // The code-built release replacement runs "scale" the other way, from 0.9
                        // back to 1 over 3 ms.
                        releaseAnimator = ObjectAnimator.ofFloat(this, "scale", 0.9f, 1f);
                        releaseAnimator.setDuration(3);
                        releaseAnimator.setRepeatCount(0);
                    }
                    releaseAnimator.addUpdateListener(animation -> scale = (float) animation.getAnimatedValue());
                }
                releaseAnimator.setTarget(this);
                animatorSet.play(releaseAnimator);
                // The key is forgotten at release; the next draw of a modifier key records it
                // again.
                pressedKey = null;
                // Seeds scale from the release animator; the update listener keeps it current during
                // playback.
                scale = (float) releaseAnimator.getAnimatedValue("scale");
                break;
            default:
                return;
        }
        // Both handled branches reach this start, while other actions have already returned
        // without touching the set.
        animatorSet.start();
    }

    @Override
    public final boolean isAnimating() {
        // A null animator counts as idle, so before any touch this returns false and clears
        // pressedKey.
        boolean result = ((pressAnimator == null ? false : pressAnimator.isRunning())
                || (releaseAnimator == null ? false : releaseAnimator.isRunning()));
        if (!result) {
            pressedKey = null;
        }
        return result;
    }

    @Override
    public final void draw(DrawContext context, Canvas canvas, LatinKey key) {
        drawContext = context;

        if (key.isModifier) {
            pressedKey = key;

            // Keys without an auto-fit record are skipped, since the pivot needs its offsetY.
            autoFitRecord = context.autoFitRecord.getRecord(key);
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
                // A scale of exactly 0 would shrink the drawing to a point, so it is replaced by
                // the press animator's current value when that animator exists.
                if (pressAnimator != null && scale == 0.0f) {
                    scale = (float) pressAnimator.getAnimatedValue("scale");
                }
                // Logs the scale used for this draw.
                SLog.debug("com.soldelio.ime", "[EffectOne][background][" + scale + "]");
                // With gapX 40 and rowY 90 the pivot x is 85; with gapY 200, rowX 80 and offsetY
                // 0.6 the pivot y is 248, since the int cast drops any fraction.
                canvas.scale(scale, scale, key.gapX + key.rowY / 2, key.gapY + (int) (key.rowX * autoFitRecord.offsetY));
                RectF rect = new RectF();
                rect.left = key.gapX;
                rect.right = key.gapX + key.rowY;
                rect.top = key.gapY + key.rowX;
                rect.bottom = key.gapY;
                Drawable background = null;
                // These three skin pack types draw real drawables; any other type gets a flat
                // rectangle in the candidate bar highlight text colour.
                if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE ||
                        SkinConstants.skinPackType == SkinConstants.SkinPackType.WALLPAPER
                        || SkinConstants.skinPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
                    if (key.isSpecial) {
                        if (key.getCode() == -1016) {
                            Log.d(TAG, "isColorSpecial()");
                        }
                        // Several codes share a case: -1 and -1017 both take the shift key
                        // background. Codes not listed leave background null and get the function
                        // key background just below.
                        switch (key.getCode()) {
                            case -1016:
                                background = SkinAccessor$EmojiKey.getBackground();
                                break;
                            case -1:
                            case -1017:
                                background = SkinAccessor$ShiftKey.getBackground();
                                break;
                            case -10181:
                            case -1208:
                            case -1206:
                            case -1202:
                            case -1201:
                            case -1002:
                            case -1001:
                                background = SkinAccessor$SwitchKey.getBackground();
                                break;
                            case -5:
                                background = SkinAccessor$DeleteKey.getBackground();
                                break;
                        }
                        if (null == background) {
                            background = SkinAccessor$FunctionKey.getBackground();
                        }
                        // With the PRESSED state applied, getCurrent yields the drawable for that
                        // state, or the drawable itself if it has no states.
                        background.setState(ThemeUtils.KeyState.PRESSED);
                        Drawable bg = background.getCurrent();
                        if (bg != null) {
                            // The drawable is drawn straight onto the scaled canvas at the key's
                            // bounds, so it shrinks and grows with scale about the pivot.
                            bg.setBounds(key.gapX, key.gapY, key.gapX + key.rowY,
                                    key.gapY + key.rowX);
                            bg.draw(canvas);
                        } else {
                            paint.setColor(SkinAccessor$CandidateBar.getHighlightTextColor());
                            // Without a drawable for the pressed state, the key area is filled
                            // with the highlight colour.
                            canvas.drawRect(rect, paint);
                        }
                    } else {
                        if (key.getCode() == -1016) {
                            Log.d(TAG, "isColorSpecial() NOT");
                        }
                        // Dark themes take the default normal key background instead of the
                        // skin's.
                        if (context.isDarkTheme()) {
                            background = SkinAccessor$NormalKey.getDefaultBackground();
                        } else {
                            background = SkinAccessor$NormalKey.getBackground();
                        }
                        background.setState(ThemeUtils.KeyState.PRESSED);
                        Drawable bg = background.getCurrent();
                        if (bg != null) {
                            bg.setBounds(key.gapX, key.gapY, key.gapX + key.rowY,
                                    key.gapY + key.rowX);
                            bg.draw(canvas);
                        } else {
                            paint.setColor(SkinAccessor$CandidateBar.getHighlightTextColor());
                            canvas.drawRect(rect, paint);
                        }
                    }
                } else {
                    paint.setColor(SkinAccessor$CandidateBar.getHighlightTextColor());
                    canvas.drawRect(rect, paint);
                }
                // Pairs with the save above, so keys drawn later are not scaled.
                canvas.restore();
            }
        }
    }
}
