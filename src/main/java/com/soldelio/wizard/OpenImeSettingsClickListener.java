package com.soldelio.wizard;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup button that opens input method settings and then closes the popup.
 */
class OpenImeSettingsClickListener implements View.OnClickListener {
    PopupWindow popupWindow;
    SetupWizardActivity activity;

    OpenImeSettingsClickListener(SetupWizardActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View toPopup) {
        this.activity.openInputMethodSettings();
        this.popupWindow.dismiss();
    }
}
