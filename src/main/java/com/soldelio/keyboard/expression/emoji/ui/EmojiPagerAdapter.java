/*
 * Supplies the emoji panel's pages, one page per category in the order the model gives. It
 * observes the category list and rebuilds the pages on each change. It also passes the new list to
 * the list-changed listener, so category buttons can follow. Each non-puzzle category becomes a
 * ListView that observes that category's records. The puzzle category becomes a three-column
 * staggered RecyclerView of puzzles and groups. Each page is the view itself, so destroyItem and
 * isViewFromObject work on that view.
 */
package com.soldelio.keyboard.expression.emoji.ui;

import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.keyboard.expression.emoji.EmojiAdapter;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soldelio.base.lifecyclelistview.ImeLifeListView;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.EmojiModel;
import com.soldelio.keyboard.expression.IEmojiSelectListener;
import com.soldelio.keyboard.expression.common.ExpressionPagerAdapter;
import com.soldelio.keyboard.expression.emoji.model.EmojiListChangedListener;
import com.soldelio.resource.emoji.EmojiCategoryId;

import java.util.ArrayList;
import java.util.List;

/**
 * Page Adapter for emoji panel
 *
 */

public class EmojiPagerAdapter extends ExpressionPagerAdapter {
    private final IEmojiSelectListener selectListener;
    private final EmojiListChangedListener listChangedListener;

    /**
     * The current pages in order. It is replaced in place when the model emits, and getCount reads
     * its size.
     */
    private final List<EmojiCategoryId> categories = new ArrayList<>();

    public EmojiPagerAdapter(IEmojiSelectListener selectListener, EmojiListChangedListener listChangedListener) {
        this.selectListener = selectListener;
        this.listChangedListener = listChangedListener;
    }

    @Override
    public void initData() {
        LiveData<List<EmojiCategoryId>> liveData = EmojiModel.getEmojiCategories();
        // The observer is bound to this adapter's lifecycle. A null emission leaves the pages as
        // they are.
        liveData.observe(this, new Observer<List<EmojiCategoryId>>() {
            @Override
            public void onChanged(@Nullable List<EmojiCategoryId> categories) {
                if (categories != null) {
                    EmojiPagerAdapter.this.categories.clear();
                    EmojiPagerAdapter.this.categories.addAll(categories);
                    notifyDataSetChanged();
                }

                // notify category view updated.
                if (listChangedListener != null) {
                    // Called even when the emission is null, and then with null.
                    listChangedListener.onEmojiListChanged(categories);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position indexes the list from the last emission. The page count comes from that same
        // list.
        EmojiCategoryId category = categories.get(position);

        if (SLog.isEnabled()) {
            SLog.logDebug("DeBUG", "switch to [" + position + "] >>> " + category.toString());
        }

        // common emoji: list view
        if (category != EmojiCategoryId.IRC_PUZZLE) {
            // Each page's list view doubles as the lifecycle owner of its record observer, so the
            // observer is tied to that view.
            ListView emojiListView = new ImeLifeListView(container.getContext());
            final EmojiAdapter emojiAdapter = new EmojiAdapter(container.getContext(),
                    selectListener, category);
            // The page shows its category's records as they load and change (recents too).
            EmojiModel.getEmojiRecords(category).observe((ImeLifeListView) emojiListView, new Observer<List<EmojiRecord>>() {
                @Override
                public void onChanged(@Nullable List<EmojiRecord> records) {
                    emojiAdapter.setRecords(records);
                    emojiAdapter.notifyDataSetChanged();
                }
            });

            emojiListView.setDividerHeight(0);
            emojiListView.setAdapter(emojiAdapter);

            container.addView(emojiListView);
            return emojiListView;
        }

        // puzzles and groups
        RecyclerView recyclerView = (RecyclerView) View.inflate(container.getContext(),
                R.layout.emoji_group_recycler, null);

        // 3 columns for staggered grid
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // A fresh adapter is made each time the page is created, and it sets up its own LiveData
        // observers.
        recyclerView.setAdapter(new EmojiGroupRecyclerAdapter(selectListener));

        container.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the view returned by instantiateItem, so removing it undoes the
        // addView there.
        View listView = (View) object;
        container.removeView(listView);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == o;
    }

}
