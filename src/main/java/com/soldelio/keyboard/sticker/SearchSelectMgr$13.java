/*
 * Sets the result items and scrolls the list to its left edge; showResultWindow posts it 200 ms
 * late before API 17.
 */
package com.soldelio.keyboard.sticker;

import android.view.View;

import java.util.List;

class SearchSelectMgr$13 implements Runnable {
    final SearchSelectMgr mgr;
    final List results;

    SearchSelectMgr$13(SearchSelectMgr mgr, List results) {
        this.mgr = mgr;
        this.results = results;
    }

    public void run() {
        mgr.resultLayout.setStickerItems(this.results);
        mgr.resultLayout.arrowScroll(View.FOCUS_LEFT);
    }
}
