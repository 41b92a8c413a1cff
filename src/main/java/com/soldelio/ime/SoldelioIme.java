/*
 * Runs the keyboard as an Android input method service that is also a LifecycleOwner, so view
 * models and LiveData observers can be scoped to it through getViewModel and the static instance
 * set in onCreate. onCreate prepares shared singletons, the InputSession, language and
 * floating-mode observers and message handlers. onCreateInputView builds one RootView on its first
 * call, wires it into KeyboardSwitcher, and returns the same view on later calls. The framework's
 * start and finish callbacks are passed on to the InputSession and to the registered ImeLifecycle
 * listeners. setInputContext can install an override connection and editor info, which
 * getCurrentInputConnection and getCurrentInputEditorInfo prefer over the framework's. A language
 * change rebuilds the session's input logic for the focused field, startVoiceInput chooses between
 * an in-keyboard voice popup, the system recognizer and a notice window, and onDestroy unregisters
 * handlers, observers and listeners and releases the session.
 */
package com.soldelio.ime;

import android.app.ActivityManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ServiceLifecycleDispatcher;
import android.arch.lifecycle.ViewModel;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;

import com.duapps.ad.input.DuInput;
import com.google.android.voiceime.VoiceRecognitionTrigger;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ads.AdProvider;
import com.soldelio.base.lifecycle.GenericLifecycleOwnerViewModelProviders;
import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.BreakDownElement;
import com.soldelio.engine.BreakDownText;
import com.soldelio.engine.EditorInfoHelper;
import com.soldelio.engine.EngineDebug;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.IInputLogic;
import com.soldelio.engine.InputSession;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.logics.InputLogicFactory;
import com.soldelio.ime.model.CandidateViewModel;
import com.soldelio.ime.model.ImeHeightSpec;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.ITextContextChangedListener;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.keyboard.KeyPressEffectHelper;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.action.EmojiSearchState;
import com.soldelio.keyboard.bigbang.BigbangMgr;
import com.soldelio.keyboard.extranum.ILayerChangeListener;
import com.soldelio.keyboard.overkeyboard.OverController;
import com.soldelio.keyboard.overkeyboard.OverType;
import com.soldelio.keyboard.sticker.model.StickerSelectModel;
import com.soldelio.keyboard.views.FloatWindowMgr;
import com.soldelio.keyboard.views.FloatWindowType;
import com.soldelio.keyboard.views.FunctionController;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.keyboard.views.RootView;
import com.soldelio.keyboard.views.TotalController;
import com.soldelio.keyboard.views.bigclipboard.BigClipboardController;
import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.MainKeyboardView;
import com.soldelio.keyboard.views.keyboard.animation.EffectLayerView;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawParams;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.keyboard.views.keyboard.utils.InputMethodServiceCompatUtils;
import com.soldelio.keyboard.views.keyboard.utils.ViewLayoutUtils;
import com.soldelio.keyboard.views.settingPanel.clipboard.service.ClipboardService;
import com.soldelio.keyboard.views.settingPanel.clipboard.ui.IClipboardViewInput;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.networkutils.speed.SpeedTesting;
import com.soldelio.resource.emojimaker.EmojiMakerContent;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.sensor.TiltSensor;
import com.soldelio.service.TaskRunner;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.sound.play.SoundPlayer;
import com.soldelio.spellchecker.ReflectTextServicesManager;
import com.soldelio.sticker.StickerUtils;
import com.soldelio.ui.ads.kbd.KeyboardPopAdsMgr;
import com.soldelio.utilities.BroadcastReceiverUtils;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.HackCrash;
import com.soldelio.utilities.HomeKeyBroadcastReceiver;
import com.soldelio.utilities.NetworkStateManager;
import com.soldelio.utilities.ServiceUtils;
import com.soldelio.utilities.voice.VoiceConfig;
import com.soldelio.utilities.voice.VoiceInputMgr;
import com.soldelio.utilities.voice.VoiceHomeKeyHandler;
import com.soldelio.utilities.voice.VoiceDismissListener;
import com.soldelio.utilities.voice.VoiceStartRunnable;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class SoldelioIme extends InputMethodService implements LifecycleOwner {
    public static final String TAG = "SoldelioIme";
    /**
     * Set in onCreate and read by getInstance and getViewModel. Until onCreate runs, getViewModel
     * returns null for every class, so static helpers such as isKeyboardShown fall back to their
     * defaults.
     */
    private static SoldelioIme instance;
    /**
     * Set by onViewClicked to true only for a tap that did not move focus. The next
     * onUpdateSelection reads it and resets it to false, so only the selection update that follows
     * such a tap reaches the session flagged as click-driven. onStartInputView, onFinishInputView
     * and onInitializeInterface also clear it.
     */
    public boolean viewClicked = false;

    /**
     * Override connection installed by setInputContext. While it is non-null,
     * getCurrentInputConnection returns it instead of the framework's connection.
     * clearInputContext and reloadInput drop it.
     */
    @Nullable
    public InputConnection inputConnection;

    public InputSession inputSession;

    /**
     * Override editor info installed by setInputContext. getCurrentInputEditorInfo returns it
     * instead of the framework's value while it is non-null.
     */
    private EditorInfo currentEditorInfo;
    /**
     * Holds the flags that the global layout listener reads. onStartInputView sets isVisible to
     * true and isMeasured to false, and onFinishInputView sets isVisible to false. onDestroy sets
     * this field to null, which makes the listener return without doing anything.
     */
    private LayoutChecker layoutChecker;

    /**
     * Receives key selections from the root view's extra layer. It is attached as that layer's
     * listener when the root view is built.
     */
    private LayerSession layerSession;
    /**
     * Built on the first onCreateInputView and reused afterwards. Methods that run before the
     * first input view check it for null.
     */
    private RootView rootView;
    private TotalController totalController;

    /**
     * Owns the global layout listener. onCreate attaches it to the window's decor view and
     * onDestroy detaches it.
     */
    private final GlobalLayoutListenerHolder globalLayoutHolder = new GlobalLayoutListenerHolder();

    /**
     * Copied from the root view in onCreateInputView, so it stays null until the first input view
     * exists. startVoiceInput uses it to show the voice popup and the notice window.
     */
    FloatWindowMgr floatWindowMgr;

    boolean pendingReset = false;

    boolean voiceInputStopped = false;

    VoiceRecognitionTrigger voiceRecognitionTrigger;

    /**
     * Listeners that receive start and visibility callbacks, in insertion order. KeyboardSwitcher
     * is added in onCreate, before the root view, speed test and sound player added in
     * onCreateInputView, so it hears each event first. addLifecycle rejects null and duplicates,
     * so each listener is called once per event.
     */
    private final List<ImeLifecycle> lifecycleListeners = new LinkedList<>();

    /**
     * Created while the service object is constructed, so it is bound to that thread's looper.
     * onFinishInputView uses it to post the statistics save with a delay.
     */
    private Handler handler = new Handler();
    /**
     * Counts taps that did not move focus since the last resetInputFlags or onFinishInputView.
     * From the second such tap on, onViewClicked dismisses a showing translate overlay and may
     * send the further message.
     */
    private int clickCount = 0;
    /**
     * Set by the text-context listener when the text before the cursor changes away from a
     * non-empty earlier value. onViewClicked and resetInputFlags clear it again.
     */
    private boolean translatePending = false;
    /**
     * Last text before the cursor recorded by the text-context listener. An empty value means no
     * baseline has been recorded yet.
     */
    public String textBeforeCursor = "";

    /**
     * Down time of a BACK press that this service consumed in onKeyDown, or 0 when it did not
     * consume one. Key events that carry the same down time, such as the matching key-up, are
     * swallowed instead of reaching the framework.
     */
    private long lastKeyDownTime = 0;

    /**
     * Static accessor used by observers and nested classes. After onDestroy it returns null, and
     * every caller here checks for that before it uses the session.
     */
    public static InputSession getInputSession(SoldelioIme soldelioIme) {
        return soldelioIme.inputSession;
    }

    public static SoldelioIme getInstance() {
        return instance;
    }

    public SoldelioIme() {
        // Make sure we have the right instance as soon as possible.
        KeyboardSwitcher.getInstance();
    }

    /**
     * Service start-up. The crash hooks run first, before the framework's onCreate. After them the
     * lifecycle dispatcher, the shared settings, skin and language setup, the session and the
     * observers are prepared. Message handlers and the delayed clipboard-service start come last.
     */
    @Override
    public void onCreate() {

        if (SLog.isEnabled()) {
            SLog.info(TAG, "onCreate start " + this);
        }

        HackCrash.disableFinalizerTimeout();
        HackCrash.stopWatchDog();
        HackCrash.hookActivityThreadHandler();

        // ServiceLifecycleDispatcher must receive both pre-super calls before super.onCreate. It
        // posts ON_CREATE and then ON_START, so the observers registered below with observe(this,
        // ...) become active once the posted events arrive.
        lifecycleDispatcher.onServicePreSuperOnCreate();
        lifecycleDispatcher.onServicePreSuperOnStart();
        super.onCreate();
        final ImeViewLifeCycle imeViewLifeCycle = ImeViewLifeCycle.getInstance();
        imeViewLifeCycle.onEvent(Lifecycle.Event.ON_CREATE, true);

        KeyDrawParams.initScale(getApplicationContext());

        // Must be set before the getViewModel call further down. getViewModel returns null while
        // instance is null, and the floating-mode observer could not be attached.
        instance = this;
        IMEApplicationContext.setContext(getApplicationContext());

        // We should initialize SetupHelper early on.
        SetupHelper.getInstance().initThreadsAndPrefs();

        // These prepare work should be done as soon as possible.
        SoldelioSkin.init(IMEApplication.getAppContext());

        // Settings load asynchronously, while the language, running status and switcher setup
        // calls run in order on this thread.
        SetupHelper.getInstance().loadSettingsAsync(IMEApplication.getAppContext());
        SetupHelper.getInstance().initMultiLanguage();
        SetupHelper.getInstance().initRunningStatus(IMEApplication.getAppContext());
        SetupHelper.getInstance().initKeyboardSwitcher();
        // KeyboardSwitcher becomes the first entry in the lifecycle listener list.
        addLifecycle(KeyboardSwitcher.getInstance());

        KeyPressEffectHelper keyPressHelper = KeyPressEffectHelper.getInstance();

        // Vibration is switched on here and switched off in onDestroy. The vibrator reference is
        // cleared so that the helper obtains its own.
        keyPressHelper.canVibrate = true;
        keyPressHelper.vibrator = null;

        // Preparing fonts.
        SetupHelper.getInstance().initFonts();

        layerSession = new LayerSession();
        inputSession = new InputSession(this);
        // Gives the session the listener that tracks text before the cursor. That listener drives
        // translatePending and feeds typed text to the main keyboard view.
        inputSession.textContextListener = textContextListener;
        layoutChecker = new LayoutChecker(IMEApplication.getAppContext());

        // onDestroy removes this listener with the API-level-dependent method, using the same
        // listener object.
        globalLayoutHolder.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutHolder.globalLayoutListener);

        IMEApplication.getAppContext();
        StickerUtils.initExcludedPackages();
        EmojiMakerContent.update(IMEApplication.getAppContext(), false);
        BasicInfo.initSystemUtilsAsync(IMEApplication.getAppContext());

        // observeForever is not tied to this service's lifecycle, so onDestroy removes
        // languageObserver explicitly. The observers registered with observe(this, ...) are
        // dropped when the lifecycle reaches DESTROYED.
        MultiLanguage.currentLanguageData().observeForever(languageObserver);
        // Reloads the dictionary when its index changes. A null or -1 index, a missing or dead
        // session, or no current language stops it early. The engine manager reapplies the active
        // language only when the session reports itself not valid, and a valid session is left as
        // it is. Any exception cleans up the session and hides the keyboard.
        MultiLanguage.dictionaryIndexData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Integer newIndex = (Integer) o;
                if (newIndex == null || newIndex == -1) {
                    return;
                }
                if (SoldelioIme.getInputSession(SoldelioIme.this) == null)
                    return;
                if (!SoldelioIme.getInputSession(SoldelioIme.this).isImeAlive())
                    return;
                final Language language = MultiLanguage.getCurrentLanguage();
                if (language == null)
                    return;
                if (SLog.isDebug())
                    SLog.info(TAG, "reloadCurrentDictionary " + language.tag);
                final InputSession session = SoldelioIme.getInputSession(SoldelioIme.this);
                // When the session's reference to the service returns null, the session is cleaned
                // up instead of reloaded.
                SoldelioIme ime = session.imeRef.get();
                if (ime == null) {
                    session.cleanUp();
                    return;
                }
                try {
                    if (!session.isSessionValid()) {
                        session.currentLanguage = MultiLanguage.getActiveLanguage();
                        if (session.currentLanguage != null) {
                            if (session.engineManager.applyLanguage(session.currentLanguage, session)) {
                                if (SLog.isEnabled()) {
                                    SLog.info(InputSession.TAG, "Reload language (" + session.currentLanguage.tag + ") success!");
                                }
                            } else if (SLog.isEnabled()) {
                                SLog.info(InputSession.TAG,
                                        "Reload language (" + session.currentLanguage.tag + ") failed! Avaiable = "
                                                + session.currentLanguage.isAvailable()
                                                + "; ready = " + session.currentLanguage.isReady());
                                if (session.currentLanguage.isReady()) {
                                    SLog.info(InputSession.TAG, "Descriptor dump {\n"
                                            + session.currentLanguage.getDescriptor().dump() + "\n}");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    session.cleanUp();
                    ime.requestHideSelf(0);
                }
            }
        });
        RootViewModel rootViewModel = SoldelioIme.getViewModel(RootViewModel.class);
        // Starts or stops the tilt sensor as floating mode turns on or off. tiltSensorActive
        // mirrors the last value seen, so a repeated true or false value causes no second start or
        // stop. updateTiltSensor does nothing until onCreateInputView has created the sensor.
        rootViewModel.floatingEnabled.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Boolean floatingEnabled = (Boolean) o;
                if (floatingEnabled == null) {
                    return;
                }

                if (tiltSensorActive && !floatingEnabled) {
                    tiltSensorActive = false;
                    tiltSensor.stop();
                } else if (!tiltSensorActive && floatingEnabled) {
                    tiltSensorActive = true;
                    updateTiltSensor();
                }
            }
        });

        final Context appContext = IMEApplication.getAppContext();

        AppRuntime appRuntime = AppRuntime.getInstance();
        if (appRuntime != null) {
            // Registers three message handlers on the shared runtime. One starts voice input, one
            // launches a task intent and then runs the framework's finish and unbind callbacks
            // itself, and one hides the keyboard. onDestroy removes them by the same codes.
            appRuntime.addHandler(10017, new IMessageHandler() {
                @Override
                public final boolean handle(Message msg) {
                    startVoiceInput(SoldelioIme.this);
                    return true;
                }
            });

            appRuntime.addHandler(10016, new IMessageHandler() {
                @Override
                public final boolean handle(Message msg) {

                    // Launches the task intent through TaskRunner. The callbacks that follow run
                    // in the framework's order: finish input, finish input view, finish candidates
                    // view, unbind.
                    Intent tokenSenderIntent = new Intent("com" + "." + "soldelio" + "." + "task" + "." + "keyboardalivesender");
                    TaskRunner.launch(appContext, tokenSenderIntent);

                    onFinishInput();
                    onFinishInputView(true);
                    onFinishCandidatesView(true);
                    onUnbindInput();

                    return true;
                }
            });

            appRuntime.addHandler(10046, new IMessageHandler() {
                @Override
                public final boolean handle(Message msg) {
                    requestHideSelf(0);
                    return true;
                }
            });
        }

        // startVoiceInput sets this trigger to null when no recognizer is installed.
        // onStartInputView creates a new trigger whenever it finds the field null.
        voiceRecognitionTrigger = new VoiceRecognitionTrigger(this);

        NetworkStateManager.getInstance();

        // Posted instead of run inline, so the appwall observation and the ClipboardService start
        // happen after onCreate returns. onDestroy removes the runnable in case it has not run
        // yet.
        mainHandler.post(clipboardServiceStarter);

        if (SLog.isEnabled()) {
            SLog.info(TAG, "onCreate end " + this);
        }

    }

    /**
     * Adds a listener once, ignoring null and listeners already in the list.
     */
    private void addLifecycle(ImeLifecycle lifecycle) {
        if (lifecycle != null && !lifecycleListeners.contains(lifecycle)) {
            lifecycleListeners.add(lifecycle);
        }
    }

    /**
     * Looks up a view model scoped to the running service through
     * GenericLifecycleOwnerViewModelProviders. Before onCreate sets instance, it returns null, and
     * callers that do not check for null would throw.
     */
    @MainThread
    public static <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        if (instance == null) {
            return null;
        }
        return GenericLifecycleOwnerViewModelProviders.of(instance).get(modelClass);
    }

    /**
     * Sends onStartInput to every listener in insertion order. onStartInputView calls it before
     * super.onStartInputView.
     */
    private void dispatchStartInput(EditorInfo info, boolean restarting) {
        for (ImeLifecycle listener : lifecycleListeners) {
            listener.onStartInput(info, restarting);
        }
    }

    /**
     * Sends the finishingInput flag from onFinishInputView to each listener's
     * onImeVisibilityChanged.
     */
    private void dispatchFinishInput(boolean finishingInput) {
        for (ImeLifecycle listener : lifecycleListeners) {
            listener.onImeVisibilityChanged(finishingInput);
        }
    }

    /**
     * Returns the same ImeViewGroup on every call after the first. The first call also wires the
     * switcher, the float window manager, the controllers and the tilt sensor. Each call
     * re-initialises the height spec when the spec's landscape flag differs from the current
     * orientation.
     */
    @Override
    public View onCreateInputView() {
        if (SLog.isEnabled()) {
            SLog.info(TAG, "onCreateInputView" + this);
        }
        if (SLog.isEnabled()) {
            SLog.trace(TAG);
        }

        if (rootView == null && rootView == null) {
            rootView = new RootView(
                    IMEApplication.getAppContext(), inputSession,
                    new ServiceViewsAssistor(this), this);

            // Key selections on the extra layer now reach LayerSession, which turns them into
            // onModeSwitch calls on the session.
            rootView.extraLayer.listener = layerSession;

            addLifecycle(rootView);
            addLifecycle(SpeedTesting.getInstance());
            addLifecycle(SoundPlayer.getInstance());

            // Connect keyboardSwitcher and mainKeyboardView
            KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
            // Connects the switcher to the new keyboard view and its background view. The
            // background view is also assigned to the keyboard view, and the preview-bubble and
            // language-count settings the switcher already holds are applied to the keyboard view.
            keyboardSwitcher.mainKeyboardView = rootView.keyboardView;
            keyboardSwitcher.mainKeyboardBgView = rootView.imeView.getKeyboardBgView();
            keyboardSwitcher.mainKeyboardView.bgView = keyboardSwitcher.mainKeyboardBgView;
            keyboardSwitcher.extraLayer = rootView.extraLayer;
            keyboardSwitcher.totalController = rootView.controller;
            keyboardSwitcher.mainKeyboardView.setKeyPreviewPopupEnabled(keyboardSwitcher.inputBubbleShow);
            keyboardSwitcher.mainKeyboardView.setLanguageCount(keyboardSwitcher.languageCount);

            floatWindowMgr = rootView.floatWindowMgr;
            totalController = rootView.controller;
            // Accept click-event on more candidates window.
            totalController.candidateController.candidateView.setMoreCandiDataSource(inputSession.moreCandiDataSource);

            // init KeyPressEffectHelper
            try {
                // The key-press helper gets the window's decor view. Any Throwable from the lookup
                // is swallowed, and the helper keeps whatever view it had before.
                Window window = getWindow().getWindow();
                KeyPressEffectHelper keyPressEffectHelper = KeyPressEffectHelper.getInstance();
                if (window != null){
                    keyPressEffectHelper.view = window.getDecorView();
                }
            } catch (Throwable e) {
            }
            tiltSensor = new TiltSensor(
                    rootView,
                    (SensorManager) this.getSystemService(Context.SENSOR_SERVICE)
            );
        }

        RootViewModel model = getViewModel(RootViewModel.class);
        if (model != null) {
            ImeHeightSpec spec = model.getHeightSpec();
            // Example: a spec built in portrait has landscape false. When the device is now in
            // landscape, the comparison gives true != false, so initHeightSpec rebuilds the spec
            // for the new orientation.
            if (spec != null && ((getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) != spec.landscape)) {
                model.initHeightSpec(this);
            }
        }
        // Guards against a root view whose ImeViewGroup has been released. A RuntimeException is
        // thrown rather than null being returned to the framework.
        ImeViewGroup imeView = rootView.imeView;
        if (imeView == null) {
            throw new RuntimeException("RootView exist but mRootView is recycled");
        }
        return imeView;
    }

    @Override
    public void setInputView(View view) {
        if (SLog.isEnabled()) {
            SLog.info(TAG, "setInputView" + this);
        }
        // A View can have only one parent, and the framework adds this view to its own container.
        // Removing it from its earlier parent first prevents the addView call from throwing
        // IllegalStateException when the same view is set again.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        super.setInputView(view);
        // Runs after super, once the view is attached, so updateInputViewLayout finds a parent and
        // resizes the input area.
        updateInputViewLayout();
    }

    @Override
    public void updateFullscreenMode() {
        if (SLog.isEnabled()) {
            SLog.info(TAG, "updateFullscreenMode" + this);
        }
        super.updateFullscreenMode();
        // Fullscreen mode changes which height the input area gets, so the layout is reapplied
        // after the framework updates the mode.
        updateInputViewLayout();
    }

    public final KeyboardPopAdsMgr getPopAdsMgr() {
        return rootView != null ? rootView.popAdsMgr : null;
    }

    /**
     * Applies the window layout every time it runs. It resizes views only when the root view's
     * ImeViewGroup is attached. The input area fills the window outside fullscreen mode and wraps
     * its content in fullscreen mode, while the ImeViewGroup always wraps its content.
     */
    private void updateInputViewLayout() {
        Window window = getWindow().getWindow();

        ViewLayoutUtils.applyWindowLayout(window);

        if (rootView == null || rootView.imeView == null || rootView.imeView.getParent() == null) {
            return;
        }

        ImeViewGroup imeView = rootView.imeView;

        final int height = isFullscreenMode() ? ViewGroup.LayoutParams.WRAP_CONTENT
                : ViewGroup.LayoutParams.MATCH_PARENT;
        View inputArea = window.findViewById(android.R.id.inputArea);
        ViewLayoutUtils.applyLayoutSize(inputArea, height);
        ViewLayoutUtils.refreshLayout(inputArea);

        ViewLayoutUtils.applyLayoutSize(imeView, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewLayoutUtils.refreshLayout(imeView);
    }

    /**
     * Clears the override connection and editor info first, so the restarted session receives the
     * framework's editor info. The tap and translate flags are reset as well. The session restarts
     * only when it is alive and valid.
     */
    public final void reloadInput() {
        clearInputContext();
        resetInputFlags();
        if (inputSession != null && inputSession.isImeAlive() && inputSession.isSessionValid()) {
            inputSession.onFinishInput();
            inputSession.onStartInput(getCurrentInputEditorInfo());
        }
    }

    /**
     * The override connection is nulled before the first finish and start, so the session talks to
     * the framework's connection while it switches to the new editor info. The new connection is
     * installed only after that. A final finish and start then runs against the override pair,
     * because getCurrentInputEditorInfo now returns the override. Any exception ends the sequence
     * silently.
     */
    public final void setInputContext(InputConnection connection, EditorInfo editorInfo, boolean primeConnection) {
        try {
            this.inputConnection = null;
            inputSession.onFinishInput();
            this.currentEditorInfo = editorInfo;
            inputSession.onStartInput(this.currentEditorInfo);
            this.inputConnection = connection;
            if (primeConnection && this.inputConnection != null) {
                // Priming commits two spaces, then deletes as many characters before the cursor as
                // the read returns. That is 0 when the read returns null, and never more than 2,
                // because the request is capped at 2.
                this.inputConnection.commitText("  ", 0);
                CharSequence before = this.inputConnection.getTextBeforeCursor(2, 0);
                int length = before == null ? 0 : before.length();
                this.inputConnection.deleteSurroundingText(length, 0);
            }
            inputSession.onFinishInput();
            inputSession.onStartInput(getCurrentInputEditorInfo());
        } catch (Exception e) {
        }
    }

    /**
     * Set to true in onInitializeInterface and to false in onFinishInput.
     */
    private boolean inputStarted = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Observes the appwall for this service and starts ClipboardService through ServiceUtils.
     * onDestroy stops the same service.
     */
    private final Runnable clipboardServiceStarter = new Runnable() {
        @Override
        public void run() {
            AdProvider.observeAppwall(SoldelioIme.this);
            Intent i = new Intent(SoldelioIme.this, ClipboardService.class);
            ServiceUtils.startServiceSafely(SoldelioIme.this, i);
        }
    };

    /**
     * Backed by the ServiceLifecycleDispatcher, which advances the lifecycle from the pre-super
     * calls in onCreate and onDestroy.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleDispatcher.getLifecycle();
    }

    private boolean inputMethodCompat = InputMethodServiceCompatUtils.isHardwareAccelerationEnabled(this);

    /**
     * Prefers the override connection from setInputContext and falls back to the framework's
     * connection. Code that must bypass the override uses getBaseInputConnection.
     */
    @Override
    public InputConnection getCurrentInputConnection() {
        if (SLog.isEnabled()) {
            SLog.info(TAG, "getCurrentInputConnection" + this);
        }
        if (inputConnection != null) {
            return inputConnection;
        }

        return super.getCurrentInputConnection();
    }

    /**
     * Prefers the override editor info and otherwise returns the framework's value.
     * getCurrentPackageName reads the framework's value directly instead.
     */
    @Override
    public EditorInfo getCurrentInputEditorInfo() {
        if (SLog.isEnabled()) {
            SLog.info(TAG, "getCurrentInputEditorInfo" + this);
        }
        if (currentEditorInfo != null) {
            return currentEditorInfo;
        }
        return super.getCurrentInputEditorInfo();
    }

    /**
     * Dropping both overrides makes the two getters above return the framework's values again.
     */
    public final void clearInputContext() {
        this.currentEditorInfo = null;
        this.inputConnection = null;
    }

    /**
     * Returns false while the service or the keyboard view model is absent; otherwise it reports
     * the model's option-enabled state.
     */
    public static boolean isKeyboardShown() {
        KeyboardViewModel keyboardViewModel = getViewModel(KeyboardViewModel.class);
        if (keyboardViewModel != null) {
            return keyboardViewModel.isOptionEnabled();
        }
        return false;
    }

    /**
     * Example: with a mode height of 800 and a one-handed offset of 60, forUser true gives 860 and
     * false gives 800.
     */
    public static int getInputHeight(boolean forUser) {
        RootViewModel rootViewModel = RootViewModel.getInstance();
        return rootViewModel.getHeightForMode() + (forUser ? rootViewModel.getOneHandedOffset() : 0);
    }

    /**
     * On BACK, the first open layer found is closed: the over-keyboard popup, then the translate
     * overlay, then the bigbang panel, then any float window. When none is open and the input view
     * is started, the keyboard is hidden. Each of these consumes the press and keeps its down time
     * in lastKeyDownTime.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SLog.isEnabled()) {
            SLog.info(TAG, "onKeyDown " + keyCode + " " + event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            lastKeyDownTime = event.getDownTime();

            if (totalController != null) {
                TotalController controller = totalController;
                OverController overController = controller.overController;
                boolean handled;
                if (overController.popupWindow != null && overController.popupWindow.isShowing()) {
                    controller.overController.dismissPopup();
                    handled = true;
                } else if (controller.overController.isTranslateShowing()) {
                    controller.dismissOverlay(true);
                    handled = true;
                } else {
                    FunctionController functionController = controller.functionController;
                    if (functionController.isBigbangShowing()) {
                        controller.functionController.releaseBigbang();
                        handled = true;
                    } else {
                        handled = false;
                    }
                }
                if (handled) {
                    return true;
                }
            }

            if (floatWindowMgr != null && floatWindowMgr.isAnyWindowShowing()) {
                floatWindowMgr.dismissAllWindows();
                return true;
            } else if (rootView != null && rootView.inputViewStarted) {
                requestHideSelf(0);
                return true;
            }

            // Nothing consumed this BACK press, so the stored time is cleared and neither the
            // check below nor onKeyUp swallows its events.
            lastKeyDownTime = 0;
        }

        if (event.getDownTime() == lastKeyDownTime) {
            // Ignore events the floating window consumed.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Swallows the key-up whose down time matches a BACK press consumed in onKeyDown, so the
     * framework does not act on half of a press.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (SLog.isEnabled())
            SLog.info(TAG, "onKeyUp " + keyCode + " " + event);

        if (event.getDownTime() == lastKeyDownTime) {
            // Ignore events the floating window consumed.
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Tears the service down. Pending work and message handlers are removed first. The lifecycle
     * dispatcher is told before super.onDestroy. Then the session, the framework's settings
     * observer, the layout listener, the voice trigger, the listeners, ClipboardService and the
     * language observer are released in that order.
     */
    @Override
    public void onDestroy() {
        if (SLog.isEnabled()) {
            SLog.info(TAG, "onDestroy " + this);
        }

        mainHandler.removeCallbacks(clipboardServiceStarter);

        KeyPressEffectHelper keyPressEffectHelper = KeyPressEffectHelper.getInstance();
        keyPressEffectHelper.canVibrate = false;
        keyPressEffectHelper.view = null;
        AppRuntime appRuntime = AppRuntime.getInstance();
        if (appRuntime != null) {
            appRuntime.removeHandler(10016, null);
            appRuntime.removeHandler(10017, null);
            appRuntime.removeHandler(10046, null);
            appRuntime.removeHandler(10006, null);
        }

        // Must run before super.onDestroy so that observers registered with this owner see the
        // lifecycle stop and are removed.
        lifecycleDispatcher.onServicePreSuperOnDestroy();
        super.onDestroy();
        final ImeViewLifeCycle imeViewLifeCycle = ImeViewLifeCycle.getInstance();
        imeViewLifeCycle.onEvent(Lifecycle.Event.ON_DESTROY, false);

        // The session is cleaned up, its back-reference to the service is cleared and its engines
        // are released. The field is then set to null, so getInputSession returns null and every
        // session guard in this class turns into a no-op.
        if (inputSession != null) {
            InputSession s = inputSession;
            s.cleanUp();
            AppRuntime.getInstance().removeHandler(R.id.MSG_POST_IMAGE, null);
            s.imeRef.clear();
            s.engineManager.release();
            inputSession = null;
        }

        // The premium-popup flag is reset both in stored settings and in the in-memory global, so
        // the next service instance starts with both set to false.
        SettingMgr.getInstance().setValue(SettingField.PREMIUM_POPUP_SHOWED, "false");
        GlobalConfiguration.premiumPopupShown = false;

        try {
            // Reflection reaches the framework's private settings observer so it can be
            // unregistered. Any failure is passed to ThrowableExtension.printStackTrace and shutdown continues.
            Class<?> inputMethodServiceClass = Class.forName("android.inputmethodservice.InputMethodService");
            Field mSettingsObserver = inputMethodServiceClass.getDeclaredField("mSettingsObserver");
            mSettingsObserver.setAccessible(true);
            ContentObserver oldObserver = (ContentObserver) mSettingsObserver.get(this);
            getContentResolver().unregisterContentObserver(oldObserver);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        View decorView = globalLayoutHolder.getDecorView();
        // removeOnGlobalLayoutListener exists from API 16; older versions only have the deprecated
        // removeGlobalOnLayoutListener, which does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutHolder.globalLayoutListener);
        } else {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutHolder.globalLayoutListener);
        }

        // With the checker gone, the global layout listener returns early if it fires again.
        layoutChecker = null;

        RunningStatus.release();
        if (SLog.isEnabled()) {
            SLog.flush();
        }

        // Exceptions and Errors from unregistering the recognizer are ignored so the rest of
        // shutdown still runs.
        if (voiceRecognitionTrigger != null) {
            try {
                voiceRecognitionTrigger.unregister(this);
            } catch (Exception | Error ignored) {
            }
        }


        if (SLog.isEnabled()) {
            SLog.d(TAG, "onDestroy }");
        }
        for (final ImeLifecycle listener : lifecycleListeners) {
            listener.onImeStart();
        }
        // Emptying the list releases the references to the switcher, the root view and the other
        // listeners after the pass above.
        lifecycleListeners.clear();
        ServiceUtils.stopServiceSafely(this, new Intent(this, ClipboardService.class));

        MultiLanguage.currentLanguageData().removeObserver(languageObserver);
    }

    /**
     * Sets both top insets to the window y of the over-container. When the ImeViewGroup is
     * invisible, both move down by its height. Example: a container at y 900 with a view 700 px
     * high gives a touchable region from 900 to 1600. With the view invisible, both insets become
     * 1600.
     */
    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        if (rootView == null || rootView.imeView == null) {
            return;
        }
        RootView root = rootView;
        if (root.imeView != null && outInsets != null) {
            int left = root.imeView.getLeft();
            int right = root.imeView.getRight();
            root.imeView.getOverContainer().getLocationInWindow(root.screenLocation);
            outInsets.contentTopInsets = root.screenLocation[1];
            outInsets.visibleTopInsets = root.screenLocation[1];
            if (root.imeView.getVisibility() == View.INVISIBLE) {
                outInsets.visibleTopInsets += root.imeView.getHeight();
                outInsets.contentTopInsets += root.imeView.getHeight();
            }
            if (root.keyboardView != null && root.keyboardView.isSecondaryKeysPopupShowing()) {
                // The whole area above the keyboard stays touchable.
                int bottom = root.screenLocation[1] + root.imeView.getHeight();
                // While a secondary-keys popup is open, the region starts at the window top, so
                // the popup drawn above the keyboard receives touches.
                root.touchableRegion.set(left, 0, right, bottom);
            } else {
                int top = root.screenLocation[1];
                int bottom = root.screenLocation[1] + root.imeView.getHeight();
                root.touchableRegion.set(left, top, right, bottom);
            }
            outInsets.touchableInsets = InputMethodService.Insets.TOUCHABLE_INSETS_REGION;
            outInsets.touchableRegion.set(root.touchableRegion);
        }
    }

    /**
     * Counts taps that leave focus where it is. On such a tap, with a pending translation or from
     * the second tap on, a showing translate overlay is dismissed and marked as shown. From the
     * second tap, if the slide guide is not stored as shown and a translation is pending, message
     * 10034 may be sent. The whole body is wrapped so that exceptions are printed but not thrown.
     */
    @Override
    public void onViewClicked(boolean focusChanged) {
        if (SLog.isEnabled()) {
            SLog.info(TAG, "onViewClicked " + this);
        }
        super.onViewClicked(focusChanged);
        try {
            viewClicked = !focusChanged;
            if (!focusChanged) {
                clickCount++;
                RunningStatus.getInstance().legacyFlag = true;
                if (SLog.isEnabled()) {
                    SLog.info(SoldelioIme.TAG, "checkTranslate " + translatePending);
                }
                if (translatePending || clickCount > 1) {
                    final TotalController controller = totalController;
                    if (SLog.isEnabled()) {
                        SLog.trace(TotalController.TAG);
                    }
                    boolean hideOverType = false;
                    if (controller.overController.isTranslateShowing()) {
                        controller.dismissOverlay(false);
                        controller.overController.setTranslateType(OverType.TRANS_SHOWN);
                        hideOverType = true;
                    }
                    // translatePending is cleared only when an overlay was actually dismissed, so
                    // a pending translation survives taps that find nothing showing.
                    if (hideOverType) {
                        translatePending = false;
                    }
                }

                if (clickCount > 1) {
                    boolean isSlideGuideShowed = Boolean.parseBoolean(
                            SettingMgr.getInstance().getValue(SettingField.SLIDE_GUIDE_PAGE));
                    if (isSlideGuideShowed) {
                        return;
                    }
                    if (translatePending) {
                        Language language = MultiLanguage.getCurrentLanguage();
                        // For the Japanese 12-key layout identified by this tag and layout name,
                        // the tap stops here and no message is sent.
                        if (language != null && language.tag.equals("ja")) {
                            if (language.getLayoutIdent().name.equals("ja_jpn_12_key")) {
                                return;
                            }
                        }
                        try {
                            ActivityManager am = (ActivityManager) getApplication().getSystemService(ACTIVITY_SERVICE);
                            // Looks at the single most recent running task. No message goes out
                            // when its top activity class is the named one or contains
                            // "voicesearch", or when the slide state is active.
                            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                            ComponentName topActivity = taskInfo.get(0).topActivity;
                            boolean shouldShow = topActivity.getClassName().equals("FeedBackActivity");
                            if (!shouldShow) {
                                shouldShow = RunningStatus.getInstance().isSlideActive();
                            }
                            if (!shouldShow && !topActivity.getClassName().contains("voicesearch")) {
                                AppRuntime appRuntime = AppRuntime.getInstance();
                                if (appRuntime != null) {
                                    appRuntime.sendMessage(10034, (Bundle) null);
                                }
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Forwards selection changes to the session along with the click flag, except while
     * translation is enabled or emoji search is active or previewing.
     */
    @Override
    public void onUpdateSelection(
            int oldSelStart,
            int oldSelEnd,
            int newSelStart,
            int newSelEnd,
            int candidatesStart,
            int candidatesEnd
    ) {
        if (SLog.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECTION_DEBUG");
            sb.append("oldStart : ").append(oldSelStart).append(", ");
            sb.append("oldEnd: ").append(oldSelEnd).append(", ");
            sb.append("\n");
            sb.append("newSelStart: ").append(newSelStart).append(", ");
            sb.append("newSelEnd: ").append(newSelEnd).append(", ");
            sb.append("\n");
            sb.append("compositionStart: ").append(candidatesStart).append(", ");
            sb.append("compositionEnd: ").append(candidatesEnd);
            SLog.info(TAG, sb.toString());
        }

        super.onUpdateSelection(oldSelStart, oldSelEnd,
                newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
        // The flag is consumed before the early return below, so a tap followed by a blocked
        // update does not mark a later update as click-driven.
        final boolean viewClicked = this.viewClicked;
        this.viewClicked = false;


        if (totalController != null) {
            if (totalController.overController.getOverType() == OverType.TRANS_ENABLE
                    || totalController.searchState == EmojiSearchState.ACTIVE
                    || totalController.searchState == EmojiSearchState.PREVIEW) {
                // Do not let editor interfere with the translate type
                return;
            }
        }

        if (inputSession != null && inputSession.isSessionValid()) {
            inputSession.updateSelection(oldSelStart, oldSelEnd,
                    newSelStart, newSelEnd,
                    candidatesStart, candidatesEnd,
                    viewClicked);
        }
    }

    /**
     * Same forwarding as onUpdateSelection, but without the translate and emoji-search guard and
     * with the click flag always false. It lets other code push a selection change into the
     * framework and the session directly.
     */
    public final void updateSelection(int oldSelStart, int oldSelEnd,
                                      int newSelStart, int newSelEnd,
                                      int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd,
                newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
        if (inputSession != null && inputSession.isSessionValid()) {
            inputSession.updateSelection(oldSelStart, oldSelEnd,
                    newSelStart, newSelEnd,
                    candidatesStart, candidatesEnd,
                    false);
        }
    }

    /**
     * Before the framework rebuilds the interface, refreshes visible pop ads and resets the
     * function panel and overlays, and closes a showing emoji search. After super, it updates the
     * interface metrics and the height spec, so a later onCreateInputView sees values that match
     * the new configuration.
     */
    @Override
    public void onInitializeInterface() {
        if (SLog.isEnabled())
            SLog.info(TAG, "onInitializeInterface " + this);
        if (rootView != null) {
            KeyboardPopAdsMgr popAdsMgr = rootView.popAdsMgr;
            if (popAdsMgr != null && popAdsMgr.adsVisible) {
                popAdsMgr.refresh(true);
            }
        }

        if (totalController != null) {
            totalController.functionController.resetPanel();
            totalController.dismissOverlay(true);
            TotalController controller = totalController;
            if (controller.overController.isEmojiSearchShowing()) {
                controller.setSearchState(EmojiSearchState.DISMISS, true);
            }
        }

        super.onInitializeInterface();

        InterfaceInfo.getInstance().update(getResources());
        RootViewModel model = getViewModel(RootViewModel.class);
        if (model != null) {
            model.initHeightSpec(this);
        }

        viewClicked = false;
        inputStarted = true;
    }

    /**
     * Reads the framework's editor info through super, so an override from setInputContext does
     * not change the reported package. Returns an empty string when there is no editor.
     */
    public final String getCurrentPackageName() {
        EditorInfo editorInfo = super.getCurrentInputEditorInfo();
        if (editorInfo != null) {
            return editorInfo.packageName;
        }
        return "";
    }

    /**
     * Bypasses the override connection and returns the framework's connection.
     */
    public final InputConnection getBaseInputConnection() {
        return super.getCurrentInputConnection();
    }

    /**
     * Starts a visible keyboard session. Listeners are told before super, the flags are reset, and
     * with a live connection the session, the ads, the counters and the scheduled messages are
     * updated. Running status, the input helper, the tilt sensor, the ambient effect and compact
     * mode follow. cleanCandidate is computed before anything changes, and the finally block
     * refreshes the candidate view even when a step throws.
     */
    @Override
    public void onStartInputView(android.view.inputmethod.EditorInfo attribute, boolean restarting) {
        if (SLog.isEnabled()) {
            SLog.info(TAG, "onStartInputView " + this + ", restarting is " + restarting);
        }
        ImeViewLifeCycle.getInstance().onEvent(Lifecycle.Event.ON_START, false);
        // The keyboard is in use until onFinishInputView (RunningStatus.isInUse/isKeyboardShown).
        RunningStatus.setInputStarted(true);


        final TotalController totalController = this.totalController;
        final boolean cleanCandidate = this.totalController != null &&
                (totalController.searchState == EmojiSearchState.PREVIEW
                        || totalController.searchState == EmojiSearchState.ACTIVE
                        || totalController.overController.getOverType() == OverType.TRANS_ENABLE);
        try {
            dispatchStartInput(attribute, restarting);
            super.onStartInputView(attribute, restarting);
            if (voiceRecognitionTrigger != null) {
                voiceRecognitionTrigger.onStartInputView();
            }
            resetInputFlags();

            if (voiceRecognitionTrigger == null) {
                voiceRecognitionTrigger = new VoiceRecognitionTrigger(this);
            }

            // With no connection, the session, ads and message scheduling steps are skipped and
            // only logged. The running-status, sensor and effect steps after that branch still
            // run.
            boolean restartInput = getCurrentInputConnection() == null;
            if (!restartInput) {
                if (inputSession != null && inputSession.isImeAlive()) {
                    inputSession.onStartInput(attribute);
                    final String preWords = inputSession.getContextSnapshotText();
                    if (rootView != null) {
                        KeyboardPopAdsMgr popAdsMgr = rootView.popAdsMgr;
                        if (popAdsMgr.adsVisible) {
                            popAdsMgr.dismissPopup();
                        }
                        popAdsMgr.setCurrentPopupType(attribute);
                        if (SLog.isEnabled()) {
                            SLog.verbose(KeyboardPopAdsMgr.TAG, "setPreWords=> current prewords : " + preWords);
                        }
                        // The ads manager gets the trimmed context text as its current input. An
                        // ad click hides the keyboard through the listener set next.
                        popAdsMgr.currentInput = preWords.trim();
                        popAdsMgr.inputListener = new KeyboardPopAdsMgr.InputHelperListener() {
                            @Override
                            public final void onAdClicked() {
                                requestHideSelf(0);
                            }
                        };
                        // When ads cannot load, a shown popup is refreshed. Otherwise fields with
                        // inputType 0 get no ads. When no popup is shown, ads load. When one is
                        // shown, canLoadAds is checked again before loading once more.
                        if (!popAdsMgr.canLoadAds()) {
                            if (popAdsMgr.popupShown) {
                                popAdsMgr.refresh(false);
                            }
                            SLog.verbose(TAG, "can't show ads, return.");
                        } else if (attribute.inputType != 0) {
                            // inputType=0 is not wanted for input
                            if (!popAdsMgr.popupShown) {
                                popAdsMgr.loadAds();
                            } else if (popAdsMgr.canLoadAds()) {
                                if (SLog.isEnabled()) {
                                    SLog.verbose(KeyboardPopAdsMgr.TAG,
                                            "adStub is null, request again.");
                                }
                                popAdsMgr.loadAds();
                            }
                        }
                    }
                }
                EngineStaticsManager.inputViewStartCount++;

                viewClicked = false;
                pendingReset = false;
                if (layoutChecker != null) {
                    layoutChecker.isVisible = true;
                    layoutChecker.isMeasured = false;
                }

                final AppRuntime appRuntime = AppRuntime.getInstance();
                if (appRuntime != null) {
                    // Both messages are cancelled, and then 10007 alone is scheduled one minute
                    // later. onFinishInputView cancels the pair and sends 10008 at once, so at
                    // most one of the two is left pending at a time.
                    appRuntime.cancelMessages(10007);
                    appRuntime.cancelMessages(10008);
                    appRuntime.sendMessageDelayed(10007, null,
                            DateUtils.MINUTE_IN_MILLIS);
                }
            } else {
                if (SLog.isEnabled()) {
                    SLog.d(TAG, "onStartInputView with invalid input connection!");
                }
            }

            RunningStatus.getInstance().active = this.isExtractViewShown();
            RunningStatus.getInstance().setSlideStartTime(System.currentTimeMillis());
            CommonUtils.checkGboardExists();
            final DuInput duInput = DuInput.getInstance(IMEApplication.getAppContext());
            duInput.start();
            updateTiltSensor();

            final EffectLayerView effectLayer = rootView.effectLayer;
            effectLayer.startAmbientEffect();
            final KeyboardViewModel keyboardViewModel = getViewModel(KeyboardViewModel.class);
            keyboardViewModel.setCompactMode(true);
        } finally {
            if (cleanCandidate && this.totalController != null) {
                this.totalController.updateCandidateView(false);
            }
        }
    }

    /**
     * Created with the root view in onCreateInputView, so it is null before the first input view.
     */
    TiltSensor tiltSensor;
    /**
     * Mirrors the floating-enabled value last seen by the observer in onCreate.
     */
    boolean tiltSensorActive;

    /**
     * Gives the sensor the current display rotation before each start. It does nothing while
     * floating mode is off or before the sensor exists.
     */
    final void updateTiltSensor() {
        if (tiltSensorActive && tiltSensor != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            tiltSensor.displayRotation = windowManager.getDefaultDisplay().getRotation();
            tiltSensor.start();
        }
    }

    /**
     * Ends the visible session. The lifecycle and running status stop first, then super runs. Tap
     * counting is reset, a statistics save is posted 500 ms later and listeners are told. The
     * scheduled messages are replaced by an immediate 10008, a live and valid session is finished,
     * and the input helper, tilt sensor and particle effects are stopped.
     */
    @Override
    public void onFinishInputView(boolean finishingInput) {

        if (SLog.isEnabled())
            SLog.info(TAG, "onFinishInputView " + this + ", finishingInput is " + finishingInput);
        ImeViewLifeCycle.getInstance().onEvent(Lifecycle.Event.ON_STOP, false);
        RunningStatus.setInputStarted(false);
        super.onFinishInputView(finishingInput);
        clickCount = 0;
        handler.postDelayed(statisticsRunnable, 500);
        viewClicked = false;

        dispatchFinishInput(finishingInput);
        if (layoutChecker != null) {
            layoutChecker.isVisible = false;
        }

        AppRuntime appRuntime = AppRuntime.getInstance();
        if (appRuntime != null) {
            appRuntime.cancelMessages(10013);
            appRuntime.cancelMessages(10014);
            appRuntime.cancelMessages(10007);
            appRuntime.cancelMessages(10008);

            appRuntime.sendMessage(10008, (Bundle) null);
        }

        if (inputSession != null && inputSession.isImeAlive() && inputSession.isSessionValid()) {
            inputSession.onFinishInput();
        }

        final DuInput duInput = DuInput.getInstance(IMEApplication.getAppContext());
        duInput.onDestory();
        tiltSensor.stop();

        final EffectLayerView effectLayer = rootView.effectLayer;
        if (effectLayer.ambientParticles != null)
            effectLayer.ambientParticles.stop();

        if (effectLayer.pressParticles != null)
            effectLayer.pressParticles.stop();
    }

    /**
     * Closes the secondary-key popup of the switcher's main keyboard view. It does nothing before
     * the view or its touch handler exists.
     */
    private static void hideMainKeyboardPopups() {
        MainKeyboardView keyboardView = KeyboardSwitcher.getInstance().mainKeyboardView;
        if (keyboardView != null && keyboardView.touchMain != null) {
            keyboardView.touchMain.dismissSecondaryPopup();
        }
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        // Popups are closed after super, once the window is already hidden.
        hideMainKeyboardPopups();
    }

    /**
     * Finishes the session when it is alive and valid. Clears inputStarted and the composing
     * status even when there is no session.
     */
    @Override
    public void onFinishInput() {
        if (SLog.isEnabled()) {
            SLog.info(TAG, "onFinishInput " + this);
        }

        hideMainKeyboardPopups();

        if (inputSession != null && inputSession.isImeAlive() && inputSession.isSessionValid()) {
            inputSession.onFinishInput();
        }

        inputStarted = false;
        RunningStatus.getInstance().setComposing(false);
    }

    /**
     * Clears the tap and translate tracking. Because textBeforeCursor becomes empty, the next
     * text-context change only records a baseline and does not set translatePending.
     */
    private void resetInputFlags() {
        clickCount = 0;
        translatePending = false;
        textBeforeCursor = "";
    }

    /**
     * Posted 500 ms after each onFinishInputView to schedule the local statistics save.
     */
    private Runnable statisticsRunnable = new Runnable() {
        @Override
        public void run() {
            EngineStaticsManager.scheduleSaveLocalData();
        }
    };
    /**
     * On a language change, re-observes the keyboard layout when it does not match. Unless a
     * forced update is needed, it rebuilds the session's input logic when the session is valid and
     * switchable and the language tag differs. A null language throws in debug builds and is
     * ignored otherwise. Failures clean up the session and hide the keyboard.
     */
    private final Observer<Language> languageObserver = new Observer<Language>() {
        @Override
        public void onChanged(@Nullable Language language) {
            if (language == null) {
                if (SLog.isDebug()) {
                    throw new RuntimeException("Please check the current language object! It is null now.");
                }
                return;
            }

            KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
            if (language != null) {
                if (keyboardSwitcher.keyboardLayout == null ||
                        !keyboardSwitcher.keyboardLayout.matchesLanguage(language)) {
                    keyboardSwitcher.observeKeyboardLayout(language,
                            SoldelioIme.getViewModel(KeyboardViewModel.class));
                }
            }
            if (!MultiLanguage.needsForceUpdate(language, false)) {
                InputSession session = SoldelioIme.getInputSession(SoldelioIme.this);
                if (session == null || !session.isImeAlive() || !session.isSessionValid()) {
                    if (SLog.isDebug()) {
                        SLog.info(TAG, "InputSession is invalide");
                    }
                    return;
                }
                String languageTag = language.tag;
                EngineDebug.logEngineInfo(InputSession.TAG + "@NewLogic",
                        "InputSession$switchLanguage: " + languageTag);
                SoldelioIme ime = session.imeRef.get();
                if (ime == null) {
                    session.cleanUp();
                    return;
                }
                try {
                    // Rebuilds only for a real switch. Example: from tag "en" to "en" nothing
                    // changes, while "en" to "fr" with a switchable logic releases the old logic
                    // and builds a new one.
                    if (session.isSessionValid() && session.inputLogic.isLanguageSwitchable()
                            && session.currentLanguage != null && !languageTag.equals(session.currentLanguage.tag)) {
                        if (session.inputLogic.isComposing()) {
                            session.inputLogic.finishComposing();
                        }
                        session.inputLogic.release();
                        session.inputLogic = null;
                        session.shiftState = ShiftKeyState.SHIFT_INVALID;
                        // A connection must exist before new logic is built. Throwing here ends in
                        // the catch block, which cleans up the session and hides the keyboard.
                        if (ime.getCurrentInputConnection() == null) {
                            throw new IllegalStateException("Input connection is null.");
                        }
                        InputSettings.getInstance().reset();
                        IInputLogic logic;
                        // Logic is chosen by field class. Fields that are neither text nor number
                        // get raw logic, and password fields get password logic whatever the
                        // language. Otherwise number, date-time, suggestion-enabled default layout
                        // and plain engine logic follow in that order. Fallback logic is used when
                        // no language is active.
                        if (!EditorInfoHelper.isTextClass(session.editorInfo)
                                && !EditorInfoHelper.isNumberClass(session.editorInfo)) {
                            logic = InputLogicFactory.createRawLogic(ime);
                        } else if (EditorInfoHelper.isPasswordInput(session.editorInfo)) {
                            logic = InputLogicFactory.createPasswordLogic(ime);
                        } else {
                            session.currentLanguage = MultiLanguage.getActiveLanguage();
                            if (session.currentLanguage != null) {
                                InputSettings.getInstance().setSuppressed(session.currentLanguage.isLstmAllowedFlag());
                                if (EditorInfoHelper.isNumberClass(session.editorInfo)) {
                                    logic = InputLogicFactory.createNumberLogic(ime, session.currentLanguage);
                                } else if (EditorInfoHelper.isDateTimeClass(session.editorInfo)) {
                                    logic = InputLogicFactory.createDateTimeLogic(ime, session.currentLanguage);
                                } else if (EditorInfoHelper.shouldShowSuggestions(session.editorInfo)
                                        && session.currentLanguage.isDefaultLayout()) {
                                    logic = InputLogicFactory.createDefaultLayoutLogic(ime, session.engineManager,
                                            session.currentLanguage, session, session.actionLogging);
                                } else {
                                    logic = InputLogicFactory.createEngineLogic(ime, session.engineManager,
                                            session.currentLanguage, session, session.actionLogging);
                                }
                            } else {
                                logic = InputLogicFactory.createFallbackLogic(ime);
                            }
                        }
                        if (logic == null) {
                            throw new NullPointerException("Logic is null.");
                        }
                        // The candidate view model is bound to the new logic's provider and to the
                        // session before the logic is started, so the first candidates reach the
                        // right listener.
                        SoldelioIme.getViewModel(CandidateViewModel.class).bindCandidateProvider(logic.getCandidateProvider());
                        SoldelioIme.getViewModel(CandidateViewModel.class).bindCandidateListener(session);
                        session.inputLogic = logic;
                        session.inputLogic.onStartInput(session.editorInfo);
                        if (session.inputLogic.needsEngineLoad()) {
                            // When the engine does not load at once, retryCount is set to 1. The
                            // retry action is removed and sent again, so only one retry is queued.
                            if (!session.inputLogic.loadEngine(false)) {
                                session.retryCount = 1;
                                session.actionHandler.removeMessages(101609);
                                session.sendAction(101609);
                            } else {
                                session.inputLogic.onEngineLoaded();
                            }
                        }
                        if (session.inputLogic.hasInitialMode()) {
                            session.onModeSwitch(session.inputLogic.getInitialMode());
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    session.cleanUp();
                    ime.requestHideSelf(0);
                }
                // The root view model is updated only if the session survived the switch, which
                // skips it after a cleanup in the catch block.
                if (session.isSessionValid()) {
                    session.updateRootViewModel();
                }
            } else {
                if (SLog.isDebug()) {
                    SLog.info(TAG, "Need force update");
                }
            }
        }
    };

    /**
     * Adapter between the keyboard views and the service. Hide requests go to requestHideSelf.
     * Text, bigbang and big-clipboard actions go to the session only when it is non-null, alive
     * and valid; otherwise they return false or null or do nothing. It is a static nested class,
     * so it reaches the service only through the ime field.
     */
    public static class ServiceViewsAssistor implements ImeViewsListener, BigbangMgr.Listener,
            BigClipboardController.BigClipboardListener, IClipboardViewInput {
        /** The service these views act on (the views reach it under this name). */
        public final SoldelioIme ime;

        public ServiceViewsAssistor(SoldelioIme ime) {
            this.ime = ime;
        }

        public final void onHideKeyboard() {
            ime.requestHideSelf(0);
        }

        public final void onCloseKeyboard() {
            ime.requestHideSelf(0);
        }

        /**
         * Returns the session's restore result, or false when no usable session exists.
         */
        public final boolean onBigbangCopy(BreakDownText text, List<BreakDownElement> elements) {
            InputSession session = SoldelioIme.getInputSession(ime);
            if (session != null && session.isImeAlive() && session.isSessionValid()) {
                return session.theBigBang.restoreText(text, elements);
            }
            return false;
        }

        public final void onBigbangInsert(BreakDownText text, List<BreakDownElement> elements) {
            InputSession session = SoldelioIme.getInputSession(ime);
            if (session != null && session.isImeAlive() && session.isSessionValid()) {
                session.theBigBang.breakDown(text, elements);
            }
        }

        /**
         * The clipboard commit count goes up even when no usable session exists to commit the
         * text.
         */
        public final void onClipboardItemClicked(String text) {
            EngineStaticsManager.clipboardCommitCount++;
            InputSession session = SoldelioIme.getInputSession(ime);
            if (session != null && session.isImeAlive() && session.isSessionValid()) {
                session.commitText(text);
            }
        }

        public final void onBigClipboardPaste(String text) {
            InputSession session = SoldelioIme.getInputSession(ime);
            if (session != null && session.isImeAlive() && session.isSessionValid()) {
                session.commitText(text);
            }
        }

        /**
         * Returns the parsed text, or null when no usable session exists, so callers must handle
         * null.
         */
        public final BreakDownText breakDown(String text) {
            InputSession session = SoldelioIme.getInputSession(ime);
            if (session != null && session.isImeAlive() && session.isSessionValid()) {
                return session.bigClipboard.parseText(text);
            }
            return null;
        }

        public final String joinBreakDown(BreakDownText text, List<BreakDownElement> elements) {
            InputSession session = SoldelioIme.getInputSession(ime);
            if (session != null && session.isImeAlive() && session.isSessionValid()) {
                return session.bigClipboard.buildText(text, elements);
            }
            return null;
        }

        public final void onBigClipboardInsert(BreakDownText text, List<BreakDownElement> elements) {
            InputSession session = SoldelioIme.getInputSession(ime);
            if (session != null && session.isImeAlive() && session.isSessionValid()) {
                session.bigClipboard.saveElements(text, elements);
            }
        }

        public final void onBigClipboardClose() {
            InputSession session = SoldelioIme.getInputSession(ime);
            if (session != null && session.isImeAlive() && session.isSessionValid()) {
                session.bigClipboard.clear();
            }
        }

        // The interface methods the views call, routed to the handlers above.

        /** Hide button in the top bar. */
        @Override
        public final void onViewsHidden() {
            onHideKeyboard();
        }

        /** A settings screen was opened from the keyboard. */
        @Override
        public final void onViewsShown() {
            onCloseKeyboard();
        }

        public final void hideKeyboard() {
            onHideKeyboard();
        }

        public final void requestHideSelf() {
            onHideKeyboard();
        }

        public final void commitText(String text) {
            onClipboardItemClicked(text);
        }

        @Override
        public final void onTextPicked(String text) {
            onClipboardItemClicked(text);
        }

        @Override
        public final boolean onCopy(BreakDownText text, List<BreakDownElement> elements) {
            return onBigbangCopy(text, elements);
        }

        @Override
        public final void onSave(BreakDownText text, List<BreakDownElement> elements) {
            onBigbangInsert(text, elements);
        }

        @Override
        public final BreakDownText parseBreakDownText(String text) {
            return breakDown(text);
        }

        /** A tap on the big-clipboard preview text pastes it. */
        @Override
        public final void onItemDeleted(String text) {
            onBigClipboardPaste(text);
        }

        @Override
        public final String saveSelectedItems(BreakDownText text, List<BreakDownElement> elements) {
            return joinBreakDown(text, elements);
        }

        /** The confirmed selection is inserted into the field. */
        @Override
        public final void onSelectionChanged(BreakDownText text, List<BreakDownElement> elements) {
            onBigClipboardInsert(text, elements);
        }

        @Override
        public final void onSelectionCanceled() {
            onBigClipboardClose();
        }
    }

    /**
     * Inner class, so it reaches the enclosing service's session. A selected key's code is passed
     * to the session as the mode to switch to; null keys and unusable sessions are ignored.
     */
    public class LayerSession implements ILayerChangeListener {
        @Override
        public final void onKeySelected(Key key) {
            if (key == null)
                return;
            InputSession session = SoldelioIme.getInputSession(SoldelioIme.this);
            if (session == null || !session.isImeAlive() || !session.isSessionValid()) {
                return;
            }
            session.onModeSwitch(key.getCode());
        }
    }

    /**
     * The request is ignored when the focused editor belongs to com.soldelio.ime itself.
     */
    private static void startVoiceInput(SoldelioIme service) {
        String packageName = service.getCurrentInputEditorInfo().packageName;

        if (packageName.toString().equalsIgnoreCase("com.soldelio.ime")) {
            if (SLog.isEnabled()) {
                SLog.info(TAG, "startVoice in soldelio , return");
            }
            return;
        }

        // Any Exception or Error from the install check counts as not installed. The notice window
        // is shown and the trigger is dropped until onStartInputView creates a new one.
        boolean trigger = false;
        try {
            if (service.voiceRecognitionTrigger.isInstalled()) {
                trigger = true;
            }
        } catch (Exception | Error ignored) {
        }
        if (!trigger) {
            service.floatWindowMgr.showWindowIfAllowed(FloatWindowType.WINDOW_TYPE_VOICENOTIFY);
            service.voiceRecognitionTrigger = null;
            return;
        }

        // The in-keyboard popup is used only when the voice config is available, on API 23 or
        // later, on a manufacturer other than the two named, with a token longer than 10
        // characters, and with a network. Example: a token of exactly 10 characters fails the
        // check.
        boolean useCloudVoice = false;
        if (VoiceConfig.getInstance().isAvailable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                useCloudVoice = !("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                        || "Lenovo".equalsIgnoreCase(Build.MANUFACTURER));
                VoiceConfig voiceConfig = VoiceConfig.getInstance();
                String token = voiceConfig.getToken();
                boolean hasToken = token != null && token.length() > 10;
                if (SLog.isEnabled()) {
                    SLog.info(VoiceConfig.TAG, "hasToken " + hasToken);
                }
                if (!hasToken) {
                    useCloudVoice = false;
                }
                if (!CommonUtils.isNetworkAvailable(service.getApplicationContext())) {
                    useCloudVoice = false;
                }
            }
        }

        // The popup opens only when it is not already showing, and the method returns in either
        // case. The session becomes the float window manager's input action listener.
        if (useCloudVoice) {
            FloatWindowMgr floatWindowMgr = service.floatWindowMgr;
            InputSession inputSession = service.inputSession;

            if (SLog.isEnabled()) {
                SLog.trace("FloatWindowMgr");
            }
            floatWindowMgr.inputActionListener = inputSession;
            if (floatWindowMgr.inputActionListener != null) {
                floatWindowMgr.voiceInputMgr.actionListener = floatWindowMgr.richKeyboardActionListener;
            }

            if (!floatWindowMgr.voiceInputMgr.isShowing()) {
                VoiceInputMgr voiceInputMgr = floatWindowMgr.voiceInputMgr;
                voiceInputMgr.inputMethodService = service;

                int inputLayoutHeight = RootViewModel.getInstance().getBaseHeight();
                int candidateHeight = RootViewModel.getRawHeight();
                // Truncated to int. Example: a ratio of 0.25 on a 1920 px height gives 480. With
                // the geometry in the comment below, popupHeight ends up as 1860 - 480 = 1380.
                int keyboardRatio = (int)
                        (VoiceInputMgr.getKeyboardHeightRatio() * RootViewModel.getCurrentHeightPixels());
                if (SLog.isEnabled()) {
                    SLog.info(VoiceInputMgr.TAG, "show: inputLayoutHeight = " + inputLayoutHeight +
                            ", candidateHeight = " + candidateHeight +
                            ", differ = " + keyboardRatio);
                }

                final int[] candiLocation = new int[2];
                voiceInputMgr.anchorView.getLocationInWindow(candiLocation);
                // These first values for offsetY and popupHeight are overwritten below. Only the
                // values assigned after the geometry computation reach the header layout.
                voiceInputMgr.offsetY = candidateHeight;
                voiceInputMgr.popupHeight = inputLayoutHeight;
                voiceInputMgr.offsetX = voiceInputMgr.anchorView.getWidth();
                voiceInputMgr.popupWindow.setWidth(voiceInputMgr.offsetX);

                final DisplayMetrics displayMetrics =
                        voiceInputMgr.popupView.getResources().getDisplayMetrics();
                int screenHeight = displayMetrics.heightPixels;
                int screenWidth = displayMetrics.widthPixels;

                voiceInputMgr.offsetY = candiLocation[1];
                voiceInputMgr.popupHeight = screenHeight;

                final int statusHeight = VoiceInputMgr.getStatusBarHeight(voiceInputMgr.context);//status height
                if (SLog.isEnabled()) {
                    SLog.info(VoiceInputMgr.TAG, "show mPosition[1] = " + candiLocation[1] + " canh + " + candidateHeight +
                            " parent height " + voiceInputMgr.anchorView.getHeight()
                            + " s h  " + screenHeight + " in h " + inputLayoutHeight + " in h " + statusHeight);
                }
                voiceInputMgr.popupWindow.setBackgroundDrawable(
                        new ColorDrawable(voiceInputMgr.context.getResources().getColor(R.color.voice_input_bg)));

                // Worked geometry: with a screen 1920 px high and a 60 px status bar, height is
                // 1860. With the anchor at y=1000 and 700 px high, y is 160. offsetY becomes 1160
                // (height minus anchor height), and popupHeight becomes 1860 minus the keyboard
                // ratio.
                int height = screenHeight - statusHeight;
                int y = height - candiLocation[1] - voiceInputMgr.anchorView.getHeight();

                voiceInputMgr.offsetY = candiLocation[1] + y;
                voiceInputMgr.popupHeight = height;
                voiceInputMgr.popupHeight -= keyboardRatio;

                if (SLog.isEnabled()) {
                    SLog.info(VoiceInputMgr.TAG, "y = " + y);
                }
                // The header view takes the full width and offsetY as its height, which places the
                // popup's content below that point.
                RelativeLayout.LayoutParams headLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, voiceInputMgr.offsetY);
                voiceInputMgr.popupView.setLayoutParams(headLp);

                voiceInputMgr.setMicTint(false);
                voiceInputMgr.popupWindow.setWidth(screenWidth);
                // The popup spans the screen width and the base input height and is placed at the
                // anchor's window y.
                voiceInputMgr.popupWindow.setHeight(inputLayoutHeight);
                voiceInputMgr.popupWindow.setContentView(voiceInputMgr.popupView);
                try {
                    // A failure to show the popup is ignored. Receiver registration and the start
                    // below still happen.
                    voiceInputMgr.popupWindow.showAtLocation(voiceInputMgr.anchorView, Gravity.NO_GRAVITY, 0, candiLocation[1]);
                    voiceInputMgr.popupWindow.setOnDismissListener(new VoiceDismissListener(voiceInputMgr));
                } catch (Exception ignored) {
                }
                if (SLog.isEnabled()) {
                    SLog.info(VoiceInputMgr.TAG, "show ");
                }

                Context receiverContext = voiceInputMgr.context;
                if (SLog.isEnabled()) {
                    SLog.verbose(VoiceInputMgr.TAG, "registerHomeKeyReceiver");
                }
                // The home-key receiver is registered through registerSafely, and handler 10044 is
                // added for it. Both are registered even when showing the popup failed.
                voiceInputMgr.homeKeyReceiver = new HomeKeyBroadcastReceiver();
                IntentFilter homeKeyFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                BroadcastReceiverUtils.registerSafely(receiverContext, voiceInputMgr.homeKeyReceiver, homeKeyFilter);
                AppRuntime.getInstance().addHandler(10044, new VoiceHomeKeyHandler(voiceInputMgr));

                // inputMethodService was set a few lines above, so the settings button is shown
                // with the mic click listener.
                if (voiceInputMgr.inputMethodService != null) {
                    voiceInputMgr.settingButton.setVisibility(View.VISIBLE);
                    voiceInputMgr.settingButton.setOnClickListener(voiceInputMgr.micClickListener);
                } else {
                    voiceInputMgr.settingButton.setVisibility(View.INVISIBLE);
                }
                // The voice start runs on a new thread instead of the calling thread.
                new Thread(new VoiceStartRunnable(voiceInputMgr)).
                        start();

                EngineStaticsManager.reportGoogleCloudCalled();
            }
            return;
        }

        if (service.voiceRecognitionTrigger != null) {

            // The framework's finish and unbind callbacks are called directly before the system
            // recognizer starts. Composing is marked as active in running status.
            service.onFinishInputView(true);
            service.onFinishCandidatesView(true);
            service.onUnbindInput();

            try {
                final RunningStatus runningStatus = RunningStatus.getInstance();
                runningStatus.setComposing(true);
                VoiceRecognitionTrigger voiceRecognitionTrigger = service.voiceRecognitionTrigger;

                Language language = MultiLanguage.getCurrentLanguage();
                String languageCode;
                // Uses the current language's code when it is present and non-empty, and otherwise
                // the default code from GlobalConfiguration.
                if (language != null && language.languageCode != null && language.languageCode.length() > 0) {
                    languageCode = language.languageCode;
                } else {
                    languageCode = GlobalConfiguration.getDefaultLanguageCode();
                }

                voiceRecognitionTrigger.startVoiceRecognition(languageCode);

                ++EngineStaticsManager.keyboardGoogleVoice;
                EngineStaticsManager.reportVoiceShow();
            } catch (Exception ignored) {
            }

            // Set even when starting recognition threw, because the exception is ignored above.
            service.voiceInputStopped = true;
            return;
        }
        FloatWindowMgr floatWindowMgr = service.floatWindowMgr;
        floatWindowMgr.showWindowIfAllowed(FloatWindowType.WINDOW_TYPE_VOICENOTIFY);
    }

    /**
     * Inner class that reads the service's window on each getDecorView call, so it must not be
     * used before the window exists.
     */
    private class GlobalLayoutListenerHolder {
        GlobalLayoutListenerHolder() {

        }

        final View getDecorView() {
            Window wnd = getWindow().getWindow();
            return wnd.getDecorView();
        }
        /**
         * While the checker reports the input view visible, the first child of the input area is
         * compared with the screen bottom. The screen height minus the child's height gives the
         * expected top, and a gap of 5 px or more requests one re-layout per input view start,
         * since isMeasured is reset there. Example: 1920 - 700 = 1220, a top at 1200 triggers a
         * re-layout and a top at 1218 does not.
         */
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (layoutChecker != null) {
                    ViewGroup inputArea = (ViewGroup) getDecorView().findViewById(android.R.id.inputArea);
                    LayoutChecker checker = layoutChecker;
                    if (checker.isVisible) {
                        if (inputArea == null || inputArea.getChildCount() == 0) {
                            return;
                        }
                        View view = inputArea.getChildAt(0);
                        int[] pos = new int[2];
                        view.getLocationOnScreen(pos);
                        int keyboardHeight = checker.applicationContext.getResources().getDisplayMetrics().heightPixels - view.getHeight();
                        // Re-layout once when the input view is not aligned to the screen bottom.
                        if (Math.abs(pos[1] - keyboardHeight) >= 5) {
                            if (!checker.isMeasured) {
                                view.requestLayout();
                                checker.isMeasured = true;
                            }
                        }
                    }
                }
            }
        };
    }

    private boolean spellCheckerDisabled = false;
    private boolean spellCheckerWasEnabled;

    private final ContentObserver settingsObserver = new ContentObserver(null) {
        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            if (selfChange) {
                return;
            }
            String currentInputMethod = Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD
            );
            ComponentName currentInputMethodName = ComponentName.unflattenFromString(currentInputMethod);
            ComponentName selfName = new ComponentName(SoldelioIme.this, SoldelioIme.class);
            ComponentName lastSavedName = currentInputMethodName;
            if (lastSavedName != null && lastSavedName.toShortString().equals(selfName.toShortString())) {
                // Keyboard is the default now.
                if (SLog.isEnabled()) {
                    SLog.d("NF", "Default IME is Soldelio.");
                }

                // Disable the system spell checker while this keyboard is the default.
                spellCheckerWasEnabled = ReflectTextServicesManager.isSpellCheckerEnabled();

                if (spellCheckerWasEnabled) {
                    if (SLog.isEnabled()) {
                        SLog.d("NF", "Disable spell checker.");
                    }
                    ReflectTextServicesManager.setSpellCheckerEnabled(false);
                    spellCheckerDisabled = true;
                }
            } else {
                if (SLog.isEnabled()) {
                    SLog.d("NF", "Default IME changed.");
                }

                // Recover the settings of spell checker in Android system now.
                if (spellCheckerDisabled) {
                    ReflectTextServicesManager.setSpellCheckerEnabled(spellCheckerWasEnabled);
                    if (SLog.isEnabled()) {
                        SLog.d("NF", "Recover spell checker enable status = " + spellCheckerWasEnabled);
                    }
                    spellCheckerDisabled = false;
                }
            }
        }
    };

    /**
     * Records text before the cursor until a change from a non-empty value sets translatePending.
     * From then on the stored text stays fixed until resetInputFlags. Example: "hel" followed by
     * "hello" sets the flag, while "" followed by "hi" only records "hi". Every update is still
     * passed to the main keyboard view.
     */
    private ITextContextChangedListener textContextListener = new ITextContextChangedListener() {
        @Override
        public final void onTextContextChanged(String textBeforeCursor) {
            if (SLog.isEnabled()) {
                SLog.verbose("jsmith", "ITextContextChangedListener.onUpdateBeforeCursor >> [" + textBeforeCursor + "]");
            }
            if (!translatePending) {
                if (!SoldelioIme.this.textBeforeCursor.equals("")
                        && !textBeforeCursor.equals(SoldelioIme.this.textBeforeCursor)) {
                    translatePending = true;
                }
                SoldelioIme.this.textBeforeCursor = textBeforeCursor;
            }

            KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
            if (keyboardSwitcher.mainKeyboardView != null) {
                keyboardSwitcher.mainKeyboardView.applyTypedText((CharSequence) textBeforeCursor);
            }
        }

        // For the popup type this check matches, the ads manager's input timer is restarted on
        // each change. The ads manager always gets the trimmed selection text, and the sticker
        // model gets the raw text through postValue, which LiveData accepts from any thread.
        @Override
        public final void onSelectionTextChanged(String selectionText) {
            if (SLog.isEnabled()) {
                SLog.verbose("jsmith", "ITextContextChangedListener$AllText >> [" + selectionText + "]");
            }

            if (rootView != null) {
                KeyboardPopAdsMgr popAdsMgr = rootView.popAdsMgr;
                if (popAdsMgr.isGpPopup()) {
                    popAdsMgr.handler.removeCallbacks(popAdsMgr.userInputTimer);
                    popAdsMgr.handler.postDelayed(popAdsMgr.userInputTimer, popAdsMgr.inputDelay);
                }

                popAdsMgr.currentInput = selectionText.trim();
            }

            StickerSelectModel model = SoldelioIme.getViewModel(StickerSelectModel.class);
            model.name.postValue(selectionText);
        }
    };

    private boolean pendingFlag = false;

    /**
     * Created with this service during construction. getLifecycle and the pre-super calls in
     * onCreate and onDestroy use it.
     */
    private ServiceLifecycleDispatcher lifecycleDispatcher = new ServiceLifecycleDispatcher(this);
}
