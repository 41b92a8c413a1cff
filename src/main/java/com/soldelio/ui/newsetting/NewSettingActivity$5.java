/*
 * On every change, refreshes the navigation view's login display, ignoring the value itself and
 * doing nothing while the navigation view is null.
 */
package com.soldelio.ui.newsetting;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class NewSettingActivity$5 implements Observer {
    final NewSettingActivity activity;

    NewSettingActivity$5(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onChanged(@Nullable Object value) {
        if (this.activity.navigationView != null) {
            this.activity.navigationView.refreshLoginState();
        }

    }
}
