/*
 * Sizes a skin card's picture area and bottom strip from its measured width before normal CardView
 * measuring, and switches the card background between the primary color and white when selected.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.ime.R;

public class SkinCardView extends CardView implements BorderState {
    public SkinCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Only the size part of the spec is used. For a width of 1000 the picture area gets 714,
        // the bottom strip 180 and the select icon 27 above and below.
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int picHeight = (int) (width * 0.7148594f);
        findViewById(R.id
                .bgPicArea)
            .getLayoutParams()
            .height = picHeight;
        final int smallHeight = (int) (width * 0.18072289f);
        findViewById(R.id.av_skincard_bottomArea)
            .getLayoutParams()
            .height = smallHeight;


        ViewGroup.MarginLayoutParams ivskin_select1 =
            (ViewGroup.MarginLayoutParams) findViewById(R.id.av_skincard_bottomArea)
                .findViewById(R.id.ivskin_select1)
                .getLayoutParams();
        final int margin = (int) (smallHeight * 0.15f);


        ivskin_select1.topMargin = margin;
        ivskin_select1.bottomMargin = margin;


        // The parent measure runs last so that the heights and margins set above are used in this
        // same pass.
        super.onMeasure(widthMeasureSpec,
                        heightMeasureSpec);
    }

    // 选择时设置的颜色
    @Override
    public void setSeled(boolean isSeled) {
        // Selected cards take the primary color resource. Unselected cards return to plain white.
        if (isSeled) {
            this.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            this.setCardBackgroundColor(Color.WHITE);
        }
    }
}
