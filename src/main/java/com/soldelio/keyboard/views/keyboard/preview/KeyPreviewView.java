/*
 * Custom View that paints a key preview inside its own bounds. It draws, in order: an optional
 * background drawable stretched over the whole view, then the pressed background of
 * visualAttributes inside the padding, then either a label or, when there is no label, an icon
 * centred in the padded area. Callers set key, visualAttributes, keyIndex and the drawables before
 * the view draws. onDraw dereferences key and visualAttributes without checks, so both must be set
 * before the first draw.
 */
package com.soldelio.keyboard.views.keyboard.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.soldelio.debug.LogString;
import com.soldelio.debug.SLog;
import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.KeyView;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawParams;
import com.soldelio.keyboard.views.keyboard.drawing.KeyVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardVisualAttributes;
import com.soldelio.keyboard.views.keyboard.utils.TypefaceUtils;

public class KeyPreviewView extends View {

    /**
     * For keys with cross keys this indexes getSecondaryKeys() and must be in range; for hint-text
     * keys, -1 selects the main label.
     */
    public int keyIndex;
    /**
     * Passed to key.measureWidth to size the text; its centerLineX also moves the baseline in
     * onDraw.
     */
    final public KeyDrawParams drawParams = new KeyDrawParams();

    private final Paint paint = new Paint();

    public Key key;
    public KeyVisualAttributes visualAttributes;
    public Drawable iconDrawable;
    public Drawable backgroundDrawable;

    private KeyPreviewView(Context context, byte dummy) {
        super(context, null /* attrs */, 0 /* defStyle */);
        // Text alignment is only available from API 17, so older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        }
        paint.setAntiAlias(true);
    }

    public KeyPreviewView(final Context context) {
        this(context, (byte)0);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (SLog.isLoggable()) {
            SLog.debug("Preview", LogString.formatIfDebug("OnLayout: %d, %d, %d, %d", getLeft(), getTop(), getWidth(), getHeight()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null != backgroundDrawable) {
            final int previewWidth = getWidth();
            final int previewHeight = getHeight();
            final Rect bounds = backgroundDrawable.getBounds();
            // Bounds are reset only when the size changed; comparing right and bottom alone works
            // because left and top are always set to 0 here.
            if (previewWidth != bounds.right || previewHeight != bounds.bottom) {
                backgroundDrawable.setBounds(0, 0, previewWidth, previewHeight);
            }
            if (SLog.isLoggable() && backgroundDrawable != null) {
                SLog.debug("Secondary PreviewView bg", "onDraw " + backgroundDrawable.getBounds().toString() + " " + backgroundDrawable);
            }
            backgroundDrawable.draw(canvas);
        }

        final Drawable background = visualAttributes.pressedBackground;
        if (background != null) {
            final int width = getWidth() - getPaddingLeft() - getPaddingRight();
            final int height = getHeight() - getPaddingTop() - getPaddingBottom();
            final Rect bounds = background.getBounds();
            if (width != bounds.right || height != bounds.bottom) {
                background.setBounds(0, 0, width, height);
            }
            // The drawable's bounds start at 0,0, so the canvas is shifted by the padding for the
            // draw and shifted back so the label and icon use view coordinates.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            background.draw(canvas);
            canvas.translate(-getPaddingLeft(), -getPaddingTop());
            if (SLog.isLoggable() && background != null) {
                SLog.debug("Secondary PreviewView key", "onDraw " + background.getBounds().toString() + " " + background);
            }
        }
        final int keyWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int keyHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        // Integer division happens before the float conversion; a keyWidth of 101 gives an offset
        // of 50.
        float centerX = getPaddingLeft() + keyWidth / 2;
        final float centerY = getPaddingTop() + keyHeight / 2;

        final String label;
        // Cross keys take priority, then hint text when keyIndex is not -1, otherwise the key's
        // own label.
        if (key.hasCrossKeys())
            label = key.getSecondaryKeys()[keyIndex].label;
        else if (key.hasHintTexts() && keyIndex != -1)
            label = key.getHintText(keyIndex);
        else
            label = key.getLabel();
        if (label != null) {
            paint.setTypeface(key.getTypeface((KeyboardVisualAttributes) null));
            paint.setTextSize(key.measureWidth(drawParams, paint));
            final float labelCharHeight = TypefaceUtils.getTextHeight(paint);
            // A non-zero centerLineX is a fraction of keyHeight measured from the top padding; for
            // example 0.4, keyHeight 100, text height 20 and padding 10 give 40 + 10 + 10 = 60.
            // Otherwise the baseline sits half a text height below the centre.
            final float centerVertical = drawParams.centerLineX != 0 ? drawParams.centerLineX * keyHeight + labelCharHeight / 2 + getPaddingTop() : centerY + labelCharHeight / 2;
            if (key.isToggle()) {
                // Toggle labels are left-aligned and shifted by their bounds' centre so the
                // glyphs' middle lands on centerX.
                centerX -= TypefaceUtils.getTextBounds(label, paint).centerX();
                paint.setTextAlign(Paint.Align.LEFT);
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
            }
            final int normalTextColor = visualAttributes.normalColor;
            if (key.enabled) {
                paint.setColor(normalTextColor);
            } else {
                // Disabled keys still go through drawText, but in a transparent colour.
                paint.setColor(Color.TRANSPARENT);
            }
            canvas.drawText(label, 0, label.length(), centerX, centerVertical, paint);
            // Turn off drop shadow
            paint.clearShadowLayer();
        }

        if (label == null && iconDrawable != null) {
            // Width is capped to the padded key width but height is not, so a tall icon can
            // overflow vertically.
            final int iconWidth = Math.min(iconDrawable.getIntrinsicWidth(), keyWidth);
            final int iconHeight = iconDrawable.getIntrinsicHeight();
            final int iconY = getPaddingTop() + (keyHeight - iconHeight) / 2;
            final int iconX = getPaddingLeft() + (keyWidth - iconWidth) / 2;
            KeyView.drawDrawable(canvas, iconDrawable, iconX, iconY, iconWidth, iconHeight);
        }
    }
}
