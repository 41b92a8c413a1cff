package com.soldelio.keyboard.views.candidate.defaultview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.ime.R;

/**
 * The three candidate buttons of the default candidate bar (layout candidate_content): across the
 * group's width in three equal parts, the second candidate on the left, the first in the middle
 * and the third on the right; or the first candidate alone over the whole width when the other two
 * are hidden.
 */
public class CandidateViewGroup extends ViewGroup {
    /** Gap between two buttons, in pixels. */
    private int dividerWidth = 1;
    private View firstButton;
    private View secondButton;
    private View thirdButton;

    public CandidateViewGroup(Context context) {
        super(context);
    }

    public CandidateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandidateViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.firstButton = findViewById(R.id.candidate_first);
        this.secondButton = findViewById(R.id.candidate_second);
        this.thirdButton = findViewById(R.id.candidate_third);
    }

    private boolean showsThree() {
        return (secondButton != null && secondButton.getVisibility() == View.VISIBLE)
                || (thirdButton != null && thirdButton.getVisibility() == View.VISIBLE);
    }

    /**
     * Width the first button gets in three-button mode.
     */
    public int getFirstBtnOriginWidth() {
        int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        return width / 3 - this.dividerWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.max(0, MeasureSpec.getSize(heightMeasureSpec));
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (showsThree()) {
            int buttonWidth = width / 3 - this.dividerWidth;
            // The third button takes the rounding remainder: 1080 gives 359, 359 and 360.
            int thirdWidth = Math.max(0, width - (buttonWidth + this.dividerWidth) * 2);
            measureButton(firstButton, buttonWidth, childHeightSpec);
            measureButton(secondButton, buttonWidth, childHeightSpec);
            measureButton(thirdButton, thirdWidth, childHeightSpec);
        } else {
            measureButton(firstButton, width, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    private static void measureButton(View button, int width, int heightSpec) {
        if (button != null) {
            button.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (showsThree()) {
            int buttonWidth = width / 3 - this.dividerWidth;
            layoutButton(secondButton, 0, buttonWidth, height);
            layoutButton(firstButton, buttonWidth + dividerWidth, buttonWidth * 2 + dividerWidth, height);
            layoutButton(thirdButton, (buttonWidth + dividerWidth) * 2, width, height);
        } else {
            // Hidden buttons get zero-size bounds so they draw nothing.
            layoutButton(secondButton, 0, 0, 0);
            layoutButton(firstButton, 0, width, height);
            layoutButton(thirdButton, width, width, 0);
        }
    }

    private static void layoutButton(View button, int left, int right, int height) {
        if (button != null) {
            button.layout(left, 0, right, height);
        }
    }
}
