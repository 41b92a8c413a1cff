/*
 * Pages a GIF page view forward as its grid scrolls: onLoadMore requests the next page only while
 * the item is idle and not loading. It then marks the item as loading with state 2, until the
 * item's data observer resets it.
 */
package com.soldelio.keyboard.expression.gif.ui;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.expression.gif.EndLessOnScrollListener;

import javax.annotation.Nonnull;

class GifAdapterItemScrollListener extends EndLessOnScrollListener {
    @Nonnull
    final GifAdapterItem item;


    GifAdapterItemScrollListener(@Nonnull GifAdapterItem item, int page) {
        super(page);
        this.item = item;
    }


    @Override
    public final void onLoadMore(int nextPage) {
        if(item.state != 0) {
            return;
        }
        if(item.loadingMore) {
            return;
        }
        item.scrollListener.loading = true;
        item.initGifLoadingObserver(nextPage);
        if(SLog.isLogEnabled()) {
            SLog.verbose(GifPagerAdapter.logTag, "onLoadMore >> nextPage " + nextPage);
        }
        item.state = 2;
    }
}
