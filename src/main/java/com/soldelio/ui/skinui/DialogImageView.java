/*
 * Image view whose height follows its width at a fixed ratio.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DialogImageView extends ImageView {

    public DialogImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 500 px gives (int) 357.43, so 357 px.
        int height = (int) (width * 0.7148594377510041f);
        // The ratio applies only in EXACTLY height mode; other modes use ImageView's own
        // measuring.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
