/*
 * ViewPager adapter that shows one RecyclerView page per supported category. initData subscribes
 * to the category LiveData with the adapter as lifecycle owner; each non-null update replaces the
 * list, sets the page count and refreshes the pager, and every update, null included, goes to the
 * listener. instantiateItem builds a two-column grid for a page, and its span lookup asks that
 * page's YwzRecyclerAdapter for the view type, so type-1 items take a whole row. Until initData
 * has delivered data, the pager reports one blank page.
 */
package com.soldelio.keyboard.expression.ywz.ui;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.EmojiModel;
import com.soldelio.keyboard.expression.IEmojiSelectListener;
import com.soldelio.keyboard.expression.common.ExpressionPagerAdapter;
import com.soldelio.keyboard.expression.ywz.model.YwzListChangedListener;
import com.soldelio.resource.emoji.YwzCategoryId;

import java.util.List;

public class YwzPagerAdapter extends ExpressionPagerAdapter {
    private List<YwzCategoryId> ywzList;
    /**
     * Starts at 1 so the pager has one page to show before categories arrive.
     */
    private int pageCount = 1;

    private final IEmojiSelectListener selectListener;
    private final YwzListChangedListener listChangedListener;

    public YwzPagerAdapter(IEmojiSelectListener selectListener, YwzListChangedListener changeLister) {
        this.selectListener = selectListener;
        this.listChangedListener = changeLister;
    }

    @Override
    public void initData() {
        EmojiModel.getYwzCategories().observe(this, new Observer<List<YwzCategoryId>>() {
            @Override
            public void onChanged(@Nullable List<YwzCategoryId> ywzCategoryIds) {
                if (ywzCategoryIds != null) {
                    ywzList = ywzCategoryIds;
                    pageCount = ywzCategoryIds.size();
                    notifyDataSetChanged();
                }
                // Runs even when the list is null, so the listener must accept null.
                if (listChangedListener != null) {
                    listChangedListener.onYwzListChanged(ywzCategoryIds);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = (RecyclerView) View.inflate(container.getContext(), R.layout.emoji_ywz_recycler, null);
        // A position past the known list still gets an inflated view with no adapter, so the pager
        // always has something to add.
        if (ywzList != null && ywzList.size() > position) {
            YwzCategoryId category = ywzList.get(position);
            if (SLog.isEnabled()) {
                SLog.info("DeBUG", "switch to [" + position + "] >>> " + category.toString());
            }
            final YwzRecyclerAdapter adapter = new YwzRecyclerAdapter(selectListener, category);
            // Two columns: type-1 items span both, all others one. Example: two short items share
            // a row, and a long item gets its own.
            final GridLayoutManager manager = new GridLayoutManager(container.getContext(), 2);
            manager.setSpanSizeLookup(
                    new GridLayoutManager.SpanSizeLookup() {

                        @Override
                        public int getSpanSize(int position) {
                            if (adapter.getItemViewType(position) == 1) {
                                return 2;
                            } else {
                                return 1;
                            }
                        }
                    });
            manager.setSmoothScrollbarEnabled(false);

            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        }
        // The page view itself is returned as the key, which isViewFromObject and destroyItem rely
        // on.
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
