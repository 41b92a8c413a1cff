/*
 * Mirrors split mode into the main keyboard view's pressed-keys flag: true sets it, while false or
 * null clears it; nothing happens when the root view has no keyboard view.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class RootView$9 implements Observer {
    final RootView view;

    RootView$9(RootView view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Object isSplit) {
        if (isSplit == null || !((Boolean) isSplit).booleanValue()) {
            if (this.view.keyboardView != null) {
                this.view.keyboardView.setPressedKeysFlag(false);
            }
        } else if (this.view.keyboardView != null) {
            this.view.keyboardView.setPressedKeysFlag(true);
        }
    }
}
