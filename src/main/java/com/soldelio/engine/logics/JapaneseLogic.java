/*
 * Japanese kana-to-kanji input logic on top of the shared alphabetical logic. Typed keys flow
 * through processKeys, which asks the engine manager for correction candidates, shows the first
 * Japanese candidate's kana as the composing text and publishes the candidate list.
 * selectCandidate then commits a prediction, cycles a highlighted candidate through the
 * composition when `completed` is true, or commits a tapped candidate fully or only over the part
 * of the reading it covers. candidateIndex, selectedCandidate and originalText describe the
 * highlight cycle; showCandidates and clearCandidates reset them together. Methods marked
 * @NeedBatchWrapper run between a caller's beginEdit and finishBatch or endBatchEdit, and many
 * commit hooks route to deleteSelectionIfAny.
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.soldelio.engine.CombinationType;
import com.soldelio.engine.CommitType;
import com.soldelio.engine.EditorInfoHelper;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputActionCallback;
import com.soldelio.engine.IInputLogicCallback;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.annotations.BatchWrapped;
import com.soldelio.engine.annotations.NeedBatchWrapper;
import com.soldelio.engine.candidate.JapaneseCandidate;
import com.soldelio.engine.validator.EmailValidator;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.multilanguage.Language;
import com.soldelio.shell.parameter.EngineId;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JapaneseLogic extends CommonAlphabeticalLogic {
    /**
     * Position of the highlighted candidate in publishResult2's list; selectCandidate advances it
     * on each completed call and wraps it back to 0 when it reaches the list size.
     */
    protected int candidateIndex;
    /**
     * Non-null while a candidate's word is shown in the composing text but not yet committed;
     * typing, enter, backspace and cursor moves each check it first.
     */
    protected JapaneseCandidate selectedCandidate;
    /**
     * Kana reading captured when the first candidate of a cycle is highlighted; later candidates
     * are spliced against it, and backspace restores it as the composing text.
     */
    private String originalText;

    public JapaneseLogic(@NonNull InputMethodService service, @NonNull EngineManager engineManager,
                         @NonNull Language language, @NonNull IInputLogicCallback logicCallback, @NonNull IInputActionCallback actionCallback) {
        super(service, engineManager, language, logicCallback, actionCallback, false);
        // Auto-correction is switched off for this language whatever the layout.
        autoCorrect = false;
        // Shift is usable only on a layout whose name equals "qwerty", ignoring case; any other
        // layout gets SHIFT_INVALID. The same `enabled` flag later gates shift reporting,
        // isCapsLocked and switchShiftState.
        boolean qwerty = language.getLayoutIdent().name.equalsIgnoreCase("qwerty");
        if (qwerty) {
            enabled = true;
            shiftState = ShiftKeyState.SHIFT_NORMAL;
        } else {
            enabled = false;
            shiftState = ShiftKeyState.SHIFT_INVALID;
        }
    }

    @Override
    protected final ShiftKeyState computeShiftState() {
        // A shifted state is never returned; an enabled layout always reports SHIFT_NORMAL.
        return enabled ? ShiftKeyState.SHIFT_NORMAL : ShiftKeyState.SHIFT_INVALID;
    }

    @Override
    protected final boolean isWordSeparator(int code) {
        // True for ASCII letters, the long vowel mark and anything in the hiragana, katakana or
        // katakana phonetic extension blocks. For example 'a' and 'あ' give true, while '1' and '漢'
        // give false because digits and CJK ideographs are not in these ranges.
        return (code >= 'A' && code <= 'Z')
                || (code >= 'a' && code <= 'z')
                || (code == 'ー')
                || Character.UnicodeBlock.of(code) == Character.UnicodeBlock.KATAKANA
                || Character.UnicodeBlock.of(code) == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS
                || Character.UnicodeBlock.of(code) == Character.UnicodeBlock.HIRAGANA;
    }

    @Override
    @BatchWrapped
    public void onBackspace() {
        // At cursor position 0 nothing precedes the cursor, so the else branch hands the key to
        // the parent logic instead.
        if (contextCache.selectionEnd > 0) {
            beginEdit();

            connectionWrapper.hasComposition();
            if (connectionWrapper.hasSelection()) {
                // The composing text is read before the selection is deleted so the callback can
                // report what was removed.
                final String sequence = contextCache.getComposingText();
                connectionWrapper.deleteSelection();

                if (actionCallback != null) {
                    actionCallback.onSelectionDeleted(sequence);
                }
            } else if (connectionWrapper.hasComposition()) {
                // While a candidate is highlighted, backspace undoes the conversion instead of
                // deleting a character. The composing text goes back to the saved kana and the
                // cycle state resets, so the next backspace removes kana normally.
                if (selectedCandidate != null) {
                    connectionWrapper.updateComposingText(originalText, 1);
                    selectedCandidate = null;
                    candidateIndex = 0;
                    originalText = "";
                } else {
                    // Without a highlight, one suffix of the composition is removed and candidates
                    // are re-queried for what remains; an empty result clears the list.
                    final String deletedWord = removeComposingSuffix();

                    if (actionCallback != null) {
                        actionCallback.onComposingDeleted(deletedWord);
                    }
                    final List<ICandidate> list = engineManager.getCandidates();
                    if (list != null && list.size() > 0) {
                        if (isCandidateAllowed()) {
                            showCandidates(list, contextParameter.text, contextParameter.before);
                        } else {
                            clearCandidates();
                        }
                    } else {
                        clearCandidates();
                    }
                    logicCallback.onPublishResult(publishResult2);
                    logicCallback.onTextUpdated(getWordBeforeCursor());
                }
            } else {
                // With neither selection nor composition, the wrapper deletes before the cursor.
                // The deleted text is worked out by comparing the context before and after the
                // call.
                connectionWrapper.selectionChangedByClick(contextCache.selectionStart, contextCache.selectionEnd);

                final String preText = contextCache.textBeforeCursor.toString();
                connectionWrapper.deleteForwardAuto();
                final String currentText = contextCache.textBeforeCursor.toString();
                // Only a real deletion is reported. For example, "abc" becoming "ab" reports "c",
                // with the flag telling the engine whether any text is left before the cursor.
                if (preText.length() > currentText.length()) {
                    final String deletedWord = preText.substring(currentText.length());
                    engineManager.onSlideBackspace(deletedWord, currentText.isEmpty());

                    if (actionCallback != null) {
                        actionCallback.onCancel();
                    }
                }

                clearCandidates();
                logicCallback.onPublishResult(publishResult2);
                logicCallback.onTextUpdated(getWordBeforeCursor());
            }

            finishBatch();
        } else {
            super.onBackspace();
            engineManager.onSlideBackspace("", true);

            if (actionCallback != null) {
                actionCallback.onCancel();
            }
        }
        // The composing flag is reported after every path, including the one handled by the
        // parent.
        logicCallback.onComposingChanged(connectionWrapper.hasComposition());
    }

    protected void processKeys(List<TypedKeyInfo> keys, boolean fromRealKeyboard) {
        // A selection is only removed for keys from the real keyboard, and the context is then
        // synced so the engine query sees the text without the selection.
        if (fromRealKeyboard) {
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
                syncContextParameter();
            }
        }

        // 1. Handling selected candidate logic
        if (selectedCandidate != null) {
            // Typing while a candidate is highlighted first commits that candidate's word (reason
            // code 2) and flushes the composer, so the new keys start a fresh composition.
            engineManager.selectCandidate(selectedCandidate, false);
            if (actionCallback != null) {
                actionCallback.onCandidateCommitted(
                        publishResult2.query,
                        candidateIndex,
                        selectedCandidate,
                        2);
            }
            connectionWrapper.commitCandidate(selectedCandidate.getWord(), 1);

            flushComposing();
            cancelSelectionIfAny();
        }

        // 2. Update context before
        if (TextUtils.isEmpty(contextParameter.before)) {
            // Context text is refreshed only when nothing is being composed. Once a composition
            // exists, the context from its start is kept.
            contextParameter.text = getContextBeforeCursor();
        }

        // 3. Get correction candidates
        List<ICandidate> correctionCandidates =
                engineManager.getCorrectionCandidates(keys, toShiftStatus(shiftState));

        // Only the first key of the list is ever composed directly, so the key list must not be
        // empty. When the top correction candidate is Japanese, its whole kana replaces the
        // composer text instead of the raw key text.
        if (correctionCandidates != null && correctionCandidates.size() > 0) {
            ICandidate firstCandidate = correctionCandidates.get(0);
            if (firstCandidate instanceof JapaneseCandidate){
                JapaneseCandidate firstJapaneseCandidate = (JapaneseCandidate) firstCandidate;
                // Show the kana of the first candidate as composing text
                composer.setText(firstJapaneseCandidate.kana);
                connectionWrapper.updateComposingText(composer.getText(), 1);
            } else{
                composeText(keys.get(0).getText());
            }

            // contextParameter.before mirrors the composing text after the update, and it is
            // passed as the composing argument when candidates are shown.
            contextParameter.before = contextCache.composingText.toString();

            // When candidates are not allowed, nothing is shown or cleared here.
            if (isCandidateAllowed()) {
                showCandidates(
                        filterCandidates(correctionCandidates),
                        contextParameter.text,
                        contextParameter.before);
            }
        } else {
            composeText(keys.get(0).getText());
            contextParameter.before = contextCache.composingText.toString();

            clearCandidates();
        }

        logicCallback.onPublishResult(publishResult2);

        // Shift state is reported only on the qwerty layout, where it can change.
        if (enabled) {
            logicCallback.onShiftStateChanged(getShiftState());
        }

        logicCallback.onTextUpdated(getWordBeforeCursor());
    }

    @Override
    @BatchWrapped
    protected void handleTypedKeys(List<TypedKeyInfo> keys) {
        // Keys arriving here are always treated as coming from the real keyboard, so any selection
        // is deleted first.
        processKeys(keys, true);
    }

    @Override
    @BatchWrapped
    public void onLayoutReady() {
        beginEdit();

        final int action = EditorInfoHelper.getActionId(editorInfo);
        if (action == EditorInfo.IME_ACTION_NONE
                || action == EditorInfo.IME_ACTION_UNSPECIFIED) {
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
                // The selection is replaced by the newline, and the engine's input session is
                // ended.
                connectionWrapper.commitText("\n", 1, CommitType.CT_SINGLE);

                engineManager.endInput();
                if (actionCallback != null) {
                    actionCallback.onNewLine();
                }

                resetCompositionState();
                logicCallback.onCandidatesCleared();
                logicCallback.onTextUpdated(getWordBeforeCursor());
            } else if (connectionWrapper.hasComposition()) {
                // With a highlighted candidate, enter only confirms it and sends no newline. The
                // composer then holds the word plus any unconverted kana. For example,
                // originalText "きょうは" with word "今日" gives "今日は", which is longer than the word,
                // so the word is committed partially and "は" stays composing.
                if (selectedCandidate != null) {
                    if (composer.getText().length() > selectedCandidate.getWord().length()) {
                        commitCandidatePartial(selectedCandidate, selectedCandidate.getWord().length());
                    } else {
                        commitCandidateFully(selectedCandidate);
                    }
                } else {
                    // A plain composition is kept as typed, and then the newline is committed in
                    // the same step.
                    connectionWrapper.finishComposingText();
                    engineManager.endInput();

                    if (actionCallback != null) {
                        actionCallback.onNewLine();
                    }

                    resetCompositionState();
                    logicCallback.onCandidatesCleared();
                    logicCallback.onTextUpdated(getWordBeforeCursor());
                }
            } else {
                connectionWrapper.commitText("\n", 1, CommitType.CT_SINGLE);
                engineManager.endInput();

                if (actionCallback != null) {
                    actionCallback.onNewLine();
                }

                resetCompositionState();
                logicCallback.onCandidatesCleared();
                logicCallback.onTextUpdated(getWordBeforeCursor());
            }
        } else {
            // This branch mirrors the newline branch above, except that the editor action replaces
            // the newline.
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
                connectionWrapper.performEditorAction(action);

                resetCompositionState();
                logicCallback.onCandidatesCleared();
                logicCallback.onTextUpdated(getWordBeforeCursor());
            } else if (connectionWrapper.hasComposition()) {
                if (selectedCandidate != null) {
                    // As with the newline branch, a highlighted candidate is only confirmed here
                    // and the editor action is not performed.
                    if (composer.getText().length() > selectedCandidate.getWord().length()) {
                        commitCandidatePartial(selectedCandidate, selectedCandidate.getWord().length());
                    } else {
                        commitCandidateFully(selectedCandidate);
                    }
                } else {
                    connectionWrapper.finishComposingText();
                    connectionWrapper.performEditorAction(action);

                    resetCompositionState();
                    logicCallback.onCandidatesCleared();
                    logicCallback.onTextUpdated(getWordBeforeCursor());
                }
            } else {
                connectionWrapper.performEditorAction(action);

                resetCompositionState();
                logicCallback.onCandidatesCleared();
                logicCallback.onTextUpdated(getWordBeforeCursor());
            }
        }
        finishBatch();
        logicCallback.onComposingChanged(connectionWrapper.hasComposition());
    }

    /**
     * Handles digits, punctuation and other symbols, none of which join the composition; each one
     * is committed at once and reported to the engine by kind.
     */
    protected void handleCodePoint(int code) {
        beginEdit();

        // A selection is deleted. Otherwise an active composition is committed, including any
        // highlighted candidate.
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
        } else if (connectionWrapper.hasComposition()) {
            deleteSelectionIfAny();
        }

        // A digit that follows a number ending in "." may pull the number and digit together.
        // Trailing whitespace is trimmed, and the token after the last space is checked.
        if (Character.isDigit(code)) {
            final String rawContextBefore = contextCache.textBeforeCursor.toString();
            final String contextBefore = rawContextBefore.trim();
            int index = contextBefore.lastIndexOf(' ');
            final String lastToken = StringTools.getTrailingNumber(
                    index == -1 ? contextBefore : contextBefore.substring(index + 1));
            if (rawContextBefore.length() > 0
                    && StringTools.isNumeric(lastToken) && lastToken.endsWith(".")) {
                final String lastWord = StringTools.getLastWord(lastToken + String.valueOf(Character.toChars(code)), language.locale);
                final boolean condition1 = Character.codePointCount(lastWord, 0, lastWord.length()) > 1;
                // Remove the whitespace trailing the number.
                if (condition1 && !rawContextBefore.contentEquals(contextBefore)) {
                    final int deleteOffset = rawContextBefore.length() - (rawContextBefore.indexOf(contextBefore) + contextBefore.length());
                    connectionWrapper.deleteSurroundingText(deleteOffset, 0);
                }
            }

            connectionWrapper.commitText(String.valueOf(Character.toChars(code)), 1, CommitType.CT_DIGIT);

            engineManager.inputNumber(code);

        } else if (isPunctuationKey(code)) {

            // In password fields, punctuation is committed as plain text rather than through the
            // parent's direct-commit path.
            if (isPasswordInput) {
                connectionWrapper.commitText(String.valueOf(Character.toChars(code)), 1, CommitType.CT_PUNCTUATION);
            } else {
                commitKeyDirectly(code);
            }

            engineManager.inputPunctuation(code);
        } else {
            connectionWrapper.commitText(String.valueOf(Character.toChars(code)), 1, CommitType.CT_SYMBOL);

            engineManager.inputSymbol(code);
        }

        // The batch closes before the candidate list is cleared and the empty result is published.
        finishBatch();
        logicCallback.onComposingChanged(connectionWrapper.hasComposition());

        clearCandidates();

        logicCallback.onPublishResult(publishResult2);

        if (enabled) {
            logicCallback.onShiftStateChanged(getShiftState());
        }

        logicCallback.onTextUpdated(getWordBeforeCursor());
    }

    @Override
    @BatchWrapped
    public final void onKeyCodeInput(int code) {
        // Every key code is reported to the action callback before it is handled.
        if (actionCallback != null) {
            actionCallback.onModeChanged(code);
        }

        // Only a plain composition, without a highlighted candidate, may absorb '@' or '.'; in
        // every other case the key goes to handleCodePoint.
        if (connectionWrapper.hasComposition() && selectedCandidate == null) {
            final String word = contextCache.composingText.toString();
            // '@' joins the composition when the composed text is a valid email user part. For
            // example, composing "taro" then typing '@' keeps "taro@" composing instead of
            // committing "taro".
            boolean condition1 = code == '@';

            if (condition1) {
                EmailValidator.getInstance();
                condition1 = EmailValidator.isValidUser(word);
            }

            if (condition1) {
                final List<TypedKeyInfo> keys = new ArrayList<>(1);
                keys.add(new TypedKeyInfo(
                        code, 100));
                updateCandidates(-1, -1, keys);
                return;
            }
            boolean condition2 = code == '.';

            if (condition2) {
                // '.' joins only when the composition splits on '@' into exactly two parts, with a
                // valid user and a valid domain, as in "taro@example". Because String.split drops
                // trailing empty strings, "taro@" yields one part and falls through.
                final String[] words = word.split("@");
                condition2 = words.length == 2;
                if (condition2) {
                    EmailValidator.getInstance();
                    if (EmailValidator.isValidUser(words[0])
                            && EmailValidator.getDomainValidator().isValid(words[1])){
                        final List<TypedKeyInfo> keys = new ArrayList<>(1);
                        keys.add(new TypedKeyInfo(
                                code, 100));
                        updateCandidates(-1, -1, keys);
                        return;
                    }
                }
            }
        }

        handleCodePoint(code);
    }

    @Override
    @BatchWrapped
    public final void commitCombination(String combination, CombinationType type) {
        beginEdit();
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
        } else if (connectionWrapper.hasComposition()) {
            deleteSelectionIfAny();
        }

        // The context is captured before any newline is added, so the callback receives the text
        // that preceded the combination.
        String oldContext = contextCache.textBeforeCursor.toString();

        String text = combination;
        // Art is placed on its own lines. For context "hi" and AsciiArt "(^_^)", a "\n" is
        // committed first, then "(^_^)\n". An empty context or one already ending in a newline
        // gets no leading newline.
        if (type == CombinationType.EmojiArt || type == CombinationType.AsciiArt) {
            final boolean needNewLine = !combination.endsWith("\n");
            if (!oldContext.isEmpty() && !oldContext.endsWith("\n")) {
                connectionWrapper.commitText("\n", 1, CommitType.CT_SYMBOL);
            }
            text = combination + (needNewLine ? "\n" : "");
        }

        connectionWrapper.commitText(text, 1, CommitType.CT_COMBINATION);
        if (type == CombinationType.Emoji) {
            engineManager.inputEmoji(combination);
        } else if (type == CombinationType.Emoticon) {
            engineManager.inputEmoticon(combination);
        } else {
            // Types other than emoji and emoticon are reported with their type code.
            engineManager.inputOtherCombination(combination, type.code);
        }

        if (actionCallback != null) {
            // The callback receives the combination without the added newlines.
            actionCallback.onCombinationCommitted(oldContext, combination, type.code);
        }

        refreshState();
        finishBatch();
        logicCallback.onComposingChanged(connectionWrapper.hasComposition());
    }

    @Override
    @BatchWrapped
    public void commitText(String text) {
        beginEdit();
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
        } else if (connectionWrapper.hasComposition()) {
            deleteSelectionIfAny();
        }

        connectionWrapper.commitText(text, 1, CommitType.CT_TEXT);

        finishBatch();
        logicCallback.onComposingChanged(connectionWrapper.hasComposition());
    }

    @Override
    protected boolean isCommitKey(int code) {
        // No key code counts as a commit key in this logic.
        return false;
    }

    @NeedBatchWrapper
    private void deleteSelectionIfAny() {
        if (selectedCandidate != null) {
            engineManager.selectCandidate(selectedCandidate, false);
            if (actionCallback != null) {
                actionCallback.onCandidateCommitted(
                        publishResult2.query,
                        candidateIndex,
                        selectedCandidate,
                        1);
            }

            connectionWrapper.commitCandidate(selectedCandidate.getWord(), 1);

            cancelSelectionIfAny();
        } else {
            connectionWrapper.finishComposingText();
        }

        flushComposing();
        clearCandidates();

        logicCallback.onPublishResult(publishResult2);
        logicCallback.onTextUpdated(getWordBeforeCursor());
    }

    @NeedBatchWrapper
    private void handleCandidateSelection(
            ICandidate candidate,
            int actionSetId,
            JapaneseCandidate first
    ) {
        // Candidates from other engines.
        if (candidate.getEngineId() != EngineId.ENGINE_ID_JAPANESE.ordinal()) {
            engineManager.selectCandidate(candidate, false);

            if (actionCallback != null) {
                actionCallback.onCandidateCommitted(
                        publishResult2.query,
                        candidate.getPositionInfo(),
                        candidate,
                        4);
            }

            final String committed = candidate.getWord();

            connectionWrapper.commitCandidate(committed, 1);

            flushComposing();

            // If some composition survives the commit, it is left as it is. Otherwise predictions
            // are shown for the next word.
            if (connectionWrapper.hasComposition()) {
                cancelSelectionIfAny();
            } else {
                appendCommittedWord(committed);
            }

            return;
        }

        commitCandidateOrPartial(candidate, actionSetId, first);
    }

    @NeedBatchWrapper
    protected void commitCandidateOrPartial(
            ICandidate candidate,
            int actionSetId,
            JapaneseCandidate first) {
        int kanaIndex = ((JapaneseCandidate) candidate).kana.length();

        if (kanaIndex > 0) {
            // A partial commit needs a nonzero action set id, a known first candidate, and a first
            // candidate whose kana is longer than the tapped one's. For example, first kana "きょうは"
            // (4) and tapped kana "きょう" (3) give kanaIndex 3, leaving "は" to compose.
            final boolean commitFirstKana = actionSetId != 0
                    && first != null
                    && first.kana.length() > kanaIndex;

            if (commitFirstKana) {
                commitCandidatePartial(candidate, kanaIndex);
                return;
            }

        }

        commitCandidateFully(candidate);
    }

    @NeedBatchWrapper
    private void commitCandidateFully(final ICandidate candidate) {
        engineManager.selectCandidate(candidate, false);

        if (actionCallback != null) {
            actionCallback.onCandidateCommitted(
                    publishResult2.query,
                    candidate.getRequiredPosition(),
                    candidate,
                    3);
        }

        final String committed = candidate.getWord();

        connectionWrapper.commitCandidate(committed, 1);

        flushComposing();

        if (connectionWrapper.hasComposition()) {
            cancelSelectionIfAny();
        } else {
            appendCommittedWord(committed);
        }
    }

    @NeedBatchWrapper
    private void commitCandidatePartial(final ICandidate candidate, final int kanaIndex) {
        engineManager.halfSelectCandidate(candidate);

        final String composing = composer.getText();
        composer.setText(composing.substring(kanaIndex));
        final String partical = candidate.getWord();
        // The editor shows the converted word followed by the unconverted remainder. The composing
        // region is then moved to start after the word, so only the remainder stays editable.
        connectionWrapper.updateComposingText(partical + composer.getText(), 1);
        connectionWrapper.setComposingText(
                contextCache.composingStart + partical.length(),
                contextCache.cursorPosition,
                contextCache.cursorPosition
        );

        // New candidates are queried for the remainder alone.
        final List<ICandidate> list = engineManager.queryCandidatesBySingle(composer.getText());
        if (list != null && list.size() > 0) {
            if (isCandidateAllowed()) {
                showCandidates(list, contextParameter.text, composer.getComposingText());
            } else {
                clearCandidates();
            }
        } else {
            clearCandidates();
        }

        logicCallback.onPublishResult(publishResult2);
        logicCallback.onTextUpdated(getWordBeforeCursor());
    }

    @NeedBatchWrapper
    private void flushComposing() {
        engineManager.resetComposing();
        composer.clear();
    }

    @NeedBatchWrapper
    protected final void appendCommittedWord(final String completeWord) {
        // The committed word is appended to the context so that the next predictions take it into
        // account.
        contextParameter.text = contextParameter.text + completeWord;

        final List<ICandidate> list = engineManager.getPredictions();
        if (list != null && list.size() > 0) {
            if (isCandidateAllowed()) {
                // Predictions carry an empty composing string because nothing is being composed
                // after a commit.
                showCandidates(filterCandidates(list), contextParameter.text, "");
            } else {
                clearCandidates();
            }
        } else {
            clearCandidates();
        }

        logicCallback.onPublishResult(publishResult2);
        logicCallback.onTextUpdated(getWordBeforeCursor());
    }

    @Override
    @BatchWrapped
    public void selectCandidate(CharSequence symbol, int verifiedCandidateCount, ICandidate clickedCandidate, boolean completed) {

        beginEdit();

        if (publishResult2.isPrediction) {
            engineManager.selectCandidate(clickedCandidate, false);

            if (actionCallback != null) {
                // Predictions are reported with reason code 0, and the context text grows by the
                // committed word before predictions are re-queried.
                actionCallback.onCandidateCommitted(
                        publishResult2.query,
                        clickedCandidate.getPositionInfo(),
                        clickedCandidate,
                        0);
            }

            connectionWrapper.commitCandidate(clickedCandidate.getWord(), 1);

            cancelSelectionIfAny();

            contextParameter.text = contextParameter.text + clickedCandidate.getWord();

            final List<ICandidate> list = engineManager.getPredictions();
            if (list != null && list.size() > 0) {
                if (isCandidateAllowed()) {
                    showCandidates(filterCandidates(list), contextParameter.text, "");
                } else {
                    clearCandidates();
                }
            } else {
                clearCandidates();
            }

            logicCallback.onPublishResult(publishResult2);
            logicCallback.onTextUpdated(getWordBeforeCursor());

        } else {
            boolean referenceMode = false;
            // Cycling example for candidates [A, B, C]: the first call has no highlight and picks
            // index 0 (A); later calls pick 1 (B) and 2 (C), then 3 equals the size and wraps to
            // 0.
            if (completed) {
                if (selectedCandidate == null) {
                    candidateIndex = 0;
                } else {
                    // handle candidate index
                    candidateIndex++;
                    if (candidateIndex == publishResult2.getCandidates().size()) {
                        candidateIndex = 0;
                    }
                }
                int index = candidateIndex;
                // An empty list or an out-of-range index leaves referenceMode false. So does a
                // non-Japanese candidate at the index; in these cases the tapped candidate is
                // committed fully below.
                boolean flag = !publishResult2.isEmpty() && index < publishResult2.getCandidates().size();
                if (flag) {
                    ICandidate candidate = publishResult2.getCandidates().get(index);
                    if (candidate instanceof JapaneseCandidate) {
                        if (selectedCandidate == null) {
                            selectedCandidate = (JapaneseCandidate) candidate;
                            // The reading is saved only on the first highlight of a cycle, so
                            // every later candidate is spliced against the original kana.
                            originalText = selectedCandidate.kana;
                        } else {
                            selectedCandidate = (JapaneseCandidate) candidate;
                        }
                        referenceMode = true;
                        logicCallback.onCandidateHighlighted(index);
                    }
                }
            }

            // Handle reference mode
            if (referenceMode) {
                // If all candidate kana are replaced, no need to concatenate the remaining word
                if (selectedCandidate.kana.length() < originalText.length()) {
                    // For originalText "きょうは", a candidate with kana "きょう" and word "今日" composes
                    // "今日は". A candidate covering all four kana composes only its own word.
                    // Nothing is committed here.
                    composer.setText(selectedCandidate.getWord() + originalText.substring(selectedCandidate.kana.length()));
                } else {
                    composer.setText(selectedCandidate.getWord());
                }
                connectionWrapper.updateComposingText(composer.getText(), 1);
            } else {
                if (completed) {
                    commitCandidateFully(clickedCandidate);
                } else {
                    // get(0) needs a non-empty candidate list. verifiedCandidateCount is passed on
                    // as the action set id that decides a partial commit.
                    final ICandidate first = publishResult2.getCandidates().get(0);
                    if (first instanceof JapaneseCandidate) {
                        handleCandidateSelection(clickedCandidate, verifiedCandidateCount, (JapaneseCandidate) first);
                    } else {
                        handleCandidateSelection(clickedCandidate, verifiedCandidateCount, null);
                    }
                }
            }
        }
        finishBatch();
        logicCallback.onComposingChanged(connectionWrapper.hasComposition());
    }


    @Override
    protected final void publishPredictions() {
        String contextBefore = getContextBeforeCursor();

        if (!TextUtils.isEmpty(contextBefore)) {
            int offset = contextBefore.length();
            String lastWord = "";
            do {
                if (!lastWord.isEmpty()) {
                    offset -= lastWord.length();
                }

                if (offset > 0) {
                    final String beforeToCheck = contextBefore.substring(0, offset);
                    lastWord = StringTools.getLastWord(beforeToCheck, language.locale);

                    if (lastWord.contentEquals(" ")) {
                        continue;
                    }
                }

                StringTools.isAllDigits(lastWord);

                break;
            } while (true);
        }

        // Candidates are cleared only when nothing is composed, there is no context text, and
        // sentence-head prediction is off; in every other case predictions are requested.
        if (TextUtils.isEmpty(contextParameter.before)
                && !InputSettings.getInstance().sentenceHeadPrediction
                && TextUtils.isEmpty(contextParameter.text)) {
            clearCandidates();
        } else {
            final List<ICandidate> list = engineManager.getPredictions();
            if (list != null && list.size() > 0) {
                // When candidates are not allowed, the previous list is left untouched.
                if (isCandidateAllowed()) {
                    showCandidates(filterCandidates(list), contextParameter.text, contextParameter.before);
                }
            } else {
                clearCandidates();
            }
        }

        logicCallback.onPublishResult(publishResult2);
        logicCallback.onTextUpdated(getWordBeforeCursor());
    }

    @Override
    public boolean processKey(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd, int composingStart, int composingEnd, boolean forceUpdate) {
        boolean wordFilled = false;
        boolean cursorStable = isCursorStable(oldSelStart, oldSelEnd, newSelStart, newSelEnd);

        if (!forceUpdate && (needsRefresh || cursorStable)) {

            selectionStart = newSelStart;
            selectionEnd = newSelEnd;
            this.composingStart = composingStart;
            this.composingEnd = composingEnd;
            needsRefresh = false;

        } else { // Cursor moved

            beginEdit();

            // Cancel candidates
            if (connectionWrapper.hasComposition()) {
                // Moving the cursor confirms any composition, including a highlighted candidate,
                // before the context is rebuilt.
                deleteSelectionIfAny();
            }

            connectionWrapper.selectionChanged(newSelStart, newSelEnd);

            selectionStart = newSelStart;
            selectionEnd = newSelEnd;
            this.composingStart = composingStart;
            this.composingEnd = composingEnd;
            needsRefresh = false;

            // The context is rebuilt from the new cursor position. The text after the cursor is
            // stored in the `composing` field.
            contextParameter.text = getContextBeforeCursor();
            contextParameter.before = "";
            contextParameter.composing = connectionWrapper.getContextCache().getTextAfterCursor();

            wordFilled = true;
            connectionWrapper.endBatchEdit();
        }

        logicCallback.onComposingChanged(connectionWrapper.hasComposition());
        return wordFilled;
    }

    @Override
    protected final void flushCompositionWord() {
        // Flushing the composition is left to the parent's pending-word commit.
        commitPendingWord();
    }

    @Override
    protected final void afterCommit(boolean autoCorrect) {
        // Noop
    }

    @Override
    protected final boolean isSuffixKey(int code) {
        return false;
    }

    @Override
    public final void moveCursorLeft() {
        // Steps left over one base character together with any combining marks after it. For "e"
        // followed by U+0301, the mark adds 1, 'e' adds 1 and stops the loop, giving a move of -2.
        // A surrogate-pair character counts 2.
        if (contextCache.selectionEnd > 0) {
            beginEdit();
            if (!connectionWrapper.hasSelection()) {
                if (connectionWrapper.hasComposition()) {
                    // Any composition is committed first, so the cursor moves through plain text.
                    commitPendingWord();
                }
                int offset = 0;
                final Iterator<Integer> it = StringTools.reverseCodePoints(this.contextCache.textBeforeCursor.toString());
                while (it.hasNext()) {
                    final int codePoint = it.next();
                    final int type = Character.getType(codePoint);

                    // Combining marks move together with their base character.
                    if (type != Character.COMBINING_SPACING_MARK
                            && type != Character.NON_SPACING_MARK) {
                        offset += Character.charCount(codePoint);
                        break;
                    }
                    offset += Character.charCount(codePoint);
                }
                // State is refreshed only when the cursor actually moved.
                if (offset > 0
                        && connectionWrapper.moveCursorByOffset(-1 * offset)) {
                    refreshState();
                }
            } else {
                // With a selection, the selection is cancelled and the cursor does not move by an
                // offset.
                connectionWrapper.cancelSelection();
                refreshState();
            }

            finishBatch();
            logicCallback.onComposingChanged(this.connectionWrapper.hasComposition());
        }
    }

    @Override
    public final void moveCursorRight() {
        beginEdit();
        boolean pos = false;
        if (!connectionWrapper.hasSelection()) {
            boolean composingJob = connectionWrapper.hasComposition();
            // The composing bounds and selection end are captured before commitPendingWord, which
            // changes the context cache.
            int composingStart = this.contextCache.composingStart;
            int composingEnd = this.contextCache.composingEnd;
            final int textEnd = this.contextCache.selectionEnd;

            if (composingJob) {
                commitPendingWord();
            }
            int offset = 0;
            final Iterator<Integer> it = StringTools.codePoints(this.contextCache.getTextAfterCursor());
            while (it.hasNext()) {
                final int codePoint = it.next();

                int type = Character.getType(codePoint);
                if ((type == Character.COMBINING_SPACING_MARK)
                        || (type == Character.NON_SPACING_MARK)) {
                    offset += Character.charCount(codePoint);
                } else if (offset > 0) {
                    break;
                } else {
                    offset += Character.charCount(codePoint);
                }
            }

            if (offset > 0) {
                connectionWrapper.moveCursorByOffset(offset);
                pos = true;
            } else if (composingJob) {
                setComposing(composingStart, textEnd, composingEnd);
            }
        } else {
            connectionWrapper.cancelSelection();
            pos = true;
        }
        refreshState();

        // finishBatch runs only when the cursor moved or a selection was cancelled. Otherwise the
        // batch is only ended.
        if (pos) {
            finishBatch();
        } else {
            connectionWrapper.endBatchEdit();
        }

        logicCallback.onComposingChanged(connectionWrapper.hasComposition());
    }

    @Override
    protected final void handleDirectCommit(int codePoint) {
        deleteSelectionIfAny();
    }

    @Override
    protected final void commitWordSpacing() {
        deleteSelectionIfAny();
    }

    @Override
    protected final void commitWordBoundary() {
        deleteSelectionIfAny();
    }

    @Override
    protected final void handleDigitComposition() {
        deleteSelectionIfAny();
    }

    @Override
    protected final void handleSymbolComposition() {
        deleteSelectionIfAny();
    }

    @Override
    protected final void commitComposingWord() {
        deleteSelectionIfAny();
    }

    @Override
    protected final void discardCompositionState() {
        deleteSelectionIfAny();
    }

    @Override
    protected final List<ICandidate> filterCandidates(List<ICandidate> candidates) {
        if (candidates.size() > 1) {
            for (int i = 0; i < candidates.size(); ++i) {
                if (candidates.get(i).getEngineId() == EngineId.ENGINE_ID_ECHO.ordinal()) {
                    candidates.remove(i);
                    break;
                }
            }
        }
        return candidates;
    }

    @Override
    protected final void resetContextWord() {
        // The context is reset from the text before the cursor, and candidates are predicted from
        // that context alone.
        updateContext("", getContextBeforeCursor(), "");
        final List<ICandidate> candidates = engineManager.predictCandidates(contextParameter.text);
        if (candidates != null && candidates.size() > 0) {
            if (isCandidateAllowed()) {
                showCandidates(candidates, contextParameter.text, composer.getRawText());
            }
        } else {
            clearCandidates();
        }
        logicCallback.onPublishResult(publishResult2);
        logicCallback.onTextUpdated(getWordBeforeCursor());
    }

    @Override
    public final boolean isCapsLocked() {
        // Reports caps lock whenever the layout is qwerty, independent of the current shift state.
        return enabled;
    }

    @Override
    public final void switchShiftState(ShiftKeyState oldStatus, ShiftKeyState newStatus) {
        // Shift changes are ignored on layouts other than qwerty, and the old status is not used.
        if (enabled) {
            shiftState = newStatus;
        }
    }

    /**
     * Called after candidate commits. It does nothing in this class, and subclasses may override
     * it since it is protected.
     */
    protected void cancelSelectionIfAny() {

    }

    @Override
    public void updateSuggestions() {
        // Noop
    }

    @NeedBatchWrapper
    protected final void showCandidates(List<ICandidate> candidates, String before, String composing) {
        publishResult2.setCandidates(candidates, before, composing);

        if (actionCallback != null) {
            actionCallback.onCandidatesPublished(publishResult2);
        }

        candidateIndex = 0;
        selectedCandidate = null;
        originalText = "";
    }

    @NeedBatchWrapper
    protected final void clearCandidates() {
        // Same reset as showCandidates, with an empty published result.
        publishResult2.clear();

        candidateIndex = 0;
        selectedCandidate = null;
        originalText = "";
    }

    @Override
    public final boolean isRichTextEnabled() {
        return false;
    }

    @Override
    protected final String truncateWord(String word, int rejectiveEnd) {
        // Words are returned unchanged; the end offset is not used.
        return word;
    }

    @Override
    public void replaceCandidates(int deleteLength, int preferredCandidateCount, List<TypedKeyInfo> typedKeys) {
        super.replaceCandidates(deleteLength, preferredCandidateCount, typedKeys);
    }

    @Override
    public void reloadDictionary() {
        // Reloading the dictionary only finishes the current input.
        finishInput();
    }

    @Override
    public void restartInput() {
        // Restarting input is handled as if the keyboard were hidden.
        onKeyboardHidden();
    }
}
