/*
 * Button that picks a text size so its current text fits inside the view. When onLayout sees a
 * size change, or setDisplayText gets new text once a width is known, the size is refit starting
 * from the default size captured at construction. fitTextSize scales the size down in proportion
 * to the measured text width, then caps it by the view height, using one shared Paint. On API 15
 * and below the cached single-line layout is cleared so the new size takes effect.
 */
package com.soldelio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

public class TextMutableButton extends AutoFitButton {
    /**
     * The layout's text size at construction, in pixels. Each fit starts from it, so text can grow
     * back after a longer string was shown.
     */
    private float defaultTextSize;
    private Paint paint;
    private float horizontalPadding;
    private float verticalPadding;
    private float lineSpacingMultiplier;
    private int viewHeight;
    private int viewWidth;
    /** Largest text size a fit starts from: the size the layout gives. */
    public float maxTextSize;

    public TextMutableButton(Context context) {
        super(context);
        init();
    }

    public TextMutableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        defaultTextSize = getTextSize();
        maxTextSize = defaultTextSize;
        float density = getResources().getDisplayMetrics().density;
        // 6dp and 2dp converted to pixels; the horizontal padding is taken off both sides of the
        // width.
        horizontalPadding = 6 * density;
        verticalPadding = 2 * density;
        lineSpacingMultiplier = 1.0f;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /** The text size that fits the text in the given width, starting from the given size. */
    public float getFitTextSize(String text, float largerSize, int availableWidth) {
        return fitTextSize(text, largerSize, availableWidth);
    }

	@Override
	protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int previousWidth = this.viewWidth;
        int previousHeight = this.viewHeight;
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        // viewWidth and viewHeight start at 0, so the first layout with a nonzero size refits;
        // later layouts refit only when the size changes.
        if ((previousHeight != this.viewHeight) || (previousWidth != this.viewWidth)) {
            CharSequence text = getText();
            if (!(TextUtils.isEmpty(text))) {
                updateTextSize(text.toString(), defaultTextSize);
            }
        }
    }

    @Override
    public void setDisplayText(CharSequence text) {
        // Before the first layout the width is 0, so the size is left as is and onLayout fits it
        // later.
        if (!(TextUtils.isEmpty(text) || viewWidth <= 0)) {
            updateTextSize(text.toString(), defaultTextSize);
        }
        setText(text);
    }

    private void updateTextSize(String text, float larger_size) {
        // fitTextSize returns the Paint's size in pixels, hence the PX unit.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize(text, larger_size, viewWidth));
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            clearBoringLayout();
        }
    }

    // Shrinks the text size so the text fits the available width and height.
    private float fitTextSize(String text, float larger_size, int availableWidth) {
        Paint paint = this.paint;
        paint.setTypeface(getTypeface());
        paint.setTextSize(larger_size);
        // Example: a width of 200 px at density 2 gives max = 200 - 24 = 176. Text 220 px wide at
        // size 40 then becomes 40 * 176 / 220 = 32.
        float max = availableWidth - (this.horizontalPadding + this.horizontalPadding);
        if (max > 0.0F) {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            if (max < bounds.width()) {
                paint.setTextSize((larger_size * max) / bounds.width());
            }
        }
        if ((paint.getFontMetrics().bottom - paint.getFontMetrics().top) >= viewHeight) {
            paint.setTextSize((viewHeight - this.verticalPadding) / lineSpacingMultiplier);
        }
        return paint.getTextSize();
    }

	// Resets TextView's cached boring layout so the new text size is applied.
	private void clearBoringLayout() {
		try {
			Field f = TextView.class.getDeclaredField("mBoring");
			f.setAccessible(true);
			f.set(this, null);
		} catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
		} catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
		}
	}
}
