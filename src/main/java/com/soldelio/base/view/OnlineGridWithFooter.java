/*
 * Adds paged loading and a footer to the online grid. An endless-scroll listener is created when
 * the layout manager is configured and attached on each successful load; it asks the subclass for
 * the next page through loadPage. When data is unavailable because of a failure, the footer shows
 * its retry text instead of progress, and its retry calls loadPage with the page from
 * getFooterStatus. A SUCCESS state from the view model only sets a flag; the next onResume clears
 * it and calls showErrorView, which is empty by default.
 */
package com.soldelio.base.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.skin2.model.SkinActivityViewModel;
import com.soldelio.skin2.model.SkinLoadingState;
import com.soldelio.skin2.model.SkinViewEntity;
import com.soldelio.ui.skinui.EndLessOnScrollListener;
import com.soldelio.ui.skinui.FooterView;

import java.util.List;

public abstract class OnlineGridWithFooter extends OnlineGridFragment {

    private static final String TAG = OnlineGridWithFooter.class.getSimpleName();

    private FooterView footerView;

    private EndLessOnScrollListener scrollListener;

    /**
     * Set by the loading-state observer on SUCCESS and consumed once by onResume.
     */
    private boolean pendingReload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The footer exists from onCreate, before any data arrives, so both data callbacks can use
        // it.
        footerView = new FooterView(getContext(), new FooterView.Retry() {
            @Override
            public final void onRetry(int page) {
                loadPage(page);
            }
        });
    }

    protected void showErrorView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingReload) {
            pendingReload = false;
            showErrorView();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (SLog.isEnabled()) {
            SLog.d(TAG, "[OnlineGridWithFooter@" + hashCode() + "][onActivityCreated]");
        }
        SkinActivityViewModel activityViewModel = ViewModelProviders.of(this).get(SkinActivityViewModel.class);
        // Because the observer is bound to this fragment's lifecycle, updates arrive only while
        // the fragment is active.
        activityViewModel.loadingState.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                if (o == SkinLoadingState.SUCCESS) {
                    pendingReload = true;
                }
            }
        });


    }

    protected abstract void loadPage(int currentPage);

    /**
     * Only ever hides the footer; it never shows it.
     */
    private void hideFooterIfHasMore() {
        if (hasMore()) {
            footerView.view.setVisibility(View.GONE);
        }
    }

    /**
     * The hide runs first, so on failure the footer is shown again even when more pages remain.
     */
    @Override
    protected final void onDataUnavailable(List<SkinViewEntity> data) {
        hideFooterIfHasMore();
        if (hasFailure()) {
            final int retryPage = getFooterStatus();
            if (footerView != null) {
                footerView.view.setVisibility(View.VISIBLE);
                footerView.view.findViewById(R.id.pb).setVisibility(View.GONE);
                footerView.view.findViewById(R.id.tv).setVisibility(View.VISIBLE);
                footerView.retryPage = retryPage;
            }
        } else {
            super.onDataUnavailable(data);
        }
    }

    @Override
    protected final void onDataSuccess(List<SkinViewEntity> data) {
        hideFooterIfHasMore();
        // scrollListener is created in configureLayoutManager, which createLayoutManager calls.
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        super.onDataSuccess(data);
    }

    protected abstract boolean hasMore();

    protected abstract boolean hasFailure();

    protected abstract int getFooterStatus();

    @Override
    protected final void configureLayoutManager(GridLayoutManager layoutManager) {
        // The listener is built on this grid layout manager, and each onLoadMore page is passed
        // straight to loadPage.
        scrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public final void onLoadMore(int page) {
                loadPage(page);
            }
        };
    }

    public final FooterView getFooterView() {
        return footerView;
    }
}
