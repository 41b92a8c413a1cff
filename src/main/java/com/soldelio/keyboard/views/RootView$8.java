/*
 * Resets the root view model's height spec whenever the observed option changes, regardless of its
 * value; debug builds first log the number row as show for true and hide for false or null.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.ime.model.RootViewModel;

class RootView$8 implements Observer {
    final RootView view;
    final RootViewModel model;

    RootView$8(RootView view, RootViewModel rootViewModel) {
        this.view = view;
        this.model = rootViewModel;
    }

    @Override
    public void onChanged(@Nullable Object enabled) {
        if (SLog.isDebugEnabled()) {
            SLog.info(RootView.TAG,
                    "KeyboardChange: Will Alpha Keyboard Show Number row : " + (enabled != null && ((Boolean) enabled).booleanValue() ? "show" : "hide"));
        }
        this.model.resetHeightSpec();
    }
}
