/*
 * Shows one theme category as a two-column grid that loads pages of skins on demand. onCreate
 * registers requestResultListener with the shared SkinInfoMgr under a per-instance key, and
 * onActivityCreated attaches the adapter and the loading and message child fragments before asking
 * for page 0. Each successful onPageResult appends a page to pages and recomputes itemCount, which
 * both the adapter and the span lookup read. Scrolling to the end or tapping retry asks for
 * further pages, and requestState lets only one fetch run at a time. bindItem draws each row's
 * status, so refreshVisibleItems can update rows in place.
 */
package com.soldelio.ui.skinui;

import com.soldelio.ime.R;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.keyboard.UIUtil;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin.skininfo.IRequestResult;
import com.soldelio.skin.skininfo.SkinInfoMgr;
import com.soldelio.skin.skininfo.SkinPageInfo;
import com.soldelio.ui.newsetting.ThemeFragment;
import com.soldelio.ui.skinui.interfaces.IActivityRecycle;
import com.soldelio.ui.skinui.interfaces.IDownloadMgr;
import com.soldelio.utilities.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OnLineThemeFrgmt extends Fragment {

    SkinInfoMgr skinInfoMgr;
    private boolean isViewCreated;
    private boolean isRequesting;
    private boolean isRequestingMore;

    /**
     * One entry per loaded page, each the skins List of a SkinPageInfo, kept in arrival order; the
     * adapter maps positions into it assuming 100 skins per page.
     */
    List pages = new ArrayList();
    /**
     * Key of requestResultListener in skinInfoMgr.themeListeners; it is built from this instance's
     * hash code, so two instances do not overwrite each other's entry.
     */
    String listenerKey;

    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    LoadingFragment loadingFragment;
    Snackbar snackbar;


    /**
     * Set once the page whose index plus one equals totalPages arrives; onLoadMore asks for
     * nothing more after that.
     */
    boolean lastPageLoaded = false;
    /**
     * Total skins across all pages plus one for the footer row; it stays 0 until the first page
     * arrives, so the list starts empty.
     */
    int itemCount = 0;

    /**
     * 0 when no fetch is pending, 1 while page 0 is requested, 2 while a later page is requested;
     * every request path fires only at 0, and onPageResult sets it back to 0 on any result.
     */
    int requestState = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skinInfoMgr = SkinInfoMgr.getInstance();
        skinInfoMgr.init(getContext());
        listenerKey = Integer.toHexString(hashCode()) + "_" + ThemeFragment.class.getSimpleName();
        skinContext = SkinContext.getInstance();
        isDestroyed = false;

        // Registered before any fetch so that results for this key reach requestResultListener;
        // onDestroy removes the entry.
        skinInfoMgr.themeListeners.put(listenerKey, requestResultListener);
        setRetainInstance(false);

        layoutManager = new GridLayoutManager(getActivity(), 2);
        // Asks for the next page when the end of the list is reached; this listener is attached to
        // the RecyclerView only after the first page succeeds.
        loadMoreListener = new EndLessOnScrollListener(layoutManager) {


            @Override
            public final void onLoadMore(int current_page) {
                if (OnLineThemeFrgmt.this.requestState == 0 && !lastPageLoaded) {
                    SLog.log("dev", "onLoadMore >> " + current_page);
                    skinInfoMgr.fetchThemesByCategory(listenerKey, getArguments().getString("id"), current_page);
                    requestState = 2;
                }
            }
        };

        // The footer's retry asks again for exactly the page that failed, the one passed to
        // showRetry in onPageResult.
        footerView = new FooterView(getContext(), new FooterView.Retry() {

            @Override
            public final void onRetry(int page) {
                if (OnLineThemeFrgmt.this.requestState == 0) {
                    skinInfoMgr.fetchThemesByCategory(listenerKey, getArguments().getString
                            ("id"), page);
                    requestState = 2;
                }
            }
        });


        // One shared Animation, loaded once here and started on the overlay of every animated item
        // in bindItem.
        itemAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.themeactivity_online_item);
        LinearInterpolator lin = new LinearInterpolator();
        itemAnimation.setInterpolator(lin);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.themeactivity_category_item, null);

        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
        CommonUtils.getScreenWidth(getActivity());
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling stops, the host's floating button is shown again after
                        // 618 ms if it is hidden; under any host other than SkinSettingActivity3
                        // this does nothing.
                        recyclerView.postDelayed(new Runnable() {
                            public void run() {
                                if (getActivity() != null && getActivity() instanceof SkinSettingActivity3) {
                                    FloatingActionButton floatingActionButton = ((SkinSettingActivity3) getActivity()).getFloatingActionButton();
                                    if (floatingActionButton != null && floatingActionButton.getVisibility() != View.VISIBLE) {
                                        floatingActionButton.show();
                                    }
                                }
                            }
                        }, 618);
                        break;
                }
            }
        });
        // Tells refreshVisibleItems that recyclerView exists; onDestroyView clears it.
        isViewCreated = true;


        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        categoryId = getArguments().getString("id");

        recyclerView.setLayoutManager(layoutManager);
        // Makes the footer at the last position span both columns.
        layoutManager.setSpanSizeLookup(spanSizeLookup);

        recyclerView.setAdapter(new OnlineSkinAdapter(this));

        // Child fragments survive recreation under their tags, so existing ones are reused and
        // only missing ones are added, which keeps framelayout2 free of duplicates.
        messageFragment = (MessageFragment) getChildFragmentManager().findFragmentByTag("message");
        if (messageFragment == null) messageFragment = new MessageFragment();
        messageFragment.setOnMessageClickListener(new MessageFragment.MessageFragmentOnClickListener() {
            @Override
            public final void onRetryClick() {
                // Retry from the message view acts only when idle and restarts from page 0.
                if (OnLineThemeFrgmt.this.requestState == 0) {
                    requestFirstPage();
                    requestState = 1;
                }
            }
        });
        loadingFragment = (LoadingFragment) getChildFragmentManager().findFragmentByTag("loading");
        if (loadingFragment == null) loadingFragment = new LoadingFragment();
        //加到Fragment里

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!messageFragment.isAdded()) transaction.add(R.id.framelayout2, messageFragment, "message");
        if (!loadingFragment.isAdded()) transaction.add(R.id.framelayout2, loadingFragment, "loading");
        transaction.commit();

        requestFirstPage();
        // Marks page 0 as in flight, so loadMore, the footer retry and the message retry all wait
        // for its result.
        requestState = 1;
    }

    /**
     * Hides any earlier message, shows the spinner and asks for page 0; callers set requestState
     * to 1 afterwards.
     */
    final void requestFirstPage() {
        if (messageFragment != null) {
            messageFragment.hideMessage();
        }
        if (loadingFragment != null) {
            loadingFragment.showLoading(true);
        }
        isRequesting = false;
        isRequestingMore = false;
        skinInfoMgr.fetchThemesByCategory(listenerKey, getArguments().getString("id"), 0);
    }

    @Override
    public void onDestroyView() {
        isViewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the shared manager from calling back into this fragment
        // after it is destroyed.
        skinInfoMgr.themeListeners.remove(listenerKey);
        isDestroyed = true;
        if (recyclerView != null) {
            // Detaching the adapter lets the RecyclerView release the holders bound to this
            // fragment.
            recyclerView.setAdapter(null);
            recyclerView.removeAllViews();
        }
    }


    private String categoryId;
    SkinContext skinContext;
    /**
     * Returns 2, full width, only for the last position, the footer: with itemCount 5, position 4
     * spans 2 and positions 0 to 3 span 1 each.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {

        @Override
        public int getSpanSize(int position) {
            return itemCount == position + 1 ? 2 : 1;
        }
    };

    private boolean isDestroyed;
    EndLessOnScrollListener loadMoreListener;
    FooterView footerView;


    private Animation itemAnimation;

    /**
     * Rebinds status, badges and overlays of rows already built, so a change to
     * SkinConstants.loadingSkinId or to local skins shows without notifying the adapter; it does
     * nothing before the view exists or after it is destroyed.
     */
    public final void refreshVisibleItems() {
        if (isViewCreated) {
            int child = recyclerView.getChildCount();
            for (int i = 0; i < child; ++i) {
                View item_root = this.recyclerView.getChildAt(i);
                // The footer child carries no tags, so its holder is null and bindItem returns at
                // once.
                ViewHolder holder = (ViewHolder) item_root.getTag(R.id.skin_holder);
                SkinInfoModel model = (SkinInfoModel) item_root.getTag(R.id.skin_item_model);
                bindItem(holder, model);
            }

            try {
                // Holders in the recycler's cache of detached views come back on screen without
                // onBindViewHolder, so they are read by reflection from RecyclerView's private
                // mRecycler.mCachedViews and rebound too; if a field is missing, the exception is
                // printed and only attached rows are updated.
                Field fd = RecyclerView.class.getDeclaredField("mRecycler");
                fd.setAccessible(true);
                RecyclerView.Recycler recycler = (RecyclerView.Recycler) fd.get(recyclerView);
                Field mCachedViewFields = RecyclerView.Recycler.class.getDeclaredField("mCachedViews");
                mCachedViewFields.setAccessible(true);
                List<RecyclerView.ViewHolder> mCachedViews = (List<RecyclerView.ViewHolder>) mCachedViewFields.get(recycler);
                for (RecyclerView.ViewHolder old : mCachedViews) {
                    ViewHolder holder = (ViewHolder) old;
                    SkinInfoModel skinInfoModel = (SkinInfoModel) holder.itemView.getTag(R.id.skin_item_model);
                    // A holder without a model tag, such as the footer's, is skipped.
                    if (skinInfoModel != null) {
                        bindItem(holder, skinInfoModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets a row's border, status image, badges and animated overlay from the model; it returns
     * early for a null holder, and m must be non-null whenever the holder is.
     */
    final void bindItem( ViewHolder holder, SkinInfoModel m) {
        if (holder == null) {
            return;
        }
        SkinStatusImageView skinStatusImageView = holder.statusImage;

        // status
        if (!TextUtils.isEmpty(SkinConstants.loadingSkinId)
                && SkinConstants.loadingSkinId.equals(m.id)) {

            holder.borderState.setSeled(true);

            skinStatusImageView.setImageResource(R.drawable.border_loading);
            skinStatusImageView.isUsing = false;
        } else {
            if (skinContext
                    .isLocalSkin(m.id)) {
                holder.borderState.setSeled(false);
                skinStatusImageView
                        .setImageResource(0);
                skinStatusImageView.isUsing = false;
            } else {
                skinStatusImageView.setImageResource(0);
                skinStatusImageView.isUsing = false;
                holder.borderState.setSeled(false);
            }
        }

        // INVISIBLE keeps the badge's space in the layout, unlike the GONE used for the overlays
        // below.
        if (m.showNewBadge) {
            holder.badgeOne.setVisibility(View.VISIBLE);
        } else {
            holder.badgeOne.setVisibility(View.INVISIBLE);
        }

        if (m.showDownBadge) {
            holder.badgeTwo.setVisibility(View.VISIBLE);
        } else {
            holder.badgeTwo.setVisibility(View.INVISIBLE);
        }

        // animated overlay
        if (m.showAnimation) {
            holder.overlayOne.setVisibility(View.VISIBLE);
            holder.overlayTwo.setVisibility(View.VISIBLE);
            // overlayOne holds the ImageView found by id overlayTwo and overlayTwo the view found
            // by id overlayOne; only the ImageView is animated.
            if (itemAnimation != null) {
                holder.overlayOne.startAnimation(itemAnimation);
            }
        } else {
            holder.overlayOne.setVisibility(View.GONE);
            holder.overlayTwo.setVisibility(View.GONE);
        }

    }

    /**
     * Handles taps on either the card or the item root; both carry the model tag set in
     * onBindViewHolder.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getTag(R.id.skin_holder);
            final SkinInfoModel model = (SkinInfoModel) v.getTag(R.id.skin_item_model);
            EngineStaticsManager.recordSkinClick(model.id, 0);


            // Skins that are already local open the dialog at once; others first go through a
            // permission request made by the host activity, which must implement
            // PermissionInterface.
            if (skinContext
                    .isLocalSkin(model.id)) {

                if (getDownloadSkinDialogMgr() != null) {
                    getDownloadSkinDialogMgr().showDialog(model, 2, false);
                }
            } else {
                if (getActivity() != null && getActivity() != null) {

                    ((PermissionInterface) getActivity()).requestPermission(new PermissionTask() {
                        @Override
                        public void onGranted() {
                            if (getDownloadSkinDialogMgr() != null) {
                                getDownloadSkinDialogMgr().showDialog(model, 3, false);
                            }
                        }

                        @Override
                        public void onDenied() {
                            final OnLineThemeFrgmt fragment = OnLineThemeFrgmt.this;

                            // This runs after an asynchronous permission answer, so it checks that
                            // the fragment is attached and the activity alive before using views;
                            // the activity must implement IActivityRecycle.
                            if (!fragment.isDetached() && fragment.getActivity() != null && ((IActivityRecycle) fragment.getActivity()).isAlive()) {
                                String tips = fragment.getString(R.string.permission_store);
                                View view = fragment.getView();

                                // Dismisses the earlier snackbar kept in the field; the local
                                // snackbar below shadows that field until it is stored at the end.
                                if (snackbar != null && snackbar.isShownOrQueued()) {
                                    snackbar.dismiss();
                                }
                                // This method call Snackbar to create the element.
                                final Snackbar snackbar = Snackbar.make(view, tips, Snackbar.LENGTH_SHORT);
                                snackbar.setAction("Dismiss", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.setActionTextColor(Color.parseColor("#3BB398"));

                                View snackbarView = snackbar.getView();
                                snackbarView.setBackgroundColor(fragment.getResources().getColor(R.color.common_bg_01));

                                snackbar.show();

                                fragment.snackbar = snackbar;
                            }
                        }
                    });
                }
            }
        }
    };


    /**
     * Returns null when the fragment is not attached; otherwise the host activity must implement
     * IDownloadMgr or the cast throws.
     */
    final DownloadSkinDialogMgr getDownloadSkinDialogMgr() {
        return (getActivity() != null) ? ((IDownloadMgr) getActivity())
                .getDownloadThemeMgr() : null;
    }

    /**
     * Adapter over the fragment's pages whose count is fragment.itemCount, so it shows nothing
     * until onPageResult sets that count.
     */
    class OnlineSkinAdapter extends RecyclerView.Adapter {

        private final OnLineThemeFrgmt fragment;

        OnlineSkinAdapter(OnLineThemeFrgmt fragment) {
            this.fragment = fragment;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh = null;
            if (viewType == 1) {
                // Type 1 reuses the view of the single footerView instead of inflating a new one.
                View foot = fragment.footerView.view;
                vh = new ViewHolder(fragment, foot, viewType);
            } else if (viewType == 0) {
                // Lollipop and later use the card layout and listen for clicks on the card; older
                // versions use the plain layout and listen on the item root.
                boolean lollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
                View v = LayoutInflater.from(parent.getContext())
                        .inflate((lollipop ? R.layout.themeactivity_skin_thumbview :
                                        R.layout.themeactivity_skin_thumbview_old),
                                parent, false);

                vh = new ViewHolder(fragment, v, viewType);
                if (lollipop) {
                    vh.cardView.setOnClickListener(itemClickListener);
                } else {
                    vh.itemView.setOnClickListener(itemClickListener);
                }

            }
            return vh;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the footer, type 1; every other position is a skin, type
            // 0.
            if (this.getItemCount() == position + 1) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            int itemtype = getItemViewType(position);
            try {
                if (itemtype != 1) {
                    // Pages are taken to hold 100 skins each: position 237 maps to page 2, offset
                    // 37.
                    int pageIndex = position / 100;
                    int offset = position % 100;
                    SkinInfoModel m = (SkinInfoModel) ((List) pages.get(pageIndex)).get(offset);
                    viewHolder.titleView.setText(m.name);
                    // Tags on both the item root and the card let the click listener and
                    // refreshVisibleItems recover the holder and the model.
                    viewHolder.itemView.setTag(R.id.skin_holder, viewHolder);
                    viewHolder.itemView.setTag(R.id.skin_item_model, m);
                    viewHolder.cardView.setTag(R.id.skin_holder, viewHolder);
                    viewHolder.cardView.setTag(R.id.skin_item_model, m);

                    // make sure the image loader is ready
                    if (!ImageLoader.getInstance().isInited()) {
                        UIUtil.initImageLoader(fragment.getActivity());
                    }
                    //thumb
                    String imgUrl = null;
                    if ("0".equals(m.type)) {
                        imgUrl = "assets://builtintheme/" + m.thumbnail;
                    } else {
                        imgUrl = m.thumbnail;
                        // plain local paths get a file scheme
                        if (!imgUrl.startsWith("http") && !imgUrl.startsWith("file")) {
                            imgUrl = "file://" + imgUrl;
                        }
                    }

                    DisplayImageOptions options;
                    // Thumbnails are cached in memory only; with a context, the downloader extra
                    // sets a 2000 ms connect timeout and an 8000 ms read timeout, and without one
                    // that extra is left out.
                    if (fragment.getContext() != null) {
                        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                        builder.cacheInMemory(true).cacheOnDisk(false);
                        builder.extraForDownloader(new BaseImageDownloader(fragment.getContext()
                                .getApplicationContext(), 2000, 8000));
                        builder.showImageOnFail(R.drawable.bg_theme_loading_from_net);
                        builder.showImageOnLoading(R.drawable.bg_theme_loading_from_net);
                        options = builder.bitmapConfig(Bitmap.Config.ARGB_8888).build();
                    } else {

                        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                        builder.cacheInMemory(true).cacheOnDisk(false);
                        builder.showImageOnFail(R.drawable.bg_theme_loading_from_net);
                        builder.showImageOnLoading(R.drawable.bg_theme_loading_from_net);
                        options = builder.bitmapConfig(Bitmap.Config.ARGB_8888).build();
                    }
                    ImageLoader.getInstance().displayImage(imgUrl, viewHolder.thumbnail, options);


                    bindItem(viewHolder, m);
                }
            } catch (IndexOutOfBoundsException iie) {
                // An out-of-range position is rethrown as a RuntimeException naming the category,
                // position, item count and page sizes, for example [100,100,37], and keeping the
                // original stack trace.
                StringBuilder br = new StringBuilder("");
                try {
                    br.append('[');
                    for (List page : (List<List>) fragment.pages) {
                        br.append(page.size() + "");
                        br.append(",");
                    }
                    br.deleteCharAt(br.length() - 1);
                    br.append(']');
                } catch (Exception e) {
                    br = new StringBuilder(e.getMessage());
                }
                RuntimeException e = new RuntimeException("OnLineThemeFrgmt >> categoryId : " + fragment.getArguments().getString("id") + " position : " + position + " itemcount : " + getItemCount() + " pageInfo : " + br.toString());
                e.setStackTrace(iie.getStackTrace());
                throw e;
            }
        }

        @Override
        public int getItemCount() {
            return fragment.itemCount;
        }
    }


    /**
     * Holder for both row types; for type 1 every view field stays null, and the footer view has
     * no tags, so refreshVisibleItems never passes such a holder to bindItem.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        final OnLineThemeFrgmt fragment;

        public BorderState borderState;
        public ImageView thumbnail;
        public SkinStatusImageView statusImage;
        public TextView titleView;
        public ImageView badgeOne;
        public ImageView badgeTwo;
        public ImageView overlayOne;
        public View overlayTwo;
        public CardView cardView;

        public ViewHolder(OnLineThemeFrgmt fragment, View itemLayoutView, int type) {
            super(itemLayoutView);
            this.fragment = fragment;

            if (type == 1) {
                return;
            }
            if (type == 0) {
                thumbnail = (ImageView) itemLayoutView
                        .findViewById(R.id.thumbview);

                statusImage = (SkinStatusImageView) itemLayoutView
                        .findViewById(R.id.skinstatus_image);
                titleView = (TextView) itemLayoutView
                        .findViewById(R.id.itemtitleview);
                badgeOne = (ImageView) itemLayoutView.findViewById(R.id.badgeNew);
                badgeTwo = (ImageView) itemLayoutView.findViewById(R.id.badgeDown);
                overlayTwo = itemLayoutView.findViewById(R.id.overlayOne);
                overlayOne = (ImageView) itemLayoutView.findViewById(R.id.overlayTwo);

                cardView = (CardView) itemLayoutView.findViewById(R.id.cardView);
                borderState = (BorderState) itemLayoutView.findViewById(R.id.root);
            }
        }
    }


    MessageFragment messageFragment;

    /**
     * Receives page results from SkinInfoMgr for listenerKey: resultCode 0 carries a SkinPageInfo,
     * and 1 reports a failed page.
     */
    private IRequestResult requestResultListener = new IRequestResult() {

        @Override
        public final void onPageResult(int resultCode, int pageIndex, Object data) {
            // Reset first, so any result, success or failure, lets loadMore and the retries run
            // again.
            requestState = 0;
            if (resultCode == 0) {
                // The end-of-list listener is added only after the first successful page, so it
                // cannot fire before page 0 exists.
                if (pages.size() == 0) {
                    recyclerView
                            .addOnScrollListener(loadMoreListener);
                }
                SkinPageInfo page = (SkinPageInfo) data;
                // Pages are appended in arrival order, and the adapter's position/100 mapping
                // relies on that order matching the page index.
                pages.add(page.skins);


                // pages grows even when the fragment is detached, but itemCount and the views
                // change only while it is attached.
                if (getActivity() != null && !OnLineThemeFrgmt.this.isDetached()) {

                    int itemcount = 0;
                    for (List l : (List<List>) pages) {
                        itemcount += l.size();
                    }
                    //footer
                    itemcount++;


                    // With three pages of 100, 100 and 37 skins, itemCount becomes 238: 237 skins
                    // plus the footer.
                    OnLineThemeFrgmt.this.itemCount = itemcount;
                    if (loadingFragment != null)
                        loadingFragment.hideLoading();

                    recyclerView.getAdapter().notifyDataSetChanged();

                    // A count of 1 means only the footer, an empty category, so the no-themes
                    // message is shown.
                    if (itemcount == 1) {

                        if (messageFragment != null)
                            messageFragment.showMessage(getString(R.string.no_themes));
                    } else {
                        if (messageFragment != null)
                            messageFragment.hideMessage();
                    }
                }

                // pageIndex is zero-based: with totalPages 3, index 2 is the last page, and the
                // footer then shows that nothing more is left.
                if (pageIndex + 1 == page.totalPages) {

                    footerView.showNoMore();
                    lastPageLoaded = true;
                }
                SLog.log("dev", "OnLineThemeFrgmt handleCurrentPage "
                        + "pageIndex : "
                        + pageIndex + " totalPage : " + page.totalPages);
            } else if (resultCode == 1) {
                // The footer offers a retry of the failed page; requestState is already 0, so that
                // retry can run.
                footerView.showRetry(pageIndex);
            }
        }


    };
}
