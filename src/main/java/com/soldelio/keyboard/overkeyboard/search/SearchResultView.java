/*
 * Hosts search results for the keyboard overlay as a FrameLayout: a RecyclerView whose column
 * count follows the category, a progress bar, and an empty-state layout. The view also serves as
 * its own lifecycle owner and keeps the paging and category state that its result observer reads
 * and writes.
 */
package com.soldelio.keyboard.overkeyboard.search;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.IShareAction;
import com.soldelio.keyboard.expression.OnInputEmojiListener;
import com.soldelio.keyboard.expression.gif.EndLessOnScrollListener;
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.keyboard.expression.gif.ui.search.GifGridAdapter;

import java.util.Iterator;
import java.util.List;

public class SearchResultView extends FrameLayout implements LifecycleOwner {


    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;
    public ProgressBar progressBar;
    public GifGridAdapter gifAdapter;
    public EmojiResultAdapter emojiAdapter;
    public RelativeLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyText;
    public Context context;
    public OnInputEmojiListener inputEmojiListener;
    public IShareAction shareAction;
    public ViewGroup rootView;
    public String queryKey;
    public ViewGroup contentContainer;
    /** The result content shown in resultContainer (set by whoever shows the results). */
    public View contentView;
    public ViewGroup resultContainer;
    /** The query the shown results are for; cleared when the search closes. */
    public String query = "";
    public boolean showing;
    private final String logTag = "OverLayoutMgr_SearchResultView";

    /**
     * 0 lets the GIF scroll listener request the next page; 2 is set once a request goes out.
     */
    int loadState = 0;
    boolean loadingMore = false;
    /**
     * Created on the first GIF delivery and then reused; it is the list handed to gifAdapter.
     */
    List<GifInfoModel> gifList;
    EndLessOnScrollListener scrollListener;
    public String category = "";
    String keyword = "";
    /**
     * Number of GIF items last given to the adapter, compared with the old size to pick an
     * inserted-range notification.
     */
    int itemCount = 0;
    public boolean inited = false;

    /**
     * getLifecycle returns this registry, so observers bound to this view follow whatever state is
     * set on it.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public SearchResultView(Context context) {
        super(context);
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


    }


    /**
     * Emoji uses 7 columns and GIF uses 3; any other category keeps the current span count. Every
     * call scrolls back to the first item.
     */
    public final void applyCategoryLayout(String category) {
        if (TextUtils.equals(category, "CATEGORY_EMOJI")) {


            layoutManager.setSpanCount(7);
            recyclerView.setLayoutManager(layoutManager);

        } else if (TextUtils.equals(category, "CATEGORY_GIF")) {
            layoutManager.setSpanCount(3);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.scrollToPosition(0);
    }

    /**
     * Compares the lists as sets: they must have equal size, and each element of first must be
     * found in second by equals, with order ignored. Duplicates can pass; for example, [a, a]
     * against [a, b] returns true.
     */
    static boolean sameGifList(List<GifInfoModel> first, List<GifInfoModel> second) {
        if (first.size() != second.size()) {
            return false;
        }
        Iterator iterator = first.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (second.contains(obj) == false) {
                return false;
            }
        }

        return true;
    }

    final void showRecyclerView() {

        recyclerView.setVisibility(VISIBLE);
    }

    public final void hideRecyclerView() {
        recyclerView.setVisibility(GONE);
    }

    public final void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    final void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    public final void hideEmptyView() {
        emptyLayout.setVisibility(GONE);
        emptyText.setVisibility(GONE);
    }

    final void showEmptyView() {
        // The icon is reset on every call, and it is the no-GIF drawable for emoji results too.
        emptyIcon.setBackground(context.getResources().getDrawable(R.drawable.icon_no_gif_found));

        emptyLayout.setVisibility(VISIBLE);
        emptyText.setVisibility(VISIBLE);

    }


    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * Category whose data the grid last showed. The GIF path rebuilds when this is not GIF, so
     * switching back from emoji always redraws.
     */
    public String currentCategory = "";
}
