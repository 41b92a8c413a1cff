/*
 * Candidate-style button whose width grows with its text but never drops below about one third of
 * the screen width.
 */
package com.soldelio.ui;

import com.soldelio.ime.R;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.soldelio.ime.InterfaceInfo;

public class WidthMutableButton extends AutoFitButton {

    private int fitMode;
    private Paint measurePaint;

    protected WidthMutableButton() {
        super(null);
    }

    public WidthMutableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The measuring paint keeps the text size from inflation, taken before setTextSize
        // switches the button to small_text_size.
        measurePaint = new Paint();
        measurePaint.setTextSize(getTextSize());
        fitMode = 1;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.small_text_size));
    }

    @Override
    public void setDisplayText(final CharSequence text) {
        setText(text);
        // requestLayout makes onMeasure recompute the width for the new text.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = InterfaceInfo.getInstance().screenWidth;
        // Leaves roughly a third: for a 1080 screen, 1080 / 3 * 2 = 720, so the minimum is 360;
        // integer division makes a 1000 screen give 1000 - 666 = 334.
        width = width - width / 3 * 2;

        String text = getText().toString();
        if (text == null) {
            text = "";
        }

        // Covers a measure pass before onFinishInflate, such as a button built in code.
        if (measurePaint == null) {
            measurePaint = new Paint();
            measurePaint.setTextSize(getTextSize());
        }
        int textLength = Math.round(measurePaint.measureText(text, 0, text.length()));
        // Text narrower than the minimum is padded to it; wider text sets the exact width, and the
        // height spec passes through unchanged.
        if (textLength <= width) {
            textLength = width;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(textLength, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

}
