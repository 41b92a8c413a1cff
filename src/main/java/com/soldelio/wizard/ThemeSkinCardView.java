/*
 * A card view that, while being measured, sizes its content and footer children in proportion to
 * its own width, shows a dark or white background for the selected state, and replaces any padding
 * request with a fixed one.
 */
package com.soldelio.wizard;

import com.soldelio.ime.R;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.ui.skinui.BorderState;

public class ThemeSkinCardView extends CardView implements BorderState {
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requires children with the content, footer and theme-name ids. For a width of 1000 px,
        // content becomes 714 px high, footer 180 px, and the name margins 27 px each.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        View content = this.findViewById(R.id.sbw__content);
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        final float sbw__content_ratio = 0.7148594F;
        layoutParams.height = (int) (measuredWidth * sbw__content_ratio);

        final float footerRatio = 0.18072289F;
        int footerHeight = (int) (measuredWidth * footerRatio);
        this.findViewById(R.id.sbw__footer).getLayoutParams().height = footerHeight;
        View sbw__row = this.findViewById(R.id.sbw__footer);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) sbw__row.findViewById(R.id.sbw__theme_name).getLayoutParams();
        marginLayoutParams.topMargin = marginLayoutParams.bottomMargin = (int) (footerHeight * 0.15f);
        // Called last so that the card measures its children with the heights set above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setSeled(boolean selected) {
        if (selected) {
            this.setCardBackgroundColor(this.getResources().getColor(R.color.sbw__dark_color));
        } else {
            this.setCardBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Every padding request, whatever its values, becomes 3 px at the bottom only.
        super.setPadding(0, 0, 0, 3);
    }

    public ThemeSkinCardView(Context context) {
        super(context);
    }

    public ThemeSkinCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
