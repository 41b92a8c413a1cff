/*
 * Hosts the keyboard's main settings screen: a tabbed pager of content pages under a collapsing
 * app bar, a navigation drawer, a floating action button, and the overlays for theme loading and
 * editing. Every launch goes through parseIntent, which fills the JumpProcess launch state from
 * the intent. The activity then checks that this keyboard is the default input method and hands
 * off to the setup wizard if it is not. Otherwise handleLaunchFrom acts on the launch source: a
 * theme preview, sharing, a theme package import, a custom skin or a web page. Dialogs, the event
 * popup and the rate and update prompts share the flags applying, popupPending and dialogPending,
 * and canShowDialog decides whether one may appear now or must wait for the editor to close. The
 * static fields instance, pageIndex, updateDialog and threadPool are shared by every instance in
 * the process.
 */
package com.soldelio.ui.newsetting;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ads.AdProvider;
import com.soldelio.ads.AdViewOwner;
import com.soldelio.ads.AdsMainEntry;
import com.soldelio.ads.loader.factory.ViewBuilderFactory;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.interstitial.InterstitialAdStub;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.base.CustomTabLayout;
import com.soldelio.base.glide.AssetsHelper;
import com.soldelio.base.view.CustomPopupWindow;
import com.soldelio.billing.BillingActivity;
import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.collector.log.LogPersister;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.event.EventModel;
import com.soldelio.event.EventViewModel;
import com.soldelio.fonts.FontViewModel;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.StringRequest;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.network.StatefulResource;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.service.TaskRunner;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin.ThemeUtils;
import com.soldelio.skin.skininfo.SkinInfoDBManager;
import com.soldelio.skin.skinshare.SkinXmlParser;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinActivityViewModel;
import com.soldelio.skin2.model.SkinLoadingState;
import com.soldelio.skin2.model.SkinViewItem;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.sound.viewmodel.SoundViewModel;
import com.soldelio.thread.IMEThread;
import com.soldelio.thread.SoldelioThreadFactory;
import com.soldelio.ui.FeedBackActivity;
import com.soldelio.ui.WebViewActivity;
import com.soldelio.ui.about.ToolBoxActivity;
import com.soldelio.ui.ads.settings.NativeAdsSeqRequestMgr;
import com.soldelio.ui.login.LoginMgr;
import com.soldelio.ui.login.LoginMgr$1;
import com.soldelio.ui.login.LoginPage;
import com.soldelio.ui.setting.AboutSettingActivity;
import com.soldelio.ui.setting.CustomizeSettingActivity;
import com.soldelio.ui.setting.NewMessagesChecker;
import com.soldelio.ui.setting.UpdateDialog;
import com.soldelio.ui.skinui.BaseTabActivity;
import com.soldelio.ui.skinui.DownloadSkinDialogMgr;
import com.soldelio.ui.skinui.EditorFragment;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.ui.skinui.PermissionInterface;
import com.soldelio.ui.skinui.PermissionTask;
import com.soldelio.ui.skinui.ShareArguments;
import com.soldelio.ui.skinui.SkinListAccessor;
import com.soldelio.ui.skinui.SkinVolleyQueue;
import com.soldelio.ui.skinui.custom.CustomSkinNames;
import com.soldelio.ui.skinui.interfaces.IActivityRecycle;
import com.soldelio.ui.skinui.interfaces.IApplyTheme;
import com.soldelio.ui.skinui.interfaces.IDownloadMgr;
import com.soldelio.ui.skinui.interfaces.ILoading;
import com.soldelio.ui.skinui.interfaces.ISetSkinModel;
import com.soldelio.ui.update.UpdateMgr;
import com.soldelio.ui.update.UpdatePopupMgr;
import com.soldelio.utilities.ActivityUtils;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.EventDialog;
import com.soldelio.utilities.HandlerWrapper;
import com.soldelio.utilities.LayoutParamUtils;
import com.soldelio.utilities.LayoutUtils;
import com.soldelio.utilities.PMUtils;
import com.soldelio.utilities.RateContext;
import com.soldelio.utilities.RateDialog;
import com.soldelio.utilities.StringUtils;
import com.soldelio.utilities.activition.ActivationUtils;
import com.soldelio.wizard.SetupWizardActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own LifecycleOwner through lifecycleRegistry, so every LiveData observer registered
 * with `this` follows that registry's states rather than the base activity's. It also serves as
 * the permission, theme-apply, download-dialog and loading callback target for the skin UI
 * helpers.
 */
public class NewSettingActivity extends BaseTabActivity implements LifecycleOwner, PermissionInterface, IActivityRecycle, IApplyTheme, IDownloadMgr, ILoading, ISetSkinModel {

    /**
     * Index of the current tab. It is set from the "page_index" extra in onCreate and by tab
     * selection, and read by showEventPopup. Because it is static, its value outlives this
     * instance.
     */
    public static int pageIndex;
    static final String logTag = "NewSettingActivity";
    /**
     * Set in onCreate only after the default-input-method check passes, so it stays unset when the
     * setup wizard is launched instead. onDestroy clears it.
     */
    public static NewSettingActivity instance;
    public static SkinViewItem savedSkinItem;
    /**
     * Shown by showUpdateDialog and dismissed and cleared in onDestroy. isUpdateDialogClosed
     * treats null as closed.
     */
    static UpdateDialog updateDialog;
    /**
     * A single-thread pool created the first time any instance reaches that point in onCreate and
     * then reused by later instances. Skin-list loading runs here, off the main thread.
     */
    private static ExecutorService threadPool;

    /** Closes the event dialog if there is one (as onDestroy does). */
    static void dismissEventDialog(EventDialog dialog) {
        dismissPopupSafely(dialog);
    }

    /**
     * A null popup is ignored. The rate close time is recorded only when the popup was actually
     * showing, but dismiss is called either way. Because onDestroy passes both the rate dialog and
     * the event dialog through here, closing either one records that time.
     */
    private static void dismissPopupSafely(PopupWindow popup) {
        if (popup != null) {
            if (popup.isShowing()) {
                RateContext.getInstance();
                RateContext.recordRateCloseTime();
            }
            popup.dismiss();
        }
    }

    /**
     * Uses reflection on the InputMethodManager to clear the listed view fields that point into
     * this context, so the manager stops referencing views of a destroyed activity. Each field is
     * handled on its own: a reflection failure is printed and the loop moves on to the next name.
     */
    private static void clearInputMethodLeaks(Context context) {
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // These are private platform fields. getDeclaredField throws when a platform build lacks
        // one, and the catch below absorbs that.
        String [] reflectFieldNames = new String[] {
                "mCurRootView", "mServedView", "mNextServedView"};
        for (String fieldName : reflectFieldNames){
            try {
                final Field f = imm.getClass().getDeclaredField(fieldName);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                final Object obj = f.get(imm);
                if (null != obj && obj instanceof View) {
                    final View v = (View) obj;
                    // Contexts are compared by identity. Only a view created by this very activity
                    // is cleared.
                    if (v.getContext() == context) {
                        f.set(imm, null);
                    } else {
                        // A view from another context ends the whole scan, so any later field
                        // names in the array are left untouched.
                        return;
                    }
                }
            } catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }
    }

    /**
     * Text of the last selected tab. onPause defaults it to "THEME", and onResume compares it
     * case-insensitively with "theme" and "sticker" to choose a page to reload.
     */
    String lastTab;
    Context appContext;
    /**
     * Opened in onCreate and closed in onDestroy. The theme-package import thread checks that its
     * database is still open before writing.
     */
    private SkinInfoDBManager skinInfoDb;
    /**
     * Passed to pages through attachAdProvider.
     */
    private AdProvider adProvider;
    LoginPage loginPage;

    LoadingFragment loadingFragment;
    /**
     * getLifecycle returns this registry, which is only ever marked STARTED (in onCreate) and
     * DESTROYED (in onDestroy). Observers tied to `this` therefore stay active while the activity
     * is paused. The registry is built before the input-method check, so onDestroy can mark it
     * even when onCreate returns early.
     */
    private LifecycleRegistry lifecycleRegistry;
    private SkinActivityViewModel skinViewModel;
    /**
     * Source label passed to applyTheme. skinLoadingObserver reads it after a successful load to
     * decide whether to attach a native ad.
     */
    private String applySource;
    private InterstitialAdStub interstitialAd;
    /**
     * The event to offer as a popup. It is null when no events arrived or when today's event was
     * already shown.
     */
    private EventModel eventModel;
    EventViewModel eventViewModel;
    EventDialog eventDialog;
    DrawerLayout drawerLayout;
    TabLayout tabLayout;
    CustomFloatButton floatButton;
    NewPagerAdapter pagerAdapter;
    ImageView floatEventView;
    EditorFragment editorFragment;
    DownloadSkinDialogMgr downloadDialogMgr;

    @Override
    public DownloadSkinDialogMgr getDownloadThemeMgr() {
        return downloadDialogMgr;
    }
    /**
     * The task waiting on the storage permission (request code 100). It is not cleared after use,
     * so a later result with that code reaches the same task again.
     */
    private PermissionTask permissionTask;
    /**
     * True once onCreate has finished setting up, false from onDestroy onward. The asynchronous
     * theme-preview response checks it before touching any UI.
     */
    private boolean active;
    /**
     * True between a normal onResume and onPause. onResume leaves it false when it takes the early
     * reward-refresh return. A successful skin load shows the editor only while this is true.
     */
    private boolean resumed;
    NewNavigationView navigationView;
    RateDialog rateDialog;
    /**
     * Name of the ad position used for ad statistics. loadInterstitialAd sets it.
     */
    private String adPosition = "";
    /**
     * Set when showRateDialog was blocked. The editor's hide callback retries the rate dialog once
     * and clears this flag first.
     */
    boolean popupPending = false;
    /**
     * Set by showUpdateDialog whenever it cannot show, and cleared only by a successful show.
     */
    boolean dialogPending = false;
    private boolean reloadPending = false;
    private JumpProcess jumpProcess = new JumpProcess();
    /**
     * True from the start of a theme apply until the editor hides, or until the load fails or ends
     * without an editor. While it is set, canShowDialog and canShowUpdatePopup refuse.
     */
    boolean applying = false;
    /**
     * Time carried by the last new-message notice. It is stored as the last check time when the
     * message box is opened.
     */
    long lastMessageTime = 0L;
    private boolean interstitialLoaded = false;
    /**
     * Becomes true only when the language observer added in onResume fires. Until then, every
     * onResume re-runs the notice check.
     */
    boolean noticeShown = false;
    /**
     * Zero until the first resume. onResume uses it for the 30-second reload check, and onPause
     * passes it on to page-stay statistics.
     */
    long lastResumeTime = 0L;
    /**
     * Number of pauses so far. It is incremented after each report, so the first pause reports 0.
     */
    private int pauseCount = 0;
    private NativeAdsSeqRequestMgr nativeAdsRequestMgr;
    /**
     * Cleared when the activity was launched from the keyboard or the guide with the drawer
     * opened, which keeps showTipPopup from ever showing the premium tip in this instance.
     */
    boolean tipEnabled = true;
    /**
     * Set only when the premium switch LiveData reports true. showTipPopup requires it.
     */
    boolean tipReady = false;
    /**
     * Posts to the main looper. onDestroy removes everything pending on it.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    TipTextPopup tipPopup = null;
    private LottieAnimationView billingAnim = null;
    private long adRequestTime = 0L;
    boolean drawerOpened = false;
    /** Set when page 1 must tell its fragment it is shown once the pager settles on it. */
    boolean autoOpen = false;
    boolean firstShow = true;
    /**
     * Drawer item chosen by the user, or -1 for none. The item is acted on in onDrawerClosed and
     * reset to -1 after it is handled.
     */
    int selectedNavItem = -1;
    /**
     * Receives NewMessagesChecker results to toggle the message badge. onDestroy removes its
     * pending messages.
     */
    final UpdateHandler updateHandler = new UpdateHandler(this);
    /**
     * Keeps the skin list that the floating button renders. The skin-list observer and onResume
     * read its skins field.
     */
    final SkinListAccessor skinListAccessor = new SkinListAccessor();

    /**
     * Opens the billing screen marked as coming from settings and counts the click.
     */
    private final View.OnClickListener billingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(NewSettingActivity.this, BillingActivity.class);
            intent.putExtra("fromsetting", 1);
            startActivitySafely(intent);
            EngineStaticsManager.premiumButtonClickCount += 1L;
        }
    };

    /**
     * Only records the chosen item and closes the drawer. The work itself happens in
     * onDrawerClosed, so an item chosen while the drawer is already closed waits until the next
     * close.
     */
    NewNavigationView.NaviagtionCallBack navCallback = new NewNavigationView.NaviagtionCallBack() {
        @Override
        public final void onNavigate(int item) {
            selectedNavItem = item;
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
            }
        }
    };

    /**
     * Connects the editor overlay to the floating button and to dialogs that were held back while
     * the editor was visible.
     */
    private final EditorFragment.EditorActionListener editorListener = new EditorFragment.EditorActionListener() {
        @Override
        public final void onEditorShown() {
            if (floatButton != null) {
                floatButton.hide();
            }
        }

        @Override
        public final void onEditorHidden() {
            // Ends the apply phase so canShowDialog can succeed again.
            applying = false;
            if (floatButton != null) {
                ViewPager viewPager = findViewById(R.id.viewpager);
                updateFloatButton(viewPager.getCurrentItem());
            }
            if (canShowDialog()) {
                // Runs the held-back dialogs 10 ms later: first the rate dialog, whose
                // popupPending flag is cleared before the retry, then the update dialog.
                // showUpdateDialog will not show while the rate dialog is showing, so in that case
                // the update dialog stays pending.
                drawerLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (popupPending) {
                            popupPending = false;
                            showRateDialog();
                        }
                        if (dialogPending) {
                            showUpdateDialog();
                        }
                    }
                }, 10L);
            }
        }
    };

    @Nullable
    private View findContentViewForAd(NativeAdStub stub, final AdsContants.ADS_POSITION adPos) {
        if (null == stub) {
            if (SLog.isEnabled()) {
                SLog.verbose(logTag, " native ad stub is null, so return null as view.");
            }
            return null;
        }
        try {
            final View v = ViewBuilderFactory.createViewBuilder(this, adPos, stub.adId).build(stub);
            nativeAdsRequestMgr.registerView(v);
            return v;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    public NewSettingActivity() {
        super();
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so callers outside an activity can use it. onCreate and
     * onNewIntent read the "page_index" extra.
     */
    private static void launchPage(Context context, int index) {
        Intent intent = new Intent(context, NewSettingActivity.class);
        intent.putExtra("page_index", index);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IMEThread.init();

        if (SLog.isEnabled()) {
            SLog.verbose("tovan", "[rewarded ads][NewSettingActivity@" + this.hashCode() + "][onCreate]");
        }

        super.onCreate(savedInstanceState);
        SoldelioSkin.init(IMEApplication.getAppContext());
        IMEApplication.refreshConfiguration();

        AdsMainEntry.getInstance().initAds(getApplicationContext(), false, false);

        setContentView(R.layout.ns_activity_main);

        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.markState(Lifecycle.State.STARTED);

        // Must run before the input-method check, because launchSetupWizard forwards the parsed
        // jumpProcess values to the wizard.
        parseIntent(getIntent());

        // In theme package mode the launch source is forced to "themepkg" whatever the intent
        // said.
        if (CommonUtils.isThemePkgMode()) {
            jumpProcess.from = "themepkg";
        }

        if (!isDefaultInputMethod()) {
            launchSetupWizard();
            return;
        }

        appContext = getApplicationContext();

        skinInfoDb = new SkinInfoDBManager(this);
        adProvider = new AdProvider(getApplicationContext());

        instance = this;

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_drawe_icon);
        setSupportActionBar(toolbar);
        CommonUtils.setupStatusBar(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.setting_soldelio_title));

        findViewById(R.id.ib_stick_btn).setOnClickListener(new NewSettingActivity$18(this));

        drawerLayout = findViewById(R.id.drawer_layout);

        if (getIntent() != null) {
            try {
                // A missing "from" extra makes equalsIgnoreCase throw. The catch below absorbs
                // that, so the drawer stays closed.
                String from = getIntent().getStringExtra("from");
                if (from.equalsIgnoreCase("keyboard") || from.equalsIgnoreCase("guide")) {
                    //show the new setting navigation view.
                    drawerLayout.openDrawer(GravityCompat.START);
                    tipEnabled = false;
                }
            } catch (Exception e) {
                // "from" may be missing
            }
        }

        // Opening the drawer hides the tip popup and the volume editor. Closing it runs the
        // deferred navigation item and then offers the tip popup again.
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerOpened = true;
                dismissTipPopup();
                hideVolumeEditor();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerOpened = false;
                handleNavigationItem(selectedNavItem);
                showTipPopup();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationView = findViewById(R.id.nav_view);

        ViewGroup.LayoutParams highlightLayoutParams = navigationView.getLayoutParams();
        // The drawer takes 852/1080 of the screen width, for example 852 px on a 1080 px screen or
        // 568 px on a 720 px screen.
        highlightLayoutParams.width = CommonUtils.getScreenWidth(appContext) * 852 / 1080;
        navigationView.setLayoutParams(highlightLayoutParams);

        final NewNavigationView nav = navigationView;
        nav.activity = this;
        nav.callBack = navCallback;
        nav.navigationView = nav.findViewById(R.id.nav_view);
        // Consumes clicks on the drawer background so they do not fall through to the content
        // underneath.
        nav.navigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // consume clicks on the drawer background
            }
        });
        // Child 0 of the navigation view is expected to be its NavigationMenuView, and the cast
        // fails otherwise. Its background is made transparent so the header styling shows through.
        NavigationMenuView menuView = (NavigationMenuView) nav.navigationView.getChildAt(0);
        menuView.setBackgroundColor(nav.getContext().getResources().getColor(R.color.transparent));
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // consume clicks on the menu background
            }
        });
        // The entries stand in the header, item 0 of this list: it fills the drawer's height.
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(nav.getNavigationWidth(), -1);
        menuView.setLayoutParams(menuParams);
        menuView.setVerticalScrollBarEnabled(false);
        int totalHeight = nav.getTotalHeight();
        int screenHeight = nav.getScreenHeight();
        // The minimum height is the screen height, unless the content is taller, in which case it
        // is total plus the excess. For example, total 2000 and screen 1800 give 2200, while total
        // 1500 gives 1800.
        menuView.setMinimumHeight(totalHeight > screenHeight ? totalHeight - screenHeight + totalHeight : screenHeight);
        View headerView = nav.navigationView.getHeaderView(0);
        nav.headerView = headerView.findViewById(R.id.main_view_header);
        nav.headerBinding = DataBindingUtil.bind(headerView);
        nav.noticeIcon = headerView.findViewById(R.id.main_icon_notice);
        nav.messageIcon = headerView.findViewById(R.id.main_icon_notice_message);
        nav.extraView = headerView.findViewById(R.id.toolbox);
        nav.typingView = headerView.findViewById(R.id.send_typing_log);
        // The header height keeps a 513:864 ratio to the drawer width, for example 852 × 513 / 864
        // = 505 px with integer division.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(nav.getNavigationWidth(),
                nav.getNavigationWidth() * 513 / 864);
        nav.headerView.setLayoutParams(headerParams);
        nav.extraView.setVisibility(View.GONE);
        RunningStatus.getInstance();
        // The update badge shows when a newer version code is known than the installed one.
        if (RunningStatus.getLatestVersionCode() > PMUtils.getVersionCode(nav.getContext())) {
            nav.noticeIcon.setVisibility(View.VISIBLE);
        } else {
            nav.noticeIcon.setVisibility(View.GONE);
        }
        nav.messageIcon.setVisibility(View.GONE);
        new LogPersister(nav.getContext()).getLogFiles().size();
        nav.typingView.setVisibility(View.GONE);
        nav.headerBinding.setClickHandler(nav.new ClickHandler());
        nav.refreshLoginState();
        nav.setPremiumEntryShow(headerView);

        final View billingButton = findViewById(R.id.ib_billing_btn);
        billingButton.setOnClickListener(billingClickListener);
        // Sets the starting visibility from the stored switch. The observer below keeps the button
        // in step with later switch changes and arms the tip popup when the switch turns on.
        if (!BillingConfigStorage.getInstance().getPremiumSwitchStatus()) {
            billingButton.setVisibility(View.GONE);
        }
        BillingConfigStorage.getInstance().premiumSwitchStatus.observe(this, premiumSwitch -> {
            if (Boolean.TRUE.equals(premiumSwitch)) {
                billingButton.setVisibility(View.VISIBLE);
                tipReady = true;
                showTipPopup();
            } else {
                billingButton.setVisibility(View.GONE);
            }
        });

        floatButton = findViewById(R.id.fab);

        final int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // The floating button is a square one quarter of the screen width, for example 270 px on a
        // 1080 px screen, pinned to the bottom end corner.
        final int size = widthPixels / 4;
        final RelativeLayout.LayoutParams layoutParams = LayoutParamUtils.alignParentEnd(new RelativeLayout.LayoutParams(size, size));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        floatButton.setLayoutParams(layoutParams);
        floatButton.setOnClickListener(new NewSettingActivity$22(this));

        // Each skin-list change restyles the floating button. The check covers the time after
        // onDestroy has set the button to null.
        skinListAccessor.observeSkins(this, skins -> {
            if (floatButton != null) {
                floatButton.updateSkin(skinListAccessor.skins);
            }
        });

        SkinListAccessor.clearFilter();

        eventViewModel = ViewModelProviders.of(this).get(EventViewModel.class);
        floatEventView = findViewById(R.id.float_event);
        floatEventView.setOnClickListener(v -> {
            if (eventModel != null) {
                openWebPage(eventModel.target);
            }
        });

        // Any change to the event target re-evaluates the event popup for the current tab.
        eventViewModel.targetLiveData.observe(this, targetEvent -> showEventPopup(pageIndex));

        final ViewPager viewPager = findViewById(R.id.viewpager);
        final ViewPagerViewModel viewPagerModel = ViewModelProviders.of(this).get(ViewPagerViewModel.class);
        final AppBarLayout appbar = findViewById(R.id.appbar);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and falls to minus the
                // scroll range when it is collapsed. The sum is therefore the collapsible height
                // still visible, for example range 200 and offset -50 give 150, and 0 means fully
                // collapsed.
                viewPagerModel.setPage(appBarLayout.getTotalScrollRange() + verticalOffset);
            }
        });

        pagerAdapter = new NewPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps fragments up to five positions away from the current page alive, so tab switches
        // do not recreate them. refreshThemePage, refreshStickerPage and onResume cast pages 0 and
        // 1 to AdViewOwner.
        viewPager.setOffscreenPageLimit(5);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // getInt returns 0 when "page_index" is absent, so any intent with extras but no index
            // opens page 0. The static pageIndex is updated at the same time.
            viewPager.setCurrentItem(pageIndex = getIntent().getExtras().getInt("page_index"));
        }

        final CustomTabLayout tabs = findViewById(R.id.tabs);
        // The tab width is the screen width divided by 3.5, for example Math.round(1080 / 3.5) =
        // 309 px on a 1080 px screen.
        final int tabWidth = Math.round(CommonUtils.getScreenWidth(this) / 3.5F); // Make the third tab display partly.
        tabs.setScrollableTabMinWidth(tabWidth);
        tabs.setRequestedTabMaxWidth(tabWidth);
        tabLayout = tabs;
        tabLayout.setupWithViewPager(viewPager);
        // Tab selection drives the static pageIndex, the floating button's icon and the event
        // popup check.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pageIndex = tab.getPosition();
                if (floatButton != null) {
                    updateFloatButton(pageIndex);
                }
                showEventPopup(pageIndex);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Remembers the visible tab's title for the reload check in onResume and the
                // page-stay statistics in onPause.
                lastTab = String.valueOf(tabLayout.getTabAt(position).getText());
                drawerLayout.removeCallbacks(closeDrawerTask);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Preloads a native ad for the theme-apply position. skinLoadingObserver uses it and then
        // requests the next one.
        nativeAdsRequestMgr = new NativeAdsSeqRequestMgr(this, this, AdsContants.ADS_POSITION.THEME_APPLY);
        nativeAdsRequestMgr.requestAds();

        rateDialog = new RateDialog(this);

        // The loading, editor and volume editor fragments all share one container and are added in
        // that order. commitAllowingStateLoss lets the commit go through even after state has been
        // saved.
        final FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        final LoadingFragment loadingFragment = new LoadingFragment();
        t.add(R.id.fl_container_parent, loadingFragment);
        EditorFragment editorFragment = new EditorFragment();
        // The editor's fields are set directly on the instance before the transaction commits, so
        // they are in place when the fragment's own callbacks run.
        editorFragment.activityName = NewSettingActivity.class.getSimpleName();
        editorFragment.rootView = findViewById(R.id.main_content_view);
        editorFragment.actionListener = editorListener;
        t.add(R.id.fl_container_parent, editorFragment);
        addVolumeEditorFragment(t);
        t.commitAllowingStateLoss();
        // The fragment fields are assigned only here, after the commit. Callers check them for
        // null because onDestroy sets editorFragment back to null.
        this.loadingFragment = loadingFragment;
        this.editorFragment = editorFragment;

        active = true;

        downloadDialogMgr = new DownloadSkinDialogMgr(this, this);

        // Created only once per process. Later instances reuse the same single thread.
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(1, SoldelioThreadFactory.create());
        }

        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                SkinStorage.getInstance().loadSkinList();
            }
        });
        RateContext.getInstance();
        RateContext.setRateDialogCount(1);
        // Runs after the pager and fragments exist, because its branches switch pages, open
        // dialogs and post to drawerLayout.
        handleLaunchFrom();
        updateFloatButton(viewPager.getCurrentItem());
        Intent in = new Intent("com.soldelio.task.appalivesender");
        TaskRunner.launch(getApplicationContext(), in);

        // CustomSkinNames keeps no per-language state, so a language change needs no reset there.
        MultiLanguage.getInstance().observeForever(new NewSettingActivity$4(this));
        MultiLanguage.getInstance().observeForever(new NewSettingActivity$33(this));

        skinViewModel = ViewModelProviders.of(this).get(SkinActivityViewModel.class);

        eventModel = null;
        // Events from the shared LiveData go to eventObserver. eventModel starts out null so no
        // popup can show before the first successful load.
        EventViewModel.getEvents().observe(this, eventObserver);

        loginPage = new LoginPage();
        loginPage.activity = this;
        loginPage.rootView = findViewById(R.id.drawer_layout);

        // Each new activity installs a fresh callback manager, profile tracker and sign-in client
        // into the shared LoginMgr, replacing those of any earlier instance. The sign-in client
        // requests the ID, email and basic profile.
        final LoginMgr loginMgr = LoginMgr.getInstance();
        loginMgr.callbackManager = CallbackManager.Factory.create();
        loginMgr.profileTracker = new LoginMgr$1(loginMgr);
        loginMgr.googleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestId().requestEmail()
                        .requestProfile().build());
        LoginMgr.getInstance().userLiveData.observe(this, user -> navigationView.refreshLoginState());

        // The same view as billingButton, used here as a Lottie animation.
        billingAnim = findViewById(R.id.ib_billing_btn);
        // The stored settings are strings, and Boolean.parseBoolean treats a missing value as
        // false. So an unset PREMIUM_SWITCH_STATUS counts as switched off and selects this branch,
        // in which the animation runs at a tiny negative speed and is cancelled 100 ms later.
        // Otherwise the premium tip popup is built instead.
        if (BillingConfigStorage.getInstance().isPremium || GlobalConfiguration.premiumPopupShown ||
                Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.PREMIUM_POPUP_SHOWED)) ||
                !Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.PREMIUM_SWITCH_STATUS))) {
            billingAnim.setSpeed(-0.01F);
            billingAnim.playAnimation();
            billingAnim.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (billingAnim != null) {
                        billingAnim.cancelAnimation();
                    }
                }
            }, 100L);
        } else {
            final PopupWindow window = new PopupWindow(this);
            tipPopup = new TipTextPopup(this, window);
            final View rootView = findContentView(this);
            // Closing the tip marks it shown both in storage and in memory, so neither this
            // session nor later launches show it again.
            tipPopup.show((ViewGroup) rootView, findViewById(R.id.ib_billing_btn), new TipTextPopup.OnCloseListener() {
                @Override
                public final void onClose() {
                    SettingMgr.getInstance().setValue(SettingField.PREMIUM_POPUP_SHOWED, "true");
                    GlobalConfiguration.premiumPopupShown = true;
                }
            }, null, R.layout.premium_popup_layout);

            final TipTextPopup popup = tipPopup;
            LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) popup.arrowView.getLayoutParams();
            // The arrow sits 50 dp from the end, or 60 dp from the left under RTL. At density 3
            // that is a 150 px right margin, or a 180 px left margin.
            int outOffset = (int) (50.0F * popup.density);
            if (LayoutUtils.isRtl()) {
                arrowParams.gravity = Gravity.LEFT;
                int alignOffset = (int) (10.0F * popup.density);
                arrowParams.setMargins(outOffset + alignOffset, 0, 0, 0);
            } else {
                arrowParams.gravity = Gravity.RIGHT;
                arrowParams.setMargins(0, 0, outOffset, 0);
            }

            popup.arrowView.setLayoutParams(arrowParams);
            billingAnim.setBackground(null);
            billingAnim.playAnimation();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (SLog.isEnabled()) {
            SLog.verbose("tovan", "[rewarded ads][NewSettingActivity@" + this.hashCode() + "][onRestoreInstanceState]");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        if (SLog.isEnabled()) {
            SLog.verbose("tovan", "[rewarded ads][NewSettingActivity@" + this.hashCode() + "][onNewIntent]");
        }
        jumpProcess.from = "";

        parseIntent(intent);

        if (!isDefaultInputMethod()) {
            launchSetupWizard();
            return;
        }

        // Lazily creates the dialog manager in case this path runs before onCreate created one.
        if (downloadDialogMgr == null) {
            downloadDialogMgr = new DownloadSkinDialogMgr(this, this);
        }

        handleLaunchFrom();

        // Any intent with extras selects a tab. Without "page_index" that tab is 0.
        if (getIntent() != null && intent.getExtras() != null) {
            int index = intent.getExtras().getInt("page_index");
            tabLayout.getTabAt(index).select();
            updateFloatButton(index);
        }

        if (intent != null) {
            try {
                String from = intent.getStringExtra("from");
                // Opens the drawer after 500 ms instead of at once, and first cancels any pending
                // close so the two cannot race.
                if (from != null && (from.equalsIgnoreCase("keyboard") || from.equalsIgnoreCase("guide"))) {
                    drawerLayout.removeCallbacks(closeDrawerTask);
                    drawerLayout.postDelayed(openDrawerTask, 500L);
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (SLog.isEnabled()) {
            SLog.verbose("tovan", "popup keyboard >> " + requestCode + " " + resultCode + " ");
        }

        switch (requestCode) {
            case 100:
                if (resultCode != Activity.RESULT_OK || editorFragment == null
                        || isFinishing()) {
                    return;
                }
                editorFragment.show();
                break;
            case LoginPage.RC_SIGN_IN:
                // Google sign-in result
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult throws ApiException on a failed sign-in, which leads to the toast.
                    // In both cases the login page is dismissed afterwards.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    EngineStaticsManager.googleLoginCount += 1L;
                    if (account != null) {
                        LoginMgr.getInstance().saveGoogleUser(account, true);
                    }
                    if (SLog.isDebugEnabled()) {
                        SLog.debug(logTag, "handleSignInResult account:" + account);
                    }
                } catch (ApiException e) {
                    if (SLog.isDebugEnabled()) {
                        SLog.debug(logTag, "signInResult:failed code=" + e.getStatusMessage());
                    }
                    Toast toast = Toast.makeText(this, "Log in failed, please try later", Toast.LENGTH_SHORT);
                    toast.show();
                }
                if (loginPage != null) {
                    loginPage.dismiss();
                }
                break;
            default:
                LoginMgr.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Passes the parsed launch source and theme through ShareArguments so the flow can continue
     * after setup. This activity finishes so it does not stay under the wizard.
     */
    private void launchSetupWizard() {
        Intent intent = new Intent(this, SetupWizardActivity.class);
        ShareArguments args = new ShareArguments();
        args.from = this.jumpProcess.from;
        args.themeId = this.jumpProcess.themeId;
        args.themeName = this.jumpProcess.themeName;
        intent.putExtra("share_arguments", args);
        startActivity(intent);
        finish();
    }

    /**
     * Compares short component strings of the system's default input method and this keyboard's
     * service. A setting that does not parse into a component counts as the default.
     */
    private boolean isDefaultInputMethod() {
        final String currentInputMethod = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        final ComponentName soldelioIMEComponentName = new ComponentName(
                getApplicationContext(), SoldelioIme.class);

        final ComponentName componentName = ComponentName.unflattenFromString(currentInputMethod);
        if (componentName != null) {
            final String current_flatted = componentName.toShortString();
            final String my_flatted = soldelioIMEComponentName.toShortString();

            return current_flatted.equals(my_flatted);
        } else {
            return true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (SLog.isEnabled()) {
            SLog.verbose("mira", "NewSettingActivity:  start load ads");
        }
    }

    /**
     * Posted by onNewIntent for keyboard or guide launches.
     */
    private final Runnable openDrawerTask = new Runnable() {
        @Override
        public void run() {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    };

    /**
     * Removed before the open task is posted and on page changes, so a pending close cannot fire
     * over a fresh open.
     */
    private final Runnable closeDrawerTask = new Runnable() {
        @Override
        public void run() {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    };

    @Override
    public void onResume() {
        if (SLog.isEnabled()) {
            SLog.verbose("mira", "NewSettingActivity: onResume");
        }

        super.onResume();

        if (isFinishing()) {
            return;
        }

        // After a reward flow the first two pages hide their ads, and the method returns without
        // registering handlers or setting resumed. Until the next resume, a successful skin load
        // will therefore not open the editor.
        if (BillingConfigStorage.rewardRefreshPending) {
            BillingConfigStorage.rewardRefreshPending = false;
            ((AdViewOwner) pagerAdapter.getItem(0)).hide();
            ((AdViewOwner) pagerAdapter.getItem(1)).hide();
            return;
        }

        // Reloads the last visible page when at least 30 s have passed since the previous resume.
        // For example, a resume 45 s after the last one with lastTab "Theme" reloads page 0. The
        // first resume never reloads because lastResumeTime is still 0.
        if (lastResumeTime != 0L && System.currentTimeMillis() - lastResumeTime >= 30000L) {
            if (!TextUtils.isEmpty(lastTab) && lastTab.equalsIgnoreCase("theme")) {
                refreshThemePage();
            } else if (!TextUtils.isEmpty(lastTab) && lastTab.equalsIgnoreCase("sticker")) {
                refreshStickerPage();
            }
        }

        lastResumeTime = System.currentTimeMillis();
        resumed = true;

        if (SLog.isEnabled()) {
            SLog.debug(logTag, "Main registerMessageHandlers");
        }

        final AppRuntime runtime = AppRuntime.getInstance();
        if (runtime != null) {
            // The handlers exist only while resumed, since onPause removes them. A delayed 10031
            // message, such as the one handleLaunchFrom sends, shows the rate dialog only if it
            // arrives while this activity is in the foreground.
            runtime.addHandler(10031, new AppRuntime.MessageHandler() {
                @Override
                public void handle(Bundle bundle) {
                    showRateDialog();
                }
            });

            runtime.addHandler(10060, new NewSettingActivity$16(this));
            runtime.addHandler(10063, new NewSettingActivity$17(this));
        }

        ActivationUtils.reScheduleTouchAlarm(this);

        try {
            getSupportActionBar().setTitle(getString(R.string.setting_soldelio_title));
        } catch (Exception e) {
            // ignore
        }

        // The default input method can change while the activity is in the background, so the
        // check is repeated on every resume. This path opens the wizard without the launch
        // arguments.
        if (!isDefaultInputMethod()) {
            startActivitySafely(new Intent(this, SetupWizardActivity.class));
            finish();

            return;
        }

        // Re-enables the floating button and restyles it with the current skins after any
        // animation left from before the pause.
        if (floatButton != null) {
            floatButton.cancelAnimator();
            floatButton.enabled = true;
            floatButton.updateSkin(skinListAccessor.skins);
        }

        if (!noticeShown) {
            // The stored notice time is a decimal string. An empty value means 0, and
            // Long.parseLong throws on anything that is not a number.
            String time = SettingMgr.getInstance().getValue(SettingField.LAST_RECEIVED_NOTICE);
            long noticeTime = 0L;
            if (!TextUtils.isEmpty(time)) {
                noticeTime = Long.parseLong(time);
            }

            // When the last notice is not within 300000 ms (five minutes) according to
            // isWithinDuration, a permanent language observer is added that marks the notice as
            // handled when it fires.
            if (!StringUtils.isWithinDuration(noticeTime, 300000L)) {
                MultiLanguage.getInstance().observeForever(cur -> noticeShown = true);
            } else {
                if (SLog.isEnabled()) {
                    SLog.verbose(logTag, "just after notice received. return.");
                }
            }
        }

        // True only while resumed, since onPause sets it back to false.
        UpdateMgr.getInstance().keyboardMode = true;

        if (SLog.isEnabled()) {
            SLog.verbose("tovan", "[rewarded ads][NewSettingActivity@" + this.hashCode() + "][onResume]" + "[SavedSkinViewItem:" + savedSkinItem + "]");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loginPage.isShowing()) {
                loginPage.dismiss();
                return true;
            }
            UpdateMgr.getInstance();
            if (UpdateMgr.hasPendingPopup()) {
                UpdateMgr.getInstance();
                UpdateMgr.dismissPopup();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (SLog.isEnabled()) {
            SLog.verbose("mira", "NewSettingActivity: onPause");
        }

        if (SLog.isEnabled()) {
            SLog.verbose("tovan", "[rewarded ads][NewSettingActivity@" + this.hashCode() + "][onPause]");
        }

        if (TextUtils.isEmpty(lastTab)) {
            lastTab = "THEME";
        }
        EngineStaticsManager.recordPageStay(lastResumeTime, lastTab, pauseCount);
        ++pauseCount;

        // floatButton must be set here. onDestroy sets it to null, but onPause always runs before
        // that.
        floatButton.cancelAnimator();

        final AppRuntime runtime = AppRuntime.getInstance();
        if (runtime != null) {
            runtime.removeHandler(10031, null);
            runtime.removeHandler(10060, null);
            runtime.removeHandler(10063, null);
        }

        resumed = false;

        UpdateMgr.getInstance().keyboardMode = false;

        super.onPause();
    }


    /**
     * Skips null and LOADING values and logs other non-success states. Only SUCCESS data reaches
     * handleEventsSuccess.
     */
    private final Observer<StatefulResource<List<EventModel>>> eventObserver = new Observer<StatefulResource<List<EventModel>>>() {
        @Override
        public void onChanged(@Nullable StatefulResource<List<EventModel>> resource) {
            if (resource == null) {
                if (SLog.isEnabled()) {
                    SLog.verbose(logTag, "onChanged, skip null stateful resource " + resource);
                }
                return;
            }

            if (SLog.isEnabled()) {
                SLog.verbose(logTag, "onChanged, " + resource.status + ", " + resource.data + ", " + resource.message);
            }

            if (resource.status == StatefulResource.Status.LOADING) {
                return;
            }

            if (resource.status != StatefulResource.Status.SUCCESS) {
                if (SLog.isEnabled()) {
                    SLog.error(logTag, "onChanged: status is " + resource.status + ", " + resource.message);
                }
                return;
            }

            handleEventsSuccess(resource.data);
        }
    };

    /**
     * Nothing happens while the activity is finishing or an update popup is pending. An empty list
     * clears eventModel. Only the first event is used. If tab 0's event was already shown today,
     * its icon is only loaded into the floating event view and no popup model is kept.
     */
    private void handleEventsSuccess(List<EventModel> status) {
        if (isFinishing()) {
            return;
        }
        UpdateMgr.getInstance();
        if (UpdateMgr.hasPendingPopup()) {
            return;
        }

        if (SLog.isEnabled()) {
            SLog.error(logTag, "handleSuccess: status is " + status.size());
        }

        if (status == null || status.isEmpty()) {
            eventModel = null;
            return;
        }

        if (EventViewModel.isEventShownToday(0)) {
            Glide.with(this).load(AssetsHelper.getAssetUri(status.get(0).icon)).apply(new RequestOptions()
                    .placeholder(R.drawable.card_background).error(R.drawable.card_background)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)).into(floatEventView);
            eventModel = null;
        } else {
            eventModel = status.get(0);
        }

        showEventPopup(pageIndex);
    }


    @Override
    public void onDestroy() {
        if (SLog.isEnabled()) {
            SLog.verbose("tovan", "[rewarded ads][NewSettingActivity@" + this.hashCode() + "][onDestroy]");
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        dismissTipPopup();
        UpdateMgr.getInstance();
        UpdateMgr.dismissPopup();
        // Marking the registry DESTROYED removes every LiveData observer registered with `this`,
        // including the skin-loading and interstitial status observers.
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED);

        if (skinInfoDb != null) {
            skinInfoDb.close();
        }

        instance = null;

        // An exception while dismissing skips the remaining dismissals in this block, but the
        // cleanup after it still runs.
        try {
            if (updateDialog != null) {
                if (updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }
            updateDialog = null;

            if (downloadDialogMgr != null) {
                if (downloadDialogMgr.isShowing()) {
                    downloadDialogMgr.dismissDialog();
                }
            }
            dismissPopupSafely(rateDialog);
            dismissPopupSafely(eventDialog);
        } catch (Exception e) {
            // ignore
        }
        // Any theme-preview response that arrives later sees this flag and leaves the UI alone.
        active = false;
        updateHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);

        if (floatButton != null) {
            floatButton.cancelAnimator();
            floatButton = null;
        }

        pagerAdapter = null;

        final UpdateMgr updateMgr = UpdateMgr.getInstance();
        UpdatePopupMgr.getInstance().dismiss();
        updateMgr.mainHandler.removeCallbacksAndMessages(null);
        editorFragment = null;
        tabLayout = null;

        final LoginMgr loginMgr = LoginMgr.getInstance();
        // Stops the tracker that this instance installed in the shared LoginMgr.
        if (loginMgr.profileTracker != null) {
            loginMgr.profileTracker.stopTracking();
        }

        super.onDestroy();
        // release views the InputMethodManager still holds from this activity
        clearInputMethodLeaks(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isFinishing()) {
            return true;
        }
        if (event.getAction() == 4) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            RunningStatus.getInstance();
            if (RunningStatus.hasCandidates()) {
                rateDialog.dismiss();
                RateContext.getInstance();
                RateContext.recordRateCloseTime();
                RunningStatus.getInstance();
                RunningStatus.setHasCandidates(false);
            } else {
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        RunningStatus.getInstance();
        if (RunningStatus.hasCandidates()) {
            try {
                rateDialog.dismiss();
            } catch (Exception e) {
                // ignore
            }
            RateContext.getInstance();
            RateContext.recordRateCloseTime();
            RunningStatus.getInstance();
            RunningStatus.setHasCandidates(false);
            return;
        }

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }

        if (interstitialAd != null && interstitialLoaded) {
            if (!BillingConfigStorage.getInstance().isPremium) {
                interstitialAd.showAd();
                EngineStaticsManager.recordAdEvent(adPosition, interstitialAd.adId, 0);
            }
        }

        super.onBackPressed();
    }

    /**
     * The task runs at once on platforms before Marshmallow or when permission is already granted.
     * Otherwise it is stored and answered from onRequestPermissionsResult under request code 100.
     * When a rationale is due, a confirm dialog first offers the request or the denial.
     */
    private void requestStoragePermission(PermissionTask task) {
        permissionTask = task;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionTask.onGranted();

            return;
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            permissionTask.onGranted();

            return;
        }

        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            showConfirmDialog(getText(R.string.request_external_storage).toString(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(NewSettingActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    100);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionTask.onDenied();
                        }
                    });
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 100: {
                if (permissionTask == null) {
                    return;
                }

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    notifyExternalPermissionGranted();
                }

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionTask.onGranted();

                } else {
                    permissionTask.onDenied();
               }
            }
        }
    }

    /**
     * The button labels are fixed English strings, not resources.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener yesLister,
                                   DialogInterface.OnClickListener noListener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton("OK", yesLister)
                .setNegativeButton("Cancel", noListener);

        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when it is missing, then leaves the start itself to
     * ActivityUtils.
     */
    private void startActivitySafely(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != Intent.FLAG_ACTIVITY_NEW_TASK) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ActivityUtils.startActivitySafely(this, intent);
    }

    /**
     * Prefers the Play Store app: among activities resolving the market link, the first one in
     * package com.android.vending is targeted directly and the search stops there. If none is
     * found or starting it throws, the https store page is opened instead, and if no activity can
     * handle that, a toast appears.
     */
    final void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);

        boolean hasIntentToGooglePlay = false;
        List<ResolveInfo> intents = PMUtils.queryActivities(this, i, 0);
        if (intents != null) {
            for (ResolveInfo resolveInfo : intents) {
                if (resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                    try {
                        ActivityInfo info = resolveInfo.activityInfo;
                        ComponentName name = new ComponentName(info.applicationInfo.packageName, info.name);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        i.setComponent(name);
                        startActivitySafely(i);
                        hasIntentToGooglePlay = true;
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                }
            }
        }

        String uriString = "https://play.google.com/store/apps/details?id=" + getPackageName();
        if (!hasIntentToGooglePlay) {
            try {
                startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse(uriString)));
            } catch (ActivityNotFoundException e) {
                if (!isFinishing()) {
                    Toast.makeText(getApplicationContext(), getText(R.string.cannot_rate_app_message), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void applyTheme(String name, String source) {
        applying = true;
        applySource = source;
        if (loadingFragment != null) {
            if (tabLayout != null) {
                int[] location = new int[2];
                tabLayout.getLocationInWindow(location);

                int statusBarResourceID = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (statusBarResourceID > 0) {
                    this.getResources().getDimensionPixelSize(statusBarResourceID);
                }
            }

            if (name != null) {
                loadingFragment.setLoading(true);
            }
        }

        EngineStaticsManager.recordSkinEvent(name, "", EngineStaticsManager.SkinEvent.APPLY);

        if (name == null || name.equalsIgnoreCase(SoldelioSkin.getCurrentSkinName())) {
            applying = false;
        }

        // LiveData ignores a repeated observe with the same observer and owner, so repeated
        // applies do not stack callbacks. On the first registration, any state already stored in
        // the view model is delivered right away.
        skinViewModel.loadingState.observe(this, skinLoadingObserver);

        // loads the skin through SoldelioSkin.init(name, source)
        SkinActivityViewModel.logEvent(name, logTag);
    }

    /**
     * Every state closes the loading fragment. FAIL ends the apply phase. SUCCESS saves the skin
     * as the last one and opens the editor only while resumed and not finishing, otherwise it ends
     * the apply phase. applying then stays true until the editor's hide callback clears it.
     */
    private final Observer<SkinLoadingState> skinLoadingObserver = new Observer<SkinLoadingState>() {
        @Override
        public void onChanged(@Nullable SkinLoadingState state) {
            if (loadingFragment != null) {
                loadingFragment.dismiss();
            }

            if (state == SkinLoadingState.FAIL) {
                if (SLog.isEnabled()) {
                    SLog.debug(logTag, "IApplyTheme.FAIL");
                }
                applying = false;
            } else if (state == SkinLoadingState.SUCCESS) {
                SkinStorage.getInstance().saveLastSkin(SoldelioSkin.getCurrentSkinName());
                if (editorFragment == null || isFinishing()) {
                    if (reloadPending) {
                        reloadPending = false;
                    }
                    applying = false;
                } else {
                    if (resumed) {
                        if (reloadPending) {
                            reloadPending = false;
                        }

                        // Only applies that came from the server or a theme package attach the
                        // preloaded native ad to the editor, and each use triggers a request for
                        // the next ad.
                        if (applySource.equals("server")
                                || applySource.equals("themepkg")) {
                            final NativeAdStub adStub = nativeAdsRequestMgr.nativeAd;
                            final View adView = findContentViewForAd(adStub, AdsContants.ADS_POSITION.THEME_APPLY);
                            nativeAdsRequestMgr.requestAds();
                            editorFragment.adsView = adView;
                        }

                        editorFragment.show();
                    } else {
                        applying = false;
                        reloadPending = false;
                    }
                }
            }
        }
    };

    /**
     * Any overlay blocks a new dialog: an open drawer, the visible editor or volume editor, or a
     * showing download dialog. A theme apply in progress blocks it too.
     */
    final boolean canShowDialog() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            return false;
        }

        if (editorFragment != null && editorFragment.visible) {
            return false;
        }

        if (isVolumeEditorShown()) {
            return false;
        }

        if (downloadDialogMgr != null && downloadDialogMgr.isShowing()) {
            return false;
        }

        return !applying;
    }

    private static boolean isUpdateDialogClosed() {
        return updateDialog == null || !updateDialog.isShowing();
    }

    /**
     * Page 0 shows icon type 0 and page 2 icon type 1. Every other page hides the floating button.
     */
    void updateFloatButton(int page) {
        if (page == 0) {
            floatButton.setIconType(0);
        } else if(page == 2) {
            floatButton.setIconType(1);
        } else {
            floatButton.hide();
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * For VIEW intents, "from" chooses which extra holds the theme: "theme_id" for server and
     * share sources, "url" for browse and shareUrl, and the id plus "theme_name" for themepkg and
     * themeguide. An unlisted source keeps the previous themeId. Other intents prefer serialized
     * ShareArguments, which sets fromShare, and otherwise read "from" and "theme_id" directly.
     * Values taken from extras can be null.
     */
    private void parseIntent(Intent intent) {
        this.jumpProcess.fromShare = false;
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String from = "";
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                from = bundle.getString("from");
            }
            if ("server".equals(from) || "share".equals(from)|| "shareApk".equals(from)) {
                this.jumpProcess.themeId = intent.getExtras().getString("theme_id");
            } else if ("browse".equals(from)|| "shareUrl".equals(from)) {
                this.jumpProcess.themeId = intent.getExtras().getString("url");
            } else if ("themepkg".equals(from)) {
                this.jumpProcess.themeId = intent.getExtras().getString("theme_id");
                this.jumpProcess.themeName = intent.getExtras().getString("theme_name");
            } else if ("themeguide".equals(from)) {
                this.jumpProcess.themeId = intent.getExtras().getString("theme_id");
                this.jumpProcess.themeName = intent.getExtras().getString("theme_name");
            }
            this.jumpProcess.from = from;
            EngineStaticsManager.addThemeFromAlt("ThemeApply");
        } else if (intent != null && intent.getExtras() != null) {
            final ShareArguments args = (ShareArguments) intent.getExtras().getSerializable("share_arguments");
            if (args != null) {
                this.jumpProcess.from = args.from;
                this.jumpProcess.themeId = args.themeId;
                this.jumpProcess.themeName = args.themeName;
                this.jumpProcess.fromShare = true;
            } else {
                this.jumpProcess.from = intent.getExtras().getString("from");
                this.jumpProcess.themeId = intent.getExtras().getString("theme_id");
            }
        }
    }

    /**
     * Dispatches on the parsed source. Whatever the source, it then schedules the rate dialog
     * check 1.5 s later and requests the quit interstitial.
     */
    private void handleLaunchFrom() {
        final String from = this.jumpProcess.from;
        final boolean isFromShare = this.jumpProcess.fromShare;
        final String themeId = this.jumpProcess.themeId;

        // Server and notification launches open the preview without applying it. "themeguide"
        // below uses the same preview with auto-apply.
        if ("server".equals(from) || "notify".equals(from)) {
            loadThemePreview(false);
        } else if ("browse".equals(from)) {
            if (SLog.isEnabled()) {
                SLog.verbose(logTag, "checkLaunchFromAndApplyTheme, opening " + themeId);
            }
            openWebPage(themeId);
        } else if ("shareUrl".equals(from)) {
            if (SLog.isEnabled()) {
                SLog.verbose(logTag, "checkLaunchFromAndApplyTheme, sharing url " + themeId);
            }
            CommonUtils.shareUrl(this, themeId);
        } else if ("share".equals(from)) {
            if (SLog.isEnabled()) {
                SLog.verbose(logTag, "checkLaunchFromAndApplyTheme, sharing ssf" + themeId);
            }
            CommonUtils.shareSsf(this, themeId);
        } else if ("shareApk".equals(from)) {
            if (SLog.isEnabled()) {
                SLog.verbose(logTag, "checkLaunchFromAndApplyTheme, sharing Apk " + themeId);
            }
            CommonUtils.shareApk(this, themeId);
        } else if ("themepkg".equals(from)) {
            // Importing a theme package needs storage access. A grant removes the downloaded APK
            // and runs the import on a new thread. A denial offers a dialog that opens this app's
            // system settings page.
            requestStoragePermission(new PermissionTask() {
                @Override
                public final void onGranted() {
                    notifyExternalPermissionGranted();

                    ThemeUtils.deleteDownloadedApk();

                    new Thread() {
                        @Override
                        public void run() {
                            CommonUtils.TriTuple data = CommonUtils.getDebugTuple();
                            if (data == null) {
                                String msg = CommonUtils.getDebugMessage();
                                if (SLog.isEnabled()) {
                                    SLog.verbose("TAG", "debug permission >> msg : " + msg);
                                }

                                // When no import data exists and the debug message reports
                                // "Permission denied", System.exit(0) ends the whole process, but
                                // only for launches that did not arrive through ShareArguments.
                                if (!TextUtils.isEmpty(msg) && msg.contains("Permission denied")) {
                                    if (!isFromShare) {
                                        System.exit(0);
                                    }
                                }
                                return;
                            }

                            final String skinId = (String) data.first;
                            final String downloadUrl = (String) data.second;
                            final String md5 = (String) data.third;

                            // The import result is checked only after the debug state is cleared
                            // and the database row is replaced. A failed import stops before
                            // anything touches the UI.
                            boolean result = CommonUtils.importTheme(NewSettingActivity.this, skinId, downloadUrl, md5);
                            CommonUtils.clearDebugState();

                            final SkinInfoDBManager manager = skinInfoDb;
                            // onDestroy closes this database, so the open check keeps the
                            // background thread from writing after the activity is gone. An
                            // IllegalStateException from a close that happens in between is
                            // printed. The old row is deleted before the new one is inserted, so
                            // there is at most one row per skin id.
                            if (manager.database != null && manager.database.isOpen()) {
                                try {
                                    skinInfoDb.deleteSkin(skinId);
                                    skinInfoDb.insertSkinName(skinId, downloadUrl, md5);
                                } catch (IllegalStateException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }

                            if (!result) {
                                return;
                            }
                            // Dialog and theme work must run on the UI thread. The original launch
                            // source is passed on as the apply source, so a themepkg apply gets
                            // the native ad.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (downloadDialogMgr != null) {
                                        downloadDialogMgr.dismissDialog();
                                    }

                                    applyTheme(skinId, from);
                                }
                            });
                        }
                    }.start();
                }

                @Override
                public final void onDenied() {
                    final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(NewSettingActivity.this
                    )
                            .setTitle(R.string.premission_title)
                            .setMessage(R.string.permission_messages_theme)
                            .setPositiveButton(R.string.permission_set_up, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Started through the application context with NEW_TASK,
                                    // NO_HISTORY and EXCLUDE_FROM_RECENTS, so the settings page
                                    // neither stays in history nor appears in recents.
                                    Intent storageIntent = new Intent();
                                    storageIntent.setAction(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    storageIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                    Uri uri = Uri.parse("package:" + appContext.getPackageName());
                                    storageIntent.setData(uri);
                                    storageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    storageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    storageIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    appContext.startActivity(storageIntent);
                                }
                            })
                            .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }).create();
                    dialog.show();

                }
            });
        } else if ("themeguide".equals(from)) {
            loadThemePreview(true);
        } else if ("custom_skin".equals(from)) {
            // Waits 100 ms, then jumps to page 0 without animation before applying the custom
            // skin. A missing pager skips both steps.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewPager viewPager = findViewById(R.id.viewpager);
                    if (viewPager == null) {
                        return;
                    }
                    viewPager.setCurrentItem(0, false);
                    applyTheme(themeId, from);
                }
            }, 100L);
        }

        // 1.5 s after launch, if the rate count has reached 3, a 10031 message follows one second
        // later. The handler registered in onResume turns it into showRateDialog.
        drawerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                RateContext.getInstance();
                if (RateContext.getRateDialogCount(NewSettingActivity.this) >= 3) {
                    final AppRuntime runtime = AppRuntime.getInstance();
                    if (runtime != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("activity", NewSettingActivity.class.getSimpleName());
                        runtime.sendMessageDelayed(10031, bundle, 1000L);
                    }
                }
            }
        }, 1500L);

        loadInterstitialAd(from);

    }

    /**
     * Does nothing without a theme id. Otherwise it requests "<server>getthemebyid?id=<id>&<common
     * params>" through Volley. A successful response is parsed into a map and turned into a
     * SkinViewItem for the download dialog, but only while the activity is still active.
     */
    private void loadThemePreview(final boolean autoApply) {
        final String id = this.jumpProcess.themeId;
        if (TextUtils.isEmpty(id)) {
            return;
        }

        final Request<String> request = new StringRequest(Request.Method.GET,
                String.format("%sgetthemebyid?id=%s&" + new BasicInfo(appContext).buildCommonParams(),
                        GlobalConfiguration.getServerUrl(), id), new Response.Listener<String>() {
            @Override
            public final void onResponse(String response) {
                new SkinXmlParser();
                final Map<String, String> skinMap = SkinXmlParser.parseSkinInfo(response);

                final String loadSuccess = skinMap.get("load_success");
                // A missing "load_success" key or the value "false" counts as failure. The message
                // appears only while the activity is active.
                if (loadSuccess == null || loadSuccess.equals(Boolean.FALSE.toString())) {
                    if (active) {
                        CommonUtils.showMessage(
                                getWindow().getDecorView().findViewById(android.R.id.content),
                                "Fail to open the theme preview.");
                    }
                    return;
                }
                if (active) {
                    final String baseUrl = skinMap.get("baseResUrl");
                    final String sourceSize = skinMap.get("filesize");
                    final String previewUrl = skinMap.get("preview_square_pic_url");
                    final String name = skinMap.get("show_name");
                    final String skinId = skinMap.get("skin_id");
                    final String ssfDownloadUrl = skinMap.get("ssf_download_url");
                    skinMap.get("theme_type");
                    final String apkUrl = skinMap.get("apk_url");

                    final SkinViewItem item = new SkinViewItem();
                    item.name = name;
                    // The preview and download URLs in the response are relative and are joined
                    // onto "baseResUrl" by plain concatenation.
                    item.previewUrl = baseUrl + previewUrl;
                    item.apkUrl = apkUrl;
                    item.downloadUrl = baseUrl + ssfDownloadUrl;
                    item.skinId = skinId;
                    // The dialog reads the theme's key as id, and its download names the file by serverId.
                    item.id = skinId;
                    item.serverId = skinId;
                    item.size = Integer.valueOf(sourceSize);

                    final String key;
                    // DIY themes are stored under a key derived through CustomSkinNames. Other
                    // themes use the skin id itself, and the key decides whether the theme counts
                    // as already downloaded.
                    if (name.startsWith("DIYTheme")) {
                        key = CustomSkinNames.tapkDiyThemeName(skinId);
                    } else {
                        key = skinId;
                    }

                    SkinStorage.getInstance();
                    boolean downloadedSkin = SkinStorage.isSkinStored(key);

                    // Auto-apply launches use dialog mode 3. Otherwise the mode is 2 when the skin
                    // is already stored and 0 when it is not.
                    if (autoApply) {
                        downloadDialogMgr.show(item, 3, autoApply);
                    } else {
                        downloadDialogMgr.show(item, downloadedSkin ? 2 : 0, false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                if (active) {

                }
            }
        });

        // The request is tagged and added to the primary skin Volley queue.
        request.tag = "NEWSETTINGACTIVITY_REQUEST_TAG";
        SkinVolleyQueue.getPrimaryQueue(this).add(request);
    }

    /**
     * A theme package launch requests the interstitial for the after-theme-package quit position,
     * and every other launch the plain quit position. When ads are returned, it records the
     * request, then the load and its duration once an interstitial arrives, and starts following
     * that ad's status.
     */
    private void loadInterstitialAd(String from) {
        LiveData<AdStub> adLiveData;

        if (from != null && from.equals("themepkg")) {
            AdsMainEntry.getInstance();
            adLiveData = AdsMainEntry.requestAds(getApplicationContext(), this,
                    AdsContants.ADS_TYPE.INTERSTITIAL, AdsContants.ADS_POSITION.SETTING_QUIT_AFTER_THEME_PKG, this);
            adPosition = AdsContants.ADS_POSITION.SETTING_QUIT_AFTER_THEME_PKG.name();
        } else {
            AdsMainEntry.getInstance();
            adLiveData = AdsMainEntry.requestAds(getApplicationContext(), this,
                    AdsContants.ADS_TYPE.INTERSTITIAL, AdsContants.ADS_POSITION.SETTING_QUIT, this);
            adPosition = AdsContants.ADS_POSITION.SETTING_QUIT.name();
        }

        if (adLiveData != null) {
            adRequestTime = System.currentTimeMillis();
            EngineStaticsManager.recordAdEvent(adPosition, "", 5);

            adLiveData.observe(this, new Observer<AdStub>() {
                @Override
                public void onChanged(@Nullable AdStub adStub) {
                    // Only interstitial stubs are kept. Any other AdStub type delivered here is
                    // ignored.
                    if (adStub != null && adStub instanceof InterstitialAdStub) {
                        interstitialAd = (InterstitialAdStub) adStub;
                        EngineStaticsManager.recordAdEvent(adPosition, interstitialAd.adId, 7);
                        EngineStaticsManager.recordAdLoadTime(adPosition, interstitialAd.adId, System.currentTimeMillis() - adRequestTime);
                        interstitialAd.getStatus().observe(NewSettingActivity.this, interstitialObserver);
                    }
                }
            });
        }
    }

    /**
     * LOADED arms the interstitial for onBackPressed. DISMISSED disarms it, records the event and
     * finishes the activity, completing the quit flow. CLICKED is only recorded, and FAILED
     * changes nothing.
     */
    private final Observer<InterstitialAdStub.InterstitialStatus> interstitialObserver = new Observer<InterstitialAdStub.InterstitialStatus>() {
        @Override
        public void onChanged(@Nullable InterstitialAdStub.InterstitialStatus s) {
            if (s != null) {
                if (SLog.isEnabled()) {
                    SLog.verbose(logTag, interstitialAd.adId + " ads load status " + s.name());
                }

                switch (s) {
                    case LOADED:
                        // interstitial ad is ready to be shown.
                        interstitialLoaded = true;
                        break;
                    case FAILED:
                        // interstitial ad fail to load.
                        break;
                    case DISMISSED:
                        // interstitial ad dismissed by user.
                        interstitialLoaded = false;
                        if (interstitialAd != null) {
                            EngineStaticsManager.recordAdEvent(adPosition, interstitialAd.adId, 3);
                        }
                        finish();
                        break;
                    case CLICKED:
                        if (interstitialAd != null) {
                            EngineStaticsManager.recordAdEvent(adPosition, interstitialAd.adId, 2);
                        }
                }
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Nothing happens below three rate dialog counts. Otherwise the dialog is shown full screen
     * over the content root when no overlay or update dialog is in the way. The check runs again
     * after initView, and if it now fails, or failed the first time, popupPending is set for the
     * editor-hide retry.
     */
    public final void showRateDialog() {
        RateContext.getInstance();
        if (RateContext.getRateDialogCount(this) >= 3) {
            if (canShowDialog() && isUpdateDialogClosed()) {
                if (isFinishing()) {
                    return;
                }

                final DisplayMetrics metrics = getResources().getDisplayMetrics();
                final int width = metrics.widthPixels;
                final int height = metrics.heightPixels;

                rateDialog.initView();

                if (canShowDialog() && isUpdateDialogClosed()) {
                    try {
                        rateDialog.showAt(findContentView(this), width, height, 0);
                    } catch (Exception e) {
                        // ignore
                    }
                } else {
                    popupPending = true;
                }
            } else {
                popupPending = true;
            }
        }
    }

    /**
     * Returns the first child of the window's content frame, which is the root of the layout set
     * by setContentView.
     */
    private static View findContentView(Activity activity) {
        final ViewGroup container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return container.getChildAt(0);
    }

    /**
     * Shows the URL inside the app's own web view screen rather than an external browser.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(NewSettingActivity.this, WebViewActivity.class);
        intent.putExtra("uri", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    final void dismissTipPopup() {
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
    }

    /**
     * Assumes the fragment at page 0 implements AdViewOwner; refreshStickerPage makes the same
     * assumption for page 1.
     */
    final void refreshThemePage() {
        ((AdViewOwner) pagerAdapter.getItem(0)).reload();
    }

    final void refreshStickerPage() {
        ((AdViewOwner) pagerAdapter.getItem(1)).reload();
    }

    /**
     * Gives pages the single ad provider that this activity owns.
     */
    public final void attachAdProvider(AdViewOwner owner) {
        owner.setAdProvider(adProvider);
    }

    /**
     * If this tab's event was already shown today, only the floating event icon appears. Otherwise
     * the icon is hidden, and a popup follows only when canShowDialog allows, a model exists, the
     * tab is 0 and the event has a target. The dialog is built once and reused.
     */
    void showEventPopup(int currentTab) {
        if (EventViewModel.isEventShownToday(currentTab)) {
            floatEventView.setVisibility(View.VISIBLE);
            return;
        } else {
            floatEventView.setVisibility(View.GONE);
        }

        if (!canShowDialog()) {
            return;
        }

        if (eventModel == null) {
            return;
        }

        if (currentTab != 0 || TextUtils.isEmpty(eventModel.target)) {
            return;
        }

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        try {
            if (eventDialog == null) {
                eventDialog = new EventDialog(this, eventViewModel);
                final EventDialog dialog = eventDialog;
                dialog.contentView = View.inflate(dialog.context, R.layout.dialog_event, null);
                dialog.bannerView = dialog.contentView.findViewById(R.id.dialog_event_view);
                dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        floatEventView.setVisibility(View.VISIBLE);
                    }
                });
                dialog.setContentView(dialog.contentView);
                dialog.closeButton = dialog.contentView.findViewById(R.id.iv_dialog_event_close);
                dialog.photoView = dialog.contentView.findViewById(R.id.iv_dialog_event_photo);
                final int screenWidth = dialog.context.getResources().getDisplayMetrics().widthPixels;
                // The photo is the screen width minus 360/1080 of it, with a 3:2 height. On a 1080
                // px screen that is 720 × 1080 px.
                final int photoWidth = screenWidth - 360 * screenWidth / 1080;
                dialog.photoView.getLayoutParams().width = photoWidth;
                dialog.photoView.getLayoutParams().height = 3 * photoWidth / 2;
                dialog.closeButton.setOnClickListener(dialog.clickListener);
                dialog.bannerView.setOnClickListener(dialog.clickListener);
                dialog.photoView.setOnClickListener(dialog.clickListener);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    try {
                        dialog.setAttachedInDecor(false);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (Error e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                dialog.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
                dialog.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // lets the popup reach over the status bar (see the offset below)
                    dialog.setClippingEnabled(false);
                }

                // Each dialogShown value is reported as text while the activity is not finishing.
                eventViewModel.dialogShown.observe(this, show -> {
                    if (isFinishing()) {
                        return;
                    }
                    EventViewModel.reportEvent(String.valueOf(show));
                });
            }

            EventViewModel.reportEvent("windowshow");

            final EventDialog dialog = eventDialog;
            final View anchor = findContentView(this);
            final EventModel model = eventModel;
            RunningStatus.getInstance();
            // While event popups are disabled the dialog is skipped, but the timestamp is still
            // recorded and the icon is still loaded.
            if (!RunningStatus.isEventPopupDisabled()) {
                int statusBarHeight;
                try {
                    statusBarHeight = EventDialog.getStatusBarHeight(dialog.context);
                } catch (Exception e) {
                    statusBarHeight = 0;
                }
                int offsetY;
                // When a status bar height is known, the popup grows by twice that height and
                // moves up by one. For example, a 1920 px screen with a 72 px bar gives height
                // 2064 drawn at y -72.
                if (statusBarHeight > 0) {
                    // stretch the popup over the status bar area
                    height += statusBarHeight * 2;
                    offsetY = -statusBarHeight;
                } else {
                    offsetY = 0;
                }
                dialog.setWidth(width);
                dialog.setHeight(height);
                dialog.closeButton.setTag(model.target);
                Glide.with(dialog.context).load(model.photoUrl).apply(dialog.requestOptions).into(dialog.photoView);
                dialog.showAtLocation(anchor, 0, 0, offsetY);
            }
            EventViewModel.recordTimestamp();

            Glide.with(this).load(AssetsHelper.getAssetUri(eventModel.icon)).apply(new RequestOptions()
                    .placeholder(R.drawable.card_background).error(R.drawable.card_background)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)).into(floatEventView);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            SLog.error(logTag, "handleSuccess, exception " + e.getMessage());
        }
    }

    /**
     * Opens page 3 in a new task and counts it. The count is skipped when the launch throws,
     * because the exception is caught before the increment runs.
     */
    public static void openSoundSettings(Context context) {
        try {
            launchPage(context, 3);
            SoundViewModel.incrementSoundStat();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Opens page 4 in a new task, the same way as openSoundSettings.
     */
    public static void openFontSettings(Context context) {
        try {
            launchPage(context, 4);
            FontViewModel.incrementFontStat();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Shows only when the tip exists, it has not been shown before, the activity is alive, the tip
     * is allowed for this launch and the premium switch has turned on.
     */
    final void showTipPopup() {
        if (tipPopup != null && !GlobalConfiguration.premiumPopupShown && !isFinishing() && tipEnabled && tipReady) {
            tipPopup.showAsDropDown(5000, -110, -12);
        }
    }

    /**
     * Runs after the drawer closes. A negative item means nothing was picked. Most branches reset
     * selectedNavItem afterwards. The logout confirmation and an unknown id in the switch return
     * without resetting it, so the same item runs again on the next close.
     */
    final void handleNavigationItem(int item) {
        if (item < 0) {
            return;
        }
        if (item == R.id.iv_login_logout) {
            EngineStaticsManager.logoutClickCount += 1L;
            new AlertDialog.Builder(this).setMessage(R.string.login_logout_notify)
                    .setPositiveButton(R.string.dialog_ok, new NewSettingActivity$30(this))
                    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
            return;
        }
        // The login popup window is created once and reused, but its content is inflated fresh on
        // each open. The Facebook button reports through the shared callback manager, which
        // onActivityResult feeds, and success, cancel and error all close the page.
        if (item == R.id.ll_login_none_view) {
            EngineStaticsManager.loginClickCount += 1L;
            final LoginPage page = loginPage;
            if (!page.isShowing()) {
                final NewSettingActivity owner = page.activity;
                if (page.popupWindow == null) {
                    // CustomPopupWindow is focusable by default.
                    page.popupWindow = new CustomPopupWindow(owner);
                }
                View view = LayoutInflater.from(page.activity)
                        .inflate(R.layout.activity_login_page, (ViewGroup) page.rootView, false);
                page.popupWindow.setContentView(view);
                page.popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT;
                page.popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page.dismiss();
                    }
                });
                LinearLayout facebookButton = view.findViewById(R.id.login_button);
                LinearLayout googleButton = view.findViewById(R.id.sign_in_button);
                TextView notNowView = view.findViewById(R.id.tv_not_now);
                facebookButton.setOnClickListener(page.clickListener);
                googleButton.setOnClickListener(page.clickListener);
                notNowView.setOnClickListener(page.clickListener);
                view.findViewById(R.id.sign_in_button_real);
                LoginButton button = view.findViewById(R.id.login_button_real);
                button.setReadPermissions(Arrays.asList(new String[]{"public_profile", "email"}));
                CallbackManager callbackManager = LoginMgr.getInstance().callbackManager;
                button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        page.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        page.dismiss();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        page.dismiss();
                    }
                });
                page.popupWindow.dismissListener = page.dismissListener;
                page.popupWindow.show(page.rootView, 51, 0, 0);
            }
            selectedNavItem = -1;
            return;
        }
        if (item == R.id.send_typing_log) {
            selectedNavItem = -1;
            return;
        }
        if (item == R.id.toolbox) {
            startActivitySafely(new Intent(this, ToolBoxActivity.class));
            selectedNavItem = -1;
            return;
        }
        switch (item) {
            case R.id.main_view_about:
                EngineStaticsManager.aboutClickCount += 1L;
                startActivitySafely(new Intent(this, AboutSettingActivity.class));
                break;
            case R.id.main_view_billing: {
                Intent intent = new Intent(this, BillingActivity.class);
                intent.putExtra("fromsetting", 1);
                startActivitySafely(intent);
                EngineStaticsManager.premiumMenuClickCount += 1L;
                break;
            }
            case R.id.main_view_customize:
                EngineStaticsManager.customizeClickCount += 1L;
                startActivitySafely(new Intent(this, CustomizeSettingActivity.class));
                break;
            case R.id.main_view_facebook: {
                String pageUrl = getString(R.string.facebook_url);
                try {
                    // Tries the Facebook app link first, then the page URL in any browser, and
                    // finally the in-app web view. Each step throws to move on to the next when
                    // nothing could be started.
                    Uri uri = Uri.parse("fb://page/100000000000000");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // ActivityUtils answers false where no app opens the link: then the next way is tried.
                    if (!ActivityUtils.startActivitySafely(this, intent)) {
                        throw new ActivityNotFoundException(uri.toString());
                    }
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        if (!ActivityUtils.startActivitySafely(this, intent)) {
                            throw new ActivityNotFoundException(pageUrl);
                        }
                    } catch (Exception e1) {
                        openWebPage(getString(R.string.facebook_url));
                    }
                }
                EngineStaticsManager.facebookClickCount += 1L;
                break;
            }
            case R.id.main_view_feedback:
                EngineStaticsManager.feedbackClickCount += 1L;
                startActivitySafely(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.main_view_language:
                EngineStaticsManager.languageClickCount += 1L;
                startActivitySafely(new Intent(this, LanguageActivity.class));
                break;
            case R.id.main_view_message_box:
                EngineStaticsManager.messageBoxClickCount += 1L;
                // Opening the message box stores the last new-message time as the last check, when
                // one is known, and hides the badge before starting the screen.
                if (lastMessageTime != 0L) {
                    SettingMgr.getInstance()
                            .setValue(SettingField.LAST_NEW_MESSAGE_CHECKING, String.valueOf(lastMessageTime));
                }
                navigationView.setItemVisibility("messageNotice", View.GONE);
                startActivitySafely(new Intent(this, MessageBoxActivity.class));
                break;
            case R.id.main_view_rate:
                EngineStaticsManager.rateClickCount += 1L;
                rateApp();
                break;
            case R.id.main_view_share: {
                EngineStaticsManager.shareClickCount += 1L;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivitySafely(Intent.createChooser(intent, getString(R.string.share_key)));
                break;
            }
            default:
                return;
        }
        selectedNavItem = -1;
    }

    /**
     * Shows the dialog only when it exists, the rate dialog is not showing and canShowDialog
     * allows it. In every other case, including a null dialog, dialogPending is set. If show
     * throws, the flag keeps its old value.
     */
    final void showUpdateDialog() {
        if (updateDialog != null && !(rateDialog != null && rateDialog.isShowing()) && canShowDialog()) {
            try {
                updateDialog.show();
                dialogPending = false;
            } catch (Exception e) {
                // ignore
            }
            return;
        }
        dialogPending = true;
    }

    final void hideVolumeEditor() {
        if (isVolumeEditorShown()) {
            volumeEditorFragment.hide();
        }
    }

    /**
     * Differs from canShowDialog in two ways: an open drawer does not block, and a showing update
     * dialog does.
     */
    final boolean canShowUpdatePopup() {
        if (editorFragment != null && editorFragment.visible) {
            return false;
        }
        if (isVolumeEditorShown()) {
            return false;
        }
        if (downloadDialogMgr != null && downloadDialogMgr.isShowing()) {
            return false;
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            return false;
        }
        return !applying;
    }

    /**
     * The new activity scales up from the floating button's own bounds. For a 270 px button, the
     * start offsets are 135 × 135 and the start size is 270 × 270.
     */
    final void startActivityWithScaleUp(Intent intent) {
        startActivity(intent,
                ActivityOptionsCompat.makeScaleUpAnimation(floatButton, floatButton.getWidth() / 2,
                        floatButton.getHeight() / 2, floatButton.getWidth(), floatButton.getHeight()).toBundle());
    }

    /** Starts an activity from the float button, scaling up from it. */
    static void launchIntent(NewSettingActivity activity, Intent intent) {
        activity.startActivityWithScaleUp(intent);
    }

    /**
     * Gives code that holds only an activity reference a way to reach the private instance method.
     */
    static void startActivitySafely(NewSettingActivity activity, Intent intent) {
        activity.startActivitySafely(intent);
    }

    /** Once the languages are loaded (after the update check): look for new messages for the badge. */
    static void onLanguagesReady(NewSettingActivity activity) {
        activity.mainHandler.post(new NewSettingActivity$34(activity));
    }

    @Override
    public final int getSoundType() {
        return 1;
    }

    /**
     * No-new-message and error results hide the message badge. A new-message result stores the
     * carried time and shows the badge. Nothing changes once the activity is finishing, and any
     * other message code is ignored.
     */
    class UpdateHandler extends HandlerWrapper {
        public UpdateHandler(NewSettingActivity activity) {
            super(activity);
        }

        @Override
        public final void handleOwnerMessage(Object owner, Message message) {
            if (message.what != NewMessagesChecker.MSG_NO_NEW_MESSAGE && message.what != NewMessagesChecker.MSG_ERROR) {
                if (message.what == NewMessagesChecker.MSG_NEW_MESSAGE) {
                    if (message.getData() != null) {
                        try {
                            lastMessageTime = message.getData().getLong("time");
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    if (!isFinishing()) {
                        navigationView.setItemVisibility("messageNotice", View.VISIBLE);
                    }
                }
            } else if (!isFinishing()) {
                navigationView.setItemVisibility("messageNotice", View.GONE);
            }
        }
    }

    /**
     * Launch parameters parsed from the intent. Fields start out as empty strings but can become
     * null when an extra is missing, which is why the code compares them with
     * constant.equals(value).
     */
    static class JumpProcess {
        boolean fromShare = false;
        String from = "";
        String themeId = "";
        String themeName = "";
    }
}
