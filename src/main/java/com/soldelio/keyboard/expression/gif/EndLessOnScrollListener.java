/*
 * Watches a RecyclerView's scrolling and asks the subclass for the next page once the list comes
 * to rest at its end. onScrolled records the first and last visible adapter positions.
 * onScrollStateChanged reads those positions when the state changes, so the load check depends on
 * an earlier onScrolled call. A load also needs the item count to have grown past the count seen
 * at the previous load, which the loading flag and previousTotal track.
 */
package com.soldelio.keyboard.expression.gif;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener
{
    /**
     * Cast of the current layout manager, refreshed on every scroll that takes the staggered
     * branch.
     */
    StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Per-span buffers, allocated once on first use with the span count at that moment.
     */
    private int[] lastVisiblePositions;
    private int[] firstVisiblePositions;
    private int firstVisibleItem;
    private int lastVisibleItem;
    /**
     * Item count at the last accepted load; the next load needs a larger count.
     */
    private int previousTotal = 0;
    /**
     * While true, a load is held until the item count exceeds previousTotal, and it is cleared in
     * that same event; this class never sets it back to true, though the field is public.
     */
    public boolean loading = true;
    /**
     * Set only by the constructor, so onLoadMore always receives this value plus one.
     */
    private int currentPage = 0;
    private int scrollState = 0;
    private int visibleThreshold = 10;
    /**
     * Preset to the staggered type, so the instanceof detection in onScrolled runs only if this
     * package-private field is set to null; otherwise every scroll takes the staggered branch.
     */
    LayoutManagerType      layoutManagerType        = LayoutManagerType.STAGGERED_GRID_LAYOUT;
    private int[] zeroPositions = {0};
    public EndLessOnScrollListener(int page) {
        currentPage = page;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager;
        layoutManager = recyclerView.getLayoutManager();
        if (layoutManagerType == null)
        {
            // GridLayoutManager extends LinearLayoutManager, so a grid also matches this first
            // test; both branches read the position with the same method.
            if (layoutManager instanceof LinearLayoutManager)
            {
                layoutManagerType = LayoutManagerType.LINEAR_LAYOUT;
            } else if (layoutManager instanceof GridLayoutManager)
            {
                layoutManagerType = LayoutManagerType.GRID_LAYOUT;
            } else if (layoutManager instanceof StaggeredGridLayoutManager)
            {
                layoutManagerType = LayoutManagerType.STAGGERED_GRID_LAYOUT;
            } else
            {
                throw new RuntimeException(
                    "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType)
        {
            case LINEAR_LAYOUT:
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID_LAYOUT:
                lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID_LAYOUT:
                staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if(lastVisiblePositions == null ) {
                    lastVisiblePositions = new int[staggeredLayoutManager.getSpanCount()];
                }
                try {
                    staggeredLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                } catch (Throwable ignore){
                    lastVisiblePositions = zeroPositions;
                }
                // With several spans the list's end may sit in any column, so the largest per-span
                // position counts as the last visible item; spans showing 17 and 19 give 19.
                lastVisibleItem = findMax(lastVisiblePositions);
                if(firstVisiblePositions == null ) {
                    firstVisiblePositions = new int[staggeredLayoutManager.getSpanCount()];
                }
                try {
                    staggeredLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                } catch (Throwable ignore){
                    firstVisiblePositions = zeroPositions;
                }
                // Only this branch updates firstVisibleItem, so it stays 0 with linear and grid
                // managers.
                firstVisibleItem = findMin(firstVisiblePositions);
                break;
        }
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Only an idle list whose last visible position reaches the final adapter index qualifies;
        // with 30 items, lastVisibleItem must be 29 or more.
        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE &&
            lastVisibleItem >= (totalItemCount - 1)) {
            int childCount = recyclerView.getChildCount();

            if (loading) {
                   // With previousTotal 0 and 30 items, loading becomes false and previousTotal
                   // becomes 30; if loading is later set true, another event with still 30 items
                   // keeps the hold.
                   if(totalItemCount > previousTotal)
                {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // The items from the first visible one onward must fit within the attached children;
            // with 30 items and 8 children, firstVisibleItem must be at least 22.
            if (!loading && totalItemCount - childCount <= firstVisibleItem) {
                onLoadMore(currentPage + 1);
            }
        }
    }
    public abstract void onLoadMore(int page);
    /**
     * Returns 0 for a null or empty array, otherwise the largest entry.
     */
    private static int findMax(int[] lastVisibleItemPositions) {
        int max = 0;
        if(lastVisibleItemPositions != null && lastVisibleItemPositions.length > 0) {
            max = lastVisibleItemPositions[0];
            for (int value : lastVisibleItemPositions) {
                if (value > max)
                    max = value;
            }
        }
        return max;
    }
    /**
     * Returns 0 for a null or empty array, otherwise the smallest entry.
     */
    private static int findMin(int[] lastStartVisibleItemPositions) {
            int min = 0;
        if(lastStartVisibleItemPositions != null && lastStartVisibleItemPositions.length > 0) {
            min = lastStartVisibleItemPositions[0];
            for (int mm : lastStartVisibleItemPositions) {
                if (mm < min)
                    min = mm;
            }
        }
        return min;
    }
}
