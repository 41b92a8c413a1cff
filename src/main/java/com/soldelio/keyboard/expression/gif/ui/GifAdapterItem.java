/*
 * One page of the GIF pager: a layout holding the grid RecyclerView, a loading spinner and an
 * empty-state view, tied to the shared GIF list model for a single token. GifPagerAdapter sets the
 * token and listener fields directly and then calls initGifLoadingObserver for page 1, and
 * GifAdapterItemScrollListener calls it again with later pages. Each data emission resets state to
 * 0, swaps in a fresh scroll listener built for that page and shows the grid, which is what lets
 * the next page be requested. A skin observer keeps the empty-state text color in step with the
 * active skin.
 */
package com.soldelio.keyboard.expression.gif.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.base.lifecycleviewgroup.AppLifeFrameLayout;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.gif.EndLessOnScrollListener;
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.keyboard.expression.gif.model.GifListModel;
import com.soldelio.keyboard.expression.gif.model.RecentGifsObserver;
import com.soldelio.keyboard.expression.gif.model.NormalGifsObserver;
import com.soldelio.keyboard.expression.gif.storage.GifListStorage;
import com.soldelio.keyboard.expression.gif.storage.HotGifListResource;
import com.soldelio.keyboard.expression.gif.storage.CategoryGifListResource;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GifAdapterItem extends AppLifeFrameLayout {

    private static final String logTag = "GifAdapterItem";
    /**
     * Context handed to the grid adapter; the pager assigns it before the item is used.
     */
    Context itemContext;
    RecyclerView gifsView;
    // 0: idle, 2: loading the next page
    int state = 0;
    /**
     * List key: the reserved recent or hot token, or a category name. It picks the branch in
     * initGifLoadingObserver and must be set before that call.
     */
    String token;
    /**
     * Read by the scroll listener, which skips a load while it is true.
     */
    boolean loadingMore;
    OnGifItemClicked clickListener;
    ViewGroup emptyView;
    ProgressBar loadingView;
    ImageView emptyImage;
    TextView emptyText;
    /**
     * The listener currently attached to gifsView; each non-empty emission removes it before
     * attaching a replacement, so only one is registered at a time.
     */
    EndLessOnScrollListener scrollListener;
    private int position;
    private String tag;
    private View content;
    /**
     * Static and updated only in debug mode, so its logged size counts the page views currently
     * attached to a window.
     */
    private static Set<GifAdapterItem> attachedItems = new HashSet<>();

    public GifAdapterItem(@NonNull Context context) {
        super(context);
    }

    public GifAdapterItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GifAdapterItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gifsView = findViewById(R.id.gif_recycle_view);
        emptyView = findViewById(R.id.lv_gif_empty);
        loadingView = findViewById(R.id.pb_gif_loading);
        emptyImage = findViewById(R.id.iv_gif_empty);
        emptyText = findViewById(R.id.tv_gif_empty);
        // The page starts with the grid hidden and the empty view showing, until a data emission
        // swaps them.
        gifsView.setVisibility(GONE);
        gifsView.setVerticalScrollBarEnabled(false);
        emptyView.setVisibility(VISIBLE);
        SoldelioSkin.getSkinLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                SkinPackage sp = (SkinPackage) o;
                if (sp != null) {
                    int color;
                    // Upgradable skins use a fixed text color; otherwise the color comes from the
                    // current skin's expression colors.
                    if (sp.isUpgradable()) {
                        color = 0xffa5a9b4;
                    } else {
                        color = sp.getCurrentSkinsOrEmpty().getExpressionColors().textColor;
                    }
                    emptyText.setTextColor(color);
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (SLog.isDebugMode()) {
            attachedItems.add(this);
            SLog.debug(logTag, "GifAdapterItem size is " + attachedItems.size());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (SLog.isDebugMode()) {
            attachedItems.remove(this);
            SLog.debug(logTag, "GifAdapterItem size is " + attachedItems.size());
        }
        // Dropping the adapter lets the RecyclerView recycle its bound holders, which clears their
        // image loads in the adapter's onViewRecycled.
        if (gifsView != null) {
            gifsView.setAdapter(null);
        }
    }

    /**
     * Registers an observer on the list LiveData for the token, with this view as lifecycle owner.
     * Each call adds a new observer, so after paging several observers on the same list can be
     * active. The page argument is captured for the scroll listener that the observer builds.
     */
    final void initGifLoadingObserver(final int page) {
        SLog.debug(GifPagerAdapter.logTag, "initGifLoadingObserver token " + token + " page " + page);
        if (token.equalsIgnoreCase("token_recent")) {
            GifListModel.getInstance().getRecentGifsList().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    List<GifInfoModel> modelList = (List<GifInfoModel>) o;

                    SLog.debug(GifPagerAdapter.logTag, "getRecent Gifs " + modelList);
                    // Resetting to idle is what allows the replacement scroll listener to ask for
                    // the next page.
                    state = 0;

                    gifsView.removeOnScrollListener(scrollListener);
                    // The new listener is built with the page this observer was registered for.
                    scrollListener = new GifAdapterItemScrollListener(GifAdapterItem.this, page);
                    loadingView.setVisibility(GONE);
                    emptyImage.setBackground(null);
                    emptyView.setVisibility(INVISIBLE);

                    gifsView.setVisibility(INVISIBLE);
                    loadingView.setVisibility(GONE);
                    emptyImage.setBackground(null);
                    emptyView.setVisibility(INVISIBLE);
                    gifsView.setVisibility(VISIBLE);
                    gifsView.addOnScrollListener(scrollListener);
                }
            });
        } else if (token.equalsIgnoreCase("token_threading")) {
            GifListModel model = GifListModel.getInstance();
            LifecycleUtils.assertMainThread("getHotGifsList");
            // Fetched through the same getGifsList call, with the same token, that the grid
            // adapter uses for this page.
            MutableLiveData<List<GifInfoModel>> hotGifs = model.getGifsList("token_threading");
            // the hot list is requested from storage only once
            if (!model.hotGifsRequested) {
                model.hotGifsRequested = true;
                GifListStorage storage = GifListStorage.getInstance();
                LifecycleUtils.assertMainThread("getNormalList");
                LiveData storedGifs = new HotGifListResource(storage).asLiveData();
                // observeForever ties the storage observer to no lifecycle, so destroying this
                // page does not remove it; storedGifs is handed to it as well.
                storedGifs.observeForever(new RecentGifsObserver(model, hotGifs, storedGifs));
            }
            hotGifs.observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    List<GifInfoModel> modelList = (List<GifInfoModel>) o;
                    SLog.debug(GifPagerAdapter.logTag, "getHot Gifs " + modelList);
                    state = 0;
                    gifsView.removeOnScrollListener(scrollListener);
                    scrollListener = new GifAdapterItemScrollListener(GifAdapterItem.this, page);
                    loadingView.setVisibility(GONE);
                    emptyImage.setBackground(null);
                    emptyView.setVisibility(INVISIBLE);

                    gifsView.setVisibility(INVISIBLE);
                    loadingView.setVisibility(GONE);
                    emptyImage.setBackground(null);
                    emptyView.setVisibility(INVISIBLE);
                    gifsView.setVisibility(VISIBLE);
                    gifsView.addOnScrollListener(scrollListener);
                }
            });
        } else {
            GifListModel model = GifListModel.getInstance();
            String listToken = token;
            LifecycleUtils.assertMainThread("getNormalGifsList");
            // Empty tokens and the two reserved ones are rejected with IllegalArgumentException,
            // because those tokens are handled by the branches above or name no list.
            if ("token_threading".equals(listToken) || "token_recent".equals(listToken) || TextUtils.isEmpty(listToken)) {
                throw new IllegalArgumentException("GetNormalGifsList must use valid token");
            }
            MutableLiveData<List<GifInfoModel>> gifs = model.getGifsList(listToken);
            // each page of a category is requested from storage only once
            if (!model.isPageRequested(listToken, page)) {
                model.setPageRequested(listToken, page, true);
                GifListStorage storage = GifListStorage.getInstance();
                LifecycleUtils.assertMainThread("getNormalList");
                LiveData storedGifs = new CategoryGifListResource(storage, page, listToken).asLiveData();
                storedGifs.observeForever(new NormalGifsObserver(model, gifs, page, storedGifs, listToken));
            }
            gifs.observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    List<GifInfoModel> modelList = (List<GifInfoModel>) o;
                    SLog.debug(GifPagerAdapter.logTag, "get" + token + " Gifs " + modelList);
                    // A null or empty list shows the no-results state and leaves state and the
                    // scroll listener unchanged.
                    if (modelList == null || modelList.isEmpty()) {
                        loadingView.setVisibility(GONE);
                        emptyImage.setBackground(getContext().getResources().getDrawable(R.drawable.icon_no_gif_found));
                        emptyView.setVisibility(VISIBLE);
                        gifsView.setVisibility(INVISIBLE);
                        emptyText.setText(getContext().getResources().getText(R.string.no_results_found));
                        emptyText.setAlpha(0.87f);
                    } else {
                        state = 0;
                        gifsView.removeOnScrollListener(scrollListener);
                        scrollListener = new GifAdapterItemScrollListener(GifAdapterItem.this, page);
                        loadingView.setVisibility(GONE);
                        emptyImage.setBackground(null);
                        emptyView.setVisibility(INVISIBLE);

                        gifsView.setVisibility(INVISIBLE);
                        loadingView.setVisibility(GONE);
                        emptyImage.setBackground(null);
                        emptyView.setVisibility(INVISIBLE);
                        gifsView.setVisibility(VISIBLE);
                        gifsView.addOnScrollListener(scrollListener);
                    }
                }
            });
        }
    }


    @Override
    public String getTag() {
        return tag;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }


    public int getState() {
        return state;
    }


    /**
     * The values used are 0 and 2; any nonzero value makes the scroll listener skip loading.
     */
    public void setState(int state) {
        this.state = state;
    }


    public int getPosition() {
        return position;
    }


    public void setPosition(int position) {
        this.position = position;
    }


    public RecyclerView getGifsView() {
        return gifsView;
    }


    public View getContent() {
        return content;
    }


    public void setContent(View content) {
        this.content = content;
    }
}
