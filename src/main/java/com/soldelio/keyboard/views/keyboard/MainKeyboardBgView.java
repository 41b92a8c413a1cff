/*
 * Keeps one KeyboardAnimBkgAttributes instance and paints its BitmapDrawable on every draw, after
 * resizing the drawable's bounds to the view's current size. setAnimBkgAttributes loads new values
 * into that instance and clearAnimBkg resets it. Both then invalidate so the change shows on the
 * next frame.
 */
package com.soldelio.keyboard.views.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.soldelio.keyboard.views.keyboard.drawing.KeyboardAnimBkgAttributes;

/**
 * Draws the animated keyboard background stretched over this view.
 */

public class MainKeyboardBgView extends View {
    /**
     * Created with the view and never reassigned here. Updates go through copyFrom and reset on
     * this same object.
     */
    protected KeyboardAnimBkgAttributes animBkgAttributes = new KeyboardAnimBkgAttributes();

    public MainKeyboardBgView(Context context) {
        super(context);
    }

    public MainKeyboardBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainKeyboardBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When no background is set, onDraw paints nothing beyond what the superclass draws.
        BitmapDrawable background = getAnimatingDrawable();
        if (null != background) {
            background.draw(canvas);
        }

    }

    private Drawable getAnimBkg() {
        if (animBkgAttributes == null) {
            return null;
        }
        return animBkgAttributes.background;
    }

    @MainThread
    final public void setAnimBkgAttributes(KeyboardAnimBkgAttributes animBkgAttributes) {
        // A null argument or a null background is ignored and the current background stays on
        // screen. Removing it goes through clearAnimBkg.
        if (animBkgAttributes == null || animBkgAttributes.background == null) {
            return;
        }
        final BitmapDrawable newDrawable = animBkgAttributes.background;
        if (getAnimBkg() == newDrawable) {
            // In both branches the incoming values are copied into the held instance and a redraw
            // is requested.
            this.animBkgAttributes.copyFrom(animBkgAttributes);
            invalidate();
        } else {
            this.animBkgAttributes.copyFrom(animBkgAttributes);
            invalidate();
        }
    }

    final public void clearAnimBkg() {
        animBkgAttributes.reset();
        invalidate();
    }

    /**
     * Returns the held background, or null, after preparing it for drawing at this view's size.
     */
    @Nullable
    protected BitmapDrawable getAnimatingDrawable() {
        BitmapDrawable background = animBkgAttributes.background;
        if (null != background) {
            Rect bounds = background.getBounds();
            // Bounds are reset only when the size differs, so the bitmap is stretched to cover
            // exactly 0,0 to width,height.
            if (bounds.width() != getWidth() || bounds.height() != getHeight()) {
                background.setBounds(0, 0, getWidth(), getHeight());
            }

            // setPremultiplied exists from API 19 (KITKAT), hence the version check. The bitmap is
            // marked premultiplied before it is drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && null != background.getBitmap()) {
                if (!background.getBitmap().isPremultiplied()){
                    background.getBitmap().setPremultiplied(true);
                }
            }
        }
        return background;
    }

}
