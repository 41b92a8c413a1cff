/*
 * Ignores the new value and posts RootView$13 to the file thread, which loads the selected
 * typeface there and then applies it on the UI thread.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.thread.IMEThread;

class RootView$11 implements Observer {
    final RootView view;

    RootView$11(RootView view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Object baseItem) {
        IMEThread.post(IMEThread.ID.FILE, new RootView$13(this.view), "RootView:notifySelectedFontChanged:file");
    }
}
