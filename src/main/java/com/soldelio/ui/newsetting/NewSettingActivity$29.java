/*
 * Dialog button handler that resets selectedNavItem to -1, so the next drawer close runs no
 * navigation item.
 */
package com.soldelio.ui.newsetting;

import android.content.DialogInterface;

class NewSettingActivity$29 implements DialogInterface.OnClickListener {
    final NewSettingActivity activity;

    NewSettingActivity$29(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.selectedNavItem = -1;
    }
}
