/*
 * Lays out up to three candidate buttons across the full screen width taken from InterfaceInfo,
 * ignoring the width the parent offers. When the second or third button is visible, the width is
 * split into three slots separated by 1-pixel dividers: second button on the left, first in the
 * middle, third on the right taking the remainder. Otherwise the first button fills the whole
 * width. The buttons are looked up in onFinishInflate, so measuring and layout need a view
 * inflated from a layout that holds those ids.
 */
package com.soldelio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.ime.InterfaceInfo;
import com.soldelio.ime.R;

public class CandidateViewGroup extends ViewGroup {
    private int dividerWidth;
    private TextMutableButton firstButton;

    private TextMutableButton secondButton;
    private TextMutableButton thirdButton;

    public CandidateViewGroup(Context context) {
        super(context);
    }

    public CandidateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.firstButton = (TextMutableButton) this.findViewById(R.id.candidate_button1);
        this.secondButton = (TextMutableButton) this.findViewById(R.id.candidate_button2);
        this.thirdButton = (TextMutableButton) this.findViewById(R.id.candidate_button3);
        // onLayout hard-codes +1 and +2 offsets that match this 1-pixel divider.
        this.dividerWidth = 1;
    }

    public int getFirstBtnOriginWidth() {
        return (InterfaceInfo.getInstance().screenWidth / 3 - this.dividerWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenWidth = InterfaceInfo.getInstance().screenWidth;

        if (secondButton.getVisibility() == View.VISIBLE || thirdButton.getVisibility() == View.VISIBLE) {

            // Example: screenWidth 1000 gives buttonWidth 332, and the third button gets 1000 -
            // 333*2 = 334, absorbing the rounding remainder.
            int buttonWidth = screenWidth / 3 - this.dividerWidth;

            this.firstButton.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            this.secondButton.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), heightMeasureSpec);

            int thirdButtonWidth = screenWidth - (buttonWidth + dividerWidth) * 2;

            this.thirdButton.measure(MeasureSpec.makeMeasureSpec(thirdButtonWidth, MeasureSpec.EXACTLY), heightMeasureSpec);

        } else {
            this.firstButton.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
        // Height is the spec size whatever its mode, clamped at zero.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height < 0) {
            height = 0;
        }

        // The measured width is always the screen width, regardless of widthMeasureSpec.
        setMeasuredDimension(screenWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int screenWidth = InterfaceInfo.getInstance().screenWidth;
        if (secondButton.getVisibility() == View.VISIBLE || this.thirdButton.getVisibility() == View.VISIBLE) {

            int buttonWidth = screenWidth / 3 - this.dividerWidth;
            // With buttonWidth 332: second spans 0–332, first 333–665, third 666 to the right
            // edge, leaving 1-pixel gaps as dividers.
            this.secondButton.layout(0, 0, buttonWidth, height);
            this.firstButton.layout(buttonWidth + 1, 0, buttonWidth * 2 + 1, height);
            // The right edge uses the laid-out width rather than screenWidth; the two agree when
            // the parent honours the measured width.
            this.thirdButton.layout(buttonWidth * 2 + 2, 0, width, height);
        } else {
            // The hidden buttons collapse to zero size, the third placed at the right edge, so the
            // first button has the full width alone.
            this.secondButton.layout(0, 0, 0, 0);
            this.firstButton.layout(0, 0, width, height);
            this.thirdButton.layout(screenWidth, 0, screenWidth, 0);
        }
    }

    protected CandidateViewGroup() {
        super(null);
    }
}
