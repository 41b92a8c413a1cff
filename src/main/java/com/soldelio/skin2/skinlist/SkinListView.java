/*
 * Shows one skin category as an online grid by wiring the base grid-with-footer hooks to a
 * SkinListViewModel. onActivityCreated reads the category id from the arguments and builds the
 * view model before the superclass setup runs. After that, createLiveData, loadPage, hasMore,
 * hasFailure and getFooterStatus all delegate to that model. The ThemeAdapter is created lazily
 * and kept so that errors can be shown on it.
 */
package com.soldelio.skin2.skinlist;

import android.arch.lifecycle.LiveData;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.soldelio.base.view.OnlineGridFragment;
import com.soldelio.base.view.OnlineGridWithFooter;
import com.soldelio.base.view.RecyclerViewAdapter;
import com.soldelio.ime.R;
import com.soldelio.skin2.adapter.ThemeAdapter;

public class SkinListView extends OnlineGridWithFooter implements ThemeAdapter.Callback {

    private static final String tag = OnlineGridFragment.class.getSimpleName();

    private SkinListViewModel viewModel;
    private Animation rotateAnimation;
    public ThemeAdapter adapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Not retaining the fragment means it is recreated on configuration changes; paging state
        // lives in the view model obtained through ViewModelProviders instead.
        setRetainInstance(false);

        rotateAnimation = AnimationUtils
                .loadAnimation(getContext(), R.anim.ratoation);
        // A linear interpolator gives the rotation a constant speed with no easing at the start or
        // end.
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
    }

    @Override
    protected final int getFooterStatus() {
        // Footer status is the model's page plus its base offset; with the default offset of 0,
        // page 2 reports 2.
        return viewModel.getLoadedCount();
    }

    @Override
    protected final boolean hasFailure() {
        return viewModel.canRetry();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Bundle extra = getArguments();
        // Used only when no arguments bundle exists; a bundle without an "id" entry makes
        // getString return null.
        String id = "10000001";
        if (extra != null) {
            id = extra.getString("id");
        }

        // Assigned before super.onActivityCreated so that any hook the superclass calls during
        // setup finds viewModel non-null, since none of the hooks check it.
        viewModel = SkinListViewModel.getInstance(this, id);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected final LiveData createLiveData() {
        return viewModel.load();
    }

    @Override
    protected final void showErrorView() {
        // adapter stays null until createAdapter has run, so an early error is dropped.
        if (adapter != null) {
            adapter.showError();
        }
    }

    @Override
    protected final void loadPage(int page) {
        viewModel.loadPage(page);
    }

    @Override
    protected final boolean hasMore() {
        return viewModel.isLastPage();
    }

    @Override
    protected final RecyclerViewAdapter createAdapter() {
        // Reusing the same instance keeps showErrorView pointing at the adapter the grid actually
        // displays.
        if (adapter == null) {
            adapter = new ThemeAdapter(getContext(), this);
        }
        return adapter;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.theme_layout;
    }
}
