/*
 * Close-button listener that records a close time through RateContext and then dismisses the
 * EventDialog it was built with.
 */
package com.soldelio.utilities;

import android.view.View;

public class EventDialog$2 implements View.OnClickListener {
    final EventDialog dialog;

    public EventDialog$2(EventDialog eventDialog) {
        this.dialog = eventDialog;
    }

    @Override
    public void onClick(View view) {
        RateContext.getInstance();
        RateContext.recordRateCloseTime();
        this.dialog.dismiss();
    }
}
