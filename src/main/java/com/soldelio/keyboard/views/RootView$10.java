/*
 * On any change of the observed value, redraws the root view's keyboard keys, skipping the call
 * when no keyboard view exists.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class RootView$10 implements Observer {
    final RootView view;

    RootView$10(RootView view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Object integer) {
        if (view.keyboardView != null) {
            view.keyboardView.invalidateKeys();
        }
    }
}
