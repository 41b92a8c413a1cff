/*
 * Draws a pressed-key fill on accepted modifier keys, with its horizontal and vertical scale
 * animated independently. On each down, up or cancel, onTouch inflates a new pair of X and Y scale
 * animators and plays them together. It makes this effect the update listener for both, so
 * onAnimationUpdate stores whichever property each update carries. draw skips keys without an
 * AutoFitRecord. Otherwise it scales the canvas by the stored factors about the key's center x and
 * the record's vertical fraction. Phone and wallpaper skin packs fill with the skin's pressed
 * background, its alpha forced to 0xfc; other packs get a rectangle in the highlight color.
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

import com.soldelio.keyboard.LatinKey;
import com.soldelio.ime.R;
import com.soldelio.keyboard.interaction.draw.AutoFitRecord;
import com.soldelio.keyboard.interaction.draw.AutoFitRecord$Record;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.ThemeUtils;

/**
 * Key effect that fills the pressed key and scales it separately on X and Y.
 */
public class EffectTwo extends HollowEffect implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Replaced by freshly inflated animators on each down, up or cancel.
     */
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    AnimatorSet animatorSet;

    /**
     * Last drawn key. It is cleared on down, and when isAnimating finds the X animator stopped.
     */
    LatinKey key;

    Paint fillPaint = new Paint();

    // key scale
    private float scale = 1.0f;

    DrawContext drawContext;

    AutoFitRecord$Record fitRecord;

    /**
     * Current X and Y factors, written by onAnimationUpdate and applied in draw. A value of 1
     * means unscaled.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    private int normalFillColor;
    private int normalStrokeColor;
    private int pressedStrokeColor;
    private int pressedFillColor;

    private Paint textPaint = null;
    private Rect bounds = new Rect();

    public final static String TAG = EffectTwo.class.getSimpleName();

    public EffectTwo(){
    }

    @Override
    public boolean matchesFlags(int flags){
        // Matches when any of the bits 0x2, 0x4 or 0x8 is set.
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

    @Override
    public void onTouch(Context context, MotionEvent event) {
        // On move, the running animators are kept. Other actions are ignored.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                key = null;
                scaleXAnimator = (ObjectAnimator)AnimatorInflater.loadAnimator(context, R.animator.key_scale_x_up);
                scaleYAnimator = (ObjectAnimator)AnimatorInflater.loadAnimator(context, R.animator.key_scale_y_up);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scaleXAnimator = (ObjectAnimator)AnimatorInflater.loadAnimator(context, R.animator.key_scale_x_down);
                scaleYAnimator = (ObjectAnimator)AnimatorInflater.loadAnimator(context, R.animator.key_scale_y_down);
                break;
            default:
                return;
        }

        // cancel leaves the old pair where it stopped. scaleX and scaleY keep their last values
        // until the new pair updates them.
        if(animatorSet != null){
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();

        if(scaleXAnimator == null || scaleYAnimator == null){
            return;
        }

        scaleXAnimator.setTarget(this);
        scaleYAnimator.setTarget(this);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);

        // Both animators call the same listener, which tells them apart by property name.
        scaleXAnimator.addUpdateListener(this);
        scaleYAnimator.addUpdateListener(this);

        animatorSet.start();

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // getAnimatedValue(name) returns null for a property the animator does not hold. So an X
        // update leaves scaleY untouched, and a Y update leaves scaleX untouched.
        if(animation.getAnimatedValue("scaleX") != null){
            scaleX = (Float)animation.getAnimatedValue("scaleX");
        }

        if(animation.getAnimatedValue("scaleY") != null) {
            scaleY = (Float)animation.getAnimatedValue("scaleY");
        }
    }

    @Override
    public boolean isAnimating(){
        // Only the X animator is checked. The result is false before the first touch.
        boolean flag = scaleXAnimator != null;

        if(flag){
            flag = scaleXAnimator.isRunning();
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
        fitRecord = this.drawContext.autoFitRecord.getRecord(latinKey);

        if(fitRecord == null){
            return;
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        normalFillColor = SkinAccessor$NormalKey.getTextColor();
        normalStrokeColor = SkinAccessor$NormalKey.getPressedTextColor();

        pressedFillColor = SkinAccessor$NormalKey.getTextColor();
        pressedStrokeColor = SkinAccessor$NormalKey.getPressedTextColor();

        textPaint.setTextSize(fitRecord.textSize);
        textPaint.setColor(pressedFillColor);

        canvas.save();

        // With gapX 0, rowY 100, gapY 200, rowX 140 and offsetY 0.5, the pivot is (50, 270).
        canvas.scale(scaleX, scaleY, latinKey.gapX + latinKey.rowY / 2, latinKey.gapY + (int)(fitRecord.offsetY * latinKey.rowX));

        drawFill(canvas, latinKey);

        canvas.restore();
    }

    private void drawFill(Canvas canvas, LatinKey latinKey){
        RectF circle = new RectF();
        circle.left = latinKey.gapX;
        circle.right = latinKey.gapX + latinKey.rowY;
        circle.top = latinKey.gapY + latinKey.rowX;
        circle.bottom = latinKey.gapY;

        // Only phone and wallpaper packs use the pressed background bitmap.
        if(SkinConstants.packType == SkinConstants.SkinPackType.PHONE ||
                SkinConstants.packType == SkinConstants.SkinPackType.WALLPAPER) {

            Drawable background = SkinAccessor$NormalKey.getBackground();
            background.setState(ThemeUtils.KeyState.PRESSED);
            Drawable backgroundDrawable = background.getCurrent();
            if(backgroundDrawable !=null) {
                // The bitmap is rowY wide and rowX tall and is drawn at the key origin. It keeps
                // alpha only when the drawable is not opaque.
                Bitmap mask = Bitmap.createBitmap(latinKey.rowY, latinKey.rowX,
                        backgroundDrawable.getOpacity() != PixelFormat.OPAQUE ?
                                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas maskCanvas = new Canvas(mask);

                backgroundDrawable.setBounds(0, 0, latinKey.rowY, latinKey.rowX);

                backgroundDrawable.draw(maskCanvas);


                int[] allpixels = new int[mask.getWidth() * mask.getHeight()];
                mask.getPixels(allpixels, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());
                for (int i = 0; i < allpixels.length; i++) {

                    // Alpha becomes 0xfc on every pixel, so 0x40336699 becomes 0xFC336699.
                    allpixels[i] = 0xfc000000 | (allpixels[i] & 0x00ffffff);
                }

                Bitmap darkMask = Bitmap.createBitmap(allpixels,
                        latinKey.rowY,
                        latinKey.rowX,
                        backgroundDrawable.getOpacity() != PixelFormat.OPAQUE ?
                                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
                );

                // Drawn at the key origin, then scaled by the canvas transform set in draw.
                canvas.drawBitmap(darkMask, latinKey.gapX, latinKey.gapY, fillPaint);
            }
            else {
                // Fallback when the background has no current layer.
                fillPaint.setColor(SkinAccessor$CandidateBar.getHighlightTextColor());
                canvas.drawRect(circle, fillPaint);
            }
        }
        else{
            fillPaint.setColor(SkinAccessor$CandidateBar.getHighlightTextColor());
            canvas.drawRect(circle, fillPaint);
        }
    }


}
