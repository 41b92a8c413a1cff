package com.soldelio.keyboard.candidate;

import android.widget.AbsListView;

/**
 * AbsListView onScroll and onScrollStateChanged event handler.
 * Call onLoadMore event when this list view need to load more items.
 */
public abstract class MoreCandiOnScrollListener implements AbsListView.OnScrollListener {
    int lastVisibleCount;
    int lastItemCount;
    int lastFirstVisible;
    int lastTotalCount = 0;

    boolean ready = true;
    int page = -1;

    //Called when the list is scrolled to its end
    public abstract void onLoadMore(int page);

    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    /**
     * Arms when totalItemCount grows past the last count seen, then fires once when the last item
     * is on screen. Example: total 20, visible 8, first 12 gives 20 - 8 <= 12, so a load fires.
     * page starts at -1, so the first load asks for page 0.
     */
    public void onScroll(AbsListView listView, int firstVisible, int visibleItemCount, int totalItemCount) {
        if (ready && totalItemCount > lastTotalCount) {
            ready = false;
            lastTotalCount = totalItemCount;
        }
        if (!ready && totalItemCount - visibleItemCount <= firstVisible) {
            page++;
            onLoadMore(page);
            ready = true;
        }
    }
}
