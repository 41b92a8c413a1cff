/*
 * Keeps the process-wide keyboard state for the input method: it loads a language's
 * KeyboardLayout, applies editor info and height scaling to it, and shows the chosen keyboard in
 * mainKeyboardView. Layouts arrive through LiveData. observeKeyboardLayout starts a load, and
 * KeyboardLayoutObserver follows the StatefulResource stream. It pushes each new layout into a
 * per-token relay MutableLiveData, whose observer reloads the keyboard while the layout's token
 * still matches the current language. KeyboardState calls back through SwitchActions for shift,
 * symbols, sudoku and the expression panel, and most of those callbacks end in switchKeyboard,
 * which settles key heights before showing the new keyboard. init() must run first, and
 * onStartInput records the editor info; the first start of a session posts attachObserversTask,
 * and onImeStart clears that state so the next start attaches again.
 */
package com.soldelio.keyboard.views.keyboard;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.soldelio.base.PerformanceEye;
import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.debug.LogString;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ime.model.ImeHeightSpec;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.keyboard.LanguageSwitcher;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.emoji.EmojiDeleteView;
import com.soldelio.keyboard.emoji.EmojiSkinMgr;
import com.soldelio.keyboard.expression.ExpressionAccessor;
import com.soldelio.keyboard.expression.IShareAction;
import com.soldelio.keyboard.expression.OnInputEmojiListener;
import com.soldelio.keyboard.expression.drawable.DrawableHelper;
import com.soldelio.keyboard.expression.emojimaker.ui.EmojiModifyView;
import com.soldelio.keyboard.expression.gif.ui.search.GifGridAdapter;
import com.soldelio.keyboard.expression.sticker.StickerAddView;
import com.soldelio.keyboard.extranum.ExtraLayer;
import com.soldelio.keyboard.overkeyboard.search.EmojiResultAdapter;
import com.soldelio.keyboard.overkeyboard.search.SearchResultView;
import com.soldelio.keyboard.overkeyboard.search.SearchResultView$1;
import com.soldelio.keyboard.overkeyboard.search.SearchResultView$2;
import com.soldelio.keyboard.views.FunctionController;
import com.soldelio.keyboard.views.TotalController;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardAnimBkgAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardVisualAttributes;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.keyboard.views.keyboard.state.KeyboardState;
import com.soldelio.keyboard.views.keyboard.storage.KeyboardLayoutSetStorage;
import com.soldelio.keyboard.views.keyboard.utils.TypefaceUtils;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.network.StatefulResource;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin2.SoldelioSkin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class KeyboardSwitcher implements LifecycleOwner, ImeLifecycle, KeyboardState.SwitchActions {

    private static final String TAG = KeyboardSwitcher.class.getSimpleName();

    /**
     * Created eagerly; the private constructor leaves every field unset, so init() must run before
     * keyboardState or the cached settings are used.
     */
    private static final KeyboardSwitcher sInstance = new KeyboardSwitcher();

    /**
     * Editor info that updateLanguageCount(true) uses in place of the app's own: a text field with
     * the URI variation and the search action.
     */
    private static final EditorInfo defaultEditorInfo;

    static {
        defaultEditorInfo = new EditorInfo();
        defaultEditorInfo.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
        defaultEditorInfo.imeOptions = EditorInfo.IME_ACTION_SEARCH;
    }

    // 具体渲染
    public MainKeyboardView mainKeyboardView;
    /**
     * Vertical key overlay that only showSudokuKeyboard shows; every method here that touches it
     * checks it for null first.
     */
    public ExtraLayer extraLayer;
    public MainKeyboardBgView mainKeyboardBgView;
    /**
     * Swapped by mode: shiftVisualAttributes goes with sudoku keyboards and normalVisualAttributes
     * with every other one. Both may be null; switchKeyboard skips a null set, while
     * applyVisualAttributes passes them on as they are.
     */
    public volatile KeyboardVisualAttributes shiftVisualAttributes;
    public volatile KeyboardVisualAttributes normalVisualAttributes;
    // 动画背景的属性
    public volatile KeyboardAnimBkgAttributes animBkgAttributes;

    /**
     * Layout currently applied. doLoadKeyboard replaces it, and both layout observers compare
     * against it by identity so that one instance is not loaded twice.
     */
    public KeyboardLayout keyboardLayout;
    /**
     * Created by init(); drives the SwitchActions callbacks below and is read for the current
     * switch mode and shift state.
     */
    public KeyboardState keyboardState;
    /**
     * Last value from LanguageSwitcher.countLiveData, 0 when that value is null; forwarded to the
     * view except while updateLanguageCount(true) forces 1.
     */
    public int languageCount;
    // 外部对象
    public EditorInfo editorInfo;
    public TotalController totalController;
    /**
     * Cached setting flags, refreshed by the listeners installed in init(); fastInput and
     * numberRow are also re-read when live editing ends.
     */
    public boolean fastInput;
    public boolean numberRow;
    public boolean inputBubbleShow;
    /**
     * Changed only through setLiveEditing, which saves the heights on entry and restores settings,
     * heights and the layout on exit.
     */
    public boolean liveEditing;
    /** Live edit: whether keys draw their hint texts. */
    public boolean hintEnabled = true;
    /** vertical key layer shown */
    boolean verticalKeyLayerShown;
    /**
     * Set when onLayoutReset opens the expression panel and cleared by the next switchKeyboard.
     */
    private boolean expressionShown;
    /**
     * Set by onSymbolModeReset; cleared by switchKeyboard once isKeyboardShown reports true after
     * a switch.
     */
    private boolean keyboardPending;
    /**
     * Guards attachObserversTask so that its observers are added once per session; onImeStart
     * clears it so the next onStartInput attaches again.
     */
    private boolean observersAttached;
    // about live edit
    private int savedHeight;
    private int savedImeWidth;
    /**
     * Non-null while an animated background timer exists; scheduleAnimBkgTimer creates at most
     * one, and stopAnimBkgTimer stops it and clears it.
     */
    private AnimBkgTimer animBkgTimer;

    /**
     * Keyed by language token. layoutLiveDataMap holds the relay LiveData that
     * KeyboardLayoutObserver fills, and layoutObserverMap holds the one observer reused for that
     * token, so re-registering it never stacks duplicates.
     */
    private final Map<String, MutableLiveData<KeyboardLayout>> layoutLiveDataMap = new HashMap<>();
    private final Map<String, Observer<KeyboardLayout>> layoutObserverMap = new HashMap<>();
    /**
     * Tokens with a load in flight. markLanguageLoading adds them, KeyboardLayoutObserver.finish
     * removes them, and removeStaleObservers leaves their entries in place.
     */
    private final Set<String> loadingLanguages = new HashSet<>();
    /**
     * Shift state requested while a token was still loading. The first layout delivered for that
     * token consumes it once, and the map is cleared on every IME visibility change.
     */
    final Map<String, ShiftKeyState> shiftStateMap = new HashMap<>();
    /**
     * Posts attachObserversTask to the main looper, so the observers are registered on the main
     * thread even when onStartInput is called elsewhere.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static KeyboardSwitcher getInstance() {
        return sInstance;
    }

    private KeyboardSwitcher()
    {}

    /**
     * Prepare keyboard switcher.
     */
    public static void init()
    {
        // Must run before any switching, because it creates the KeyboardState that SwitchActions,
        // setShiftState and handleSwitchMode rely on. It then seeds the cached settings and
        // installs their listeners, but only when SettingMgr exists.
        final KeyboardSwitcher switcher = sInstance;
        switcher.keyboardState = new KeyboardState(switcher);

        SettingMgr mgr = SettingMgr.getInstance();
        if (mgr != null) {
            // cache fastInput
            switcher.fastInput = Boolean.parseBoolean(mgr.getValue(SettingField.FASTINPUT));
            // A fast-input change rebuilds the current keyboard from the stored editor info, but
            // only once both an editor info and a layout have been seen.
            mgr.addListener(SettingField.FASTINPUT, (type, value) -> {
                switcher.fastInput = Boolean.parseBoolean(value);
                if (switcher.editorInfo != null && switcher.keyboardLayout != null) {
                    switcher.doLoadKeyboard(switcher.editorInfo, switcher.keyboardLayout, true, null);
                }
            });

            // cache numberRow
            switcher.numberRow  = Boolean.parseBoolean(mgr.getValue(SettingField.NUMBERROW));
            // prepare set popup visible
            KeyboardViewModel kvm = SoldelioIme.getViewModel(KeyboardViewModel.class);
            // Skipped when the view model is not available yet; the cached numberRow is still
            // stored for later loads.
            if (kvm != null) {
                kvm.setPopupVisible(switcher.numberRow);
                kvm.setOptionEnabled(switcher.numberRow);
            }
            // A number-row change updates popup visibility and, when the view model exists,
            // reloads the keyboard. If the expression panel is showing, updateLanguageCount(true)
            // then reloads again with the shared search editor info.
            mgr.addListener(SettingField.NUMBERROW, (type, value) -> {
                switcher.numberRow = Boolean.parseBoolean(value);
                KeyboardViewModel kvm2 = SoldelioIme.getViewModel(KeyboardViewModel.class);
                if (kvm2 != null) {
                    kvm2.setPopupVisible(switcher.numberRow);

                    if (switcher.editorInfo != null && switcher.keyboardLayout != null) {
                        switcher.doLoadKeyboard(switcher.editorInfo, switcher.keyboardLayout,true, null);
                    }
                }
                if (switcher.totalController != null) {
                    if (switcher.totalController.functionController.isExpressionShowing()) {
                        switcher.updateLanguageCount(true);
                    }
                }
            });

            switcher.inputBubbleShow = Boolean.parseBoolean(mgr.getValue(SettingField.INPUT_BUBBLE_SHOW));
            mgr.addListener(SettingField.INPUT_BUBBLE_SHOW, (type, value) -> {
                switcher.inputBubbleShow = Boolean.parseBoolean(value);

                // The view may not exist yet; the flag is still cached either way.
                if (switcher.mainKeyboardView != null) {
                    switcher.mainKeyboardView.setKeyPreviewPopupEnabled(switcher.inputBubbleShow);
                }
            });
        }

        KeyboardLayoutSetStorage.reset();
    }

    /**
     * Static helper for KeyboardLayoutApplyObserver. It applies the layout with no editor info, a
     * base height from RootViewModel.getScaleFor for the layout's row count rounded to int, the
     * landscape flag from the app configuration and a scale of 1.0, then shows the plain alphabet
     * keyboard. It reads and writes no switcher field.
     */
    public static void applyKeyboardLayout(KeyboardLayout kbdLayout, MainKeyboardView mainKeyboardView) {
        Context context = IMEApplication.getAppContext();
        int availableWidth = SoldelioIme.getInputHeight(mainKeyboardView.floatingMode);
        int baseHeight = Math.round(RootViewModel.getScaleFor(kbdLayout.layout.rows,false));
        int orientation = context.getResources().getConfiguration().orientation;
        kbdLayout.applyEditorInfo(null, availableWidth, RootViewModel.getInstance().getScale(),
                baseHeight, orientation == Configuration.ORIENTATION_LANDSCAPE,1.0f);
        Keyboard alphaKeyboard = kbdLayout.getKeyboard(KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET);
        mainKeyboardView.setKeyboard(alphaKeyboard);
    }

    /**
     * Prepare visual attributes.
     */
    @MainThread
    public final void applyVisualAttributes()
    {
        // Chooses the attribute set from the KeyboardState mode, the same split switchKeyboard
        // uses. Sudoku mode applies shiftVisualAttributes to both the main view and the extra
        // layer; other modes apply normalVisualAttributes to the main view only. Needs
        // mainKeyboardView and keyboardState to be set.
        boolean sudokuMode = (keyboardState.switchMode == KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_SUDOKU);
        if (sudokuMode) {
            mainKeyboardView.applyVisualAttributes(shiftVisualAttributes);
            if (extraLayer != null) {
                extraLayer.applyVisualAttributes(shiftVisualAttributes);
            }
        } else {
            mainKeyboardView.applyVisualAttributes(normalVisualAttributes);
        }
    }

    /**
     * Always marks the data as new and passes no shift state, unlike reloadKeyboard, which passes
     * newData false and the current shift state.
     */
    public final void loadKeyboard (EditorInfo ei, KeyboardLayout keyboardLayout)
    {
        doLoadKeyboard(ei, keyboardLayout, true, null);
    }

    /**
     * True when popups are allowed (or there is no layout yet) and the layout set forces a number
     * row or the user setting asks for one. Example: numberRow false with numberRowForced true and
     * popups allowed gives true; with popups disallowed it gives false whatever the flags are.
     */
    private boolean shouldShowNumberRow() {
        return (keyboardLayout == null || keyboardLayout.isPopupAllowed())
                && ((keyboardLayout != null && keyboardLayout.layoutSet.numberRowForced) || numberRow);
    }

    /**
     * Central load path. It applies editor info and current sizes to the layout, makes the layout
     * current, and pushes the row count, number-row option and split flag to the view model. It
     * then hands the layout to KeyboardState.applyLayout; a non-null shiftKeyState is set after
     * that call, so it is applied last. Needs mainKeyboardView, keyboardState and the view model
     * to exist.
     */
    final void doLoadKeyboard(EditorInfo ei, KeyboardLayout keyboardLayout, boolean newData, ShiftKeyState shiftKeyState)
    {
        if (SLog.isLogEnabled()) {
            SLog.debug(TAG, "doLoadKeyboard called keyboardLayout = " + keyboardLayout + ", newData = " + newData);
        }
        Context context = IMEApplication.getAppContext();
        // The size inputs are read fresh on every call, so a reload also picks up height, scale or
        // orientation changes made since the previous load.
        int availableWidth = SoldelioIme.getInputHeight(mainKeyboardView.floatingMode);
        int baseHeight = RootViewModel.getCurrentHeightPixels();
        float scale = RootViewModel.getGlobalScale();
        int orientation = context.getResources().getConfiguration().orientation;

        // 应用布局
        keyboardLayout.applyEditorInfo(ei, availableWidth, RootViewModel.getInstance().getScale(),
                baseHeight, orientation == Configuration.ORIENTATION_LANDSCAPE, scale);
        // Stored before the view-model calls, so that shouldShowNumberRow judges the new layout
        // rather than the old one.
        this.keyboardLayout = keyboardLayout;

        KeyboardViewModel kvm = SoldelioIme.getViewModel(KeyboardViewModel.class);
        kvm.setKeyboardMode(this.keyboardLayout.layout.rows);
        // set default alpha keyboard number row
        kvm.setOptionEnabled(shouldShowNumberRow());
        kvm.setSplitMode(keyboardLayout.isPopupAllowed());
        keyboardState.applyLayout(this.keyboardLayout, newData);
        if (shiftKeyState != null) {
            keyboardState.setShiftState(shiftKeyState);
        }
        // Called only for its side effect: isKeyboardShown makes the view refresh its dynamic
        // keys, and the result is discarded.
        isKeyboardShown();

        TypefaceUtils.clearCaches();
    }

    /**
     * Decides whether key heights must be recomputed for a switch from curKbd to newKbdType. If
     * so, it builds KeyHeightParams either from the height spec or, when toggling the number row
     * between alphabet keyboards, by scaling from the current keyboard's measured keys. The result
     * resizes the layout and is written back into the height spec.
     */
    private void adjustKeyHeight(Keyboard curKbd, KeyboardId.KeyboardType newKbdType) {
        final RootViewModel rootViewModel = RootViewModel.getInstance();
        ImeHeightSpec.KeyHeightParams khp = null;
        // A current keyboard whose width exceeds the value getInputHeight returns for the view's
        // floating mode is treated as absent, which forces layoutChanged and the spec path.
        if (curKbd != null && curKbd.keyboardWidth > SoldelioIme.getInputHeight(mainKeyboardView.floatingMode)) {
            curKbd = null;
        }

        boolean layoutChanged = false;
        // Number-row alphabet and symbol targets always count as a key-height change; other
        // targets count only when a branch below sets it.
        boolean keysHeightChanged = newKbdType.isAlphabetNumber() || newKbdType.isSymbols();
        // false only when switching between alphabet keyboards with and without number keys
        boolean recalcFromSpec;

        ImeHeightSpec imeHeightSpec = rootViewModel.getHeightSpec();
        // Without a spec, min and max are both 0, so any existing keyboard with a height above 0
        // falls outside the range and forces layoutChanged.
        final int min = imeHeightSpec != null ? imeHeightSpec.minHeight : 0;
        imeHeightSpec = rootViewModel.getHeightSpec();
        final int max = imeHeightSpec != null ? imeHeightSpec.maxHeight : 0;

        // Alphabet to alphabet: only a change of number-row variant takes the measured-key path;
        // otherwise heights come from the spec. Example: ALPHABET to ALPHABET_NUMBER sets
        // recalcFromSpec false and keysHeightChanged true.
        if (curKbd != null && curKbd.keyboardId.type.isAlphabet() && newKbdType.isAlphabet()) {
            // alphabetKeyboard 之间切换
            if (curKbd.keyboardId.type.isAlphabetNumber() != newKbdType.isAlphabetNumber()) {
                recalcFromSpec = false;
                keysHeightChanged = true;
            } else {
                recalcFromSpec = true;
            }
        } else {
            imeHeightSpec = rootViewModel.getHeightSpec();
            boolean specHasNumberRow = imeHeightSpec != null && imeHeightSpec.hasNumberRow;
            // The spec's number-row flag is compared with SoldelioIme.isKeyboardShown(); when they
            // differ, the key heights must change.
            if (specHasNumberRow != SoldelioIme.isKeyboardShown()) {
                // number row 有切换
                keysHeightChanged = true;
            }
            recalcFromSpec = true;
        }

        // 检查是否需要调整按键高度
        if (curKbd == null || curKbd.keyboardHeight < min || curKbd.keyboardHeight > max) {
            // A missing keyboard, or one whose height lies outside [min, max], always
            // recalculates; a keyboard within range recalculates only when key heights changed.
            layoutChanged = true;
        } else {
            layoutChanged = keysHeightChanged;
        }
        // Rows used by the height math are the layout rows plus 2 for a number-row alphabet
        // keyboard and plus 1 otherwise. Example: a 3-row layout gives 5 for ALPHABET_NUMBER and 4
        // for every other type.
        int rowCount;
        if (newKbdType.isAlphabetNumber()) {
            rowCount = this.keyboardLayout.layout.rows + 2;
        } else {
            rowCount = this.keyboardLayout.layout.rows + 1;
        }

        // 应用新的按键高度
        if (layoutChanged) {
            // Both spec branches start from getLimitForCurrent with the layout's rows, the spec's
            // keyboard height, its number-row flag and the blueprint. With no spec, khp stays null
            // and nothing is resized.
            if (recalcFromSpec) {
                int qkPerRow = this.keyboardLayout.layout.rows;
                String blueprintName = this.keyboardLayout.layout.blueprintName;
                ImeHeightSpec its = rootViewModel.getHeightSpec();
                if (its != null) {
                    int heightForCurrent = its.getKeyboardHeight();
                    boolean showNumberRow = its.hasNumberRow;
                    // Sudoku keys share softRoom across keyRow rows and rowSpace padding gaps.
                    // Example: softRoom 500 and keyVPadding 10 give (500 - 50) / 4 = 112 by
                    // integer division, and that value is passed both as the key height and as the
                    // third parameter.
                    if(newKbdType.isSudoku()) {
                        int softRoom = its.getLimitForCurrent(qkPerRow, heightForCurrent, showNumberRow, blueprintName);
                        int keyPadding = its.keyVPadding;
                        int keyRow = 4;
                        int rowSpace = 5;
                        int keyHeight = (softRoom - keyPadding * rowSpace) / keyRow;
                        khp = new ImeHeightSpec.KeyHeightParams(keyHeight, keyPadding, keyHeight, softRoom, false);
                    }else {
                        int softRoom = its.getLimitForCurrent(qkPerRow, heightForCurrent, showNumberRow, blueprintName);
                        khp = its.getKeyHeightParams(newKbdType, softRoom, rowCount, qkPerRow, blueprintName);
                    }
                }
            } else {
                // Reached only from the alphabet-to-alphabet branch with differing number-row
                // variants, so curKbd is non-null here. It derives heights from a real key instead
                // of the spec.
                boolean isNumberKbd = curKbd.keyboardId.type.isAlphabetNumber();
                if (isNumberKbd != newKbdType.isAlphabetNumber()) {
                    int keyHeight = -1;
                    // On a number-row keyboard it scans from index 10 for the first key with
                    // non-zero flags and takes that key's height; otherwise it takes the first
                    // key's height. No match, or a height of 0, leaves keyHeight at most 0, so the
                    // adjustment is skipped and khp stays null.
                    if (isNumberKbd) {
                        for (int i = 10; i < curKbd.allKeys.size(); i++) {
                            Key key = curKbd.allKeys.get(i);
                            if (key.getFlags() != 0) {
                                keyHeight = key.getHeight();
                                break;
                            }
                        }
                    } else {
                        keyHeight = curKbd.allKeys.get(0).getHeight();
                    }
                    if (keyHeight > 0) {
                        int kbdHeight = curKbd.keyboardHeight;
                        int rowHGap = curKbd.verticalPadding;
                        int colVGap = curKbd.keyGapX;
                        String layoutBlueprintId = this.keyboardLayout.layout.blueprintName;
                        ImeHeightSpec imeHeightSpec2 = rootViewModel.getHeightSpec();
                        if (imeHeightSpec2 != null) {
                            // khp0 carries the measured key height, with curKbd.verticalPadding as
                            // its row gap and the current keyboard height as its total.
                            ImeHeightSpec.KeyHeightParams khp0 =
                                    new ImeHeightSpec.KeyHeightParams(keyHeight, rowHGap, Math.round(keyHeight*imeHeightSpec2.getLimit(ImeHeightSpec.LimitType.NumberKeyRatio,
                                            ImeHeightSpec.clampRowCount(colVGap, isNumberKbd), isNumberKbd)), kbdHeight, isNumberKbd);

                            boolean numberKbdHasNumberRow = newKbdType.isAlphabetNumber();
                            assert (numberKbdHasNumberRow != isNumberKbd);

                            int clampedRowCount = ImeHeightSpec.clampRowCount(rowCount, numberKbdHasNumberRow);
                            float maxGapHeight = imeHeightSpec2.getLimit(ImeHeightSpec.LimitType.Max, clampedRowCount, numberKbdHasNumberRow);

                            // The new total is the key height times rowCount, plus (rowCount - 1)
                            // row gaps and two keyVPadding. A number-row target also adds the
                            // ratio-scaled key height minus the plain one, and clampToLimits
                            // bounds the sum. Example: key 100, gap 10, padding 5, rowCount 5 and
                            // ratio 0.8 give -20 + 500 + 40 + 10 = 530 before clamping.
                            float adjustedFraction = khp0.keyHeight * imeHeightSpec2.getLimit(ImeHeightSpec.LimitType.NumberKeyRatio, clampedRowCount, numberKbdHasNumberRow);
                            float oldKeyHeight = khp0.keyHeight;
                            float oldRowGap = khp0.rowGap;
                            // 调整高度, 留新的 padding 空间
                            float newKeyboardHeight = imeHeightSpec2.clampToLimits((numberKbdHasNumberRow ? adjustedFraction - oldKeyHeight : 0f) + oldKeyHeight * rowCount + (rowCount - 1) * oldRowGap + imeHeightSpec2.keyVPadding * 2);

                            Pair<Float, Float> adjustedHeightValues = new Pair<>(newKeyboardHeight, oldRowGap);

                            // If a number-row target's total exceeds the rounded max limit, params
                            // are rebuilt from the spec at that max height. Otherwise it keeps the
                            // measured key height, the old row gap, the ratio-scaled number-key
                            // height and the new total.
                            if (numberKbdHasNumberRow && adjustedHeightValues.first > Math.round(maxGapHeight)) {
                                // 说明新的高度无法容纳新的 layout
                                // 根据最大高度倒推 key 高度也偏大
                                khp = imeHeightSpec2.getKeyHeightParams(newKbdType, Math.round(maxGapHeight), rowCount, ImeHeightSpec.clampRowCount(rowCount, newKbdType.isAlphabetNumber()), layoutBlueprintId);
                            } else {
                                khp = new ImeHeightSpec.KeyHeightParams(khp0.keyHeight, Math.round(adjustedHeightValues.second), Math.round(adjustedFraction), Math.round(adjustedHeightValues.first), numberKbdHasNumberRow);
                            }
                        }
                    }
                }
            }
            // The layout is resized to the new total; the fourth argument is that total divided by
            // RootViewModel.getScaleFor for the layout's rows and the target's number-row flag.
            if (khp != null) {
                if (SLog.isDebugEnabled()) {
                    SLog.debug(TAG, LogString.formatIfDebug("KbdHeight: Recalculate keyboard HeightParams: kbdHeight: %d, keyheight: %d",
                            khp.totalHeight, khp.keyHeight));
                }

                keyboardLayout.updateSizes(rootViewModel.getHeightForMode(), rootViewModel.getScale(), khp.totalHeight, khp.totalHeight/RootViewModel.getScaleFor(keyboardLayout.layout.rows, newKbdType.isAlphabetNumber()));
                int newTotalHeight = khp.totalHeight;
                boolean imeShown = SoldelioIme.isKeyboardShown();
                ImeHeightSpec heightSpec = rootViewModel.getHeightSpec();
                if (heightSpec != null) {
                    float newHeight = newTotalHeight;
                    // adjustedHeight moves by the same delta as currentHeight. Example:
                    // currentHeight 600, adjustedHeight 620 and a new total of 650 give
                    // adjustedHeight 670 and currentHeight 650.
                    heightSpec.adjustedHeight = heightSpec.adjustedHeight + (newHeight - heightSpec.currentHeight);
                    heightSpec.currentHeight = newHeight;
                    // The flag is taken from SoldelioIme.isKeyboardShown(), the same test that
                    // picks number-row variants in the shift callbacks, so a later non-alphabet
                    // comparison sees no change until that value flips.
                    heightSpec.hasNumberRow = imeShown;
                    // Publishing the mutated spec through heightSpecData notifies its observers of
                    // the new heights.
                    rootViewModel.heightSpecData.setValue(heightSpec);
                }
            }
        }
    }

    /** Switch keyboard when user press shift or symbol key */
    private void switchKeyboard(@NonNull KeyboardId.KeyboardType newKbdType) {
        // get current keyboard
        Keyboard curKbd = getCurrentKeyboard();
        if (SLog.isDebugEnabled()) {
            SLog.debug(TAG, "KeyboardChange: old: " + (curKbd == null ? "null" : curKbd.keyboardId.type.name())
                    + ", new: " + newKbdType.name());
        }
        // Heights are settled while curKbd is still the shown keyboard, because adjustKeyHeight
        // measures its keys and height before the view is switched.
        adjustKeyHeight(curKbd, newKbdType);

        // switch visual attributes if changing to or from sudoku mode
        boolean fromSudokuMode = (curKbd != null && curKbd.keyboardId.type.isSudoku());
        boolean fromNormalMode = !fromSudokuMode;
        boolean toSudokuMode = newKbdType.isSudoku();
        boolean toNormalMode = !toSudokuMode;
        // Attributes are swapped only when crossing the sudoku boundary; switches between normal
        // types keep the set already applied. A null set skips the swap entirely.
        boolean changeMode = (fromSudokuMode && toNormalMode) || (fromNormalMode && toSudokuMode);
        if (changeMode) {
            KeyboardVisualAttributes attrib;
            if (toSudokuMode) {
                attrib = this.shiftVisualAttributes;
            } else {
                attrib = this.normalVisualAttributes;
            }
            if (attrib != null) {
                mainKeyboardView.applyVisualAttributes(attrib);
                if (toSudokuMode && this.extraLayer != null) {
                    extraLayer.applyVisualAttributes(attrib);
                }
            }
        }
        Keyboard newKeyboard = this.keyboardLayout.getKeyboard(newKbdType);
        // Popup visibility follows whether the new keyboard is a number-row alphabet variant,
        // replacing the value the number-row setting last set.
        SoldelioIme.getViewModel(KeyboardViewModel.class).setPopupVisible(newKeyboard.keyboardId.type.isAlphabetNumber());

        // Starts the animated background if the skin has one; it does nothing when a timer already
        // exists.
        scheduleAnimBkgTimer();
        KeyboardViewModel kvm = SoldelioIme.getViewModel(KeyboardViewModel.class);
        // Two view-model values are fed from the new keyboard before it is shown: keyGapX goes
        // into candidateCount, and fraction minus 1 goes into keyScale, so a fraction of 1.0 gives
        // 0.
        KeyboardViewModel.dispatchValue(kvm.candidateCount, newKeyboard.keyGapX);
        KeyboardViewModel.dispatchValue(kvm.keyScale, newKeyboard.fraction - 1.f);
        mainKeyboardView.setKeyboard(newKeyboard);

        this.expressionShown = false;
        // The pending flag clears only when isKeyboardShown returns true; the && short-circuits,
        // so the dynamic-key refresh runs only when something is pending.
        if (this.keyboardPending && this.isKeyboardShown()) {
            this.keyboardPending = false;
        }
    }

    public final Keyboard getCurrentKeyboard() {
        return mainKeyboardView != null ? mainKeyboardView.getKeyboard() : null;
    }

    @Override // Actions
    public final void onSymbolModeReset() {
        // Only marks a reset as pending; the next switchKeyboard clears the flag.
        this.keyboardPending = true;
    }

    @Override // Actions
    public final void setShiftNormal() {
        // Each shift callback hides the vertical layer first, then picks the number-row variant
        // when SoldelioIme.isKeyboardShown() is true, the same value adjustKeyHeight stores in the
        // spec.
        updateVerticalKeyLayer(false);
        switchKeyboard(SoldelioIme.isKeyboardShown() ? KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_NUMBER : KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET);
    }

    @Override // Actions
    public final void setShiftPressed() {
        updateVerticalKeyLayer(false);
        switchKeyboard(SoldelioIme.isKeyboardShown() ? KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_NUMBER_SHIFTED : KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_SHIFTED);
    }

    @Override // Actions
    public final void setShiftLocked() {
        updateVerticalKeyLayer(false);
        switchKeyboard(SoldelioIme.isKeyboardShown() ? KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_NUMBER_SHIFT_LOCKED : KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_SHIFT_LOCKED);
    }

    @Override // Actions
    public final void showSymbolKeyboard() {
        // A symbol press is counted only when the state is already in symbol mode at the moment of
        // the callback.
        if (this.keyboardState.switchMode == KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_SYMBOL) {
            EngineStaticsManager.symbolPress += 1;
        }
        updateVerticalKeyLayer(false);
        switchKeyboard(KeyboardId.KeyboardType.KEYBOARD_TYPE_SYMBOLS);
    }

    @Override // Actions
    public final void showSymbolKeyboardShifted() {
        if (this.keyboardState.switchMode == KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_SYMBOL) {
            EngineStaticsManager.symbolPress += 1;
        }
        // Here the switch runs before the layer is hidden, the reverse of showSymbolKeyboard;
        // either order leaves the layer hidden.
        switchKeyboard(KeyboardId.KeyboardType.KEYBOARD_TYPE_SYMBOLS_NEXT);
        updateVerticalKeyLayer(false);
    }

    @Override // symbol pressed direct to emoji tab
    public final void onLayoutReset() {
        if (this.keyboardState.switchMode == KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_SYMBOL)
            EngineStaticsManager.symbolEmoji += 1;

        // Opens the expression panel instead of switching keyboards. The accessor and its views
        // are built lazily on first use and then reused on later calls.
        TotalController controller = this.totalController;
        FunctionController functionController = controller.functionController;
        // On first use only: it creates the accessor, inflates and binds its panel once, hooks up
        // the delete button and the skin observer, and creates the emoji skin manager.
        if (functionController.expressionAccessor == null) {
            functionController.expressionAccessor = new ExpressionAccessor(functionController.context, functionController,
                    functionController, functionController, functionController, functionController,
                    functionController.emojiTabListener, functionController.externalAction.getImeViewGroup());
            ExpressionAccessor accessor = functionController.expressionAccessor;
            // build the expression panel views once: ExpressionAccessor.bindLayout binds the
            // inflated panel (tabs, pager, search results) and its click handlers.
            if (accessor.rootView == null) {
                accessor.bindLayout((ViewGroup) View.inflate(accessor.context, R.layout.expression, null));
                accessor.deleteButton.setOnMotionEventListener(functionController.getDeleteMotionListener());
                SoldelioSkin.getSkinLiveData().observe(accessor, new com.soldelio.keyboard.expression.SkinChangeObserver(accessor));
            }
            functionController.emojiSkinMgr = new EmojiSkinMgr();
            functionController.emojiSkinMgr.init(functionController.context);
        }
        // The reused panel may still be attached to an earlier parent; it is detached first,
        // because a View that has a parent cannot be added to another ViewGroup.
        if (functionController.expressionAccessor.rootView.getParent() != null) {
            ((ViewGroup) functionController.expressionAccessor.rootView.getParent()).removeView(functionController.expressionAccessor.rootView);
        }
        functionController.container.addView(functionController.expressionAccessor.rootView);
        functionController.expressionAccessor.show();
        functionController.expressionAccessor.refresh();
        functionController.updateViews();
        controller.showExpressionPanel(true);
        // Stays true until the next switchKeyboard; the vertical layer is hidden only after the
        // panel is up.
        expressionShown = true;

        updateVerticalKeyLayer(false);
    }

    @Override // Actions
    public final void showAlphabetLocked() {
        // Uses the _NEXT alphabet variant and picks the number-row version by the same test as the
        // shift callbacks.
        updateVerticalKeyLayer(false);
        switchKeyboard(SoldelioIme.isKeyboardShown() ? KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_NUMBER_NEXT : KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_NEXT);
    }

    /** switch to sudoku keyboard */
    @Override
    public final void showSudokuKeyboard() {
        // The switch must come first, because updateVerticalKeyLayer(true) reads extraLayerRect
        // and extraLayerKeys from the current keyboard, which has to be the sudoku keyboard by
        // then.
        EngineStaticsManager.symbolNumber++;
        switchKeyboard(KeyboardId.KeyboardType.KEYBOARD_TYPE_SUDOKU);
        updateVerticalKeyLayer(true);
    }

    /**
     * @param show To show or hide all keys
     */
    public final void showAllKeys(boolean show) {
        if (SLog.isLogEnabled()) {
            SLog.debug(TAG, "onShowKeyboardAllKeys: " + show);
        }
        // Has no effect before init, outside sudoku mode, without an extra layer, or when the
        // layer is not showing.
        if (this.keyboardState == null) {
            return;
        }
        if (this.keyboardState.switchMode != KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_SUDOKU
                || this.extraLayer == null) {
            return;
        }

        if (extraLayer.isShowing()) {
            extraLayer.setVisible(show);
        }
    }

    /* Show or hide the vertical key layer */
    private void updateVerticalKeyLayer(boolean visible) {
        // Without an extra layer nothing happens and verticalKeyLayerShown keeps its old value.
        if(this.extraLayer == null){
            return;
        }
        if(visible){
            // Showing needs a current keyboard: its extraLayerRect supplies size and top, and
            // horizontalOffset shifts the left edge.
            Keyboard kbd = getCurrentKeyboard();
            if (SLog.isDebugEnabled()) {
                SLog.debug(TAG, "KbdHeight: Show Vertical Key Layer: " + kbd.extraLayerRect.height() + " in : " + kbd.keyboardHeight);
            }
            extraLayer.show(kbd.extraLayerRect.width(), kbd.extraLayerRect.height(),
                    kbd.horizontalOffset + kbd.extraLayerRect.left, kbd.extraLayerRect.top, kbd.extraLayerKeys);
            this.verticalKeyLayerShown = true;
        }else{
            extraLayer.hide();
            this.verticalKeyLayerShown = false;
        }
    }

    /**
     * Not a pure query: refreshDynamicKeys runs on the view on every call. Returns false when
     * there is no view.
     */
    private boolean isKeyboardShown() {
        return (mainKeyboardView != null
                && mainKeyboardView.refreshDynamicKeys());
    }

    /**
     * Loading is tracked per storage token rather than per Language object, so Language values
     * that map to the same token share a single load.
     */
    private boolean isLayoutLoading(@NonNull Language language) {
        String token = KeyboardLayoutSetStorage.getToken(language);
        return isLanguageLoading(token);
    }

    private boolean isLanguageLoading(@NonNull String token) {
        return loadingLanguages.contains(token);
    }

    private void markLanguageLoading(@NonNull Language language) {
        String token = KeyboardLayoutSetStorage.getToken(language);
        loadingLanguages.add(token);
    }

    public final boolean isAlphabetMode() {
        return this.keyboardState != null
                && this.keyboardState.switchMode == KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET;
    }

    /**
     * Starts at most one load per token at a time. While a load is running it only re-binds the
     * relay observer and returns; otherwise it marks the token, asks the view model for a
     * StatefulResource stream and follows it with a KeyboardLayoutObserver that finish() removes
     * again.
     */
    public final void observeKeyboardLayout(Language languageInfo, KeyboardViewModel kvm) {
        if (kvm == null) {
            return;
        }
        if (SLog.isLogEnabled()) {
            SLog.debug(TAG, "observeKeyboardLayout called with li = " + languageInfo);
        }
        if (isLayoutLoading(languageInfo)) {
            getLayoutLiveData(KeyboardLayoutSetStorage.getToken(languageInfo));
            return;
        }
        markLanguageLoading(languageInfo);
        LiveData<StatefulResource<KeyboardLayout>> liveData = kvm.loadKeyboardLayout(languageInfo);
        liveData.observeForever(new KeyboardLayoutObserver(liveData, languageInfo));
    }

    /**
     * Drops the relay LiveData and the cached observer of every token that is neither loading nor
     * newToken, unbinding the observers that belong to this lifecycle owner.
     */
    private void removeStaleObservers(String newToken) {
        if (layoutLiveDataMap.isEmpty()) {
            return;
        }
        // Entries are removed through the iterator, so the map can shrink while it is being walked
        // without a ConcurrentModificationException.
        for (Iterator<Map.Entry<String, MutableLiveData<KeyboardLayout>>> iter = layoutLiveDataMap.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, MutableLiveData<KeyboardLayout>> entry = iter.next();
            if (entry == null) {
                continue;
            }
            String token = entry.getKey();
            if (!isLanguageLoading(token) && !TextUtils.equals(token, newToken)) {
                entry.getValue().removeObservers(this);
                iter.remove();
                layoutObserverMap.remove(token);
            }
        }
    }

    /**
     * Returns the token's relay LiveData, creating it on first use, after pruning other idle
     * tokens. The cached observer is removed and then re-bound to this lifecycle, so it is never
     * registered twice; on re-binding LiveData delivers the latest value again once the lifecycle
     * is active, and the identity check in the observer absorbs that repeat.
     */
    private MutableLiveData<KeyboardLayout> getLayoutLiveData(String token) {
        MutableLiveData<KeyboardLayout> liveData = layoutLiveDataMap.get(token);
        // Pruning skips the token that was passed in, so the entry fetched just above stays valid.
        removeStaleObservers(token);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            layoutLiveDataMap.put(token, liveData);
        }
        Observer<KeyboardLayout> observer = getLayoutObserver(token);
        liveData.removeObserver(observer);
        liveData.observe(this, observer);
        return liveData;
    }

    /**
     * One observer per token, cached so that removeObserver in getLayoutLiveData finds the same
     * instance.
     */
    private Observer<KeyboardLayout> getLayoutObserver(String token) {
        Observer<KeyboardLayout> observer = layoutObserverMap.get(token);
        if (observer == null) {
            observer = new Observer<KeyboardLayout>() {
                @Override
                public void onChanged(@Nullable KeyboardLayout kbdLayout) {
                    if (kbdLayout == null) {
                        return;
                    }
                    if (SLog.isLogEnabled()) {
                        SLog.debug(TAG, "handleKeyboardLayoutLoad called keyboardLayout = " + kbdLayout + ", newData = " + true);
                    }

                    // A shift state queued while this token was loading is consumed once, even
                    // when the layout is rejected just below.
                    ShiftKeyState state = shiftStateMap.get(token);
                    shiftStateMap.remove(token);
                    String layoutSetName = kbdLayout.getLayoutSetName();
                    // Layouts for a language that is no longer current are ignored. The comparison
                    // ignores case, and a null layout-set name skips the check.
                    if (layoutSetName != null && !layoutSetName.equalsIgnoreCase(MultiLanguage.getCurrentLanguageToken())) {
                        if (SLog.isLogEnabled()) {
                            SLog.debug(TAG, "handleKeyboardLayoutLoad keyboardLayout token = " + kbdLayout.getLayoutSetName()
                                        + ", currentLanguageToken " + MultiLanguage.getCurrentLanguageToken());
                        }
                        return;
                    }
                    // Identity check: this observer and KeyboardLayoutObserver.updateLayout run
                    // the same steps, so between them a given instance is loaded only once.
                    if (kbdLayout != keyboardLayout) {
                        keyboardLayout = kbdLayout;
                        doLoadKeyboard(editorInfo, keyboardLayout, true, state);
                        // debug
                        if (mainKeyboardView != null && mainKeyboardView.getKeyboard() == null) {
                            // Reports a load that left the view without a keyboard, without
                            // throwing.
                            CrashReport.postCatchedException(new RuntimeException("MainKeyboardView keyboard is null after doLoadKeyboard"));
                        }
                    }
                }
            };
            layoutObserverMap.put(token, observer);
        }
        return observer;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Observers bound to this switcher follow the lifecycle from ImeViewLifeCycle, so they
        // receive values only while that lifecycle is active.
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }

    /**
     * True between onStartInput and the next visibility change or onImeStart;
     * KeyboardLayoutObserver loads an arriving layout right away only while it is true.
     */
    private boolean inputViewStarted = false;
    /**
     * Posted by onStartInput while observers are not attached. It loads or reloads the keyboard
     * for the current language, then registers the language-count, shift-state and height-spec
     * observers.
     */
    private final Runnable attachObserversTask = new Runnable() {
        @Override
        public void run() {
            if (observersAttached) {
                return;
            }
            Language languageInfo = MultiLanguage.getCurrentLanguage();
            KeyboardViewModel kvm = SoldelioIme.getViewModel(KeyboardViewModel.class);
            // Returning with the flag still false lets the next onStartInput post the task again.
            if (kvm == null) {
                observersAttached = false;
                return;
            }
            // A held layout for this language is reloaded with newData false; otherwise a load is
            // started or joined.
            if (keyboardLayout != null && keyboardLayout.matchesLanguage(languageInfo)) {
                doLoadKeyboard(editorInfo, keyboardLayout, false, null);
            } else {
                observeKeyboardLayout(languageInfo, kvm);
            }
            LanguageSwitcher.getInstance().countLiveData.observe(KeyboardSwitcher.this, new Observer() {
                @Override
                public void onChanged(@Nullable Object val) {
                    Integer v = (Integer) val;
                    // A null count becomes 0.
                    languageCount = v != null ? v : 0;
                    if (mainKeyboardView != null) {
                        mainKeyboardView.setLanguageCount(languageCount);
                    }
                }
            });
            kvm.shiftKeyState.observe(KeyboardSwitcher.this, new Observer() {
                @Override
                public void onChanged(@Nullable Object object) {
                    ShiftKeyState state = (ShiftKeyState) object;
                    // Only normal and pressed states are applied, and only once a layout exists.
                    // While the current language is still loading, the state is also queued, so
                    // the layout that arrives can apply it after its own load.
                    if (state == ShiftKeyState.SHIFT_NORMAL || state == ShiftKeyState.SHIFT_PRESSED) {
                        if (keyboardLayout != null) {
                            keyboardState.setShiftState(state);
                        }
                        String token = MultiLanguage.getCurrentLanguageToken();
                        if (isLanguageLoading(token)) {
                            shiftStateMap.put(token, state);
                        }
                    }
                }
            });
            RootViewModel.observeHeightSpec(KeyboardSwitcher.this, new Observer<ImeHeightSpec>() {
                @Override
                public void onChanged(@Nullable ImeHeightSpec ci) {
                    // Resizes the held layout from the spec, with width and scale depending on the
                    // one-handed setting. When the shown keyboard's size no longer matches, it
                    // swaps in the keyboard of the same type from the resized layout.
                    int baseHeight = ci.getKeyboardHeight();
                    float baseScale = ci.getHeightRatio();
                    RootViewModel rootViewModel = RootViewModel.getInstance();
                    boolean oneHanded = rootViewModel.getBooleanSetting(SettingField.ONE_HANDED_MODE);
                    float defaultScale = ci.getScaleFactor(oneHanded);
                    int availableWidth = ci.getWidthFor(oneHanded);
                    if (SLog.isDebugEnabled()) {
                        SLog.debug("KbdHeight", LogString.formatIfDebug("Observe resize: height: %d, factory: %f",
                                baseHeight, baseScale));
                    }

                    if (keyboardLayout != null) {
                        keyboardLayout.updateSizes(availableWidth, defaultScale, baseHeight, baseScale);
                    }
                    if (mainKeyboardView != null) {
                        MainKeyboardView kbdView = mainKeyboardView;
                        KeyboardLayout baseLayout = keyboardLayout;
                        // 更新当前键盘的布局尺寸
                        Keyboard old = kbdView.getKeyboard();
                        // Example: a shown keyboard 1080 wide and 600 tall with a new spec of 1080
                        // by 650 differs in height, so the same keyboard type is fetched from the
                        // resized layout and set; a dynamic keyboard also clears the DynamicKey
                        // cache.
                        if (old != null && (old.keyboardWidth != availableWidth || old.keyboardHeight != baseHeight)) {
                            kbdView.setKeyboard(baseLayout.getKeyboard(old.keyboardId.type));
                            if (old instanceof DynamicKeyboard) {
                                DynamicKey.clearCache();
                            }
                        }
                    }
                    // Repositions the vertical layer from the new current keyboard's
                    // extraLayerRect, using the same geometry as updateVerticalKeyLayer(true).
                    if (verticalKeyLayerShown) {
                        // 更新 extra key layer
                        if (extraLayer != null) {
                            Keyboard curKbd = getCurrentKeyboard();
                            extraLayer.updateLayout(curKbd.extraLayerRect.width(), curKbd.extraLayerRect.height(),
                                    curKbd.horizontalOffset + curKbd.extraLayerRect.left, curKbd.extraLayerRect.top);
                        }
                    }
                }
            });
            // Set only at the end, so an early return leaves the task repeatable.
            observersAttached = true;
        }
    };

    @Override
    public final void onStartInput(EditorInfo ei, boolean restarting) {
        if (SLog.isLogEnabled()) {
            SLog.debug(TAG, "onImeStartInputView called with ei = " + ei + ", has_ob = " + observersAttached);
        }

        // Stored before anything else, because every load path reads this.editorInfo.
        this.editorInfo = ei;
        inputViewStarted = true;

        // attach if neccessary
        if (!observersAttached) {
            // The first start of a session leaves all loading to attachObserversTask on the main
            // looper; later starts reload or load directly below.
            mainHandler.post(attachObserversTask);
            return;
        }

        Language languageInfo = MultiLanguage.getCurrentLanguage();
        if (languageInfo != null) {
            KeyboardViewModel kvm = SoldelioIme.getViewModel(KeyboardViewModel.class);

            // just reload keyboard if layout is loaded.
            if (keyboardLayout != null && keyboardLayout.matchesLanguage(languageInfo)) {
                reloadKeyboard();
            } else {
                // Another language, or no layout yet: this starts a load or joins the one already
                // running.
                observeKeyboardLayout(languageInfo, kvm);
            }
        } else {
            if (SLog.isLogEnabled()) {
                SLog.error(TAG, "onImeStartInputView called with languageInfo is null!");
            }
        }
    }

    @Override
    public final void onImeVisibilityChanged(boolean imeShown) {
        // Runs the same way whether the IME is shown or hidden: it leaves compact mode, stops the
        // background animation, ends immediate layout loading and drops queued shift states.
        KeyboardViewModel kvm = SoldelioIme.getViewModel(KeyboardViewModel.class);
        kvm.setCompactMode(false);
        stopAnimBkgTimer();
        inputViewStarted = false;
        shiftStateMap.clear();
    }

    @Override
    public final void onImeStart() {
        // Cancels an attach task that is still queued and clears the attached flag, so the next
        // onStartInput attaches again.
        mainHandler.removeCallbacks(attachObserversTask);
        observersAttached = false;
        inputViewStarted = false;
        // The service ends and its views with it: the vertical key layer goes, and its flag, which
        // this process-wide switcher would otherwise carry over to the next input view's new layer.
        updateVerticalKeyLayer(false);
        removeStaleObservers("");
    }

    public final void setLiveEditing(boolean isInLiveEditing) {
        // Does nothing when the mode is unchanged; otherwise the layout storage is reset on both
        // entry and exit.
        if (isInLiveEditing == liveEditing) {
            return;
        }
        KeyboardLayoutSetStorage.reset();
        this.liveEditing = isInLiveEditing;

        // Leaving live edit re-reads the settings-backed flags, restores the saved heights, and
        // reloads the current language's stored layout with the keyboard cache cleared.
        if (!this.liveEditing) {
            Language languageInfo = MultiLanguage.getCurrentLanguage();

            // restore popup keys visible
            this.numberRow = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.NUMBERROW));
            SoldelioIme.getViewModel(KeyboardViewModel.class).setPopupVisible(this.numberRow);
            SoldelioIme.getViewModel(KeyboardViewModel.class).setOptionEnabled(shouldShowNumberRow());
            // restore fastInput
            this.fastInput = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.FASTINPUT));
            // reset height data
            RootViewModel vm = SoldelioIme.getViewModel(RootViewModel.class);
            vm.setHeightLevel(savedHeight);
            vm.setCurrentHeight(savedImeWidth);
            if (SLog.isDebugEnabled()) {
                SLog.info(TAG, "Restore saved_height = " + savedHeight + ", savedIMEWidth = " + savedImeWidth);
            }

            // getValue is read synchronously; a LiveData without a value yet gives null, and then
            // the keyboard is not reloaded and only a log line is written.
            LiveData<KeyboardLayout> liveData = KeyboardLayoutSetStorage.getInstance().getLayout(languageInfo, false);
            KeyboardLayout keyboardLayout = liveData.getValue();
            if (keyboardLayout != null) {
                KeyboardLayout.clearKeyboardCache();
                this.loadKeyboard(this.editorInfo, keyboardLayout);
            } else {
                if(SLog.isDebugEnabled()) {
                    SLog.error(TAG, LogString.formatIfDebug("Failed to restore previous keyboard! token = %s", languageInfo.tag));
                }
            }
        } else {
            // saved current value
            RootViewModel vm = SoldelioIme.getViewModel(RootViewModel.class);
            // Entering live edit saves getBaseHeight and getCurrentHeight; the exit branch writes
            // them back through setHeightLevel and setCurrentHeight.
            savedHeight = vm.getBaseHeight();
            savedImeWidth = vm.getCurrentHeight();
            if (SLog.isDebugEnabled()) {
                SLog.info(TAG,"Allow to accept live edit keyboard! saved_height = " + savedHeight + ", savedIMEWidth = " + savedImeWidth);
            }
        }
    }

    /**
     * Maps 0, 1 and 2 to the spec's default, max and min total heights and applies the result as
     * the height level. Any other mode, or a missing view model, returns false and changes
     * nothing.
     */
    public static boolean applyHeightMode(int heightMode) {
        boolean success = false;
        RootViewModel vm = SoldelioIme.getViewModel(RootViewModel.class);
        if (vm != null) {
            ImeHeightSpec spec = vm.getHeightSpec();
            int newHeight = 0;
            switch (heightMode) {
                case 0:
                    newHeight = spec.getDefaultTotalHeight();
                    success = true;
                    break;
                case 1:
                    newHeight = spec.getMaxTotalHeight();
                    success = true;
                    break;
                case 2:
                    newHeight = spec.getMinTotalHeight();
                    success = true;
                    break;
            }
            if (success) {
                vm.setHeightLevel(newHeight);
            }
        }
        return success;
    }

    /**
     * In alphabet mode with a valid shift state, 0, 1 and 2 map to normal, pressed and locked, and
     * any other value maps to normal. Otherwise, outside sudoku mode, the switch mode toggles only
     * when the requested on/off differs from isLocked; example: state 2 with isLocked false
     * toggles.
     */
    public final void setShiftState(int state) {
        KeyboardState kbdState = this.keyboardState;
        if (kbdState.switchMode == KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET &&
                kbdState.shiftState != ShiftKeyState.SHIFT_INVALID) {
            ShiftKeyState shiftState = ShiftKeyState.SHIFT_NORMAL;
            switch (state) {
                case 0:
                    shiftState = ShiftKeyState.SHIFT_NORMAL;
                    break;
                case 1:
                    shiftState = ShiftKeyState.SHIFT_PRESSED;
                    break;
                case 2:
                    shiftState = ShiftKeyState.SHIFT_LOCKED;
                    break;
            }
            kbdState.setShiftState(shiftState);
        } else if (kbdState.switchMode != KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_SUDOKU &&
                (state != 0) != kbdState.isLocked()) {
            kbdState.toggleSwitchMode();
        }
    }

    @MainThread
    public final void scheduleAnimBkgTimer() {
        // Acts only when no timer exists and the attributes are animated. The timer is created
        // inside the runnable handed to SoldelioSkin.init, which re-checks for null so a second
        // run does not create another.
        if (this.animBkgTimer == null && KeyboardAnimBkgAttributes.isAnimated(this.animBkgAttributes)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (animBkgTimer == null) {
                        animBkgTimer = new AnimBkgTimer(animBkgAttributes, mainKeyboardBgView);
                        AnimBkgTimer timer = animBkgTimer;
                        if (KeyboardAnimBkgAttributes.isAnimated(timer.attributes) && timer.timer == null) {
                            if (SLog.isLogEnabled()) {
                                SLog.debug(AnimBkgTimer.TAG, "startTimer");
                            }
                            timer.stopped = false;
                            timer.active = true;
                            // Timer(true) runs on a daemon thread; frames repeat every
                            // frameDuration milliseconds after a first delay of the same length.
                            timer.timer = new Timer(true);
                            timer.timer.schedule(new AnimBkgTimer$1(timer), timer.attributes.frameDuration, timer.attributes.frameDuration);
                        }
                    }
                }
            };
            SoldelioSkin.init(mainKeyboardView, runnable);
        }
    }

    @MainThread
    public final void stopAnimBkgTimer() {
        if (animBkgTimer != null) {
            animBkgTimer.stopTimer();
            this.animBkgTimer = null;
        }
    }

    /**
     * Needs both an editor and a layout. It reloads without marking the data as new, keeping the
     * keyboard's shift state (a sentence capital the session set stays).
     */
    public final void reloadKeyboard() {
        if (this.editorInfo == null || this.keyboardLayout == null) {
            return;
        }
        doLoadKeyboard(this.editorInfo, this.keyboardLayout, false, keyboardState.shiftState);
    }

    /**
     * With support true it reloads using the shared search editor info and shows a language count
     * of 1; with support false it reloads the stored editor info and shows the real count. Either
     * way the data is marked new and no shift state is carried over.
     */
    public final void updateLanguageCount(boolean support) {
        if (this.keyboardLayout != null) {
            // Reset to the search action before each use, because the same static instance is
            // passed into applyEditorInfo every time.
            defaultEditorInfo.imeOptions = EditorInfo.IME_ACTION_SEARCH;
            EditorInfo ei = support ? defaultEditorInfo : editorInfo;
            this.doLoadKeyboard(ei, this.keyboardLayout, true, null);
            if (this.mainKeyboardView != null) {
                mainKeyboardView.setLanguageCount(support ? 1 : languageCount);
            }
        }
    }

    /**
     * 0, 1 and 2 select alphabet, symbol and sudoku through KeyboardState; other values do
     * nothing.
     */
    public final void handleSwitchMode(int mode) {
        switch (mode) {
            case 0:
                keyboardState.switchToAlphabet();
                return;
            case 1:
                keyboardState.switchToSymbol();
                return;
            case 2:
                keyboardState.switchToSudoku();
                return;
        }
    }

    /**
     * Follows one load's StatefulResource stream. Each new layout, whether from LOADING or
     * SUCCESS, is relayed and, while input is started, loaded; any final status unregisters the
     * observer and clears the loading mark.
     */
    private class KeyboardLayoutObserver implements Observer<StatefulResource<KeyboardLayout>> {
        private final String languageToken;
        private final LiveData<StatefulResource<KeyboardLayout>> liveData;
        /**
         * Last layout relayed; it stays null until a delivery arrives, which finish uses to detect
         * a load that produced nothing.
         */
        private KeyboardLayout lastLayout = null;

        private KeyboardLayoutObserver(LiveData<StatefulResource<KeyboardLayout>> liveData, Language languageInfo) {
            this.liveData = liveData;
            this.languageToken = KeyboardLayoutSetStorage.getToken(languageInfo);
        }

        @Override
        public void onChanged(@Nullable StatefulResource<KeyboardLayout> ci) {
            // A null emission is ignored without finishing, so the observer stays registered.
            if (ci == null) {
                if (SLog.isDebugEnabled()) {
                    SLog.error(TAG, "onChanged with null");
                }
                return;
            }
            if (SLog.isDebugEnabled()) {
                SLog.info(TAG, LogString.formatIfDebug("onChanged: status = %s, msg = %s, data = %s", ci.status, ci.message, ci.data));
            }
            // A LOADING emission may already carry a layout, which is relayed early; updateLayout
            // skips null data.
            if (ci.status == StatefulResource.Status.LOADING) {
                // save keyboard layout
                updateLayout(ci.data);
            } else if (ci.status == StatefulResource.Status.SUCCESS) {
                updateLayout(ci.data);
                finish();
                // debug
                PerformanceEye eye = PerformanceEye.getInstance();
                // Only with debug logging on and a recorded start mark: logs how long the language
                // switch took.
                if (SLog.isDebugEnabled() && eye.timings.containsKey("LANGUAGES_WITCH")) {
                    long endTimestamp = System.currentTimeMillis();
                    long startTimestamp = eye.timings.get("LANGUAGES_WITCH");
                    SLog.info(PerformanceEye.TAG, "endLanguageSwitch from " + startTimestamp + " to " + endTimestamp + " " + MultiLanguage.getCurrentLanguage().keyboardId + ", total: " + (endTimestamp - startTimestamp) + "ms");
                }
            } else if (ci.status == StatefulResource.Status.ERROR) {
                if (SLog.isDebugEnabled()) {
                    SLog.error(TAG, LogString.formatIfDebug("Failed to load keyboard layout, msg = %s", ci.message));
                }
                // ERROR and unknown statuses finish as well, which switches to the fallback
                // language if no layout was ever delivered.
                finish();
            } else {
                if (SLog.isDebugEnabled()) {
                    SLog.error(TAG, LogString.formatIfDebug("onChanged: unknown status = %s, %s", ci.status, ci.message));
                }
                finish();
            }
        }

        /**
         * The observer is removed first, so no later emission reaches it. If no layout arrived and
         * this token is still the current language, it switches to the fallback language.
         */
        private void finish() {
            liveData.removeObserver(this);
            loadingLanguages.remove(languageToken);
            if (lastLayout == null) {
                if (languageToken.equals(MultiLanguage.getCurrentLanguageToken())) {
                    MultiLanguage.switchLanguage(MultiLanguage.getFallbackLanguage());
                }
            }
        }

        private void updateLayout(KeyboardLayout newLayout) {
            if (newLayout == null) {
                return;
            }
            // Identity comparison: a repeated emission of the same instance is ignored.
            if (lastLayout != newLayout) {
                lastLayout = newLayout;
                // Passes through the per-token relay first, whose observer may load the layout
                // before the block below runs; the identity check against keyboardLayout then
                // prevents a second load.
                getLayoutLiveData(languageToken).setValue(lastLayout);
                // Loaded immediately only while input is started; otherwise only the relay
                // LiveData holds the layout.
                if (inputViewStarted) {
                    if (SLog.isLogEnabled()) {
                        SLog.debug(TAG, "handleKeyboardLayoutLoad called keyboardLayout = " + newLayout + ", newData = " + true);
                    }

                    ShiftKeyState state = shiftStateMap.get(languageToken);
                    shiftStateMap.remove(languageToken);
                    String layoutSetName = newLayout.getLayoutSetName();
                    if (layoutSetName != null && !layoutSetName.equalsIgnoreCase(MultiLanguage.getCurrentLanguageToken())) {
                        if (SLog.isLogEnabled()) {
                            SLog.debug(TAG, "handleKeyboardLayoutLoad keyboardLayout token = " + newLayout.getLayoutSetName()
                                    + ", currentLanguageToken " + MultiLanguage.getCurrentLanguageToken());
                        }
                        return;
                    }
                    if (newLayout != keyboardLayout) {
                        keyboardLayout = newLayout;
                        doLoadKeyboard(editorInfo, keyboardLayout, true, state);
                        // debug
                        if (mainKeyboardView != null && mainKeyboardView.getKeyboard() == null) {
                            CrashReport.postCatchedException(new RuntimeException("MainKeyboardView keyboard is null after doLoadKeyboard"));
                        }
                    }
                }
            }
        }
    }
}
