/*
 * Connects the IME keyboard view to its popups, its language state and the app-wide message bus.
 * Static setters inject the collaborators, and initialize then builds the view tools, dialogs and
 * bigbang popup, registers message ids and the locale receiver, and creates the symbol-keyboard
 * cache. onStartInput chooses the numeric or the main keyboard from the editor's input class.
 * applyLayout, switchToNumKeyboard and switchToSymbolKeyboard rebuild the key data and publish
 * flags to RunningStatus. handleMessage reacts to shift, guide, debug, detector and locale
 * messages, and onDestroy unregisters what initialize registered. The setters must run before
 * initialize, and initialize must run before any input callback.
 */
package com.soldelio.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EditorInfoHelper;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.IInputActionListener;
import com.soldelio.engine.detector.DetectorSwitchView;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.InterfaceInfo;
import com.soldelio.ime.ResizeDimension;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.animation.AnimManager;
import com.soldelio.keyboard.async.AsyncMgr;
import com.soldelio.keyboard.async.AsyncMgr$INotifyListener;
import com.soldelio.keyboard.async.LanListLoader;
import com.soldelio.keyboard.bigbang.BigbangButton;
import com.soldelio.keyboard.bigbang.BigbangDip;
import com.soldelio.keyboard.bigbang.BigbangMgr;
import com.soldelio.keyboard.bigbang.BigbangPanel;
import com.soldelio.keyboard.bigbang.BigbangScrollView;
import com.soldelio.keyboard.def.JsonMainCodesDef;
import com.soldelio.keyboard.def.JsonMainCodesDef$KeyMap;
import com.soldelio.keyboard.deva.DevaKeyboard;
import com.soldelio.keyboard.deva.DevaList;
import com.soldelio.keyboard.expression.ExpressionAccessor;
import com.soldelio.keyboard.expression.guide.GuidePopupWindow;
import com.soldelio.keyboard.expression.guide.GuideSpaceWindow;
import com.soldelio.keyboard.extranum.ExtraLayer;
import com.soldelio.keyboard.extranum.ILayerChangeListener;
import com.soldelio.keyboard.interaction.CandidateMenuPreviewTool;
import com.soldelio.keyboard.interaction.KeyPreviewTool2;
import com.soldelio.keyboard.interaction.TouchStateContext;
import com.soldelio.keyboard.interaction.TouchStateContext$Builder;
import com.soldelio.keyboard.interaction.TouchStateContext$SwitchLanguageListener;
import com.soldelio.keyboard.interaction.draw.DrawTool;
import com.soldelio.keyboard.parsekbd.kbd.LatinKeyboardGenerator;
import com.soldelio.keyboard.parsekbd.symbol.SymKbdFile;
import com.soldelio.keyboard.parsekbd.symbol.SymKbdParser;
import com.soldelio.keyboard.resize.KbdResizeMgr;
import com.soldelio.keyboard.setting.SettingEntryPanel;
import com.soldelio.keyboard.views.ImePopupWindow;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.multilingual.KeyboardLayout;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin.SkinContext;
import com.soldelio.sticker.StickerUtils;
import com.soldelio.ui.InputLayout;
import com.soldelio.ui.TopViewScheduler;
import com.soldelio.unicode.ScriptType;
import com.soldelio.utilities.ChangeDialog;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.VoiceNoticeDialog;
import com.soldelio.utilities.debugmode.DebugMode;
import com.soldelio.utilities.debugmode.DebugPopup;
import com.soldelio.utilities.debugmode.DebugPopup$ContentClickListener;
import com.soldelio.utilities.debugmode.DebugPopup$DismissListener;
import com.soldelio.utilities.debugmode.DebugPopup$RefreshTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manage all resources for keyboard.
 */
public class KeyboardMgr implements ImeLifecycle, IMessageHandler {
    /**
     * Static, so it is shared by every instance; initialize and applyLanguage set it, and
     * getLanguageTag, switchToSymbolKeyboard and applyLayout's "zh" check read it.
     */
    static LanguageInfo currentLanguage;
    /**
     * Set together with currentLanguage; isLatinScript tests it against one script only.
     */
    private static ScriptType scriptType;
    private static final String logTag = KeyboardMgr.class.getSimpleName();
    /**
     * Holds a shift state only while shiftPending is true; returnToMainKeyboard applies it and
     * then resets it to SHIFT_INVALID.
     */
    ShiftKeyState shiftState;
    /**
     * Stays null until its setter runs. If it is still null when initialize runs, the key
     * listeners are never attached. onDestroy nulls it, and every forwarding listener checks it
     * first.
     */
    IInputActionListener inputActionListener;
    private BigbangMgr.Listener bigbangListener;
    View keyboardRootView;
    private ExtraLayer extraLayer;
    private ImeViewContext viewContext;
    private DetectorSwitchView detectorSwitchView;
    GuideSpaceWindow guideSpaceWindow;
    SymKbdMgr symKbdMgr;
    /**
     * KBD_MAIN is the only value treated as the main keyboard; KBD_NUM and KBD_SYMBOL both count
     * as secondary for pending shift handling.
     */
    KeyboardMgr.KbdType kbdType;
    ILayerChangeListener layerChangeListener;
    public Context context;
    /** Anchor of the popups and dialogs (the IME view group). */
    ImeViewGroup imeViewGroup;
    public LatinKeyboardView keyboardView;
    public KbdResizeMgr resizeMgr;
    public FloatBannerWndMgr floatBannerWndMgr;
    public BigbangMgr bigbangMgr;
    TopViewScheduler topViewScheduler;
    FloatKeyboardContainer floatKeyboardContainer;
    private InputLayout inputLayout;
    PageSwitcher pageSwitcher;
    private SettingEntryPanel settingEntryPanel;
    FullNameWndMgr fullNameWndMgr;
    /**
     * Compared by reference in onStartInput, so only the very same EditorInfo object counts as a
     * repeated start.
     */
    EditorInfo editorInfo;
    KeyboardMgr.ScreenMode screenMode;
    /**
     * Instance copy of the active language; resetToMainKbd rebuilds from its keyboardLayout.
     */
    LanguageInfo languageInfo;
    /**
     * Taken from the script's caseSensitive flag; when false, messages 10013 and 10014 are
     * consumed without touching shift.
     */
    private boolean autoCapEnabled;
    // Set when a shift state arrives while a secondary keyboard is shown; applied on return to the main keyboard.
    boolean shiftPending;
    private ChangeDialog changeDialog = null;
    /** Context the change dialog is built with (the context given before initialize). */
    private Context dialogContext;
    public VoiceNoticeDialog voiceNoticeDialog = null;
    GuidePopupWindow guidePopupWindow = null;
    private DebugPopup debugPopup = null;
    /**
     * True from the end of onStartInput until onFinishInput; it gates the guide, detector and
     * space-guide popups.
     */
    public boolean keyboardShowing = false;
    /**
     * -1 matches no input class, so the first comparison after a reset always differs.
     */
    private int inputTypeClass = -1;
    /**
     * True only while applyLanguage runs; applyLayout then resets the page to 0 and passes the
     * flag on to applyKeyboard.
     */
    private boolean switchingLayout = false;
    /** Page of a multi-page layout to show; reset to 0 on a language switch. */
    int keyboardPage;
    AsyncMgr asyncMgr = new AsyncMgr();
    /**
     * Once true, onStartInput stops reading the SPACE_GUIDE_PAGE setting.
     */
    boolean spaceGuideShown = false;
    /**
     * These listener objects are created with the instance, but initialize attaches them only when
     * inputActionListener is already set.
     */
    private LatinKeyboardView$OnInputKeyListener onInputKeyListener = new KeyboardMgr.InputKeyListener(this);
    private KeyboardView.OnKeyboardActionListener keyboardActionListener = new KeyboardMgr.KeyboardActionListener(this);
    private FloatKeyboardContainer$OnRichKeyboardActionListener richKeyboardActionListener =
            new KeyboardMgr.RichKeyboardActionListener(this);
    public boolean suspended = false;
    private Runnable hideRunnable = new KeyboardMgr.HideRunnable(this);
    private KeyboardMgr.LanguageChangeReceiver languageChangeReceiver =
            new KeyboardMgr.LanguageChangeReceiver(this, (byte) 0);
    private AsyncMgr$INotifyListener notifyListener = new KeyboardMgr.NotifyListener(this);
    /**
     * Runs on the main looper. initialize installs it into LanguageSwitcher and onDestroy removes
     * it.
     */
    private Handler switchHandler = new KeyboardMgr.SwitchHandler(this);

    /**
     * The byte argument is ignored; this public constructor is the way to reach the private
     * no-argument one.
     */
    public KeyboardMgr(byte marker) {
        this();
    }

    /**
     * Each static setter stores its argument on the manager and returns it unchanged, so the call
     * can be used as an expression. All of them must run before initialize, which reads these
     * fields without null checks.
     */
    public static Context setContext(KeyboardMgr mgr, Context context) {
        mgr.context = context;
        return context;
    }

    public static View setKeyboardRootView(KeyboardMgr mgr, View view) {
        mgr.keyboardRootView = view;
        return view;
    }

    public static IInputActionListener setInputActionListener(KeyboardMgr mgr, IInputActionListener listener) {
        mgr.inputActionListener = listener;
        return listener;
    }

    public static DetectorSwitchView setDetectorSwitchView(KeyboardMgr mgr, DetectorSwitchView view) {
        mgr.detectorSwitchView = view;
        return view;
    }

    public static FloatBannerWndMgr setFloatBannerWndMgr(KeyboardMgr mgr, FloatBannerWndMgr wndMgr) {
        mgr.floatBannerWndMgr = wndMgr;
        return wndMgr;
    }

    public static FullNameWndMgr setFullNameWndMgr(KeyboardMgr mgr, FullNameWndMgr wndMgr) {
        mgr.fullNameWndMgr = wndMgr;
        return wndMgr;
    }

    /**
     * initialize passes this view context to keyboardView.setViewContext.
     */
    public static ImeViewContext setViewContext(KeyboardMgr mgr, ImeViewContext context) {
        mgr.viewContext = context;
        return context;
    }

    public static LatinKeyboardView setKeyboardView(KeyboardMgr mgr, LatinKeyboardView view) {
        mgr.keyboardView = view;
        return view;
    }

    /**
     * initialize copies this listener onto the BigbangMgr it builds, so setting it afterwards has
     * no effect on that manager.
     */
    public static BigbangMgr.Listener setBigbangListener(KeyboardMgr mgr, BigbangMgr.Listener listener) {
        mgr.bigbangListener = listener;
        return listener;
    }

    public static GuideSpaceWindow setGuideSpaceWindow(KeyboardMgr mgr, GuideSpaceWindow window) {
        mgr.guideSpaceWindow = window;
        return window;
    }

    public static ExtraLayer setExtraLayer(KeyboardMgr mgr, ExtraLayer layer) {
        mgr.extraLayer = layer;
        return layer;
    }

    /**
     * Used without a null check by onStartInput and by both keyboard switch methods, so it must be
     * set before the first input starts.
     */
    public static ILayerChangeListener setLayerChangeListener(KeyboardMgr mgr, ILayerChangeListener listener) {
        mgr.layerChangeListener = listener;
        return listener;
    }

    public static SettingEntryPanel setSettingEntryPanel(KeyboardMgr mgr, SettingEntryPanel panel) {
        mgr.settingEntryPanel = panel;
        return panel;
    }

    public static InputLayout setInputLayout(KeyboardMgr mgr, InputLayout layout) {
        mgr.inputLayout = layout;
        return layout;
    }

    /**
     * initialize uses this group as the anchor for the resize manager, the voice and guide dialogs
     * and the bigbang popup.
     */
    public static ImeViewGroup setImeViewGroup(KeyboardMgr mgr, ImeViewGroup group) {
        mgr.imeViewGroup = group;
        return group;
    }

    public static TopViewScheduler setTopViewScheduler(KeyboardMgr mgr, TopViewScheduler scheduler) {
        mgr.topViewScheduler = scheduler;
        return scheduler;
    }

    /**
     * Static bridge for LanguageChangeReceiver, which holds no reference to the manager.
     */
    static void onLocaleIntent(Intent intent) {
        handleLocaleChange(intent);
    }

    /**
     * Gives code outside the class access to the private switchToNumKeyboard.
     */
    static void openNumKeyboard(KeyboardMgr mgr, int layoutId) {
        mgr.switchToNumKeyboard(layoutId);
    }

    /**
     * Only codes -1003 and -1002 can trigger a relayout. For example, code -1002 with
     * alwaysRelayout false and needsRelayout false does nothing, while either flag being true
     * calls requestLayout on the root view. Every other code falls to the default branch.
     */
    static void requestRelayout(KeyboardMgr mgr, int code) {
        switch (code) {
            case -1003:
            case -1002:
                if (!KbdConfig.getInstance().alwaysRelayout) {
                    RunningStatus.getInstance();
                    if (!RunningStatus.needsRelayout()) {
                        break;
                    }
                }
                mgr.keyboardRootView.requestLayout();
                break;
            default:
                break;
        }
    }

    static void clearShiftKey(KeyboardMgr mgr) {
        // Keyboards without a shift key are left alone.
        if (mgr.keyboardView.hasShiftKey()) {
            mgr.keyboardView.setShiftKeyState(ShiftKeyState.SHIFT_NORMAL);
        }
    }

    /**
     * Shows the symbol keyboard. It reuses the cached KeyboardData when the language and country
     * match; otherwise it builds rows from the first page of the language's symbol JSON, adds
     * fixed function keys, caches the result, applies it and updates the RunningStatus flags.
     */
    static void switchToSymbolKeyboard(KeyboardMgr mgr) {
        mgr.kbdType = KeyboardMgr.KbdType.KBD_SYMBOL;
        RunningStatus.getInstance();
        RunningStatus.setExtraLayerEnabled(false);
        Resources resources = mgr.context.getResources();
        KeyboardMgr.ScreenMode currentMode;
        // Reading the orientation also publishes it to RunningStatus.setPortrait, which the
        // landscape guide check at the end reads.
        if (mgr.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            currentMode = KeyboardMgr.ScreenMode.PORTRAIT;
            RunningStatus.getInstance();
            RunningStatus.setPortrait(true);
        } else {
            currentMode = KeyboardMgr.ScreenMode.LANDSCAPE;
            RunningStatus.getInstance();
            RunningStatus.setPortrait(false);
        }
        if (mgr.screenMode == null || mgr.screenMode != currentMode) {
            mgr.screenMode = currentMode;
        }
        SymKbdMgr symbolMgr = mgr.symKbdMgr;
        LanguageInfo language = currentLanguage;
        // A cache hit needs existing data and a cached language whose language and country strings
        // are both equal to the current ones.
        boolean sameLanguage = symbolMgr.keyboardData != null && symbolMgr.languageInfo != null
                && symbolMgr.languageInfo.language.contentEquals(language.language)
                && symbolMgr.languageInfo.country.contentEquals(language.country);
        if (sameLanguage) {
            SymKbdParser parser = symbolMgr.parser;
            // On a cache hit, a multi-page definition viewed on a later page is reset to page 0,
            // so the keyboard always reopens on its first page.
            if (parser.codesDef.maps.length >= 2 && parser.currentPage != 0) {
                parser.applyPage(0);
            }
        } else {
            // Build the symbol keyboard from the language's symbol definition.
            symbolMgr.languageInfo = language;
            // On a cache miss, the JSON text goes both to the parser constructor and to fastjson,
            // which maps it onto JsonMainCodesDef.
            String json = new SymKbdFile(symbolMgr.context, language).readSymbolJson();
            SymKbdParser parser = new SymKbdParser(symbolMgr.context, json);
            parser.codesDef = JSON.parseObject(json, JsonMainCodesDef.class);
            JsonMainCodesDef definition = parser.codesDef;
            KeyboardData data = new KeyboardData();
            JsonMainCodesDef$KeyMap[][] maps = definition.maps;
            // Only the first page, maps[0], becomes keys, so maps must hold at least one page.
            JsonMainCodesDef$KeyMap[] firstPage = maps[0];
            List<LatinKey> keys = new ArrayList<>(maps[0].length);
            for (int i = 0; i < firstPage.length; i++) {
                JsonMainCodesDef$KeyMap map = firstPage[i];
                LatinKey key = new LatinKey();
                int code = map.k;
                int[] extras = map.e;
                key.code = code;
                // codePoints is never null: an absent extras array becomes an empty one.
                if (extras == null) {
                    key.codePoints = new int[0];
                } else {
                    key.codePoints = extras;
                }
                // The label is the key's code point; a code outside the Unicode range makes
                // Character.toChars throw.
                key.text = new String(Character.toChars(code));
                // The first non-zero extra becomes the alternate label, except on the last two
                // keys of the page, which later sit on either side of space. For example, with 30
                // keys, indices 28 and 29 get no altText.
                if (extras != null && extras.length > 0 && extras[0] != 0
                        && i != firstPage.length - 1 && i != firstPage.length - 2) {
                    key.altText = new String(Character.toChars(extras[0]));
                    key.labelCode = extras[0];
                }
                key.showPreview = true;
                key.isRepeatable = false;
                key.isSpecial = false;
                key.buildShiftCodes();
                keys.add(key);
            }
            // Enter uses code 10 (line feed) with an icon instead of text, and space uses code 32.
            LatinKey enterKey = new LatinKey();
            enterKey.code = 10;
            enterKey.setDrawable(ContextCompat.getDrawable(parser.context, 2130837934));
            enterKey.text = null;
            data.enterKey = enterKey;
            LatinKey spaceKey = new LatinKey();
            spaceKey.code = 32;
            data.spaceKey = spaceKey;
            // This key, with code -1, is stored as data.deleteKey and placed at the start of the
            // last symbol row; on multi-page definitions it is rewritten below into the page
            // label.
            LatinKey shiftKey = new LatinKey();
            shiftKey.code = -1;
            shiftKey.isSpecial = true;
            shiftKey.setDrawable(ContextCompat.getDrawable(parser.context, 2130837941));
            data.deleteKey = shiftKey;
            // Backspace, code -5, repeats while held; it is kept only in the last row, not as a
            // named field on data.
            LatinKey backspaceKey = new LatinKey();
            backspaceKey.code = -5;
            backspaceKey.isSpecial = true;
            backspaceKey.isRepeatable = true;
            backspaceKey.setDrawable(ContextCompat.getDrawable(parser.context, 2130837932));
            // Code -1016 stretches to fill space and is stored as functionKey.
            LatinKey switchKey = new LatinKey();
            switchKey.code = -1016;
            switchKey.stretchable = true;
            data.functionKey = switchKey;
            // Code -1002 is one of the two codes that requestRelayout handles when this key is
            // pressed.
            LatinKey abcKey = new LatinKey();
            abcKey.code = -1002;
            abcKey.isSpecial = true;
            abcKey.text = "ABC";
            LatinKey numPadKey = new LatinKey();
            numPadKey.code = -1206;
            numPadKey.isSpecial = true;
            numPadKey.text = "1 2\n3 4";
            // linecnt splits the keys into rows: each line takes the next linecnt[line] keys. For
            // example, {10, 10, 8} makes rows of keys 0–9, 10–19 and 20–27. A total above
            // keys.size() makes subList throw.
            int start = 0;
            int[] lineCounts = definition.linecnt;
            for (int line = 0; line < lineCounts.length; line++) {
                LatinRow row = new LatinRow(data);
                row.addAll(keys.subList(start, lineCounts[line] + start));
                start += lineCounts[line];
                data.add(row);
            }
            // The last symbol row gets the code -1 key at its front and backspace at its end.
            LatinRow lastRow = data.get(data.size() - 1);
            lastRow.add(0, shiftKey);
            lastRow.add(backspaceKey);
            // Bottom row, left to right: ABC, the switch key, the second-to-last page key, space,
            // the last page key, the number pad key and enter.
            LatinRow bottomRow = new LatinRow(data);
            bottomRow.add(abcKey);
            bottomRow.add(switchKey);
            bottomRow.add(keys.get(keys.size() - 2));
            bottomRow.add(spaceKey);
            bottomRow.add(keys.get(keys.size() - 1));
            bottomRow.add(numPadKey);
            bottomRow.add(enterKey);
            data.add(bottomRow);
            // Back-links run only after every row is complete, so the keys added to the last and
            // bottom rows also point to their row.
            for (LatinRow row : (Iterable<LatinRow>) data) {
                Iterator iterator = row.iterator();
                while (iterator.hasNext()) {
                    ((LatinKey) iterator.next()).row = row;
                }
            }
            // Collection and registration run on the finished rows, after every key has been
            // placed.
            SymKbdParser.collectKeys(data);
            SymKbdParser.registerKeys(data);
            int pageCount = definition.maps.length;
            // With more than one page, the code -1 key becomes a page indicator with code -1017.
            // With 3 pages and currentPage 0, the integer sum 0 + 1 is made first, giving "1/3".
            if (pageCount > 1 && data.deleteKey != null) {
                String pageLabel = parser.currentPage + 1 + "/" + pageCount;
                data.deleteKey.text = pageLabel;
                data.deleteKey.setDrawable((Drawable) null);
                data.deleteKey.code = -1017;
            }
            // The new parser and data replace the cache, which is tagged KBD_SYMBOL and reset to
            // page 0.
            parser.keyboardData = data;
            parser.currentPage = 0;
            symbolMgr.keyboardData = parser.keyboardData;
            symbolMgr.keyboardData.kbdType = KeyboardMgr.KbdType.KBD_SYMBOL;
            symbolMgr.parser = parser;
        }
        KeyboardData symbolData = symbolMgr.keyboardData;
        // The false argument is the same flag that applyLayout passes as switchingLayout.
        mgr.keyboardView.applyKeyboard(symbolData, false);
        KeyContentHelper$KeyInfo symbolKeyInfo;
        // Email and URI fields get a '*' key (code 42) in place of the usual input-type key.
        if (!EditorInfoHelper.isEmailInput(mgr.editorInfo) && !EditorInfoHelper.isUriInput(mgr.editorInfo)) {
            symbolKeyInfo = KeyContentHelper.createInputTypeKey(resources, mgr.editorInfo);
        } else {
            String text = new String(Character.toChars(42));
            symbolKeyInfo = new KeyContentHelper$KeyInfo(null, text, 42);
        }
        mgr.keyboardView.applyKeyInfos(KeyContentHelper.createActionKey(resources, mgr.editorInfo), symbolKeyInfo,
                KeyContentHelper.createPunctuationKey(mgr.editorInfo));
        // Symbol mode turns numeric input off, hides the num layer and marks the layout as
        // symbolic.
        RunningStatus.getInstance();
        RunningStatus.setNumericInput(false);
        mgr.layerChangeListener.onLayerHidden("num");
        RunningStatus.getInstance();
        RunningStatus.setSymbolLayout(true);
        LatinKey.reloadSettings();
        RunningStatus.getInstance();
        // In landscape, the guide popup is cleared unless RunningStatus has pinned it.
        if (!RunningStatus.isPortrait()) {
            mgr.dismissGuideIfIdle();
        }
    }

    /**
     * Initialize the keyboard view, popups and listeners.
     */
    public static void initialize(KeyboardMgr mgr) {
        // The original context is captured before mgr.context is replaced. ChangeDialog,
        // DebugPopup and BigbangMgr are built with it, while later uses of mgr.context get the
        // application context.
        Context originalContext = mgr.context;
        InputLayout layout = mgr.inputLayout;
        ImeViewContext imeViewContext = mgr.viewContext;
        LatinKeyboardView inputView = mgr.keyboardView;
        mgr.context = originalContext.getApplicationContext();
        mgr.inputLayout = layout;
        mgr.keyboardView = inputView;
        // The view receives its view context and its manager before any of its touch or draw tools
        // are created.
        mgr.keyboardView.setViewContext(imeViewContext);
        mgr.keyboardView.setKeyboardMgr(mgr);

        LatinKeyboardView view = mgr.keyboardView;
        Context viewContext = view.getContext();
        // The view's paddings and three shift drawables (normal, pressed, locked) are cached once
        // here.
        view.paddingLeft = view.getPaddingLeft();
        view.paddingTop = view.getPaddingTop();
        view.shiftNormalDrawable = view.resources.getDrawable(2130837941);
        view.shiftPressedDrawable = view.resources.getDrawable(2130837937);
        view.shiftLockedDrawable = view.resources.getDrawable(2130837938);
        // The touch state context is assembled from a touch tool, a key preview tool, a menu
        // preview tool and the application context, then linked back to the view.
        TouchStateContext$Builder builder = new TouchStateContext$Builder();
        builder.touchTool = new LatinKeyboardView$TouchTool(view);
        builder.previewTool = new KeyPreviewTool2(view.drawContext, view);
        builder.menuPreviewTool = new CandidateMenuPreviewTool(view.drawContext, view);
        builder.context = viewContext.getApplicationContext();
        view.touchStateContext = new TouchStateContext(builder, (byte) 0);
        view.touchStateContext.keyboardView = view;
        view.drawTool = new DrawTool(view.drawContext);
        // The first call enables the effect; the second sets the KEYPRESS_EFFECT setting, which
        // wins. parseBoolean turns a null or non-"true" value into false.
        view.setKeyEffect(true);
        view.setKeyEffect(Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.KEYPRESS_EFFECT)));
        SkinContext.getInstance().registerSkinReloadListener(view.skinListener);
        view.animManager = new AnimManager();
        view.animManager.keyboardView = view;

        // The resize manager works against the top container of the IME view group.
        mgr.resizeMgr = new KbdResizeMgr(mgr.imeViewGroup, mgr.imeViewGroup.getTopContainer());
        mgr.floatKeyboardContainer = new FloatKeyboardContainer(mgr.context, mgr.keyboardView);
        // Kept so that message 10027 can rebuild ChangeDialog with the same context after a locale
        // change.
        mgr.dialogContext = originalContext;
        mgr.changeDialog = new ChangeDialog(originalContext);
        mgr.changeDialog.initView();
        mgr.voiceNoticeDialog = new VoiceNoticeDialog(mgr.imeViewGroup);
        mgr.voiceNoticeDialog.initView();
        mgr.guidePopupWindow = new GuidePopupWindow(mgr.imeViewGroup);
        mgr.guidePopupWindow.computeLayout();

        // The debug popup is inflated from a layout and gets a dismiss listener, a translucent
        // background and one shared click listener for close, positive and negative.
        mgr.debugPopup = new DebugPopup(originalContext);
        DebugPopup popup = mgr.debugPopup;
        popup.contentView = View.inflate(popup.context, 2130968652, null);
        popup.closeView = popup.contentView.findViewById(2131820917);
        popup.infoText = (TextView) popup.contentView.findViewById(2131820918);
        popup.positiveButton = (Button) popup.contentView.findViewById(2131820920);
        popup.negativeButton = (Button) popup.contentView.findViewById(2131820921);
        popup.setOnDismissListener(new DebugPopup$DismissListener(popup));
        popup.setContentView(popup.contentView);
        popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
        popup.contentView.setOnClickListener(new DebugPopup$ContentClickListener(popup));
        popup.closeView.setOnClickListener(popup.clickListener);
        popup.positiveButton.setOnClickListener(popup.clickListener);
        popup.negativeButton.setOnClickListener(popup.clickListener);
        // On API levels from KITKAT up to but not including M, and when Build.MANUFACTURER is not
        // the excluded maker, PopupWindow's private window type field is set by reflection. A
        // missing field or a refused access is only printed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !"Xiaomi".equals(Build.MANUFACTURER)) {
            try {
                Field declaredField = PopupWindow.class.getDeclaredField("mWindowLayoutType");
                declaredField.setAccessible(true);
                declaredField.set(popup, 2005);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The bigbang popup is built in code: a FrameLayout root with a translucent dark
        // background holds a RelativeLayout with a close button at top right, a button bar at the
        // bottom and a scroll view between them.
        mgr.bigbangMgr = new BigbangMgr(originalContext);
        BigbangMgr bigbang = mgr.bigbangMgr;
        Context bigbangContext = bigbang.context;
        bigbang.popupWindow = new ImePopupWindow(1, mgr.imeViewGroup);
        bigbang.popupWindow.setTouchable(true);
        bigbang.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // These dip values and the fixed sizes below become pixels by multiplying by density and
        // rounding; at density 2.0, the 24dp side padding becomes 48px.
        float topPadding = BigbangDip.ForMgr.getPanelTopDip(bigbang.context);
        float bottomPadding = BigbangDip.ForMgr.getPanelBottomDip(bigbang.context);
        float buttonBarHeight = BigbangDip.ForMgr.getPanelHeightDip(bigbang.context);
        BigbangPanel panel = new BigbangPanel(bigbangContext);
        panel.setSelectListener(bigbang.selectListener);
        BigbangScrollView scrollView = new BigbangScrollView(bigbangContext);
        scrollView.addPanel(panel);
        scrollView.setListener(panel);
        bigbang.scrollView = scrollView;
        LinearLayout buttonBar = new LinearLayout(bigbangContext);
        // The ids on the button bar and the dismiss button are the anchors that the ABOVE and
        // BELOW rules of the scroll, empty and loading views refer to.
        buttonBar.setId(2131820548);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setGravity(Gravity.CENTER);
        bigbang.bottomLayout = buttonBar;
        FrameLayout rootLayout = new FrameLayout(bigbangContext);
        rootLayout.setBackgroundColor(Color.parseColor("#80000000"));
        RelativeLayout contentLayout = new RelativeLayout(bigbangContext);
        contentLayout.setBackgroundResource(2130837593);
        float density = bigbang.context.getResources().getDisplayMetrics().density;
        rootLayout.setPadding(Math.round(24.0F * density), Math.round(topPadding * density),
                Math.round(24.0F * density), Math.round(bottomPadding * density));
        bigbang.dismissButton = new ImageButton(bigbangContext);
        bigbang.dismissButton.setId(2131820549);
        bigbang.dismissButton.setImageResource(2130837800);
        bigbang.dismissButton.setOnClickListener(bigbang.clickListener);
        bigbang.dismissButton.setBackgroundColor(0);
        // The close button is a 40dp square pinned to the right edge of the content layout.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(Math.round(40.0F * density),
                Math.round(40.0F * density));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentLayout.addView(bigbang.dismissButton, closeParams);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                Math.round(buttonBarHeight * density));
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(buttonBar, barParams);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollParams.addRule(RelativeLayout.ABOVE, 2131820548);
        scrollParams.addRule(RelativeLayout.BELOW, 2131820549);
        contentLayout.addView(scrollView, scrollParams);
        // Copy, delete and done share one style: all caps, the same background, a left icon, 8dp
        // left and 4dp right padding, 43.33dp height and 3dp side margins. Only below LOLLIPOP is
        // the icon padding set explicitly to 8dp.
        bigbang.copyButton = new BigbangButton(bigbangContext);
        bigbang.copyButton.setAllCaps(true);
        bigbang.copyButton.setText(2131296338);
        bigbang.copyButton.setBackgroundResource(2130837581);
        bigbang.copyButton.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(bigbangContext, 2130837594), null, null, null);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bigbang.copyButton.setCompoundDrawablePadding(Math.round(8.0F * density));
        }
        bigbang.copyButton.setPadding(Math.round(8.0F * density), bigbang.copyButton.getPaddingTop(),
                Math.round(4.0F * density), bigbang.copyButton.getPaddingBottom());
        bigbang.copyButton.setOnClickListener(bigbang.clickListener);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Math.round(43.33F * density));
        leftParams.rightMargin = Math.round(3.0F * density);
        leftParams.leftMargin = Math.round(3.0F * density);
        buttonBar.addView(bigbang.copyButton, leftParams);
        bigbang.deleteButton = new BigbangButton(bigbangContext);
        bigbang.deleteButton.setAllCaps(true);
        bigbang.deleteButton.setText(2131296340);
        bigbang.deleteButton.setBackgroundResource(2130837581);
        bigbang.deleteButton.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(bigbangContext, 2130837595), null, null, null);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bigbang.deleteButton.setCompoundDrawablePadding(Math.round(8.0F * density));
        }
        bigbang.deleteButton.setPadding(Math.round(8.0F * density), bigbang.deleteButton.getPaddingTop(),
                Math.round(4.0F * density), bigbang.deleteButton.getPaddingBottom());
        bigbang.deleteButton.setOnClickListener(bigbang.clickListener);
        LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Math.round(43.33F * density));
        middleParams.leftMargin = middleParams.rightMargin = Math.round(3.0F * density);
        buttonBar.addView(bigbang.deleteButton, middleParams);
        bigbang.doneButton = new BigbangButton(bigbangContext);
        bigbang.doneButton.setAllCaps(true);
        bigbang.doneButton.setText(2131296341);
        bigbang.doneButton.setBackgroundResource(2130837581);
        bigbang.doneButton.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(bigbangContext, 2130837596), null, null, null);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bigbang.doneButton.setCompoundDrawablePadding(Math.round(8.0F * density));
        }
        bigbang.doneButton.setPadding(Math.round(8.0F * density), bigbang.doneButton.getPaddingTop(),
                Math.round(4.0F * density), bigbang.doneButton.getPaddingBottom());
        bigbang.doneButton.setOnClickListener(bigbang.clickListener);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Math.round(43.33F * density));
        rightParams.leftMargin = Math.round(3.0F * density);
        rightParams.rightMargin = Math.round(3.0F * density);
        buttonBar.addView(bigbang.doneButton, rightParams);
        bigbang.panel = panel;
        // The empty-state view is an image above a centred hint text, wrapped in a ScrollView and
        // placed between the close button and the button bar.
        float hintDensity = bigbang.context.getResources().getDisplayMetrics().density;
        float hintMargin = BigbangDip.ForMgr.getPanelOffsetDip(bigbang.context);
        LinearLayout emptyLayout = new LinearLayout(bigbang.context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView emptyImage = new ImageView(bigbang.context);
        emptyImage.setImageResource(2130837598);
        emptyImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        TextView emptyText = new TextView(bigbang.context);
        emptyText.setText(2131296342);
        emptyText.setTextColor(Color.parseColor("#6D7371"));
        emptyText.setTextSize(16.0F);
        emptyText.setGravity(Gravity.CENTER);
        bigbang.emptyTipsView = emptyText;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The hint text gets 40.6667dp side margins and a top margin taken from the panel offset
        // dip.
        textParams.leftMargin = textParams.rightMargin = Math.round(40.6667F * hintDensity);
        textParams.topMargin = Math.round(hintDensity * hintMargin);
        emptyLayout.addView(emptyImage, imageParams);
        emptyLayout.addView(emptyText, textParams);
        ScrollView emptyScroll = new ScrollView(bigbang.context);
        emptyScroll.addView(emptyLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bigbang.emptyView = emptyScroll;
        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        emptyParams.addRule(RelativeLayout.BELOW, 2131820549);
        emptyParams.addRule(RelativeLayout.ABOVE, 2131820548);
        contentLayout.addView(bigbang.emptyView, emptyParams);
        // The loading view only has a BELOW rule, so it fills from under the close button to the
        // bottom and covers the button bar area too.
        LinearLayout loadingLayout = new LinearLayout(bigbang.context);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        ImageView loadingImage = new ImageView(bigbang.context);
        // The drawable is cast to AnimationDrawable, so the resource must be an animation list; it
        // is also kept on the manager.
        AnimationDrawable loadingAnimation = (AnimationDrawable) ContextCompat.getDrawable(bigbang.context, 2130837910);
        loadingImage.setImageDrawable(loadingAnimation);
        bigbang.loadingAnimation = loadingAnimation;
        loadingLayout.addView(loadingImage);
        loadingLayout.setOnClickListener(bigbang.clickListener);
        bigbang.loadingView = loadingLayout;
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingParams.addRule(RelativeLayout.BELOW, 2131820549);
        contentLayout.addView(bigbang.loadingView, loadingParams);
        // Minus one is MATCH_PARENT for both width and height.
        rootLayout.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
        rootLayout.addView(contentLayout);
        bigbang.rootView = rootLayout;
        bigbang.popupWindow.setContentView(bigbang.rootView);
        // From LOLLIPOP_MR1 the popup is not attached in the decor; any exception or error from
        // the call is printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                bigbang.popupWindow.setAttachedInDecor(false);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        // The layout-in-screen field is forced true by reflection on every API level; a failure is
        // printed.
        try {
            Field declaredField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            declaredField.setAccessible(true);
            declaredField.set(bigbang.popupWindow, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bigbang listener, the shared page switcher and the language switch handler are wired
        // here, after the views exist.
        mgr.bigbangMgr.listener = mgr.bigbangListener;
        mgr.pageSwitcher = KbdCompatHelper.getInstance().pageSwitcher;
        LanguageSwitcher.getInstance().handler = mgr.switchHandler;

        // The language list loads in the background; when it finishes, notifyListener posts a
        // redraw.
        mgr.asyncMgr.listener = mgr.notifyListener;
        LanListLoader task = new LanListLoader(LanListLoader.class.getSimpleName());
        task.languageSwitcher = LanguageSwitcher.getInstance();
        mgr.asyncMgr.execute(task);

        // Set listeners
        if (mgr.inputActionListener != null) {
            // Attached only because inputActionListener was non-null at this moment; setting the
            // listener later does not attach these.
            mgr.keyboardView.setOnInputKeyListener(mgr.onInputKeyListener);
            mgr.keyboardView.setOnKeyboardActionListener(mgr.keyboardActionListener);
            mgr.floatKeyboardContainer.richActionListener = mgr.richKeyboardActionListener;
        }

        // inputView is the same view as mgr.keyboardView, captured before the fields were
        // reassigned.
        inputView.getTouchStateContext().switchLanguageListener = new KeyboardMgr.SwitchLanguageListener(mgr);

        // Cache some settings value which will be used frequently.
        GlobalConfiguration.correctionBelow =
                !Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.CORRECTION_POSITION));
        // The language falls back from the current info to the current language; if both are null,
        // initialize throws and the registrations below never happen.
        LanguageInfo languageInfo = Multilingual.getInstance().getCurrentLanguageInfo();
        if (languageInfo == null) {
            languageInfo = Multilingual.getInstance().getCurrentLanguage();
            if (languageInfo == null) {
                throw new IllegalStateException("Fatal error! Load language info failed!");
            }
        }
        // Auto-capitalisation follows the script: only case-sensitive scripts react to shift
        // messages 10013 and 10014.
        mgr.autoCapEnabled = languageInfo.getScriptType().caseSensitive;
        // apply language info.
        mgr.languageInfo = languageInfo;
        if (languageInfo != null) {
            currentLanguage = languageInfo;
            scriptType = languageInfo.getScriptType();
        }
        // Seven message ids are routed to handleMessage; onDestroy unregisters the same seven.
        AppRuntime.getInstance().register(10013, mgr);
        AppRuntime.getInstance().register(10014, mgr);
        AppRuntime.getInstance().register(10033, mgr);
        AppRuntime.getInstance().register(10034, mgr);
        AppRuntime.getInstance().register(10027, mgr);
        AppRuntime.getInstance().register(10040, mgr);
        AppRuntime.getInstance().register(10039, mgr);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // A non-null return is a sticky broadcast, which is handled right away as if it had been
        // received.
        Intent intent = mgr.context.registerReceiver(mgr.languageChangeReceiver, intentFilter);
        if (intent != null) {
            handleLocaleChange(intent);
        }

        // Created last and with the application context; switchToSymbolKeyboard reads it without a
        // null check, so it can only run after initialize.
        mgr.symKbdMgr = new SymKbdMgr(mgr.context);
    }

    private KeyboardMgr() {
    }

    /**
     * Returns "" when no language is set or its tag is empty.
     */
    public static String getLanguageTag() {
        return currentLanguage != null && !TextUtils.isEmpty(currentLanguage.tag) ? currentLanguage.tag : "";
    }

    public static LanguageInfo getCurrentLanguage() {
        return currentLanguage;
    }

    public static boolean isLatinScript() {
        return scriptType != null && scriptType == ScriptType.T_SCRIPT_LATN;
    }

    /**
     * False without a view or a keyboard; otherwise true for any state other than SHIFT_NORMAL and
     * SHIFT_INVALID, for example SHIFT_PRESSED.
     */
    public final boolean isKeyboardShifted() {
        return keyboardView != null && keyboardView.getKeyboard() != null
                ? keyboardView.getShiftKeyState() != ShiftKeyState.SHIFT_NORMAL
                && keyboardView.getShiftKeyState() != ShiftKeyState.SHIFT_INVALID : false;
    }

    /**
     * applyLanguage forces generation; applyLayout generates only while KbdCompatHelper reports
     * nothing loaded.
     */
    private void loadLayout(KeyboardLayout layout, boolean force) {
        if (force || !KbdCompatHelper.getInstance().loaded) {
            LatinKeyboardGenerator.generate(context, layout);
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Message 10013 lowers shift to SHIFT_NORMAL and 10014 raises it to SHIFT_PRESSED.
        // removeMessages drops queued copies, so a burst is applied once. On a secondary keyboard
        // the state is parked in shiftPending and shiftState for returnToMainKeyboard.
        if (message.what == 10013) {
            AppRuntime.getInstance().removeMessages(10013);
            if (autoCapEnabled) {
                ShiftKeyState newState = ShiftKeyState.SHIFT_NORMAL;
                // Only apply shift pending op when we are in main keyboard.
                if (!isInSecondaryKbd()) {
                    // The state is set only when a shift key exists and the state actually
                    // differs.
                    if (keyboardView.hasShiftKey() && newState != keyboardView.getShiftKeyState()) {
                        keyboardView.setShiftKeyState(newState);
                    }
                } else {
                    shiftPending = true;
                    shiftState = newState;
                }
            }
            return true;
        } else if (message.what == 10014) {
            AppRuntime.getInstance().removeMessages(10014);
            if (autoCapEnabled) {
                ShiftKeyState newState = ShiftKeyState.SHIFT_PRESSED;
                if (!isInSecondaryKbd()) {
                    if (keyboardView.hasShiftKey() && newState != keyboardView.getShiftKeyState()) {
                        keyboardView.setShiftKeyState(newState);
                    }
                } else {
                    shiftPending = true;
                    shiftState = newState;
                }
            }
            return true;
        } else if (message.what == 10034) {
            // Message 10034 posts hideRunnable 100 ms later; that runnable shows the guide popup
            // if it is still allowed. The branches for 10034, 10033, 10027 and 10040 all end by
            // returning false.
            keyboardView.postDelayed(hideRunnable, 100L);
        } else if (message.what == 10033) {
            // A type of "candidate", compared without case, shows the popup with the bundle's
            // items; any other type shows it in keyboard mode with no items.
            Bundle bundle = message.getData();
            if (bundle != null) {
                if (bundle.getString("type").equalsIgnoreCase("candidate")) {
                    showDebugPopup(false, bundle.getCharSequenceArray("item"));
                } else {
                    showDebugPopup(true, null);
                }
            }
        } else if (message.what == 10027) {
            // On a locale change, the change dialog, voice notice dialog and guide popup are
            // dismissed where needed and rebuilt, so they load strings for the new locale.
            if (changeDialog != null && changeDialog.isShowing()) {
                changeDialog.dismiss();
            }
            changeDialog = null;
            changeDialog = new ChangeDialog(dialogContext);
            changeDialog.initView();
            voiceNoticeDialog = null;
            voiceNoticeDialog = new VoiceNoticeDialog(imeViewGroup);
            voiceNoticeDialog.initView();
            guidePopupWindow = null;
            guidePopupWindow = new GuidePopupWindow(imeViewGroup);
            guidePopupWindow.computeLayout();

            // Reload the setting entry texts in the new locale.
            SettingEntryPanel panel = settingEntryPanel;
            ((TextView) panel.rootView.findViewById(2131820985)).setText(2131296483);
            ((TextView) panel.rootView.findViewById(2131820989)).setText(2131296734);
            ((TextView) panel.rootView.findViewById(2131820992)).setText(2131296475);
            ((TextView) panel.rootView.findViewById(2131820995)).setText(2131296480);
            ((TextView) panel.rootView.findViewById(2131820999)).setText(2131296481);
            ((TextView) panel.rootView.findViewById(2131821002)).setText(2131296479);
            ((TextView) panel.rootView.findViewById(2131821005)).setText(2131296478);
            ((TextView) panel.rootView.findViewById(2131821008)).setText(2131296482);
        } else if (message.what == 10040) {
            // The detector is offered only while the keyboard shows and no bigbang, guide popup or
            // space guide is up, and only for a non-empty locale. direct is true only for the
            // string "true", in any case.
            if (keyboardShowing && !isBigbangShowing() && !isGuidePopupShowing() && !isGuideShowing()) {
                Bundle bundle = message.getData();
                if (null != bundle) {
                    String locale = bundle.getString("lang");
                    String title = bundle.getString("title");
                    boolean directSwitch = Boolean.parseBoolean(bundle.getString("direct"));
                    if (null != locale && locale.length() > 0) {
                        DetectorSwitchView detector = detectorSwitchView;
                        // While the detector is marked ready, further requests are ignored; the
                        // popup builds its own layout and listeners when shown.
                        if (detector != null && !detector.ready) {
                            detector.ready = true;
                            detector.language = locale;
                            detector.direct = directSwitch;
                            detector.title = title;
                            detector.show();
                        }
                    }
                }
            }
        } else if (message.what == 10039) {
            // The space guide is shown only in portrait; in landscape the message is consumed and
            // nothing is shown.
            RunningStatus.getInstance();
            if (!RunningStatus.isPortrait()) {
                return true;
            }

            if (keyboardShowing && !isBigbangShowing() && !isGuidePopupShowing() && !isDetectorShowing()) {
                if (guideSpaceWindow != null) {
                    // The guide window lays itself out against the keyboard and records itself as
                    // shown (SPACE_GUIDE_PAGE) when it opens.
                    guideSpaceWindow.show();
                }
            }
            return true;
        }
        return false;
    }

    private void showDebugPopup(boolean fromKeyboard, CharSequence[] charSequence) {
        // Does nothing unless the named debug mode is on.
        if (DebugMode.getInstance().isOn("showmethemoney")) {
            InterfaceInfo.getInstance().getTotalHeight();

            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            final int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            int[] location = new int[2];
            keyboardRootView.getLocationOnScreen(location);
            try {
                DebugPopup popup = this.debugPopup;
                LatinKeyboardView anchor = this.keyboardView;
                // The popup takes the full screen size and is offset by the negated on-screen top
                // of the keyboard root; a root at y=1200 gives an offset of -1200. Any exception
                // or error while showing it is swallowed.
                int offsetY = -location[1];
                popup.setWidth(screenWidth);
                popup.setHeight(screenHeight);
                popup.showAtLocation(anchor, 0, 0, offsetY);
                DebugMode.getInstance().setPopupShowing(true);
                popup.contentView.post(new DebugPopup$RefreshTask(popup, fromKeyboard, charSequence));
            } catch (Exception | Error ignored) {
            }
        }
    }

    /**
     * Reads the internal status_bar_height resource id by reflection and converts it to pixels;
     * returns -1 if any step fails.
     */
    public static int getStatusBarHeight(Context context) {

        Class<?> dimenClass = null;
        Object dimens = null;
        Field field = null;
        int resourceId = 0, statusBarHeight = -1;
        try {
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimens = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Switching language updates both the static and the instance language state, forces layout
     * generation and returns to the main keyboard. The layout is applied only when an editor is
     * attached; switchingLayout is true only around this, so applyLayout resets to page 0.
     */
    public final void applyLanguage(LanguageInfo languageInfo) {
        currentLanguage = languageInfo;
        scriptType = languageInfo.getScriptType();
        autoCapEnabled = languageInfo.getScriptType().caseSensitive;
        this.languageInfo = languageInfo;

        switchingLayout = true;
        KeyboardLayout layout = languageInfo.keyboardLayout;
        loadLayout(layout, true);
        this.languageInfo.keyboardLayout = layout;
        kbdType = KeyboardMgr.KbdType.KBD_MAIN;
        if (editorInfo != null) {
            applyLayout(layout);
        }
        switchingLayout = false;
    }

    /**
     * False before initialize has created the bigbang manager.
     */
    public final boolean isBigbangShowing() {
        return bigbangMgr != null && bigbangMgr.popupWindow.isShowing();
    }

    public final boolean isGuideShowing() {
        return guideSpaceWindow != null && guideSpaceWindow.isShowing();
    }

    private boolean isGuidePopupShowing() {
        return guidePopupWindow != null && guidePopupWindow.isShowing();
    }

    public final boolean isDetectorShowing() {
        return detectorSwitchView != null && detectorSwitchView.isShowing();
    }

    @Override
    public final void onStartInput(EditorInfo attribute, boolean restarting) {
        // The restarting flag is ignored; both overloads behave the same.
        onStartInput(attribute);
    }

    /** Nothing to prepare here: initialize builds the views and popups. */
    @Override
    public final void onImeStart() {
    }

    /** Hiding the IME finishes the input, as onFinishInputView did. */
    @Override
    public final void onImeVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            onFinishInput();
        }
    }

    /**
     * Starts input for a new editor. It closes every popup, adjusts the expression tabs to what
     * the editor accepts, resets the per-editor state, picks the numeric or the main keyboard,
     * refreshes key contents and shift, and may schedule the space guide.
     */
    public final void onStartInput(EditorInfo attribute) {
        SLog.trace(logTag);
        keyboardView.onStartInput(attribute);

        // The same EditorInfo object while the keyboard is showing is a repeat; only the view's
        // onStartInput has run by then.
        if (keyboardShowing && editorInfo == attribute) {
            SLog.warn(logTag, "Got <StartInputView> event when keyboard showing.");
            return;
        }

        // Cancels any guide show still pending from message 10034.
        keyboardView.removeCallbacks(hideRunnable);

        // One exception abandons the remaining dismissals in this block; the detector has its own
        // try so it is still dismissed.
        try {
            if (floatKeyboardContainer.isShowing()) {
                floatKeyboardContainer.close();
            }
            if (changeDialog != null && changeDialog.isShowing()) {
                changeDialog.dismiss();
            }
            if (guidePopupWindow != null && guidePopupWindow.isShowing()) {
                guidePopupWindow.dismiss();
            }
            if (voiceNoticeDialog != null && voiceNoticeDialog.isShowing()) {
                voiceNoticeDialog.dismiss();
            }
            if (debugPopup != null && debugPopup.isShowing()) {
                debugPopup.dismiss();
            }
            if (guideSpaceWindow != null && guideSpaceWindow.isShowing()) {
                guideSpaceWindow.dismiss();
            }
        } catch (Exception ignored) {
        }

        try {
            if (detectorSwitchView != null && detectorSwitchView.isShowing()) {
                detectorSwitchView.dismiss();
            }
        } catch (Exception ignored) {
        }

        if (changeDialog != null) {
            // The change dialog is told which package is being edited.
            changeDialog.selectedToken = attribute.packageName;
        }

        RunningStatus.getInstance();
        RunningStatus.setInputStarted(true);

        // Update the expression tabs for the new editor.
        FloatKeyboardContainer container = this.floatKeyboardContainer;
        ExpressionAccessor accessor = container.emojiContext.accessor;
        // Shows every tab and rebuilds the page of the current category.
        accessor.refreshCategoryPage();
        accessor.refresh();
        // richInput needs class 1 and bit 0x20000 in the flag bits (mask 0xfff000).
        // stickerSupported comes from StickerUtils.
        int textClass = attribute.inputType & EditorInfo.TYPE_MASK_CLASS;
        int inputType = attribute.inputType;
        int inputFlags = attribute.inputType & 0xfff000;
        boolean richInput = textClass == 1 && (0x20000 & inputFlags) != 0;
        boolean stickerSupported = StickerUtils.isStickerInputAllowed(attribute);
        // Tabs are trimmed only for other packages; the IME's own package keeps every tab.
        if (!attribute.packageName.equals(SoldelioIme.class.getPackage().getName())) {
            // With neither rich input nor sticker support, three tabs are hidden and the emoji
            // category is forced. With stickers but no rich input, only the ywz tab goes. With
            // rich input but no stickers, the sticker and emoji group tabs go. With both, nothing
            // is hidden.
            if (!richInput && !stickerSupported) {
                ExpressionAccessor emojiAccessor = container.emojiContext.accessor;
                emojiAccessor.ywzTabButton.setVisibility(View.GONE);
                emojiAccessor.stickerTabButton.setVisibility(View.GONE);
                emojiAccessor.emojiGroupTabButton.setVisibility(View.GONE);
                if (!"CATEGORY_EMOJI".equals(emojiAccessor.getCurrentCategory())) {
                    emojiAccessor.showEmojiCategory();
                    emojiAccessor.refresh();
                }
            } else if (!richInput) {
                ExpressionAccessor groupAccessor = container.emojiContext.accessor;
                groupAccessor.ywzTabButton.setVisibility(View.GONE);
                if ("CATEGORY_EMOJI_GROUP".equals(groupAccessor.getCurrentCategory())) {
                    groupAccessor.showEmojiCategory();
                    groupAccessor.refresh();
                }
            } else if (!stickerSupported) {
                ExpressionAccessor stickerAccessor = container.emojiContext.accessor;
                stickerAccessor.stickerTabButton.setVisibility(View.GONE);
                if ("CATEGORY_STICKER".equals(stickerAccessor.getCurrentCategory())) {
                    stickerAccessor.showEmojiCategory();
                    stickerAccessor.refresh();
                }
                ExpressionAccessor makerAccessor = container.emojiContext.accessor;
                makerAccessor.emojiGroupTabButton.setVisibility(View.GONE);
                if ("CATEGORY_EMOJIMAKER".equals(makerAccessor.getCurrentCategory())) {
                    makerAccessor.showEmojiCategory();
                    makerAccessor.refresh();
                }
            }
        }
        container.packageName = attribute.packageName;
        SLog.trace(logTag);

        // Resetting inputTypeClass to -1 before the comparison makes the switch below run on every
        // start that gets this far.
        editorInfo = null;
        keyboardShowing = false;
        inputTypeClass = -1;
        shiftPending = false;
        editorInfo = attribute;
        int inputTypeClass = attribute.inputType & EditorInfo.TYPE_MASK_CLASS;

        if (this.inputTypeClass != inputTypeClass) {
            this.inputTypeClass = inputTypeClass;
            // Number, phone and datetime fields open the numeric layout; every other class hides
            // the num layer and rebuilds the main keyboard.
            switch (inputTypeClass) {
                case EditorInfo.TYPE_CLASS_NUMBER:
                case EditorInfo.TYPE_CLASS_PHONE:
                case EditorInfo.TYPE_CLASS_DATETIME:
                    RunningStatus.getInstance();
                    RunningStatus.setNumLayerShowing(true);
                    switchToNumKeyboard(2131165198);
                    break;
                default:
                    RunningStatus.getInstance();
                    RunningStatus.setNumLayerShowing(false);
                    layerChangeListener.onLayerHidden("num");
                    resetToMainKbd();
                    break;
            }
        }

        // Runs after the keyboard is chosen, so the editor's key contents replace whatever the
        // switch just applied.
        refreshKeyContent(attribute);

        // Shift always starts as SHIFT_NORMAL; keyboards without a shift key get a forced redraw
        // instead.
        if (keyboardView.hasShiftKey()) {
            keyboardView.setShiftKeyState(ShiftKeyState.SHIFT_NORMAL);
        } else {
            keyboardView.markBitmapDirty();
        }

        keyboardShowing = true;

        RunningStatus.getInstance();
        RunningStatus.setExpanded(false);

        // When we get focus input view, check and show the guide for space switch.
        if (!spaceGuideShown) {
            // The setting is read again on each start until it reads true; the guide is scheduled
            // only when more than one language is available, and message 10039 shows it 100 ms
            // later.
            spaceGuideShown = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.SPACE_GUIDE_PAGE));
            if (!spaceGuideShown && LanguageSwitcher.getInstance().getLanguageCount() > 1) {
                AppRuntime runtime = AppRuntime.getInstance();
                if (runtime != null) {
                    runtime.sendMessageDelayed(10039, null, 100L);
                }
            }
        }
    }

    /**
     * Finishes input: it dismisses every popup, including bigbang and the resize popup, and clears
     * the started and showing flags. A second call while hidden is logged and ignored.
     */
    public final void onFinishInput() {
        SLog.trace(logTag);
        if (!keyboardShowing) {
            SLog.warn(logTag, "Got <FinishInputView> event when keyboard hidden.");
            return;
        }

        keyboardView.removeCallbacks(hideRunnable);
        try {
            if (floatKeyboardContainer.isShowing()) {
                floatKeyboardContainer.close();
            }
            if (changeDialog != null && changeDialog.isShowing()) {
                changeDialog.dismiss();
            }
            if (voiceNoticeDialog != null && voiceNoticeDialog.isShowing()) {
                voiceNoticeDialog.dismiss();
            }
            // Unlike the other popups, the guide popup is dismissed without first checking whether
            // it is showing.
            if (guidePopupWindow != null) {
                guidePopupWindow.dismiss();
            }
            if (debugPopup != null && debugPopup.isShowing()) {
                debugPopup.dismiss();
            }
            if (bigbangMgr != null && bigbangMgr.popupWindow.isShowing()) {
                bigbangMgr.dismissPopup();
            }
            if (guideSpaceWindow != null && guideSpaceWindow.isShowing()) {
                guideSpaceWindow.dismiss();
            }
        } catch (Exception ignored) {
        }

        try {
            if (detectorSwitchView != null && detectorSwitchView.isShowing()) {
                detectorSwitchView.dismiss();
            }
        } catch (Exception ignored) {
        }

        resizeMgr.dismissResizePopup();

        RunningStatus.getInstance();
        RunningStatus.setInputStarted(false);

        keyboardShowing = false;
        keyboardView.onFinishInput();
    }

    /**
     * Re-applies the action, input-type and punctuation keys for this editor without rebuilding
     * the keyboard.
     */
    private void refreshKeyContent(EditorInfo attribute) {
        Resources resources = context.getResources();
        keyboardView.applyKeyInfos(
                KeyContentHelper.createActionKey(resources, attribute),
                KeyContentHelper.createInputTypeKey(resources, attribute),
                KeyContentHelper.createPunctuationKey(attribute));
    }

    /**
     * Rebuilds the main keyboard. It resets the mode flags, enables the extra layer only for
     * non-password text on the main keyboard, records fast input and orientation, adds or removes
     * the deva row, chooses the page or the apostrophe key, applies the data and may report an
     * empty keyboard.
     */
    private void applyLayout(@NonNull KeyboardLayout layout) {
        RunningStatus.getInstance();
        RunningStatus.setNumericInput(false);
        RunningStatus.getInstance();
        RunningStatus.setSymbolLayout(false);
        RunningStatus.getInstance();
        RunningStatus.setExtraLayerEnabled(false);

        if (!EditorInfoHelper.isPasswordInput(editorInfo) && EditorInfoHelper.isTextClass(editorInfo)
                && kbdType == KeyboardMgr.KbdType.KBD_MAIN) {
            RunningStatus.getInstance();
            RunningStatus.setExtraLayerEnabled(true);
        } else {
            RunningStatus.getInstance();
            RunningStatus.setExtraLayerEnabled(false);
        }

        Resources resources = context.getResources();
        RunningStatus.getInstance();
        RunningStatus.setFastInput(Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.FASTINPUT)));
        KeyboardMgr.ScreenMode currentMode;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            currentMode = KeyboardMgr.ScreenMode.PORTRAIT;
            RunningStatus.getInstance();
            RunningStatus.setPortrait(true);
        } else {
            currentMode = KeyboardMgr.ScreenMode.LANDSCAPE;
            RunningStatus.getInstance();
            RunningStatus.setPortrait(false);
        }
        boolean layoutChanged = screenMode == null || screenMode != currentMode;
        if (layoutChanged) {
            screenMode = currentMode;
        }
        loadLayout(layout, false);
        // KbdConfig is enabled first, so isAvailable alone decides whether the deva row is used.
        KbdConfig.getInstance().enabled = true;
        boolean deva = KbdConfig.getInstance().isAvailable();
        KbdCompatHelper keyboardHelper = KbdCompatHelper.getInstance();
        // locked records whether mainRow sits at index 0; the row is inserted or removed only when
        // that changes, so repeated calls never add it twice.
        if (keyboardHelper.keyboardData.locked != deva) {
            if (deva) {
                keyboardHelper.keyboardData.add(0, keyboardHelper.mainRow);
            } else {
                keyboardHelper.keyboardData.remove(0);
            }
            keyboardHelper.keyboardData.locked = deva;
        }
        if (deva) {
            keyboardHelper.keyboardData.keys = keyboardHelper.flatKeys;
        } else {
            keyboardHelper.keyboardData.keys = keyboardHelper.keys;
        }
        KeyboardData keyboardData = keyboardHelper.keyboardData;
        // For a multi-page layout, a language switch restarts at page 0; an out-of-range page or
        // null pages leave the switcher unchanged, and the code -1208 key replaces its drawable.
        if (pageSwitcher.getPageCount() > 1) {
            if (switchingLayout) {
                keyboardPage = 0;
            }

            PageSwitcher switcher = this.pageSwitcher;
            int page = keyboardPage;
            if (switcher.pages != null && page >= 0 && page < switcher.pages.length) {
                switcher.pageIndex = page;
                switcher.applyToKeyboard(keyboardData);
            }

            if (null != keyboardData.deleteKey) {
                keyboardData.deleteKey.allowDrawable = false;
                keyboardData.deleteKey.code = -1208;
            }
        } else if ("zh".equals(currentLanguage.language) && null != keyboardData.deleteKey) {
            keyboardData.deleteKey.setDrawable((Drawable) null);
            keyboardData.deleteKey.allowDrawable = false;
            keyboardData.deleteKey.code = '\'';
            keyboardData.deleteKey.text = "'";
        }
        keyboardView.applyKeyboard(keyboardData, switchingLayout);

        KeyContentHelper$KeyInfo keyInfo = KeyContentHelper.createInputTypeKey(resources, editorInfo);
        keyboardView.applyKeyInfos(
                KeyContentHelper.createActionKey(resources, editorInfo),
                keyInfo,
                KeyContentHelper.createPunctuationKey(editorInfo));

        LatinKey.reloadSettings();

        RunningStatus.getInstance();
        if (!RunningStatus.isPortrait()) {
            dismissGuideIfIdle();
        }

        // An empty keyboard sends messages 10030 and 10024 carrying the language token.
        if (keyboardData.size() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("language.token", GlobalConfiguration.getLanguageToken());
            AppRuntime runtime = AppRuntime.getInstance();
            if (runtime != null) {
                runtime.sendMessage(10030, bundle);
                runtime.sendMessage(10024, bundle);
            }
        }
    }

    private boolean isInSecondaryKbd() {
        return kbdType != KeyboardMgr.KbdType.KBD_MAIN;
    }

    /**
     * The main keyboard is rebuilt first and the layout name is recorded afterwards; any exception
     * while reading the name is swallowed.
     */
    final void resetToMainKbd() {
        kbdType = KeyboardMgr.KbdType.KBD_MAIN;
        applyLayout(languageInfo.keyboardLayout);
        try {
            EngineStaticsManager.keyboardLayoutName = languageInfo.keyboardLayout.name;
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows a numeric or symbol layout by id. It sets the extra layer and num layer flags,
     * rebuilds only when needed, overrides the input-type key for email and URI fields, and
     * records the numeric and symbol flags.
     */
    private void switchToNumKeyboard(int layoutId) {
        int rawCode;

        // Entering from another keyboard type clears counter, so the first numeric layout after
        // the main keyboard is always built.
        if (kbdType != KeyboardMgr.KbdType.KBD_NUM) {
            KeyboardMgr.KbdType.counter = 0;
        }

        KeyboardMgr.ScreenMode currentMode;
        kbdType = KeyboardMgr.KbdType.KBD_NUM;

        RunningStatus.getInstance();
        RunningStatus.setExtraLayerEnabled(false);

        // The extra layer is allowed only for non-password text fields and non-symbol layout ids.
        if (!EditorInfoHelper.isPasswordInput(editorInfo) && EditorInfoHelper.isTextClass(editorInfo)
                && !CommonUtils.isSymbolLayout(layoutId)) {
            RunningStatus.getInstance();
            RunningStatus.setExtraLayerEnabled(true);
        } else {
            RunningStatus.getInstance();
            RunningStatus.setExtraLayerEnabled(false);
        }

        Resources resources = context.getResources();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            currentMode = KeyboardMgr.ScreenMode.PORTRAIT;
            RunningStatus.getInstance();
            RunningStatus.setPortrait(true);
        } else {
            currentMode = KeyboardMgr.ScreenMode.LANDSCAPE;
            RunningStatus.getInstance();
            RunningStatus.setPortrait(false);
        }
        boolean layoutChanged = screenMode == null || screenMode != currentMode;
        if (layoutChanged) {
            screenMode = currentMode;
        }

        if (layoutId == 2131165198) {
            RunningStatus.getInstance();
            RunningStatus.setNumLayerShowing(true);
            layerChangeListener.onLayerShown("num");
        } else {
            RunningStatus.getInstance();
            RunningStatus.setNumLayerShowing(false);
            layerChangeListener.onLayerHidden("num");
        }

        // Rebuild only when the layout or the screen orientation changed.
        if ((layoutId != KeyboardMgr.KbdType.counter && layoutId != 0) || (layoutChanged && layoutId != 0)) {
            KeyboardData keyboardData = LatinKeyboardGenerator.createNumKeyboard(context, layoutId);
            keyboardView.applyKeyboard(keyboardData, false);

            KeyContentHelper$KeyInfo keyInfo;
            // For email fields the input-type key becomes '*' on one layout and '@' otherwise; for
            // URI fields it becomes '*' or '/'.
            if (EditorInfoHelper.isEmailInput(editorInfo)) {
                rawCode = layoutId == 2131165189 ? 42 : '@';
                final String text = new String(new int[]{rawCode}, 0, 1);
                keyInfo = new KeyContentHelper$KeyInfo(null, text, rawCode);
            } else if (EditorInfoHelper.isUriInput(editorInfo)) {
                rawCode = layoutId == 2131165189 ? 42 : '/';
                final String text = new String(new int[]{rawCode}, 0, 1);
                keyInfo = new KeyContentHelper$KeyInfo(null, text, rawCode);
            } else {
                keyInfo = KeyContentHelper.createInputTypeKey(resources, editorInfo);
            }
            keyboardView.applyKeyInfos(
                    KeyContentHelper.createActionKey(resources, editorInfo),
                    keyInfo,
                    KeyContentHelper.createPunctuationKey(editorInfo));
            KeyboardMgr.KbdType.counter = layoutId;
        }

        // The numeric input flag follows the editor's class, not the layout shown.
        int inputTypeClass = editorInfo.inputType & EditorInfo.TYPE_MASK_CLASS;
        switch (inputTypeClass) {
            case EditorInfo.TYPE_CLASS_NUMBER:
            case EditorInfo.TYPE_CLASS_PHONE:
            case EditorInfo.TYPE_CLASS_DATETIME:
                RunningStatus.getInstance();
                RunningStatus.setNumericInput(true);
                break;
            default:
                RunningStatus.getInstance();
                RunningStatus.setNumericInput(false);
                break;
        }

        // Four layout ids count as symbol layouts; every other id clears the flag.
        if (layoutId == 2131165198 || layoutId == 2131165199 || layoutId == 2131165189
                || layoutId == 2131165190) {
            RunningStatus.getInstance();
            RunningStatus.setSymbolLayout(true);
        } else {
            RunningStatus.getInstance();
            RunningStatus.setSymbolLayout(false);
        }

        LatinKey.reloadSettings();

        RunningStatus.getInstance();
        if (!RunningStatus.isPortrait()) {
            dismissGuideIfIdle();
        }
    }

    /**
     * Unless RunningStatus has pinned the guide, a pending show is cancelled and a visible guide
     * popup is closed.
     */
    final void dismissGuideIfIdle() {
        RunningStatus.getInstance();
        if (!RunningStatus.isGuidePinned()) {
            keyboardView.removeCallbacks(hideRunnable);
            if (guidePopupWindow != null && guidePopupWindow.isShowing()) {
                guidePopupWindow.dismiss();
            }
        }
    }

    /**
     * Lifecycle of application. Free resources.
     */
    public final void onDestroy() {
        // Clearing the listener makes every forwarding listener drop its events from now on.
        inputActionListener = null;

        AppRuntime.getInstance().unregister(10013, null);
        AppRuntime.getInstance().unregister(10014, null);
        AppRuntime.getInstance().unregister(10027, null);
        AppRuntime.getInstance().unregister(10033, null);
        AppRuntime.getInstance().unregister(10034, null);
        AppRuntime.getInstance().unregister(10040, null);
        AppRuntime.getInstance().unregister(10039, null);
        // The receiver and the language switch handler are released, so no locale or switch event
        // reaches this manager afterwards.
        context.unregisterReceiver(languageChangeReceiver);
        languageChangeReceiver = null;
        LanguageSwitcher.getInstance().handler = null;
    }

    /**
     * Only ACTION_LOCALE_CHANGED becomes message 10027, sent with no bundle; a null intent is
     * ignored.
     */
    private static void handleLocaleChange(Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
            AppRuntime runtime = AppRuntime.getInstance();
            if (runtime != null) {
                runtime.sendMessage(10027, (Bundle) null);
            }
        }
    }

    /**
     * Recalculate the padding and item height of the extra layer.
     */
    public final void refreshExtraLayerLayout() {
        // Works only while the extra layer is enabled. Bottom padding is a quarter of the height
        // below the top bar plus a small share of the resize range. With total 1000, top bar 120,
        // max 900 and min 600: 880/4 = 220, plus round(300 × 0.018072288 / 2) = 3, gives 223.
        RunningStatus.getInstance();
        if (RunningStatus.isExtraLayerEnabled()) {
            ExtraLayer layer = extraLayer;
            int totalHeight = InterfaceInfo.getInstance().getTotalHeight();
            int topBarHeight = InterfaceInfo.getInstance().getTopBarHeight();
            ResizeDimension dimension = InterfaceInfo.getInstance().getResizeDimension();
            int maxHeight = dimension.getMaxHeight();
            int minHeight = dimension.getMinHeight();
            int paddingLeft = layer.layerView.getPaddingLeft();
            int paddingRight = layer.layerView.getPaddingRight();
            int paddingBottom = (totalHeight - topBarHeight) / 4 + Math.round((maxHeight - minHeight) * 0.018072288F / 2.0F);
            int paddingTop = topBarHeight + layer.firstRowTopMargin;
            layer.layerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            int width = dimension.getWidth();
            RunningStatus.getInstance();
            if (!RunningStatus.isPortrait()) {
                // Integer division runs left to right. A landscape width of 1920 gives
                // 1920×428/772 = 1064, then ×25/102 = 260; a portrait width of 1080 gives
                // 1080×477/772 = 667, then ×25/100 = 166.
                layer.itemHeight = width * 428 / 772 * 25 / 102;
            } else {
                layer.itemHeight = width * 477 / 772 * 25 / 100;
            }
            if (layer.adapter != null) {
                // Setting a null adapter and then the same adapter again makes the list rebuild
                // its item views at the new itemHeight.
                layer.listView.setAdapter(null);
                layer.listView.setAdapter(layer.adapter);
            }
        }
    }

    /**
     * False when no view or keyboard exists.
     */
    public final boolean isDevaKeyboard() {
        return keyboardView != null && keyboardView.getKeyboard() != null
                ? keyboardView.getKeyboard() instanceof DevaKeyboard : false;
    }

    /**
     * Feed the last (up to four) typed characters to the deva keyboard.
     */
    public final void updateDevaContext(CharSequence sequence) {
        int start = 0;
        // The cast needs a DevaKeyboard to be showing; callers can check with isDevaKeyboard
        // first.
        DevaKeyboard keyboard = (DevaKeyboard) keyboardView.getKeyboard();
        int length;
        if (sequence == null) {
            length = 0;
        } else {
            length = sequence.length();
        }
        keyboard.devaList.clear();
        // Only the last four characters are fed; "abcdef" has length 6, so start is 2 and c, d, e
        // and f go in. Null or empty input leaves the list empty before the codes are united.
        if (length != 0) {
            if (length >= 4) {
                start = length - 4;
            }
            for (int i = start; i < length; i++) {
                char ch = sequence.charAt(i);
                DevaList recent = keyboard.devaList;
                // The list is a ring buffer of 16 slots; after each write, head advances until
                // four or fewer entries remain.
                recent.buffer[recent.tail] = ch;
                recent.tail = (recent.tail + 1) % 16;
                while (recent.size() > 4) {
                    recent.head = (recent.head + 1) % 16;
                }
            }
        }
        keyboard.uniteDevaCodes();
        keyboardView.invalidate();
    }

    /**
     * A parked shift from message 10013 or 10014 wins over the given state; a parked SHIFT_INVALID
     * is not applied, and the parked state is always cleared.
     */
    static void returnToMainKeyboard(KeyboardMgr mgr, ShiftKeyState state) {
        RunningStatus.getInstance();
        RunningStatus.setNumLayerShowing(false);
        mgr.resetToMainKbd();
        mgr.refreshKeyContent(mgr.editorInfo);
        if (mgr.shiftPending) {
            if (mgr.shiftState != ShiftKeyState.SHIFT_INVALID) {
                mgr.keyboardView.setShiftKeyState(mgr.shiftState);
            }
            mgr.shiftPending = false;
            mgr.shiftState = ShiftKeyState.SHIFT_INVALID;
        } else {
            mgr.keyboardView.setShiftKeyState(state);
        }
    }

    /** Which keyboard is shown; counter remembers the numeric layout id last built. */
    public enum KbdType {
        /**
         * counter is static, so every instance shares the id of the numeric layout last built.
         */
        KBD_MAIN, KBD_NUM, KBD_SYMBOL;

        public static int counter;
    }

    public enum ScreenMode {
        PORTRAIT, LANDSCAPE
    }

    /** Forwards a typed key with its nearest alternates to the input action listener. */
    static final class InputKeyListener implements LatinKeyboardView$OnInputKeyListener {
        private final KeyboardMgr mgr;

        InputKeyListener(KeyboardMgr mgr) {
            this.mgr = mgr;
        }

        @Override
        public void onInputKey(int x, int y, int primaryCode, int distance, List nearestCodes) {
            // Only primaryCode is forwarded; requestRelayout then sees the same code, so -1002 and
            // -1003 may also relayout the root.
            if (mgr.inputActionListener != null) {
                mgr.inputActionListener.onCodeInput(primaryCode);
            }
            requestRelayout(mgr, primaryCode);
        }
    }

    /** Key events of the keyboard view: codes go to the input action listener, text is sent as is. */
    static final class KeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
        private final KeyboardMgr mgr;

        KeyboardActionListener(KeyboardMgr mgr) {
            this.mgr = mgr;
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Forwards the same way as InputKeyListener.
            if (mgr.inputActionListener != null) {
                mgr.inputActionListener.onCodeInput(primaryCode);
            }
            requestRelayout(mgr, primaryCode);
        }

        @Override
        public void onText(CharSequence text) {
            // A null text is dropped.
            if (mgr.inputActionListener != null && text != null) {
                mgr.inputActionListener.onEvent(text.toString());
            }
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    }

    /** Commits what the rich keyboard popup picks. */
    static final class RichKeyboardActionListener implements FloatKeyboardContainer$OnRichKeyboardActionListener {
        private final KeyboardMgr mgr;

        RichKeyboardActionListener(KeyboardMgr mgr) {
            this.mgr = mgr;
        }

        @Override
        public void onDismiss() {
            // Redraws the keyboard once the rich popup has closed.
            mgr.keyboardView.invalidate();
        }

        @Override
        public void onEmojiSelected(String emoji) {
            if (mgr.inputActionListener != null) {
                mgr.inputActionListener.onCommitEmoji(emoji);
            }
        }

        @Override
        public void onStickerSelected(String sticker) {
            if (mgr.inputActionListener != null) {
                mgr.inputActionListener.onEvent(sticker);
            }
        }

        @Override
        public void onTextCommit(String s) {
            if (mgr.inputActionListener != null) {
                mgr.inputActionListener.onEvent(s);
            }
        }

        @Override
        public void onSymbolSelected(String sym) {
            if (mgr.inputActionListener != null) {
                mgr.inputActionListener.onEvent(sym);
            }
        }
    }

    /** Posted 100 ms after message 10034: shows the guide popup while the keyboard is up. */
    static final class HideRunnable implements Runnable {
        private final KeyboardMgr mgr;

        HideRunnable(KeyboardMgr mgr) {
            this.mgr = mgr;
        }

        @Override
        public void run() {
            // The guide popup is shown only if the keyboard is still up, the popup is not already
            // showing and no bigbang, detector or space guide is visible.
            if (mgr.keyboardShowing && mgr.guidePopupWindow != null && !mgr.guidePopupWindow.isShowing()
                    && !mgr.isBigbangShowing() && !mgr.isDetectorShowing() && !mgr.isGuideShowing()) {
                mgr.guidePopupWindow.show();
            }
        }
    }

    /** ACTION_LOCALE_CHANGED becomes message 10027. */
    static final class LanguageChangeReceiver extends BroadcastReceiver {
        /**
         * Both arguments are ignored; the receiver reaches the manager only through static code.
         */
        LanguageChangeReceiver(KeyboardMgr mgr, byte marker) {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            onLocaleIntent(intent);
        }
    }

    /** Redraws the keyboard once the language list is loaded (the space key shows the language). */
    static final class NotifyListener implements AsyncMgr$INotifyListener {
        private final KeyboardMgr mgr;

        NotifyListener(KeyboardMgr mgr) {
            this.mgr = mgr;
        }

        @Override
        public void onNotify(String str) {
            // postInvalidate allows the redraw request to come from a non-UI thread.
            SLog.debug(logTag, "async job done: " + str);
            if (mgr.keyboardView != null) {
                mgr.keyboardView.postInvalidate();
            }
        }
    }

    /** LanguageSwitcher posts the language to apply (a LanguageInfo in obj). */
    static final class SwitchHandler extends Handler {
        private final KeyboardMgr mgr;

        SwitchHandler(KeyboardMgr mgr) {
            // Bound to the main looper, so applyLanguage runs on the UI thread whatever thread
            // posts the message.
            super(Looper.getMainLooper());
            this.mgr = mgr;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages whose obj is not a LanguageInfo are ignored.
            if (msg.obj instanceof LanguageInfo) {
                mgr.applyLanguage((LanguageInfo) msg.obj);
            }
        }
    }

    /** Space-swipe language switching: hides the guide while switching. */
    static final class SwitchLanguageListener implements TouchStateContext$SwitchLanguageListener {
        private final KeyboardMgr mgr;

        SwitchLanguageListener(KeyboardMgr mgr) {
            this.mgr = mgr;
        }

        @Override
        public void onLanguageSwitchOn() {
            // Starting a space-swipe closes the guide popup unless it is pinned.
            mgr.dismissGuideIfIdle();
        }

        @Override
        public void onLanguageSwitchOff() {
            if (mgr.keyboardView != null) {
                mgr.keyboardView.invalidate();
            }
        }
    }

    /** Cache of the symbol keyboard: rebuilt only when the language or its country changes. */
    static final class SymKbdMgr {
        /**
         * languageInfo, keyboardData and parser are filled together by switchToSymbolKeyboard on a
         * cache miss.
         */
        final Context context;
        LanguageInfo languageInfo;
        KeyboardData keyboardData;
        SymKbdParser parser;

        SymKbdMgr(Context context) {
            this.context = context;
        }
    }
}
