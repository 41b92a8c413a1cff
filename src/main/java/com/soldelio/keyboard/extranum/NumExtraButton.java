/*
 * A button that paints its own background and a centred label taken from a Key, without the
 * standard Button drawing. setBackground resolves the normal and pressed images once from a state
 * list, and setSelect picks between them and triggers a redraw. setTextColor and setTypeface only
 * feed the paint that onDraw uses. setKey must be called before the first draw, because onDraw
 * reads the key's label.
 */
package com.soldelio.keyboard.extranum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.ThemeUtils;
import com.soldelio.skin2.SoldelioSkin;

@SuppressLint("AppCompatCustomView")
public class NumExtraButton extends Button {
    private Paint textPaint = null;
    Canvas canvas;
    private Paint backgroundPaint = null;

    Drawable background = null;
    StateListDrawable stateDrawable = null;
    private Drawable normalDrawable;
    private Drawable pressedDrawable;

    boolean selected = false;

    private Key key;
    Context context;

    private int textColor;

    public NumExtraButton(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public NumExtraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public NumExtraButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * The typeface set here ends up as SANS_SERIF until setTypeface replaces it.
     */
    private void initPaints() {
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTypeface(Typeface.DEFAULT);
        this.textPaint.setDither(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTypeface(Typeface.SANS_SERIF);

        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setDither(true);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        // Calls arriving from the superclass constructor come before initPaints has run, hence the
        // null check.
        if (this.textPaint != null) {
            this.textPaint.setTypeface(tf);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        int width = getWidth();
        int height = getHeight();

        Drawable mDrawable = null;
        if (this.selected) {
            mDrawable = this.pressedDrawable;
        } else {
            mDrawable = this.normalDrawable;
        }
        if (mDrawable != null) {
            mDrawable.setBounds(0, 0, width, height);
            // In these skin modes only the selected state is visible: an unselected button gets
            // zero bounds, so its normal image draws nothing. Other modes draw either image, inset
            // by 2 px at top and bottom for custom wallpaper packs.
            if (SoldelioSkin.init() || SoldelioSkin.isBlackSkin() || SoldelioSkin.isBlackSkinVariant()) {
                if (this.selected) {
                    // 背景长宽不要出界
                    mDrawable.setBounds(0, 0, width, height);
                } else {
                    mDrawable.setBounds(0, 0, 0, 0);
                }
                mDrawable.draw(canvas);

            } else {
                if (SkinConstants.packType.equals(SkinConstants.SkinPackType.CUSTOM_WALLPAPER)) {
                    mDrawable.setBounds(0, 2, width, height - 2);
                }
                mDrawable.draw(canvas);
            }
        }

        width = getWidth();
        int centerX = width / 2;
        height = getHeight();
        // Label size and baseline scale with the height, e.g. height 100 gives a 35 px text size
        // on a baseline at y 58, centred horizontally at width / 2.
        float centerY = (float) (height * 0.58);
        // A colour of 0 counts as unset and leaves the paint's current colour unchanged.
        if (this.textColor != 0) {
            this.textPaint.setColor(this.textColor);
        }
        this.textPaint.setTextSize((float) (height * 0.35));
        canvas.drawText(this.key.getLabel(), centerX, centerY, this.textPaint);
    }

    public void setKey(Key key) {
        this.key = key;
    }

    @Override
    public void setBackground(Drawable background) {
        // The captured images are the state list's child drawables. When one list is shared by
        // many buttons, the buttons share these objects, which is why onDraw sets bounds before
        // every draw. The list is left in its pressed state afterwards.
        this.background = background;
        this.background.setState(ThemeUtils.KeyState.stateEnabled);
        this.normalDrawable = this.background.getCurrent();
        this.background.setState(ThemeUtils.KeyState.statePressed);
        this.pressedDrawable = this.background.getCurrent();
    }

    public void setSelect(Boolean select) {
        this.selected = select;
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
    }
}
