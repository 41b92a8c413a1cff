package com.soldelio.ui.themedetail.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.ime.R;

/**
 * skin card view sets the height of its skin image from the measured width in its onMeasure function.
 */

public class SkinCardView extends CardView {

    public SkinCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Image height is the width times 0.7148594, truncated: 1000 px wide gives 714 px.
        int cardHeight =  (int) (width * 0.7148594f);

        View skinImageView = findViewById(R.id.iv_skin);
        ViewGroup.LayoutParams skinLp = skinImageView.getLayoutParams();

        // Set before super.onMeasure so the child is measured with the new height. Requires a
        // child with id iv_skin.
        skinLp.height = cardHeight;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


}
