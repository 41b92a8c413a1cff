/*
 * Turns key presses, space, enter, backspace, cursor moves and candidate picks into edits of the
 * editor text for a keyboard whose composing keys are the code points in BOPOMOFO_LETTERS and
 * TONE_MARKS. Those keys build up composing text in the composer; the engine manager is queried
 * for candidates, which are stored in publishResult2 and then handed to logicCallback via
 * onPublishResult and updateShiftState. Digits, punctuation and other symbols are committed
 * directly, after any pending composition is settled by selectFullMatchOrCommitPending or
 * commitPendingWord. Most entry points wrap their edits in beginEdit and endEdit, and call
 * updateContext before querying so that contextParameter matches the composer.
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
import com.soldelio.engine.UnicodeConstants;
import com.soldelio.engine.assist.InputSuggestion;
import com.soldelio.engine.candidate.BopomofoCandidate;
import com.soldelio.engine.candidate.CandidateFactory;
import com.soldelio.engine.composers.BopomofoComposer;
import com.soldelio.engine.validator.EmailValidator;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.multilanguage.Language;
import com.soldelio.shell.parameter.EngineId;
import com.soldelio.shell.parameter.TypedKeyInfo;
import com.soldelio.utilities.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Overrides the hooks of BaseMultilingualLogic: the base class calls these for commits, word
 * boundaries and candidate lists, and this subclass routes most commit hooks to either a
 * full-match selection or a plain commit of the pending word.
 */
public class BopomofoLogic extends BaseMultilingualLogic {
    /**
     * Must stay sorted in ascending order, because isWordSeparator looks codes up with
     * Arrays.binarySearch, which gives undefined results on unsorted arrays. A key found here is
     * composed rather than committed.
     */
    private static final int[] BOPOMOFO_LETTERS = {
        12549, 12550, 12551, 12552, 12553, 12554, 12555, 12556, 12557, 12558,
        12559, 12560, 12561, 12562, 12563, 12564, 12565, 12566, 12567, 12568,
        12569, 12570, 12571, 12572, 12573, 12574, 12575, 12576, 12577, 12578,
        12579, 12580, 12581, 12582, 12583, 12584, 12585
    };
    /**
     * Sorted for binarySearch as well; it is used by isWordSeparator, by the space check in
     * selectCandidate and by the tone replacement in handleTypedKeys.
     */
    private static final int[] TONE_MARKS = {711, 713, 714, 715, 729};
    /**
     * Sorted for binarySearch in isPunctuationKey; a code found here is committed at once through
     * commitKeyDirectly instead of being composed.
     */
    private static final int[] PUNCTUATION_CHARS = {33, 34, 38, 39, 40, 41, 44, 45, 46, 58, 59, 60, 62, 63, 91, 93, 123, 125};

    /**
     * autoCorrect is set to false here, so the CorrectionInfo branch for calculator candidates in
     * selectCandidate stays off unless something sets the field again later.
     */
    public BopomofoLogic(@NonNull InputMethodService service, @NonNull EngineManager engineManager, @NonNull Language language, @NonNull IInputLogicCallback inputLogic, @NonNull IInputActionCallback actionListener) {
        super(service, engineManager, language, inputLogic, actionListener, false);
        this.enabled = false;
        this.autoCorrect = false;
        this.shiftState = ShiftKeyState.SHIFT_INVALID;
    }

    @Override
    protected final boolean isPunctuationKey(int code) {
        // binarySearch returns a negative insertion point for absent codes, so only exact members
        // give true.
        return Arrays.binarySearch(PUNCTUATION_CHARS, code) >= 0;
    }

    @Override
    public final void onKeyCodeInput(int keyCode) {
        if (this.actionCallback != null) {
            this.actionCallback.onModeChanged(keyCode);
        }
        // While composing, a key that continues something that looks like an email address is fed
        // to updateCandidates as composing input instead of being committed, so the address stays
        // in one composition.
        if (this.connectionWrapper.hasComposition()) {
            String word = this.contextCache.getTextBeforeComposition();
            StringTools.lastCodePoint(word);
            if (keyCode == 64) {
                EmailValidator.getInstance();
                if (EmailValidator.isValidUser(word)) {
                    List<TypedKeyInfo> typedKeys = new ArrayList<>(1);
                    typedKeys.add(new TypedKeyInfo(keyCode, 100));
                    updateCandidates(-1, -1, typedKeys);
                    return;
                }
            }
            // For key 46 the text before the composition must split into exactly two parts. For
            // example, "a@b" gives 2 parts and is checked, while "a@b@c" gives 3 and falls
            // through. String.split drops trailing empty strings, so "abc@" gives 1 part and also
            // falls through.
            if (keyCode == 46) {
                String[] split = word.split("@");
                if (split.length == 2) {
                    EmailValidator.getInstance();
                    if (EmailValidator.isValidUser(split[0]) && EmailValidator.domainValidator().isValid(split[1])) {
                        List<TypedKeyInfo> typedKeys = new ArrayList<>(1);
                        typedKeys.add(new TypedKeyInfo(keyCode, 100));
                        updateCandidates(-1, -1, typedKeys);
                        return;
                    }
                }
            }
        }
        // Composing keys go to updateCandidates, after deleting any selection so that the new key
        // replaces it.
        if (isWordSeparator(keyCode)) {
            beginEdit();
            if (this.connectionWrapper.hasSelection()) {
                this.connectionWrapper.deleteSelection();
            }
            // Key 39 is committed directly at the start of the text or when nothing is composing.
            // It is dropped when the text before the composition already ends in an apostrophe.
            // Otherwise it joins the composition like any composing key.
            if (keyCode == 39) {
                if (this.contextCache.selectionEnd == 0) {
                    commitKeyDirectly(keyCode);
                    this.engineManager.inputPunctuation(keyCode);
                    return;
                } else if (!this.connectionWrapper.hasComposition()) {
                    commitKeyDirectly(keyCode);
                    this.engineManager.inputPunctuation(keyCode);
                    return;
                } else if (StringTools.lastCodePoint(this.contextCache.getTextBeforeComposition()) == '\'') {
                    return;
                }
            }
            // When the text before the cursor ends in a numeric token ending with ".", the spaces
            // after that token are deleted and the number is reopened as composition, so the new
            // key continues it.
            if (Character.isDigit(keyCode)) {
                String textBefore = this.contextCache.textBeforeCursor.toString();
                String trimmed = textBefore.trim();
                int lastSpace = trimmed.lastIndexOf(32);
                String trailingNumber = StringTools.getTrailingNumber(lastSpace == -1 ? trimmed : trimmed.substring(lastSpace + 1));
                if (textBefore.length() > 0 && StringTools.isNumeric(trailingNumber) && trailingNumber.endsWith(".")) {
                    String number = StringTools.normalizeNumber(trailingNumber + String.valueOf(Character.toChars(keyCode)), this.language.locale);
                    if (Character.codePointCount(number, 0, number.length()) > 1) {
                        if (!textBefore.contentEquals(trimmed)) {
                            // Counts the spaces after the trimmed text. For example, "pay 3.  "
                            // has 8 chars and trims to "pay 3." (6 chars) at index 0, so 8 - (0 +
                            // 6) = 2 chars are deleted before the cursor.
                            int trailingSpaces = textBefore.length() - (textBefore.indexOf(trimmed) + trimmed.length());
                            this.connectionWrapper.deleteSurroundingText(trailingSpaces, 0);
                        }
                        // number already includes the new key, which is not yet in the editor,
                        // hence the + 1. For example, with number "3.5" (length 3) and the cursor
                        // at 10, the composing range is 8..10, covering "3.".
                        setComposing(this.contextCache.selectionEnd - number.length() + 1, this.contextCache.selectionEnd, this.contextCache.selectionEnd);
                        updateContext(this.contextCache.getTextBeforeComposition(), "", "");
                        this.engineManager.onCursorMoved(this.contextParameter);
                    }
                }
            }
            List<TypedKeyInfo> typedKeys = new ArrayList<>(1);
            typedKeys.add(new TypedKeyInfo(keyCode, 100));
            updateCandidates(-1, -1, typedKeys);
            endEdit();
            return;
        } else if (Character.isDigit(keyCode)) {
            beginEdit();
            if (this.connectionWrapper.hasSelection()) {
                this.connectionWrapper.deleteSelection();
            } else if (this.connectionWrapper.hasComposition()) {
                handleDigitComposition();
            }
            String textBefore = this.contextCache.textBeforeCursor.toString();
            String trimmed = textBefore.trim();
            int lastSpace = trimmed.lastIndexOf(32);
            String trailingNumber = StringTools.getTrailingNumber(lastSpace == -1 ? trimmed : trimmed.substring(lastSpace + 1));
            if (textBefore.length() > 0 && StringTools.isNumeric(trailingNumber) && trailingNumber.endsWith(".")) {
                String number = StringTools.normalizeNumber(trailingNumber + String.valueOf(Character.toChars(keyCode)), this.language.locale);
                // Unlike the composing-key branch, only the gap spaces are removed here, so the
                // digit lands right after the number; no composition is reopened.
                if (Character.codePointCount(number, 0, number.length()) > 1 && !textBefore.contentEquals(trimmed)) {
                    int trailingSpaces = textBefore.length() - (textBefore.indexOf(trimmed) + trimmed.length());
                    this.connectionWrapper.deleteSurroundingText(trailingSpaces, 0);
                }
            }
            this.connectionWrapper.commitText(String.valueOf(Character.toChars(keyCode)), 1, CommitType.CT_DIGIT);
            this.engineManager.inputNumber(keyCode);
            endEdit();
        } else if (isPunctuationKey(keyCode)) {
            beginEdit();
            if (this.connectionWrapper.hasSelection()) {
                this.connectionWrapper.deleteSelection();
            } else if (this.connectionWrapper.hasComposition()) {
                handleDirectCommit(keyCode);
            }
            commitKeyDirectly(keyCode);
            this.engineManager.inputPunctuation(keyCode);
            endEdit();
        } else {
            // A letter for which UnicodeConstants.isLanguageLetter is false for this locale is
            // composed like a composing key instead of being committed as a symbol.
            if (Character.isLetter(keyCode) && !UnicodeConstants.isLanguageLetter(keyCode, this.language.locale)) {
                beginEdit();
                if (this.connectionWrapper.hasSelection()) {
                    this.connectionWrapper.deleteSelection();
                }
                List<TypedKeyInfo> typedKeys = new ArrayList<>(1);
                typedKeys.add(new TypedKeyInfo(keyCode, 100));
                updateCandidates(-1, -1, typedKeys);
                endEdit();
                return;
            }
            beginEdit();
            if (this.connectionWrapper.hasSelection()) {
                this.connectionWrapper.deleteSelection();
            } else if (this.connectionWrapper.hasComposition()) {
                handleSymbolComposition();
            }
            this.connectionWrapper.commitText(String.valueOf(Character.toChars(keyCode)), 1, CommitType.CT_SYMBOL);
            this.engineManager.inputSymbol(keyCode);
            endEdit();
        }
        // Only the digit, punctuation and symbol paths get here; they end with no composition and
        // no candidates shown.
        resetCompositionState();
        this.logicCallback.onCandidatesCleared();
        this.logicCallback.updateShiftState(getShiftState());
    }

    @Override
    protected final String getContextBeforeCursor() {
        String lastSentence = StringTools.getLastSentence(this.contextCache.textBeforeCursor.toString(), this.language.locale);
        if (!lastSentence.isEmpty()) {
            Iterator<Integer> reverseCodePoints = StringTools.reverseCodePoints(lastSentence);
            if (!reverseCodePoints.hasNext()) {
                return "";
            }
            int lastCodePoint = reverseCodePoints.next().intValue();
            if (Character.isSpaceChar(lastCodePoint)) {
                return "";
            }
            // Only a context ending in a CJK ideograph is used
            Character.UnicodeBlock block = Character.UnicodeBlock.of(lastCodePoint);
            boolean isCJKCharacter = block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B;
            if (!isCJKCharacter) {
                return "";
            }
        }
        return lastSentence;
    }

    @Override
    public final void selectCandidate(CharSequence word, int position, ICandidate candidate, boolean bySpace) {
        if (bySpace) {
            // When bySpace is true, contextParameter.before must be non-empty: codePointBefore at
            // index 0 throws IndexOutOfBoundsException.
            int codePointBefore = Character.codePointBefore(this.contextParameter.before, this.contextParameter.before.length());
            // Without a tone mark, space adds the first tone instead of selecting
            if (Arrays.binarySearch(TONE_MARKS, codePointBefore) < 0) {
                beginEdit();
                // Going through handleTypedKeys means the candidates are queried again with the
                // tone appended; nothing is committed on this press.
                handleTypedKeys(Collections.singletonList(new TypedKeyInfo(713, 100)));
                endEdit();
                return;
            }
        }
        beginEdit();
        // Calculator results are counted in a static counter and then committed as entered, with
        // no composer bookkeeping.
        if (candidate.getEngineId() == EngineId.ENGINE_ID_CALCULATE.ordinal()) {
            EngineStaticsManager.calculatorCommitCount += 1L;
            // The cursor is read before the commit, so the correction offset points to where the
            // replaced text began. For example, a cursor at 12 with a before text of length 4
            // gives offset 8.
            int cursor = this.contextCache.selectionEnd;
            this.connectionWrapper.commitCandidate(word, 1);
            if (this.autoCorrect && !InputSettings.getInstance().correctionDisabled && bySpace && !this.contextParameter.before.contentEquals(word)) {
                this.connectionWrapper.commitCorrection(new CorrectionInfo(cursor - this.contextParameter.before.length(), this.contextParameter.before, word));
            }
            // For space-separated languages, a space is always added when the pick came from the
            // space key; otherwise it is added through appendSpaceIfEnabled unless auto space is
            // suppressed.
            if (this.spaceSeparatedLanguage) {
                if (bySpace) {
                    this.connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                    startSpaceTimer();
                } else if (!this.autoSpaceSuppressed) {
                    appendSpaceIfEnabled();
                }
            }
            resetCompositionState();
            this.logicCallback.onCandidatesCleared();
            this.logicCallback.updateShiftState(getShiftState());
        } else if (this.publishResult2.isPrediction) {
            this.engineManager.selectCandidate(candidate, false);
            if (this.actionCallback != null) {
                this.actionCallback.onCandidatePicked(this.publishResult2.sessionId, position, candidate, 0);
            }
            commitCandidateWord(candidate.getWord());
            resetCompositionState();
            // truncateWord returns its argument unchanged in this class, so the limit 4 has no
            // effect, and the full getContextBeforeCursor result is used when there is no next
            // text.
            updateContext(this.composer.getSelectedText(), this.composer.getNextText().isEmpty() ? truncateWord(getContextBeforeCursor(), 4) : this.composer.getNextText(), "");
            List<ICandidate> predictions = this.engineManager.getPredictions();
            if (predictions == null || predictions.size() <= 0) {
                this.publishResult2.clear();
            } else if (isCandidateAllowed()) {
                this.publishResult2.publish(predictions, this.contextParameter.text, this.composer.getComposingText());
                if (this.actionCallback != null) {
                    this.actionCallback.onPublish(this.publishResult2);
                }
            }
            this.logicCallback.onPublishResult(this.publishResult2);
            this.logicCallback.updateShiftState(getShiftState());
        } else if (candidate instanceof BopomofoCandidate) {
            int matchLength = ((BopomofoCandidate) candidate).matchLength;
            try {
                this.composer.selectPart(matchLength, candidate.getWord());
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(this.composer.getSelectedText())) {
                if (candidate.getEngineId() == EngineId.ENGINE_ID_EMOJI.ordinal()) {
                    // For emoji candidates, the engine is told about the first published
                    // candidate, not the picked one. Email and URL candidates are not reported to
                    // the engine at all.
                    this.engineManager.selectCandidate(this.publishResult2.getCandidates().get(0), true);
                    if (this.actionCallback != null) {
                        this.actionCallback.onCandidatePicked(this.publishResult2.sessionId, position, candidate, 32);
                    }
                } else if (candidate.getEngineId() != EngineId.ENGINE_ID_EMAIL.ordinal()
                        && candidate.getEngineId() != EngineId.ENGINE_ID_URL.ordinal()) {
                    this.engineManager.selectCandidate(candidate, true);
                    if (this.actionCallback != null) {
                        this.actionCallback.onCandidatePicked(this.publishResult2.sessionId, position, candidate, 32);
                    }
                }
                // getNextText is what is committed here, not candidate.getWord().
                commitCandidateWord(this.composer.getNextText());
                resetCompositionState();
                updateContext(this.composer.getSelectedText(), this.composer.getNextText().isEmpty() ? truncateWord(getContextBeforeCursor(), 4) : this.composer.getNextText(), "");
                List<ICandidate> predictions = this.engineManager.getPredictions();
                if (predictions == null || predictions.size() <= 0) {
                    this.publishResult2.clear();
                } else if (isCandidateAllowed()) {
                    this.publishResult2.publish(predictions, this.contextParameter.text, this.composer.getComposingText());
                    if (this.actionCallback != null) {
                        this.actionCallback.onPublish(this.publishResult2);
                    }
                }
                this.logicCallback.onPublishResult(this.publishResult2);
                this.logicCallback.updateShiftState(getShiftState());
            } else {
                // Some input remains unconverted: the composing text is shown as getPreviousText,
                // and candidates are queried only for the remaining selected text, so the user can
                // keep picking segment by segment.
                this.engineManager.halfSelectCandidate(candidate);
                this.connectionWrapper.updateComposingText(this.composer.getPreviousText(), 1);
                updateContext(this.composer.getSelectedText(), this.composer.getNextText().isEmpty() ? truncateWord(getContextBeforeCursor(), 4) : this.composer.getNextText(), "");
                List<ICandidate> candidates = this.engineManager.queryCandidatesBySingle(this.composer.getSelectedText());
                if (candidates == null || candidates.size() <= 0) {
                    this.publishResult2.clear();
                } else if (isCandidateAllowed()) {
                    this.publishResult2.publish(candidates, this.contextParameter.text, this.composer.getComposingText());
                    if (this.actionCallback != null) {
                        this.actionCallback.onPublish(this.publishResult2);
                    }
                }
                this.logicCallback.onPublishResult(this.publishResult2);
                this.logicCallback.updateShiftState(getShiftState());
            }
        } else {
            // Any other candidate is committed as is, and the candidate strip is cleared without
            // any follow-up predictions.
            commitCandidateWord(candidate.getWord());
            resetCompositionState();
            this.logicCallback.onCandidatesCleared();
            this.logicCallback.updateShiftState(getShiftState());
        }
        endEdit();
    }

    // Commits the word without a parenthesized part
    private void commitCandidateWord(String word) {
        // Only the first "(" and the first ")" are used. For example, "abc(x)" has its close at
        // the last index and gives "abc", while "ab(x)cd" gives "ab" + "cd" = "abcd".
        int openParen = word.indexOf(40);
        if (openParen != -1) {
            int closeParen = word.indexOf(41);
            String head = word.substring(0, openParen);
            if (closeParen != word.length() - 1) {
                word = head + word.substring(closeParen + 1);
            } else {
                word = head;
            }
            this.connectionWrapper.commitCandidate(word, 1);
            return;
        }
        this.connectionWrapper.commitCandidate(word, 1);
    }

    @Override
    protected final void refreshState() {
        updateContext(this.composer.getSelectedText(), this.composer.getNextText().isEmpty() ? getContextBeforeCursor() : this.composer.getNextText(), "");
        this.engineManager.onCursorMoved(this.contextParameter);
        // The list is cleared without a query only when there is nothing before the cursor,
        // predictions are turned off and no text is composing.
        if (TextUtils.isEmpty(this.contextParameter.before) && !InputSettings.getInstance().predictionEnabled && TextUtils.isEmpty(this.contextParameter.text)) {
            this.publishResult2.clear();
        } else {
            List<ICandidate> candidates = this.engineManager.getCandidates();
            if (candidates == null || candidates.size() <= 0) {
                this.publishResult2.clear();
            } else if (isCandidateAllowed()) {
                this.publishResult2.publish(candidates, this.contextParameter.text, this.composer.getComposingText());
                if (this.actionCallback != null) {
                    this.actionCallback.onPublish(this.publishResult2);
                }
            }
        }
        this.logicCallback.onPublishResult(this.publishResult2);
        this.logicCallback.updateShiftState(getShiftState());
    }

    @Override
    public final void onLayoutReady() {
        beginEdit();
        int actionId = EditorInfoHelper.getActionId(this.editorInfo);
        // IME_ACTION_UNSPECIFIED and IME_ACTION_NONE insert a newline; any other id is performed as an editor action. Both
        // paths first delete a selection or commit the composition.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_NONE) {
            if (this.connectionWrapper.hasSelection()) {
                this.connectionWrapper.deleteSelection();
            } else if (this.connectionWrapper.hasComposition()) {
                commitPendingWord();
            }
            // Only the newline path reports onEnterKey to the engine and dismisses via
            // actionCallback; the editor-action path just performs the action.
            this.connectionWrapper.commitText("\n", 1, CommitType.CT_SINGLE);
            this.engineManager.onEnterKey();
            if (this.actionCallback != null) {
                this.actionCallback.onDismiss();
            }
            resetCompositionState();
            this.logicCallback.onCandidatesCleared();
            this.logicCallback.updateShiftState(getShiftState());
        } else {
            if (this.connectionWrapper.hasSelection()) {
                this.connectionWrapper.deleteSelection();
            } else if (this.connectionWrapper.hasComposition()) {
                commitPendingWord();
            }
            this.connectionWrapper.performEditorAction(actionId);
            resetCompositionState();
            this.logicCallback.onCandidatesCleared();
            this.logicCallback.updateShiftState(getShiftState());
        }
        endEdit();
    }

    @Override
    public final void onBackspace() {
        if (this.contextCache.selectionEnd > 0) {
            beginEdit();
            String str;
            if (this.connectionWrapper.hasSelection()) {
                str = this.contextCache.getComposingText();
                this.connectionWrapper.deleteSelection();
                if (this.actionCallback != null) {
                    this.actionCallback.onExtra(str);
                }
            } else if (this.connectionWrapper.hasComposition()) {
                str = removeComposingSuffix();
                if (!TextUtils.isEmpty(str) && this.actionCallback != null) {
                    this.actionCallback.onHint(str);
                }
            } else {
                this.connectionWrapper.selectionChangedByClick(this.contextCache.selectionStart, this.contextCache.selectionEnd);
                str = this.contextCache.textBeforeCursor.toString();
                this.connectionWrapper.deleteForwardAuto();
                String remaining = this.contextCache.textBeforeCursor.toString();
                // The engine is told which tail was removed. For example, "abc" before and "ab"
                // after report "c" with false, because text remains; deleting the only character
                // reports true.
                if (str.length() > remaining.length()) {
                    this.engineManager.onComposingDelete(str.substring(remaining.length()), remaining.isEmpty());
                    if (this.actionCallback != null) {
                        this.actionCallback.onCancel();
                    }
                }
            }
            // Without a composition the candidates are queried with an empty context; with one,
            // they are queried for the remaining selected text, as in handleTypedKeys.
            if (!this.connectionWrapper.hasComposition()) {
                updateContext("", "", "");
                List<ICandidate> candidates = this.engineManager.getCandidates();
                if (candidates == null || candidates.size() <= 0) {
                    this.publishResult2.clear();
                } else if (isCandidateAllowed()) {
                    this.publishResult2.publish(candidates, this.contextParameter.text, this.composer.getComposingText());
                    if (this.actionCallback != null) {
                        this.actionCallback.onPublish(this.publishResult2);
                    }
                }
                this.logicCallback.onPublishResult(this.publishResult2);
                this.logicCallback.updateShiftState(getShiftState());
            } else {
                updateContext(this.composer.getSelectedText(), this.composer.getNextText().isEmpty() ? getContextBeforeCursor() : this.composer.getNextText(), "");
                List<ICandidate> candidates = this.engineManager.queryCandidatesBySingle(this.composer.getSelectedText());
                if (candidates == null || candidates.size() <= 0) {
                    this.publishResult2.clear();
                } else if (isCandidateAllowed()) {
                    this.publishResult2.publish(candidates, this.contextParameter.text, this.composer.getComposingText());
                    if (this.actionCallback != null) {
                        this.actionCallback.onPublish(this.publishResult2);
                    }
                }
                this.logicCallback.onPublishResult(this.publishResult2);
                this.logicCallback.updateShiftState(getShiftState());
            }
            endEdit();
        }
    }

    @Override
    public final boolean processKey(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd, int composingStart, int composingEnd, boolean force) {
        boolean isCursorStable = isCursorStable(oldSelStart, oldSelEnd, newSelStart, newSelEnd);
        // Equivalent to !needsRefresh && (force || !isCursorStable). An unexpected cursor jump
        // commits the composition and clears candidates, and true is returned to say the change
        // was handled.
        if ((force && !this.needsRefresh) || (!this.needsRefresh && !isCursorStable)) {
            beginEdit();
            if (this.connectionWrapper.hasComposition()) {
                commitPendingWord();
            }
            this.connectionWrapper.selectionChanged(newSelStart, newSelEnd);
            this.selectionStart = newSelStart;
            this.selectionEnd = newSelEnd;
            this.composingStart = composingStart;
            this.composingEnd = composingEnd;
            this.needsRefresh = false;
            this.publishResult2.clear();
            this.logicCallback.onCandidatesCleared();
            this.logicCallback.updateShiftState(getShiftState());
            this.connectionWrapper.endBatchEdit();
            return true;
        } else {
            this.selectionStart = newSelStart;
            this.selectionEnd = newSelEnd;
            this.composingStart = composingStart;
            this.composingEnd = composingEnd;
            this.needsRefresh = false;
        }
        return false;
    }

    // Selects the first candidate if it covers the whole input, else commits the pending word
    private void selectFullMatchOrCommitPending() {
        if (!this.publishResult2.isEmpty()) {
            // Apostrophes are dropped before comparing lengths. For example, a before text of 5
            // chars with one apostrophe gives 4, so a first candidate with matchLength 4 counts as
            // a full match.
            String typed = this.contextParameter.before.replace("'", "");
            ICandidate first = this.publishResult2.getCandidates().get(0);
            if (first instanceof BopomofoCandidate) {
                int matchLength = ((BopomofoCandidate) first).matchLength;
                if (matchLength > 0 && matchLength == typed.length()) {
                    // bySpace is false, so the tone-mark check in selectCandidate is skipped and
                    // the candidate is always taken.
                    selectCandidate(first.getWord(), first.getRequiredPosition(), first, false);
                    return;
                }
            }
        }
        commitPendingWord();
    }

    @Override
    protected final void flushCompositionWord() {
        commitPendingWord();
    }

    @Override
    protected final void commitComposingWord() {
        commitPendingWord();
    }

    /**
     * Direct commit, digit, symbol, word boundary and spacing go through
     * selectFullMatchOrCommitPending, which may select a full-match candidate; flush, commit and
     * discard only commit the pending word.
     */
    @Override
    protected final void handleDirectCommit(int i) {
        selectFullMatchOrCommitPending();
    }

    @Override
    protected final void handleDigitComposition() {
        selectFullMatchOrCommitPending();
    }

    @Override
    protected final void handleSymbolComposition() {
        selectFullMatchOrCommitPending();
    }

    @Override
    protected final void commitWordBoundary() {
        selectFullMatchOrCommitPending();
    }

    @Override
    protected final void commitWordSpacing() {
        selectFullMatchOrCommitPending();
    }

    @Override
    protected final void discardCompositionState() {
        commitPendingWord();
    }

    @Override
    public final boolean hasCandidates() {
        return this.engineManager.hasNextPage();
    }

    @Override
    public final List<ICandidate> getCandidates() {
        if (this.engineManager.hasNextPage()) {
            return this.engineManager.getNextPage();
        }
        return this.publishResult2.getCandidates();
    }

    @Override
    protected final void commitKeyDirectly(int code) {
        InputSuggestion punctuationSuggestion = this.engineManager.getPunctuationSuggestion(code, StringTools.getLastLine(this.contextCache.textBeforeCursor.toString()), StringTools.getFirstLine(this.contextCache.getTextAfterCursor()));
        if (punctuationSuggestion != null) {
            if (punctuationSuggestion.deleteBefore > 0) {
                this.connectionWrapper.deleteSurroundingText(punctuationSuggestion.deleteBefore, 0);
            }
            if (punctuationSuggestion.deleteAfter > 0) {
                this.connectionWrapper.deleteSurroundingText(0, punctuationSuggestion.deleteAfter);
            }
            if (!isSensitiveField() && punctuationSuggestion.spaceBefore) {
                this.connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
            }
            this.connectionWrapper.commitText(punctuationSuggestion.text, 1, CommitType.CT_PUNCTUATION);
            if (!isSensitiveField() && punctuationSuggestion.spaceAfter) {
                appendSpace();
            }
            if (punctuationSuggestion.cursorOffset != 0) {
                this.connectionWrapper.moveCursorByOffset(punctuationSuggestion.cursorOffset);
                return;
            }
            return;
        }
        this.connectionWrapper.commitText(String.valueOf(Character.toChars(code)), 1, CommitType.CT_PUNCTUATION);
    }

    @Override
    public final void onKeyboardShown() {
        if (this.contextCache.selectionEnd > 0) {
            beginEdit();
            if (this.connectionWrapper.hasSelection()) {
                this.connectionWrapper.cancelSelection();
                refreshState();
            } else {
                if (this.connectionWrapper.hasComposition()) {
                    commitPendingWord();
                }
                // Moves back over trailing marks and the character they belong to
                int offset = 0;
                Iterator<Integer> codePoints = StringTools.reverseCodePoints(this.contextCache.textBeforeCursor.toString());
                while (codePoints.hasNext()) {
                    int codePoint = codePoints.next().intValue();
                    int charType = Character.getType(codePoint);
                    // Text ending in a letter plus one mark gives offset 2; a letter outside the
                    // BMP counts 2 by itself.
                    if (charType != Character.COMBINING_SPACING_MARK && charType != Character.NON_SPACING_MARK) {
                        offset += Character.charCount(codePoint);
                        break;
                    }
                    offset += Character.charCount(codePoint);
                }
                if (offset > 0 && this.connectionWrapper.moveCursorByOffset(offset * -1)) {
                    refreshState();
                }
            }
            endEdit();
        }
    }

    @Override
    public final void onKeyboardHidden() {
        boolean moved = false;
        beginEdit();
        if (this.connectionWrapper.hasSelection()) {
            this.connectionWrapper.cancelSelection();
            moved = true;
        } else {
            boolean hasComposition = this.connectionWrapper.hasComposition();
            int composingStart = this.contextCache.composingStart;
            int composingEnd = this.contextCache.composingEnd;
            int cursor = this.contextCache.selectionEnd;
            if (hasComposition) {
                commitPendingWord();
            }
            Iterator<Integer> codePoints = StringTools.codePoints(this.contextCache.getTextAfterCursor());
            int offset = 0;
            while (codePoints.hasNext()) {
                int codePoint = codePoints.next().intValue();
                int charType = Character.getType(codePoint);
                // Leading marks also count. For example, a base char, then a mark, then "x" gives
                // 1 + 1 = 2 before "x" stops the loop, while a mark followed by "x" gives 1.
                if (charType == Character.COMBINING_SPACING_MARK || charType == Character.NON_SPACING_MARK) {
                    offset += Character.charCount(codePoint);
                    continue;
                }
                if (offset > 0) {
                    break;
                }
                offset += Character.charCount(codePoint);
            }
            if (offset > 0) {
                this.connectionWrapper.moveCursorByOffset(offset);
                moved = true;
            } else if (hasComposition) {
                setComposing(composingStart, cursor, composingEnd);
            }
        }
        refreshState();
        // endEdit is used only when a selection was cancelled or the cursor moved; otherwise the
        // batch is closed with endBatchEdit.
        if (moved) {
            endEdit();
        } else {
            this.connectionWrapper.endBatchEdit();
        }
    }

    @Override
    public final void resetShift() {
        beginEdit();
        boolean skipRefresh = false;
        if (this.connectionWrapper.hasSelection()) {
            this.connectionWrapper.deleteSelection();
            String text = this.contextCache.textBeforeCursor.toString();
            // After a deleted selection, a space is added only when the text before does not
            // already end in a space character.
            if (!TextUtils.isEmpty(text) && !Character.isSpaceChar(StringTools.lastCodePoint(text))) {
                this.connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                this.engineManager.onSpaceKey();
                if (this.actionCallback != null) {
                    this.actionCallback.onShow();
                }
            }
        } else if (this.connectionWrapper.hasComposition()) {
            // A composition is settled first; the space is added only for space-separated
            // languages, but the engine and the timer are notified either way.
            selectFullMatchOrCommitPending();
            if (this.spaceSeparatedLanguage) {
                this.connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
            }
            this.engineManager.onSpaceKey();
            if (this.actionCallback != null) {
                this.actionCallback.onShow();
            }
            startSpaceTimer();
        } else if (this.spacePending) {
            String textBefore = this.contextCache.textBeforeCursor.toString();
            if (!isSensitiveField() && InputSettings.getInstance().doubleSpacePeriod && textBefore.length() > 0) {
                // A second space after a single space turns into a period
                Iterator<Integer> codePoints = StringTools.reverseCodePoints(textBefore);
                int spaceCount = 0;
                boolean periodInserted = false;
                while (codePoints.hasNext()) {
                    int codePoint = codePoints.next().intValue();
                    if (Character.isSpaceChar(codePoint)) {
                        spaceCount++;
                        continue;
                    }
                    // For example, "word " has one space before "d", so a period is committed
                    // instead of a second space, while "word  " has two spaces and gets a plain
                    // space. A punctuation char before the space also gives a plain space.
                    if (spaceCount == 1 && !isPunctuationCode(codePoint)) {
                        commitKeyDirectly(46);
                        this.engineManager.inputPunctuation(46);
                        periodInserted = true;
                    }
                    break;
                }
                if (!periodInserted) {
                    this.connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                    this.engineManager.onSpaceKey();
                    if (this.actionCallback != null) {
                        this.actionCallback.onShow();
                    }
                }
            } else {
                this.connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                this.engineManager.onSpaceKey();
                if (this.actionCallback != null) {
                    this.actionCallback.onShow();
                }
            }
            // The pending flag is consumed by this press whatever branch ran, so a third press is
            // handled as a normal space.
            this.spacePending = false;
        } else {
            if (this.spaceSeparatedLanguage && InputSettings.getInstance().smartSpace) {
                // If the last commit added an automatic space, that space is removed and one typed
                // space is put in its place, so they do not double up.
                if (isAutoAppendSpaceType(this.connectionWrapper.getLastCommitType())) {
                    this.connectionWrapper.deleteForwardAuto();
                    this.connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                    this.engineManager.onSpaceKey();
                    startSpaceTimer();
                    skipRefresh = true;
                } else {
                    this.connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                    this.engineManager.onSpaceKey();
                }
            } else {
                this.connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                this.engineManager.onSpaceKey();
                startSpaceTimer();
            }
            if (this.actionCallback != null) {
                this.actionCallback.onShow();
            }
        }
        if (!skipRefresh) {
            refreshState();
        }
        endEdit();
    }

    @Override
    protected final String removeComposingSuffix() {
        if (this.connectionWrapper.hasComposition()) {
            String rawText = this.composer.getRawText();
            int composingLength = this.composer.getComposingLength();
            if (composingLength != 0) {
                String remainingText = this.composer.getRawText();
                if (composingLength > 0) {
                    String suffix = rawText.substring(remainingText.length());
                    this.connectionWrapper.updateComposingText(this.composer.getPreviousText(), 1);
                    return suffix;
                }
                this.connectionWrapper.updateComposingText(this.composer.getSelectedText(), 1);
            }
        }
        return "";
    }

    @Override
    protected final boolean isCommitKey(int keyCode) {
        return false;
    }

    @Override
    protected final boolean isSuffixKey(int keyCode) {
        return false;
    }

    @Override
    public final boolean isRichTextEnabled() {
        return false;
    }

    /**
     * Identity in this class: every call site's length limit is ignored.
     */
    @Override
    protected final String truncateWord(String word, int i) {
        return word;
    }

    @Override
    protected final List<ICandidate> filterCandidates(List<ICandidate> candidates) {
        return candidates;
    }

    @Override
    protected final void afterCommit(boolean z) {
    }

    @Override
    protected final boolean isWordSeparator(int code) {
        return Arrays.binarySearch(BOPOMOFO_LETTERS, code) >= 0 || Arrays.binarySearch(TONE_MARKS, code) >= 0;
    }

    @Override
    protected final void handleTypedKeys(List<TypedKeyInfo> typedKeys) {
        if (this.connectionWrapper.hasSelection()) {
            this.connectionWrapper.deleteSelection();
            // Resyncs the context after deleting the selection, so that the composition and the
            // query see the editor text as it is now.
            syncContextParameter();
        }
        int code = Character.codePointAt(typedKeys.get(0).getText(), 0);
        if (Arrays.binarySearch(TONE_MARKS, code) >= 0) {
            if (this.composer.getComposingText().isEmpty()) {
                // commit
                this.connectionWrapper.commitText(String.valueOf(Character.toChars(code)), 1, CommitType.CT_SYMBOL);
                this.engineManager.inputSymbol(code);
            } else {
                int codePointBefore = Character.codePointBefore(this.composer.getComposingText(), this.composer.getComposingText().length());
                if (Arrays.binarySearch(TONE_MARKS, codePointBefore) >= 0) {
                    if (code == codePointBefore) {
                        // Returning here skips the query, so the candidates already shown stay in
                        // place.
                        return;
                    }
                    // A new tone mark replaces the previous one
                    if (this.composer instanceof BopomofoComposer) {
                        BopomofoComposer bopomofoComposer = (BopomofoComposer) this.composer;
                        if (bopomofoComposer.composingText.length() > 0) {
                            // Rebuilding by code points drops only the last one and appends the
                            // new tone to both composingText and inputBuffer. For example, code
                            // points [a, b, tone1] become [a, b, tone2], with the lengths
                            // unchanged.
                            int[] codePoints = StringUtils.toCodePoints(bopomofoComposer.composingText);
                            bopomofoComposer.composingText.setLength(0);
                            for (int i = 0; i < codePoints.length - 1; i++) {
                                bopomofoComposer.composingText.appendCodePoint(codePoints[i]);
                            }
                            bopomofoComposer.composingText.appendCodePoint(code);
                            codePoints = StringUtils.toCodePoints(bopomofoComposer.inputBuffer);
                            bopomofoComposer.inputBuffer.setLength(0);
                            for (int i = 0; i < codePoints.length - 1; i++) {
                                bopomofoComposer.inputBuffer.appendCodePoint(codePoints[i]);
                            }
                            bopomofoComposer.inputBuffer.appendCodePoint(code);
                        }
                    } else {
                        // Replacing a tone needs BopomofoComposer's buffers; any other composer
                        // type raises a RuntimeException.
                        throw new RuntimeException("The composer is not BopomofoComposer!!!");
                    }
                    this.connectionWrapper.updateComposingText(this.composer.getPreviousText(), 1);
                } else {
                    composeText(typedKeys.get(0).getText());
                }
            }
        } else {
            composeText(typedKeys.get(0).getText());
        }
        updateContext(this.composer.getSelectedText(), this.composer.getNextText().isEmpty() ? truncateWord(getContextBeforeCursor(), 4) : this.composer.getNextText(), "");
        String selectedText = this.composer.getSelectedText();
        List<ICandidate> candidates;
        // Text containing "@" is not looked up; a single echo candidate of the text itself is
        // offered so that it can be committed unchanged.
        if (selectedText.contains("@")) {
            candidates = new ArrayList<>(1);
            candidates.add(CandidateFactory.createEchoCandidate(selectedText, 0));
        } else {
            candidates = this.engineManager.queryCandidatesBySingle(selectedText);
        }
        // A null or empty result clears the list. A non-empty result is published only when
        // isCandidateAllowed; either way, logicCallback is then notified.
        if (candidates != null) {
            if (candidates.size() > 0) {
                if (isCandidateAllowed()) {
                    this.publishResult2.publish(candidates, this.contextParameter.text, this.composer.getComposingText());
                    if (this.actionCallback != null) {
                        this.actionCallback.onPublish(this.publishResult2);
                    }
                }
            } else {
                this.publishResult2.clear();
            }
        } else {
            this.publishResult2.clear();
        }
        this.logicCallback.onPublishResult(this.publishResult2);
        this.logicCallback.updateShiftState(getShiftState());
    }
}
