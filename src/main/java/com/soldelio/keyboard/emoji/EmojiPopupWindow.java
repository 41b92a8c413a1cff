/*
 * PopupWindow that keeps an anchor view and passes dismiss to the superclass only while it is
 * showing, so dismissing a hidden window does nothing.
 */
package com.soldelio.keyboard.emoji;

import android.view.View;
import android.widget.PopupWindow;

public class EmojiPopupWindow extends PopupWindow {
    public View anchorView;

    public EmojiPopupWindow(View view) {
        anchorView = view;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
