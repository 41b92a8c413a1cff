/*
 * When the observed flag turns true, dismisses the event dialog and shows the floating event view
 * only if the pager is on page 0, hiding it otherwise. A null or false value does nothing.
 */
package com.soldelio.ui.newsetting;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

class NewSettingActivity$37 implements Observer {
    final NewSettingActivity activity;

    NewSettingActivity$37(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onChanged(@Nullable Object value) {
        Boolean ready = (Boolean) value;
        if (ready != null) {
            if (ready) {
                NewSettingActivity.dismissEventDialog(this.activity.eventDialog);
                this.activity.floatEventView.setVisibility(NewSettingActivity.pageIndex == 0 ? View.VISIBLE : View.GONE);
            }

        }
    }
}
