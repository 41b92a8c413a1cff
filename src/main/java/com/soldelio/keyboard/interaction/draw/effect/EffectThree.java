/*
 * Draws a pressed-key highlight on accepted modifier keys that grows on touch-down and shrinks on
 * release. On each down, up or cancel, onTouch inflates a fresh scale animator, cancels the
 * previous set and registers this effect as the update listener. onAnimationUpdate then copies the
 * animated scale into a field, and draw applies that field about the key's auto-fit pivot. draw
 * needs an AutoFitRecord for the key and draws nothing without one. The highlight is the skin's
 * pressed background, rendered to an offscreen bitmap. Over it goes a circle whose color comes
 * from that bitmap's center pixel.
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
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.ime.R;
import com.soldelio.keyboard.interaction.draw.AutoFitRecord;
import com.soldelio.keyboard.interaction.draw.AutoFitRecord$Record;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;
import com.soldelio.skin.ThemeUtils;

/**
 * key draw method three
 */
public class EffectThree extends HollowEffect implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Inflated fresh on each down, up or cancel. isAnimating looks only at this animator.
     */
    ObjectAnimator animator;
    AnimatorSet animatorSet;

    /**
     * Last drawn key. It is cleared on down, and when isAnimating finds the animator stopped.
     */
    LatinKey key;

    Paint fillPaint = new Paint();
    Paint shadowPaint = new Paint();

    // key scale
    private float scale = 1.0f;

    /**
     * Record for the key being drawn. Its offsetY gives the vertical pivot fraction.
     */
    AutoFitRecord$Record fitRecord;

    private int normalFillColor;
    private int normalTextColor;
    private int pressedTextColor;
    private int pressedFillColor;

    private Paint textPaint = null;
    private Rect bounds = new Rect();

    public final static String TAG = EffectThree.class.getSimpleName();

    DrawContext drawContext;

    /**
     * Opaque black. Adding a 24-bit RGB value to it yields an opaque color with that RGB.
     */
    private static int shadowColor = Color.BLACK;
    private static int translucentShadow = 0x66000000;

    public EffectThree(){
    }

    @Override
    public boolean matchesFlags(int flags){
        return (flags & 0xe) != 0;
    }

    @Override
    public boolean acceptsKey(LatinKey latinKey) {
        boolean accept = false;
        if(latinKey.isModifier){
            // Only non-special modifier keys whose code is neither 10 nor 32 are accepted.
            if(latinKey.getCode() != 10 && latinKey.getCode() != 32 && !latinKey.isSpecial) {
                accept = true;
            }
        }
        return accept;
    }

    /**
     * On move, the current animator is kept running. Other actions are ignored.
     */
    @Override
    public void onTouch(Context context, MotionEvent event) {
        // The action is not masked, so only ACTION_DOWN, ACTION_UP and ACTION_CANCEL restart the
        // animation. Other fingers' pointer events fall to default.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                key = null;
                animator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.key_scale_up);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.key_scale_down);
                break;
            case MotionEvent.ACTION_MOVE:
                return;
            default:
                return;
        }

        // cancel stops the previous set mid-way without jumping to its end values.
        if(animatorSet != null){
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();

        if(animator == null){
            return;
        }

        animator.setTarget(this);
        animatorSet.play(animator);

        // Each inflated animator is new, so the listener is attached once per animator.
        animator.addUpdateListener(this);

        animatorSet.start();

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Stores the animated scale for the next draw; nothing is drawn here.
        scale = (Float)animation.getAnimatedValue("scale");
    }

    @Override
    public boolean isAnimating(){
        // False until the first touch inflates an animator.
        boolean flag = animator != null;

        if(flag){
            flag = animator.isRunning();
            if(!flag){
                key = null;
            }
        }

        return flag;
    }

    @Override
    public void draw(DrawContext drawContext, Canvas canvas, LatinKey latinKey) {
        this.drawContext = drawContext;

        if (!latinKey.isModifier) {
            return;
        }

        key = latinKey;

        // Keys without an auto-fit record draw nothing.
        fitRecord = drawContext.autoFitRecord.getRecord(latinKey);

        if(fitRecord == null){
            return;
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        normalFillColor = SkinAccessor$NormalKey.getTextColor();
        normalTextColor = SkinAccessor$NormalKey.getPressedTextColor();

        pressedFillColor = SkinAccessor$NormalKey.getTextColor();
        pressedTextColor = SkinAccessor$NormalKey.getPressedTextColor();

        textPaint.setColor(pressedFillColor);

        canvas.save();
        // Scales about the key's horizontal center and the record's vertical fraction. For
        // example, gapY 200 + (int)(0.55 * 140) = 277.
        canvas.scale(scale, scale, latinKey.gapX + latinKey.rowY / 2 , latinKey.gapY + (int)(fitRecord.offsetY * latinKey.rowX));

        drawKeyCircle(canvas, latinKey);

        canvas.restore();
    }

    private void drawKeyCircle(Canvas canvas, LatinKey latinKey){
        // Selecting the pressed state makes getCurrent return the pressed layer of a state-list
        // background.
        Drawable background = SkinAccessor$NormalKey.getBackground();
        background.setState(ThemeUtils.KeyState.PRESSED);
        Drawable backgroundDrawable = background.getCurrent();
        if(backgroundDrawable !=null) {
            // The bitmap keeps alpha only when the drawable is not opaque; otherwise RGB_565 is
            // used. rowY is the width and rowX the height.
            Bitmap mask = Bitmap.createBitmap(latinKey.rowY, latinKey.rowX,
                    backgroundDrawable.getOpacity() != PixelFormat.OPAQUE ?
                            Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas maskCanvas = new Canvas(mask);

            backgroundDrawable.setBounds(0, 0, latinKey.rowY, latinKey.rowX);

            backgroundDrawable.draw(maskCanvas);


            int[] allpixels = new int[mask.getWidth() * mask.getHeight()];
            mask.getPixels(allpixels, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());
            // Sets every pixel's alpha to 0x99 and keeps its RGB, so 0xFF336699 becomes
            // 0x99336699.
            for (int i = 0; i < allpixels.length; i++) {

                allpixels[i] = 0x99000000 | (allpixels[i] & 0x00ffffff);
            }

            Bitmap darkMask = Bitmap.createBitmap(allpixels,
                    latinKey.rowY,
                    latinKey.rowX,
                    backgroundDrawable.getOpacity() != PixelFormat.OPAQUE ?
                            Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
            );

            canvas.drawBitmap(mask, latinKey.gapX, latinKey.gapY, fillPaint);

            // The circle color is opaque black plus the RGB of darkMask's center pixel. For
            // example, 0x99336699 keeps 0x336699 and gives 0xFF336699.
            shadowPaint.setColor(shadowColor +
                    (darkMask.getPixel(latinKey.rowY / 2, latinKey.rowX / 2) & 0x00FFFFFF));
            // Radius is half the key width, and the circle is centered on the key.
            canvas.drawCircle(latinKey.gapX + latinKey.rowY / 2, latinKey.gapY + latinKey.rowX / 2, latinKey.rowY / 2, shadowPaint);
        }
        else {
            // When the background has no current layer, a circle in the highlight color is drawn
            // instead.
            fillPaint.setColor(SkinAccessor$CandidateBar.getHighlightTextColor());
            canvas.drawCircle(latinKey.gapX + latinKey.rowY / 2, latinKey.gapY + latinKey.rowX / 2, latinKey.rowY / 2, fillPaint);
        }
    }
}
