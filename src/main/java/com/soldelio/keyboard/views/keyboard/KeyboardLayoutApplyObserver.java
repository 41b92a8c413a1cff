/*
 * Applies the first non-null KeyboardLayout that the given LiveData emits to the view through
 * KeyboardSwitcher.applyKeyboardLayout, then unregisters itself, so each instance applies at most
 * one layout and later emissions are not seen.
 */
package com.soldelio.keyboard.views.keyboard;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

public class KeyboardLayoutApplyObserver implements Observer<KeyboardLayout>
{
    final MainKeyboardView view;
    final KeyboardSwitcher switcher;
    final LiveData data;

    public KeyboardLayoutApplyObserver(KeyboardSwitcher switcher, MainKeyboardView view, LiveData data)
    {
        this.switcher = switcher;
        this.view = view;
        this.data = data;
    }

    @Override
    public void onChanged(@Nullable KeyboardLayout kl)
    {
        if (kl != null) {
            KeyboardSwitcher.applyKeyboardLayout(kl, this.view);
            data.removeObserver(this);
        }
    }
}
