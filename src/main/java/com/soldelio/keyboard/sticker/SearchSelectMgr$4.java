/*
 * Passes each keyword change to onSearchText with startSearch false, which can only lead to the
 * offline lookup.
 */
package com.soldelio.keyboard.sticker;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class SearchSelectMgr$4 implements Observer<String> {
    SearchSelectMgr mgr;

    @Override
    public void onChanged(@Nullable String text) {
        mgr.onSearchText(text, false);
    }
}
