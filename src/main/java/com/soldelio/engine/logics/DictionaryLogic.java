/*
 * Drives dictionary-based typing: word code points grow a composing word that the EngineManager
 * turns into candidates, while digits, symbols, punctuation, spaces, emoji and art are committed
 * directly. Most entry points wrap their edits in beginEdit and endEdit, delete a selection or
 * finish the composing word first, then call applyRecognizeResult to re-open a composing region
 * around the word at the caret and updateCandidates to rebuild inputContext and publishResult.
 * Shift state follows the text before the caret unless locked, selection changes are coalesced
 * through AsyncActionHandler, and a space timer enables the double-space period.
 */
package com.soldelio.engine.logics;

import android.graphics.Point;
import android.inputmethodservice.InputMethodService;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

import com.soldelio.engine.CandidateHelper;
import com.soldelio.engine.CapitalizationMode;
import com.soldelio.engine.CommitType;
import com.soldelio.engine.EditorInfoHelper;
import com.soldelio.engine.ElementType;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.PublishResult;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.UnicodeConstants;
import com.soldelio.engine.assist.InputSuggestion;
import com.soldelio.engine.calculate.CalculateManager;
import com.soldelio.engine.shared.Candidate;
import com.soldelio.engine.shared.EngineId;
import com.soldelio.engine.shared.InputContext;
import com.soldelio.engine.shared.TypedKeyInfo;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.resource.ResourceManager;
import com.soldelio.resource.ResourceManager.EmojiHolder;
import com.soldelio.utilities.CountDownTimerEx;
import com.soldelio.utilities.HandlerWrapper;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DictionaryLogic extends LanguageLogic {
    public final EngineManager engineManager;
    public final CalculateManager calculateManager = new CalculateManager();
    public final PublishResult publishResult = new PublishResult();  // 发布结果
    public final InputContext inputContext = new InputContext();  // 输入控制
    /**
     * Together with settings.correctionDisabled and the isFromBlank flag, decides in
     * onCandidateChanged whether a CorrectionInfo is reported for the replaced composing word.
     */
    public boolean correctionEnabled = true;
    public final HandlerWrapper messageHandler;
    /**
     * Kept in ascending code-point order because commitSpace tests membership with
     * Arrays.binarySearch; a single trailing space after one of these characters gets no
     * double-space period.
     */
    private final int[] WORD_END_CODES = new int[] { '!', '#', '$', '%', '&', '+', ',',
            '.', ':', ';', '?' };
    /**
     * Also sorted for Arrays.binarySearch in handleSingleKey; members that the locale does not
     * mark as non-word characters go through commitSuggestion instead of a plain symbol commit.
     */
    private static final int[] SYMBOL_CODES = new int[] { '!', '"', '&', '\'', '(', ')', ',',
            '-', '.', ':', ';', '<', '>', '?', '[', ']', '{', '}' };
    private static final String TAG2 = DictionaryLogic.class.getSimpleName();
    /**
     * Receives the coalesced context messages from onUpdateSelection; the lifecycle methods purge
     * its two context-update codes so queued work for an old editor is not run.
     */
    protected final AsyncActionHandler asyncHandler;
    /**
     * Set from the EditorInfo in startInput and read by computeShiftState.
     */
    protected CapitalizationMode capMode;  // 主要用于帮助判断是否需要设置大写锁定
    /**
     * True while the space timer runs after a space or a blank-committed candidate; a second space
     * in that window may become a period in commitSpace, which then resets it.
     */
    protected boolean spacePending = false;
    /**
     * Its onFinish closes the double-space window; startSpaceTimer cancels and restarts it.
     */
    protected final CountDownTimerEx spaceTimer = new CountDownTimerEx(500L, 500L) {
        @Override
        public final void onFinish() {
            spacePending = false;
        }
    };

    /**
     * Read once from the engine manager in the constructor; when false, getShiftState defers to
     * the superclass, onShiftStateChanged does nothing and computeShiftState always yields
     * SHIFT_NORMAL.
     */
    public boolean engineEnabled;

    public DictionaryLogic(@NonNull InputMethodService service, @NonNull InputSettings settings,
            @NonNull RecognizeService recognizeService, @NonNull EngineManager engineManager,
            @NonNull LanguageInfo languageInfo,
            @NonNull HandlerWrapper messageHandler) {
        super(service, settings, languageInfo, recognizeService);
        this.engineManager = engineManager;
        this.engineEnabled = engineManager.isEnabled();
        if (engineEnabled) {
            this.shiftState = ShiftKeyState.SHIFT_NORMAL;
        } else {
            this.shiftState = ShiftKeyState.SHIFT_INVALID;
        }
        this.messageHandler = messageHandler;
        // The handler is bound to this logic object so its messages call back into
        // applyRecognizeResult and updateCandidates.
        this.asyncHandler = new AsyncActionHandler(this);
    }

    @Override
    public final boolean isRecognizing() {
        return true;
    }

    @Override
    public final boolean isDirectCommit() {
        return engineEnabled;
    }

    /**
     * Only acts when the engine is enabled and a result is published: it stores the new state and
     * rebuilds displayCandidates from candidates, upper-cased for SHIFT_LOCKED, capitalized for
     * SHIFT_PRESSED and lower-cased for SHIFT_NORMAL, while the candidates list itself keeps its
     * entries.
     */
    @Override
    public final void onShiftStateChanged(ShiftKeyState oldState, ShiftKeyState newShiftKeyState) {
        if (engineEnabled) {
            shiftState = newShiftKeyState;
            if (!publishResult.isEmpty()) {  // 判断候选词为空
                if (oldState == ShiftKeyState.SHIFT_NORMAL &&
                        newShiftKeyState == ShiftKeyState.SHIFT_PRESSED) {
                } else if (oldState == ShiftKeyState.SHIFT_PRESSED &&
                        newShiftKeyState == ShiftKeyState.SHIFT_LOCKED) {
                } else if (oldState == ShiftKeyState.SHIFT_LOCKED &&
                        newShiftKeyState == ShiftKeyState.SHIFT_NORMAL) {
                } else if (oldState == ShiftKeyState.SHIFT_PRESSED) {
                    ShiftKeyState resetState = ShiftKeyState.SHIFT_NORMAL;
                }
                if (!publishResult.candidates.isEmpty() && newShiftKeyState != ShiftKeyState.SHIFT_INVALID) {
                    // Counts rebuilds; when the count is already 5 the next change swaps in
                    // RESET_CANDIDATES and starts again from 0, so every sixth change shows the
                    // reset list instead of a re-cased copy.
                    if (publishResult.shiftToggleCount == 5) {
                        publishResult.displayCandidates = PublishResult.RESET_CANDIDATES;
                        publishResult.shiftToggleCount = 0;
                    } else {
                        publishResult.shiftToggleCount = publishResult.shiftToggleCount + 1;
                        // Each entry is wrapped in a new Candidate before re-casing, and
                        // replacements are written into displayCandidates only.
                        publishResult.displayCandidates = new ArrayList<>(publishResult.candidates.size());
                        for (ICandidate str : (List<ICandidate>) publishResult.candidates) {
                            publishResult.displayCandidates.add(new Candidate(str));
                        }
                        ICandidate str;
                        if (newShiftKeyState == ShiftKeyState.SHIFT_LOCKED) {
                            for (int i = 0; i < publishResult.displayCandidates.size(); i++) {  // 需要将候选词显示成大写样式
                                str = (ICandidate) publishResult.displayCandidates.get(i);
                                ICandidate is = CandidateHelper.toUpperCase(str);
                                if (!CandidateHelper.isSame(str, is)) {
                                    publishResult.displayCandidates.set(i, is);
                                }
                            }
                            // With a lone candidate the list ends up with two entries, e.g. locked
                            // shift turns [hello] into [HELLO, hello].
                            if (publishResult.candidates.size() == 1) {
                                // add original candidate list to results to view in PopUpCandidate.
                                publishResult.displayCandidates.add(publishResult.candidates.get(0));
                            }
                            // update next ui status.
                            PublishResult.updateUiStatus(publishResult.displayCandidates);
                        } else if (newShiftKeyState == ShiftKeyState.SHIFT_PRESSED) {
                            for (int i = 0; i < publishResult.displayCandidates.size(); i++) {
                                str = (ICandidate) publishResult.displayCandidates.get(i);
                                ICandidate is = CandidateHelper.toCapitalized(str);
                                if (!CandidateHelper.isSame(str, is)) {
                                    publishResult.displayCandidates.set(i, is);
                                }
                            }
                            if (publishResult.candidates.size() == 1) {
                                // add original candidate list to results to view in PopUpCandidate.
                                publishResult.displayCandidates.add(publishResult.candidates.get(0));
                            }
                            // update next ui status.
                            PublishResult.updateUiStatus(publishResult.displayCandidates);
                        } else if (newShiftKeyState == ShiftKeyState.SHIFT_NORMAL) {
                            for (int i = 0; i < publishResult.displayCandidates.size(); i++) {
                                str = (ICandidate) publishResult.displayCandidates.get(i);
                                ICandidate is = CandidateHelper.toLowerCase(str);
                                if (!CandidateHelper.isSame(str, is)) {
                                    publishResult.displayCandidates.set(i, is);
                                }
                            }
                            if (publishResult.candidates.size() == 1) {
                                // add original candidate list to results to view in PopUpCandidate.
                                publishResult.displayCandidates.add(publishResult.candidates.get(0));
                            }
                            // update next ui status.
                            PublishResult.updateUiStatus(publishResult.displayCandidates);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final PublishResult getPublishResult() {
        return publishResult;
    }

    @Override
    public final void moveCursorToPreviousWord() {
        boolean moved = false;
        beginEdit();
        if (!inputConnection.hasSelection()) {
            if (inputConnection.hasComposition()) {
                String composing = contextCache.composingText.toString();
                String s2 = contextCache.getComposingBeforeCursor();
                // When the composing text lies wholly before the caret, the scan runs over the
                // text after the caret; otherwise it covers only the part of the composing word
                // after the caret.
                if (composing.contentEquals(s2)) {
                    s2 = contextCache.textAfterCursor.toString();
                } else {
                    s2 = composing.substring(s2.length());
                }
                Iterator iterator = StringTools.codePoints(s2);
                int moveOffset = 0;
                while (iterator.hasNext()) {
                    int n = (int) iterator.next();
                    int type = Character.getType(n);
                    if (type == Character.NON_SPACING_MARK || // 非间距字符
                            type == Character.COMBINING_SPACING_MARK) {  // 组合间距字符
                        moveOffset += Character.charCount(n);
                    } else if (moveOffset > 0) {
                        break;
                    } else {
                        moveOffset += Character.charCount(n);
                    }
                }
                if (moveOffset > 0) {
                    // The composition is finished before moving so the caret leaves the word as
                    // committed text; recognition then re-opens a region at the new spot.
                    finishComposingWord();
                    inputConnection.moveCursorByOffset(moveOffset);
                    moved = true;
                    applyRecognizeResult(false);
                    updateCandidates();
                }
            } else {
                String s = contextCache.textAfterCursor.toString();
                Iterator iterator = StringTools.codePoints(s);
                int moveOffset = 0;
                while (iterator.hasNext()) {
                    int n = (int) iterator.next();
                    int type = Character.getType(n);
                    if (type == Character.NON_SPACING_MARK ||
                            type == Character.COMBINING_SPACING_MARK) {
                        moveOffset += Character.charCount(n);
                    } else if (moveOffset > 0) {
                        break;
                    } else {
                        moveOffset += Character.charCount(n);
                    }
                }
                if (moveOffset > 0) {
                    moved = true;
                    inputConnection.moveCursorByOffset(moveOffset);
                    applyRecognizeResult(false);
                    updateCandidates();
                }
            }
        } else {
            moved = true;
            inputConnection.cancelSelection(false);
        }
        // Both branches close the batch opened by beginEdit; endEdit runs only when something
        // actually changed.
        if (moved) {
            endEdit();
        } else {
            inputConnection.endBatchEdit();
        }
    }

    @Override
    public final void moveCursorToNextWord() {
        // Stale caches are rebuilt first because cursorEnd decides whether there is anything to
        // move over; at 0 nothing happens.
        if (!contextCache.isValid) {
            inputConnection.resetCaches(-1, -1, false);
        }
        if (contextCache.cursorEnd > 0) {
            beginEdit();
            if (!inputConnection.hasSelection()) {
                if (inputConnection.hasComposition()) {
                    finishComposingWord();
                }
                String afterCousorText = contextCache.textBeforeCursor.toString();
                Iterator iterator = StringTools.reverseCodePoints(afterCousorText);
                int moveOffset = 0;
                while (iterator.hasNext()) {
                    int n = (int)iterator.next();
                    int type = Character.getType(n);
                    if (type == Character.NON_SPACING_MARK ||
                            type == Character.COMBINING_SPACING_MARK) {
                        moveOffset += Character.charCount(n);
                    } else {
                        moveOffset += Character.charCount(n);
                        break;
                    }
                }
                // Recognition and the candidate refresh run only when the connection reports that
                // the move succeeded.
                if (moveOffset > 0 &&
                        inputConnection.moveCursorByOffset(moveOffset * (-1))) {
                    applyRecognizeResult(false);
                    updateCandidates();
                }
            } else {
                inputConnection.cancelSelection(true);
            }
            endEdit();
        }
    }

    @Override
    public final void performEnter() {
        beginEdit();
        int action = EditorInfoHelper.getImeAction(editorInfo);
        if (inputConnection.hasSelection()) {
            inputConnection.deleteSelection();
        } else if (inputConnection.hasComposition()) {
            finishComposingWord();
        }
        if (action == 0 || action == 1) {
            inputConnection.commitText("\n", 1, CommitType.CT_SINGLE);
            applyRecognizeResult(true);
            updateCandidates();
        } else {
            inputConnection.performEditorAction(action);
        }
        endEdit();
    }

    @Override
    public void deleteBackward() {
        if (!contextCache.isValid) {
            inputConnection.resetCaches(-1, -1, false);
            // When the cache is still invalid after a reset, a raw DEL key down/up pair is sent
            // instead and the method returns without recognition or candidate updates.
            if (!contextCache.isValid) {  // 还是无效
                beginEdit();
                inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                inputConnection.endBatchEdit();
                return;
            }
        }
        // Nothing is deleted with the caret at position 0.
        if (contextCache.cursorEnd > 0) {
            beginEdit();
            // Pending auto-completion text is removed first and takes the place of an ordinary
            // deletion.
            if (!contextCache.autoCompletionText.toString().isEmpty() && autoCompletionEnabled) {
                inputConnection.removeAutoCompletionContentForMobiMgeekTunnyBrowser();
            } else {
                if (inputConnection.hasSelection()) {
                    inputConnection.deleteSelection();
                } else if (inputConnection.hasComposition()) {
                    // restoreComposition drops only the last composed unit, keeping the rest of
                    // the word composing.
                    restoreComposition();
                } else {
                    inputConnection.resetCaches(contextCache.cursorEnd, contextCache.cursorEnd, false);
                    inputConnection.deleteForwardAuto();
                }
                // Ordinary deletes re-run recognition and updateCandidates; during speedy delete a
                // lighter refresh reads candidates straight from the engine without re-recognizing
                // or calling updateContext.
                if (!contextCache.isSpeedyDelete()) {
                    applyRecognizeResult(false);
                    updateCandidates();
                } else {  // speedy delete
                    if (shiftState != ShiftKeyState.SHIFT_LOCKED) {
                        shiftState = computeShiftState();
                    }
                    String precedingText = getPrecedingText();
                    inputContext.composing = contextCache.getComposingBeforeCursor();
                    inputContext.following = "";
                    // Unlike updateCandidates, preceding holds the display text of the whole
                    // preceding segment rather than only its last word, and following is emptied.
                    inputContext.preceding = toDisplayText(precedingText);

                    if (TextUtils.isEmpty(inputContext.composing) &&
                            !settings.showPredictions &&  // don't show predictions.
                            TextUtils.isEmpty(inputContext.preceding)) {
                        publishResult.clear();
                    } else {
                        List<ICandidate> candidates = engineManager.getCandidates();
                        if (candidates != null && candidates.size() > 0) {
                            // Re-casing applies only when neither composing nor preceding text
                            // exists, i.e. to predictions at the start of input: locked shift
                            // upper-cases, pressed shift capitalizes.
                            ShiftKeyState state = shiftState;
                            if (ShiftKeyState.SHIFT_LOCKED == state) {
                                if (inputContext.composing.length() == 0 &&
                                        inputContext.preceding.length() == 0) {
                                    for (int i = 0; i < candidates.size(); i++) {
                                        ICandidate str = candidates.get(i);
                                        ICandidate is = CandidateHelper.toUpperCase(str);
                                        if (!CandidateHelper.isSame(str, is)) {
                                            candidates.set(i, is);
                                        }
                                    }
                                }
                            }
                            if (ShiftKeyState.SHIFT_PRESSED == state) {
                                if (inputContext.composing.length() == 0 &&
                                        inputContext.preceding.length() == 0) {
                                    for (int i = 0; i < candidates.size(); i++) {
                                        ICandidate str = candidates.get(i);
                                        ICandidate is = CandidateHelper.toCapitalized(str);
                                        if (!CandidateHelper.isSame(str, is)) {
                                            candidates.set(i, is);
                                        }
                                    }
                                }
                            }
                            publishResult.publish(candidates,
                                    inputContext.preceding,
                                    inputContext.composing,
                                    settings.correctionDisabled);
                        } else {
                            publishResult.clear();
                        }
                    }
                    // Posts the same message code that updateCandidates and commitKeyInfos send
                    // after publishing.
                    Message msg = messageHandler.obtainMessage(144558);
                    messageHandler.sendMessage(msg);
                }
            }
            endEdit();
        }
    }

    @Override
    public final void commitEmoji(String emoji) {
        beginEdit();
        if(inputConnection.hasSelection()){
            inputConnection.deleteSelection();
        } else if (inputConnection.hasComposition()){
            finishComposingWord();
        }
        inputConnection.commitText(emoji, 1, CommitType.CT_EMOJI);
        updateCandidates();
        endEdit();
    }

    @Override
    public final void commitEmoticon(String emoticon) {
        beginEdit();
        if(inputConnection.hasSelection()){
            inputConnection.deleteSelection();
        } else if (inputConnection.hasComposition()){
            finishComposingWord();
        }
        inputConnection.commitText(emoticon, 1, CommitType.CT_EMOTICON);
        updateCandidates();
        endEdit();
    }

    @Override
    public final void commitPuzzle(String puzzle) {
        beginEdit();
        if (inputConnection.hasSelection()) {
            inputConnection.deleteSelection();
        } else if (inputConnection.hasComposition()) {
            finishComposingWord();
        }
        inputConnection.commitText(puzzle, 1, CommitType.CT_PUZZLE);
        updateCandidates();
        endEdit();
    }

    @Override
    public final void commitEmojiArt(String emojiart) {
        beginEdit();
        boolean isMessage;
        if (!emojiart.endsWith("\n")) {
            isMessage = true;
        } else {
            isMessage = false;
        }
        if (inputConnection.hasSelection()) {
            inputConnection.deleteSelection();
        } else if (inputConnection.hasComposition()) {
            finishComposingWord();
        }
        String str = inputConnection.getContextCache().textBeforeCursor.toString();
        if (str.isEmpty() || str.endsWith("\n")) {
            inputConnection.commitText(emojiart + (isMessage ? "\n" : ""),
                    1, CommitType.CT_EMOJIART);
        } else {
            inputConnection.commitText("\n", 1, CommitType.CT_SYMBOL);
            inputConnection.commitText(emojiart + (isMessage ? "\n" : ""),
                    1, CommitType.CT_EMOJIART);
        }
        updateCandidates();
        endEdit();
    }

    @Override
    public final void commitAsciiArt(String ascii) {
        beginEdit();
        if (inputConnection.hasSelection()) {
            inputConnection.deleteSelection();
        } else if (inputConnection.hasComposition()) {
            finishComposingWord();
        }
        // Any preceding text, even text ending in a newline, gets a newline prefixed to the art;
        // no trailing newline is added.
        String s = inputConnection.getContextCache().textBeforeCursor.toString();
        if (s.isEmpty()) {
            inputConnection.commitText(ascii, 1, CommitType.CT_ASCIIART);
        } else {
            inputConnection.commitText("\n" + ascii, 1, CommitType.CT_ASCIIART);
        }
        updateCandidates();
        endEdit();
    }

    @Override
    public void commitText(String text) {
        beginEdit();
        if (inputConnection.hasSelection()) {
            inputConnection.deleteSelection();
        } else if (inputConnection.hasComposition()) {
            finishComposingWord();
        }
        inputConnection.commitText(text, 1, CommitType.CT_TEXT);
        updateCandidates();
        endEdit();

    }

    @Override
    public final ShiftKeyState getShiftState() {
        return engineEnabled ? shiftState : super.getShiftState();
    }

    @Override
    public final void handleBackspace() {
        if (!contextCache.isValid) {
            inputConnection.resetCaches(-1, -1, false);
        }
        if (contextCache.cursorEnd > 0) {
            beginEdit();
            if (inputConnection.hasSelection()) {
                inputConnection.deleteSelection();
            } else if (inputConnection.hasComposition()) {
                clearComposition();
            } else if (EditorInfoHelper.shouldDeleteAll(editorInfo)) {
                inputConnection.deleteAllForward();
            } else {
                inputConnection.deleteForwardByWord();
            }
            applyRecognizeResult(false);
            updateCandidates();  // Must surrounding by beginEdit and endEdit
            endEdit();
        }
    }

    @Override
    public final void commitSpace() {
        // Only the auto-space replacement path clears this, skipping recognition and the candidate
        // refresh.
        boolean updateCandidates = true;
        beginEdit();
        if (inputConnection.hasSelection()) {
            inputConnection.deleteSelection();
            // After deleting a selection, a space is added only when text precedes the caret and
            // does not already end in a space character.
            String s = contextCache.textBeforeCursor.toString();
            if ((!TextUtils.isEmpty(s)) && (!Character.isSpaceChar(StringTools.lastCodePoint(s)))) {
                inputConnection.commitText(" ", 1, CommitType.CT_SINGLE);
            }
        } else if (inputConnection.hasComposition()) {
            finishComposingWord();
            inputConnection.commitText(" ", 1, CommitType.CT_SINGLE);
            // Arms the double-space window so a quick second space can become a period.
            startSpaceTimer();
        } else {
            if (spacePending) {
                String s = contextCache.textBeforeCursor.toString();
                boolean flag = false;
                // Trailing spaces are counted from the end; at the first other character, exactly
                // one space and a character outside WORD_END_CODES trigger a period, e.g. hello
                // plus one space gets a period through commitSuggestion, while hello plus two
                // spaces, or hello? plus one space, gets a plain space.
                if (settings.doubleSpacePeriod && s.length() > 0) {
                    int space = 0;
                    Iterator i = StringTools.reverseCodePoints(s);
                    while (i.hasNext()) {
                        int ch = (int) i.next();
                        if (Character.isSpaceChar(ch)) {
                            ++space;
                            continue;
                        }
                        if (space == 1 && Arrays.binarySearch(WORD_END_CODES, ch) < 0) {
                            commitSuggestion('.');
                            flag = true;
                        }
                        break;
                    }
                }
                if (!flag) {
                    inputConnection.commitText(" ", 1, CommitType.CT_SINGLE);
                }
                // Cleared so a third quick space is committed plainly.
                spacePending = false;
            } else if (isUnicodeLanguage && settings.autoSpace) {
                // An automatically appended space after a picked candidate is deleted and replaced
                // by a regular space that arms the double-space window, so the user ends up with
                // one space, not two.
                if (inputConnection.getLastCommitType() == CommitType.CT_AUTO_APPEND_SPACE) {
                    inputConnection.deleteForwardAuto();
                    inputConnection.commitText(" ", 1, CommitType.CT_SINGLE);
                    startSpaceTimer();
                    updateCandidates = false;
                } else {
                    inputConnection.commitText(" ", 1, CommitType.CT_SINGLE);
                }
            } else {
                inputConnection.commitText(" ", 1, CommitType.CT_SINGLE);
            }
        }

        if (updateCandidates) {
            applyRecognizeResult(true);
            updateCandidates();
        }
        endEdit();
    }

    @Override
    public final void onCandidateChanged(CharSequence word, ICandidate candidate, boolean isFromBlank) {
        beginEdit();
        if (candidate.getEngineId() == EngineId.ENGINE_ID_CALCULATE.ordinal()) {
            EngineStaticsManager.calculateCommitCount++;
        } else {
            boolean isEqual = publishResult.exactMatch;
            engineManager.selectCandidate(candidate);
        }
        int spaceCharCount = 0;
        // When the caret is at the end of the composing word or a selection exists, the first code
        // point after the caret is remembered; code point 32 (a space) there later lets the extra
        // space be removed.
        if ((inputConnection.hasComposition()
                && contextCache.composingText.length() <= contextCache.composingCursor) ||
                inputConnection.hasSelection()) {
            if (contextCache.textAfterCursor.toString().length() > 0) {
                spaceCharCount = StringTools.firstCodePoint(contextCache.textAfterCursor.toString());
            }
        }
        // Captured before the commit so the correction offset is where the composing word started,
        // e.g. caret 12 with composing teh gives offset 9.
        int cursorPos = contextCache.cursorEnd;
        inputConnection.commitCandidate(word, 1);
        if (correctionEnabled && !settings.correctionDisabled && isFromBlank
                && !inputContext.composing.contentEquals(word)) {
            CorrectionInfo correctionInfo = new CorrectionInfo(
                    cursorPos - inputContext.composing.length(),
                    inputContext.composing, word);
            inputConnection.commitCorrection(correctionInfo);
        }
        // A blank-triggered pick commits a regular space and arms the double-space window; any
        // other pick marks its space as CT_AUTO_APPEND_SPACE so commitSpace can replace it.
        if (isUnicodeLanguage) {
            if (isFromBlank) {
                inputConnection.commitText(" ", 1, CommitType.CT_SINGLE);
                startSpaceTimer();
            } else {
                inputConnection.commitText(" ", 1, CommitType.CT_AUTO_APPEND_SPACE);
            }
        }
        // For a pick not triggered by blank, the space already following the caret is deleted.
        if (spaceCharCount == 32 && !isFromBlank) {
            inputConnection.deleteSurroundingText(0, 1);
        }
        engineManager.resetComposing();
        composer.reset();
        updateCandidates();
        endEdit();
    }

    @Override
    public final void startInput(EditorInfo editorInfo) {
        asyncHandler.removeMessages(AsyncActionHandler.MSG_AYNC_UPDATE_CONTEXT);
        asyncHandler.removeMessages(AsyncActionHandler.MSG_ASYNC_PERFORM_UPDATE_CONTEXT);
        capMode = EditorInfoHelper.getCapitalizationMode(editorInfo);
        clearComposition();
        publishResult.clear();
        super.startInput(editorInfo);
    }

    @Override
    public final void restartInput(EditorInfo initialSelStart) {
        asyncHandler.removeMessages(AsyncActionHandler.MSG_AYNC_UPDATE_CONTEXT);
        asyncHandler.removeMessages(AsyncActionHandler.MSG_ASYNC_PERFORM_UPDATE_CONTEXT);
        clearComposition();
        publishResult.clear();
        super.restartInput(initialSelStart);
    }

    @Override
    public final void onFinish() {
        asyncHandler.removeMessages(AsyncActionHandler.MSG_AYNC_UPDATE_CONTEXT);
        asyncHandler.removeMessages(AsyncActionHandler.MSG_ASYNC_PERFORM_UPDATE_CONTEXT);
        if (inputConnection.hasSelection()) {
            inputConnection.cancelSelection(false);
        } else if (inputConnection.hasComposition()) {
            finishComposingWord();
        }
        engineManager.reset();
        publishResult.clear();
    }

    @Override
    public final void onStart() {
        asyncHandler.removeMessages(AsyncActionHandler.MSG_AYNC_UPDATE_CONTEXT);
        asyncHandler.removeMessages(AsyncActionHandler.MSG_ASYNC_PERFORM_UPDATE_CONTEXT);
        if (inputConnection.hasSelection()) {  // 如果有选择区域，直接取消
            inputConnection.cancelSelection(false);
        } else if (inputConnection.hasComposition()) {  // composing区域
            finishComposingWord();
        }
        engineManager.reset();  // 还原所有处理状态
        publishResult.clear();  // 清除发布结果
    }

    @Override
    public void commitCodePoint(int codePoint) {
        ArrayList<TypedKeyInfo> keyInfos = new ArrayList<>(1);
        if (inputConnection.hasComposition()) {
            if (isWordChar(codePoint)) {
                keyInfos.add(new TypedKeyInfo(codePoint, 100));
                commitKeyInfos(keyInfos);
            } else if (engineManager.isWordConnector(codePoint)) {
                String s3 = contextCache.getComposingBeforeCursor();
                if (Character.isLetter(StringTools.lastCodePoint((CharSequence)s3))) {
                    keyInfos.add(new TypedKeyInfo(codePoint, 100));
                    commitKeyInfos(keyInfos);
                } else {
                    handleSingleKey(codePoint);
                }
            } else if (codePoint == '.' && StringTools.isNumeric(contextCache.getComposingBeforeCursor())) {
                beginEdit();
                finishComposingWord();
                inputConnection.commitText(String.valueOf(Character.toChars(codePoint)),
                        1, CommitType.CT_SYMBOL);
                endEdit();
                updateCandidates();
            } else if (CalculateManager.isOperator(codePoint)) {
                String ext = contextCache.getComposingBeforeCursor();
                // The text before the caret plus the numeric composing word is evaluated; only a
                // successful result other than error finishes the word, commits the operator and
                // publishes the result as the single candidate, and otherwise the key is handled
                // normally.
                if (StringTools.isNumeric(ext) &&
                        calculateManager.calculate(contextCache.textBeforeCursor.toString() + ext)) {
                    String calResult = calculateManager.getResult();
                    if (!calResult.equalsIgnoreCase("error")) {
                        beginEdit();
                        finishComposingWord();
                        inputConnection.commitText(String.valueOf(Character.toChars(codePoint)),
                                1, CommitType.CT_SYMBOL);

                        List<ICandidate> results = new ArrayList<>(1);
                        results.add(CandidateHelper.createCalculateCandidate(calResult));
                        publishResult.publishCalculateResult(results, "", calResult);
                        endEdit();
                        Message msg = messageHandler.obtainMessage(144558);
                        messageHandler.sendMessage(msg);
                    } else {
                        handleSingleKey(codePoint);
                    }
                } else {
                    handleSingleKey(codePoint);
                }
            } else {
                handleSingleKey(codePoint);
            }
        } else if (isWordChar(codePoint)) {
            // A digit typed outside a composition re-opens a composing region over the digits
            // already before the caret, so the number grows as one word, e.g. if the trailing
            // token of the text plus the digit is 123, the region starts at cursorEnd - 2 and
            // covers 12, and the new 3 is appended by commitKeyInfos below.
            if (Character.isDigit(codePoint)) {
                String beforeCousorText = contextCache.textBeforeCursor.toString();
                if (beforeCousorText.length() > 0) {
                    String realInput = StringTools.trailingToken( beforeCousorText +
                            String.valueOf(Character.toChars(codePoint)), languageInfo.locale);
                    if (Character.codePointCount(realInput, 0, realInput.length()) > 1) {
                        int realNomberTextBegin = contextCache.cursorEnd - realInput.length() + 1;
                        setComposingRegion(
                                realNomberTextBegin,
                                contextCache.cursorEnd,
                                realInput.substring(0, realInput.length() - Character.charCount(codePoint))
                        );
                        String s2 = getPrecedingText();
                        boolean isEqual = updateInputContext(
                                contextCache.getComposingBeforeCursor(),
                                extractLastWord(toDisplayText(s2)), ""
                        );
                        // The engine context is only updated when updateInputContext reports a
                        // change.
                        if (isEqual) {
                            engineManager.updateContext(inputContext);
                        }
                    }
                }
            }
            keyInfos.add(new TypedKeyInfo(codePoint, 100));
            commitKeyInfos(keyInfos);
        } else {
            handleSingleKey(codePoint);
        }
    }

    @Override
    public void commitKeyInfos(List<TypedKeyInfo> keyInfos) {
        if (!keyInfos.isEmpty()) {
            beginEdit();
            if (inputConnection.hasSelection()) {
                inputConnection.deleteSelection();
                applyRecognizeResult(false);
            }
            setComposingText(keyInfos.get(0).getText());
            if (shiftState != ShiftKeyState.SHIFT_LOCKED) {
                shiftState = computeShiftState();
            }
            // preceding is captured only when a new word starts, so it stays fixed while the word
            // grows.
            if (TextUtils.isEmpty(inputContext.composing)) {
                inputContext.preceding = getPrecedingText();
            }
            inputContext.composing = contextCache.getComposingBeforeCursor();
            List<ICandidate> candidates = engineManager.processKeys(keyInfos);
            // When preceding text of at least two characters ends in @, mail suggestions are
            // inserted at index 0 one by one, so they end up first in reverse order: suggestions
            // a, b, c appear as c, b, a.
            if (inputContext.preceding.length() >= 2
                    && StringTools.lastCodePoint((CharSequence) inputContext.preceding) == '@') {
                List<String> mailCandidates = engineManager.getMailSuggestions(inputContext.composing);
                for (int i = 0; i < mailCandidates.size(); i++) {
                    candidates.add(0, CandidateHelper.createMailCandidate(mailCandidates.get(i), i));
                }
            }
            if (candidates != null && candidates.size() > 0) {
                ShiftKeyState state = shiftState;
                // Upper-casing under locked shift applies only while the composing word is one
                // code point long.
                if (ShiftKeyState.SHIFT_LOCKED == state &&
                        !TextUtils.isEmpty(inputContext.composing) &&
                        Character.codePointCount(
                                inputContext.composing, 0, inputContext.composing.length()) == 1) {
                    for (int i = 0; i < candidates.size(); i++) {
                        ICandidate str = candidates.get(i);
                        ICandidate is = CandidateHelper.toUpperCase(str);
                        if (!CandidateHelper.isSame(str, is)) {
                            candidates.set(i, is);
                        }
                    }
                }
                publishResult.publish(candidates, inputContext.preceding,
                        inputContext.composing, settings.correctionDisabled);
            } else {
                publishResult.clear();
            }
            Message msg = messageHandler.obtainMessage(144558);
            messageHandler.sendMessage(msg);
            endEdit();
        }
    }

    @Override
    public final void onExtractedText(int token, ExtractedText text) {
        super.onExtractedText(token, text);
        if (autoCompletionEnabled) {
            inputConnection.detectAutoCompletionForMobiMgeekTunnyBrowser(text);
        }
    }

    @Override
    public final boolean onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                           int candidatesStart, int candidatesEnd, boolean isStable) {
        boolean isDone = false;
        boolean selectionChanged = isSelectionChangedByUser(oldSelStart, oldSelEnd, newSelStart, newSelEnd);
        // Equivalent to !pendingSelectionUpdate && (isStable || !selectionChanged): a pending
        // update, or an unstable user-driven change, only records the new positions.
        if (isStable && !pendingSelectionUpdate || !pendingSelectionUpdate && !selectionChanged) {
            beginEdit();
            boolean flag = (oldSelStart != oldSelEnd);
            // A non-empty new selection drops the composing state; when the range moved the caches
            // are rebuilt for it, and if its start moved a candidate-only refresh is queued.
            if (newSelStart != newSelEnd) {
                if (inputConnection.hasComposition()) {
                    composer.reset();
                    engineManager.resetComposing();
                }
                if (oldSelStart != newSelStart ||
                        oldSelEnd != newSelEnd) {
                    inputConnection.resetCaches(newSelStart, newSelEnd, inputConnection.hasComposition());
                    if (oldSelStart != newSelStart) {
                        // 移除了之前的分析消息,改成新的分析消息
                        asyncHandler.removeMessages(AsyncActionHandler.MSG_AYNC_UPDATE_CONTEXT);
                        asyncHandler.removeMessages(AsyncActionHandler.MSG_MOVE_CURSOR_IN_COMPOSING);
                        asyncHandler.removeMessages(AsyncActionHandler.MSG_ASYNC_PERFORM_UPDATE_CONTEXT);
                        Message msg = asyncHandler.obtainMessage(AsyncActionHandler.MSG_ASYNC_PERFORM_UPDATE_CONTEXT);
                        asyncHandler.sendMessage(msg);
                    }
                }
            } else {
                // A selection collapsing to a caret finishes the composition and queues a context
                // update marked stable (arg1 1), passing the old selection end and the new caret.
                if (flag) {  // oldSelStart != oldSelEnd
                    if (inputConnection.hasComposition()) {
                        composer.reset();
                        engineManager.resetComposing();
                        inputConnection.finishComposition();
                    }
                    asyncHandler.removeMessages(AsyncActionHandler.MSG_AYNC_UPDATE_CONTEXT);
                    asyncHandler.removeMessages(AsyncActionHandler.MSG_MOVE_CURSOR_IN_COMPOSING);
                    asyncHandler.removeMessages(AsyncActionHandler.MSG_ASYNC_PERFORM_UPDATE_CONTEXT);
                    Message msg = asyncHandler.obtainMessage(AsyncActionHandler.MSG_AYNC_UPDATE_CONTEXT,
                            1, (isStable && !pendingSelectionUpdate) ? 1 : 0,
                            new Point(oldSelEnd, newSelStart));
                    asyncHandler.sendMessage(msg);
                } else {
                    boolean flag1 = false;
                    if (inputConnection.hasComposition()) {
                        // Inclusive bounds: with composingStart 5 and composing hello, carets 5
                        // through 10 count as inside and only move the caret within the word.
                        flag1 = (newSelStart >= contextCache.composingStart &&
                                newSelStart <= (contextCache.composingStart + contextCache.composingText.length()));
                    }
                    if (flag1) {
                        asyncHandler.removeMessages(AsyncActionHandler.MSG_MOVE_CURSOR_IN_COMPOSING);
                        // 移除了上次的分析消息
                        asyncHandler.removeMessages(AsyncActionHandler.MSG_AYNC_UPDATE_CONTEXT);
                        Message msg = asyncHandler.obtainMessage(AsyncActionHandler.MSG_MOVE_CURSOR_IN_COMPOSING,
                                newSelStart, 0);
                        asyncHandler.sendMessage(msg);
                    } else {
                        // A caret leaving the composing word commits it and queues a full context
                        // update from the old to the new caret, marked stable only if isStable.
                        if (inputConnection.hasComposition()) {
                            composer.reset();
                            engineManager.resetComposing();
                            inputConnection.finishComposition();
                        }
                        asyncHandler.removeMessages(AsyncActionHandler.MSG_AYNC_UPDATE_CONTEXT);
                        asyncHandler.removeMessages(AsyncActionHandler.MSG_MOVE_CURSOR_IN_COMPOSING);
                        asyncHandler.removeMessages(AsyncActionHandler.MSG_ASYNC_PERFORM_UPDATE_CONTEXT);
                        Message msg = asyncHandler.obtainMessage(AsyncActionHandler.MSG_AYNC_UPDATE_CONTEXT,
                                isStable ? 1 : 0,
                                (isStable && !pendingSelectionUpdate) ? 1 : 0,
                                new Point(oldSelStart, newSelStart));
                        asyncHandler.sendMessage(msg);
                    }
                }
            }
            // The new positions are stored in both branches and pendingSelectionUpdate is cleared.
            selectionStart = newSelStart;
            selectionEnd = newSelEnd;
            composingStart = candidatesStart;
            composingEnd = candidatesEnd;
            pendingSelectionUpdate = false;
            inputConnection.endBatchEdit();
            isDone = true;
        } else {
            selectionStart = newSelStart;
            selectionEnd = newSelEnd;
            composingStart = candidatesStart;
            composingEnd = candidatesEnd;
            pendingSelectionUpdate = false;
        }
        return isDone;
    }
    /**
     * Asks recognizeService for the word around the caret from the preceding text and the
     * following segment, and turns an RRT_TEXT result into a composing region; other result types
     * change nothing.
     */
    public void applyRecognizeResult(boolean includeSuffix) {
        int oldCursorOffset = contextCache.cursorEnd;
        String sTmp = getPrecedingText();
        String sTmp2 = StringTools.followingSegment(contextCache.textAfterCursor.toString(), languageInfo.locale);
        RecognizeResult result = recognizeService.recognize(sTmp, sTmp2, languageInfo);
        if (result.resultType == ElementType.RRT_TEXT) {
            // With includeSuffix the caret moves forward by a positive startOffset plus the suffix
            // length and the region ends at the new caret, e.g. caret in hel|lo with text hel,
            // suffix lo and startOffset 0 moves 2 and marks hello as composing.
            if (includeSuffix) {  // 放到第一个还是鼠标位置
                int offset = 0;
                if (result.startOffset > 0) {
                    offset = result.startOffset;
                }
                if (result.suffix.length() > 0) {
                    offset += result.suffix.length();
                }

                if (offset > 0) {
                    inputConnection.moveCursorByOffset(offset);
                    setComposingRegion(contextCache.cursorEnd - result.text.length() - result.suffix.length(),
                            contextCache.cursorEnd, result.text + result.suffix);
                } else {
                    // With no move, the region stretches from the word start before the old caret
                    // to the suffix end after it.
                    setComposingRegion(oldCursorOffset - result.text.length(),
                            oldCursorOffset + result.suffix.length(),
                            result.text + result.suffix);
                }
            } else {
                // Without includeSuffix only a positive startOffset moves the caret; the region
                // then ends at the caret, but its text still includes the suffix.
                if (result.startOffset > 0) {
                    inputConnection.moveCursorByOffset(result.startOffset);
                    setComposingRegion(contextCache.cursorEnd - result.text.length(),
                            contextCache.cursorEnd, result.text + result.suffix);
                } else {  // 放在后
                    setComposingRegion(oldCursorOffset - result.text.length(),
                            oldCursorOffset, result.text + result.suffix);
                }
            }
        }
    }
    /**
     * Removes the composing text itself before finishing, unlike finishComposingWord, which leaves
     * the text in the editor.
     */
    private void clearComposition() {
        if (inputConnection.hasComposition()) {
            inputConnection.clearComposition();
            inputConnection.finishComposition();
            engineManager.resetComposing();
            composer.reset();
        }
    }
    /**
     * The finished text stays in the editor; inputContext is emptied along with the engine and
     * composer state.
     */
    public final void finishComposingWord() {
        if (inputConnection.hasComposition()) {
            inputConnection.finishComposition();
            engineManager.resetComposing();
            composer.reset();
            updateInputContext("", "", "");
        }
    }
    /**
     * Drops the last unit from composer; when nothing remains the empty composing text is set and
     * the composition finished, otherwise the shorter text is shown and the engine gets
     * onBackspace.
     */
    public final void restoreComposition() {
        if (inputConnection.hasComposition()) {
            String composing = composer.deleteLast();
            if (TextUtils.isEmpty(composing)) {
                inputConnection.setComposingText("", 1);
                inputConnection.finishComposition();
                engineManager.resetComposing();
                composer.reset();
            } else {
                inputConnection.setComposingText(composing, 1);
                engineManager.onBackspace();
            }
        }
    }
    /**
     * Keeps composer in step with the composing part before the caret and, when that part is
     * non-empty, posts message 144559 carrying it to messageHandler.
     */
    public final void setComposingRegion(int composingRegionStart, int composingRegionEnd, CharSequence composingText) {
        inputConnection.setComposingRegion(composingRegionStart, composingRegionEnd, composingText);
        String s = contextCache.getComposingBeforeCursor();
        composer.setComposing(s);
        if (!TextUtils.isEmpty(s)) {
            Message msg = messageHandler.obtainMessage(144559, s);
            messageHandler.sendMessage(msg);
        }
    }
    /**
     * composer.append returns the whole composing string, which replaces the composing text in the
     * editor.
     */
    public final void setComposingText(String composingText) {
        composingText = composer.append(composingText);
        inputConnection.setComposingText(composingText, 1);
    }
    /**
     * Digits join a composition or are committed; code points the locale marks as non-word, or any
     * outside SYMBOL_CODES, are committed as symbols after ending the word; the remaining
     * SYMBOL_CODES members go through commitSuggestion. Candidates are refreshed afterwards on
     * every path.
     */
    public final void handleSingleKey(int codePoint) {
        if (Character.isDigit(codePoint)) {
            beginEdit();
            if (inputConnection.hasSelection()) {
                inputConnection.deleteSelection();
                inputConnection.commitText(String.valueOf(Character.toChars(codePoint)),
                        1, CommitType.CT_DIGIT);
                applyRecognizeResult(false);
            } else if (inputConnection.hasComposition()) {
                inputConnection.setComposingText(composer.appendCodePoint(codePoint), 1);
            } else {
                inputConnection.commitText(String.valueOf(Character.toChars(codePoint)),
                        1, CommitType.CT_DIGIT);
            }
            endEdit();
        } else if (UnicodeConstants.isNonWordChar(codePoint, languageInfo.locale) ||
                (Arrays.binarySearch(SYMBOL_CODES, codePoint) < 0)) {
            beginEdit();
            if (inputConnection.hasSelection()) {
                inputConnection.deleteSelection();
            } else if (inputConnection.hasComposition()) {
                finishComposingWord();
            }
            inputConnection.commitText(String.valueOf(Character.toChars(codePoint)),
                    1, CommitType.CT_SYMBOL);
            endEdit();
        } else {
            beginEdit();
            if (inputConnection.hasSelection()) {
                inputConnection.deleteSelection();
            } else if (inputConnection.hasComposition()) {
                finishComposingWord();
            }
            commitSuggestion(codePoint);
            endEdit();
        }
        updateCandidates();
    }
    /**
     * The engine sees the typed code point plus the characters around the caret; its suggestion
     * may delete text on either side, commit other text and shift the caret, e.g. deleteBefore 1,
     * text () and cursorOffset -1 removes one character before the caret and leaves the caret
     * between the parentheses. Without a suggestion the code point is committed as is.
     */
    private void commitSuggestion(int codePoint) {
        InputSuggestion suggestion = engineManager.suggestPunctuation(
                codePoint, StringTools.lastCharacter(contextCache.textBeforeCursor.toString()),
                StringTools.firstCharacter(contextCache.textAfterCursor.toString()));
        if(suggestion != null){
            if(suggestion.deleteBefore > 0){
                inputConnection.deleteSurroundingText(suggestion.deleteBefore, 0);
            }
            if(suggestion.deleteAfter > 0){
                inputConnection.deleteSurroundingText(0, suggestion.deleteAfter);
            }
            inputConnection.commitText(suggestion.text, 1, CommitType.CT_PUNCTUATION);
            if(suggestion.cursorOffset != 0){
                inputConnection.moveCursorByOffset(suggestion.cursorOffset);
            }
        } else {
            inputConnection.commitText(String.valueOf(Character.toChars(codePoint)),
                    1, CommitType.CT_PUNCTUATION);
        }
    }
    /**
     * Returns the locale's preceding segment only when, after skipping trailing spaces, it ends in
     * a word character, e.g. hello plus one space comes back unchanged; it returns empty for a
     * trailing non-word character, for all-space text and, with breakOnMultipleSpaces, once a
     * second trailing space is seen, as in hello plus two spaces.
     */
    public String getPrecedingText() {
        String s = contextCache.textBeforeCursor.toString();
        s = StringTools.precedingSegment(s, languageInfo.locale);
        String sTmp = "";
        if (!s.isEmpty()) {
            int count = 0;
            int whiteSpaceCount = 0;
            Iterator i = StringTools.reverseCodePoints(s);
            while (i.hasNext()) {
                int n = (int)i.next();
                ++count;
                if (Character.isSpaceChar(n)) {
                    ++whiteSpaceCount;
                    if (!settings.breakOnMultipleSpaces) {
                        continue;
                    }
                    if (whiteSpaceCount <= 1 || whiteSpaceCount != count) {
                        continue;
                    }
                    sTmp = "";
                    break;
                } else if (isWordChar(n)) {
                    sTmp = s;
                    break;
                } else {
                    sTmp = "";
                }
                break;
            }
            if (whiteSpaceCount == count) {
                sTmp = "";
            }
        }
        return sTmp;
    }
    /**
     * Graphemes of several code points are kept; a single supplementary-plane code point (above
     * U+FFFF) is replaced by its emojiToText entry when one exists.
     */
    public final String toDisplayText(String text) {
        ResourceManager resourceMgr = ResourceManager.getInstance();
        List<String> graphemes = StringTools.splitGraphemes(text, languageInfo.locale);
        StringBuilder sb = new StringBuilder();
        for(String grapheme : graphemes){
            if(Character.codePointCount(grapheme, 0, grapheme.length()) > 1){
                sb.append(grapheme);
            } else if(Character.codePointAt(grapheme, 0) > 65535){
                EmojiHolder holder = resourceMgr.emojiHolder;
                String replacement;
                if (holder.emojiToText.containsKey(grapheme)) {
                    replacement = (String) holder.emojiToText.get(grapheme);
                } else {
                    replacement = null;
                }
                if(replacement != null){
                    sb.append(replacement);
                } else {
                    sb.append(grapheme);
                }
            } else {
                sb.append(grapheme);
            }
        }
        return sb.toString();
    }
    /**
     * Stores each field that differs, a null field counting as different, and returns true if any
     * changed, which is what callers test before calling updateContext.
     */
    public final boolean updateInputContext(String composing, String preceding,
                                            String following) {
        boolean isDifferent = false;
        if (inputContext.composing == null || !inputContext.composing.contentEquals(composing)) {
            inputContext.composing = composing;
            isDifferent = true;
        }
        if (inputContext.preceding == null || !inputContext.preceding.contentEquals(preceding)) {
            inputContext.preceding = preceding;
            isDifferent = true;
        }
        if (inputContext.following == null || !inputContext.following.contentEquals(following)) {
            inputContext.following = following;
            isDifferent = true;
        }
        return isDifferent;
    }
    /**
     * Walks word boundaries back from the end, prepending segments that start with a space or word
     * character and stopping at the first other one, e.g. Hi, my friend gives my friend; empty
     * text gives empty.
     */
    public String extractLastWord(String text) {
        StringBuilder sb = new StringBuilder();
        BreakIterator iter = BreakIterator.getWordInstance(languageInfo.locale);
        iter.setText(text);
        int start = iter.last();
        int end = iter.previous();
        while (end != BreakIterator.DONE) {
            String word = text.substring(end, start);
            int codePoint = Character.codePointAt(word, 0);
            if (Character.isSpaceChar(codePoint) || isWordChar(codePoint)) {
                sb.insert(0, word);
                start = end;
                end = iter.previous();
            }
            else {
                break;
            }
        }
        return sb.toString();
    }
    /**
     * Rebuilds inputContext and, if it changed, feeds the engine and republishes candidates; an
     * unchanged context clears publishResult. Message 144558 is posted on every path.
     */
    public final void updateCandidates() {
        if (shiftState != ShiftKeyState.SHIFT_LOCKED) {
            shiftState = computeShiftState();
        }
        String sPrecedingText = getPrecedingText();
        // Trailing spaces are skipped grapheme by grapheme; if the grapheme before them is a
        // separator, there is no preceding word.
        if (!TextUtils.isEmpty(sPrecedingText)) {
            int iStepper = sPrecedingText.length();
            String sLetter = "";
            do {
                if (!sLetter.isEmpty()) {
                    iStepper -= sLetter.length();
                }
                sLetter = StringTools.graphemeBefore(sPrecedingText, iStepper, languageInfo.locale);
            } while (sLetter.contentEquals(" "));
            if (StringTools.isSeparator(sLetter)) {
                sPrecedingText = "";
            }
        }
        boolean isEqual = updateInputContext(contextCache.getComposingBeforeCursor(),
                extractLastWord(toDisplayText(sPrecedingText)), "");
        if (isEqual) {
            // 关键是要计算出前一个没有提交的单词或者字符
            engineManager.updateContext(inputContext);
            // With no composing or preceding text and predictions off, nothing is published.
            if (TextUtils.isEmpty(inputContext.composing) &&
                    !settings.showPredictions &&  // don't show predictions.
                    TextUtils.isEmpty(inputContext.preceding)) {
                publishResult.clear();
            } else {
                List<ICandidate> candidates = engineManager.getCandidates();
                if (candidates != null && candidates.size() > 0) {
                    ShiftKeyState state = shiftState;
                    if (ShiftKeyState.SHIFT_LOCKED == state) {
                        if (inputContext.composing.length() == 0 &&
                                inputContext.preceding.length() == 0) {
                            for (int i = 0; i < candidates.size(); i++) {
                                ICandidate str = candidates.get(i);
                                ICandidate is = CandidateHelper.toUpperCase(str);
                                if (!CandidateHelper.isSame(str, is)) {
                                    candidates.set(i, is);
                                }
                            }
                        }
                    }
                    if (ShiftKeyState.SHIFT_PRESSED == state) {
                        if (inputContext.composing.length() == 0 &&
                                inputContext.preceding.length() == 0) {
                            for (int i = 0; i < candidates.size(); i++) {
                                ICandidate str = candidates.get(i);
                                ICandidate is = CandidateHelper.toCapitalized(str);
                                if (!CandidateHelper.isSame(str, is)) {
                                    candidates.set(i, is);
                                }
                            }
                        }
                    }
                    publishResult.publish(candidates,
                            inputContext.preceding,
                            inputContext.composing,
                            settings.correctionDisabled);
                } else {
                    publishResult.clear();
                }
            }
        } else {
            publishResult.clear();
        }

        Message msg = messageHandler.obtainMessage(144558);
        messageHandler.sendMessage(msg);
    }
    /**
     * Derives the shift state from the text before the caret, returning SHIFT_LOCKED only for
     * character caps mode.
     */
    public final ShiftKeyState computeShiftState() {
        ShiftKeyState keyState = ShiftKeyState.SHIFT_NORMAL;
        if (engineEnabled) {
            String sTextBefore = contextCache.textBeforeCursor.toString();
            boolean flag = false;
            // Detects address-like text such as user@mail. read backward: the last character must
            // be a period, letters, digits or hyphens may precede it, and reaching @ keeps the
            // shift normal.
            if (!TextUtils.isEmpty(sTextBefore)) {
                int i = 0;
                for (Iterator iter = StringTools.reverseCodePoints(sTextBefore); iter.hasNext();) {
                    int codePoint = (Integer)iter.next();
                    if (i == 0) {
                        if (codePoint == '.') {
                            i++;
                            continue;
                        } else {
                            break;
                        }
                    }
                    if (Character.isDigit(codePoint) ||
                            Character.isLetter(codePoint) || codePoint == '-') {
                        i++;
                        continue;
                    }
                    if (codePoint == '@') {
                        flag = true;
                    }
                    break;
                }
            }
            if (flag) {
                keyState = ShiftKeyState.SHIFT_NORMAL;
            } else {
                boolean isCapitalized = true;
                // Capitalization is wanted by default and is switched off only when
                // auto-capitalization is disabled and the editor requests no caps or sentence
                // caps.
                if (!settings.autoCapitalization && (capMode == CapitalizationMode.CAP_MODE_OFF ||
                        capMode == CapitalizationMode.CAP_MODE_SENTENCES)) {
                    isCapitalized = false;
                }

                if (capMode == CapitalizationMode.CAP_MODE_CHARACTERS) {
                    keyState = ShiftKeyState.SHIFT_LOCKED;
                } else {
                    if (inputConnection.hasComposition()) {
                        // Inside a composition the decision rests on the two characters before the
                        // caret: the last must be a cased letter and the one before it upper-case,
                        // e.g. Ab gives SHIFT_PRESSED but aB and a single letter do not.
                        Iterator iter = StringTools.reverseCodePoints(contextCache.getComposingBeforeCursor());
                        int i = 0;
                        boolean prevWordChar = false;
                        isCapitalized = false;
                        while (iter.hasNext()) {
                            int codePoint = (Integer) iter.next();

                            if (i == 0 && EngineManager.isCasedLetter(codePoint)) {
                                ++i;
                                prevWordChar = true;
                                continue;
                            }
                            if (prevWordChar && Character.isUpperCase(codePoint)) {
                                isCapitalized = true;
                            }
                            break;
                        }
                    } else {
                        if (contextCache.cursorStart > 0) {
                            sTextBefore = contextCache.textBeforeCursor.toString();
                            int flags = TextUtils.getCapsMode(sTextBefore, sTextBefore.length(),
                                    isCapitalized ? CapitalizationMode.CAP_MODE_SENTENCES.capsFlag : capMode.capsFlag);
                            // Reduces to: when capitalization is wanted, any non-zero caps flag
                            // capitalizes; otherwise only a flag other than 0 and
                            // CAP_MODE_SENTENCES does.
                            isCapitalized = !((!isCapitalized || flags == 0) &&
                                    (isCapitalized || flags == 0 || flags == TextUtils.CAP_MODE_SENTENCES));
                        } else {
                            // At the very start of the text, capitalize if wanted or if the cap
                            // mode is words or characters.
                            boolean flag2 = isCapitalized || capMode == CapitalizationMode.CAP_MODE_WORDS ||
                                    capMode == CapitalizationMode.CAP_MODE_CHARACTERS;

                            isCapitalized = flag2;
                        }
                    }
                    keyState = isCapitalized ? ShiftKeyState.SHIFT_PRESSED : ShiftKeyState.SHIFT_NORMAL;
                }
            }
        } else {
            keyState = ShiftKeyState.SHIFT_NORMAL;
        }
        return keyState;
    }
    /**
     * Digits always count; letters count unless the locale marks them as non-word characters.
     */
    public boolean isWordChar(int codePoint) {
        boolean isWordChar = false;
        if (Character.isDigit(codePoint)) {
            isWordChar = true;
        } else if (Character.isLetter(codePoint) &&
                !UnicodeConstants.isNonWordChar(codePoint, languageInfo.locale)) {
            isWordChar = true;
        }
        return isWordChar;
    }
    /**
     * Cancelling first makes the window count from this space rather than an earlier one.
     */
    private void startSpaceTimer() {
        spaceTimer.cancel();
        spacePending = true;
        spaceTimer.start();
    }
}
