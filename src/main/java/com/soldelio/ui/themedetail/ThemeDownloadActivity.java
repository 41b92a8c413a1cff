/*
 * Shows one theme's detail page: a preview image, an action button, native ads and a two-column
 * grid of suggested themes whose first row is an inflated header. onCreate reads the "skin" and
 * "islocal" extras, then starts the suggestion request and the ad requests side by side.
 * showContent reveals the page once both suggestLoaded and adReady are true, or when the
 * five-second autoShowTimer fires first. The action button goes through the storage-permission
 * flow into startDownload; for a local theme this applies the skin at once, otherwise it downloads
 * the file, renames it, copies the preview from the Glide cache and then calls applySkin.
 * applySkin observes the view model's loading state, and skinLoadingObserver updates the button
 * and, after success while resumed, shows the editor fragment and requests the apply ad.
 */
package com.soldelio.ui.themedetail;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ads.AdProvider;
import com.soldelio.ads.AdsMainEntry;
import com.soldelio.ads.loader.factory.ViewBuilderFactory;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.base.glide.GlideCacheHelper;
import com.soldelio.billing.BillingActivity;
import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.DownloadRequest;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin.ThemeUtils;
import com.soldelio.skin.skinssfloader.IWidgets;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.deskwallpaper.model.WPInfo;
import com.soldelio.skin2.deskwallpaper.ui.WpDldSetWidgets;
import com.soldelio.skin2.model.SkinActivityViewModel;
import com.soldelio.skin2.model.SkinLoadingState;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.skin2.model.SkinViewItem;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.ui.BaseActivity;
import com.soldelio.ui.ads.AdUtils;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.ui.skinui.DownloadBorderDrawable;
import com.soldelio.ui.skinui.EditorFragment;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.ui.skinui.PermissionTask;
import com.soldelio.ui.skinui.SkinVolleyQueue;
import com.soldelio.ui.skinui.download.DlArguments;
import com.soldelio.ui.themedetail.views.DownloadDrawable;
import com.soldelio.ui.themedetail.views.SkinDownloadWidgets;
import com.soldelio.ui.themedetail.views.WpWidgets;
import com.soldelio.utilities.ActivityUtils;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.CompatibilityUtils;
import com.soldelio.utilities.NetworkStateManager;
import com.soldelio.utilities.SoftWareCheckUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * activity
 */
public class ThemeDownloadActivity extends BaseActivity {
    /**
     * tag
     */
    static final String TAG = "ThemeDownloadActivity";

    /**
     * Cancel tag given to every theme download; onDestroy and retryClickListener cancel all
     * requests in the primary queue that carry it.
     */
    private static final String DOWNLOAD_THEME_TAG = "DOWNLOADSKINDIALOGMGR_DOWNLOAD_THEME";

    /**
     * Set to this in onCreate and used by the listeners below that need a Context or an Activity
     * cast.
     */
    Context context;
    private RelativeLayout headerView;
    /**
     * Grid whose position 0 is headerView and whose other cells are the suggested themes.
     */
    RecyclerView recyclerView;
    // view集合
    View contentPart;
    private View nonetPanel;
    private RelativeLayout adsContainer;
    TextView guessView;
    /**
     * Its text switches between download, apply, applied and retry; startDownload hides it while
     * progressImage shows progress, and downloadWidgets writes to it as its text view.
     */
    TextView actionButton;
    /**
     * Opens apkUrl through a market app or a browser; onCreate sets it to GONE.
     */
    private RelativeLayout gpButton;
    /**
     * Carries the download progress drawable during a download; clicking it cancels the download
     * through retryClickListener.
     */
    private ImageView progressImage;
    private ImageButton shareButton;
    private View watchAdsView;
    private ImageView previewImage;
    private SkinDownloadWidgets downloadWidgets;
    /**
     * Created only for local skins whose package yields a WPInfo.
     */
    WpDldSetWidgets wpWidgets;

    /**
     * Read from the "skin" extra; code after the statistics block dereferences it without a null
     * check, so callers must supply it.
     */
    SkinViewItem skinItem;

    /**
     * Picks the apply path over the download path in onCreate and startDownload; applySkin sets it
     * to true, so a later click re-applies instead of downloading again.
     */
    private boolean isLocal;
    private SkinActivityViewModel viewModel;
    // 核心加载
    LoadingFragment loadingFragment;
    // 启动主题应用
    EditorFragment editorFragment;
    private RequestOptions requestOptions;
    /**
     * Kept with skinObserver so removeSkinObserver can detach it; observeForever is not tied to
     * the lifecycle, so detaching has to be done by hand.
     */
    private LiveData<SkinPackage> skinLiveData;
    private Observer<SkinPackage> skinObserver;
    // 主题状态
    private IWidgets.Status status = new IWidgets.Status();
    // 相关联的主题数据集合
    List<SkinInfoModel> suggestSkins;

    // 广告数据
    private NativeAdStub detailAd;
    private NativeAdStub applyAd;
    private AdProvider adProvider;
    /**
     * Set true when the detail ad view is placed, when no ad exists for the detail slot, or for
     * premium users; showContent runs only once this and suggestLoaded are both true, unless the
     * timer fires first.
     */
    boolean adReady = false;
    /**
     * Set by the suggestion response even when the list is empty; on an exception it stays false
     * and only the timer reveals the page.
     */
    boolean suggestLoaded = false;
    /**
     * When true, showContent keeps adsContainer hidden.
     */
    private boolean detailAdFailed = false;
    // 是否显示主体内容
    private boolean contentShown = false;
    // 广告请求时间
    private long adRequestTime = 0;
    /**
     * Read by skinLoadingObserver so the editor is only shown while this activity is in the
     * foreground.
     */
    private boolean resumed;
    // 统计信息
    private long resumeTime = 0;
    /**
     * Passed to addFragmentLeftTime and incremented after the report, so the first pause reports
     * 0, the second 1.
     */
    private int pauseCount = 0;

    /**
     * 创建
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Content transitions are requested before setContentView because window features can only
        // be requested before content is set.
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        setContentView(R.layout.theme_download_activity);
        context = this;

        // 结果拆包
        Intent intent = getIntent();
        if (intent != null) {
            // The extra must be a Serializable SkinViewItem; any other type fails this cast.
            skinItem = (SkinViewItem)intent.getSerializableExtra("skin");
            isLocal = intent.getBooleanExtra("islocal", false);
        }

        // 统计
        if (skinItem != null) {
            // A theme with a non-empty apkUrl counts as an apk detail view; every other theme
            // counts as a plain detail view.
            if (!TextUtils.isEmpty(skinItem.apkUrl)) {
                EngineStaticsManager.themeApkDetailViewCount++;
            } else {
                EngineStaticsManager.themeDetailViewCount++;
            }
        }

        // 标题栏
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setTitle(R.string.stick_widget_download);
        CommonUtils.setupActionBar(this);
        // 设置返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 分享
        shareButton = (ImageButton)findViewById(R.id.ib_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty apkUrl is shared as a link; otherwise the theme is shared by its id.
                if (!TextUtils.isEmpty(skinItem.apkUrl)) {
                    CommonUtils.shareThemeLink((Activity) context, skinItem.apkUrl);
                } else {
                    CommonUtils.shareThemeById((Activity) context, skinItem.id);
                }

                // 统计分享点击
                EngineStaticsManager.addSkinCount(skinItem.id,
                        "", EngineStaticsManager.SkinEvent.SHARE);
            }
        });

        viewModel = ViewModelProviders.of(this).get(SkinActivityViewModel.class);
        downloadWidgets = new SkinDownloadWidgets(this);

        // dontTransform keeps the preview's original scaling and DiskCacheStrategy.ALL keeps the
        // image on disk; startDownload later passes the same preview URL to
        // GlideCacheHelper.copyFromCache.
        requestOptions = new RequestOptions()
                .dontTransform()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // 获取视图
        previewImage = (ImageView)findViewById(R.id.iv_preview);
        // Inflated without a parent and handed to the adapter as row 0, so the header scrolls with
        // the grid instead of staying fixed.
        headerView = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.theme_download_header, null);
        contentPart = headerView.findViewById(R.id.skin_content_part);
        adsContainer = headerView.findViewById(R.id.ads_container);
        nonetPanel = headerView.findViewById(R.id.nonetpanel);
        guessView = headerView.findViewById(R.id.guess);
        actionButton = headerView.findViewById(R.id.image_button);
        gpButton = headerView.findViewById(R.id.image_gp_button);
        watchAdsView = headerView.findViewById(R.id.watch_ads);
        progressImage = headerView.findViewById(R.id.iv_progress);

        actionButton.setText(R.string.voice_notice_download);
        // downloadWidgets drives these two views, writing state text into the button and the
        // progress drawable into the icon.
        downloadWidgets.textView = actionButton;
        downloadWidgets.iconView = progressImage;

        recyclerView = findViewById(R.id.recycler_view);
        // 创建GridLayoutManager对象
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        // 头部占满两列
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 (the header) spans both of the 2 columns, so with four suggestions
                // the grid shows the header row and then two rows of two.
                if (position == 0)
                    return 2;
                else
                    return 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        SuggestSkinAdapter adapter = new SuggestSkinAdapter();
        adapter.headerView = headerView;
        adapter.notifyItemInserted(0);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Both fragments go in one transaction; commitAllowingStateLoss does not throw if the
        // state was already saved.
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        LoadingFragment loadingFragment = new LoadingFragment();
        trans.add(R.id.loading_container_parent, loadingFragment);

        EditorFragment editorFragment = new EditorFragment();
        editorFragment.activityName = NewSettingActivity.class.getSimpleName();
        editorFragment.rootView = findViewById(R.id.main_content);
        trans.add(R.id.editor_container_parent, editorFragment);
        trans.commitAllowingStateLoss();

        // 保存引用
        this.loadingFragment = loadingFragment;
        this.editorFragment = editorFragment;
        this.loadingFragment.setCancelable(false);

        AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (appBarLayout == null) {
                    return;
                }

                // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so
                // offset falls from the full range to 0; with a range of 400 and offset -100 the
                // fragment gets 300 / 2 = 150.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int offset = verticalOffset + totalScrollRange;
                ThemeDownloadActivity.this.loadingFragment.setOffset(offset / 2);
            }
        });

        // Default state: only the action button is visible; the branches below set its label.
        actionButton.setVisibility(View.VISIBLE);
        gpButton.setVisibility(View.GONE);
        watchAdsView.setVisibility(View.GONE);

        if (isLocal) {
            actionButton.setVisibility(View.VISIBLE);
            gpButton.setVisibility(View.GONE);
            // An empty current skin id, or one that differs from this item's id, leaves the label
            // at apply.
            if (!TextUtils.isEmpty(SoldelioSkin.getCurrentSkinId()) && SoldelioSkin.getCurrentSkinId().equals(skinItem.id)) {
                actionButton.setText(getUpperText(R.string.applyed));
            } else {
                actionButton.setText(getUpperText(R.string.apply));
            }
            watchAdsView.setVisibility(View.GONE);

            String testId = skinItem.id;
            // 移除旧的观察者
            removeSkinObserver();
            skinLiveData = SoldelioSkin.loadSkinPackage(testId, TAG);
            skinObserver = new Observer<SkinPackage>() {
                @Override
                public void onChanged(@Nullable SkinPackage value) {
                    // Removes itself first, so only the first value emitted is handled.
                    removeSkinObserver();
                    WPInfo info = WPInfo.fromSkinPackage(value);
                    // A package that yields no WPInfo adds no wallpaper widgets.
                    if (info != null) {
                        // 显示壁纸组件
                        EngineStaticsManager.onWpShow(info.getId(), true);
                        wpWidgets = new WpWidgets(context, info, (int)actionButton.getTextSize(), actionButton.getTypeface());
                        wpWidgets.bindView((ViewGroup) contentPart);
                        wpWidgets.checkExistingState();
                        wpWidgets.getStateWrapper().setVisibility(View.VISIBLE);
                    }
                }
            };

            skinLiveData.observeForever(skinObserver);
        } else {
            // Ids longer than 18 characters are counted in customThemeShareShow.
            if (skinItem.id.length() > 18) {
                EngineStaticsManager.customThemeShareShow ++;
            }
            actionButton.setText(getUpperText(R.string.voice_notice_download));
        }


		// Stays hidden until startDownload shows it.
		progressImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(skinItem.previewUrl)) {
            RequestBuilder<Drawable> builder =
                    Glide.with(this).load(Uri.parse(skinItem.previewUrl)).apply(requestOptions);

            // Both callbacks resume the postponed enter transition whether the preview loads or
            // fails, and return false so Glide still delivers the result to previewImage.
            builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e,
                                            Object model, Target<Drawable> target,
                                            boolean isFirstResource) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startPostponedEnterTransition();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource,
                                               Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startPostponedEnterTransition();
                    }
                    return false;
                }
            }).into(previewImage);
        }

        // Each button gets its own DownloadBorderDrawable instance.
        CompatibilityUtils.setBackground(actionButton, new DownloadBorderDrawable(getApplicationContext()));
        CompatibilityUtils.setBackground(gpButton, new DownloadBorderDrawable(getApplicationContext()));
        watchAdsView.setOnClickListener(new RewardedOnClickListener());
        actionButton.setOnClickListener(downloadClickListener);
        gpButton.setOnClickListener(gpClickListener);
		progressImage.setOnClickListener(retryClickListener);

        // 请求相似推荐
        String baseUrl = GlobalConfiguration.getServerUrl();
        // The URL is the server base followed by getjsonsuggestthemeapk, this theme's id as uid,
        // then the BasicInfo query string after an ampersand.
        String data = String.format(Locale.US, "%sgetjsonsuggestthemeapk?uid=%s&%s",
                baseUrl, skinItem.id, new BasicInfo(context).toQueryString());
        Request request = new SuggestSkinRequest(data, new Response.Listener<List<SkinInfoModel>>() {
            @Override
            public void onResponse(List<SkinInfoModel> response) {
                try {
                    if (SLog.isEnabled()) {
                        SLog.debug(TAG, "request suggest skin finished: " + response);
                    }

                    // The old list is cleared before the field points at the new response, and the
                    // adapter then shares this same list instance.
                    if (suggestSkins != null) {
                        suggestSkins.clear();
                    }

                    suggestSkins = response;

                    // 更新界面
                    if (suggestSkins != null && suggestSkins.size() > 0) {
                        SuggestSkinAdapter adapter = (SuggestSkinAdapter)recyclerView.getAdapter();
                        adapter.listener = reloadListener;
                        adapter.skinList = suggestSkins;
                        adapter.contextRef = new WeakReference<Context>(ThemeDownloadActivity.this);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (SLog.isEnabled()) {
                            SLog.debug(TAG, "get empty suggest list. please check");
                        }

                        guessView.setVisibility(View.GONE);
                    }

                    // 请求完毕
                    suggestLoaded = true;
                    if (adReady) {
                        showContent();
                    }
                } catch (Exception e) {
                    if (SLog.isEnabled()) {
                        SLog.debug(TAG, "error occurred when request suggest skin: " + e.getMessage());
                    }

                    guessView.setVisibility(View.GONE);
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        request.forceRefresh = true;
        // Queued on the primary queue; the suggestion request carries no cancel tag here, so
        // onDestroy's cancelAll does not cover it.
        SkinVolleyQueue.getPrimaryQueue(this).add(request);
        // 开始广告请求
        if (NetworkStateManager.getInstance().isNetworkAvailable(this)) {
            // 获取广告
            adProvider = new AdProvider(getApplicationContext());
            // Premium users request no ads; both ad flags are set so showContent hides the ad
            // container and waits only for suggestions or the timer.
            if (!BillingConfigStorage.getInstance().isPremium) {
                loadAd(AdsContants.ADS_POSITION.THEME_APPLY);
                loadAd(AdsContants.ADS_POSITION.THEME_DETAIL);
            } else {
                adReady = true;
                detailAdFailed = true;
                contentPart.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // Caps the wait for suggestions and the detail ad at five seconds.
            autoShowTimer.start();
        } else {
            contentPart.setVisibility(View.VISIBLE);
            nonetPanel.setVisibility(View.VISIBLE);
            if (!isLocal) {
                actionButton.setEnabled(false);
            }
            recyclerView.setVisibility(View.VISIBLE);
            this.loadingFragment.hide();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Called at the end of onCreate; the Glide listeners above start the transition again
            // once the preview settles.
            postponeEnterTransition();
        }

        EngineStaticsManager.enterSkinDetailActivity++;
    }

    @Override
    protected void onDestroy() {
        // Cancels pending downloads and destroys both ads; any exception is printed so
        // super.onDestroy still runs.
        try {
            SkinVolleyQueue.getPrimaryQueue(this).cancelAll(DOWNLOAD_THEME_TAG);
            if (applyAd != null) {
                applyAd.destroy();
            }
            if (detailAd != null) {
                detailAd.destroy();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        super.onDestroy();
    }

    /**
     * 加载广告
     * @param position 广告位
     */
    private void loadAd(AdsContants.ADS_POSITION position) {
        // A null result means no ad strategy exists for the position, which the else branch below
        // handles.
        LiveData<AdStub> adStubLiveData = AdsMainEntry.getInstance().requestAds(context, context, AdsContants.ADS_TYPE.NATIVE, position, this);
        if (adStubLiveData != null) {
            // Each call overwrites this, so when THEME_APPLY and THEME_DETAIL are requested back
            // to back, both durations count from the later request.
            adRequestTime = System.currentTimeMillis();

            // 统计状态
            EngineStaticsManager.addAdsCount(position.name(),
                    "", 5);

            // Observed with this activity as owner, so delivery stops when it is destroyed; values
            // that are not NativeAdStub are ignored.
            adStubLiveData.observe(ThemeDownloadActivity.this, new Observer<AdStub>() {
                @Override
                public void onChanged(@Nullable AdStub value) {
                    if (value != null && value instanceof NativeAdStub) {
                        if (SLog.isEnabled()) {
                            SLog.debug(TAG, "load native ads succeed: " +
                                    ((NativeAdStub) value).getAdId() + " for position " + position.name());
                            SLog.debug(TAG, "load native ads succeed with title: " +
                                    ((NativeAdStub) value).title);
                        }

                        // The detail ad and the apply ad are kept in separate fields and each gets
                        // a NativeStatusTreator that builds its view once it reaches LOADED.
                        if (position == AdsContants.ADS_POSITION.THEME_DETAIL) {
                            detailAd = (NativeAdStub) value;
                            detailAd.position = position;
                            // 广告加载耗时
                            EngineStaticsManager.addAdsDuration(position.name().toLowerCase(),
                                    detailAd.adId, (System.currentTimeMillis() - adRequestTime));


                            // 状态访问器
                            detailAd.getStatus().observe(ThemeDownloadActivity.this,
                                    new NativeStatusTreator(detailAd));
                        } else {
                            applyAd = (NativeAdStub)value;
                            applyAd.position = position;
                            EngineStaticsManager.addAdsDuration(position.name().toLowerCase(),
                                    applyAd.adId, (System.currentTimeMillis() - adRequestTime));
                            applyAd.getStatus().observe(ThemeDownloadActivity.this,
                                    new NativeStatusTreator(applyAd));
                        }
                    }
                }
            });
        } else {
            // A missing detail-slot ad is treated as a failed ad so the page is not held back; a
            // missing apply-slot ad is only logged.
            if (position == AdsContants.ADS_POSITION.THEME_DETAIL) {
                adReady = true;
                detailAdFailed = true;

                // 直接呈现主体内容
                if (suggestLoaded) {
                    showContent();
                }
            }

            if (SLog.isEnabled()) {
                SLog.debug(TAG, "not found strategy in this position: " + position);
            }
        }
    }

    /**
     * 广告委托
     */
    private class NativeStatusTreator implements Observer<NativeAdStub.NativeStatus> {
        /**
         * The ad whose status this observer follows; on LOAD_FAILED for the detail slot it is
         * replaced by the provider's built-in ad.
         */
        private NativeAdStub nativeAd;

        public NativeStatusTreator(NativeAdStub nativeAd) {
            this.nativeAd = nativeAd;
        }

        @Override
        public void onChanged(@Nullable NativeAdStub.NativeStatus nativeStatus) {
            // A null status is ignored.
            if (nativeStatus != null) {
                if (SLog.isEnabled()) {
                    SLog.debug(TAG, "load native ads status: " + nativeStatus);
                }

                // OPENED counts the ad, LOADED builds and places its view, and LOAD_FAILED falls
                // back to a built-in ad, but only for the detail slot.
                switch (nativeStatus) {
                    case OPENED:
                        if (nativeAd != null) {
                            EngineStaticsManager.addAdsCount(nativeAd.position.name(), nativeAd.adId,
                                2);
                        }
                        break;
                    case LOADED:
                        try {
                            NativeAdStub ad = nativeAd;
                            String fromSource = nativeAd.adId;
                            // The view builder is chosen by the ad's position and its adId as
                            // source.
                            View nativeView = ViewBuilderFactory.createViewBuilder(
                                    ThemeDownloadActivity.this, ad.position, fromSource).build(ad);

                            // A non-null advertiser is opened as a URL with ACTION_VIEW in a new
                            // task; otherwise the view is passed to registerView instead of
                            // getting a click listener.
                            if (ad.advertiser != null) {
                                // 设置跳转
                                String jumpUrl = ad.advertiser;
                                nativeView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // 打开链接
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setData(Uri.parse(jumpUrl));
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(i);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(context, "No application can handle this request." +
                                                    " Please install a webbrowser",  Toast.LENGTH_LONG).show();
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                });
                            } else {
                                ad.registerView(nativeView);
                            }

                            // The detail view replaces the container's contents, so a repeated
                            // LOADED does not stack views; the apply view is stored on the editor
                            // fragment for when it is shown.
                            if (ad.position == AdsContants.ADS_POSITION.THEME_DETAIL) {
                                // 替换广告视图
                                adsContainer.removeAllViews();
                                adsContainer.addView(nativeView);
                                adReady = true;
                                if (suggestLoaded) {
                                    showContent();
                                }
                            } else {
                                editorFragment.adsView = nativeView;
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        break;
                    case LOAD_FAILED:
                        if (nativeAd.position == AdsContants.ADS_POSITION.THEME_DETAIL) {
                            // The built-in ad goes through the same build-and-place steps as
                            // LOADED, with "builtin" as its source.
                            nativeAd = adProvider.getNativeAd();
                            nativeAd.position = AdsContants.ADS_POSITION.THEME_DETAIL;
                            try {
                                NativeAdStub ad = nativeAd;
                                String fromSource = "builtin";
                                View nativeView = ViewBuilderFactory.createViewBuilder(
                                        ThemeDownloadActivity.this, ad.position, fromSource).build(ad);

                                if (ad.advertiser != null) {
                                    // 设置跳转
                                    String jumpUrl = ad.advertiser;
                                    nativeView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // 打开链接
                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                i.setData(Uri.parse(jumpUrl));
                                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(i);
                                            } catch (ActivityNotFoundException e) {
                                                Toast.makeText(context, "No application can handle this request." +
                                                        " Please install a webbrowser",  Toast.LENGTH_LONG).show();
                                                ThrowableExtension.printStackTrace(e);
                                            }
                                        }
                                    });
                                } else {
                                    ad.registerView(nativeView);
                                }

                                if (ad.position == AdsContants.ADS_POSITION.THEME_DETAIL) {
                                    // 替换广告视图
                                    adsContainer.removeAllViews();
                                    adsContainer.addView(nativeView);
                                    adReady = true;
                                    if (suggestLoaded) {
                                        showContent();
                                    }
                                } else {
                                    editorFragment.adsView = nativeView;
                                }
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }

                            // Records that the built-in detail ad was taken.
                            EngineStaticsManager.addAdsLoaderAction("builtin",
                                    "theme_detail", EngineStaticsManager.ADS_ACTION_FOR_PB.GET);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Duration and interval are both five seconds; onTick does nothing and onFinish forces
     * showContent even if suggestions or the detail ad are still pending.
     */
    private CountDownTimer autoShowTimer = new CountDownTimer(DateUtils.SECOND_IN_MILLIS*5, DateUtils.SECOND_IN_MILLIS*5) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            showContent();
        }
    };

    /**
     * 显示最终内容
     */
    final void showContent() {
        // The timer is not cancelled on destroy, so this guard makes a late call after finishing a
        // no-op.
        if (isFinishing()) {
            return;
        }

        // Up to three paths call this (suggestion response, detail ad placed, timer); contentShown
        // lets only the first one change the views.
        if (!contentShown) {
            contentPart.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // The ad container shows only when a detail ad was placed in time; if the timer fires
            // first it stays GONE.
            if (adReady && !detailAdFailed) {
                adsContainer.setVisibility(View.VISIBLE);
            } else {
                adsContainer.setVisibility(View.GONE);
            }

            // The "guess" label shows only if the suggestion response arrived before the reveal.
            if (suggestLoaded) {
                guessView.setVisibility(View.VISIBLE);
            } else {
                guessView.setVisibility(View.GONE);
            }

            contentShown = true;

            this.loadingFragment.hide();
        }
    }

    /**
     * resume
     */
    @Override
    protected void onResume() {
        // Set before super.onResume and cleared before super.onPause, bracketing the foreground
        // period.
        resumed = true;
        resumeTime = System.currentTimeMillis();
        super.onResume();
    }

    /**
     * pause
     */
    @Override
    protected void onPause() {
        resumed = false;
        // Reports time since resumeTime, using the count of earlier pauses.
        EngineStaticsManager.addFragmentLeftTime(resumeTime, "THEMEDETAIL", pauseCount);
        pauseCount++;
        super.onPause();
    }

    final void removeSkinObserver() {
        // Nulling the LiveData makes a second call a no-op; skinObserver itself is left in place.
        if (skinLiveData != null) {
            skinLiveData.removeObserver(skinObserver);
            skinLiveData = null;
        }
    }

    /**
     * 重新载入监听器
     */
    ReloadSkinInfoListener reloadListener = new ReloadSkinInfoListener() {
        @Override
        public final void onSkinSelected(SkinViewItem item) {
            // isLocal is recomputed from storage for the chosen item, then the current intent is
            // reused with new extras and this instance is replaced by a fresh one.
            isLocal = SkinStorage.getInstance().isDownloaded(item.id);
            Intent intent = getIntent();
            intent.putExtra("skin", item);
            intent.putExtra("islocal", isLocal);
            finish();

            startActivity(intent);
        }
    };

    /**
     * 打开购买页面
     */
    private class RewardedOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Opens the billing page with "fromsetting" set to 0; startActivitySafely is used
            // instead of startActivity.
            Intent intent = new Intent(ThemeDownloadActivity.this , BillingActivity.class);
            intent.putExtra("fromsetting", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivitySafely(ThemeDownloadActivity.this, intent);
        }
    }

    /**
     * 取消下载监听器
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Restores the action button, hides progress and the ads hint, and cancels every
            // in-flight download carrying the download tag.
            actionButton.setVisibility(View.VISIBLE);
            progressImage.setVisibility(View.GONE);
            watchAdsView.setVisibility(View.GONE);
            SkinVolleyQueue.getPrimaryQueue(context).cancelAll(DOWNLOAD_THEME_TAG);
        }
    };

    /**
     * 去下载
     */
    private View.OnClickListener gpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isFinishing()) {
                return;
            }

            String des = skinItem.apkUrl;
            EngineStaticsManager.addSkinCount(skinItem.id, skinItem.source,
                    EngineStaticsManager.SkinEvent.DOWNLOAD);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(des));
            // Looks for a market app able to handle the URL; the component is pinned only when
            // Play services are available and one is found, otherwise the plain VIEW intent lets
            // any handler, such as a browser, take it.
            ComponentName pkgName = SoftWareCheckUtils.findMarketComponent(context, intent);

            if (!AdUtils.isPlayServicesAvailable(context)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(des));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (null != pkgName) {
                    intent.setComponent(pkgName);
                }
            }

            // Checking resolveActivity first avoids ActivityNotFoundException and shows a toast
            // instead.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context,
                        getString(R.string.theme_no_brower_notice),
                        Toast.LENGTH_SHORT).show();
            }

            // Counted whether or not an activity was found to open the link.
            EngineStaticsManager.themeApkDownCount++;
        }
    };

    /**
     * 下载监听器
     */
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 在安卓 6.0 及以上,当前应用需要动态获取 WRITE_EXTERNAL_STORAGE 权限.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                    (ContextCompat.checkSelfPermission(
                            ThemeDownloadActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)) {
                // After an earlier denial the rationale dialog is shown first; OK re-requests the
                // permission, Cancel goes to permissionTask.onDenied, and either way the result
                // arrives later, hence the return.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                                ThemeDownloadActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String message =
                            getText(R.string.request_external_storage).toString();
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(ThemeDownloadActivity.this);
                    builder.setMessage(message)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(
                                                    ThemeDownloadActivity.this,
                                                    new String[]{
                                                            Manifest.permission
                                                                    .WRITE_EXTERNAL_STORAGE},
                                                    PERMISSION_REQUEST_CODE);
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            permissionTask.onDenied();
                                        }
                                    })
                            .create()
                            .show();
                    return;
                } else {
                    // Shows the system dialog; its answer arrives through
                    // onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
                    ActivityCompat.requestPermissions(ThemeDownloadActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_CODE);
                }
            } else {
                startDownload();
            }
        }
    };

    /**
     * 外部资源访问请求响应回调
     *
     * @param requestCode 请求码
     * @param permissions 请求权限
     * @param grantResults 请求应答
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                if (permissionTask == null) {
                    break;
                }
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial.
                if ((grantResults.length > 0) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    notifyExternalPermissionGranted();
                }
                if ((grantResults.length > 0) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    permissionTask.onGranted();
                } else {
                    permissionTask.onDenied();
                }
                break;
            }
        }
    }

    /**
     * Ties the requestPermissions calls above to the case in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    /**
     * 应答体
     */
    PermissionTask permissionTask = new PermissionTask() {
        @Override
        public final void onGranted() {
            // A grant goes straight on to the download.
            notifyExternalPermissionGranted();
            startDownload();
        }

        @Override
        public final void onDenied() {
            // On denial the user can open this app's settings page or cancel, and cancel still
            // calls startDownload without the permission.
            AlertDialog dialog = new AlertDialog.Builder(ThemeDownloadActivity.this)
                    .setTitle(R.string.premission_title)
                    .setMessage(R.string.permission_messages_theme)
                    .setPositiveButton(R.string.permission_set_up,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent settingsIntent = new Intent();
                                    settingsIntent.setAction(
                                            "android.settings.APPLICATION_DETAILS_SETTINGS");
                                    settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                    settingsIntent.setData(
                                            Uri.parse("package:" +
                                                    context.getPackageName()));
                                    // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen
                                    // out of the back stack and the recents list.
                                    settingsIntent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK |
                                                    Intent.FLAG_ACTIVITY_NO_HISTORY
                                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    context.startActivity(settingsIntent);
                                }
                            })
                    .setNegativeButton(R.string.dialog_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload();
                        }
                    })
                    .create();
            dialog.show();
        }
    };

    /**
     * 开启下载
     */
    @MainThread
    private void startDownload() {
        // Also reached from dialog and permission callbacks, which can fire after the activity
        // starts finishing.
        if (isFinishing()) {
            return;
        }

        // Arguments are built before the local check, and a local theme is applied without
        // downloading.
        final DlArguments args = ThemeUtils.buildDownloadArguments(skinItem);
        if (isLocal) {
            applySkin(skinItem.id);
            return;
        }

        // 统计下载次数
        EngineStaticsManager.addSkinCount(skinItem.id, skinItem.source,
                EngineStaticsManager.SkinEvent.DOWNLOAD);

        // Each download gets a new progress drawable, shared by downloadWidgets and progressImage.
        DownloadDrawable drawable = downloadWidgets.createDrawable();
        downloadWidgets.setDrawable(drawable);
        CompatibilityUtils.setBackground(progressImage, drawable);

        File dir = new File(ThemeUtils.getThemeDir(ThemeUtils.getContext()) + File.separator);
        // Partial files are cleared from the theme directory before a new .part file is written
        // there.
        ThemeUtils.clearPartFiles(dir);
        if (context == null) {
            return;
        }
        String dlPvName = args.getString("STR_FILENAME");
        // The success handler expects the download at dir/<STR_FILENAME>.part; a file name of
        // "abc" gives abc.part, renamed on success to abc plus STR_SSF_SUFFIX.
        final File dstFile = new File(dir, dlPvName + ".part");
        String des = args.getString("DOWNLOAD_URL");

        ThemeDownloader downloader = new ThemeDownloader(context, new Response.Listener<File>() {
            @Override
            public final void onResponse(final File result) {
                final ThemeDownloadActivity owner = ThemeDownloadActivity.this;
                final File dstDir = dir;
                final String fileName = args.getString("STR_FILENAME");
                final String ssfSuffix = args.getString("STR_SSF_SUFFIX");
                final String pvSuffix = args.getString("STR_IMG_SUFFIX");
                dstFile.renameTo(new File(dstDir, fileName + ssfSuffix));
                // The preview is copied from the Glide cache into the theme directory as the file
                // name plus STR_IMG_SUFFIX, observed with this activity as owner.
                GlideCacheHelper.copyFromCache(owner,
                        args.getString("STR_PREVIEW_URL"),
                        dstDir.getAbsolutePath(),
                        fileName + pvSuffix).observe(owner,
                        new Observer<Boolean>() {
                            @Override
                            public void onChanged(@Nullable Boolean value) {
                                // Runs on any emitted value, true or false, so the skin is applied
                                // even if the preview copy fails.
                                EngineStaticsManager.themeEnabledCount++;
                                applySkin(skinItem.id);
                            }
                        });

            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
				// Sets the shared status to state 2 and hands it to downloadWidgets.
				status.state = 2;
                downloadWidgets.updateStatus(status);
            }
        }, new Response.LoadingListener() {
            @Override
            public final void onProgress(long max, long recv) {
                // recv * 100 / 100 is recv, so the result is recv / max as a fraction; 512 of 2048
                // bytes gives 0.25, and a max of 0 gives infinity or NaN.
                double divideValue = 100.0;
                double finalValue = (recv * 100.0 / divideValue);
                float finalProgress = (float) (finalValue / max);
                downloadWidgets.setProgress(finalProgress);
            }
        });

        // Started before the UI switch; setProgress(0) then resets the new drawable and the button
        // is swapped for the progress view.
        downloader.download(des, dir, dlPvName, DOWNLOAD_THEME_TAG);

        downloadWidgets.setProgress(0f);
        actionButton.setVisibility(View.GONE);
        progressImage.setVisibility(View.VISIBLE);
        // 开始下载
        EngineStaticsManager.themeDownCount++;
    }

    /**
     * 应用SKIN
     *
     * @param skinId ssf的唯一标识
     */
    public final void applySkin(String skinId) {
        // Counts the apply, observes the view model's loading state with this activity as owner,
        // then logs the event for skinId.
        EngineStaticsManager.addSkinCount(
                skinId, "",
                EngineStaticsManager.SkinEvent.APPLY);
        viewModel.loadingState.observe(this, skinLoadingObserver);
        SkinActivityViewModel.logEvent(skinId, TAG);
        // From here on the button takes the apply path, including after a failure shows retry.
        isLocal = true;
    }

    /**
     * 此观察者专用于处理皮肤加载结果
     */
    private Observer<SkinLoadingState> skinLoadingObserver = new Observer<SkinLoadingState>() {
        @Override
        public void onChanged(@Nullable SkinLoadingState s) {
            if (loadingFragment != null) {
                // Any state, success or failure, ends the loading overlay.
                loadingFragment.hide();
            }
            if (s == SkinLoadingState.FAIL) {
                if (SLog.isEnabled()) {
                    SLog.error(TAG, "IApplyTheme.FAIL");
                }
                // The label becomes retry; since isLocal is already true, the next click
                // re-applies instead of downloading.
                actionButton.setText(getUpperText(R.string.retry));
            } else if (s == SkinLoadingState.SUCCESS) {
                // Records the skin actually in use, read back from SoldelioSkin rather than taken
                // from the item.
                SkinStorage.getInstance().setAppliedSkin(SoldelioSkin.getCurrentSkinId());
                actionButton.setText(getUpperText(R.string.applyed));
                actionButton.setVisibility(View.VISIBLE);
                progressImage.setVisibility(View.GONE);

                // 显示编辑页并加载应用后的广告
                if (editorFragment != null && !isFinishing() && resumed) {
                    editorFragment.show();
                    loadAd(AdsContants.ADS_POSITION.THEME_APPLY);
                }
            }
        }
    };

    /**
     * 获取大写字符串
     */
    private CharSequence getUpperText(@StringRes int resId) {
        // toUpperCase without a Locale uses the device default locale.
        return getResources().getText(resId).toString().toUpperCase();
    }

    /**
     * release 时清空所持引用的下载请求
     */
    static class DownloadRequestEx extends DownloadRequest {
        /**
         * @param url           URL to fetch the string at
         * @param storePath     store path, fetched result will store in
         */
        public DownloadRequestEx(String url, String storePath, Response.Listener<File> listener, Response.ErrorListener errorListener, String cancelTag) {
            // Passes all arguments unchanged to DownloadRequest.
            super(url, storePath, listener, errorListener, cancelTag);
        }

        @Override
        public final void release(String oldTag) {
            super.release(oldTag);
            // After release the request stops holding its listeners, so they and anything they
            // capture, such as an activity, can be collected.
            this.loadingListener = null;
            this.listener = null;
            this.errorListener = null;
        }
    }

}
