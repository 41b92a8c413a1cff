/*
 * Builds a delete-confirmation card in code: a centered card that holds a notice text and cancel
 * and confirm buttons, each sized as a fraction of the screen width against a 1080-pixel
 * reference. computeLayout then sets the dim background, shows the window and installs a show
 * listener that resizes the notice for the current orientation. The two buttons are public and get
 * no click listeners in this class, so the caller wires their actions.
 */
package com.soldelio.keyboard.expression.guide;

import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.LayoutUtils;

public class DeleteConfirmWindow extends BasePopupWindow {
    private final String tag = DeleteConfirmWindow.class.getSimpleName();

    private RelativeLayout root;
    private RelativeLayout card;
    public TextView confirmButton;
    public TextView cancelButton;
    private TextView noticeText;


    public DeleteConfirmWindow(ImeViewGroup anchorGroup) {
        super(2, anchorGroup);

        // Every size below scales from this screen width; on a 1080-pixel-wide screen each width *
        // n / 1080 term equals n pixels.
        int width = context.getResources().getDisplayMetrics().widthPixels;

        root = new RelativeLayout(context);
        card = new RelativeLayout(context);
        card.setBackground(context.getResources().getDrawable(R.drawable.skin_loading_bkg));
        // The card is 7/9 of the screen width wide and 360/1080 of it high, which is 840 by 360
        // pixels on a 1080 screen, centered in the root.
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(width * 7 / 9, width * 360 / 1080);
        rootLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.setTag("relative");
        root.addView(card, rootLayoutParams);

        noticeText = new TextView(context);
        noticeText.setAllCaps(false);
        noticeText.setBackgroundColor(0x00000000);
        // The notice takes 6/9 of the width (720 on a 1080 screen) and is 128 pixels high, placed
        // 68 from the card's top and 72 from its left.
        RelativeLayout.LayoutParams notice_tLayoutParams = new RelativeLayout.LayoutParams(width * 6 / 9, width * 128 / 1080);
        notice_tLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        notice_tLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        notice_tLayoutParams.topMargin = width * 68 / 1080;
        notice_tLayoutParams.leftMargin = width * 72 / 1080;
        card.addView(noticeText, notice_tLayoutParams);
        noticeText.setGravity(Gravity.LEFT);
        // The size is LayoutUtils.toPx of 16, applied as raw pixels, so any density conversion
        // happens in that helper.
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX , LayoutUtils.toPx(context, 16));
        noticeText.setTextColor(context.getResources().getColor(R.color.t_color_title));
        noticeText.setText(context.getText(R.string.delete_notice_emoji_maker));

        cancelButton = new Button(context);
        cancelButton.setAllCaps(true);
        cancelButton.setTag("cancel");
        cancelButton.setBackgroundColor(0x00000000);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.toPx(context, 14));
        cancelButton.setTextColor(context.getResources().getColor(R.color.dict_qwerty_text));
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText(context.getText(R.string.dialog_cancel));
        RelativeLayout.LayoutParams cLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Both buttons sit 32/1080 of the width above the card's bottom edge. The cancel button's
        // right margin of 280 places it left of the confirm button, whose margin is 40.
        cLayoutParams.bottomMargin = width * 32 / 1080;
        cLayoutParams.rightMargin = width * 280 / 1080;
        card.addView(cancelButton, cLayoutParams);

        confirmButton = new Button(context);
        confirmButton.setAllCaps(true);
        confirmButton.setTag("delete");
        confirmButton.setBackgroundColor(0x00000000);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.toPx(context, 14));
        confirmButton.setTextColor(context.getResources().getColor(R.color.dict_qwerty_text));
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText(context.getText(R.string.dialog_confirm));
        RelativeLayout.LayoutParams nLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nLayoutParams.bottomMargin = width * 32 / 1080;
        nLayoutParams.rightMargin = width * 40 / 1080;
        card.addView(confirmButton, nLayoutParams);

        setContentView(root);
    }

    @Override
    public final void computeLayout() {
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.guide_text_bg)));
        initWindow();
        showListener = new OnShowListener() {
            @Override
            public final void onShow() {
                // Sizes come from the anchor's current width rather than the screen width read at
                // construction, so they follow a rotation. Landscape takes 3/5 of the portrait
                // width and 3/4 of its height: an anchor 1920 wide gives 1280 * 3 / 5 = 768 by 227
                // * 3 / 4 = 170 pixels, while portrait on a 1080 anchor gives 720 by 128.
                if(!CommonUtils.isPortrait(context)){
                    noticeText.getLayoutParams().width = anchorGroup.getWidth() * 6 / 9 * 3/5;
                    noticeText.getLayoutParams().height = (anchorGroup.getWidth() * 128)/ 1080 * 3/4;
                }else {
                    noticeText.getLayoutParams().width = anchorGroup.getWidth() * 6 / 9;
                    noticeText.getLayoutParams().height = (anchorGroup.getWidth() * 128)/ 1080;
                }
            }
        };
    }

}
