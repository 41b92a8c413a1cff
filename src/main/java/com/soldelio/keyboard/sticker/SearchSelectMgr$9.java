/*
 * Delayed explorer word request: empty current text hides the popup, and any other text goes to
 * requestWords.
 */
package com.soldelio.keyboard.sticker;

import android.text.TextUtils;

class SearchSelectMgr$9 implements Runnable {
    SearchSelectMgr mgr;

    @Override
    public void run() {
        if (TextUtils.isEmpty(mgr.currentInputText)) {
            mgr.hideSelectPanel();
        } else {
            mgr.requestWords(mgr.currentInputText);
        }
    }
}
