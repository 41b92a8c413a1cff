/*
 * Hosts the online skin list and applies a chosen skin, showing a loading view and then an editor
 * panel with a native ad. onCreate does the full setup only when this app's keyboard is the system
 * default input method. Otherwise the lifecycle registry, view model, ad, download and rate-dialog
 * helpers stay null, and applyTheme only logs the event. applyTheme sets the loading flag and
 * subscribes loadingObserver to the view model's state, and that observer decides whether the
 * editor is shown. A rate dialog arrives through runtime message 10031 while the activity is
 * resumed. If the editor, the download dialog or a load is in the way, the dialog is deferred
 * through pendingRate until the editor is hidden.
 */
package com.soldelio.ui.skinui;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ads.loader.factory.ViewBuilderFactory;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.base.view.BackToolbarActivity;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.service.handler.ThemeNotify;
import com.soldelio.settings.RunningStatus;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinActivityViewModel;
import com.soldelio.skin2.model.SkinLoadingState;
import com.soldelio.skin2.skinlist.SkinListView;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.ui.RequestPermission;
import com.soldelio.ui.ads.settings.NativeAdsSeqRequestMgr;
import com.soldelio.ui.skinui.interfaces.IActivityRecycle;
import com.soldelio.ui.skinui.interfaces.IApplyTheme;
import com.soldelio.ui.skinui.interfaces.IDownloadMgr;
import com.soldelio.ui.skinui.interfaces.ILoading;
import com.soldelio.ui.skinui.interfaces.IRefreshUI;
import com.soldelio.ui.skinui.interfaces.ISetSkinModel;
import com.soldelio.utilities.RateContext;
import com.soldelio.utilities.RateDialog;

/**
 * Activity showing the online skin list.
 */
public class OnLineSkinActivity extends BackToolbarActivity implements LifecycleOwner,PermissionInterface,IActivityRecycle,
        IApplyTheme,IDownloadMgr,ILoading,IRefreshUI,ISetSkinModel {

    /**
     * Passed as the screen name to SkinActivityViewModel.logEvent on every applyTheme call.
     */
    private static final String className = "OnLineSkinActivity";
    /**
     * Gets this activity in onCreate and onNewIntent, and receives grant results for request code
     * 100 in onRequestPermissionsResult.
     */
    private RequestPermission permissionHelper = new RequestPermission();

    /**
     * loading is true from applyTheme until a FAIL, an early SUCCESS exit or onEditorHidden; while
     * it is true canShowRateDialog returns false. needsReset is only ever cleared in this class.
     */
    private boolean needsReset = false,loading = false;
    /**
     * Set when showRateDialog could not show the dialog; onEditorHidden checks it and shows the
     * dialog once.
     */
    private boolean pendingRate = false;

    private DownloadSkinDialogMgr downloadMgr;
    /**
     * True from onCreate or onResume until onPause or onDestroy. A successful load shows the
     * editor only while this is true; otherwise the observer does nothing further and loading
     * stays true.
     */
    private boolean resumed;

    /**
     * The activity itself, used as the context for building the theme-apply ad view.
     */
    private Context hostContext;
    private SkinActivityViewModel viewModel;
    private Observer<SkinLoadingState> loadingObserver = new Observer<SkinLoadingState>() {
        @Override
        public void onChanged(@Nullable SkinLoadingState state) {
            // Hides the loading view for every state, including null, before the state is
            // examined.
            if (loadingFragment != null) {
                loadingFragment.hide();
            }
            // A failed load only clears loading, so no editor is shown and the rate dialog is no
            // longer blocked by it.
            if (state == SkinLoadingState.FAIL) {
                loading = false;
                return;
            }
            if (state == SkinLoadingState.SUCCESS) {
                // refresh skin list
                SkinStorage.getInstance().updateCurrentSkin(SoldelioSkin.getCurrentSkin());
                if (skinListView != null && skinListView.adapter != null) {
                    skinListView.adapter.refresh();
                }
                // Without an editor, or while finishing, loading is cleared and the observer stops
                // without showing anything.
                if (editorFragment == null || isFinishing()) {
                    if (needsReset) {
                        needsReset = false;
                    }
                    loading = false;
                    return;
                }
                if(resumed) {
                    if (needsReset) {
                        needsReset = false;
                    }
                    // source comes from the last applyTheme call; only "server" and "themepkg"
                    // sources get an ad view in the editor.
                    if (source.equals("server") || source.equals("themepkg")) {
                        // Uses the ad preloaded by adsRequestMgr, registers its view, and starts
                        // the next request so a later apply has an ad ready. Any exception, such
                        // as one from a missing ad, is printed and the editor is still shown
                        // without a new ad view.
                        NativeAdStub nativeAd = adsRequestMgr.nativeAd;
                        try {
                            View adsView = ViewBuilderFactory.createViewBuilder(hostContext, AdsContants.ADS_POSITION.THEME_APPLY, nativeAd.adId).buildView(nativeAd);
                            adsRequestMgr.registerView(adsView);
                            adsRequestMgr.requestAds();
                            editorFragment.adsView = adsView;
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    editorFragment.show();
                }
            }
        }
    };
    /**
     * These three fragment references, and messageFragment, are assigned at the end of
     * initContent.
     */
    LoadingFragment loadingFragment;
    EditorFragment editorFragment;
    SkinListView skinListView;

    /**
     * onEditorHidden ends the loading phase. If nothing else blocks the rate dialog, it checks
     * pendingRate 10 ms later on the list view and shows the dialog if it is still pending.
     */
    EditorFragment.EditorActionListener editorListener = new EditorFragment.EditorActionListener() {
        @Override
        public final void onEditorShown() {

        }

        @Override
        public final void onEditorHidden() {
            loading = false;
            if (canShowRateDialog()) {
                skinListView.getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingRate) {
                            pendingRate = false;
                            showRateDialog();
                        }
                    }
                },10);
            }
        }
    };
    private MessageFragment messageFragment;
    private LifecycleRegistry lifecycleRegistry;

    /**
     * Created and first asked for an ad in onCreate; the success path registers the ad view and
     * requests again.
     */
    private NativeAdsSeqRequestMgr adsRequestMgr;

    private RateDialog rateDialog;
    /**
     * Set by applyTheme and read when a load succeeds.
     */
    private String source;

    /**
     * Opens this screen for result with request code 100 and the extras "id", "title" and "fromX".
     * goBack reports result code 1.
     */
    public static void start(Activity context, String id, String title,boolean isFromXKeyboard) {
        Intent intent = new Intent(context, OnLineSkinActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("fromX",isFromXKeyboard);
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected final int getContentLayoutId() {
        return R.layout.activity_online_skin;
    }

    @Override
    protected final void onConfigureActionBar(ActionBar bar) {
        // Falls back to "All" when there are no extras or no "title" extra.
        String title = getIntent() != null && getIntent().getExtras() != null
                ? getIntent().getExtras().getString("title") : null;
        bar.setTitle(title == null ? "All" : title);
    }

    @Override
    protected final boolean goBack() {
        // The result is set before finish so the caller's onActivityResult receives code 1.
        setResult(1);
        finish();
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the input-method check, so the skin module is initialised even when the rest
        // of setup is skipped.
        SoldelioSkin.init(getApplicationContext());
        resumed = true;
        hostContext = this;
        // When this keyboard is not the default, everything below stays null. applyTheme tests
        // viewModel and lifecycleRegistry for this, and getLifecycle returns null.
        if (!isDefaultIme()) {
            return ;
        }
        lifecycleRegistry = new LifecycleRegistry(this);
        // Marking STARTED makes LiveData observers registered with this owner active, so
        // loadingObserver receives state changes.
        lifecycleRegistry.markState(Lifecycle.State.STARTED);
        // An ad is requested at once so it may already be loaded when a theme load succeeds.
        adsRequestMgr = new NativeAdsSeqRequestMgr(this,this,AdsContants.ADS_POSITION.THEME_APPLY);
        adsRequestMgr.requestAds();
        downloadMgr = new DownloadSkinDialogMgr(this, this);
        // Called only to create the storage singleton early.
        SkinStorage.getInstance();
        rateDialog = new RateDialog(this);
        permissionHelper.activity = this;
        // The view model is scoped to this activity and gives the loadingState that applyTheme
        // observes.
        viewModel = ViewModelProviders.of(this).get(SkinActivityViewModel.class);

    }
    /**
     * Every call applies a freshly defaulted Configuration, for example a font scale of 1.0, so
     * resources resolve against default settings regardless of the device's own.
     */
    @Override
    public Resources getResources(){
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config,resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!isDefaultIme()) {
            return ;
        }
        // Recreates the download dialog manager if it was destroyed, for example by a finishing
        // onPause.
        if (downloadMgr == null) {
            downloadMgr = new DownloadSkinDialogMgr(this, this);
        }
        permissionHelper.activity = this;
    }

    @Override
    public DownloadSkinDialogMgr getDownloadThemeMgr() {
        return getDownloadMgr();
    }

    /**
     * Returns null while the rate dialog is showing, so callers of getDownloadThemeMgr get no
     * manager during that time. When setup was skipped, rateDialog is null and the null
     * downloadMgr is returned.
     */
    private DownloadSkinDialogMgr getDownloadMgr() {
        if (rateDialog != null && rateDialog.isShowing()) {
            return null;
        }
        return downloadMgr;
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppRuntime runtime = AppRuntime.getInstance();
        if(runtime != null) {
            // The handler is registered on each resume and removed in onPause, so message 10031
            // reaches this activity only while it is in the foreground. It always reports the
            // message as handled, and showRateDialog may still defer the dialog.
            runtime.addHandler(10031, new IMessageHandler() {
                @Override
                public boolean handle(Message message) {
                    if (SLog.isDebug()) {
                        Object activity = message.getData().get("activity");
                        SLog.i("MSG_RATE_DIALOG_SHOW", "OnLine msg " + activity);

                    }
                    showRateDialog();

                    return true;
                }
            });
        }
        ThemeNotify.getInstance();
        // Records the time the theme screen was entered on every resume.
        ThemeNotify.saveThemeEnterTime(System.currentTimeMillis());

        resumed = true;
    }

    @Override
    protected void onPause() {
        // The download manager is destroyed here only when the activity is finishing; an ordinary
        // pause keeps it for the return.
        if (isFinishing() && downloadMgr != null) {
            downloadMgr.destroy();
            downloadMgr = null;
        }
        AppRuntime runtime = AppRuntime.getInstance();
        if(runtime != null) {
            runtime.removeHandler(10031,null);
        }
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        // On Lenovo devices only: when RunningStatus reports candidates, the rate dialog is
        // dismissed on stop and the close time is recorded.
        if ("Lenovo".equals(Build.BRAND) && rateDialog != null) {
            RunningStatus.getInstance();
            if (RunningStatus.hasCandidates()) {
                rateDialog.dismiss();
                // record close time
                RateContext.getInstance();
                RateContext.recordRateCloseTime();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Each fragment is torn down before the lifecycle is marked DESTROYED. When setup was
        // skipped, lifecycleRegistry is null and the resulting exception is caught here.
        try {
            if(loadingFragment != null) {
                loadingFragment.onDestroy();
            }
            if(editorFragment != null) {
                editorFragment.onDestroy();
            }
            if(skinListView != null) {
                skinListView.onDestroy();
            }
            if(messageFragment != null) {
                messageFragment.onDestroy();
            }
            if (downloadMgr != null) {
                downloadMgr.destroy();
                downloadMgr = null;
            }
            // DESTROYED makes LiveData drop observers tied to this owner, including
            // loadingObserver.
            lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        } catch (Exception e) {
        }
        resumed  =false;
        super.onDestroy();
        if(SLog.isDebug()) {
            SLog.d("TAG", "OnLineSkinActivity >> onDestroy");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The menu key is consumed and never reaches the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        if (event.getAction() == KeyEvent.KEYCODE_BACK) {
            RunningStatus.getInstance();
            if (RunningStatus.hasCandidates()) {
                rateDialog.dismiss();
                // record close time
                RateContext.getInstance();
                RateContext.recordRateCloseTime();
            } else {
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected final void initContent() {
        // The list always gets an "id" argument: "22" is used when there are no extras or no "id"
        // extra.
        Bundle dataBundle = getIntent().getExtras();
        if (dataBundle == null) {
            dataBundle = new Bundle();
            dataBundle.putString("id", "22");
        } else {
            if (dataBundle.getString("id") == null) {
                dataBundle.putString("id", "22");
            }
        }
        // remove old fragment from fragment manager
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The first transaction removes fragments left under these tags, for example ones restored
        // after recreation, before fresh ones are added.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment oldFragment = fragmentManager.findFragmentByTag(SkinListView.class.getName());
        if(oldFragment != null) {
            fragmentTransaction.remove(oldFragment);
        }
        oldFragment = fragmentManager.findFragmentByTag(MessageFragment.class.getName());
        if(oldFragment != null) {
            fragmentTransaction.remove(oldFragment);
        }
        oldFragment = fragmentManager.findFragmentByTag(LoadingFragment.class.getName());
        if(oldFragment != null) {
            fragmentTransaction.remove(oldFragment);
        }
        oldFragment = fragmentManager.findFragmentByTag(DownloadSkinDialogMgr.class.getName());
        if(oldFragment != null) {
            fragmentTransaction.remove(oldFragment);
        }
        oldFragment = fragmentManager.findFragmentByTag(EditorFragment.class.getName());
        if(oldFragment != null) {
            fragmentTransaction.remove(oldFragment);
        }
        // Allowing state loss lets the commit run even after the activity state has been saved.
        fragmentTransaction.commitAllowingStateLoss();

        FragmentManager skinListFragmentManager = getSupportFragmentManager();
        FragmentTransaction skinListTransaction = skinListFragmentManager.beginTransaction();

        // List, message and loading fragments are added to R.id.container in that order; the
        // editor goes into R.id.rl.
        SkinListView skinListView4 = new SkinListView();
        skinListView4.setArguments(dataBundle);
        skinListTransaction.add(R.id.container, skinListView4, SkinListView.class.getName());
        MessageFragment messageFragment = new MessageFragment();
        skinListTransaction.add(R.id.container, messageFragment, MessageFragment.class.getName());
        LoadingFragment loadingFragment = new LoadingFragment();
        skinListTransaction.add(R.id.container, loadingFragment, LoadingFragment.class.getName());
        EditorFragment editorFragment = new EditorFragment();
        editorFragment.activityName = OnLineSkinActivity.class.getSimpleName();
        // The editor gets its root view and the hide listener before it is added, so
        // onEditorHidden can reach editorListener.
        editorFragment.rootView = findViewById(R.id.rl);
        editorFragment.actionListener = editorListener;
        skinListTransaction.add(R.id.rl, editorFragment, EditorFragment.class.getName());
        skinListTransaction.commitAllowingStateLoss();
        // The fields are assigned only after the commit; the observer and canShowRateDialog use
        // these references.
        this.skinListView = skinListView4;
        this.loadingFragment = loadingFragment;
        this.editorFragment = editorFragment;
        this.messageFragment = messageFragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. The external-permission notice needs the first result
        // to be granted, but permissionHelper receives the results either way.
        if (requestCode == 100) {
            if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                notifyExternalPermissionGranted();
            }
            permissionHelper.handleResult(grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        RunningStatus.getInstance();
        // While RunningStatus reports candidates, back only dismisses the rate dialog and records
        // the close time; otherwise goBack finishes with result 1.
        if (RunningStatus.hasCandidates()) {
            rateDialog.dismiss();
            // record close time
            RateContext.getInstance();
            RateContext.recordRateCloseTime();
        } else {
            goBack();
        }
    }

    @Override
    public final void applyTheme(String id, String source) {
        if (viewModel == null || lifecycleRegistry == null) {
            // Not set up (this keyboard was not the default input method at onCreate): the theme
            // is still applied, without the loading view and the editor.
            SkinActivityViewModel.logEvent(id, className);
            return;
        }
        // loading is set and source stored before the observer can fire, so a success sees the
        // current source and the rate dialog stays blocked meanwhile.
        loading = true;
        this.source = source;
        if (loadingFragment != null) {
            loadingFragment.show(false);
        }
        // Repeated applyTheme calls pass the same observer and owner, which LiveData does not
        // register twice.
        viewModel.loadingState.observe(this, loadingObserver);
        SkinActivityViewModel.logEvent(id, className);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    private boolean isDefaultIme() {
        // The system setting holds the default input method as a flattened component name.
        // unflattenFromString gives null for a malformed value, and then this returns false.
        String ime = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName componentName = ComponentName.unflattenFromString(ime);
        if (componentName == null) {
            return false;
        }
        ComponentName curIme = new ComponentName(getApplicationContext(), SoldelioIme.class);
        // Short strings are compared so the default input method matches this app's SoldelioIme
        // component.
        return componentName.toShortString().equals(curIme.toShortString());
    }

    public final void showRateDialog() {
        if (isFinishing()) {
            return;
        }
        RateContext.getInstance();
        // The dialog needs a count of at least 3. With 2, for example, it returns without setting
        // pendingRate.
        int dialogCount = RateContext.getRateDialogCount(this);
        if (dialogCount < 3) {
            return;
        }

        rateDialog.initView();
        // The dialog is positioned over the first child of the window's content frame using the
        // full display size. Any failure there is swallowed.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        if (canShowRateDialog()) {
            try {
                ViewGroup viewContainer = (ViewGroup) getWindow().getDecorView();
                FrameLayout content = (FrameLayout) viewContainer.findViewById(android.R.id.content);
                rateDialog.showAt(content.getChildAt(0), width, height, 0);
            } catch (Exception e) {
            }
        } else {
            // Deferred; onEditorHidden shows it later if canShowRateDialog then allows it.
            pendingRate = true;
        }
    }

    /**
     * Blocks the rate dialog while the editor is visible, the download dialog is showing or a
     * theme load is in progress. getDownloadMgr gives null while the rate dialog itself is
     * showing, so the download check passes then.
     */
    private boolean canShowRateDialog() {
        if (editorFragment != null && editorFragment.visible) {
            return false;
        }
        if (getDownloadMgr() != null && getDownloadMgr().isShowing()) {
            return false;
        }
        if (loading) {
            return false;
        }
        return true;
    }
}
