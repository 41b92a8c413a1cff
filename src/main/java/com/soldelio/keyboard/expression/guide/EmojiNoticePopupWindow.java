/*
 * A notice popup whose content is built in computeLayout rather than in the constructor. Each call
 * inflates a fresh view, sets a translucent dark background, makes the window touchable and wires
 * the dismiss text to close it, then shows the window.
 */
package com.soldelio.keyboard.expression.guide;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.utilities.LayoutUtils;

public class EmojiNoticePopupWindow extends BasePopupWindow {
    public EmojiNoticePopupWindow(ImeViewGroup anchorGroup) {
        super(2, anchorGroup);
    }

    @Override
    public final void computeLayout() {

        View rootView = View.inflate(context, R.layout.emoji_notice_under43, null);

        TextView tv_dissmiss = (TextView) rootView.findViewById(R.id.dismiss_text);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#41000000")));
        setContentView(rootView);
        setTouchable(true);
        //设置字体大小
        tv_dissmiss.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.toPx(context, 14));

        tv_dissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Showing comes last, after the content and the click listener are in place.
        initWindow();
    }
}
