/*
 * Turns the keyboard's print-layout-on-press behavior on or off from a Boolean value; a null value
 * counts as false, so only an explicit true enables it.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.keyboard.views.keyboard.TouchMainImp;

class RootView$12 implements Observer {
    final RootView view;

    RootView$12(RootView view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Object isEnabled) {
        Boolean enabled = (Boolean) isEnabled;
        ImeViewGroup group = this.view.imeView;
        TouchMainImp.setPrintLayoutOnPressEnabled(enabled != null && enabled.booleanValue());
    }
}
