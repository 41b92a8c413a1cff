/*
 * Builds in code a centered card that shows an image, a message and a close button, with every
 * size derived from the screen width against a 1080-pixel reference. computeLayout only sets the
 * dim background and shows the window. closeButton is public and gets no click listener in this
 * class, so the caller supplies its action.
 */
package com.soldelio.keyboard.expression.guide;

import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.views.ImeViewGroup;

public class EmojiSizeWindow extends BasePopupWindow {
    private final String tag = EmojiSizeWindow.class.getSimpleName();

    private RelativeLayout root;
    private RelativeLayout card;
    private ImageView image;
    public TextView closeButton;
    private TextView text;
    private int[] location = new int[2];


    public EmojiSizeWindow(ImeViewGroup anchorGroup) {
        super(2, anchorGroup);

        int width = context.getResources().getDisplayMetrics().widthPixels;

        root = new RelativeLayout(context);
        // The root matches its parent in both directions, and the card is centered within it.
        root.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        card = new RelativeLayout(context);
        card.setBackground(context.getResources().getDrawable(R.drawable.skin_loading_bkg));
        // The card is 7/9 of the screen width wide and 710/1080 of it high, which is 840 by 710
        // pixels on a 1080 screen.
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(width * 7 / 9, width * 710 / 1080);
        rootLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.setTag("relative");
        root.addView(card, rootLayoutParams);

        image = new ImageView(context);
        image.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_emoji_size_max));
        // On a 1080 screen the image is 366 by 270 pixels, centered horizontally 22 pixels below
        // the card's top.
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(width * 366 / 1080, width * 270 / 1080);
        imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageLayoutParams.topMargin = width * 22 / 1080;
        card.addView(image, imageLayoutParams);

        text = new TextView(context);
        // The message box is 696 by 186 on a 1080 screen and sits 170 above the card's bottom,
        // which leaves the strip below it for the close button.
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(width * 696 / 1080, width * 186 / 1080);
        textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textLayoutParams.bottomMargin = width * 170 / 1080;
        card.addView(text, textLayoutParams);
        text.setGravity(Gravity.LEFT);
        text.setText(context.getText(R.string.diy_emoji_save_max));
        text.setBackgroundColor(0x00000000);
        // Text sizes here are given in sp directly, not through LayoutUtils.toPx.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(context.getResources().getColor(R.color.t_color_title));

        closeButton = new Button(context);
        closeButton.setAllCaps(false);
        closeButton.setTag("close");
        // The close button is 79 by 120 on a 1080 screen, 1 pixel above the bottom and 60 from the
        // right, with its text anchored top left.
        RelativeLayout.LayoutParams cLayoutParams = new RelativeLayout.LayoutParams(width * 79 / 1080, width * 120 / 1080);
        cLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cLayoutParams.bottomMargin = width * 1 / 1080;
        cLayoutParams.rightMargin = width * 60 / 1080;
        card.addView(closeButton, cLayoutParams);
        closeButton.setBackgroundColor(0x00000000);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        closeButton.setTextColor(context.getResources().getColor(R.color.dict_qwerty_text));
        closeButton.setGravity(Gravity.TOP | Gravity.LEFT);
        closeButton.setText(context.getText(R.string.resize_ok));

        setContentView(root);
        setTouchable(true);
    }

    @Override
    public final void computeLayout() {
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.guide_text_bg)));
        initWindow();
    }
}
