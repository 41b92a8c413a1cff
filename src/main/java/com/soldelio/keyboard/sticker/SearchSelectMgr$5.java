/*
 * Marks the query as changed so the next engine result starts an online search; the text itself is
 * only logged.
 */
package com.soldelio.keyboard.sticker;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;

class SearchSelectMgr$5 implements Observer<String> {
    SearchSelectMgr mgr;

    @Override
    public void onChanged(@Nullable String text) {
        if (SLog.isDetailLogOn()) {
            SLog.logDetail("search_Select_Mgr", "onInputText Change " + text);
        }
        mgr.inputChanged = true;
    }
}
