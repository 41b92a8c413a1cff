/*
 * Drives Cangjie composing on top of BaseMultilingualLogic. Typed keys go into the composer, the
 * engine manager returns candidates for them, and showCandidates stores those candidates in
 * publishResult2 while remembering the first Cangjie candidate in mLastCandidate. Most commit
 * hooks (word boundary, spacing, digit, symbol, direct commit, discard, composing word) go through
 * selectFirstCandidateOrCommitPending, which commits the top Cangjie candidate if one is showing
 * and otherwise commits the pending word. Editing entry points wrap their work in beginEdit and
 * finishBatch, and most candidate refreshes end by passing publishResult2 and the word before the
 * cursor to the logic callback. Prediction context is kept only when the last sentence ends in a
 * CJK ideograph.
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;

import com.soldelio.engine.CommitType;
import com.soldelio.engine.EditorInfoHelper;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputActionCallback;
import com.soldelio.engine.IInputLogicCallback;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.annotations.BatchWrapped;
import com.soldelio.engine.assist.InputSuggestion;
import com.soldelio.engine.candidate.CangjieCandidate;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.multilanguage.Language;
import com.soldelio.shell.parameter.EngineId;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CangjieLogic extends BaseMultilingualLogic {

    /**
     * isWordSeparator looks these code points up. The static block sorts the array in place when
     * the class loads, because Arrays.binarySearch gives undefined results on an unsorted array.
     */
    private static final int[] specialCodes = new int[] {
            0x624b, 0x7530, 0x6c34, 0x53e3, 0x5eff, 0x535c, 0x5c71, 0x6208,
            0x4eba, 0x5fc3, 0x65e5, 0x5c38, 0x6728, 0x706b, 0x571f, 0x7af9,
            0x5341, 0x5927, 0x4e2d, 0x96e3, 0x91d1, 0x5973, 0x6708, 0x5f13,
            0x4e00,
    };

    /**
     * isPunctuationKey binary-searches this array. The static block does not sort it, so lookups
     * depend on the entries being written in ascending character order, as they are here ('!' = 33
     * up to '}' = 125). Any new entry must keep that order.
     */
    private static final int[] symbolCodes = new int[] {
            '!', '\"', '&', '\'', '(', ')', ',', '-', '.', ':', ';', '<', '>',
            '?', '[', ']', '{', '}',
    };

    static {
        // binary search needs a sorted array
        Arrays.sort(specialCodes);
    }

    /**
     * Holds the first Cangjie candidate from the latest showCandidates call, and
     * cancelSelectionIfAny clears it. handleTypedKeys reads it when the new top candidate covers
     * fewer keys than the composer holds.
     */
    private CangjieCandidate mLastCandidate;

    public CangjieLogic(@NonNull InputMethodService imeService,
                        @NonNull EngineManager engineManager,
                        @NonNull Language language,
                        @NonNull IInputLogicCallback logicCallback,
                        @NonNull IInputActionCallback actionCallback) {
        super(imeService, engineManager, language, logicCallback, actionCallback, false);
        // With autoCorrect false, the CorrectionInfo branch in selectCandidate is skipped unless
        // the field changes later. enabled also backs isCapsLocked, so caps lock reads as off from
        // the start.
        autoCorrect = false;
        enabled = false;
        shiftState = ShiftKeyState.SHIFT_INVALID;
    }

    @Override
    public final boolean isCapsLocked() {
        return enabled;
    }

    @Override
    protected final boolean isPunctuationKey(int code) {
        return Arrays.binarySearch(symbolCodes, code) >= 0;
    }

    // Deletes backward from the cursor and refreshes the candidates.
    @BatchWrapped
    @Override
    public final void onBackspace() {
        // When the cursor is at offset 0 nothing can be deleted, so the else branch only reports
        // an empty deletion to the engine and the action callback, and no batch is opened.
        // Otherwise one of three cases applies, in this priority: a selection is deleted, the last
        // composing key is removed, or plain text before the cursor is deleted.
        if (contextCache.selectionEnd > 0) {
            beginEdit();
            if (connectionWrapper.hasSelection()) {
                String before = contextCache.getComposingText();
                connectionWrapper.deleteSelection();
                if (actionCallback != null) {
                    actionCallback.onSelectionDeleted(before);
                }
            } else if (connectionWrapper.hasComposition()) {
                String word = removeComposingSuffix();
                if (actionCallback != null) {
                    actionCallback.onComposingDeleted(word);
                }
            } else {
                // The connection is told the current selection before deleteForwardAuto. The
                // removed text is then found by comparing the cached textBeforeCursor before and
                // after the call. For example, "abc" becoming "ab" gives removed "c", and the
                // engine receives ("c", false) because "ab" is not empty.
                connectionWrapper.selectionChangedByClick(contextCache.selectionStart, contextCache.selectionEnd);
                String before = contextCache.textBeforeCursor.toString();
                connectionWrapper.deleteForwardAuto();
                String after = contextCache.textBeforeCursor.toString();
                // If the cached text did not get shorter, neither the engine nor the callback
                // hears of a deletion.
                if (before.length() > after.length()) {
                    String removed = before.substring(after.length());
                    engineManager.onSlideBackspace(removed, after.isEmpty());
                    if (actionCallback != null) {
                        actionCallback.onTextDeleted();
                    }
                }
            }
            // Candidates are refreshed from whatever state the deletion left. With no composition
            // left, predictions come from the sentence context. With a composition still pending,
            // candidates come from a lookup by the remaining keys. A null or empty result clears
            // publishResult2, and onPublishResult is still called in every case.
            if (!connectionWrapper.hasComposition()) {
                updateContext("", getContextBeforeCursor(), "");
                List<ICandidate> predictions = engineManager.predictCandidates(contextParameter.text);
                if (predictions != null && predictions.size() > 0) {
                    if (isCandidateAllowed()) {
                        composer.getComposing();
                        showCandidates(predictions);
                    }
                } else {
                    publishResult2.clear();
                }
                logicCallback.onPublishResult(publishResult2);
                logicCallback.onTextUpdated(getWordBeforeCursor());
            } else {
                updateContext(composer.getComposing(), getContextBeforeCursor(), "");
                List<ICandidate> predictions = engineManager.queryCandidatesBySingle(composer.getKeys());
                if (predictions != null && predictions.size() > 0) {
                    if (isCandidateAllowed()) {
                        composer.getComposing();
                        showCandidates(predictions);
                    }
                } else {
                    publishResult2.clear();
                }
                logicCallback.onPublishResult(publishResult2);
                logicCallback.onTextUpdated(getWordBeforeCursor());
            }
            finishBatch();
        } else {
            engineManager.onSlideBackspace("", true);
            if (actionCallback != null) {
                actionCallback.onTextDeleted();
            }
        }
    }

    @BatchWrapped
    @Override
    protected final void handleTypedKeys(List<TypedKeyInfo> typedList) {

        /*
        当编辑区有选定时，删除选定后，重新更新候选框，以免出现剩余候选项
         */
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
            // Deleting the selection changes the text around the cursor, so contextParameter is
            // re-synced before new keys are appended.
            syncContextParameter();
        }
        // Only the first typed key's text is appended. An empty list would make get(0) throw
        // IndexOutOfBoundsException.
        composer.appendKeys(typedList.get(0).getText());
        // The sentence context is captured as the prediction text only while no composing text has
        // been recorded yet.
        if (TextUtils.isEmpty(contextParameter.before)) {
            contextParameter.text = getContextBeforeCursor();
        }
        List<ICandidate> candidates = engineManager.getCorrectionCandidates(typedList, toShiftStatus(shiftState));
        if (candidates != null && candidates.size() > 0) {
            ICandidate first = candidates.get(0);
            if (first instanceof CangjieCandidate) {
                int kanaLength = ((CangjieCandidate) first).kana.length();
                int composerLength = composer.getKeys().length();
                // This runs only when the top candidate's kana is shorter than the typed keys and
                // an earlier Cangjie candidate was shown. replaceKeys then receives the number of
                // keys the kana does not cover, together with that earlier candidate's word. For
                // example, 3 keys and a 1-character kana give replaceKeys(2, word).
                if (kanaLength < composerLength && mLastCandidate != null) {
                    composer.replaceKeys(composerLength - kanaLength, mLastCandidate.getWord());
                }
                connectionWrapper.updateComposingText(composer.getDisplayText(), 1);
            } else {
                connectionWrapper.updateComposingText(composer.getDisplayText(), 1);
            }
            // The composing text cached after the update becomes contextParameter.before, which
            // selectCandidate later compares with the committed text.
            contextParameter.before = contextCache.composingText.toString();
            if (isCandidateAllowed()) {
                showCandidates(filterCandidates(candidates));
            } else {
                // When candidates are not allowed, both publishResult2 and mLastCandidate are
                // cleared so nothing stale remains.
                cancelSelectionIfAny();
            }
        } else {
            connectionWrapper.updateComposingText(composer.getDisplayText(), 1);
            contextParameter.before = contextCache.composingText.toString();
            cancelSelectionIfAny();
        }
        logicCallback.onPublishResult(publishResult2);
        logicCallback.onTextUpdated(getWordBeforeCursor());
    }

    @BatchWrapped
    @Override
    public final void onLayoutReady() {
        // Acts as the enter/action key. In both branches a selection is deleted or a pending
        // composition committed first, so the newline or editor action lands after the committed
        // word. Afterwards the composition state is reset and the candidates are cleared.
        beginEdit();
        int action = EditorInfoHelper.getActionId(editorInfo);
        switch (action) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_NONE: {
                if (connectionWrapper.hasSelection()) {
                    connectionWrapper.deleteSelection();
                } else if (connectionWrapper.hasComposition()) {
                    commitPendingWord();
                }
                // A newline is committed only when the editor reports no specific action
                // (unspecified or none), and the engine and callback are then told about an enter.
                connectionWrapper.commitText("\n", 1, CommitType.CT_SINGLE);
                engineManager.onEnterKey();
                if (actionCallback != null) {
                    actionCallback.onEnterCommitted();
                }
                resetCompositionState();
                logicCallback.onCandidatesCleared();
                logicCallback.onTextUpdated(getWordBeforeCursor());
                break;
            }
            default: {
                if (connectionWrapper.hasSelection()) {
                    connectionWrapper.deleteSelection();
                } else if (connectionWrapper.hasComposition()) {
                    commitPendingWord();
                }
                // Non-newline actions go to the editor with the id read from editorInfo.
                connectionWrapper.performEditorAction(action);
                resetCompositionState();
                logicCallback.onCandidatesCleared();
                logicCallback.onTextUpdated(getWordBeforeCursor());
                break;
            }
        }
        finishBatch();
    }

    @BatchWrapped
    @Override
    public final void onKeyCodeInput(int code) {
        // The action callback hears of the key before the editor is touched, whichever of the
        // three paths follows.
        if (actionCallback != null) {
            actionCallback.onKeyInput(code);
        }
        beginEdit();
        // Selected text is deleted first, so the key replaces it.
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
        }
        // Digits are checked before symbolCodes, and anything else is a symbol. Each path first
        // resolves the composition through selectFirstCandidateOrCommitPending, which may commit
        // the top Cangjie candidate.
        if (Character.isDigit(code)) {
            if (connectionWrapper.hasComposition()) {
                selectFirstCandidateOrCommitPending();
            }
            connectionWrapper.commitText(String.valueOf(Character.toChars(code)), 1, CommitType.CT_DIGIT);
            engineManager.inputNumber(code);
        } else if (isPunctuationKey(code)) {
            if (connectionWrapper.hasComposition()) {
                selectFirstCandidateOrCommitPending();
            }
            // Punctuation goes through commitKeyDirectly, so the engine's punctuation suggestion
            // may delete text around the cursor, add spaces or move the cursor instead of
            // committing the bare character.
            commitKeyDirectly(code);
            engineManager.inputPunctuation(code);
        } else {
            if (connectionWrapper.hasComposition()) {
                selectFirstCandidateOrCommitPending();
            }
            connectionWrapper.commitText(String.valueOf(Character.toChars(code)), 1, CommitType.CT_SYMBOL);
            engineManager.inputSymbol(code);
        }
        finishBatch();
    }

    @Override
    public final void selectCandidate(CharSequence point, int index, ICandidate candidate, boolean space) {
        beginEdit();
        // Calculator candidates commit the displayed text in point rather than the candidate word,
        // and they skip engine selection and predictions. All other candidates go through the else
        // branch.
        if (candidate.getEngineId() == EngineId.ENGINE_ID_CALCULATE.ordinal()) {
            EngineStaticsManager.installTime++;
            // The cursor is read before the commit so the correction start can be computed as
            // position − before.length(). For example, a cursor at 10 with "abc" as the prior
            // composing text gives a CorrectionInfo offset of 7.
            int position = contextCache.selectionEnd;
            connectionWrapper.commitCandidate(point, 1);
            // A correction is recorded only when autocorrect is on, not suppressed, the pick came
            // from the space key, and the committed text differs from what was being composed.
            if (autoCorrect && !InputSettings.getInstance().suppressed && space) {
                if (!contextParameter.before.contentEquals(point)) {
                    CorrectionInfo correctionInfo = new CorrectionInfo(position - contextParameter.before.length(), contextParameter.before, point);
                    connectionWrapper.commitCorrection(correctionInfo);
                }
            }
            // In space-separated languages, a pick made with the space key commits a space and
            // starts the space timer. Any other pick appends a space unless autoSpaceSuppressed is
            // set.
            if (spaceSeparatedLanguage) {
                if (space) {
                    connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                    startSpaceTimer();
                } else {
                    if (!autoSpaceSuppressed) {
                        appendSpace();
                    }
                }
            }
            resetCompositionState();
            logicCallback.onCandidatesCleared();
            logicCallback.onTextUpdated(getWordBeforeCursor());
        } else {
            // Predictions are passed to the engine with false and reported with flag 0, while
            // regular candidates use true and flag 32. Predictions are also committed without the
            // composer prefix.
            if (publishResult2.isPrediction) {/*Prediction Selected*/
                engineManager.selectCandidate(candidate, false);
                if (actionCallback != null) {
                    actionCallback.onCandidateCommitted(publishResult2.inputText, index, candidate, 0);
                }
                connectionWrapper.commitCandidate(candidate.getWord(), 1);
                resetCompositionState();
                // The new context uses the composer prefix, or the sentence context when the
                // prefix is empty. truncateWord returns its input unchanged here, so the limit of
                // 4 has no effect.
                updateContext(composer.getKeys(), composer.getPrefix().isEmpty() ? truncateWord(getContextBeforeCursor(), 4) : composer.getPrefix(), "");
                List<ICandidate> predictions = engineManager.getPredictions();
                if (predictions != null && predictions.size() > 0) {
                    if (isCandidateAllowed()) {
                        // The composer is reset only when the follow-up predictions are actually
                        // shown.
                        composer.reset();
                        showCandidates(predictions);
                    }
                } else {
                    cancelSelectionIfAny();
                }
                logicCallback.onPublishResult(publishResult2);
                logicCallback.onTextUpdated(getWordBeforeCursor());
            } else {
                // For an emoji pick the engine records the first published candidate, not the
                // emoji itself. Email and URL candidates skip both engine selection and the
                // callback, but they are still committed.
                if (candidate.getEngineId() == EngineId.ENGINE_ID_EMOJI.ordinal()) {
                    /*
                    有Emoji，选择RAW
                     */
                    engineManager.selectCandidate(publishResult2.getCandidates().get(0), true);
                    if (actionCallback != null) {
                        actionCallback.onCandidateCommitted(publishResult2.inputText, index, candidate, 32);
                    }
                } else if (candidate.getEngineId() != EngineId.ENGINE_ID_EMAIL.ordinal()
                        && candidate.getEngineId() != EngineId.ENGINE_ID_URL.ordinal()) {
                    engineManager.selectCandidate(candidate, true);
                    if (actionCallback != null) {
                        actionCallback.onCandidateCommitted(publishResult2.inputText, index, candidate, 32);
                    }
                }
                // The composer prefix is committed in front of the chosen word.
                connectionWrapper.commitCandidate(composer.getPrefix() + candidate.getWord(), 1);
                resetCompositionState();
                updateContext(composer.getKeys(), composer.getPrefix().isEmpty() ? truncateWord(getContextBeforeCursor(), 4) : composer.getPrefix(), "");
                List<ICandidate> predictions = engineManager.getPredictions();
                if (predictions != null && predictions.size() > 0) {
                    if (isCandidateAllowed()) {
                        composer.reset();
                        showCandidates(predictions);
                    }
                } else {
                    cancelSelectionIfAny();
                }
                logicCallback.onPublishResult(publishResult2);
                logicCallback.onTextUpdated(getWordBeforeCursor());
            }
        }
        finishBatch();
    }

    @Override
    protected final void publishPredictions() {
        String before = getContextBeforeCursor();
        if (!TextUtils.isEmpty(before)) {
            int pos = before.length();
            String word = "";
            while (true) {
                if (!word.isEmpty()) {
                    pos -= word.length();
                }
                if (pos > 0) {
                    word = StringTools.getLastWord(before.substring(0, pos), language.locale);
                    if (word.contentEquals(" ")) {
                        continue;
                    }
                }
                StringTools.isAllDigits(word);
                break;
            }
        }
        // Predictions are requested only when there is composing context or sentence context, or
        // when sentence-head prediction is enabled. Otherwise the candidates are cleared.
        if (!TextUtils.isEmpty(contextParameter.before) || InputSettings.getInstance().sentenceHeadPrediction || !TextUtils.isEmpty(contextParameter.text)) {
            List<ICandidate> predictions = engineManager.getPredictions();
            if (predictions != null && predictions.size() > 0) {
                if (isCandidateAllowed()) {
                    List<ICandidate> filtered = filterCandidates(predictions);
                    showCandidates(filtered);
                }
            } else {
                cancelSelectionIfAny();
            }
        } else {
            cancelSelectionIfAny();
        }
        logicCallback.onPublishResult(publishResult2);
        logicCallback.onTextUpdated(getWordBeforeCursor());
    }

    @Override
    public final boolean processKey(
            int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd, int composingStart, int composingEnd, boolean force) {
        // When the update is not forced and either a refresh is pending or the cursor counts as
        // stable, only the new positions are recorded and false is returned, without touching the
        // editor. Otherwise any composition is committed, the selection change is reported and
        // true is returned. needsRefresh is cleared on both paths, so a pending refresh absorbs
        // exactly one update.
        final boolean stable = isCursorStable(oldSelStart, oldSelEnd, newSelStart, newSelEnd);
        if (!force && (needsRefresh || stable) ) {
            selectionStart = newSelStart;
            selectionEnd = newSelEnd;
            this.composingStart = composingStart;
            this.composingEnd = composingEnd;
            needsRefresh = false;
            return false;
        } else {
            beginEdit();
            if (connectionWrapper.hasComposition()) {
                commitPendingWord();
            }
            connectionWrapper.selectionChanged(newSelStart, newSelEnd);
            selectionStart = newSelStart;
            selectionEnd = newSelEnd;
            this.composingStart = composingStart;
            this.composingEnd = composingEnd;
            needsRefresh = false;
            // This path closes with endBatchEdit directly, not finishBatch.
            connectionWrapper.endBatchEdit();
            return true;
        }
    }

    @Override
    protected final void handleDirectCommit(int code) {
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

    /**
     * Commits the top candidate only when it is a CangjieCandidate, and it does so through
     * selectCandidate with space false, which opens and closes its own batch. Emoji, echo or other
     * first entries, and an empty result, fall back to commitPendingWord.
     */
    private void selectFirstCandidateOrCommitPending() {
        if (!publishResult2.isEmpty()) {
            ICandidate candidate = publishResult2.getCandidates().get(0);
            if (candidate instanceof CangjieCandidate) {
                selectCandidate(candidate.getWord(),  candidate.getRequiredPosition(), candidate, false);
                return;
            }
        }
        commitPendingWord();
    }

    @Override
    protected final void commitWordBoundary() {
        selectFirstCandidateOrCommitPending();
    }

    @Override
    protected final void commitWordSpacing() {
        selectFirstCandidateOrCommitPending();
    }


    @Override
    protected final void discardCompositionState() {
        selectFirstCandidateOrCommitPending();
    }

    @Override
    protected final void flushCompositionWord() {
        // Unlike the other hooks, this one commits the pending text without picking a candidate.
        commitPendingWord();
    }

    /*
    When there is more than one candidate, the first echo candidate is removed.
     */
    @Override
    protected final List<ICandidate> filterCandidates(List<ICandidate> candidates) {
        // Only the first echo candidate is removed, and the caller's list is changed in place. A
        // one-element list is never filtered, so an echo-only result still shows. For example,
        // [echo, A, B] becomes [A, B], while [echo] stays as it is.
        if (candidates.size() > 1) {
            for (int i = 0; i < candidates.size(); i++) {
                if (candidates.get(i).getEngineId() == EngineId.ENGINE_ID_ECHO.ordinal()) {
                    candidates.remove(i);
                    return candidates;
                }
            }
            return candidates;
        }
        return candidates;
    }

    @Override
    public final boolean isRichTextEnabled() {
        return false;
    }

    @Override
    public final void onKeyboardShown() {
        /*
        Moves the cursor back over one character together with its combining marks.
         */
        if (contextCache.selectionEnd > 0) {
            // Walks code points backward, counting combining marks and stopping after the first
            // other character. The offset is counted in chars, so a base letter plus one mark
            // gives −2, and a surrogate-pair character alone gives −2. State is refreshed only if
            // the move succeeds. With a selection, the selection is cancelled instead.
            beginEdit();
            if (!connectionWrapper.hasSelection()) {
                if (connectionWrapper.hasComposition()) {
                    commitPendingWord();
                }
                int offset = 0;
                Iterator<Integer> iterator = StringTools.reverseCodePoints(contextCache.textBeforeCursor.toString());
                while (iterator.hasNext()) {
                    int code = iterator.next();
                    int type = Character.getType(code);
                    if (type == Character.COMBINING_SPACING_MARK || type == Character.NON_SPACING_MARK) {
                        offset += Character.charCount(code);
                    } else {
                        offset += Character.charCount(code);
                        break;
                    }
                }
                if (offset > 0) {
                    if (connectionWrapper.moveCursorByOffset(-1 * offset)) {
                        refreshState();
                    }
                }
            } else {
                connectionWrapper.cancelSelection();
                refreshState();
            }
            finishBatch();
        }
    }

    @Override
    public final void onKeyboardHidden() {
    /*
    Moves the cursor forward over one character together with its combining marks.
     */
        beginEdit();
        // handleFinish decides whether the batch is closed with finishBatch or with a plain
        // endBatchEdit.
        boolean handleFinish = false;
        if (!connectionWrapper.hasSelection()) {
            final boolean hasComposition = connectionWrapper.hasComposition();
            // The composition bounds are captured before the commit, so the composing region can
            // be restored when there is nothing after the cursor to move over.
            final int initialStart = contextCache.composingStart;
            final int initialFinish = contextCache.composingEnd;
            final int initialPosition = contextCache.selectionEnd;
            if (hasComposition) {
                commitPendingWord();
            }
            // The first character is counted, then any marks that follow, and the loop stops at
            // the next base character. For example, a base letter plus two marks gives an offset
            // of 3. Leading marks with no base before them are counted until the first base
            // character.
            int offset = 0;
            Iterator<Integer> iterator = StringTools.codePoints(contextCache.getTextAfterCursor());
            while (iterator.hasNext()) {
                int code = iterator.next();
                int type = Character.getType(code);
                if (type == Character.COMBINING_SPACING_MARK || type == Character.NON_SPACING_MARK) {
                    offset += Character.charCount(code);
                } else if (offset > 0){
                    break;
                } else {
                    offset += Character.charCount(code);
                }
            }
            if (offset > 0) {
                handleFinish = true;
                connectionWrapper.moveCursorByOffset(offset);
            } else {
                if (hasComposition) {
                    setComposing(initialStart, initialPosition, initialFinish);
                }
            }
        } else {
            handleFinish = true;
            connectionWrapper.cancelSelection();
        }
        refreshState();
        if (handleFinish) {
            finishBatch();
        } else {
            connectionWrapper.endBatchEdit();
        }
    }

    @Override
    protected final void resetContextWord() {
        // Clears the composing context but keeps the sentence context. The predictions are then
        // shown without filterCandidates, so an echo entry is not removed here.
        updateContext("", getContextBeforeCursor(), "");
        List<ICandidate> predictions = engineManager.getPredictions();
        if (predictions != null && predictions.size() > 0) {
            if (isCandidateAllowed()) {
                composer.getComposing();
                showCandidates(predictions);
            } else {
                cancelSelectionIfAny();
            }
        } else {
            cancelSelectionIfAny();
        }
        logicCallback.onPublishResult(publishResult2);
        logicCallback.onTextUpdated(getWordBeforeCursor());
    }

    @Override
    protected final void commitComposingWord() {
        selectFirstCandidateOrCommitPending();
    }

    private void showCandidates(List<ICandidate> candidates) {
        // Every caller passes a non-empty list, so get(0) is safe to call. mLastCandidate is not
        // cleared when the first entry is not a Cangjie candidate, so it keeps the older value.
        publishResult2.update(candidates, contextParameter.text, composer.getComposing());
        if (actionCallback != null) {
            actionCallback.onCandidatesPublished(publishResult2);
        }
        ICandidate candidate = candidates.get(0);
        if (candidate instanceof CangjieCandidate) {
            mLastCandidate = (CangjieCandidate) candidate;
        }
    }

    private void cancelSelectionIfAny() {
        publishResult2.clear();
        mLastCandidate = null;
    }

    @Override
    protected final String removeComposingSuffix() {
        if (connectionWrapper.hasComposition()) {
            String original = composer.getComposing();
            // The removed text is the difference between the composing text before and after
            // deleteLast. For example, "abc" becoming "ab" gives "c". The method returns "" when
            // there is no composition or nothing was deleted.
            int count = composer.deleteLast();
            String adjusted = composer.getComposing();
            if (count > 0) {
                String removed = original.substring(adjusted.length());
                engineManager.onBackspace(removed, contextParameter.text.isEmpty());
                if (actionCallback != null) {
                    actionCallback.onComposingBackspace();
                }
                connectionWrapper.updateComposingText(composer.getDisplayText(), 1);
                return removed;
            }
        }
        return "";
    }

    @Override
    protected final String truncateWord(String word, int maxLength) {
        // Returns the word unchanged, so maxLength is ignored.
        return word;
    }

    @Override
    protected final void commitKeyDirectly(int code) {
        // The engine sees the last line before the cursor and the first line after it. Its
        // suggestion is applied in this order: delete before, delete after, optional leading
        // space, the text, optional trailing space, then a cursor move. Spaces are skipped in
        // sensitive fields. Without a suggestion, the raw character is committed.
        InputSuggestion suggestion = engineManager.getPunctuationSuggestion(code,
                StringTools.getLastLine(contextCache.textBeforeCursor.toString()),
                StringTools.getFirstLine(contextCache.getTextAfterCursor())
        );
        if (suggestion != null) {
            if (suggestion.deleteBefore > 0) {
                connectionWrapper.deleteSurroundingText(suggestion.deleteBefore, 0);
            }
            if (suggestion.deleteAfter > 0) {
                connectionWrapper.deleteSurroundingText(0, suggestion.deleteAfter);
            }
            if (!isSensitiveField() && suggestion.spaceBefore) {
                connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
            }
            connectionWrapper.commitText(suggestion.text, 1, CommitType.CT_PUNCTUATION);
            if (!isSensitiveField() && suggestion.spaceAfter) {
                appendSpaceIfEnabled();
            }
            if (suggestion.cursorOffset != 0) {
                connectionWrapper.moveCursorByOffset(suggestion.cursorOffset);
            }
        } else {
            connectionWrapper.commitText(String.valueOf(Character.toChars(code)), 1, CommitType.CT_PUNCTUATION);
        }
    }

    @Override
    protected final void afterCommit(boolean word) {

    }

    @NonNull
    @Override
    protected final String getContextBeforeCursor() {
        // Returns the last sentence only if its final code point is a CJK ideograph. A trailing
        // space or any other character gives "". For example, "你好" is returned, while "你好 " and
        // "ok" both give "". An empty sentence is returned as is.
        String before = StringTools.getLastSentence(contextCache.textBeforeCursor.toString(), language.locale);
        if (!before.isEmpty()) {
            boolean valid = false;
            Iterator<Integer> iterator = StringTools.reverseCodePoints(before);
            if (iterator.hasNext()) {
                int code = iterator.next();
                if (Character.isSpaceChar(code)) {
                    return "";
                } else if (!isCjkIdeograph(code)) {
                    return "";
                }
                valid = true;
            }
            if (!valid) {
                return "";
            }
        }
        return before;
    }

    private static boolean isCjkIdeograph(int code) {
        // Only these four Unicode blocks count, so ideographs in other blocks return false.
        Character.UnicodeBlock codeBlock = Character.UnicodeBlock.of(code);
        return codeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                codeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                codeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                codeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B;
    }

    @Override
    protected final boolean isWordSeparator(int code) {
        /*
        Cangjie radical characters
         */
        return Arrays.binarySearch(specialCodes, code) >= 0;
    }

    @Override
    protected final boolean isSuffixKey(int code) {
        // For this script no key is treated as a suffix or commit key.
        return false;
    }

    @Override
    protected final boolean isCommitKey(int code) {
        return false;
    }
}
