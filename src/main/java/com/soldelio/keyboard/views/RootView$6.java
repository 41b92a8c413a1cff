/*
 * Forwards each non-null left-handed state to the IME view's left-hand mode setter, logging it
 * first in debug builds; the value must be a RootViewModel.OneHandedData, and null changes
 * nothing.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.ime.model.RootViewModel;

class RootView$6 implements Observer {
    final RootView view;

    RootView$6(RootView view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Object leftHandedData) {
        if (SLog.isDebugEnabled()) {
            SLog.info(RootView.TAG, "onChanged, leftHandedData = " + leftHandedData);
        }
        if (leftHandedData != null) {
            this.view.imeView.setLeftHandMode((RootViewModel.OneHandedData) leftHandedData);
        }
    }
}
