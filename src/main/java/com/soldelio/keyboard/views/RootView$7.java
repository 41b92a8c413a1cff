/*
 * When the keyboard mode changes, logs the new value in debug builds and tells the root view model
 * to reset its height spec, whatever the value is.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.ime.model.RootViewModel;

class RootView$7 implements Observer {
    final RootView view;
    final RootViewModel model;

    RootView$7(RootView view, RootViewModel rootViewModel) {
        this.view = view;
        this.model = rootViewModel;
    }

    @Override
    public void onChanged(@Nullable Object integer) {
        if (SLog.isDebugEnabled()) {
            SLog.info(RootView.TAG, "KeyboardChange: Keyboard Row Type changed : " + integer);
        }
        this.model.resetHeightSpec();
    }
}
