/*
 * Mirrors an observed boolean onto one view: true makes it VISIBLE and false makes it GONE, which
 * also frees its layout space.
 */
package com.soldelio.ui.newsetting;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

class NewSettingActivity$21 implements Observer {
    final NewSettingActivity activity;
    final View view;

    NewSettingActivity$21(NewSettingActivity owner, View targetView) {
        this.activity = owner;
        this.view = targetView;
    }

    @Override
    public void onChanged(@Nullable Object value) {
        // The value is cast and unboxed directly, so a null emission throws NullPointerException.
        if (((Boolean) value).booleanValue()) {
            this.view.setVisibility(View.VISIBLE);
        } else {
            this.view.setVisibility(View.GONE);
        }

    }
}
