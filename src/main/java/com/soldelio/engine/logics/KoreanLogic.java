package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;

import com.soldelio.debug.SLog;
import com.soldelio.engine.CommitType;
import com.soldelio.engine.EditorInfoHelper;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputActionCallback;
import com.soldelio.engine.IInputLogicCallback;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.candidate.CandidateFactory;
import com.soldelio.engine.candidate.SimpleCandidate;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.multilanguage.Language;
import com.soldelio.shell.parameter.EngineId;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.Iterator;
import java.util.List;

/**
 * Input logic for Korean. Each typed key is one code point that is fed to the composer, and
 * candidates are queried from the composer's key codes.
 */
public class KoreanLogic extends CommonAlphabeticalLogic {

    public KoreanLogic(@NonNull InputMethodService imService, @NonNull EngineManager engineManager, @NonNull Language language,
                @NonNull IInputLogicCallback logicCallback, @NonNull IInputActionCallback actionCallback, boolean restarting) {
        super(imService, engineManager, language, logicCallback, actionCallback, restarting);
        enabled = false;
        // Auto-correct is not available in Korean
        autoCorrect = false;
        // Shift state is neither available in Korean
        shiftState = ShiftKeyState.SHIFT_INVALID;
    }

    @Override
    protected final boolean isSuffixKey(int primaryCode) {
        return false;
    }

    /**
     * Choose characters for combination
     * @param primaryCode key code
     * @return whether to combine or not
     */
    @Override
    protected final boolean isWordSeparator(int primaryCode) {
        // Returns true for digits and for code points in the five Hangul blocks below, and false
        // for anything else. For example, 0xAC00 falls in the syllable range and returns true,
        // while 'a' (0x61) returns false.
        if (Character.isDigit(primaryCode)) return true;
        return (primaryCode >= 0x1100 && primaryCode <= 0x11FF // Jamo
                || primaryCode >= 0xAC00 && primaryCode <= 0xD7AF // Syllable
                || primaryCode >= 0x3130 && primaryCode <= 0x318F // Compatibility Jamo
                || primaryCode >= 0xA960 && primaryCode <= 0xA97F // Jamo-Extended A
                || primaryCode >= 0xD7B0 && primaryCode <= 0xD7FF);// Jamo-Extended B
    }

    /**
     * Feeds the typed key to the composer and publishes the resulting candidates
     * @param typedKeys typed keys
     */
    @Override
    protected final void handleTypedKeys(List<TypedKeyInfo> typedKeys) {
        // Selection not empty
        if (connectionWrapper.hasSelection()) {
            // Typing over a selection deletes the selection first. The engine's composing state is
            // then reset and the context resynced, so later steps see the text without the
            // selection.
            connectionWrapper.deleteSelection();
            // Prepare for next processing
            engineManager.resetComposing();
            // Sync context parameter
            syncContextParameter();
        }

        // Only the first entry of typedKeys is used, so the list must hold at least one element.
        // An empty list throws IndexOutOfBoundsException here.
        TypedKeyInfo keyInfo = typedKeys.get(0);
        // A key that carries more than one code point is rejected, because the composer is fed
        // exactly one code point per key.
        if (keyInfo.getCount() > 1) {
            throw new RuntimeException("All key content in Korean should be contain only one code point!");
        }
        final int codePoint = keyInfo.getCodePointArray()[0];
        // Mix and process candidate and text
        updateComposingCode(codePoint);
        // truncateWord in this class returns its input unchanged, so the 4 has no effect and the
        // whole context before the cursor is passed on.
        updateContext(composer.getComposingText(), truncateWord(getContextBeforeCursor(), 4), "");
        // Get composing result
        String composingResult = composer.getResultText();
        // Get candidates
        final List<ICandidate> candidateList = engineManager.queryCandidatesBySingle(composer.getKeyCodes());
        // Publish candidates
        if (candidateList != null && candidateList.size() > 0) {
            // A mismatch between the composer result and the first candidate is only logged.
            // Publishing still uses the candidate list.
            final String first = candidateList.get(0).getWord();
            // Compare first candidate with composing string
            if (!composingResult.contentEquals(first)) {
                SLog.d("Korean result", "Composing is not same as first result: "
                        + composingResult
                        + " / "
                        + first);
            }
            // Publish candidate changed event
            if (isCandidateAllowed()) {
                // filterCandidates can change candidateList in place. It either drops one echo
                // entry or replaces a lone entry with the composer result.
                publishResult2.setCandidates(
                        filterCandidates(candidateList),
                        contextParameter.text,
                        composer.getComposingText());
                if (actionCallback != null) {
                    actionCallback.onCandidatesPublished(publishResult2);
                }
            }
        } else {
            // With no candidates the previous result is cleared. onCandidatesChanged below still
            // fires, so the UI gets the empty list.
            publishResult2.clear();
        }

        // Notify UI
        logicCallback.onCandidatesChanged(publishResult2);

        // Update shift state
        if (isCapsLocked()) {
            logicCallback.onShiftStateChanged(getShiftState());
        }
        logicCallback.onCurrentWordChanged(getWordBeforeCursor());
    }

    /**
     * Commits the selected candidate and publishes the predictions that follow it
     * @param popupEcho text of the candidate
     * @param popupEchoPosition position of the candidate
     * @param candidate selected candidate
     * @param appendSpace whether to append a space
     */
    @Override
    public final void selectCandidate(CharSequence popupEcho, int popupEchoPosition, ICandidate candidate, final boolean appendSpace) {
        // Input batches beginning
        beginEdit();
        // Calculator candidates only increment EngineStaticsManager.installTime and are not
        // reported to the engine or the action callback. The word is still committed further down,
        // as it is for every branch, including URL and email.
        if (candidate.getEngineId() == EngineId.ENGINE_ID_CALCULATE.ordinal()) {
            ++EngineStaticsManager.installTime;
        }
        else if (publishResult2.popupMode) {
            // Callback for voice and pop up candidate
            engineManager.selectCandidate(candidate, false);
            // In popup mode no appended space is reported. The engine was given false and the
            // callback gets 0, whatever appendSpace is.
            if (actionCallback != null) {
                actionCallback.onCandidateCommitted(publishResult2.sessionId, popupEchoPosition, candidate, 0);
            }
        }
        // MUST handle emoji in each language pack
        else if (candidate.getEngineId() == EngineId.ENGINE_ID_EMOJI.ordinal()) {
            // Emoji code is missing
            if (publishResult2.getCandidateList().isEmpty()) {
                // With nothing published, the emoji passed in goes to the engine. Otherwise the
                // first published candidate is sent in its place, while the committed text below
                // is still candidate.getWord().
                engineManager.selectCandidate(candidate, appendSpace);
            }
            // Emoji with one more emoji candidates
            else {
                // Select first emoji
                engineManager.selectCandidate(publishResult2.getCandidateList().get(0), appendSpace);
                if (actionCallback != null) {
                    actionCallback.onCandidateCommitted(publishResult2.sessionId, 0, publishResult2.getCandidateList().get(0), appendSpace ? ' ' : 0);
                }
            }
        }
        // MUST handle URL/EMail in each language pack
        else if (candidate.getEngineId() == EngineId.ENGINE_ID_EMAIL.ordinal()
                || candidate.getEngineId() == EngineId.ENGINE_ID_URL.ordinal()) {
            // Nothing to record from URL/Email selection
        }
        else {
            // Select it
            engineManager.selectCandidate(candidate, appendSpace);
            if (actionCallback != null) {
                actionCallback.onCandidateCommitted(publishResult2.sessionId, popupEchoPosition, candidate, appendSpace ? ' ' : 0);
            }
        }

        // typedSpace holds the first code point after the cursor. It is read only while a
        // composition or a selection exists and stays 0 otherwise, so the space removal further
        // down applies only in those cases.
        int typedSpace = 0;
        String contextText = contextCache.getTextAfterCursor();
        if (connectionWrapper.hasComposition()) {
            if (contextText.length() > 0) {
                typedSpace = StringTools.firstCodePoint(contextText);
            }
        }
        else if (connectionWrapper.hasSelection() && contextText.length() > 0) {
            // Get typed space
            typedSpace = StringTools.firstCodePoint(contextText);
        }
        // Backup record position for auto correction
        int rowIndex = contextCache.selectionEnd;

        // Select
        connectionWrapper.commitCandidate(candidate.getWord(), 1);

        // rowIndex was read before the commit, so the correction offset counts from the cursor
        // before the word was inserted. With selEnd 10 and before "abc", the correction starts at
        // 7. The constructor sets autoCorrect to false.
        if (autoCorrect &&
                !InputSettings.getInstance().suppressed) {
            // Auto correct if needed
            if (appendSpace && !contextParameter.before.contentEquals(candidate.getWord())) {
                CorrectionInfo ci = new CorrectionInfo(rowIndex - contextParameter.before.length(), contextParameter.before, candidate.getWord());
                connectionWrapper.commitCorrection(ci);
            }
        }

        // Normal language
        if (spaceSeparatedLanguage && !isPasswordInput) {
            // The context text gets a separating space, then the word, then a trailing space. For
            // example, text "a" and word "b" give "a b ". An empty text gets no leading space.
            if (!contextParameter.text.isEmpty()) {
                // Add separator
                contextParameter.text += " ";
            }
            contextParameter.text += candidate.getWord();

            // Commit normally
            if (appendSpace) {
                // An explicit space is committed and marked pending. Without appendSpace,
                // appendSpace() adds one unless autoSpaceSuppressed is set.
                connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                startSpaceTimer();
            } else {
                // Check suppress auto space
                if (!autoSpaceSuppressed) {
                    appendSpace();
                }
            }
            // Append space to previous word (not selection)
            contextParameter.text += " ";
        }

        // Remove extra space if typed
        if (typedSpace == ' ' && !appendSpace) {
            // Deletes exactly one character after the cursor, only when that character was the
            // space captured above and appendSpace is false.
            connectionWrapper.deleteSurroundingText(0, 1);
        }

        // Reset engine to shutdown query
        resetEngine();
        // After the engine reset, the composing and before parts are emptied and only the
        // accumulated context text is kept for the predictions that follow.
        updateContext("", contextParameter.text, "");
        publishPredictions();
        // Input batches ending
        finishBatch();
    }

    /**
     * Publishes the predictions for the current context
     */
    @Override
    protected final void publishPredictions() {
        String contextBeforeCursor = getContextBeforeCursor();

        // Look back for non-separator word
        if (!TextUtils.isEmpty(contextBeforeCursor)) {
            // Prev. contents
            int searchIndex = contextBeforeCursor.length();
            String prevSegment = "";
            // Find out next word
            while (true) {
                // Adjust index
                if (!prevSegment.isEmpty()) {
                    searchIndex -= prevSegment.length();
                }
                if (searchIndex <= 0) {
                    break;
                }
                // Retrieve non-blank
                prevSegment = StringTools.getLastWord(contextBeforeCursor.substring(0, searchIndex), language.locale);
                if (!prevSegment.contentEquals(" ")) {
                    break;
                }
            }
            StringTools.isAllDigits(prevSegment);
        }

        // With no word before the cursor, no context text and sentence-head prediction off,
        // nothing is predicted and the list is cleared.
        if (TextUtils.isEmpty(contextParameter.before)
            && !InputSettings.getInstance().sentenceHeadPrediction
            && TextUtils.isEmpty(contextParameter.text)) {
            publishResult2.clear();
        } else {
            // Get candidates
            final List<ICandidate> candidateList = engineManager.getPredictions();
            // Publish candidates
            if (candidateList != null && candidateList.size() > 0) {
                if (isCandidateAllowed()) {
                    // Publish candidate changed event
                    publishResult2.setCandidates(
                            filterCandidates(candidateList),
                            contextParameter.text, contextParameter.before);
                    if (actionCallback != null) {
                        actionCallback.onCandidatesPublished(publishResult2);
                    }
                }
            } else {
                publishResult2.clear();
            }
        }

        // Notify UI
        logicCallback.onCandidatesChanged(publishResult2);

        // Update current word
        logicCallback.onCurrentWordChanged(getWordBeforeCursor());
    }

    /**
     * Performs the editor action, or commits a new line when the editor has none
     */
    @Override
    public final void onLayoutReady() {
        // Input batches beginning
        beginEdit();

        // Handle navigation action
        final int action = EditorInfoHelper.getActionId(editorInfo);
        // Send new line instead of this editor action
        if (action == EditorInfo.IME_ACTION_NONE ||
                action == EditorInfo.IME_ACTION_UNSPECIFIED) {
            // Handle text selection
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
            }
            else if (connectionWrapper.hasComposition()) {
                commitPendingWord();
            }

            // In editors without an action (NONE or UNSPECIFIED), a newline is committed after any
            // selection is deleted or the composing word is committed. The engine and the action
            // callback are then told Enter was pressed.
            connectionWrapper.commitText("\n", 1, CommitType.CT_SINGLE);

            engineManager.onEnterKey();
            if (actionCallback != null) {
                actionCallback.onEnter();
            }
            resetCompositionState();
            logicCallback.onEditorActionPerformed();
            // Update current word
            logicCallback.onCurrentWordChanged(getWordBeforeCursor());
        } else {
            // Handle text selection
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
            }
            else if (connectionWrapper.hasComposition()) {
                commitPendingWord();
            }

            // In editors with a real action, that action runs instead of a newline, after the
            // selection or composition has been settled the same way.
            connectionWrapper.performEditorAction(action);
            resetCompositionState();
            logicCallback.onEditorActionPerformed();
            // Update current word
            logicCallback.onCurrentWordChanged(getWordBeforeCursor());
        }
        // Input batches ending
        finishBatch();
    }

    /**
     * Deletes the selection, the composing suffix or the character before the cursor
     */
    @Override
    public final void onBackspace() {
        // When selEnd is 0 nothing happens. A negative selEnd skips the batch and sends a raw DEL
        // key event instead.
        if (contextCache.selectionEnd > 0) {
            // Begin a batch edit
            beginEdit();

            String contextText;
            if (connectionWrapper.hasSelection()) {
                // Get selected content
                contextText = contextCache.getComposingText();
                connectionWrapper.deleteSelection();
                if (actionCallback != null) {
                    actionCallback.onSelectionDeleted(contextText);
                }
            } else if (connectionWrapper.hasComposition()) {
                contextText = removeComposingSuffix();
                if (actionCallback != null) {
                    actionCallback.onComposingDeleted(contextText);
                }
            } else {
                connectionWrapper.selectionChangedByClick(contextCache.selectionStart, contextCache.selectionEnd);
                // Backup current context
                contextText = contextCache.textBeforeCursor.toString();
                connectionWrapper.deleteForwardAuto();
                // Get latest context
                final String contextText2 = contextCache.textBeforeCursor.toString();
                // The deleted text is the tail of the earlier context beyond the new length:
                // "abcd" becoming "abc" reports "d". The engine hears only about real deletions,
                // and the second argument tells it when the context is now empty.
                if (contextText.length() > contextText2.length()) {
                    // Only notify engine if text deleted
                    engineManager.onSlideBackspace(
                            contextText.substring(contextText2.length()),
                            contextText2.isEmpty());
                    if (actionCallback != null) {
                        actionCallback.onDelete();
                    }
                }
            }

            // Auto retrieve candidate
            if (!connectionWrapper.hasComposition()) {
                // Retrieve the last result
                updateContext("", getContextBeforeCursor(), "");
                // Without a composition, predictions come from the context before the cursor. They
                // are published without going through filterCandidates.
                List<ICandidate> candidateList = engineManager.predictCandidates(contextParameter.text);
                if (candidateList != null && candidateList.size() > 0) {
                    // Commit result
                    if (isCandidateAllowed()) {
                        // Publish candidate changed event
                        publishResult2.setCandidates(
                                candidateList,
                                contextParameter.text,
                                composer.getComposingText());
                        if (actionCallback != null) {
                            actionCallback.onCandidatesPublished(publishResult2);
                        }
                    }
                } else {
                    // Drop everything
                    publishResult2.clear();
                }
                // Notify UI
                logicCallback.onCandidatesChanged(publishResult2);
                // Update current word
                logicCallback.onCurrentWordChanged(getWordBeforeCursor());
            } else {
                // While a composition remains, candidates are queried again from the composer's
                // key codes.
                updateContext(composer.getComposingText(), getContextBeforeCursor(), "");
                // Get candidates
                final List<ICandidate> candidateList = engineManager.queryCandidatesBySingle(composer.getKeyCodes());
                // Publish candidates
                if (candidateList != null && candidateList.size() > 0) {
                    if (isCandidateAllowed()) {
                        // Publish candidate changed event
                        publishResult2.setCandidates(
                                candidateList,
                                contextParameter.text,
                                composer.getComposingText());
                        if (actionCallback != null) {
                            actionCallback.onCandidatesPublished(publishResult2);
                        }
                    }
                } else {
                    // Drop everything
                    publishResult2.clear();
                }
                // Notify UI
                logicCallback.onCandidatesChanged(publishResult2);
                // Update current word
                logicCallback.onCurrentWordChanged(getWordBeforeCursor());
            }
            // Finish a batch edit
            finishBatch();
        } else if (contextCache.selectionEnd < 0 && connectionWrapper != null) {
            connectionWrapper.sendDownUpKeyEvent(KeyEvent.KEYCODE_DEL);
        }
    }

    /**
     * Handles a selection update from the editor
     * @return whether the update was processed
     */
    @Override
    public final boolean processKey(
            int oldSelStart,
            int oldSelEnd,
            int newSelStart,
            int newSelEnd,
            int oldComposingStart,
            int oldComposingEnd,
            int newComposingStart,
            int newComposingEnd,
            boolean cursorFromUser) {
        final boolean needFinish;
        final boolean cursorChanged = isCursorStable(oldSelStart, oldSelEnd, newSelStart, newSelEnd);

        // Skip the update caused by our own cursor change
        if (sessionStarted && (!cursorFromUser) && (needsRefresh || cursorChanged)) {
            // A skipped update only records the new selection and composing bounds and clears
            // needsRefresh, then returns false. The skip applies only when input has started,
            // the change is not from the user, and needsRefresh or isCursorStable is true.
            this.selectionStart = newSelStart;
            this.selectionEnd = newSelEnd;
            this.composingStart = newComposingStart;
            this.composingEnd = newComposingEnd;
            needsRefresh = false;

            // Not require refresh again
            needFinish = false;
        } else {
            // Begin a batch edit
            beginEdit();

            if (sessionStarted) {
                // Commit current composing word to input UI
                if (connectionWrapper.hasComposition()) {
                    // A cursor change that is not skipped ends the composition by committing it
                    // before the cursor is synced.
                    commitPendingWord();
                }
            }

            // Reset cursor to client
            connectionWrapper.selectionChanged(newSelStart, newSelEnd);

            // Need refresh
            needFinish = true;

            // Update and finish
            this.selectionStart = newSelStart;
            this.selectionEnd = newSelEnd;
            this.composingStart = newComposingStart;
            this.composingEnd = newComposingEnd;

            needsRefresh = false;
            resetContextWord();
            // End a batch edit
            connectionWrapper.endBatchEdit();
        }
        return needFinish;
    }

    @Override
    protected final String removeComposingSuffix() {
        // Returns "" when there is no composition or the composer reports no suffix. Otherwise the
        // composing text shown is replaced with the composer result.
        if (connectionWrapper.hasComposition()) {
            // Get latest context
            final String contextText = composer.getComposingText();
            // Has composing suffix key?
            final int suffixKey = composer.getSuffixLength();
            final String context = composer.getComposingText();
            if (suffixKey > 0) {
                String removedContent = contextText.substring(context.length());
                // Fake composing suffix removed
                connectionWrapper.updateComposingText(composer.getResultText(), 1);
                return removedContent;
            }
        }
        return "";
    }

    /**
     * Reset context word to common state
     */
    @Override
    protected final void resetContextWord() {
        // Predictions are made from the context before the cursor with empty composing text. A
        // null or empty list clears the published result.
        updateContext("", getContextBeforeCursor(), "");
        List<ICandidate> candidateList = engineManager.predictCandidates(contextParameter.text);
        if (candidateList != null && candidateList.size() > 0) {
            // Commit result
            if (isCandidateAllowed()) {
                // Publish candidate changed event
                publishResult2.setCandidates(
                        candidateList,
                        contextParameter.text,
                        composer.getComposingText());
                if (actionCallback != null) {
                    actionCallback.onCandidatesPublished(publishResult2);
                }
            }
        } else {
            // Drop everything
            publishResult2.clear();
        }
        // Notify UI
        logicCallback.onCandidatesChanged(publishResult2);
        // Update current word
        logicCallback.onCurrentWordChanged(getWordBeforeCursor());
    }

    @Override
    public final boolean isRichTextEnabled() {
        return false;
    }

    @Override
    protected final void flushCompositionWord() {
        commitPendingWord();
    }

    @Override
    protected final void commitWordBoundary() {
        // Word boundaries, digits, symbols, spacing and punctuation all end the composition the
        // same way, through selectFirstCandidateOrCommitPending.
        selectFirstCandidateOrCommitPending();
    }

    @Override
    protected final void handleDigitComposition() {
        selectFirstCandidateOrCommitPending();
    }

    @Override
    protected final void handleSymbolComposition() {
        selectFirstCandidateOrCommitPending();
    }

    @Override
    protected final void commitWordSpacing() {
        selectFirstCandidateOrCommitPending();
    }

    @Override
    protected final void handleDirectCommit(int primaryCode) {
        selectFirstCandidateOrCommitPending();
    }

    @Override
    protected final boolean isCommitKey(int primaryCode) {
        return false;
    }

    @Override
    protected final void discardCompositionState() {
        commitPendingWord();
    }

    @Override
    protected final String truncateWord(String context, int preferredLength) {
        // preferredLength is ignored and the context is returned whole.
        return context;
    }

    @Override
    protected final void commitComposingWord() {
        commitPendingWord();
    }

    @Override
    protected final void afterCommit(boolean commitForPrediction) {
        // After every commit the engine's composing state is reset.
        engineManager.resetComposing();
    }

    /**
     * 1.Filter engine id<br/>
     * 2.Replace a single candidate with the composer result<br/>
     * @param candidates
     * @return
     */
    @Override
    protected final List<ICandidate> filterCandidates(List<ICandidate> candidates) {
        // With more than one candidate, only the first echo candidate is removed. The loop stops
        // right after remove(), so the shifted indexes are never read. With zero or one candidate
        // and a non-empty word before the cursor, the list becomes a single echo of the composer
        // result at position 0. The list passed in is changed in place and returned.
        if (candidates.size() > 1) {
            // Removed unnecessary ECHO
            for (int index = 0; index < candidates.size(); ++index) {
                if (candidates.get(index).getEngineId() == EngineId.ENGINE_ID_ECHO.ordinal()) {
                    candidates.remove(index);
                    break;
                }
            }
        } else {
            if (!TextUtils.isEmpty(contextParameter.before)) {
                String compose = composer.getResultText();
                SimpleCandidate echo = CandidateFactory.createEchoCandidate(compose, 0);
                candidates.clear();
                candidates.add(echo);
            }
        }
        return candidates;
    }

    /**
     * Moves the cursor back by one character together with its combining marks
     */
    @Override
    public final void onKeyboardShown() {
        if (contextCache.selectionEnd > 0) {
            // Begin a batch edit for list
            beginEdit();

            boolean hasChanged = false;
            boolean hasSelection = connectionWrapper.hasSelection();
            if (!hasSelection) {
                // Commit current composing word to input UI
                if (connectionWrapper.hasComposition()) {
                    commitPendingWord();
                }

                // Length of the character before the cursor, including its marks
                int removedLength = 0;
                // Walks back from the cursor over spacing and non-spacing marks and stops after
                // the first other code point, so the cursor moves over one base character together
                // with its marks. The length is in UTF-16 units: a letter plus one mark gives 2,
                // and a lone supplementary character also gives 2.
                Iterator<Integer> it = StringTools.reverseCodePoints(contextCache.textBeforeCursor.toString());
                while (it.hasNext()) {
                    int primaryCode = it.next();
                    int charType = Character.getType(primaryCode);
                    if (charType == Character.COMBINING_SPACING_MARK || charType == Character.NON_SPACING_MARK) {
                        removedLength += Character.charCount(primaryCode);
                    } else {
                        removedLength += Character.charCount(primaryCode);
                        break;
                    }
                }

                // refreshState runs only if the cursor actually moved.
                if (removedLength > 0) {
                    hasChanged = connectionWrapper.moveCursorByOffset(-1 * removedLength);
                    if (hasChanged) {
                        refreshState();
                    }
                }
            } else {
                // Just clear selection
                connectionWrapper.cancelSelection();
                refreshState();
            }

            // End a batch edit
            finishBatch();
        }
    }

    /**
     * Moves the cursor forward by one character together with its combining marks
     */
    @Override
    public final void onKeyboardHidden() {
        // Begin a batch edit for list
        beginEdit();

        boolean hasChanged = false;
        boolean hasSelection = connectionWrapper.hasSelection();
        if (!hasSelection) {
            // Backup composing flag
            boolean hasComposition = connectionWrapper.hasComposition();
            // Backup previous composing
            int composingStart = contextCache.composingBase;

            int composingEnd = contextCache.pendingEnd;

            // The composing bounds and the cursor are saved before commitPendingWord ends the
            // composition, so they can be restored if there is nothing to move over.
            int rowIndex = contextCache.selectionEnd;

            if (hasComposition) {
                // Commit composing word
                commitPendingWord();
            }

            // Length of the character after the cursor, including its marks
            int removedLength = 0;
            // Counts the first base code point after the cursor plus the marks that follow it, and
            // stops at the next base. Marks right after the cursor are counted up to the first
            // base. For example, "a" followed by two marks and then "b" gives 3.
            Iterator<Integer> it = StringTools.codePoints(contextCache.getTextAfterCursor());
            while (it.hasNext()) {
                int primaryCode = it.next();
                int charType = Character.getType(primaryCode);
                if (charType == Character.COMBINING_SPACING_MARK || charType == Character.NON_SPACING_MARK) {
                    removedLength += Character.charCount(primaryCode);
                } else {
                    if (removedLength > 0) {
                        break;
                    } else {
                        removedLength += Character.charCount(primaryCode);
                    }
                }
            }

            if (removedLength > 0) {
                connectionWrapper.moveCursorByOffset(removedLength);
                hasChanged = true;
                // Drop engine state
                engineManager.resetComposing();
            } else {
                // Restore composing
                if (hasComposition) {
                    // With nothing after the cursor, the earlier composing region is restored from
                    // the saved bounds. If there was no composition, the engine state is reset
                    // instead.
                    setComposing(composingStart, rowIndex, composingEnd);
                } else {
                    engineManager.resetComposing();
                }
            }
        } else {
            // Just clear selection
            connectionWrapper.cancelSelection();
            hasChanged = true;
            // Drop engine state
            engineManager.resetComposing();
        }

        refreshState();

        // finishBatch runs only when the cursor moved or a selection was cleared. Otherwise the
        // batch is just closed.
        if (hasChanged) {
            finishBatch();
        } else {
            // End a batch edit
            connectionWrapper.endBatchEdit();
        }
    }

    /**
     * Ends the current composition. The first published candidate is selected without an appended
     * space, or, when nothing is published, the composing word is committed as it stands.
     */
    private void selectFirstCandidateOrCommitPending() {
        // Select the first published candidate, otherwise commit the composing word
        if (!publishResult2.isEmpty()) {
            ICandidate firstCandidate = publishResult2.getCandidateList().get(0);
            selectCandidate(firstCandidate.getWord(),
                    firstCandidate.getRequiredPosition(),
                    firstCandidate,
                    false);
        } else {
            // Commit current composing word to input UI
            commitPendingWord();
        }
    }
}
