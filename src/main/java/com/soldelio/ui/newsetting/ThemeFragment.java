/*
 * Shows the online theme home page as a two-column grid: a header, trending skins, a second
 * header, feature skins, an optional ad divider, a category section, paged banner skins and a
 * full-width footer. The main page and later pages are requested from SkinInfoMgr under pageKey
 * and come back to mainPageCallback. That callback copies the data into the adapter's
 * MainPageInfo, recomputes the header positions and item count, and notifies the adapter.
 * loadState allows one request at a time, and both callbacks reset it to idle; load-more scrolling
 * is attached only after the first main page succeeds. Clicks open download dialogs or other
 * activities, and scroll state changes hide or restore the host activity's float button.
 */
package com.soldelio.ui.newsetting;

import com.soldelio.ime.R;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.service.handler.ThemeNotify;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin.ThemeCategoryModel;
import com.soldelio.skin.skininfo.IMainPageRequestResult;
import com.soldelio.skin.skininfo.MainPageInfo;
import com.soldelio.skin.skininfo.SkinInfoMgr;
import com.soldelio.skin.skininfo.SkinPageInfo;
import com.soldelio.ui.AdMobMgr;
import com.soldelio.ui.skinui.CategoryActivity;
import com.soldelio.ui.skinui.EndLessOnScrollListener;
import com.soldelio.ui.skinui.FooterView;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.ui.skinui.MessageFragment;
import com.soldelio.ui.skinui.OnLineSkinActivity;
import com.soldelio.ui.skinui.PermissionInterface;
import com.soldelio.ui.skinui.PermissionTask;
import com.soldelio.ui.skinui.interfaces.IActivityRecycle;
import com.soldelio.ui.skinui.interfaces.IDownloadMgr;

import java.lang.reflect.Field;
import java.util.List;

public class ThemeFragment extends Fragment {

    ThemeAdapter adapter;
    RecyclerView recyclerView;
    Snackbar snackbar;
    private GridLayoutManager layoutManager;
    EndLessOnScrollListener endlessScrollListener;
    SkinInfoMgr skinInfoMgr;
    SkinContext skinContext;
    AdMobMgr adMobMgr = new AdMobMgr();
    MessageFragment messageFragment;
    LoadingFragment loadingFragment;
    FooterView footerView;
    String pageKey;
    boolean lastPageLoaded = false;
    boolean firstLoadDone = false;

    /**
     * Request states: ENTRY while the main page request is pending, PAGE while a feature page
     * request is pending; load-more and retry handlers send a request only when the state is IDLE.
     */
    static final int LOAD_STATE_IDLE = 0;
    static final int LOAD_STATE_ENTRY = 1;
    static final int LOAD_STATE_PAGE = 2;
    int loadState = LOAD_STATE_IDLE;
    /**
     * The header, second header, category header, category end and divider positions, plus the
     * last row (the footer), span both grid columns; every other row takes one. dividerPos is -1
     * when there is no divider, so it matches no row.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            ThemeAdapter$Positions pos = adapter.positions;
            return (position == pos.headerPos ||
                    position == pos.secondHeaderPos ||
                    position == pos.categoryHeaderPos ||
                    position == pos.categoryEndPos ||
                    position == pos.dividerPos ||
                    position == adapter.getItemCount() - 1)
                    ? 2 : 1;
        }
    };

    /**
     * Receives results for requests made under pageKey; state 0 means success in both methods.
     */
    private IMainPageRequestResult mainPageCallback = new IMainPageRequestResult() {
        @Override
        public void onMainPageResult(int state, Object obj) {
            loadState = LOAD_STATE_IDLE;
            loadingFragment.hideLoading();
            if (state == 0) {
                MainPageInfo src = (MainPageInfo) obj;
                MainPageInfo dst = adapter.pageInfo;

                dst.trendingSkins = src.trendingSkins;
                dst.featureSkins = src.featureSkins;
                dst.categories = src.categories;

                int t = dst.trendingSkins.size();
                int f = dst.featureSkins.size();
                int c = dst.categories.size();

                // Row layout for t=3, f=2, c=4 without a divider: header 0, trending 1-3, second
                // header 4, features 5-6, category header 7, categories 8-11, category end 12.
                // With the divider, the divider takes 7 and everything from the category header on
                // moves down by one.
                int categoryEndPos;
                int dividerPos = -1;
                int secondHeaderPos = t + 1;
                boolean dividerEnable = (adMobMgr.adStatus == 2);
                if(dividerEnable){
                    dividerPos = t + f + 2;
                    categoryEndPos = t + f + c + 4;
                }else{
                    categoryEndPos = t + f + c + 3;
                }

                int categoryHeaderPos = t + f + 2;
                if(dividerEnable){
                    categoryHeaderPos = t + f + 3;
                }


                ThemeAdapter$Positions pos = adapter.positions;

                pos.headerPos = 0;
                pos.secondHeaderPos = secondHeaderPos;
                pos.categoryHeaderPos = categoryHeaderPos;
                pos.categoryEndPos = categoryEndPos;
                pos.dividerPos = dividerPos;

                // Adds the four fixed rows, the divider when enabled, and the footer to all skin
                // and category rows; with no rows at all the count stays 0. For the example above
                // with no banners: 9 + 4 + 1 = 14, so the footer is row 13.
                int count = 0;
                count += t;
                count += f;
                count += c;
                for (Object page : dst.banners) {
                    count += ((List) page).size();
                }
                if (count != 0) {
                    count += 4;
                    if(dividerEnable){
                        count ++;
                    }
                    count++;
                }
                adapter.count = count;
                // A full refresh is used because any position may have moved.
                adapter.notifyDataSetChanged();

                // Load-more scrolling starts only here, after the header positions have been set.
                recyclerView.addOnScrollListener(endlessScrollListener);
                firstLoadDone = true;
            } else {
                // The message fragment's retry click repeats fetchNewThemeEntry.
                messageFragment.showMessage(getString(R.string.skin_load_failed));
            }
            // Runs after success and failure, so the float button gets whatever trending skins the
            // adapter holds.
            if (getActivity() != null && getActivity() instanceof NewSettingActivity){
                NewSettingActivity newSettingActivity = (NewSettingActivity) getActivity();
                CustomFloatButton floatButton = newSettingActivity.floatButton;
                if(floatButton != null) {
                    floatButton.updateSkin(adapter.pageInfo.trendingSkins);
                }
            }

        }

        @Override
        public void onPageResult(int state, int pageIndex, Object obj) {
            // Unlike onMainPageResult, this leaves the loading fragment alone and appends one page
            // of banner skins to the existing lists.
            loadState = LOAD_STATE_IDLE;
            if (state == 0) {
                SkinPageInfo src = (SkinPageInfo) obj;
                List<SkinInfoModel> page = src.skins;
                MainPageInfo dst = adapter.pageInfo;

                // Only the size of page 0 is passed to setPageCount.
                if (pageIndex == 0) {
                    dst.setPageCount(page.size());
                }
                dst.banners.add(page);

                // Positions and count are recomputed as in onMainPageResult, now including the
                // appended page.
                int t = dst.trendingSkins.size();
                int f = dst.featureSkins.size();
                int c = dst.categories.size();

                int categoryEndPos;
                int dividerPos = -1;
                int secondHeaderPos = t + 1;
                boolean dividerEnable = (adMobMgr.adStatus == 2);
                if(dividerEnable){
                    dividerPos = t + f + 2;
                    categoryEndPos = t + f + c + 4;
                }else{
                    categoryEndPos = t + f + c + 3;
                }
                int categoryHeaderPos = t + f + 2;
                if(dividerEnable){
                    categoryHeaderPos = t + f + 3;
                }

                ThemeAdapter$Positions pos = adapter.positions;
                pos.headerPos = 0;
                pos.secondHeaderPos = secondHeaderPos;
                pos.categoryHeaderPos = categoryHeaderPos;
                pos.categoryEndPos = categoryEndPos;
                pos.dividerPos = dividerPos;

                int count = 0;
                count += t;
                count += f;
                count += c;
                for (Object banner : dst.banners) {
                    count += ((List) banner).size();
                }
                if (count != 0) {
                    count += 4;
                    if(dividerEnable){
                        count ++;
                    }
                    count++;
                }

                // The adapter's count before the update. The new rows go in before the footer,
                // the last of those rows.
                int start = adapter.getItemCount();
                adapter.count = count;
                // Example: 14 rows before and a page of 6 gives count 20, so 6 rows are inserted
                // at 13 and the footer moves to 19.
                adapter.notifyItemRangeInserted(start - 1, count - start);

                // pageIndex is zero-based: with totalPages 5, index 4 is the last page, after
                // which onLoadMore stops requesting.
                if (pageIndex + 1 == src.totalPages) {
                    footerView.showNoMore();
                    lastPageLoaded = true;
                }
                SLog.debug("dev", "IMainPageRequestResult handleCurrentPage pageIndex : "
                        + pageIndex + " totalPage : " + src.totalPages);
            } else if (state == 1) {
                // State 1 lets the footer offer a retry for the same page index; any other failing
                // state only resets loadState.
                footerView.showRetry(pageIndex);
            }
            if (getActivity() != null && getActivity() instanceof NewSettingActivity){
                NewSettingActivity newSettingActivity = (NewSettingActivity) getActivity();
                CustomFloatButton floatButton = newSettingActivity.floatButton;
                if(floatButton != null) {
                    floatButton.updateSkin(adapter.pageInfo.trendingSkins);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and layout manager are created once per fragment and reused each time the
        // view is rebuilt.
        adapter = new ThemeAdapter(this);

        skinInfoMgr = SkinInfoMgr.getInstance();
        skinInfoMgr.init(getContext());

        skinContext = SkinContext.getInstance();
        // Combines the identity hash in hex with the class name, so each instance has its own
        // entry in mainPageListeners until onDestroy removes it.
        pageKey = Integer.toHexString(hashCode()) + "_" + ThemeFragment.class.getSimpleName();
        skinInfoMgr.mainPageListeners.put(pageKey, mainPageCallback);

        layoutManager = new GridLayoutManager(getActivity(), 2);
        endlessScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public final void onLoadMore(int currentPage) {
                // Skipped while any request is pending or after the last page. currentPage minus
                // one matches the zero-based pageIndex that onPageResult compares with totalPages.
                if (loadState == LOAD_STATE_IDLE && !lastPageLoaded) {
                    SLog.debug("dev", "onLoadMore >> " + currentPage);
                    skinInfoMgr.fetchFeatureThemes(pageKey, currentPage - 1);
                    loadState = LOAD_STATE_PAGE;
                }
            }
        };


        messageFragment = new MessageFragment();
        messageFragment.setOnClickListener(new MessageFragment.MessageFragmentOnClickListener() {
            @Override
            public final void onRetryClick() {
                // Works only when no request is pending. It repeats the initial entry request and
                // replaces the message with the loading view.
                if (loadState == LOAD_STATE_IDLE) {
                    skinInfoMgr.fetchNewThemeEntry(pageKey);
                    loadState = LOAD_STATE_ENTRY;
                    messageFragment.hideMessage();
                    loadingFragment.showLoading(true);
                }
            }
        });

        loadingFragment = new LoadingFragment();
        footerView = new FooterView(getContext(), new FooterView.Retry() {
            @Override
            public final void onRetry(int pageIndex) {
                // The footer retries the same failed page index, again only when idle.
                if (loadState == LOAD_STATE_IDLE) {
                    skinInfoMgr.fetchFeatureThemes(pageKey, pageIndex);
                    loadState = LOAD_STATE_PAGE;
                }
            }
        });
        ThemeNotify.getInstance();
        ThemeNotify.saveThemeEnterTime(System.currentTimeMillis());

    }

    @Override
    public void onDestroy() {
        // Unregisters the callback so SkinInfoMgr stops delivering results to this fragment.
        skinInfoMgr.mainPageListeners.remove(pageKey);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            // The same GridLayoutManager is reattached in the next onCreateView, and a layout
            // manager can belong to only one RecyclerView at a time, so it is detached from the
            // old view here.
            recyclerView.setLayoutManager(null);
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(),R.layout.theme_recyclerview,null);
        recyclerView = (RecyclerView) view.findViewById(R.id.newsetting_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The lookup reads the adapter's positions and item count, which stay empty until the
        // first result arrives.
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.addOnScrollListener(scrollListener);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callback was registered in onCreate, so the result of this first request reaches
        // mainPageCallback.
        skinInfoMgr.fetchNewThemeEntry(pageKey);
        loadState = LOAD_STATE_ENTRY;

        // The loading and message child fragments share one container.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.theme_fragment_container, loadingFragment, LoadingFragment.class.getSimpleName());
        transaction.add(R.id.theme_fragment_container, messageFragment, MessageFragment.class.getSimpleName());
        transaction.commit();
        messageFragment.hideMessage();
        loadingFragment.showLoading(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        SkinContext skinContext = SkinContext.getInstance();
        // Runs on every resume, including the first.
        skinContext.loadLocalThemes(null, true);
    }

    /**
     * Hides the host's float button while the list moves and restores it after scrolling stops.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:  //用户正在拽列表
                    updateFloatButton();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:  //手指没拽列表了，但是列表还在惯性滑动
                    updateFloatButton();
                    break;
                // After a delay, the button is refreshed only if tab 0 is still selected and the
                // button is not already visible; icon type 0 is set before the trending skins are
                // passed to it.
                case RecyclerView.SCROLL_STATE_IDLE:

                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CustomFloatButton floatButton = null;
                            boolean currentTab = true;
                            if (getActivity() != null && getActivity() instanceof NewSettingActivity){
                                NewSettingActivity newSettingActivity = (NewSettingActivity) getActivity();
                                TabLayout tabLayout = newSettingActivity.tabLayout;
                                if (tabLayout == null || tabLayout.getSelectedTabPosition() != 0) {
                                    currentTab = false;
                                }
                                floatButton = newSettingActivity.floatButton;
                                if (currentTab && floatButton != null && floatButton.getVisibility() != View.VISIBLE){
                                    floatButton.setIconType(0);
                                    floatButton.updateSkin(adapter.pageInfo.trendingSkins);
                                }
                            }
                        }
                    }, 618);

                    break;
            }
        }

        // Collapses and then hides the button, but only if it is currently visible.
        private void updateFloatButton() {
            CustomFloatButton floatButton = null;
            if (getActivity() != null && getActivity() instanceof NewSettingActivity){
                NewSettingActivity newSettingActivity = (NewSettingActivity) getActivity();
                floatButton = newSettingActivity.floatButton;
            }
            if(floatButton != null && floatButton.getVisibility() == View.VISIBLE) {
                floatButton.collapse();
                floatButton.hide();
            }
        }

    };

    /**
     * Item views carry their skin in tag_skin_info. A local skin opens the download manager's
     * dialog in mode 2; any other skin first goes through a permission request and then opens the
     * dialog in mode 3.
     */
    View.OnClickListener skinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getTag(R.id.tag_skin_status);
            final SkinInfoModel skin = (SkinInfoModel) v.getTag(R.id.tag_skin_info);
            EngineStaticsManager.recordSkinClick(skin.skinId, 0);
            if (skinContext.isLocalSkin(skin.skinId)) {
                // The host activity must implement IDownloadMgr, and the dialog is shown only when
                // it returns a manager.
                if((getActivity() != null ? ((IDownloadMgr)getActivity()).getDownloadThemeMgr() : null) != null){
                    (getActivity() != null ? ((IDownloadMgr)getActivity()).getDownloadThemeMgr() : null).showDialog(skin, 2, false);
                }
            } else {

                if(getActivity() != null && getActivity() != null){
                    ((PermissionInterface)getActivity()).requestPermission(new PermissionTask() {
                        @Override
                        public final void onGranted() {
                            if((getActivity() != null ? ((IDownloadMgr)getActivity()).getDownloadThemeMgr() : null) != null){
                                (getActivity() != null ? ((IDownloadMgr)getActivity()).getDownloadThemeMgr() : null).showDialog(skin, 3, false);
                            }
                        }

                        @Override
                        public final void onDenied() {
                            // The permission result can arrive after the fragment has left its
                            // activity, so this returns before getString or getView are used.
                            if (isDetached() || getActivity() == null || !((IActivityRecycle)getActivity()).isAlive()) {
                                return;
                            }
                            String message = getString(R.string.permission_storage_deny);
                            // Keeps one snackbar at a time: an earlier one that is still shown or
                            // queued is dismissed, and the new one replaces it in the field.
                            if (snackbar != null && snackbar.isShownOrQueued()) {
                                snackbar.dismiss();
                            }
                            final Snackbar newSnackbar = Snackbar.make(
                                    ThemeFragment.this.getView(), message, Snackbar.LENGTH_SHORT);
                            newSnackbar.setAction("Dismiss", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    newSnackbar.dismiss();
                                }
                            });
                            newSnackbar.setActionTextColor(Color.parseColor("#3BB398"));
                            newSnackbar.getView().setBackgroundColor(getResources().getColor(R.color.defaultColor_new_screen));
                            newSnackbar.show();
                            snackbar = newSnackbar;
                        }
                    });
                }

            }
        }
    };

    /**
     * The clicked view's tag holds a ThemeCategoryModel. The category page opens with request code
     * 100, and the click is recorded with an h_ prefix.
     */
    View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), OnLineSkinActivity.class);
            ThemeCategoryModel categoryModel = (ThemeCategoryModel) view
                    .getTag();
            intent.putExtra("id", categoryModel.name);
            intent.putExtra("title",
                    categoryModel.thumbnailUrl);
            EngineStaticsManager.recordCategoryClick("h_"+categoryModel.thumbnailUrl);
            getActivity().startActivityForResult(intent, 100);
        }
    };

    /**
     * Entry views hold an id String in tag_skin_status and a title in tag_skin_info, unlike skin
     * rows, which keep a holder there. The id category opens CategoryActivity; any other id opens
     * OnLineSkinActivity for that id.
     */
    View.OnClickListener entryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String id = (String) v.getTag(R.id.tag_skin_status);
            if (id.equals("category")) {
                Intent intent = new Intent(getActivity(),CategoryActivity.class);
                getActivity().startActivity(intent);
                EngineStaticsManager.categoryEntryCount++;
            }else {
                String title = (String) v.getTag(R.id.tag_skin_info);
                Intent intent = new Intent(getActivity(), OnLineSkinActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                getActivity().startActivityForResult(intent, 100);
                // The title is compared with localized strings to count Most trending and New
                // Releases entries; other titles are not counted.
                if (title.equals(getString(R.string.Most_trending))){
                    EngineStaticsManager.mostTrendingEntryCount++;
                } else if (title.equals(getString(R.string.New_Releases))){
                    EngineStaticsManager.newReleasesEntryCount++;
                }
            }

        }
    };

    /**
     * Updates skin row status without rebinding the adapter: first for attached children, then for
     * holders in the recycler's view cache.
     */
    public final void refreshSkinHolders() {
        RecyclerView list = recyclerView;
        // No status is updated before onCreateView has created the list.
        if (list == null) {
            return;
        }
        int childCount = list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = list.getChildAt(i);
            // Holder type 1 marks a skin row; such views keep their holder in tag_skin_status and
            // their skin in tag_skin_info.
            Object tag = child.getTag(R.id.tag_holder_type);
            if (tag != null && tag instanceof Integer &&
                    ((Integer) tag).intValue() == 1) {
                ThemeAdapter$ThemeViewHolder holder = (ThemeAdapter$ThemeViewHolder) child.getTag(R.id.tag_skin_status);
                final SkinInfoModel skin = (SkinInfoModel) child.getTag(R.id.tag_skin_info);
                adapter.updateSkinStatus(holder, skin);
            }
        }
        // Holders in the recycler's view cache are not attached, so reach them through reflection.
        try {
            // mRecycler and mCachedViews are RecyclerView internals. Any exception while reading
            // them or updating a cached holder is printed, and the remaining cached holders are
            // skipped.
            Field field = RecyclerView.class.getDeclaredField("mRecycler");
            field.setAccessible(true);

            RecyclerView.Recycler recycler = (RecyclerView.Recycler) field.get(list);
            Field cacheField = RecyclerView.Recycler.class.getDeclaredField("mCachedViews");
            cacheField.setAccessible(true);
            List<RecyclerView.ViewHolder> cache =
                    (List<RecyclerView.ViewHolder>) cacheField.get(recycler);
            for (RecyclerView.ViewHolder holder : cache) {
                ThemeAdapter$ThemeViewHolder h =
                        (ThemeAdapter$ThemeViewHolder) holder;
                Object tag = h.itemView.getTag(R.id.tag_holder_type);
                if (tag != null && tag instanceof Integer &&
                        ((Integer) tag).intValue() == 1) {
                    final SkinInfoModel skin = (SkinInfoModel) h.itemView.getTag(R.id.tag_skin_info);
                    adapter.updateSkinStatus(h, skin);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
