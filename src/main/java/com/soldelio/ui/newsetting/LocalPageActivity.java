/*
 * Hosts a tabbed screen of local content pages, with a loading overlay and an editor overlay
 * stacked in one container above them. LocalPageAdapter fills the pages and writes skinFragment
 * and dslvFragment back into this activity, so the adapter must exist before anything reads those
 * fields. Applying a theme shows the loading overlay and observes the view model's loading state.
 * On success, the observer re-marks the selection in the skin list, including recycler-cached
 * rows, and shows the editor with the latest native ad view. Native ads are requested on every
 * resume and after every apply. Their status observer builds adView, which the loading observer
 * later hands to the editor.
 */
package com.soldelio.ui.newsetting;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ads.AdsMainEntry;
import com.soldelio.ads.loader.factory.ViewBuilderFactory;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.base.CustomTabLayout;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinActivityViewModel;
import com.soldelio.skin2.model.SkinLoadingState;
import com.soldelio.ui.skinui.BaseTabActivity;
import com.soldelio.ui.skinui.EditorFragment;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.ui.skinui.SkinFragment;
import com.soldelio.ui.skinui.custom.CustomSkinActivity;
import com.soldelio.ui.skinui.interfaces.IApplyTheme;
import com.soldelio.ui.skinui.interfaces.ILoading;
import com.soldelio.utilities.CommonUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * This activity defines a TabLayout to switch between the local pages
 */
public class LocalPageActivity extends BaseTabActivity implements IApplyTheme, ILoading {
    /**
     * Tag for every SLog line here, also passed to SkinActivityViewModel.logEvent so applied skins
     * are logged under this screen's name.
     */
    private final String logTag = LocalPageActivity.class.getSimpleName();
    // from page, like notify
    private String fromPage;
    // skin fragment
    SkinFragment skinFragment;
    // local DSLV fragment
    DSLVFragment dslvFragment;
    // loading fragment
    LoadingFragment loadingFragment;
    // editor fragment
    EditorFragment editorFragment;

    /**
     * Assigned at the end of onCreate; applyTheme observes its loadingState, so a theme can only
     * be applied once onCreate has finished.
     */
    private SkinActivityViewModel skinViewModel;
    // display third party native ads
    private View adView;
    /**
     * Set when a request is issued and subtracted when the ad arrives to get the load time, e.g. a
     * request at 1000 ms answered at 1750 ms reports 750 ms.
     */
    private long adRequestTime;
    /**
     * Latest native ad delivered; the status observer reads it to build the ad view on LOADED and
     * to count opens on OPENED.
     */
    private NativeAdStub nativeAd;

    // store which page to display
    private int pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ns_activity_local);

        SoldelioSkin.init(getApplicationContext());

        // get pageIndex from intent to choose the page shown first
        Intent intent = getIntent();
        // Without extras, getIntExtra returns the default 0 but getExtras() is null, so reading
        // "frompage" throws; the catch swallows it and leaves fromPage null.
        if (null != intent) {
            try {
                pageIndex = intent.getIntExtra("page", 0);
                fromPage = intent.getExtras().getString("frompage");
            } catch (Exception e) {
                // do nothing
            }
        }

        // FragmentManager
        FragmentManager fragmentManager = getSupportFragmentManager();
        // One transaction: the loading fragment replaces whatever is in the container, the editor
        // is added on top, and the inherited addVolumeEditorFragment joins before a single commit
        // that tolerates state loss.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // loading
        LoadingFragment loadingFragment = new LoadingFragment();
        fragmentTransaction.replace(R.id.fl_container_parent, loadingFragment);
        // editor
        EditorFragment editorFragment = new EditorFragment();
        // The editor receives the activity name and the root view before it is committed, since
        // these are plain field writes rather than arguments.
        editorFragment.activityName = LocalPageActivity.class.getSimpleName();
        editorFragment.rootView = findViewById(R.id.rl_container);
        fragmentTransaction.add(R.id.fl_container_parent, editorFragment);

        addVolumeEditorFragment(fragmentTransaction);
        fragmentTransaction.commitAllowingStateLoss();

        // The locals shadow these fields; copying them here lets applyTheme and the loading
        // observer reach the overlays later.
        this.loadingFragment = loadingFragment;
        this.editorFragment = editorFragment;

        Toolbar toolbar = (Toolbar) findViewById(R.id.ns_local_toolbar);
        setSupportActionBar(toolbar);

        // Safe to dereference only because setSupportActionBar was just called with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(getString(R.string.local));

        // ViewPager setup
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Scoped to this activity, so every caller of ViewModelProviders.of(this) gets the same
        // instance that receives the offsets below.
        final ViewPagerViewModel model = ViewModelProviders.of(this).get(ViewPagerViewModel.class);
        // report the app bar scroll offset to the view model
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (appBarLayout == null) {
                    return;
                }

                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so
                // the sum is the still-visible scroll height in pixels rather than a percentage: a
                // range of 300 and offset -100 give 200.
                int currentScrollPercentage = (totalScrollRange + verticalOffset);

                model.setPage(currentScrollPercentage);
            }
        });

        // The constructor also assigns skinFragment and dslvFragment on this activity;
        // handleSkinIntent below depends on that.
        LocalPageAdapter adapter = new LocalPageAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Pages up to five positions from the current one stay attached, so swiping does not
        // destroy the fragments the adapter created.
        viewPager.setOffscreenPageLimit(5);

        CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tabs);
        // adjust the width of tab
        int width = Math.round(CommonUtils.getScreenWidth(this) / 3.5f);
        tabLayout.setScrollableTabMinWidth(width);
        tabLayout.setRequestedTabMaxWidth(width);
        tabLayout.setupWithViewPager(viewPager);
        // Done after setupWithViewPager so the tab strip follows the page chosen by the "page"
        // extra.
        viewPager.setCurrentItem(pageIndex);

        // handle the intent from other activity
        handleSkinIntent(getIntent(), false);

        skinViewModel = ViewModelProviders.of(this).get(SkinActivityViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume issues a fresh request, so returning to the screen can replace the previous
        // ad.
        loadNativeAds();
    }

    /**
     * Asks for a native ad at the THEME_APPLY position; a null LiveData means no strategy is
     * configured there. On delivery it keeps the ad, records the load time and watches the ad's
     * status.
     */
    private void loadNativeAds() {
        AdsMainEntry.getInstance();
        LiveData<AdStub> lvLd = AdsMainEntry.requestAds(this, this, AdsContants.ADS_TYPE.NATIVE
                , AdsContants.ADS_POSITION.THEME_APPLY, this);
        if (lvLd != null) {
            adRequestTime = System.currentTimeMillis();
            // Counts the request for this position only when a request was actually issued.
            EngineStaticsManager.addAdsCount(AdsContants.ADS_POSITION.THEME_APPLY.name(), "", 5);
            lvLd.observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object adData) {
                    // instanceof already rejects null; any delivered object that is not a
                    // NativeAdStub is ignored.
                    if (null != adData && adData instanceof NativeAdStub) {

                        if (SLog.isEnabled()) {
                            SLog.log(logTag, "load native ads succeed: " + ((AdStub) adData).getAdId() + " for position " + AdsContants.ADS_POSITION.THEME_APPLY.name());
                            SLog.log(logTag, "load native ads succeed with title: " + ((NativeAdStub) adData).title);
                        }

                        nativeAd = (NativeAdStub) adData;
                        // The status observer uses this position to pick the view builder and to
                        // attribute open counts.
                        nativeAd.position = AdsContants.ADS_POSITION.THEME_APPLY;

                        EngineStaticsManager.addAdsDuration(AdsContants.ADS_POSITION.THEME_APPLY.name().toLowerCase(), nativeAd.adId, System.currentTimeMillis() - adRequestTime);
                        ((NativeAdStub) adData).getStatus().observe(LocalPageActivity.this, nativeStatusObserver);
                    }
                }
            });
        } else {
            // No request was made, so adRequestTime and nativeAd keep their previous values.
            if (SLog.isEnabled()) {
                SLog.log(logTag, "not found strategy in this position: " + AdsContants.ADS_POSITION.THEME_APPLY);
            }
        }
    }

    /**
     * Acts only when the extras carry "from" equal to CustomSkinActivity's simple name.
     * resetFragment true, from onNewIntent, loads the skin into the live fragment; false stores it
     * as arguments for a fragment not yet attached. A missing "skin_id" is passed on as null.
     */
    private void handleSkinIntent(final Intent intent, boolean resetFragment) {

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        String from = bundle.getString("from");
        if (from == null) {
            return;
        }

        if (from.equals(CustomSkinActivity.class.getSimpleName())) {
            String skinId = bundle.getString("skin_id");
            if (resetFragment) {

                // skinFragment was set by LocalPageAdapter in onCreate, so it is present on a new
                // intent to a running activity.
                skinFragment.loadSkin(skinId);

            } else {
                Bundle args = new Bundle();
                args.putString("skin_id", skinId);
                skinFragment.setArguments(args);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the skin extras of the new intent are handled; pageIndex and fromPage keep the
        // values read in onCreate.
        handleSkinIntent(intent, true);
    }

    /**
     * Shows loading, counts the apply, then waits on the shared loading state; the observer hides
     * the loading overlay and, on success, refreshes the list and shows the editor. Ads are
     * re-requested so the editor may get a fresh ad view.
     */
    @Override
    public final void applyTheme(String skinId, String pkgName) {
        // show loading UI
        if (loadingFragment != null) {
            loadingFragment.showLoading(false);
        }
        EngineStaticsManager.addSkinCount(skinId, "", EngineStaticsManager.SkinEvent.APPLY);

        // wait for loading result
        skinViewModel.loadingState.observe(this, skinLoadingObserver);

        // log
        SkinActivityViewModel.logEvent(skinId, logTag);

        // reload ads
        loadNativeAds();
    }

    // 主题文件解析结果
    private Observer<SkinLoadingState> skinLoadingObserver = new Observer<SkinLoadingState>() {
        @Override
        public void onChanged(@Nullable SkinLoadingState skinLoadingState) {
            // Every state change hides the overlay, so a failed load also clears the loading UI.
            if (loadingFragment != null) {
                // dismiss the loading fragment
                loadingFragment.hideLoading();
            }

            // Only SUCCESS refreshes the list and opens the editor; other states just end the
            // loading display.
            if (skinLoadingState == SkinLoadingState.SUCCESS) {
                final SkinFragment skinFragment = LocalPageActivity.this.skinFragment;
                // Skips the refresh when the fragment has no activity, since its recycler views
                // would not be usable.
                if (!skinFragment.isDetached() && skinFragment.getActivity() != null) {
                    try {
                        int count = skinFragment.recyclerView.getChildCount();
                        for (int i = 0; i < count; ++i) {
                            View childView = skinFragment.recyclerView.getChildAt(i);
                            // Each visible row stores its holder and skin model as view tags; rows
                            // without a model are left as they are.
                            SkinFragment.ViewHolder childViewHolder = (SkinFragment.ViewHolder) (childView.getTag(R.id.skin_item_tag_key0));
                            SkinInfoModel skinInfo = (SkinInfoModel) (childView.getTag(R.id.skin_item_tag_key1));
                            if (null != skinInfo) {
                                SkinFragment.bindSelection(childViewHolder, skinInfo);
                            }
                        }

                        // also refresh the view holders cached by the recycler
                        try {
                            // Cached views are detached from the RecyclerView, so the child loop
                            // misses them and they would show the old selection when scrolled back
                            // in. Their private fields are read by reflection; any failure is
                            // caught, leaving only the visible rows refreshed.
                            Field f = RecyclerView.class.getDeclaredField("mRecycler");
                            f.setAccessible(true);
                            RecyclerView.Recycler recycler = (RecyclerView.Recycler) f.get(skinFragment.recyclerView);
                            f = RecyclerView.Recycler.class.getDeclaredField("mCachedViews");
                            f.setAccessible(true);
                            List<RecyclerView.ViewHolder> viewCache = (List<RecyclerView.ViewHolder>) f.get(recycler);
                            for (int i = 0; i < viewCache.size(); ++i) {
                                RecyclerView.ViewHolder itemViewHolder = viewCache.get(i);
                                SkinFragment.ViewHolder childViewHolder = (SkinFragment.ViewHolder) (itemViewHolder);
                                SkinInfoModel skinInfo = (SkinInfoModel) (childViewHolder.itemView.getTag(R.id.skin_item_tag_key1));
                                if (null != skinInfo) {
                                    SkinFragment.bindSelection(childViewHolder, skinInfo);
                                }
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                // show the editor
                if (editorFragment != null) {
                    // adView may still be null if no native ad has loaded, or an earlier one if a
                    // newer request has not finished.
                    editorFragment.adsView = adView;
                    editorFragment.show();
                }
            }
        }
    };

    @Override
    public final int getSoundType() {
        return 2;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow behaves like back: when opened with frompage "notify" (any case), settings
        // is started first so the user lands there instead of leaving the app.
        if (menuItem.getItemId() == android.R.id.home) {
            if (fromPage != null && fromPage.equalsIgnoreCase("notify")) {
                Intent newSettingActivity = new Intent(this, NewSettingActivity.class);
                startActivity(newSettingActivity);
            }
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * 第三方原生广告状态
     */
    private Observer<NativeAdStub.NativeStatus> nativeStatusObserver = new Observer<NativeAdStub.NativeStatus>() {
        @Override
        public void onChanged(@Nullable NativeAdStub.NativeStatus status) {
            // A null status is ignored; LOAD_FAILED and any status not listed fall through without
            // action.
            if (null != status) {
                if (SLog.isEnabled()) {
                    SLog.log(logTag, "load native ads status: " + String.valueOf(status));
                }

                switch (status) {
                    case LOADED:
                        if (null != nativeAd) {
                            try {
                                // Builds the view for this ad's position and id and registers it
                                // with the ad; if either step throws, adView keeps its previous
                                // value.
                                adView = ViewBuilderFactory.createViewBuilder(
                                        LocalPageActivity.this, nativeAd.position, nativeAd.adId
                                ).buildView(nativeAd);
                                nativeAd.registerView(adView);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        break;
                    case LOAD_FAILED:
                        break;
                    case OPENED:
                        if (null != nativeAd) {
                            // Counts an open against the ad's position and id.
                            EngineStaticsManager.addAdsCount(nativeAd.position.name(), nativeAd.adId, 2);
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {

        if (dslvFragment != null) {
            // dslvFragment is set by LocalPageAdapter, so it is null only if the adapter was never
            // built.
            dslvFragment.release();
        }

        // Drops the reference to the ad view, which was also handed to the editor fragment.
        adView = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same return path as the up arrow in onOptionsItemSelected.
        if (fromPage != null && fromPage.equalsIgnoreCase("notify")) {
            Intent newSettingActivity = new Intent(this, NewSettingActivity.class);
            startActivity(newSettingActivity);
        }
        finish();
    }
}
