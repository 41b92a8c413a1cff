/*
 * Builds the keyboard's view tree and keeps it in step with input sessions and shared state. The
 * constructor inflates the IME layout and wires the controller, effect layer, extra layer, float
 * window manager and ad manager to its containers. Each input start forwards to those parts,
 * schedules observer registration on the main looper, refreshes one-handed state, restores the
 * skin status and may show an update popup. Registration binds the RootView$2 to RootView$12
 * observers: lifecycle-bound ones use this object, which follows the IME view lifecycle, and four
 * forever observers are kept in fields so the next registration removes them first. onImeStart
 * cancels pending registration so the next input start registers again.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.InputSession;
import com.soldelio.fonts.FontStorage;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.keyboard.LanguageSwitcher;
import com.soldelio.keyboard.extranum.ExtraLayer;
import com.soldelio.keyboard.views.keyboard.MainKeyboardView;
import com.soldelio.keyboard.views.keyboard.action.SwitchLanguageListener;
import com.soldelio.keyboard.views.keyboard.animation.EffectLayerView;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.sensor.Tiltable;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.sound.service.SoundStorage;
import com.soldelio.ui.ads.kbd.KeyboardPopAdsMgr;
import com.soldelio.ui.update.NewVersionConfig;
import com.soldelio.ui.update.UpdateMgr;
import com.soldelio.ui.update.UpdateModel;
import com.soldelio.ui.update.UpdatePopupMgr;
import com.soldelio.ui.update.UpdateTypeHelper;

/**
 * RootView takes most of the View assembling work.
 */
@MainThread
public class RootView implements LifecycleOwner, ImeLifecycle, Tiltable {
    static final String TAG = RootView.class.getSimpleName();

    public final ImeViewGroup imeView;
    public final MainKeyboardView keyboardView;
    public final TotalController controller;
    /**
     * ambient particle and key-down effect on keyboard view
     */
    public final EffectLayerView effectLayer;
    public final ExtraLayer extraLayer;

    public FloatWindowMgr floatWindowMgr;
    public final KeyboardPopAdsMgr popAdsMgr;

    /**
     * Editor of the latest onStartInput; its package name decides whether update checks and popup
     * dismissal run.
     */
    private EditorInfo editorInfo;

    /**
     * Set on input start and cleared on every visibility change, whether the IME is shown or
     * hidden.
     */
    public boolean inputViewStarted;

    public final Region touchableRegion = new Region();
    public final int[] screenLocation = new int[2];

    private final SoldelioIme.ServiceViewsAssistor viewsAssistor;

    /**
     * languageSwitchListener is a field initializer, so it is already set when this body runs. The
     * controller must exist before setupTouchMain, which takes its input action listener.
     */
    public RootView(Context context,
                    InputSession inputSession,
                    SoldelioIme.ServiceViewsAssistor viewsAssistor,
                    SoldelioIme soldelioIme) {
        //@formatter:off
        this.imeView = (ImeViewGroup) View.inflate(context, R.layout.ime2, null);
        this.keyboardView = this.imeView.getKeyboardView();
        this.controller = new TotalController(
                context,
                viewsAssistor, this.imeView.getTopContainer(),
                inputSession, viewsAssistor, this.imeView.getFunctionContainer(),
                viewsAssistor, this.imeView.getOverContainer(),
                inputSession, soldelioIme, this.imeView.getKeyboardView(),
                this.imeView);
        this.effectLayer = new EffectLayerView(this.imeView.getFunctionContainer());
        this.keyboardView.setupTouchMain(
                this.controller.inputActionListener, languageSwitchListener, this.effectLayer);
        this.extraLayer = new ExtraLayer(context, this.imeView.getKbdLayer());
        this.floatWindowMgr = new FloatWindowMgr(context,
                this.imeView.getOverContainer(),
                languageSwitchListener,
                this.controller);
        this.viewsAssistor = viewsAssistor;
        //@formatter:on
        this.popAdsMgr = new KeyboardPopAdsMgr(this.imeView);
    }

    /**
     * Cycles the current language for the keyboard's language-switch actions; both directions do
     * nothing without a current language and count a change in
     * EngineStaticsManager.keyboardSpaceChange only when the tag actually differs.
     */
    private final SwitchLanguageListener languageSwitchListener = new SwitchLanguageListener() {
        @Override
        public void onNextLanguage() {
            Language language = MultiLanguage.getCurrentLanguage();
            if (language != null) {
                String nextLanguage = LanguageSwitcher.getInstance().getNextLanguage(language.tag);
                if (!StringUtils.contentEquals(nextLanguage, language.tag)) {
                    MultiLanguage.setCurrentLanguage(nextLanguage);
                    EngineStaticsManager.keyboardSpaceChange++;
                }
            }
        }

        @Override
        public void onPreviousLanguage() {
            Language language = MultiLanguage.getCurrentLanguage();
            if (language != null) {
                LanguageSwitcher switcher = LanguageSwitcher.getInstance();
                String previousLanguage = language.tag;
                // With an empty menu the tag stays the current one, so nothing changes.
                if (!switcher.menuItems.isEmpty()) {
                    LanguageSwitcher.LanguageMenuItemData current =
                            new LanguageSwitcher.LanguageMenuItemData(previousLanguage, null);
                    // indexOf compares with equals, so this probe item, built from the tag with
                    // null text, finds an entry only if that equals matches it.
                    int index = switcher.menuItems.indexOf(current);
                    // wrap around to the last item when the current one is first or missing
                    int previousIndex = index == -1 ? switcher.menuItems.size() - 1
                            : (index + switcher.menuItems.size() - 1) % switcher.menuItems.size();
                    // Example: with 3 items and the current one at index 0, (0 + 3 - 1) % 3 = 2
                    // selects the last; at index 2 it selects 1. The chosen item's text becomes
                    // the new language tag.
                    previousLanguage = switcher.menuItems.get(previousIndex).text;
                }
                if (!StringUtils.contentEquals(previousLanguage, language.tag)) {
                    MultiLanguage.setCurrentLanguage(previousLanguage);
                    EngineStaticsManager.keyboardSpaceChange++;
                }
            }
        }
    };

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        // Lifecycle-bound observers follow the shared IME view lifecycle, not one owned by this
        // instance.
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True once registerObservers succeeded; onImeStart clears it so the next input start
     * registers again.
     */
    private boolean observersRegistered;
    private KeyboardViewModel foreverObservedModel;
    /**
     * Observers added with observeForever, indexed in keyboardMode, isOptionEnabled, isSplitMode,
     * isOneHandedMode order; they ignore the lifecycle and must be removed by hand from the model
     * stored beside them.
     */
    private Observer[] foreverObservers;

    /**
     * Detaches the forever observers in the index order they were added, then clears both fields,
     * so a call before registration or a repeated call does nothing.
     */
    @SuppressWarnings("unchecked")
    private void removeForeverObservers() {
        if (foreverObservers == null) {
            return;
        }
        foreverObservedModel.keyboardMode.removeObserver(foreverObservers[0]);
        foreverObservedModel.isOptionEnabled.removeObserver(foreverObservers[1]);
        foreverObservedModel.isSplitMode.removeObserver(foreverObservers[2]);
        foreverObservedModel.isOneHandedMode.removeObserver(foreverObservers[3]);
        foreverObservers = null;
        foreverObservedModel = null;
    }
    /**
     * The flag check drops a duplicate post; a false result, when no root view model exists yet,
     * leaves the flag clear so a later input start retries.
     */
    private final Runnable registerObserversTask = new Runnable() {
        @Override
        public void run() {
            if (observersRegistered) {
                return;
            }
            observersRegistered = registerObservers(RootView.this);
        }
    };

    @Override
    public final void onStartInput(EditorInfo editorInfo, boolean restarting) {
        this.editorInfo = editorInfo;
        this.inputViewStarted = true;

        popAdsMgr.onStartInput(editorInfo, restarting);
        controller.onStartInput(editorInfo, restarting);
        floatWindowMgr.onStartInput(editorInfo, restarting);

        // Registration is posted to the main looper rather than run inline, and onImeStart can
        // cancel it before it runs.
        if (!observersRegistered) {
            mainHandler.post(registerObserversTask);
        }

        final RootViewModel rootViewModel = RootViewModel.getInstance();
        // A restart keeps the current one-handed state.
        if (!restarting) {
            rootViewModel.refreshOneHandedState();
        }

        this.imeView.editorSound = SoundStorage.getSoundForEditor(editorInfo, this.imeView.getContext());
        if (SLog.isDebugEnabled()) {
            SLog.debug(ImeViewGroup.TAG,
                    "onImeStartInputView, restarting = " + restarting + ", usingSkinId = " + this.imeView.skinName
                    + ", usingSkinStatusId = " + this.imeView.skinKey
                    + "|" + SoldelioSkin.getUsingSkinId());
        }
        int visibility;
        // The view stays visible only when its skin matches the skin in use and the resolved
        // status id equals its current one; a different skin, or a changed status that is applied
        // here, leaves it INVISIBLE.
        if (this.imeView.skinName.equals(SoldelioSkin.getUsingSkinId())) {
            String statusId;
            // On restart an existing status key is kept; otherwise the status is resolved again
            // from the current key.
            if (restarting && !TextUtils.isEmpty(this.imeView.skinKey)) {
                statusId = this.imeView.skinKey;
            } else {
                statusId = SoldelioSkin.resolveSkinStatusId(this.imeView.skinKey);
            }
            if (TextUtils.equals(statusId, this.imeView.skinKey)) {
                visibility = View.VISIBLE;
            } else {
                this.imeView.skinKey = statusId;
                SoldelioSkin.applySkinStatus(this.imeView.skinKey);
                visibility = View.INVISIBLE;
            }
        } else {
            visibility = View.INVISIBLE;
        }
        this.imeView.setVisibility(visibility);

        // Update handling is skipped for a missing editor or package name and for packages whose
        // name contains "soldelio".
        if (this.editorInfo != null && this.editorInfo.packageName != null &&
            !this.editorInfo.packageName.contains("soldelio")) {
            // check update
            UpdateMgr updateMgr = UpdateMgr.getInstance();
            // keyboardMode is true only during this block and is set back to false on every exit
            // path, including the early return.
            updateMgr.keyboardMode = true;
            if (!UpdateMgr.isTimeElapsed(updateMgr.lastCheckTime, 3600000L)) {
                UpdateModel.getInstance().checkUpdate(IMEApplication.getContext());
            }
            NewVersionConfig config = updateMgr.config;
            if (config != null && updateMgr.keyboardMode) {
                // With no available update, onStartInput ends here.
                if (!UpdateTypeHelper.isUpdateAvailable(config)) {
                    updateMgr.keyboardMode = false;
                    return;
                }
                boolean shouldShow = updateMgr.shouldShowUpdate(config);
                if (SLog.isInfoEnabled()) {
                    SLog.info(UpdateMgr.logTag, "show in Keyboard Start " + shouldShow + "ignore "
                            + config.ignored + " type " + config.type);
                }
                if (shouldShow) {
                    // At most one update popup is open: showPopup returns while one exists.
                    UpdatePopupMgr popupMgr = UpdatePopupMgr.getInstance();
                    // fromKeyboard marks the popup for the delayed dismissal in
                    // onImeVisibilityChanged.
                    popupMgr.fromKeyboard = true;
                    popupMgr.showPopup(this.imeView, config, updateMgr.dismissListener);
                }
            }
            updateMgr.keyboardMode = false;
        }
    }

    @Override
    public final void onImeVisibilityChanged(boolean shown) {
        this.inputViewStarted = false;
        this.popAdsMgr.onImeVisibilityChanged(shown);
        this.controller.onImeVisibilityChanged(shown);
        this.floatWindowMgr.onImeVisibilityChanged(shown);
        if (this.editorInfo != null && this.editorInfo.packageName != null &&
            !this.editorInfo.packageName.contains("soldelio")) {
            final UpdateMgr updateMgr = UpdateMgr.getInstance();
            // An update popup opened from the keyboard is closed 1000 ms after the keyboard
            // shows or hides, unless it was dismissed before.
            if (updateMgr.config != null && UpdatePopupMgr.getInstance().fromKeyboard) {
                updateMgr.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (UpdatePopupMgr.getInstance().fromKeyboard) {
                            UpdateMgr.dismissPopup();
                            UpdatePopupMgr.getInstance().fromKeyboard = false;
                        }
                    }
                }, 1000L);
            }
            updateMgr.keyboardMode = false;
        }
    }

    /**
     * Cancels a registration still queued on the main looper and clears the flag, so the next
     * onStartInput posts a fresh one.
     */
    @Override
    public final void onImeStart() {
        this.popAdsMgr.onImeStart();
        this.controller.onImeStart();
        this.floatWindowMgr.onImeStart();
        this.mainHandler.removeCallbacks(registerObserversTask);
        this.observersRegistered = false;
    }

    /**
     * Offsets are rounded by adding 0.5 and truncating: 2.6 gives 3 and 2.4 gives 2, while -2.6
     * gives -2 because truncation goes toward zero. They are stored with the wallpaper view in the
     * background's tilt state.
     */
    @Override
    public final void onTilt(float offsetX, float offsetY) {
        if (this.imeView.rootViewBackground != null) {
            RootViewBackground background = this.imeView.rootViewBackground;
            WallpaperView wallpaperView = this.imeView.wallpaperView;
            RootViewBackground.TiltChangedState state = background.tiltState;
            state.view = wallpaperView;
            state.rawX = (int) (offsetX + 0.5);
            state.rawY = (int) (0.5 + offsetY);
        }
        if (this.effectLayer.ambientParticles != null) {
            // Only the horizontal offset drives particles; a normalized tilt of 1.0 (level)
            // yields zero offset.
            float tilt = RootViewBackground.normalizeTilt(offsetX) - 1.0F;
            this.effectLayer.speedModifier.setExtraSpeedX(tilt);
        }
    }

    /**
     * Binds every observer for one RootView and returns false without registering anything when
     * the root view model is not available. Lifecycle-bound observers use rootView as owner; the
     * keyboard view model's forever set is replaced rather than added to on each call.
     */
    private static boolean registerObservers(final RootView rootView) {
        final RootViewModel model = RootViewModel.getInstance();
        if (model == null) {
            return false;
        }

        // register keyboard one hand enable observer
        model.oneHandedEnabled.observe(rootView, new RootView$2(rootView));

        model.observeHeightSpec(rootView, new RootView$3(rootView, model));

        // register Skin apply observer
        SoldelioSkin.observableSkin().observe(rootView, new RootView$4(rootView));

        // register the one handed mode state
        model.oneHandedState.observe(rootView, new RootView$5(rootView));

        // register left handed mode
        model.oneHandedLeftState.observe(rootView, new RootView$6(rootView));

        KeyboardViewModel keyboardViewModel = SoldelioIme.getViewModel(KeyboardViewModel.class);
        // Removing first keeps a single forever set when registration runs again after onImeStart.
        rootView.removeForeverObservers();
        Observer[] observers = {new RootView$7(rootView, model), new RootView$8(rootView, model),
                new RootView$9(rootView), new RootView$10(rootView)};

        // observe the keyboard mode
        keyboardViewModel.keyboardMode.observeForever(observers[0]);

        // observe if show number row
        keyboardViewModel.isOptionEnabled.observeForever(observers[1]);

        // observe if split keyboard
        keyboardViewModel.isSplitMode.observeForever(observers[2]);

        // observe and do refresh when one hand mode is changed
        keyboardViewModel.isOneHandedMode.observeForever(observers[3]);
        // Stored so removeForeverObservers can detach exactly these instances from this model.
        rootView.foreverObservedModel = keyboardViewModel;
        rootView.foreverObservers = observers;

        // bind the last selected font changed
        FontStorage.getInstance().loadLastSelectedItem().observe(rootView, new RootView$11(rootView));

        model.layoutChanged.observe(rootView, new RootView$12(rootView));
        // The true result sets observersRegistered in registerObserversTask.
        return true;
    }
}
