/*
 * Pager adapter with a single page holding the maker-emoji grid. instantiateItem inflates
 * EmojiDiyItemViews and gives its RecyclerView a vertical staggered grid. The span count follows a
 * value from the root view model, and a new EmojiBaseAdapter is attached and kept in emojiAdapter
 * for the host. destroyItem removes the page view, which isViewFromObject matches by identity.
 */
package com.soldelio.keyboard.expression.emojimaker.ui;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.expression.ExpressionAccessor;
import com.soldelio.keyboard.expression.IShareAction;
import com.soldelio.keyboard.expression.common.ExpressionPagerAdapter;

public class EmojiMakerAdapter extends ExpressionPagerAdapter {
    public static final String TAG = "EmojiMakerAdapter";

    private final Context context;
    private final IShareAction shareAction;
    private ExpressionAccessor.CallBack callback;

    /**
     * Replaced whenever the page is instantiated, so it refers to the latest grid adapter.
     */
    public EmojiBaseAdapter emojiAdapter;

    public EmojiMakerAdapter(Context context, IShareAction shareAction, ExpressionAccessor.CallBack callback) {
        this.callback = callback;
        this.shareAction = shareAction;
        this.context = context;
    }

    @Override
    public void initData() {
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        EmojiDiyItemViews itemView;
        itemView = (EmojiDiyItemViews) LayoutInflater.from(context).inflate(R.layout.item_emoji_diy, container, false);

        IShareAction shareAction = this.shareAction;
        final ExpressionAccessor.CallBack callBack = this.callback;
        // Six columns until the observed value arrives. GAP_HANDLING_NONE stops items from being
        // moved to fill gaps.
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Span count is the observed integer minus one; for example, 7 gives 6 columns. The page
        // view is the lifecycle owner.
        SoldelioIme.getViewModel(RootViewModel.class).observeHeight(itemView, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Integer integer = (Integer) o;
                if (integer != null) {
                    manager.setSpanCount(integer - 1);
                }
            }
        });
        itemView.gridView.setLayoutManager(manager);

        // The page view is passed in so the adapter can toggle its empty-state children.
        EmojiBaseAdapter adapter = new EmojiBaseAdapter(itemView.getContext(), shareAction, callBack, itemView);

        itemView.gridView.setAdapter(adapter);
        emojiAdapter = adapter;
        // The two -1 values are MATCH_PARENT width and height, so the page fills the container.
        container.addView(itemView, -1, -1);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
