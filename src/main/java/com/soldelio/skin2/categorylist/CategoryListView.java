/*
 * Fragment that shows the skin category list in an online grid. The base fragment drives it: it
 * calls createLiveData, createAdapter and getLayoutResId, and feeds the LiveData's content into
 * the adapter. The view model is obtained in onCreate, so createLiveData depends on onCreate
 * having run first.
 */
package com.soldelio.skin2.categorylist;

import android.arch.lifecycle.LiveData;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;

import com.soldelio.base.view.OnlineGridFragment;
import com.soldelio.base.view.RecyclerViewAdapter;
import com.soldelio.ime.R;
import com.soldelio.skin2.adapter.ThemeAdapter;
import com.soldelio.ui.skinui.FooterView;
import com.soldelio.utilities.ViewModelFactory;

public class CategoryListView extends OnlineGridFragment implements ThemeAdapter.Callback
{
    private static final String TAG = OnlineGridFragment.class.getSimpleName();

    private CategoryListViewModel viewModel;

    private ThemeAdapter themeAdapter;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelFactory.get(this, CategoryListViewModel.class);
        setRetainInstance(false);
    }

    @Override
    protected final LiveData createLiveData()
    {
        return viewModel.load();
    }

    @Override
    protected final int getLayoutResId()
    {
        return R.layout.theme_layout;
    }

    @Override
    protected final RecyclerViewAdapter createAdapter()
    {
        if (themeAdapter == null)
        {
            // Created only once and then reused, so repeated createAdapter calls return the same
            // adapter; the footer is turned off to match getFooterView returning null.
            themeAdapter = new ThemeAdapter(getContext(), this, false);
            themeAdapter.showFooter = false;
        }
        return themeAdapter;
    }

    /**
     * Left empty so the grid layout manager keeps its default configuration.
     */
    protected final void configureLayoutManager(final GridLayoutManager layoutManager)
    {
    }

    @Override
    public final FooterView getFooterView()
    {
        // This list has no footer view.
        return null;
    }
}
