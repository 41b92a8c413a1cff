/*
 * Draws a single skin background behind the extra key list, and only in the skin modes checked in
 * onDraw; in other modes it draws nothing of its own.
 */
package com.soldelio.keyboard.extranum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soldelio.skin.ThemeUtils;
import com.soldelio.skin2.SoldelioSkin;

public class NumBackGround extends ImageView {

    private Paint paint;
    private Drawable currentDrawable;
    Drawable background = null;

    public NumBackGround(Context context) {
        super(context);
    }

    public NumBackGround(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public NumBackGround(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
    }

    /**
     * Forces the state list into its enabled state and caches the child drawable it selects.
     * onDraw then draws that one image whatever this view's own state is. A non-null drawable is
     * expected.
     */
    @Override
    public void setBackground(Drawable background) {
        this.background = background;
        this.background.setState(ThemeUtils.KeyState.stateEnabled);
        this.currentDrawable = this.background.getCurrent();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are reset on every draw so that the image follows the view's current size.
        if (this.currentDrawable != null) {
            this.currentDrawable.setBounds(0, 0, getWidth(), getHeight());
            if (SoldelioSkin.init() || SoldelioSkin.isBlackSkin() || SoldelioSkin.isBlackSkinVariant() ) {
                this.currentDrawable.draw(canvas);
            }
        }
    }
}
