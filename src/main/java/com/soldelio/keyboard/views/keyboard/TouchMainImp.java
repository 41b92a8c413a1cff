/*
 * Turns touches on the main keyboard into input for the engine behind IInputActionListener.
 * processTouchEvent swallows down events at the side edges of a keyboard whose width differs from
 * its base width. playKeyFeedback fires the request's effect, the press effect and a per-type
 * sound. SendKeyListenerInternal picks a route by key code and keyboard mode: action codes go to
 * KeyboardActionListenerInternal, which maps them to engine calls or KeyboardState changes, and
 * characters go to OnInputKeyListenerInternal, which builds weighted TypedKeyInfo candidates. The
 * listeners share lastInputKey, keyHandled, textCommitted and suppressNearestKeys, and the
 * candidate paths and commitKey end with syncKeyboardState so the state follows the current
 * keyboard.
 */
package com.soldelio.keyboard.views.keyboard;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.IInputActionListener;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.KeyPressEffectHelper;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.sticker.model.StickerSelectModel;
import com.soldelio.keyboard.views.keyboard.action.KeyboardActionListener;
import com.soldelio.keyboard.views.keyboard.action.SendKeyListener;
import com.soldelio.keyboard.views.keyboard.action.SwitchLanguageListener;
import com.soldelio.keyboard.views.keyboard.animation.Request;
import com.soldelio.keyboard.views.keyboard.event.OnInputKeyListener;
import com.soldelio.keyboard.views.keyboard.event.TouchMainImpBase;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.keyboard.views.keyboard.secondary.SecondaryKeyInfo;
import com.soldelio.keyboard.views.keyboard.state.KeyboardState;
import com.soldelio.keyboard.views.keyboard.view.IKeyboardView;
import com.soldelio.keyboard.views.keyboard.view.IPreviewView;
import com.soldelio.keyboard.views.keyboard.view.ISecondaryKeysPopupController;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.shell.parameter.TypedKeyInfo;
import com.soldelio.sound.play.SoundPlayer;
import com.soldelio.sound.service.SoundStorage;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.utilities.CharacterUtil;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.ToastUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

import soldelio.common.Define;

/**
 * Touch handling of the main keyboard: edge touches, key sounds and dispatch of keys to the input engine.
 */
public class TouchMainImp extends TouchMainImpBase implements LifecycleObserver {

    private static final String logTag = "TouchMainImp";

    /** Developer option (tool box): log the pressed key's place in the layout on every press. */
    private static volatile boolean printLayoutOnPress;

    /**
     * Sets the volatile flag that onKeyClick reads on each press; volatile lets a call from
     * another thread take effect on the next press without locking.
     */
    public static void setPrintLayoutOnPressEnabled(boolean enabled) {
        printLayoutOnPress = enabled;
    }
    /**
     * Compared in onNearestKeys: when it ends with the dynamic target label of the pressed key and
     * textCommitted is set, the press is sent as a mode switch instead of candidates.
     */
    CharSequence lastCommittedText;
    private final KeyboardSwitcher keyboardSwitcher;
    private final IInputActionListener inputActionListener;
    /** Text a final slide result replaced (null otherwise). */
    String replacedText;
    /** Number of enabled languages (space-bar language swipe) and whether the keyboard changed. */
    public int languageCount;
    public boolean keyboardChanged;
    /** Origin of the key coordinates; touches are already relative to the keyboard view. */
    private final android.graphics.Point keyboardOrigin = new android.graphics.Point();
    private final Context context;
    private final Request request;
    /**
     * Becomes true once the FLING_KEY_HINT setting reads true; while false, each qualifying press
     * rereads the setting and asks AppRuntime for message 10053 again.
     */
    private boolean flingHintShown;
    /**
     * Set after a long-press commit or after candidates of a normal or secondary key; cleared by
     * every action code and by a suppressed press. onNearestKeys only suppresses a press when this
     * is true.
     */
    private boolean textCommitted = false;
    /**
     * Time of the last space while the double-space setting is on; -1 makes the next interval
     * larger than 300 ms, so the first space never counts as a double.
     */
    private long lastSpaceTimeMillis = -1;
    private KeyboardActionListener keyboardActionListener;
    private OnInputKeyListener onInputKeyListener;
    /**
     * Start point and pointer id of the touch tracked by processTouchEvent; -1 in all three means
     * no pointer is tracked.
     */
    private int touchStartX = -1;
    private int touchStartY = -1;
    private int touchPointerId = -1;
    /**
     * Reused buffer for getLocationInWindow, so a key press does not allocate a new array.
     */
    private final int[] windowLocation = new int[]{0, 0};

    /**
     * lastInputKey and keyHandled record the latest key and whether commitKey took it (true) or a
     * listener path did (false); suppressNearestKeys is true only after onNearestKeys sent a
     * suppressed press.
     */
    Key lastInputKey = null;
    boolean suppressNearestKeys = false;
    boolean keyHandled = false;

    /**
     * Installs the inner listeners: the action listener becomes actionListener and a new
     * SendKeyListenerInternal becomes sendKeyListener, while onInputKeyListener stays private and
     * is reached only from the sender. The switcher is the KeyboardSwitcher singleton, read for
     * state and the current keyboard throughout.
     */
    public TouchMainImp(Context context, IPreviewView previewView, IKeyboardView keyboardView, ISecondaryKeysPopupController secondaryKeysPopupController
            , SwitchLanguageListener switchLanguageListener, KeyDetector keyDetector, IInputActionListener inputActionListener, Request request) {
        super(context, previewView, keyboardView, secondaryKeysPopupController, switchLanguageListener, keyDetector);
        this.context = context;
        this.request = request;
        this.inputActionListener = inputActionListener;
        keyboardSwitcher = KeyboardSwitcher.getInstance();
        keyboardActionListener = new KeyboardActionListenerInternal();
        onInputKeyListener = new OnInputKeyListenerInternal();
        actionListener = keyboardActionListener;
        sendKeyListener = new SendKeyListenerInternal();
    }

    /**
     * Reads the live switch mode on each call, so the same space key becomes ineligible as soon as
     * the keyboard leaves alphabet mode.
     */
    @Override
    protected final boolean isSpaceTapEligible(Key key) {
        // Eligible only for the space code when languageCount is above 1 in alphabet mode.
        if (key != null && key.getCode() == 32 && languageCount > 1
                && keyboardSwitcher.keyboardState.switchMode == KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET) {
            return true;
        }
        return false;
    }

    /**
     * Runs three feedback steps in order: the request's emitAt at the key position, the press
     * effect, then a sound. A null key does nothing; a missing SoundPlayer skips only the sound,
     * since the other two steps have already run.
     */
    @Override
    protected final void playKeyFeedback(Key key, int x, int y) {

        if (key == null) {
            return;
        }

        // Touch x and y are relative to the keyboard view; adding its window location gives window
        // coordinates, e.g. view at (0, 1200) and touch (40, 30) emit at (40, 1230).
        if (request != null && keyboardView != null && keyboardView instanceof View) {
            ((View) keyboardView).getLocationInWindow(windowLocation);
            x += windowLocation[0];
            y += windowLocation[1];
            request.emitAt(x, y, key.getWidth(), key.getHeight());
        }

        KeyPressEffectHelper.getInstance().performKeyPressEffect();

        SoundPlayer player = SoundPlayer.getInstance();

        if (player == null) {
            return;
        }

        if (SLog.isDebug()) {
            SLog.debug(logTag, "PlayKeySound: " + key.getBaseType().toString());
        }

        // Each listed special type plays one fixed sound id; any type not listed falls to the
        // default id.
        switch (key.getBaseType()) {
            case SHIFT:
                player.playKeySound(50006, 0);
                break;
            case SYMBOL:
            case SODUKU:
            case FULL:
                player.playKeySound(50007, 0);
                break;
            case BACKSPACE:
                player.playKeySound(50010, 0);
                break;
            // Normal and in-place composite keys pass their row and column so the player can
            // choose a sound per key position.
            case NORMAL:
            case COMPOSITE_INPLACE:
                int row = key.getRow();
                int col = key.getColumn();
                player.playNormalSound(row, col);
                if (SLog.isDebug()) {
                    SLog.debug(logTag, "PlayKeySound: " + key.getBaseType().toString() + "(row: " + key.getRow() + ", col: " + key.getColumn() + ")");
                }
                break;
            case NEXT:
                player.playKeySound(50002, 0);
                break;
            case ENTER:
                player.playKeySound(50011, 0);
                break;
            case STICKER:
                player.playKeySound(50008, 0);
                break;
            case SPACE:
                player.playKeySound(50012, 0);
                break;
            default:
                player.playKeySound(50001, 0);
                break;
        }
    }

    @Override
    protected final boolean isPopupShowing() {
        return keyboardView != null && keyboardView.isPopupShowing();
    }

    /**
     * Commits the key's hint text, not its label, as a released key with weight 100 and counts it
     * in flingKeyHint. Returns false for a null key or empty hint so the caller can handle the key
     * another way; on success keyHandled becomes true, unlike the listener paths, which set it
     * false.
     */
    @Override
    protected final boolean commitKey(Key key) {
        String label = key == null ? null : key.getHint();
        if (!TextUtils.isEmpty(label)) {
            TypedKeyInfo typedKeyInfo = new TypedKeyInfo(label, 100);
            inputActionListener.onKeyReleased(typedKeyInfo);
            // Refreshes the keyboard state after the engine has received the text.
            syncKeyboardState();
            EngineStaticsManager.flingKeyHint++;
            lastInputKey = key;
            keyHandled = true;
            return true;
        }
        return false;
    }

    /**
     * Edge filtering applies only when a current keyboard exists with a nonzero baseWidth that
     * differs from width; otherwise every event goes straight to the base. A down within 5 px of
     * either side is consumed, e.g. with width 1000 a down at x 3 or 997 returns true, while x 6
     * reaches the base.
     */
    @Override
    public final boolean processTouchEvent(MotionEvent event) {
        Keyboard keyboard = KeyboardSwitcher.getInstance().getCurrentKeyboard();
        if (keyboard == null || keyboard.baseWidth == 0 || keyboard.baseWidth == keyboard.width) {
            return super.processTouchEvent(event);
        }

        int kbdWidth = keyboard.width;
        boolean inEdge = false;

        // touches within 5px of either side edge are swallowed on down
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pointer index sits in the action's index bits; for ACTION_DOWN these are
                // zero, so index 0 is used.
                int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                touchStartX = (int) event.getX(index);
                touchStartY = (int) event.getY(index);
                touchPointerId = event.getPointerId(index);
                // Both bands are inclusive: [0, 5] and [width - 5, width].
                inEdge = (touchStartX >= 0 && touchStartX <= 5) || (touchStartX <= kbdWidth && touchStartX >= kbdWidth - 5);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchStartX = -1;
                touchStartY = -1;
                touchPointerId = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Recomputed from the stored start point, but only down events are swallowed
                // below, so moves of an edge touch still reach the base.
                inEdge = (touchStartX >= 0 && touchStartX <= 5) || (touchStartX <= kbdWidth && touchStartX >= kbdWidth - 5);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointId = event.getPointerId(index);
                // Only lifting the tracked pointer clears the start point; another finger going up
                // keeps it.
                if (touchPointerId == pointId) {
                    touchStartX = -1;
                    touchStartY = -1;
                    touchPointerId = -1;
                }
                break;
        }

        if (inEdge && (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getActionMasked() == MotionEvent.ACTION_DOWN)) {
            return true;
        }

        return super.processTouchEvent(event);
    }

    /**
     * Makes KeyboardState re-read the switcher's current keyboard; does nothing when the switcher
     * has no state.
     */
    private void syncKeyboardState() {
        KeyboardState keyboardState = keyboardSwitcher.keyboardState;
        if (keyboardState != null) {
            keyboardState.onKeyboardChanged(keyboardSwitcher.getCurrentKeyboard());
        }
    }

    /**
     * True for the empty sentinel editor, compared by identity with
     * KeyboardLayoutSet.EMPTY_EDITOR_INFO, or an editor SoundStorage restricts; false when no
     * keyboard view is set. Layout reset, symbol switch and the three isActionActive codes are
     * blocked when it holds.
     */
    private boolean isNoActionEditor() {
        if (keyboardView != null) {
            EditorInfo editorInfo = keyboardView.getEditorInfo();
            Context appContext = IMEApplication.getAppContext();
            if (editorInfo == KeyboardLayoutSet.EMPTY_EDITOR_INFO || SoundStorage.isRestrictedEditor(editorInfo, appContext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When a shift key with a pending event in the timer's tracker is pressed and the previous
     * shift state was locked, the pending event is dispatched now and false is returned without
     * base handling; any other event goes to the base.
     */
    @Override
    protected final boolean onShiftKeyEvent(Key key, int event, int repeat) {
        if (key.getBaseType() == Define.KeyType.SHIFT && timerHandler.pendingTracker != null
                && timerHandler.pendingTracker.hasPendingKey(key)
                && keyboardSwitcher.keyboardState.previousShiftState == ShiftKeyState.SHIFT_LOCKED) {
            timerHandler.dispatchPending(key);
            return false;
        }
        return super.onShiftKeyEvent(key, event, repeat);
    }

    /**
     * Clears the sticker model's publish result, then finishes composing; nothing happens when no
     * input listener is set.
     */
    @Override
    @DebugLog
    protected final void onCloseKeyboard() {
        if (inputActionListener == null) {
            return;
        }
        StickerSelectModel viewModel = SoldelioIme.getViewModel(StickerSelectModel.class);
        viewModel.setPublishResult(null);
        inputActionListener.onFinishComposing();
    }

    /**
     * replacedText keeps text only for a final replacement (not composing, replacing); e.g.
     * composing "he" clears it, while a final replace with "hello" stores "hello". The update is
     * then forwarded unchanged.
     */
    @Override
    @DebugLog
    protected final void onComposingUpdated(String text, boolean isComposing, boolean isReplace, TypedKeyInfo[] commitInfo) {
        if (inputActionListener == null) {
            return;
        }
        if (!isComposing && isReplace) {
            replacedText = text;
        } else {
            replacedText = null;
        }
        inputActionListener.onKeysSent(text, isComposing, isReplace, commitInfo);
    }

    /**
     * Forwards the shown flag as onFlagChanged.
     */
    @Override
    @DebugLog
    protected final void onInputViewChanged(boolean shown) {
        if (inputActionListener == null) {
            return;
        }
        inputActionListener.onFlagChanged(shown);
    }

    /**
     * Maps action codes to engine calls or KeyboardState changes, and reports whether certain side
     * actions were taken.
     */
    private class KeyboardActionListenerInternal implements KeyboardActionListener {

        /**
         * Resets per-key flags first, even with no input listener, so any action code ends
         * candidate suppression and textCommitted. force arrives as suppressExtra from the sender
         * and only changes the shift path.
         */
        @Override
        public final void onActionChanged(int actionCode, boolean force) {
            suppressNearestKeys = false;
            lastInputKey = null;
            keyHandled = false;
            textCommitted = false;

            if (inputActionListener == null) {
                return;
            }

            // keyPressSum counts every action unless the current language uses its default layout;
            // a null language counts.
            Language language = MultiLanguage.getCurrentLanguage();
            if (!(language != null && language.isDefaultLayout())) {
                EngineStaticsManager.keyPressSum++;
            }

            SLog.debug(logTag, "mOnKeyboardActionListener primary " + actionCode);
            KeyboardState changer = keyboardSwitcher.keyboardState;
            switch (actionCode) {
                case -10101:
                    inputActionListener.onDoubleSpace();
                    break;
                case -5:
                    inputActionListener.onStart();
                    break;
                case -1:
                    // Shift acts only in alphabet mode; in other modes -1 does nothing.
                    if (changer.switchMode == KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET) {
                        // first single shift tap shows the double-click guide once
                        if (!force
                                && changer.shiftState == ShiftKeyState.SHIFT_PRESSED
                                && !Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.SHIFT_DOUBLE_CLICK_GUIDE_SHOWED))) {
                            // The check runs before handleShift, so it fires on a non-forced tap
                            // that finds shift PRESSED and drops it to normal; setting the flag
                            // keeps the toast from showing again.
                            ToastUtils.getInstance().showToast(R.string.shift_double_click_guide_content, Toast.LENGTH_SHORT);
                            SettingMgr.getInstance().setFlag(SettingField.SHIFT_DOUBLE_CLICK_GUIDE_SHOWED);
                        }
                        EngineStaticsManager.shiftKeyPress++;
                        handleShift(changer, force);
                        // Publishes the new shift state to the KeyboardViewModel after
                        // handleShift.
                        SoldelioIme.getViewModel(KeyboardViewModel.class).setShiftKeyState(changer.shiftState);
                    }
                    break;
                case 10:
                    inputActionListener.onEnter();
                    break;
                case 32:
                    inputActionListener.onSpace();
                    break;
                // The dot key is counted, then handled like an unlisted code but without
                // refreshing keyboard state.
                case 46:
                    EngineStaticsManager.dotKeyPress++;
                    inputActionListener.onModeSwitch(actionCode);
                    break;
                // The three backspace-repeat codes come from sendKeyWithCount (-10029, -10030) and
                // sendKey (-10031).
                case -10031:
                    inputActionListener.onBackspaceRepeatEnd();
                    break;
                case -10030:
                    inputActionListener.onBackspaceRepeatFast();
                    break;
                case -10029:
                    inputActionListener.onBackspaceRepeat();
                    break;
                // Codes -10028 to -10026 select options 2, 1 and 0.
                case -10028:
                    inputActionListener.onOptionChanged(2);
                    break;
                case -10027:
                    inputActionListener.onOptionChanged(1);
                    break;
                case -10026:
                    inputActionListener.onOptionChanged(0);
                    break;
                case -10025:
                    inputActionListener.onCursorEnd();
                    break;
                case -10024:
                    inputActionListener.onCapsLock();
                    break;
                case -10023:
                    inputActionListener.onCursorRight();
                    break;
                case -10022:
                    inputActionListener.onCursorLeft();
                    break;
                case -10021:
                    inputActionListener.onCursorHome();
                    break;
                case -10018:
                    // MOVE_RIGHT_CURSOR of TouchMainImpBase: a step of the cursor slide
                    inputActionListener.onCursorRight();
                    break;
                case -10017:
                    // MOVE_LEFT_CURSOR of TouchMainImpBase
                    inputActionListener.onCursorLeft();
                    break;
                case -10016:
                    inputActionListener.onEvent(".com");
                    break;
                case -10015:
                    inputActionListener.onEvent("www.");
                    break;
                case -10014:
                    inputActionListener.onStop();
                    break;
                case -10013:
                    changer.switchToSudoku();
                    break;
                case -10012:
                    changer.switchToAlphabet();
                    break;
                case -10011:
                    // Layout reset and symbol switch are skipped in editors isNoActionEditor
                    // flags.
                    if (!isNoActionEditor()) {
                        changer.actions.onLayoutReset();
                    }
                    break;
                case -10003:
                    if (!isNoActionEditor()) {
                        changer.switchToSymbol();
                    }
                    break;
                case -10002:
                    changer.toggleSwitchMode();
                    break;
                // Any other code goes to the engine as a mode switch, then the state re-reads the
                // current keyboard.
                default:
                    inputActionListener.onModeSwitch(actionCode);
                    changer.onKeyboardChanged(keyboardSwitcher.getCurrentKeyboard());
                    break;
            }
        }

        /**
         * Shift transitions: locked always goes to normal; otherwise force locks, normal becomes
         * pressed, and any other state becomes normal. E.g. two taps from normal give pressed then
         * normal; a tap then a forced tap give pressed then locked.
         */
        private void handleShift(KeyboardState changer, boolean force) {
            if (changer.shiftState == ShiftKeyState.SHIFT_LOCKED) {
                changer.setShiftState(ShiftKeyState.SHIFT_NORMAL);
            } else {
                if (force) {
                    changer.setShiftState(ShiftKeyState.SHIFT_LOCKED);
                } else {
                    switch (changer.shiftState) {
                        case SHIFT_NORMAL:
                            changer.setShiftState(ShiftKeyState.SHIFT_PRESSED);
                            break;
                        default:
                            changer.setShiftState(ShiftKeyState.SHIFT_NORMAL);
                            break;
                    }
                }
            }
        }

        /**
         * Returns whether the action was taken; codes not listed give false.
         */
        @Override
        public final boolean isActionActive(int actionCode) {
            switch (actionCode) {
                // True in any editor isNoActionEditor allows, even when AppRuntime is missing and
                // no message is sent.
                case -10010: {
                    if (isNoActionEditor()) {
                        return false;
                    }
                    AppRuntime appRuntime = AppRuntime.getInstance();
                    if (appRuntime != null) {
                        appRuntime.sendMessage(10062, (Bundle) null);
                    }
                    return true;
                }
                case -10020: {
                    // Opens settings only in alphabet mode and not while NewSettingActivity
                    // already runs (checked once the lifecycle is ready); the message and
                    // statistic come before the start. Any throwable gives false.
                    try {
                        if (!isNoActionEditor() && keyboardSwitcher.keyboardState.switchMode
                                == KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET) {
                            if (IMEApplication.isLifecycleReady() && CommonUtils.isActivityRunning(context, NewSettingActivity.class.getName())) {
                                return false;
                            }
                            AppRuntime appRuntime = AppRuntime.getInstance();
                            if (appRuntime != null) {
                                appRuntime.sendMessage(10045, (Bundle) null);
                            }
                            EngineStaticsManager.keyboardSettingEnter++;

                            // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a
                            // context that is not an Activity; the extra marks the keyboard as the
                            // source.
                            context.startActivity(new Intent(context, NewSettingActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("from", "keyboard"));
                            return true;
                        }
                        return false;
                    } catch (Throwable th) {
                        ThrowableExtension.printStackTrace(th);
                        return false;
                    }
                }
                // Needs alphabet mode and a running state that is neither paused nor trial; false
                // when AppRuntime is missing or sending throws.
                case -10019: {
                    if (!isNoActionEditor() && keyboardSwitcher.keyboardState.switchMode
                            == KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET) {
                        if (!RunningStatus.getInstance().isPaused() && !RunningStatus.getInstance().isTrialMode()) {
                            try {
                                AppRuntime appRuntime = AppRuntime.getInstance();
                                if (appRuntime == null) {
                                    return false;
                                }
                                appRuntime.sendMessage(10017, (Bundle) null);
                                return true;
                            } catch (Throwable th) {
                                return false;
                            }
                        }
                        return false;
                    }
                    return false;
                }
                default:
                    return false;
            }
        }
    }

    /**
     * Turns character keys into TypedKeyInfo candidates for the engine.
     */
    private class OnInputKeyListenerInternal implements OnInputKeyListener {

        /**
         * Code -10004 means the key's label is its text; any other code becomes the string of one
         * code point. A click goes out as onKeyPressed with weight 100; a -10004 key with no label
         * sends nothing, yet keyboard state is still synced.
         */
        @Override
        public final void onKeyClick(Key key) {
            // Developer logging of the key's label, code, position, size and the current keyboard.
            if (printLayoutOnPress) {
                android.util.Log.i(logTag, "press '" + key.getLabel() + "' code " + key.getCode()
                        + " at (" + key.getLeft() + ", " + key.getTop() + ") size " + key.getWidth()
                        + "x" + key.getHeight() + " in " + keyboardSwitcher.getCurrentKeyboard());
            }
            if (inputActionListener == null) {
                return;
            }
            TypedKeyInfo candidate = null;
            int code = key.getCode();
            if (code != -10004) {
                candidate = new TypedKeyInfo(String.valueOf(Character.toChars(code)), 100);
            } else {
                String label = key.getLabel();
                if (label != null) {
                    candidate = new TypedKeyInfo(key.getLabel(), 100);
                }
            }
            if (candidate != null) {
                inputActionListener.onKeyPressed(candidate);
            }
            syncKeyboardState();
        }

        /**
         * Option keys -10026 to -10028 select options 0 to 2; any other key is sent as released,
         * not pressed, with weight 100, built as in onKeyClick. Afterwards textCommitted is true,
         * so a following press on a matching dynamic key can be suppressed in onNearestKeys.
         */
        @Override
        public final void onKeyLongPress(Key key) {
            if (inputActionListener == null) {
                return;
            }
            switch (key.getCode()) {
                case -10028:
                    inputActionListener.onOptionChanged(2);
                    break;
                case -10027:
                    inputActionListener.onOptionChanged(1);
                    break;
                case -10026:
                    inputActionListener.onOptionChanged(0);
                    break;
                default:
                    TypedKeyInfo candidate = null;
                    int codeKey = key.getCode();
                    if (codeKey != -10004) {
                        candidate = new TypedKeyInfo(String.valueOf(Character.toChars(codeKey)), 100);
                    } else {
                        String label = key.getLabel();
                        if (label != null) {
                            candidate = new TypedKeyInfo(key.getLabel(), 100);
                        }
                    }
                    if (candidate != null) {
                        inputActionListener.onKeyReleased(candidate);
                    }
                    break;
            }
            lastInputKey = key;
            keyHandled = false;
            textCommitted = true;
            syncKeyboardState();
        }

        /**
         * Sends the pressed key plus weighted neighbours as candidates unless the press is
         * suppressed; primaryCode picks which of the key's codes is used through getCodeAt.
         */
        @Override
        public final void onNearestKeys(int x, int y, Key key, int primaryCode, boolean isLongPress, int pointerId, List<NearestKeyInfo> nearestKeys) {
            int code;
            // Cleared before the null-listener return, so every call ends the previous
            // suppression.
            suppressNearestKeys = false;
            if (inputActionListener == null) {
                return;
            }

            if (SLog.isDebug()) {
                StringBuilder sb = new StringBuilder("Nearest Keys for (" + key.getLabel() + ", " + key.getCode() + ", " + pointerId + ") : [");
                if (nearestKeys != null) {
                    for (NearestKeyInfo entry : nearestKeys) {
                        sb.append("(" + entry.key.getLabel() + "," + entry.key.getCode() + "," + entry.distance + "), ");
                    }
                }
                SLog.debug(logTag, sb.toString());
            }


            code = key.getCodeAt(primaryCode);

            Language language = MultiLanguage.getCurrentLanguage();
            if (!(language != null && language.isDefaultLayout())) {
                EngineStaticsManager.keyPressSum++;
            }
            boolean needSuppressExtra = false;
            // Suppression needs committed text, a dynamic key and textCommitted from the previous
            // press; e.g. committed "hello" and a target label "lo" match through endsWith.
            if (!TextUtils.isEmpty(lastCommittedText) && key.isDynamic()) {
                String committedText = lastCommittedText.toString();
                Key realKey = key;
                // Delegating keys stand for a parent; walking up reaches the key whose dynamic
                // target is compared.
                while (realKey.isDelegating()) {
                    realKey = realKey.parentKey;
                }
                String target = realKey.isDynamic() ? realKey.dynamicTarget.label : null;
                if (target != null && committedText.endsWith(target) && textCommitted) {
                    needSuppressExtra = true;
                }
            }
            // A suppressed press restarts the engine with onStart and passes the code as a mode
            // switch instead of candidates, and clears textCommitted so the next press is not
            // suppressed again.
            if (needSuppressExtra) {
                inputActionListener.onStart();
                inputActionListener.onModeSwitch(code);
                textCommitted = false;
                suppressNearestKeys = true;
            } else {
                // Only normal keys and secondary keys mark text as committed for the next press.
                textCommitted = (key.getBaseType() == Define.KeyType.NORMAL || key instanceof SecondaryKey);
                // trigger nearest keys
                List<TypedKeyInfo> nearestKeyInfos = new ArrayList<>();
                // The pressed key always comes first with weight 100, even when its label is null
                // (then as empty text).
                if (code != -10004) {
                    nearestKeyInfos.add(new TypedKeyInfo(String.valueOf(Character.toChars(code)), 100));
                } else {
                    String label = key.getLabel() == null ? "" : key.getLabel();
                    nearestKeyInfos.add(new TypedKeyInfo(label, 100));
                }
                // With GlobalConfiguration.nearestKeysDisabled set, only the pressed key is sent.
                if (!GlobalConfiguration.nearestKeysDisabled) {
                    if (nearestKeys != null) {
                        for (NearestKeyInfo entry : nearestKeys) {
                            int keyCode = entry.key.getCode();
                            // Weight comes from the neighbour's code, the pointerId argument and
                            // its distance; a code that is not a valid code point makes
                            // Character.toChars throw, and the catch drops just that neighbour.
                            int weight = TypedKeyInfo.convertDistanceToWeight(keyCode, pointerId, entry.distance);
                            if (keyCode != -10004) {
                                // prevent crash for err code
                                try {
                                    nearestKeyInfos.add(new TypedKeyInfo(String.valueOf(Character.toChars(keyCode)), weight));
                                } catch (IllegalArgumentException ignore) {
                                }
                            } else {
                                String label = entry.key.getLabel() == null ? "" : entry.key.getLabel();
                                nearestKeyInfos.add(new TypedKeyInfo(label, weight));
                            }
                        }
                    }
                }

                // Ordered with sortByWeight before logging and sending.
                sortByWeight(nearestKeyInfos);
                if (SLog.isDebug() && !nearestKeyInfos.isEmpty()) {
                    StringBuilder sb = new StringBuilder("Nearest Keys for (" + key.getLabel() + ", " + key.getCode() + ") : [");
                    for (TypedKeyInfo info : nearestKeyInfos) {
                        sb.append("(" + info.getText() + ", " + info.getWeight() + ")");
                    }
                    sb.append(']');
                    SLog.debug(logTag, sb.toString());
                }

                // Long presses ask the engine to replace candidates at the touch point; taps send
                // them as a range.
                if (isLongPress) {
                    inputActionListener.onCandidateReplace(x, y, nearestKeyInfos);
                } else {
                    inputActionListener.onCandidateRange(x, y, nearestKeyInfos);
                }
            }
            // Records the key and marks it as not taken by commitKey.
            lastInputKey = key;
            keyHandled = false;
            syncKeyboardState();
        }
    }

    /**
     * Installed as sendKeyListener; decides per key whether it is an action, a character with
     * neighbours or a plain click.
     */
    private class SendKeyListenerInternal implements SendKeyListener {

        /**
         * Indexes 0 to 3 pick a slot: a cross key's secondary entry in that slot is sent as an
         * action with its code point; otherwise a non-empty hint text at that index is sent as a
         * pressed key. If neither exists, nothing is sent. Any other index is a plain tap through
         * sendKeyWithFlags.
         */
        @Override
        public final void sendKeyWithPosition(Key key, int x, int y, int index) {
            if (key == null) {
                return;
            }
            switch (index) {
                case 0:
                case 1:
                case 2:
                case 3: {
                    SecondaryKeyInfo keyInfo = null;
                    if (key.hasCrossKeys()) {
                        SecondaryKeyInfo[] keyInfos = key.getSecondaryKeys();
                        if (keyInfos != null && keyInfos[index] != null) {
                            keyInfo = keyInfos[index];
                        }
                    }
                    if (keyInfo != null) {
                        keyboardActionListener.onActionChanged(keyInfo.codePoint, false);
                        return;
                    }
                    if (!TextUtils.isEmpty(key.getHintText(index))) {
                        inputActionListener.onKeyPressed(new TypedKeyInfo(Key.labelToCode(key.getHintText(index), Define.KeyType.NORMAL), 100));
                        return;
                    }
                    break;
                }
                default:
                    sendKeyWithFlags(key, x, y, false, false);
            }
        }

        /**
         * Passes pointerId 1 and isLongPress false; its own isLongPress lands in the nearestKeys
         * parameter, so a long press takes the long-press branch of sendKeyWithDetails, and
         * hintLongPress becomes suppressExtra, which reaches onActionChanged as force.
         */
        @Override
        public final void sendKeyWithFlags(Key key, int x, int y, boolean isLongPress, boolean hintLongPress) {
            sendKeyWithDetails(key, 1, false, x, y, isLongPress, hintLongPress);
        }

        /**
         * Routes one key: the nearestKeys flag sends it to onKeyLongPress; otherwise the code at
         * pointerId decides between an action, nearest-key candidates and a plain click. A null
         * key or a missing listener sends nothing.
         */
        @Override
        public final void sendKeyWithDetails(Key key, int pointerId, boolean isLongPress, int x, int y, boolean nearestKeys, boolean suppressExtra) {
            if (key == null || keyboardActionListener == null || onInputKeyListener == null) {
                return;
            }

            // Every routed send first clears the sticker model's publish result.
            StickerSelectModel viewModel = SoldelioIme.getViewModel(StickerSelectModel.class);
            viewModel.setPublishResult(null);

            if (nearestKeys) {
                // The fling hint message is requested only while slide input is off, the keyboard
                // is shown and the FLING_KEY_HINT setting is not yet true.
                if (!flingHintShown && !isSlideEnabled()) {
                    if (keyboardView != null && keyboardView.isKeyboardShown()) {
                        flingHintShown = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.FLING_KEY_HINT));
                        if (!flingHintShown) {
                            AppRuntime appRuntime = AppRuntime.getInstance();
                            if (appRuntime != null) {
                                appRuntime.sendMessage(10053, (Bundle) null);
                            }
                        }
                    }

                }
                onInputKeyListener.onKeyLongPress(key);
                return;
            }

            int pointerCode = key.getCodeAt(pointerId);

            // a second space within 300 ms becomes the double-space code
            boolean anotherEnabledInDS = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.DOUBLE_SPACE_INSERT_PERIOD));
            if (anotherEnabledInDS) {
                if (pointerCode != 32) {
                    // Any other key breaks a double-space run.
                    lastSpaceTimeMillis = -1;
                } else {
                    long now = System.currentTimeMillis();
                    long interval = now - lastSpaceTimeMillis;
                    // Times chain from the latest space: spaces at 1000, 1250 and 1400 ms give
                    // intervals 250 and 150, so the second and third become -10101 while the first
                    // stays 32.
                    if (interval < 300) {
                        pointerCode = -10101;
                    }
                    lastSpaceTimeMillis = now;
                }
            }

            // Action codes, meaning negative codes other than the text code -10004, plus space and
            // enter, go to the action listener with suppressExtra as force.
            if ((pointerCode < 0 && pointerCode != -10004)
                    || pointerCode == -5
                    || pointerCode == 32
                    || pointerCode == -10101
                    || pointerCode == 10) {
                keyboardActionListener.onActionChanged(pointerCode, suppressExtra);
            } else {
                // In alphabet mode, codes that are not letters in the current keyboard's locale
                // are actions too; letters and -10004 text keys go through nearest keys.
                if (KeyboardSwitcher.getInstance().keyboardState.switchMode == KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET) {
                    if (pointerCode != -10004
                            && !CharacterUtil.isLetter(pointerCode, keyboardSwitcher.getCurrentKeyboard().id.locale)) {
                        keyboardActionListener.onActionChanged(pointerCode, suppressExtra);
                    } else {
                        // compute dist
                        int dx = key.getCenterX() - (x + keyboardOrigin.x);
                        int dy = key.getCenterY() - (y + keyboardOrigin.y);
                        // Squared distance with no square root: key centre (100, 50) and touch
                        // (90, 58) give 10*10 + (-8)*(-8) = 164.
                        int distance = (dx * dx + dy * dy);
                        List<NearestKeyInfo> nearbyKeys = keyDetector.getNearestKeys(key);
                        // pointerId is passed as primaryCode, so onNearestKeys reads the same code
                        // through getCodeAt as the lookup above.
                        onInputKeyListener.onNearestKeys(x, y, key, pointerId, isLongPress, distance, nearbyKeys);
                    }
                } else {
                    // Outside alphabet mode characters are plain clicks; the fling hint is
                    // considered in every mode except sudoku.
                    onInputKeyListener.onKeyClick(key);
                    if (KeyboardState.KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_SUDOKU != KeyboardSwitcher.getInstance().keyboardState.switchMode) {
                        if (!flingHintShown && !isSlideEnabled()) {
                            if (keyboardView != null && keyboardView.isKeyboardShown()) {
                                flingHintShown = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.FLING_KEY_HINT));
                                if (!flingHintShown) {
                                    AppRuntime appRuntime = AppRuntime.getInstance();
                                    if (appRuntime != null) {
                                        appRuntime.sendMessage(10053, (Bundle) null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * A backspace with a repeat count picks the repeat speed: up to 30 sends -10029, more
         * sends -10030, e.g. count 30 is normal and 31 fast. Other keys send their own code as an
         * action.
         */
        @Override
        public final void sendKeyWithCount(Key key, int count) {
            if (key == null || keyboardActionListener == null) {
                return;
            }
            if (key.getCode() == -5) {
                if (count <= 30) {
                    keyboardActionListener.onActionChanged(-10029, false);
                } else {
                    keyboardActionListener.onActionChanged(-10030, false);
                }
            } else {
                keyboardActionListener.onActionChanged(key.getCode(), false);
            }
        }

        /**
         * On release only backspace acts, ending its repeat with -10031; other keys are ignored
         * here.
         */
        @Override
        public final void sendKey(Key key) {
            if (key == null || keyboardActionListener == null) {
                return;
            }
            if (key.getCode() == -5) {
                keyboardActionListener.onActionChanged(-10031, false);
            }
        }
    }
}
