/*
 * Triggers load-more for GIF lists: once scrolled past six times the list's height, it asks
 * SearchStorage for more results for the current words, once per request. Every scroll also
 * restarts the hide timer.
 */
package com.soldelio.keyboard.sticker;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.sticker.storage.SearchStorage;
import com.soldelio.keyboard.sticker.ui.SelectBaseLayout;

class SearchSelectMgr$3 implements SelectBaseLayout.ScrollViewListener {
    SearchSelectMgr mgr;

    @Override
    public final void onLayoutScrolled(SelectBaseLayout selectBaseLayout) {
        int offsetX = selectBaseLayout.getScrollX();
        final int width = selectBaseLayout.getWidth();
        final int height = selectBaseLayout.getHeight();

        // Example: with a height of 120 px, more results are requested once scrollX passes 720 px.
        if (mgr.isGifLayout && offsetX > height * 2 * 3 && !mgr.loadMoreRequested) {
            if (SLog.isDetailLogOn()) {
                SLog.logDetail("search_Select_Mgr", "onScrollChange width:" + width + " height " + height + " scrollX: " + offsetX);
            }
            // Set before searching so later scroll events do not repeat the request; sendRequest
            // clears it.
            mgr.loadMoreRequested = true;
            if (SLog.isDetailLogOn()) {
                SLog.trace("search_Select_Mgr");
            }
            SearchStorage.getInstance().search(mgr.searchWords, 2);
        }
        mgr.restartHideTimer();
    }
}
