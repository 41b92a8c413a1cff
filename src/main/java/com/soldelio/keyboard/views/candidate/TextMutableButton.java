/*
 * Button that shrinks its text to fit its current size: setDisplayText and size changes seen in
 * onLayout both call applyTextSize, which computes a size from baseTextSize and sets it in pixels.
 * measureTextSize first scales the size down so the text fits the width minus padding on both
 * sides, then caps it by the view height. The last laid-out width and height are kept so fitting
 * waits until the view has a size and reruns only when that size changes. Fitting always starts
 * from baseTextSize, so repeated passes do not shrink text that was already shrunk.
 */
package com.soldelio.keyboard.views.candidate;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

/**
 * TextMutableButton
 * autofit text size
 */
public class TextMutableButton extends AutoFitButton {
    /**
     * Separate Paint copied lazily from the view's paint, so trial sizes never touch the paint
     * used for drawing.
     */
    private Paint textPaint;
    private float verticalPadding;
    /**
     * Counted once for each side when the usable width is computed.
     */
    private float horizontalPadding;
    private float baseTextSize;

    private float heightScale;

    /**
     * Zero until the first layout; setDisplayText skips fitting while the width is still zero.
     */
    private int viewHeight;
    private int viewWidth;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int lastHeight = viewHeight;
        int lastWidth = viewWidth;

        viewWidth = right - left;
        viewHeight = bottom - top;

        // Refits only when the size changed; the current text is fitted again from baseTextSize.
        if (lastHeight != viewHeight || lastWidth != viewWidth) {
            CharSequence text = getText();
            if (!TextUtils.isEmpty(text)) {
                applyTextSize(text.toString(), baseTextSize);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public void setDisplayText(CharSequence text) {
        // 先测量尺寸，再设置文本
        if (!TextUtils.isEmpty(text) && viewWidth > 0) {
            // Fitting before setText means the text is first laid out at its final size; if the
            // view has no width yet, onLayout fits it once a size is known.
            applyTextSize(text.toString(), baseTextSize);
        }

        setText(text);
    }

    /**
     * meas max text size
     *
     * @param candidateText candidate text
     * @param textSize      original text zie
     * @param restrictWidth the width should occupied
     * @return max text size
     */
    private float measureTextSize(String candidateText, float textSize, int restrictWidth) {
        if (textPaint == null) {
            textPaint = new Paint(getPaint());
        }
        Paint paint = textPaint;
        paint.setTypeface(getTypeface());
        paint.setTextSize(textSize);

        // Example: restrictWidth 240 with horizontalPadding 20 leaves 200 px for the text.
        float maxWidth = restrictWidth - (horizontalPadding + horizontalPadding);
        if (maxWidth > 0) {
            Rect rect = new Rect();
            paint.getTextBounds(candidateText, 0, candidateText.length(), rect);
            if (maxWidth < rect.width()) {
                // Scales the size by the ratio of space to text width: size 40, space 200, text
                // 250 px wide gives 40 × 200 / 250 = 32.
                paint.setTextSize(textSize * maxWidth / rect.width());
            }
        }

        // Line height is read after any width shrink; if it still reaches the view height, the
        // size is set from the height instead, e.g. (60 − 12) / 1.2 = 40 with viewHeight 60,
        // verticalPadding 12, heightScale 1.2.
        if ((paint.getFontMetrics().bottom - paint.getFontMetrics().top) >= viewHeight) {
            paint.setTextSize((viewHeight - verticalPadding) / heightScale);
        }

        return paint.getTextSize();
    }

    private void applyTextSize(String text, float baseTextSize) {
        float measuredTextSize = measureTextSize(text, baseTextSize, viewWidth);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, measuredTextSize);

        // On API level 15 and lower the cached layout data is also cleared after the size change.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            clearBoringLayout();
        }
    }


    private void clearBoringLayout() {
        try {
            // Sets TextView's private mBoring field to null through reflection; a missing field or
            // denied access is only logged.
            Field mboringField = TextView.class.getDeclaredField("mBoring");
            mboringField.setAccessible(true);
            mboringField.set(this, null);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
