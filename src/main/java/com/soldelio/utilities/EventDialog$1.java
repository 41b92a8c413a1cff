/*
 * Dismiss listener for an EventDialog popup that only writes a debug line through SLog, and only
 * when SLog logging is enabled.
 */
package com.soldelio.utilities;

import android.widget.PopupWindow;

import com.soldelio.debug.SLog;

public class EventDialog$1 implements PopupWindow.OnDismissListener {
    final EventDialog dialog;

    public EventDialog$1(EventDialog eventDialog) {
        this.dialog = eventDialog;
    }

    @Override
    public void onDismiss() {
        if (SLog.isEnabled()) {
            SLog.print(EventDialog.class.getSimpleName(), "RateDialog popup window >> on dismiss");
        }
    }
}
