package com.soldelio.utilities.debugmode;

import android.view.View;

/**
 * A tap on the popup's content closes it.
 */
public class DebugPopup$ContentClickListener implements View.OnClickListener {
    private final DebugPopup popup;

    public DebugPopup$ContentClickListener(DebugPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
