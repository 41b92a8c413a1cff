/*
 * ViewPager adapter for the GIF panel: page 0 shows recent GIFs, page 1 the hot list, and each
 * later page one category. initData waits until the categories model says categories may be shown,
 * then observes the category list. On each change it rebuilds the pages and informs the listener.
 * Every page is a freshly inflated GifAdapterItem with its own GifGridAdapter and a three-column
 * staggered grid. Detaching clears the categories, requires their observers to be gone and empties
 * Glide's memory cache.
 */
package com.soldelio.keyboard.expression.gif.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.Transformations;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.common.ExpressionPagerAdapter;
import com.soldelio.keyboard.expression.gif.model.GifCategoriesModel;
import com.soldelio.keyboard.expression.gif.model.CategoriesFunction;
import com.soldelio.keyboard.expression.gif.model.GifListChangedListener;
import com.soldelio.keyboard.expression.gif.storage.GifCategoriesStorage;
import com.soldelio.keyboard.expression.gif.storage.GifCategoriesResource;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.annotation.Nonnull;

public class GifPagerAdapter extends ExpressionPagerAdapter {

    public static final String logTag = "GifPagerAdapter";
    private final OnGifItemClicked itemClickListener;
    private final Context context;
    /**
     * Held weakly so the adapter does not keep the listener alive; emissions that arrive after the
     * listener is collected are dropped.
     */
    final WeakReference<GifListChangedListener> listenerRef;
    List<String> categories;
    LiveData<List<String>> categoriesData = null;

    public GifPagerAdapter(Context context, OnGifItemClicked itemClickListener, @Nonnull GifListChangedListener gifListChangedListener) {
        this.itemClickListener = itemClickListener;
        this.context = context;
        listenerRef = new WeakReference<>(gifListChangedListener);
    }


    @Override
    public void initData() {
        // initData can only run again after onDetachedFromViewPager has set categoriesData back to
        // null.
        if (categoriesData != null) {
            throw new IllegalStateException("ExpressionPagerAdapter onDetachedFromViewPager onInitData liveData must be null");
        }
        GifCategoriesModel.getInstance().canShowGifCategories().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Boolean visible = (Boolean) o;
                if (visible != null && visible) {
                    GifCategoriesModel model = GifCategoriesModel.getInstance();
                    LifecycleUtils.assertMainThread("getCategories");
                    // (re)load the categories from storage when there are none yet or a reload is due
                    if (model.categories == null || !model.categoriesRequested && model.categoriesLoaded) {
                        model.categoriesRequested = true;
                        model.categoriesLoaded = true;
                        GifCategoriesStorage storage = GifCategoriesStorage.getInstance();
                        LifecycleUtils.assertMainThread("getNormalList");
                        // switchMap emits from whatever LiveData CategoriesFunction returns for
                        // the latest storage value, and switches sources each time storage emits.
                        model.categories = Transformations.switchMap(new GifCategoriesResource(storage).asLiveData(), new CategoriesFunction(model));
                    }
                    categoriesData = model.categories;
                    categoriesData.observe(GifPagerAdapter.this, new Observer() {
                        @Override
                        public void onChanged(@Nullable Object o) {
                            List<String> newCat = (List<String>) o;
                            // This is a reference comparison: an equal but new list still counts
                            // as a change and rebuilds the pages. The listener is told on every
                            // emission.
                            if (GifPagerAdapter.this.categories != newCat) {
                                GifPagerAdapter.this.categories = newCat;
                                notifyDataSetChanged();
                            }
                            GifListChangedListener l = GifPagerAdapter.this.listenerRef.get();
                            if (l != null) {
                                l.onGifListChanged(categories);
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onDetachedFromViewPager(@Nonnull ViewPager viewPager) {
        super.onDetachedFromViewPager(viewPager);
        categories = null;
        notifyDataSetChanged();
        if (categoriesData != null) {
            // Any observer still active after the superclass call makes detaching throw.
            if (categoriesData.hasActiveObservers()) {
                throw new IllegalStateException("ExpressionPagerAdapter onDetachedFromViewPager must clear all observer");
            }
            categoriesData = null;
        }
        Glide.get(context).clearMemory();
    }


    @Override
    public int getCount() {
        // With 3 categories the count is 4: page 0 is recent, page 1 is hot, and pages 2 and 3
        // read categories.get(1) and categories.get(2).
        return (categories == null) ? 0 : (categories.size() + 1);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, because instantiateItem returns the inflated view itself.
        return view == object;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (SLog.isLogEnabled()) {
            SLog.debug(logTag, "instantiateItem " + position);
        }
        // The layout's root must be a GifAdapterItem for this cast; its fields are set directly
        // before any loading starts.
        GifAdapterItem item = (GifAdapterItem) View.inflate(container.getContext(), R.layout.gif_base_view, null);
        item.itemContext = context;
        item.clickListener = itemClickListener;
        String token;
        if (position == 0) {
            token = "token_recent";
        } else if (position == 1) {
            token = "token_threading";
        } else {
            // A missing category throws in debug mode; otherwise the empty token reaches
            // initGifLoadingObserver, which rejects it.
            if (categories != null && categories.size() >= position) {
                token = categories.get(position - 1);
            } else {
                if (SLog.isDebugMode()) {
                    throw new RuntimeException("GifPagerAdapter position getToken is " + position + " list size is " + ((categories != null) ? categories.size() : 0));
                }
                token = "";
            }
        }
        item.token = token;
        // Shows the spinner, with the grid and empty view hidden, until the first emission from
        // the item's observer.
        item.loadingView.setVisibility(View.VISIBLE);
        item.emptyImage.setBackground(null);
        item.emptyView.setVisibility(View.INVISIBLE);

        item.gifsView.setVisibility(View.INVISIBLE);

        StaggeredGridLayoutManager sgl = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the layout manager from moving items between columns to close
        // gaps after scrolling.
        sgl.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        item.gifsView.setLayoutManager(sgl);
        GifGridAdapter adapter = new GifGridAdapter(item.itemContext, item.clickListener, item.token);
        item.gifsView.setAdapter(adapter);
        // Loading starts at page 1; later pages are requested by the item's scroll listener.
        item.initGifLoadingObserver(1);
        container.addView(item);
        return item;
    }
}
