/*
 * Shows a single pressed key's label in a skinned bubble with a thin rounded border. init() sets
 * up the border paint and clears the default background, then applySkin() loads the text colour,
 * background and paddings from the bubble skin. setText records the single character shown so that
 * onDraw can draw emoji with DrawTextUtils and leave other text to TextView. onLayout keeps the
 * border rectangle sized to the view.
 */
package com.soldelio.keyboard.interaction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.soldelio.keyboard.UIUtil;
import com.soldelio.keyboard.interaction.draw.DrawTextUtils;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$Bubble;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$BubbleBkgDrawableWrapper;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;
import com.soldelio.settings.RunningStatus;
import com.soldelio.skin.SkinConstants;
import com.soldelio.utilities.CharacterUtil;
import com.soldelio.utilities.CompatibilityUtils;

public class BubbleView extends TextView {
    @ColorInt
    private int textColor;
    private Drawable bkgDrawable;
    /**
     * Holds the shown character when the text is one char long, and -1 otherwise; onDraw uses it
     * to choose the emoji path.
     */
    private int charCode;
    private RectF bounds = new RectF();
    private Paint borderPaint = new Paint();
    /**
     * Holds a timestamp that nothing in this class reads or writes.
     */
    private long lastUpdateTime = 0l;

    public BubbleView(final Context context) {
        super(context);
    }

    public final void init() {
        borderPaint.setStrokeWidth(1.0f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(null);
        } else {
            setBackground(null);
        }
        // Runs after the background is cleared, so the skin background set here is the one that
        // stays.
        applySkin();
    }

    public void setText(final CharSequence text, final BufferType type) {
        if (1 == text.length()) {
            charCode = text.charAt(0);
        } else {
            charCode = -1;
        }
        super.setText(text, type);
    }

    public void setBorderlineColor(final int color) {
        borderPaint.setColor(color);
    }

    protected void onDraw(final Canvas canvas) {
        if (getBackground() != null) {
            getBackground().setBounds(0, 0, getWidth(), getHeight());
        }

        // Emoji are drawn by hand, centred inside the padded area, with the cached textColor,
        // because this path skips TextView's own text drawing.
        if (CharacterUtil.isEmoji(charCode)) {
            getPaint().setColor(textColor);
            DrawTextUtils.drawCenteredChar(canvas, getPaint(), charCode,
                    CompatibilityUtils.getPaddingStart(this), getPaddingTop(),
                    getWidth() - CompatibilityUtils.getPaddingStart(this) - CompatibilityUtils.getPaddingEnd(this),
                    getHeight() - getPaddingTop() - getPaddingBottom());
        } else {
            super.onDraw(canvas);
        }

        // Drawn last, so the border sits over both the background and the text; a border colour of
        // 0 is fully transparent.
        final float borderRadius = UIUtil.getCornerRadius(getContext());
        canvas.drawRoundRect(bounds, borderRadius, borderRadius, borderPaint);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        // Cached because the emoji path in onDraw sets the paint colour itself.
        textColor = color;
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            bounds.left = 0;
            bounds.top = 0;
            // The size is reduced by one pixel so the 1px stroke stays within the view; for
            // example, a 100 by 40 bubble gets bounds of 0,0 to 99,39.
            bounds.right = right - left - 1;
            bounds.bottom = bottom - top - 1;
        }
    }

    protected final void applySkin() {
        textColor = SkinAccessor$Bubble.getTextColor();
        // Custom-wallpaper skins use the bubble background as is; other skins wrap it in
        // SkinAccessor$BubbleBkgDrawableWrapper.
        if (SkinConstants.currentPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
            bkgDrawable = SkinAccessor$Bubble.getBackground();
        } else {
            bkgDrawable = new SkinAccessor$BubbleBkgDrawableWrapper(SkinAccessor$Bubble.getBackground());
        }
        if (RunningStatus.getInstance().isNightMode()) {
            // In night mode the skin colour is blended with a fixed constant before use;
            // setTextColor also updates the cached textColor.
            setTextColor(UIUtil.blendColors(textColor, 1275068416));
        } else {
            setTextColor(textColor);
        }
        int[] paddings = SkinAccessor$Bubble.getPaddings();
        if (paddings != null) {
            // The array is passed in setPadding's order of left, top, right and bottom.
            setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
        }
        CompatibilityUtils.setBackground(this, bkgDrawable);
        // Only solid-colour backgrounds get a visible border, in the normal key's text colour;
        // other backgrounds get colour 0, which hides the border.
        if (bkgDrawable instanceof ColorDrawable) {
            setBorderlineColor(SkinAccessor$NormalKey.getTextColor());
        } else {
            setBorderlineColor(0);
        }
    }
}
