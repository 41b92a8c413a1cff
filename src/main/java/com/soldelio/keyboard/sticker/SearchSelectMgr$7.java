/*
 * Closes the result popup when the emoji board switches to its search state.
 */
package com.soldelio.keyboard.sticker;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.keyboard.expression.EmojiBoardState;

class SearchSelectMgr$7 implements Observer<EmojiBoardState> {
    SearchSelectMgr mgr;

    @Override
    public void onChanged(@Nullable EmojiBoardState emojiBoardState) {
        // Null or any other state leaves the popup as it is.
        if (emojiBoardState != null && emojiBoardState == EmojiBoardState.STATE_SEARCH) {
            mgr.hideSelectPanel();
        }
    }
}
