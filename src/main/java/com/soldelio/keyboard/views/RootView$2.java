/*
 * Maps the Boolean observed value onto one-handed layout: true closes the resize popup and
 * function view type 0 and disables one-handed mode on the IME view, false re-enables it, and null
 * does nothing.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class RootView$2 implements Observer {
    final RootView view;

    RootView$2(RootView view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Object aBoolean) {
        if (aBoolean != null && ((Boolean) aBoolean).booleanValue()) {
            this.view.controller.functionController.getResizeMgr().dismissResizePopup();
            this.view.controller.functionController.dismissViewType(0);
            this.view.imeView.setOneHandEnabled(false);
        } else if (aBoolean != null && !((Boolean) aBoolean).booleanValue()) {
            this.view.imeView.setOneHandEnabled(true);
        }
    }
}
