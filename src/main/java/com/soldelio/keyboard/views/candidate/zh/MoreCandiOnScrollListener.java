/*
 * Asks subclasses to load the next page when a list that has grown is scrolled to its end. A page
 * is requested at most once per growth of the item count. Pages are numbered from 0.
 */
package com.soldelio.keyboard.views.candidate.zh;

import android.widget.AbsListView;

public abstract class MoreCandiOnScrollListener implements AbsListView.OnScrollListener {
    int baseItemCount = 0;
    int lastTotal;
    boolean ready = true;

    int lastFirstVisible;
    int lastVisibleCount;
    int page = -1;

    public MoreCandiOnScrollListener() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        if (ready && totalItemCount > baseItemCount) {
            ready = false;
            baseItemCount = totalItemCount;
        }

        // The last item is visible once firstVisibleItem + visibleItemCount reaches
        // totalItemCount; e.g. 20 items with 6 visible trigger at first item 14.
        if (!ready && totalItemCount - visibleItemCount <= firstVisibleItem) {
            page++;
            onLoadMore(page);
            ready = true;
        }
    }

    public abstract void onLoadMore(int page);
}
