package com.soldelio.wizard;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Click handler that closes the popup passed at construction.
 */
class DismissPopupClickListener implements View.OnClickListener {
    PopupWindow popupWindow;

    DismissPopupClickListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View toPopup) {
        this.popupWindow.dismiss();
    }
}
