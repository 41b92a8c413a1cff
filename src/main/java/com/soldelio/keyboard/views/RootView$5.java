/*
 * Applies a one-handed state change: it switches the one-handed holder's mode and side, shows or
 * hides its container, reloads the keyboard and then re-applies the keyboard view model's current
 * shift state. Debug builds log the incoming data first.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

import com.soldelio.debug.SLog;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;

class RootView$5 implements Observer {
    final RootView view;

    RootView$5(RootView view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Object oneHandedData) {
        KeyboardViewModel keyboardViewModel;
        RootViewModel.OneHandedData data = (RootViewModel.OneHandedData) oneHandedData;
        if (SLog.isDebugEnabled()) {
            SLog.info(RootView.TAG, "onChanged, onData = " + data);
        }
        // A null value is logged and otherwise ignored.
        if (data != null) {
            ImeViewGroup group = this.view.imeView;
            if (SLog.isDebugEnabled()) {
                SLog.info(ImeViewGroup.TAG, "turnOneHandedOn\uff0c " + data);
            }
            if (group.oneHandedHolder != null) {
                OneHandedHolder holder = group.oneHandedHolder;
                // setOneHanded gets the enabled flag, the holder's current side and the requested
                // side; the container is visible only while one-handed mode is enabled.
                holder.setOneHanded(data.enabled, holder.leftSide, data.side);
                holder.container.setVisibility(data.enabled ? View.VISIBLE : View.GONE);
            }
            // The reload keeps the keyboard's shift; the view model's state is set again afterwards.
            KeyboardSwitcher.getInstance().reloadKeyboard();
            keyboardViewModel = SoldelioIme.getViewModel(KeyboardViewModel.class);
            // The shift LiveData or its value may be null, in which case the re-apply is skipped;
            // otherwise setShiftKeyState is called with the value it already holds.
            if (keyboardViewModel.shiftKeyState != null) {
                ShiftKeyState shiftKeyState = keyboardViewModel.shiftKeyState.getValue();
                if (shiftKeyState != null) {
                    keyboardViewModel.setShiftKeyState(shiftKeyState);
                }
            }
        }
    }
}
