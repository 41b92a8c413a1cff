/*
 * Shrinks a candidate button's text so a single line fits inside the view's width, less a fixed
 * horizontal padding on each side, and inside its height. The fit always starts from the base
 * resource size. It is rerun when measuring, when the laid-out size changes, and when new display
 * text arrives. init fits a linear model of font line height against text size so that a height
 * limit can be turned back into a size. The scratch paint is shared by every fit and is
 * reconfigured on each call.
 */
package com.soldelio.keyboard.views.candidate.defaultview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ime.R;

import java.lang.reflect.Field;

/**
 * TextView 根据文字长短改变 textsize
 * 注：没有考虑换行的情况，不可用于多行时。
 */
public class TextMutableButton extends AutoFitButton {
    /**
     * Base size that every fit starts from, read from the candidate_text_size dimension, so
     * repeated fits never shrink an already reduced size further.
     */
    float textSize;
    private int viewWidth;
    private float sizeRatio;
    /**
     * Line height is modelled as baseTextHeight + sizeRatio * size; fitTextSize inverts this to
     * find the size whose line height equals viewHeight.
     */
    private float baseTextHeight;
    private Paint paint;
    private float horizontalPadding;
    private int viewHeight;

    public TextMutableButton(final Context context) {
        super(context);
        this.init();
    }

    public TextMutableButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public TextMutableButton(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        textSize = getResources().getDimensionPixelOffset(
                R.dimen.candidate_text_size);
        horizontalPadding = 6 * getResources().getDisplayMetrics().density
                + 0.5f;

        paint = new Paint();
        Paint text = new Paint();
        // Samples the font line height (bottom minus top) at sizes 0 and 50; the difference
        // divided by 50 gives the growth per pixel of size, e.g. heights 0 and 58 give a ratio of
        // 1.16.
        text.setTextSize(0);
        baseTextHeight = text.getFontMetrics().bottom - text.getFontMetrics().top;

        text.setTextSize(50);
        sizeRatio = (text.getFontMetrics().bottom - text.getFontMetrics().top - baseTextHeight) / 50;
    }

    @Override
    protected void onLayout(final boolean changed, final int left,
            final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = this.viewWidth;
        int h = this.viewHeight;

        this.viewWidth = right - left;
        this.viewHeight = bottom - top;

        // Refits only when the width or height actually differs from the last stored size.
        if (h != this.viewHeight || w != this.viewWidth) {
            final CharSequence charSequence = this.getText();
            if (!TextUtils.isEmpty(charSequence)) {
                this.updateTextSize(charSequence.toString(), this.textSize);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Measuring always refits, so viewWidth and viewHeight are current before the first layout
        // pass.
        if (!TextUtils.isEmpty(getText())) {
            this.updateTextSize(getText().toString(), this.textSize);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public void setDisplayText(final CharSequence txt) {

        // Until the first measure viewWidth is 0, so the fit is skipped here and left to
        // onMeasure.
        if (!TextUtils.isEmpty(txt) && this.viewWidth > 0) {
            this.updateTextSize(txt.toString(), this.textSize);
        }
        setText(txt);
    }

    /**
     * @param string
     *            需要计算的string
     * @param textSize
     *            原本的textsize
     * @param targetWidth
     *            可显示的文本宽度
     * @return 适合的textsize
     */
    final float fitTextSize(final String string, final float textSize,
            final int targetWidth) {
        Paint paint = this.paint;
        paint.setTypeface(this.getTypeface());
        paint.setTextSize(textSize);

        // Text wider than the usable width is scaled proportionally: with a usable width of 88 and
        // text 110 wide at size 20, the result is 88 / 110 * 20 = 16.
        float resultSize = textSize;
        final float width = targetWidth - (this.horizontalPadding + this.horizontalPadding);

        if (width > 0) {
            final Rect r = new Rect();
            paint.getTextBounds(string, 0, string.length(), r);
            if (width < r.width()) {
                resultSize = width / ((float) r.width()) * textSize;
                paint.setTextSize(resultSize);
            }
        }

        // If the line is still as tall as the view or taller, the size is recomputed from the
        // height model alone; e.g. viewHeight 40, base 0 and ratio 1.16 give about 34.5, replacing
        // any width result.
        if (paint.getFontMetrics().bottom - paint.getFontMetrics().top >= this.viewHeight) {
            resultSize = (this.viewHeight - this.baseTextHeight)
                    / this.sizeRatio;
            paint.setTextSize(resultSize);
        }

        // Returns the size last set on the paint, which is the width-fitted or height-fitted size.
        return paint.getTextSize();
    }

    private void updateTextSize(final String string, final float textSize) {
        final float result = this.fitTextSize(string, textSize, this.viewWidth);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, result);

        // Only on API level 15 and below is the private cached field cleared after the size
        // change.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            this.clearBoringCache();
        }
    }

    private void clearBoringCache() {
        try {
            // Sets TextView's private mBoring field to null by reflection; if the field is missing
            // or inaccessible, the exception is only printed and the new size still stays applied.
            final Field field = TextView.class.getDeclaredField("mBoring");
            field.setAccessible(true);

            field.set(this, null);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

}
