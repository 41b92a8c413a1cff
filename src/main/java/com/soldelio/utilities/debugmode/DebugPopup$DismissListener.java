package com.soldelio.utilities.debugmode;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.soldelio.ime.R;
import com.soldelio.settings.RunningStatus;

/**
 * Emptying popup_body lets the next ShowTask find no ListView and build a fresh list.
 */
public class DebugPopup$DismissListener implements PopupWindow.OnDismissListener {
    private final DebugPopup popup;

    public DebugPopup$DismissListener(DebugPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        ViewGroup parent = (ViewGroup) popup.contentView.findViewById(R.id.popup_body);
        parent.removeAllViews();
        RunningStatus.resetState();
        RunningStatus.setPopupShowing(false);
    }
}
