/*
 * Binds the keyboard to one editor at a time. onStartInput picks an IInputLogic for the field from
 * its EditorInfo. The IInputActionListener callbacks check the session and queue numbered
 * messages, which AsyncActionHandler replays in order against that logic. Callbacks from the logic
 * (published suggestions, shift changes, context resets) update the candidate, keyboard and root
 * view models. Most entry points check isSessionValid first and, when it fails, hide the keyboard
 * and call cleanUp, which drops the logic, the editor and any pending retry. Two inner helpers
 * split the current word or clipboard text into words for editing, and LiveData observers on shift
 * state and language keep the logic and slide-input support in step.
 */
package com.soldelio.engine;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictionaryUtils;
import com.soldelio.engine.commons.InputConnectException;
import com.soldelio.engine.detector.DetectorContent;
import com.soldelio.engine.logics.InputLogicFactory;
import com.soldelio.engine.tools.ObjectDumper;
import com.soldelio.ime.CommitImageContent;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ime.model.CandidateViewModel;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.ITextContextChangedListener;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.overkeyboard.search.SearchDataStorage;
import com.soldelio.keyboard.sticker.model.StickerSelectModel;
import com.soldelio.keyboard.views.candidate.zh.MoreCandiDataSource;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.shell.parameter.TypedKeyInfo;
import com.soldelio.slidemodel.SlideDownloader;
import com.soldelio.thread.Callback;
import com.soldelio.thread.IMEThread;
import com.soldelio.ui.ads.kbd.KeyboardPopAdsMgr;
import com.soldelio.utilities.HandlerWrapper;

import hugo.weaving.DebugLog;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Session to handle multi-thread input action.
 */

public class InputSession
        implements LifecycleOwner, ICandidateMoreResultCallback,
                   ICandidateSelectedCallback, IInputActionListener,
                   IInputLogicCallback, IMessageHandler {

    public static final String TAG = "InputSession";

    /**
     * Owned by this session and built in the constructor from the application context. Emoji
     * queries, language detection and slide-input checks all go through it.
     */
    public final EngineManager engineManager;
    /**
     * Set in onStartInput from MultiLanguage and cleared by cleanUp. isSessionValid requires it,
     * with a locale, only while the logic reports itself shifted.
     */
    public Language currentLanguage;
    /**
     * Optional listener fed by onTextUpdated; while it is null, text changes are not forwarded
     * anywhere.
     */
    public ITextContextChangedListener textContextListener;

    /**
     * Receives the candidates of each published or cleared result, with this session passed as its
     * callback.
     */
    public MoreCandiDataSource moreCandiDataSource = new MoreCandiDataSource();
    /**
     * Its context, editor and input connection are refreshed on every successful onStartInput, and
     * handle() uses it to commit posted images.
     */
    private CommitImageContent commitImageContent = new CommitImageContent();
    // constant empty publish result
    public final PublishResult emptyResult = new PublishResult(true);
    // records how many times we retry toggling activity flag
    public int retryCount = 0;
    /**
     * Last shift state pushed to the keyboard view model. SHIFT_INVALID, set by cleanUp, makes the
     * next setShiftState push even an unchanged value.
     */
    public ShiftKeyState shiftState = ShiftKeyState.SHIFT_INVALID;

    // Contains current input context, must be cleaned up
    // in onFinishInput().
    public IInputLogic inputLogic;
    /**
     * Editor of the current session. onUpdateSelection compares its inputType with the live editor
     * to notice a field that changed under the session.
     */
    public EditorInfo editorInfo;

    /**
     * Last selection and composition spans seen by onUpdateSelection. The composition pair is
     * handed to the logic on the next call as the previous composing span, with -1 meaning none
     * yet.
     */
    private int cachedSelStart = -1, cachedSelEnd = -1, cachedCompStart = -1, cachedCompEnd = -1;
    /**
     * Read by isAttached and onUpdateSelection, and by the action handler, which drops every
     * queued action while it is true; cleanUp sets it false.
     */
    private boolean paused;
    /**
     * True between a successful start and the finish. cleanUp checks it to decide whether the
     * logic must still be notified before being dropped.
     */
    public boolean sessionStarted;
    /**
     * Starts true and is flipped to false by the first language change seen by the constructor's
     * observer. Its current value is passed to SlideDownloader.checkSlideConfig at each finish.
     */
    private boolean firstLoad = true;
    /**
     * Most recent result published while composing. Action 101518 and the shift observer read it,
     * and cleanUp drops it.
     */
    private PublishResult lastResult;
    /**
     * Taken by the action handler before each message runs, so a crash dump can describe the field
     * as it was before the failing action.
     */
    private InputContextSnapshot contextSnapshot;

    /**
     * Soft, so the session does not keep the service reachable. Each entry point re-reads it and
     * treats null as a dead session.
     */
    public final SoftReference<SoldelioIme> imeRef;
    public final InputActionLogging actionLogging;
    /**
     * Runs all queued input actions one after another. A message carries the action code in what
     * and its payload in arg1, arg2 or obj.
     */
    public final AsyncActionHandler actionHandler;
    public final ITheBigBang theBigBang = new TheBigBangImlp();
    /**
     * Maps a language tag to its resolved model file path, so the language observer searches for a
     * model only once per tag. It is concurrent because it is filled on the FILE thread.
     */
    final Map<String, String> dictionaryCache = new ConcurrentHashMap<>();
    public final IBigClipboard bigClipboard = new TheBigClipboardImlp();

    /**
     * True while the service behind imeRef has not been collected.
     */
    public final boolean isImeAlive() {
        return imeRef.get() != null;
    }

    /**
     * @return true if the current data can be used with the current input
     *         connection.
     */
    public final boolean isSessionValid() {
        // A shifted logic also needs a language with a locale; an unshifted logic counts as valid
        // even when currentLanguage is null.
        return sessionStarted && inputLogic != null
                && (!inputLogic.isShifted()
                || currentLanguage != null && currentLanguage.locale != null);
    }

    /**
     * True once onStartInput has built an input logic for the field.
     */
    public final boolean isInitialized() {
        return inputLogic != null;
    }

    /**
     * True while the session is bound to a started, unpaused input (keys reach the field).
     */
    public final boolean isAttached() {
        // Adds only the pause check to isSessionValid, since sessionStarted is already part of the
        // validity test.
        return sessionStarted && !paused && isSessionValid();
    }

    /**
     * Resets all per-session state and can be called repeatedly. With no logic it only clears the
     * editor, the flags, the shift state, the last result and any pending retry message.
     */
    public final void cleanUp() {

        EngineDebug.logEngineInfo(TAG + "@NewLogic", "InputSession$cleanUp");

        if (inputLogic != null) {

            // Only a still-started session notifies the logic. finishInputSession clears
            // sessionStarted before it calls cleanUp, so the logic is not notified twice.
            if (sessionStarted) {
                inputLogic.onStartInput();
            }
            inputLogic.clearComposing();
            inputLogic      = null;
            currentLanguage = null;

        }

        editorInfo      = null;
        sessionStarted = false;
        paused = false;
        // SHIFT_INVALID makes the next setShiftState write its value to the keyboard view model
        // unconditionally.
        shiftState = ShiftKeyState.SHIFT_INVALID;
        lastResult = null;

        // Drops a queued engine-flag retry so it cannot run against the next session.
        actionHandler.removeMessages(101609);
    }

    /**
     * Initialize input logic according to <code>editorInfo</code>.
     * @param editorInfo the <code>EditorInfo</code> object passed by
     * IME API {@link android.inputmethodservice.InputMethodService#onStartInput(EditorInfo, boolean)}.
     */
    public final void onStartInput(EditorInfo editorInfo) {

        EngineDebug.logEngineInfo(TAG + "@NewLogic", "InputSession$onStartInput");
        EngineDebug.logEngineInfo(TAG + "@NewLogic", ObjectDumper.dumpEditorInfo(editorInfo));

        // Without the service nothing can be bound, so the session is only reset.
        SoldelioIme ime = imeRef.get();
        if (ime == null) {
            cleanUp();
            return;
        }

        // The logic is built in a local and is copied into the field only after the null check
        // below passes.
        Exception e = null;
        IInputLogic inputLogic = null;

        try {

            // A session still open for the previous field is finished first. This must come before
            // the assignments below, because finishing ends in cleanUp, which clears editorInfo
            // and sessionStarted.
            if (isSessionValid()) {
                onFinishInput();
            }

            // Thrown so the shared catch path below prints the trace, resets the session and hides
            // the keyboard.
            if (ime.getCurrentInputConnection() == null) {
                EngineDebug.logEngineDebug(TAG + "@NewLogic", "Input connection is null.");
                throw new IllegalStateException("Input connection is null.");
            }

            // Init.
            this.editorInfo = editorInfo;

            // isSessionValid stays false until this.inputLogic is assigned further down, even
            // though the started flag is already set here.
            sessionStarted = true;
            // Settings are reloaded at every start, before any logic is built.
            InputSettings.getInstance().loadSettings();

            KeyboardPopAdsMgr popAdsMgr = ime.getPopAdsMgr();
            // When the ads manager allows loading, the field checks below are skipped. The logic
            // is then the full engine logic for the current language, or the stub logic when there
            // is no current language.
            if ((popAdsMgr != null) && popAdsMgr.canLoadAds()) {

                currentLanguage = MultiLanguage.getCurrentLanguage();
                if (currentLanguage != null) {
                    inputLogic = InputLogicFactory.createEngineLogic(
                                    ime,
                                    engineManager,
                                    currentLanguage,
                                    this,
                                    actionLogging);
                } else {
                    inputLogic = InputLogicFactory.createStubLogic(ime);
                }
            } else if (EditorInfoHelper.needsSpellCheck(this.editorInfo)
                    || EditorInfoHelper.isTerminalApp(this.editorInfo)) {
                // Fields that ask for no personalized learning get their own logic before any
                // language is looked up.
                if (EditorInfoHelper.isNoPersonalizedLearning(this.editorInfo)) {
                    inputLogic = InputLogicFactory.createNoLearningLogic(ime);
                } else {
                    currentLanguage = MultiLanguage.getCurrentLanguage();
                    // Language-dependent logics are built only when the model for the current
                    // language is present; otherwise the stub logic below is used.
                    if (this.editorInfo != null && !MultiLanguage.isModelMissing(currentLanguage,
                                                                    true)) {

                        // The suppressed setting follows the language's LSTM-allowed flag.
                        InputSettings.getInstance().setSuppressed(currentLanguage
                                                                          .isLstmAllowedFlag());
                        // The order of these tests decides the logic: terminal, then password,
                        // then web email, then suggestion fields on the default layout, with the
                        // engine logic as the fallback. A terminal field with a password type
                        // therefore still gets the direct logic.
                        if (EditorInfoHelper.isTerminalApp(this.editorInfo)) {
                            inputLogic = InputLogicFactory.createDirectLogic(ime, currentLanguage);
                        } else if (EditorInfoHelper.isPasswordInput(this.editorInfo)) {
                            inputLogic = InputLogicFactory.createPasswordLogic(ime, currentLanguage);
                        } else if (EditorInfoHelper.isWebEmailInput(this.editorInfo)) {
                            inputLogic = InputLogicFactory.createDirectLogic(ime, currentLanguage);
                        } else if (EditorInfoHelper.shouldShowSuggestions(this.editorInfo)
                                && currentLanguage.isDefaultLayout()) {
                            inputLogic = InputLogicFactory.createDefaultLayoutLogic(ime,
                                                                engineManager,
                                                                currentLanguage,
                                                                this,
                                                                actionLogging);
                        } else {
                            inputLogic = InputLogicFactory.createEngineLogic(ime,
                                                                    engineManager,
                                                                    currentLanguage,
                                                                    this,
                                                                    actionLogging);
                        }
                    } else {
                        // no model available for the language yet
                        inputLogic = InputLogicFactory.createStubLogic(ime);
                    }

                }
            } else {
                // Fields that need neither spell checking nor terminal handling get the plain
                // logic.
                inputLogic = InputLogicFactory.createPlainLogic(ime);
            }

            if (inputLogic != null) {
                // Composition is turned off for editors that carry the no-suggestions flag.
                inputLogic.setComposingEnabled(!EditorInfoHelper.hasNoSuggestionsFlag(this
                                                                                             .editorInfo));
            }
            // With no logic, the keyboard is hidden and the session reset rather than left
            // half-started.
            if (null == inputLogic) {
                ime.requestHideSelf(0);
                cleanUp();
                return;
            }
            // The candidate strip is shown only for composing logics, and it starts from the
            // shared empty result.
            SoldelioIme.getViewModel(CandidateViewModel.class).setVisible(inputLogic.isComposing());
            SoldelioIme.getViewModel(CandidateViewModel.class).setPublishResult(emptyResult);
            // Assigned before onSuggestionCleared and the steps after it, because those paths go
            // through isSessionValid, which needs this field set; otherwise onSuggestionCleared
            // would hide and reset.
            this.inputLogic = inputLogic;
            if (this.inputLogic.isComposing()) {
                onSuggestionCleared();
            }
            // The logic receives the editor passed in, which is the same object stored in
            // this.editorInfo.
            this.inputLogic.startEditing(editorInfo);

            if (this.inputLogic.isSuggesting()) {
                // A false return means the engine lock was not taken. retryCount starts at 1 and
                // message 101609 retries in the handler: failures raise the count to 2, 3 and 4
                // with a resend each time, and when it reaches 5 the handler calls
                // toggleFlag(true) and stops retrying.
                if (!this.inputLogic.toggleFlag(false)) {
                    // unable to acquire engine lock.
                    // try restarting input after the engine
                    // is no longer busy.
                    retryCount = 1;
                    // Removing any queued retry first keeps at most one of them pending.
                    actionHandler.removeMessages(101609);
                    sendAction(101609);
                }
                else {
                    // The context is reset only when the flag was toggled here; the retry path
                    // does not call resetContext.
                    this.inputLogic.resetContext();
                }
            }

            // Caps-locking logics push their own shift state to the keyboard.
            if (this.inputLogic.isCapsLocked()) {
                setShiftState(this.inputLogic.getShiftState());
            }

            // The weak references keep image commits from holding on to the editor or the
            // connection after the session.
            CommitImageContent imageContent = commitImageContent;
            InputConnection currentInputConnection = ime.getCurrentInputConnection();
            imageContent.context = ime.getApplicationContext();
            imageContent.editorInfoRef = new WeakReference<>(editorInfo);
            imageContent.inputConnectionRef = new WeakReference<>(currentInputConnection);

            // init root view model.
            updateRootViewModel();
            // The result is discarded; the call runs only for its effect on DetectorContent for
            // the field's package.
            DetectorContent.getDetectorResult(editorInfo.packageName);
            return;

        } catch (Exception e1) {
            // hide keyboard
            e = e1;
        }
        // Any failure while starting, including the missing connection above, ends here: the trace
        // is printed, the session reset and the keyboard hidden.
        ThrowableExtension.printStackTrace(e);

        // clean up current logic and session.
        cleanUp();

        ime.requestHideSelf(0);
    }

    /**
     * Get context snapshot.
     *
     * @return context snapshot.
     */
    public final String getContextSnapshotText() {

        // Joins the text before the cursor, the working buffer and the text after it; for example,
        // "Hel", "lo" and " you" give "Hello you". The result is empty when the service is gone,
        // there is no logic, or the logic has no snapshot.
        SoldelioIme ime = imeRef.get();
        if (ime == null || inputLogic == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        InputContextSnapshot snapshot = inputLogic.getContextSnapshot();
        if (null != snapshot) {
            sb.append(snapshot.textBeforeCursor).append(snapshot.workingBuffer)
                    .append(snapshot.textAfterCursor);

        }

        return sb.toString();
    }

    /**
     * Cleanup and release resources allocated for
     * the current input session.
     */
    public final void onFinishInput() {
        EngineDebug.logEngineInfo(TAG + "@NewLogic", "InputSession$onFinishInput");
        SoldelioIme ime = imeRef.get();
        // With the service gone, only local state is reset, because the keyboard cannot be hidden.
        if (ime == null) {
            cleanUp();
            return;
        }

        Exception e;
        try {

            // Throws on an invalid session, which sends control to the reset-and-hide path below.
            finishInputSession();
            return;

        } catch (Exception e1) {
            e = e1;
        }
        ThrowableExtension.printStackTrace(e);

        // clean up current logic and session.
        cleanUp();

        ime.requestHideSelf(0);
    }

    /**
     * Records language detection, notifies the logic, clears the started flag and the retry count,
     * drops a pending retry and resets via cleanUp. It then updates the language and slide state
     * and clears the candidate index.
     */
    private void finishInputSession() {

        if (!isSessionValid()) {
            throw new RuntimeException("Session is invalid");
        }

        flushDetectorContent();

        // sessionStarted is cleared right after this call, so cleanUp, which notifies the logic
        // only while the session is started, does not repeat the notification.
        inputLogic.onStartInput();

        // Reset flag.
        sessionStarted = false;
        retryCount = 0;

        actionHandler.removeMessages(101609);

        cleanUp();

        MultiLanguage.restoreSlideFeature();

        // Receives firstLoad, which stays true until the first language change has been observed.
        SlideDownloader.checkSlideConfig(firstLoad);

        MultiLanguage.onInputFinished();
        MultiLanguage.onSessionClosed();
        // -1 clears the candidate index in the view model.
        SoldelioIme.getViewModel(CandidateViewModel.class).setCandidateIndex(-1);
    }

    private void flushDetectorContent() {

        // Hands the engine's language detection result to DetectorContent when the session ends.
        DetectorContent.setDetectorResult(engineManager.getLanguageDetection());
    }

    @Override
    public final void onSuggestionToggled(boolean parsed) {

        if (SLog.isDebugEnabled()) {
            SLog.debug(TAG, "onLanDicParsed");
        }

        SearchDataStorage searchDataStorage = SearchDataStorage.getInstance();

        // Names come from the engine only when the dictionary parsed. An unparsed toggle yields ""
        // and a missing engine yields null; both leave the key list empty, because it is cleared
        // before the check.
        String emojiNames = parsed ? (engineManager != null ? engineManager.getAllEmojiNames() : null) : "";
        searchDataStorage.preSavedKeys.clear();
        if (TextUtils.isEmpty(emojiNames)) {
            return;
        }

        // names are separated by "||"
        int curStart = 0, curEnd = 0;
        for (int i = 0; i < emojiNames.length(); i++) {

            // i <= length - 2 keeps charAt(i + 1) inside the string.
            if (emojiNames.charAt(i) == '|'
                    && i <= (emojiNames.length() - 2)
                    && emojiNames.charAt(i + 1) == '|') {

                String sub = emojiNames.substring(curStart, i);

                if (SLog.isVerboseEnabled()) {
                    String subString = "";
                    // Used only for verbose logging; the bytes are encoded with the platform
                    // charset and decoded as UTF-8.
                    byte[] utf8Bytes = sub.getBytes();
                    try {
                        subString = new String(utf8Bytes, "UTF-8");
                    } catch (Exception ex) {
                    }
                    SLog.debug(searchDataStorage.logTag, "Sub is " + subString);
                }
                searchDataStorage.preSavedKeys.add(sub);

                // Skips the second '|', so the next slice starts right after the separator.
                i++;
                curStart = i + 1;
                curEnd = i + 1;
            } else {
                curEnd++;
            }
        }

        // Adds the text after the last separator, if any remains.
        if (curStart < emojiNames.length()
                && curEnd > curStart && curEnd <= emojiNames.length()) {
            String sub = emojiNames.substring(curStart, curEnd);
            if (SLog.isVerboseEnabled()) {
                String subString = "";
                byte[] utf8Bytes = sub.getBytes();
                try {
                    subString = new String(utf8Bytes, "UTF-8");
                } catch (Exception ex) {
                }
                SLog.debug(searchDataStorage.logTag, "Sub is " + subString);
            }
            searchDataStorage.preSavedKeys.add(sub);
        }
    }

    /**
     * Splits the word under the cursor into words and writes edited or selected parts back.
     * getBreakDownText must be called first, because restoreText and breakDown accept only the
     * BreakDownText equal to the one it last returned.
     */
    private class TheBigBangImlp implements ITheBigBang {

        private BreakDownText pendingBreakDown;

        @Override
        public final BreakDownText getBreakDownText() {

            // Every call forgets the previous text, so older BreakDownText objects are rejected
            // from then on.
            pendingBreakDown = null;

            if (inputLogic != null) {
                String text = inputLogic.getCurrentWord();
                // Needs a non-empty current word and a language for its locale; otherwise null is
                // returned.
                if (!TextUtils.isEmpty(text) && currentLanguage != null) {
                    pendingBreakDown = new BreakDownText(text.length(), text,
                                                                currentLanguage.locale);
                }
            }

            return pendingBreakDown;
        }

        @Override
        public final boolean restoreText(BreakDownText breakDownText,
                List<BreakDownElement> elements) {

            // Rejects text not produced by the last getBreakDownText and an empty element list.
            // The pending text is kept, so a later call can still succeed.
            if (pendingBreakDown == null || !pendingBreakDown.equals(breakDownText)
                    || elements.size() <= 0) {
                return false;
            }

            List<String> words = breakDownText.words;
            StringBuilder builder = new StringBuilder();
            // Copies each marked word in element order, plus the word after it when that word is a
            // single space character. For words ["a"," ","b"] with both words marked, the clip is
            // "a b".
            for (BreakDownElement element : elements) {
                if (element.marked) {
                    builder.append(words.get(element.index));
                    if (element.index + 1 < words.size()) {
                        String next = words.get(element.index + 1);
                        if (next.length() == 1
                                && Character.isSpaceChar(Character.codePointAt(next, 0))) {
                            builder.append(next);
                        }
                    }
                }
            }

            // Returns true only when the clipboard was actually set; a collected service or a
            // missing clipboard manager gives false.
            SoldelioIme ime = imeRef.get();
            if (null != ime) {
                ClipboardManager clipboardManager = (ClipboardManager) ime
                        .getApplicationContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", builder.toString());
                if (null != clipboardManager && null != clip) {
                    clipboardManager.setPrimaryClip(clip);
                    return true;
                }
            }

            return false;
        }

        @Override
        public final boolean breakDown(BreakDownText breakDownText,
                List<BreakDownElement> elements) {

            // A stale text also clears the pending one, so the caller must fetch a fresh text with
            // getBreakDownText.
            if (pendingBreakDown == null || !pendingBreakDown.equals(breakDownText)) {
                pendingBreakDown = null;
                return false;
            }

            boolean result;
            // No elements means the whole content is replaced by an empty string through
            // commitPair.
            if (elements.size() <= 0) {

                if (inputLogic != null) {
                    inputLogic.commitPair(
                            breakDownText.offset, breakDownText.content, "");
                }

                pendingBreakDown = null;
                result = true;

            } else {
                List<String> words = breakDownText.words;
                StringBuilder builder = new StringBuilder();
                int left = 0;
                // Walks the elements with left as the next word to copy. Words before an element
                // are copied as they are; a kept (not pending) element copies up to and including
                // its word; a pending element drops its word and the spaces after it. For words
                // ["hello"," ","big"," ","world"] with a pending element at 2, "hello " is copied,
                // "big" and one space are dropped, and "world" follows, giving "hello world".
                for (int i = 0; i < elements.size(); i++) {
                    BreakDownElement element = elements.get(i);
                    if (left < element.index) {
                        while (left < element.index) {
                            builder.append(words.get(left++));
                        }
                    }
                    if (!element.pending) {
                        while (left <= element.index) {
                            String word = words.get(left);
                            if (word.length() == 1) {
                                int type = Character.getType(Character.codePointAt(word, 0));
                                // The type range DASH_PUNCTUATION to OTHER_PUNCTUATION covers
                                // dash, open, close, connector and other punctuation, but not
                                // quotes. For words ["hi"," ","!"] with a kept element at 2, the
                                // space is removed and the result is "hi!".
                                if (type >= Character.DASH_PUNCTUATION
                                        && type <= Character.OTHER_PUNCTUATION) {
                                    // drop the space in front of a punctuation mark.
                                    if (builder.length() > 0) {
                                        int ch = Character.codePointBefore(
                                                builder, builder.length());
                                        if (Character.isSpaceChar(ch)) {
                                            builder.delete(
                                                    builder.length() - Character.charCount(ch),
                                                    builder.length());
                                        }
                                    }

                                    builder.append(word);
                                } else {
                                    builder.append(word);
                                }
                            } else {
                                builder.append(word);
                            }

                            left++;
                        }
                    } else {
                        // Drops the word at left, which is the element's own word once the words
                        // before it were copied.
                        left++;
                        // When the next element is also pending, every single-space word after
                        // this one is skipped; otherwise at most one is skipped.
                        if (i + 1 < elements.size()
                                && elements.get(i + 1).pending) {
                            int offset = 1;
                            while (element.index + offset < words.size()) {
                                String next = words.get(element.index + offset);
                                if (next.length() == 1
                                        && Character.isSpaceChar(Character.codePointAt(next, 0))) {
                                    // removed a space
                                    left++;
                                } else {
                                    break;
                                }

                                offset++;
                            }
                        } else {
                            if (element.index + 1 < words.size()) {
                                String next = words.get(element.index + 1);
                                if (next.length() == 1
                                        && Character.isSpaceChar(Character.codePointAt(next, 0))) {
                                    // removed a space
                                    left++;
                                }
                            }
                        }
                    }
                }

                // Copies whatever follows the last element unchanged.
                while (left < words.size()) {
                    builder.append(words.get(left++));
                }

                String text = builder.toString();
                // Text equal to the original commits nothing and returns false; in both cases the
                // pending text is cleared.
                if (!breakDownText.content.contentEquals(text)) {

                    if (inputLogic != null) {
                        inputLogic.commitPair(
                                breakDownText.offset, breakDownText.content, text);
                    }

                    pendingBreakDown = null;
                    result = true;

                } else {
                    pendingBreakDown = null;
                    result = false;
                }
            }

            return result;
        }
    }

    /**
     * Applies the same word splitting to arbitrary clipboard text. parseText must be called first,
     * because buildText and saveElements accept only the BreakDownText it last returned.
     */
    private class TheBigClipboardImlp implements IBigClipboard {

        private BreakDownText pendingText;
        /**
         * Set by parseText and consumed by the next saveElements, so only the first save after a
         * parse passes true to the logic.
         */
        private boolean pendingFlag;

        @Override
        public final BreakDownText parseText(String text) {

            // Forgets the previous text even when the new one is empty or cannot be split, so
            // stale objects are rejected.
            pendingText = null;
            pendingFlag = true;

            if (TextUtils.isEmpty(text)) {
                return null;
            }

            // Needs a logic and a language for its locale; otherwise null is returned.
            if (inputLogic != null && currentLanguage != null) {

                pendingText = new BreakDownText(text.length(), text,
                                                           currentLanguage.locale);
            }

            return pendingText;
        }

        @Override
        public final String buildText(BreakDownText breakDownText,
                List<BreakDownElement> elements) {

            String text = buildClipboardText(breakDownText, elements);
            // A null result (stale text) and "" (no elements) both skip the clipboard and return
            // null. The built text is returned only after it was set as the primary clip.
            if (text != null && !text.isEmpty()) {

                SoldelioIme ime = imeRef.get();
                if (ime != null) {
                    ClipboardManager clipboardManager = (ClipboardManager) ime
                            .getApplicationContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", text);
                    if (null != clipboardManager && null != clip) {
                        clipboardManager.setPrimaryClip(clip);
                        return text;
                    }
                }
            }

            return null;
        }

        @Override
        public final void saveElements(BreakDownText breakDownText,
                List<BreakDownElement> elements) {

            // The flag is read before the text is built, so it is spent even if the text turns out
            // to be stale.
            boolean flag = pendingFlag;
            pendingFlag = false;

            String text = buildClipboardText(breakDownText, elements);
            if (text != null && inputLogic != null) {
                inputLogic.setTextWithFlag(text, flag);
            }
        }

        private String buildClipboardText(BreakDownText breakDownText,
                List<BreakDownElement> elements) {

            // A stale text gives null, and an empty element list gives "".
            if (pendingText == null || !pendingText.equals(breakDownText)) {
                return null;
            }

            if (elements.size() <= 0) {
                return "";
            }

            List<String> words = breakDownText.words;
            StringBuilder builder = new StringBuilder();
            int last = -1;
            // Joins marked words in element order. Between two of them it puts the word after the
            // previous marked one when that word is a single space, so words ["a"," ","b"] with
            // both marked give "a b", without the trailing space that TheBigBangImlp.restoreText
            // can add.
            for (BreakDownElement element : elements) {
                if (element.marked) {
                    if (last != -1 && last + 1 < words.size()) {
                        String next = words.get(last + 1);
                        if (next.length() == 1
                                && Character.isSpaceChar(Character.codePointAt(next, 0))) {
                            builder.append(next);
                        }
                    }

                    builder.append(words.get(element.index));
                    last = element.index;
                }
            }

            return builder.toString();
        }

        @Override
        public final void clear() {

            // Only flushes the logic's input; the pending text is kept.
            if (inputLogic != null) {
                inputLogic.flushInput();
            }
        }
    }

    public final void setShiftState(ShiftKeyState state) {
        // The view model is written only when the state really changes or the last one was
        // SHIFT_INVALID; the field is updated in both cases.
        if ((shiftState == ShiftKeyState.SHIFT_INVALID)
                || (shiftState.ordinal() != state.ordinal())) {
            SoldelioIme.getViewModel(KeyboardViewModel.class).setShiftKeyState(state);
        }
        shiftState = state;
    }

    /**
     * Runs queued input actions.
     */
    public static class AsyncActionHandler extends HandlerWrapper {

        /**
         * The session is kept as the HandlerWrapper owner and comes back as ref in
         * handleOwnerMessage, where it is null-checked.
         */
        AsyncActionHandler(InputSession refInstance) {
            super(refInstance);
        }

        @Override
        public final void handleOwnerMessage(Object ref, Message msg) {

            // Only an InputConnectException is stored here. It is handled after the switch by
            // resetting and hiding instead of crashing.
            Exception err = null;

            InputSession main = (InputSession) ref;

            EngineDebug.logEngineDebug("DEBUG", "get msg >> " + msg.what);

            // Queued actions are dropped once the session has ended or while it is paused, so
            // messages left from a finished session do nothing.
            if (main == null || !main.sessionStarted || main.paused) {
                return;
            }

            try {

                // The snapshot of a composing logic is kept for the crash dump built in the
                // generic catch below; for a non-composing logic it is null.
                if (main.inputLogic != null && main.inputLogic.isComposing()) {
                    main.contextSnapshot = main.inputLogic.getContextSnapshot();
                } else {
                    main.contextSnapshot = null;
                }

                long start = System.currentTimeMillis();
                switch (msg.what) {

                    // Most cases share one shape: run the action on the logic if the session is
                    // still valid when the message runs, else hide and reset, because the session
                    // can end between queuing and running.
                    case 101510:
                        if (main.isSessionValid()) {
                            main.inputLogic.finishInput();
                        } else {
                            main.hideAndReset();
                        }
                        break;
                    case 101511:
                        if (main.isSessionValid()) {
                            String emoji = (String) msg.obj;
                            main.inputLogic.commitCombination(emoji, CombinationType.Emoji);
                        } else {
                            main.hideAndReset();
                        }
                        break;
                    case 101512:
                        if (main.isSessionValid()) {
                            String emoticon = (String) msg.obj;
                            main.inputLogic.commitCombination(emoticon, CombinationType.Emoticon);
                        } else {
                            main.hideAndReset();
                        }
                        break;
                    case 101513:
                        if (main.isSessionValid()) {
                            String puzzle = (String) msg.obj;
                            main.inputLogic.commitCombination(puzzle, CombinationType.Puzzle);
                        } else {
                            main.hideAndReset();
                        }
                        break;
                    case 101514:
                        if (main.isSessionValid()) {
                            String emojiArt = (String) msg.obj;
                            main.inputLogic.commitCombination(emojiArt, CombinationType.EmojiArt);
                        } else {
                            main.hideAndReset();
                        }
                        break;
                    case 101515:
                        if (main.isSessionValid()) {
                            String asciiArt = (String) msg.obj;
                            main.inputLogic.commitCombination(asciiArt, CombinationType.AsciiArt);
                        } else {
                            main.hideAndReset();
                        }
                        break;
                    case 101516:
                        // commitText and commitCodePoint do their own validity checks.
                        main.commitText((String) msg.obj);
                        break;
                    case 101517:
                        if (main.isSessionValid()) {
                            main.inputLogic.onPauseInput();
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    case 101518:
                        if (main.isSessionValid()) {

                            // Done/clear: a non-composing logic, or one without a pending
                            // uncommitted result, only resets shift. Otherwise, unless the logic
                            // reports the key at the current candidate index as handled, the first
                            // candidate of the last result is selected with the final flag true.
                            if (!main.inputLogic.isComposing()) {
                                main.inputLogic.resetShift();
                            } else if (main.lastResult == null || main.lastResult.isEmpty()
                                    || main.lastResult.committed) {
                                main.inputLogic.resetShift();
                            } else if (!main.inputLogic.isKeyHandled(
                                    SoldelioIme.getViewModel(CandidateViewModel.class).candidateIndex
                                            .getValue())) {

                                ICandidate candidate = main.lastResult.getCandidates().get(0);
                                main.inputLogic.selectCandidate(candidate.getWord(), 0, candidate,
                                                                       true);
                            }
                        } else {
                            main.hideAndReset();
                        }

                        break;

                    case 101519:
                        if (main.isSessionValid()) {
                            main.inputLogic.handleEnter();
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    case 101520:
                        main.commitCodePoint(msg.arg1);
                        break;

                    case 101521: {
                        // The array built by onCandidateRange is turned back into a list for the
                        // logic.
                        PassObject pack = (PassObject) msg.obj;
                        if (main.isSessionValid()) {
                            main.inputLogic.updateCandidates(msg.arg1, msg.arg2,
                                                                    Arrays.asList(pack.keyInfos));
                        } else {
                            main.hideAndReset();
                        }
                        break;
                    }

                    case 101522:
                        if (main.isSessionValid()) {
                            if (main.inputLogic.isSuggesting()) {
                                main.inputLogic.onKeyboardHidden();
                            }
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    case 101523:
                        if (main.isSessionValid()) {
                            if (main.inputLogic.isSuggesting()) {
                                main.inputLogic.onKeyboardShown();
                            }
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    // Three action codes share the typed-key commit; onKeyReleased sends 101525
                    // and onSendKey sends 101526.
                    case 101524:
                    case 101525:
                    case 101526:
                        if (main.isSessionValid()) {
                            main.commitTypedKey((TypedKeyInfo) msg.obj);
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    case 101527:
                        if (main.isSessionValid()) {
                            main.inputLogic.deleteText((String) msg.obj);
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    case 101528:
                        if (main.isSessionValid()) {
                            main.inputLogic.replaceCandidates(msg.arg1, msg.arg2,
                                                                     (List<TypedKeyInfo>) msg.obj);
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    case 101529:
                        if (main.isSessionValid()) {
                            main.inputLogic.setModeWithFlag(true,
                                    SoldelioIme.getViewModel(CandidateViewModel.class).candidateIndex.getValue());
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    case 101530:
                        if (main.isSessionValid()) {
                            main.inputLogic.setModeWithFlag(false,
                                    SoldelioIme.getViewModel(CandidateViewModel.class).candidateIndex.getValue());
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    case 101531:
                        main.inputLogic.reloadDictionary();
                        break;

                    case 101532:
                        if (main.isSessionValid()) {
                            main.inputLogic.refresh();
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    case 101533:
                        main.inputLogic.deleteAt(msg.arg1);
                        break;

                    case 101609:
                        // retry toggling the engine flag
                        if (main.isSessionValid() && (main.inputLogic != null)) {
                            if (main.inputLogic.isSuggesting()) {
                                if (!main.inputLogic.toggleFlag(false)) {
                                    ++main.retryCount;
                                    if (main.retryCount < 5) {
                                        main.actionHandler.removeMessages(101609);
                                        main.sendAction(101609);
                                    } else {
                                        main.inputLogic.toggleFlag(true);
                                    }
                                }
                            }
                        }
                        break;

                    case 101610:
                        if (main.isSessionValid()) {
                            if (main.inputLogic.isCapsLocked()) {
                                main.setShiftState(main.inputLogic.getShiftState());
                            }
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    case 101611:
                        if (main.isSessionValid()) {
                            main.inputLogic.composeText((String) msg.obj);
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    case 101612:
                        if (main.isSessionValid()) {
                            main.inputLogic.resume();
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    case 101613: {
                        SlidePassObject slide = (SlidePassObject) msg.obj;
                        if (main.isSessionValid()) {
                            main.inputLogic.sendKeys(slide.text,
                                                            slide.capitalized,
                                                            slide.autoCapitalize,
                                                            slide.keyInfos);
                        } else {
                            main.hideAndReset();
                        }
                        break;
                    }

                    case 101614: {
                        // Unboxes the flag that onCapsLockChanged boxed into obj.
                        boolean locked = (Boolean) msg.obj;
                        if (main.isSessionValid()) {
                            main.inputLogic.setShiftLocked(locked);
                        } else {
                            main.hideAndReset();
                        }
                        break;
                    }

                    case 101615:
                        // The returned suggestions are discarded; 50 is passed as the minimum
                        // count.
                        main.getSuggestions((String) msg.obj, 50);
                        break;

                    case 101616: {
                        String text = (String) msg.obj;
                        if (main.isSessionValid() && main.engineManager != null) {
                            // The return value is not used here.
                            main.engineManager.getExtraEmojis(text);
                        }
                        break;
                    }

                    case 101617:
                        // Runs only for the engine call; the returned string is discarded.
                        main.getCurrentText();
                        break;

                    case 101618:
                        if (main.isSessionValid()) {
                            main.inputLogic.attach();
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    case 101619:
                        if (main.isSessionValid()) {
                            long t1 = System.currentTimeMillis();
                            main.inputLogic.deleteByWord();
                            if (SLog.isVerboseEnabled()) {
                                SLog.debug(TAG, "onDeleteByWord: endTime is "
                                        + (System.currentTimeMillis() - t1));
                            }
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    case 101620:
                        if (main.isSessionValid()) {
                            main.inputLogic.detach();
                        } else {
                            main.hideAndReset();
                        }
                        break;

                    default:
                        break;
                }

                // Timing covers the action only, not the snapshot taken before it.
                long end = System.currentTimeMillis();

                EngineDebug.logEngineDebug("Performance", "[InputSession] action ["
                        + msg.what + "] costs " + (end - start) + "ms.");

            } catch (InputConnectException e) {
                // Connection failures are recorded and handled below without rethrowing.
                err = e;
            } catch (Exception e) {

                // Any other failure is rethrown, wrapped with a dump of the snapshot taken before
                // the action, where newlines in text appear as "|||". When no snapshot was taken,
                // the dump is a fixed message instead.
                InputContextSnapshot snapshot = main.contextSnapshot;
                String dump = snapshot != null ? ("dump at stamp : "
                        + Long.toString(snapshot.timestamp) + "\n"
                        + "package name : " + snapshot.packageName + "\n"
                        + "fieldId:" + Integer.toString(snapshot.fieldId) + "\n"
                        + "languageToken:" + snapshot.languageToken + "\n"
                        + "shiftStateIndex:" + Integer.toString(snapshot.shiftStateIndex) + "\n"
                        + "engineSettingsLow: 0x" + Long.toHexString(snapshot.engineSettingsLow) + "\n"
                        + "engineSettingsHigh: 0x" + Long.toHexString(snapshot.engineSettingsHigh) + "\n"
                        + "selectionStart:" + snapshot.selectionStart + "\n"
                        + "selectionEnd:" + snapshot.selectionEnd + "\n"
                        + "compositionStart:" + snapshot.compositionStart + "\n"
                        + "compositionEnd:" + snapshot.compositionEnd + "\n"
                        + "textBeforeCursor[" + snapshot.textBeforeCursor.length() + "] = "
                        + ObjectDumper.clipTail(snapshot.textBeforeCursor).toString().replace("\n", "|||") + "\n"
                        + "workingBuffer[" + snapshot.workingBuffer.length() + "] = "
                        + ObjectDumper.clipHead(snapshot.workingBuffer).toString().replace("\n", "|||") + "\n"
                        + "autoCompletionBuffer[" + snapshot.autoCompletionBuffer.length() + "] = "
                        + ObjectDumper.clipHead(snapshot.autoCompletionBuffer).toString().replace("\n", "|||") + "\n"
                        + "textAfterCursor[" + snapshot.textAfterCursor.length() + "] = "
                        + ObjectDumper.clipHead(snapshot.textAfterCursor).toString().replace("\n", "|||") + "\n") :
                        "mCurrentInputLogic = null";
                throw new RuntimeException("InputSessionCrash >> \n" + dump + "\n<<<<<<\n", e);
            }

            // After a connection failure the trace is printed and the session reset, and the
            // keyboard is hidden only if the service still exists.
            if (err != null) {

                ThrowableExtension.printStackTrace(err);

                // clean up current logic and session.
                SoldelioIme ime = main.imeRef.get();
                if (ime != null) {
                    main.cleanUp();
                    ime.requestHideSelf(0);
                } else {
                    main.cleanUp();
                }
            }
        }

    }

    /**
     * Builds the per-service engine objects and subscribes to the shift-state and language
     * LiveData with this session as lifecycle owner. Both observers therefore follow
     * ImeViewLifeCycle rather than any single input.
     */
    public InputSession(SoldelioIme ime) {

        imeRef = new SoftReference(ime);

        Context context = IMEApplication.getAppContext();
        // The engine and the logging both need the application context, so construction fails
        // outright without it.
        if (context == null) {
            // fatality
            throw new IllegalStateException("Application context is null!");
        }
        engineManager = new EngineManager(context);
        actionLogging = new InputActionLogging(context);
        actionHandler = new AsyncActionHandler(this);

        // Routes MSG_POST_IMAGE to handle(), which commits the image through commitImageContent.
        AppRuntime.getInstance().addHandler(R.id.MSG_POST_IMAGE, this);

        SoldelioIme.getViewModel(KeyboardViewModel.class).shiftKeyState.observe(
                this, new Observer<ShiftKeyState>() {
            @Override
            public void onChanged(@Nullable ShiftKeyState newState) {
                // For shift changes coming from the keyboard, the new state is recorded, and
                // caps-locking logics switch from the previous state to the new one. While
                // composing, the recomputed result is republished unless it is empty.
                if (isSessionValid()) {
                    ShiftKeyState lastShift = shiftState;
                    shiftState = newState;
                    if (inputLogic.isCapsLocked()) {
                        if (inputLogic.isComposing()) {
                            inputLogic.switchShiftState(lastShift, shiftState);
                            lastResult = inputLogic.getPublishResult();
                            if (!lastResult.isEmpty()) {
                                SoldelioIme.getViewModel(CandidateViewModel.class)
                                        .setPublishResult(lastResult);
                            }
                        } else {
                            inputLogic.switchShiftState(lastShift, shiftState);
                        }
                    }
                }
            }
        });

        MultiLanguage.getLanguageLiveData().observe(this, new Observer<Language>() {
            @Override
            public void onChanged(@Nullable Language language) {
                // Slide support for each language is computed on the FILE thread. The model path
                // is looked up once per tag through dictionaryCache, the engine reports whether it
                // supports slide input for that path, and the callback stores the answer in
                // MultiLanguage.
                if ((null != engineManager) && (null != language)) {
                    final String lanName = language.tag;
                    IMEThread.runAsync(IMEThread.ID.FILE, new Callable<Boolean>() {
                                @Override
                                public Boolean call() {
                                    String dicFilePath = dictionaryCache.get(lanName);
                                    if (null == dicFilePath) {
                                        dicFilePath = DictionaryUtils.findModelFile(lanName);
                                        dictionaryCache.put(lanName, dicFilePath);
                                    }

                                    return engineManager.supportsSlideInputForLexicon(dicFilePath);
                                }
                            }, "setLanguageSlideFeature",
                            new Callback() {

                                @Override
                                public final void onResult(Object result) {
                                    MultiLanguage.setSlideFeature(lanName, ((Boolean) result).booleanValue());
                                }
                            });

                    // Only the first language event runs this, and by then firstLoad is already
                    // false, so checkSlideConfig receives false here.
                    if (firstLoad) {
                        firstLoad = false;
                        SlideDownloader.checkSlideConfig(firstLoad);
                    }
                }
            }
        });
    }

    /**
     * The response of the entry points to an invalid session: hides the keyboard if the service
     * still exists, then resets.
     */
    private void hideAndReset() {

        SoldelioIme ime = imeRef.get();
        if (ime != null) {
            ime.requestHideSelf(0);
        }
        cleanUp();
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        // The shared lifecycle of the keyboard views; LiveData observers registered with this
        // owner stop when it ends.
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }

    @DebugLog
    private void sendActionWithArgs(int flag, int args) {
        // arg2 is fixed at -1. All send helpers append to the handler's queue, so actions run in
        // the order they were sent.
        actionHandler.sendMessage(actionHandler.obtainMessage(flag, args, -1));
    }

    @DebugLog
    private void sendActionWithObject(int flag, Object obj) {
        actionHandler.sendMessage(actionHandler.obtainMessage(flag, obj));
    }

    @DebugLog
    private void sendActionWithFullArgs(int flag, int arg1, int arg2, Object obj) {
        actionHandler.sendMessage(actionHandler.obtainMessage(flag, arg1, arg2, obj));
    }

    @DebugLog
    public final void sendAction(int flag) {
        actionHandler.sendMessage(actionHandler.obtainMessage(flag));
    }

    /**
     * Carries key infos through a Message as an array.
     */
    private static class PassObject {

        public final TypedKeyInfo[] keyInfos;

        PassObject(TypedKeyInfo[] keys) {
            keyInfos = keys;
        }

        @Override
        public String toString() {
            return keyInfos.toString();
        }
    }

    /**
     * Adds the slid text and its capitalization flags for action 101613.
     */
    private static class SlidePassObject extends PassObject {

        public final String text;
        public final boolean capitalized, autoCapitalize;

        private SlidePassObject(String text, boolean capitalized,
                boolean autoCapitalize, TypedKeyInfo[] keys) {

            super(keys);
            this.text = text;
            this.capitalized = capitalized;
            this.autoCapitalize = autoCapitalize;
        }

        @Override
        public String toString() {
            return text + capitalized + autoCapitalize;
        }
    }

    /** The editor's selection changed (SoldelioIme.onUpdateSelection). */
    public final void updateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd, boolean forceReview) {
        onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart,
                candidatesEnd, forceReview);
    }

    public final void updateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        // The overload without forceReview passes false.
        onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart,
                candidatesEnd, false);
    }

    /** Moves the cursor with a key event the editor understands; composing text is kept. */
    private void sendCursorKey(int keyCode) {
        SoldelioIme ime = imeRef.get();
        // With an invalid session or a lost service, the session is hidden and reset instead of
        // the key being sent.
        if (ime == null || !isSessionValid()) {
            hideAndReset();
            return;
        }
        // The composition is finished before the key event, so the editor moves the cursor over
        // committed text.
        if (inputLogic.isComposing()) {
            inputLogic.finishComposing();
        }
        ime.sendDownUpKeyEvents(keyCode);
    }

    @Override
    public final void onCursorLeft() {
        sendCursorKey(android.view.KeyEvent.KEYCODE_DPAD_LEFT);
    }

    @Override
    public final void onCursorRight() {
        sendCursorKey(android.view.KeyEvent.KEYCODE_DPAD_RIGHT);
    }

    @Override
    public final void onCursorHome() {
        sendCursorKey(android.view.KeyEvent.KEYCODE_MOVE_HOME);
    }

    @Override
    public final void onCursorEnd() {
        sendCursorKey(android.view.KeyEvent.KEYCODE_MOVE_END);
    }

    /**
     * Update current selection span.
     */
    public final void onUpdateSelection(int oldSelStart, int oldSelEnd,
            int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd,
            boolean forceReview) {

        SoldelioIme ime = imeRef.get();

        // all spans reset to -1
        final boolean allReset = oldSelStart == oldSelEnd && oldSelEnd == -1
                && newSelStart == newSelEnd && newSelEnd == -1
                && candidatesStart == candidatesEnd && candidatesEnd == -1;

        // allReset (all six positions -1) makes the logic review the selection, just as
        // forceReview does.
        if (ime != null) {

            InputConnection ic = ime.getCurrentInputConnection();
            EditorInfo ei = ime.getCurrentInputEditorInfo();

            // A missing connection or editor, an invalid session or a paused one ends the session.
            if (ic == null || ei == null
                    || !isSessionValid() || paused) {

                ime.requestHideSelf(0);
                cleanUp();

                return;
            }

            // Spans may arrive reversed and are put in order; for example, an old selection (10,
            // 4) becomes (4, 10). Equal ends are left as they are.
            if (oldSelStart != oldSelEnd) {

                int t = oldSelEnd;
                oldSelEnd = Math.max(oldSelEnd, oldSelStart);
                oldSelStart = Math.min(t, oldSelStart);
            }
            if (newSelEnd != newSelStart) {

                int t = newSelEnd;
                newSelEnd = Math.max(newSelStart, newSelEnd);
                newSelStart = Math.min(newSelStart, t);
            }

            final boolean reviewSelection = forceReview || allReset;
            try {

                // Compared with the editor stored at start. A changed input type only hides the
                // keyboard, leaving the session and the cached spans as they were.
                if (ei.inputType != editorInfo.inputType) {

                    // The editor's input type changed under this session,
                    // only close the keyboard view.
                    ime.requestHideSelf(0);
                    return;
                }

                // cachedCompStart/End still hold the composition from the previous call and are
                // passed as the old composing span next to the new one.
                inputLogic.updateSelectionInternal(oldSelStart,
                                                          oldSelEnd, newSelStart, newSelEnd,
                                                          cachedCompStart, cachedCompEnd,
                                                          candidatesStart, candidatesEnd,
                                                          reviewSelection);

                // Cached only after the logic accepted the update, so an update that throws leaves
                // the previous spans in place.
                cachedSelStart = newSelStart;
                cachedSelEnd = newSelEnd;
                cachedCompStart = candidatesStart;
                cachedCompEnd = candidatesEnd;

            } catch (Exception e) {

                ThrowableExtension.printStackTrace(e);

                // clean up current logic and session.
                ime.requestHideSelf(0);
                cleanUp();
            }

        } else {

            // Without the service, these checks only log before the reset.
            if (!isSessionValid()) {
                EngineDebug.logEngineDebug(TAG + "@NewLogic", "OUT OF SESSION!!!");
            }
            if (paused) {
                EngineDebug.logEngineDebug(TAG + "@NewLogic", "IN PAUSED MODE!!!");
            }
            cleanUp();
        }
    }

    private void commitTypedKey(TypedKeyInfo typedKeyInfo) {
        // One code point goes through onKeyCodeInput, several go through commitText as a string,
        // and a count of zero commits nothing.
        if (typedKeyInfo.getCount() > 0) {
            if (typedKeyInfo.getCount() == 1) {
                commitCodePoint(typedKeyInfo.getCodePointArray()[0]);
            } else {
                commitText(typedKeyInfo.getText());
            }
        }
    }

    @Override
    public final void commitText(String text) {
        // Runs immediately on the calling thread; onEvent queues the same call through action
        // 101516.
        if (isSessionValid()) {
            inputLogic.commitText(text);
            if (inputLogic.isComposing()) {
                EngineDebug.logRaw("InputText", "InputText >> {" + text + "}");
            }
        } else {
            hideAndReset();
        }
    }

    private void commitCodePoint(int codePoint) {
        if (isSessionValid()) {
            inputLogic.onKeyCodeInput(codePoint);
        } else {
            hideAndReset();
        }
    }

    @Override
    public final boolean isActive() {
        // These emoji queries answer false or null on an invalid session without hiding the
        // keyboard, unlike the input callbacks.
        return isSessionValid() && engineManager != null
                && engineManager.supportsEmojiSearch();
    }

    @Override
    public final String[] getAlternatives(String word, int offset) {

        return isSessionValid() && engineManager != null
                ? engineManager.getPrecedingEmojis(word, offset) : null;
    }

    @Override
    public final String getCurrentText() {

        // Returns the engine's emoji data modified time string.
        return isSessionValid() && engineManager != null
                ? engineManager.getEmojiDataModifiedTime() : null;
    }

    @Override
    public final String[] getSuggestions(String word, int minimumNum) {

        return isSessionValid() && engineManager != null
                ? engineManager.getEmojisFor(word, minimumNum) : null;

    }

    @Override
    public final void onPairInput(String label, String value) {
        if (isSessionValid() && engineManager != null) {
            engineManager.recordEmojiSelection(label, value);
        }
    }

    /**
     * Implementation of candidate selected callback.
     */
    @Override
    public final void onCandidateSelected(CharSequence typed, int position, ICandidate candidate) {
        if (isSessionValid()) {
            // Selections outside a composition or without a candidate are ignored. The selection
            // runs immediately, not through the queue, with the final flag false.
            if (!inputLogic.isComposing() || candidate == null) {
                return;
            }

            inputLogic.selectCandidate(typed, position, candidate, false);

        } else {

            hideAndReset();
        }
    }

    /**
     * Implementation of more candidates callback.
     */
    @Override
    public final boolean hasMoreResults() {

        // A valid but non-composing session reports false; an invalid one also hides and resets.
        if (isSessionValid()) {
            if (inputLogic.isComposing()) {
                return inputLogic.hasCandidates();
            }
        } else {

            hideAndReset();
        }

        return false;
    }

    /**
     * Implementation of more candidates callback.
     */
    @Override
    public final List<ICandidate> getMoreCandidates() {

        // Returns null when the logic is not composing or the session is invalid.
        if (isSessionValid()) {
            if (inputLogic.isComposing()) {
                return inputLogic.getCandidates();
            }
        } else {

            hideAndReset();
        }

        return null;
    }

    @Override
    public final void onFinishComposing() {

        if (isSessionValid()) {

            // The counters are raised only when a finish was actually queued.
            sendAction(101510);
            EngineStaticsManager.finishComposingCount += 1L;
            EngineStaticsManager.inputActionCount += 1L;
        } else {

            hideAndReset();
        }
    }

    @Override
    public final void onPause() {

        if (isSessionValid()) {

            sendAction(101517);
        } else {

            hideAndReset();
        }
    }

    @Override
    public final void onAttach() {

        if (isSessionValid()) {

            sendAction(101618);
        } else {

            hideAndReset();
        }
    }

    @Override
    public final void onDeleteByWord() {

        if (isSessionValid()) {

            sendAction(101619);
        } else {

            hideAndReset();
        }
    }

    @Override
    public final void onDetach() {

        if (isSessionValid()) {

            sendAction(101620);
        } else {

            hideAndReset();
        }
    }

    @Override
    public final void onClear() {

        if (isSessionValid()) {

            // Clear and done both queue 101518, and the handler then decides between resetting
            // shift and selecting the first candidate.
            sendAction(101518);
        } else {

            hideAndReset();
        }
    }

    @Override
    public final void onDone() {

        if (isSessionValid()) {

            sendAction(101518);
        } else {

            hideAndReset();
        }
    }

    @Override
    public final void onEnter() {

        if (isSessionValid()) {
            sendAction(101519);
        } else {
            hideAndReset();
        }
    }

    @Override
    public final void onCommitEmoji(String text) {
        if (isSessionValid()) {
            sendActionWithObject(101511, text);
        } else {
            hideAndReset();
        }
    }

    @Override
    public final void onCommitEmoticon(String text) {
        if (isSessionValid()) {
            sendActionWithObject(101512, text);
        } else {
            hideAndReset();
        }
    }

    @Override
    public final void onCommitPuzzle(String text) {
        if (isSessionValid()) {
            sendActionWithObject(101513, text);
        } else {
            hideAndReset();
        }
    }

    @Override
    public final void onCommitEmojiArt(String text) {
        if (isSessionValid()) {
            sendActionWithObject(101514, text);
        } else {
            hideAndReset();
        }
    }

    @Override
    public final void onReloadDictionary() {

        if (isSessionValid()) {

            sendAction(101531);
        } else {

            hideAndReset();
        }
    }

    @Override
    public final void onEvent(String commitTxt) {
        if (isSessionValid()){
            sendActionWithObject(101516, commitTxt);
        }else {
            hideAndReset();
        }
    }

    @Override
    public final void onCodeInput(int codePoint) {
        if (isSessionValid()) {
            // The code point travels in arg1.
            sendActionWithArgs(101520, codePoint);
        } else {
            hideAndReset();
        }
    }

    @Override
    public final void onCandidateRange(int x, int y, List<TypedKeyInfo> infos) {
        if (isSessionValid()) {

            // For caps-locking logics, a momentary SHIFT_PRESSED is lowered to SHIFT_NORMAL before
            // the range is queued.
            if (inputLogic.isCapsLocked()) {
                LiveData<ShiftKeyState> keyState =
                        SoldelioIme.getViewModel(KeyboardViewModel.class).shiftKeyState;
                if (SLog.isVerboseEnabled()) {
                    SLog.debug(TAG, "current shift status:" + keyState.getValue());
                }
                if (ShiftKeyState.SHIFT_PRESSED
                        == keyState.getValue()) {
                    SoldelioIme.getViewModel(KeyboardViewModel.class)
                            .setShiftKeyState(ShiftKeyState.SHIFT_NORMAL);
                }
            }
            // The list is copied into a new array, so later changes to the caller's list do not
            // reach the queued action.
            sendActionWithFullArgs(101521, x, y,
                    new PassObject(infos.toArray(new TypedKeyInfo[infos.size()])));
        } else {

            hideAndReset();
        }
    }

    @Override
    public final void onSendKey(TypedKeyInfo info) {
        if (isSessionValid()) {
            sendActionWithObject(101526, info);
        } else {
            hideAndReset();
        }
    }

    @Override
    public final void onKeyReleased(TypedKeyInfo info) {
        if (isSessionValid()) {
            sendActionWithObject(101525, info);
        } else {
            hideAndReset();
        }
    }

    @Override
    public final void onKeyboardHidden() {

        if (isSessionValid()) {

            sendAction(101522);
        } else {

            hideAndReset();
        }
    }

    /** The backspace key: one code point before the cursor, queued after the keys before it. */
    @Override
    public final void onStart() {
        // Goes through the same queued delete action as onSlideText.
        onSlideText("\b");
    }

    public final void onSlideText(String text) {

        // The string reaches the logic's deleteText unchanged.
        if (isSessionValid()) {
            sendActionWithObject(101527, text);
        } else {
            hideAndReset();
        }
    }

    @Override
    public final void onCandidateReplace(int x, int y, List<TypedKeyInfo> infos) {
        if (isSessionValid()){
            // Unlike onCandidateRange, the list is queued as it is, without a copy.
            sendActionWithFullArgs(101528, x, y, infos);
        }else{
            hideAndReset();
        }
    }

    @Override
    public final void onModeFixed() {

        if (isSessionValid()) {

            sendAction(101529);
        } else {

            hideAndReset();
        }
    }

    @Override
    public final void onModeUnfixed() {

        if (isSessionValid()) {

            sendAction(101530);
        } else {

            hideAndReset();
        }
    }

    @Override
    public final void onKeyboardShown() {

        if (isSessionValid()) {

            sendAction(101523);
        } else {

            hideAndReset();
        }
    }

    @Override
    public final boolean handle(Message message) {
        // Claims only MSG_POST_IMAGE, and reports it as handled only if the image commit
        // succeeded.
        return R.id.MSG_POST_IMAGE == message.what
                && commitImageContent.commitImage(message.getData());
    }

    @Override
    public final void onShiftStateChanged(ShiftKeyState state) {
        if (isSessionValid()) {
            setShiftState(state);
        } else {
            hideAndReset();
        }
    }

    @Override
    public final void onSuggestionPublished(PublishResult result) {

        if (isSessionValid()) {

            // Results that arrive while not composing are dropped. Otherwise lastResult, the
            // candidate strip, the sticker model and the more-candidates source all receive the
            // same result.
            if (inputLogic.isComposing()) {

                lastResult = result;
                SoldelioIme.getViewModel(CandidateViewModel.class)
                        .setPublishResult(lastResult);

                StickerSelectModel.getInstance().setPublishResult(result);

                moreCandiDataSource.setData(lastResult.getCandidates(), this);
            }
        } else {

            hideAndReset();
        }
    }

    @Override
    public final void onSuggestionCleared() {

        if (isSessionValid()) {

            if (inputLogic.isComposing()) {

                // The shared emptyResult marks that there are no suggestions; case 101518 treats
                // it as empty and only resets shift.
                lastResult = emptyResult;
                SoldelioIme.getViewModel(CandidateViewModel.class)
                        .setPublishResult(lastResult);
                moreCandiDataSource.setData(lastResult.getCandidates(), this);
            }
        } else {

            hideAndReset();
        }
    }

    @Override
    public final void onTextUpdated(String context) {

        if (isSessionValid()) {
            if (null != textContextListener) {

                // Context text is forwarded only when a language is set; the full snapshot text
                // follows whenever a logic exists.
                if (currentLanguage != null) {
                    textContextListener.onTextContextChanged(context);
                }

                if (null != inputLogic) {
                    String totalText = getContextSnapshotText();
                    textContextListener.onSelectionTextChanged(totalText);
                }
            }
        } else {
            hideAndReset();
        }
    }

    @Override
    public final void onSessionEnd() {

        // Queues one engine-flag retry without resetting retryCount, so the count carries on from
        // where onStartInput left it.
        actionHandler.removeMessages(101609);
        sendAction(101609);
    }

    @Override
    public final void onContextReset() {

        // Collapses repeated resets into one pending 101610, which re-reads the logic's shift
        // state.
        actionHandler.removeMessages(101610);
        sendAction(101610);
    }

    @Override
    public final void onCandidateCountChanged(int index) {
        SoldelioIme.getViewModel(CandidateViewModel.class).setCandidateIndex(index);
    }

    @Override
    public final void onFeedback(int index) {

        if (isSessionValid()) {

            // The index travels in arg1 to the logic's deleteAt.
            sendActionWithArgs(101533, index);
        } else {

            hideAndReset();
        }
    }

    @Override
    public final void onShiftLocked() {

        if (isSessionValid()) {
            // Queues the same action as onFeedback, with index -1.
            sendActionWithArgs(101533, -1);
        } else {
            hideAndReset();
        }
    }

    @Override
    public final void onComposingChanged(boolean composing) {
        if (SLog.isDebugEnabled()) {
            SLog.debug(TAG, "update composition: " + composing);
        }
        // Writes the composing flag into the keyboard's isSplitMode LiveData.
        KeyboardViewModel.dispatchValue(
                SoldelioIme.getViewModel(KeyboardViewModel.class).isSplitMode, composing);
    }

    @Override
    public final void onRefresh() {

        if (isSessionValid()) {

            sendAction(101532);
        } else {

            hideAndReset();
        }
    }

    @Override
    @DebugLog
    public final void onResume() {
        if (isSessionValid()) {
            sendAction(101612);
        } else {
            hideAndReset();
        }
    }

    @Override
    @DebugLog
    public final void onKeysSent(String text, boolean capitalized,
            boolean autoCapitalize, TypedKeyInfo[] keys) {

        if (isSessionValid()) {

            // The text, flags and keys are packed into one SlidePassObject so they travel together
            // in obj.
            sendActionWithObject(101613, new SlidePassObject(
                    text, capitalized, autoCapitalize, keys));

        } else {
            hideAndReset();
        }
    }

    @Override
    @DebugLog
    public final void onCapsLockChanged(boolean locked) {

        if (isSessionValid()) {
            // The flag is boxed into obj and unboxed by the handler.
            sendActionWithObject(101614, locked);
        } else {
            hideAndReset();
        }
    }

    @DebugLog
    public final void updateRootViewModel() {
        // Needs a logic; onStartInput calls this only after assigning one.
        boolean enable = inputLogic.isInputEnabled();
        SoldelioIme.getViewModel(RootViewModel.class).setPendingUpdate(enable);
    }
}
