/*
 * Click handler that expands the event view by setting the event view model's expanded state to
 * true.
 */
package com.soldelio.ui.newsetting;

import android.view.View;

class NewSettingActivity$38 implements View.OnClickListener {
    final NewSettingActivity activity;

    NewSettingActivity$38(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View view) {
        this.activity.eventViewModel.setExpanded(true);
    }
}
