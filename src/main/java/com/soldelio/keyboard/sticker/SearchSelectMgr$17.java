/*
 * Debounce countdown for online searches: ticks do nothing, and when the time runs out,
 * sendRequest starts the search; onSearchText cancels and restarts it on each accepted input.
 */
package com.soldelio.keyboard.sticker;

import android.os.CountDownTimer;

import com.soldelio.debug.SLog;

class SearchSelectMgr$17 extends CountDownTimer {
    final SearchSelectMgr mgr;

    SearchSelectMgr$17(SearchSelectMgr mgr, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mgr = mgr;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        mgr.sendRequest();
        if (SLog.isLogOn()) {
            SLog.logDetail("search_Select_Mgr", "requestTimer finish");
        }

    }
}
