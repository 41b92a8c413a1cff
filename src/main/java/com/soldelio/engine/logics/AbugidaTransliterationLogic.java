/*
 * Input logic for abugida scripts built on CommonAlphabeticalLogic. Typed text is composed, and
 * the engine manager turns it into correction candidates that are published through both
 * callbacks. Almost every word-ending hook delegates to commitPendingWord. Punctuation keys go
 * through the engine's punctuation suggestion, which may delete surrounding characters, add spaces
 * and move the cursor. Forced selection updates, and updates that leave the cached context, flush
 * the composition and reset the context word inside one batch edit. Other updates only refresh the
 * cached offsets.
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.soldelio.engine.CommitType;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputActionCallback;
import com.soldelio.engine.IInputLogicCallback;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.assist.InputSuggestion;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.multilanguage.Language;
import com.soldelio.shell.parameter.ShiftStatus;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * AbugidaTransliterationLogic, this logic manipulate with state of
 * editor transliteration between combining character
 */
public class AbugidaTransliterationLogic extends CommonAlphabeticalLogic {

    // punctuation codes, sorted for binary search
    private static final int[] BREAK_CODES = new int[]{
            0x21,   // '!'
            0x22,   // '"'
            0x26,   // '&'
            0x27,   // '''
            0x28,   // '('
            0x29,   // ')'
            0x2C,   // ','
            0x2D,   // '-'
            0x2E,   // '.'
            0x3A,   // ':'
            0x3B,   // ';'
            0x3C,   // '<'
            0x3E,   // '>'
            0x3F,   // '?'
            0x5B,   // '['
            0x5D,   // ']'
            0x7B,   // '{'
            0x7D    // '}'
    };

    /**
     * Keys that commit the top candidate in handleDirectCommit. Like BREAK_CODES, this array must
     * stay in ascending order for Arrays.binarySearch to find its entries.
     */
    private static final int[] PUNCTUATION_CODES2 = new int[]{
            0x21,   // '!'
            0x2C,   // ','
            0x2E,   // '.'
            0x3B,   // ';'
            0x3F    // '?'
    };

    public AbugidaTransliterationLogic(@NonNull InputMethodService inputMethodService,
                                       @NonNull EngineManager engineManager,
                                       @NonNull Language language,
                                       @NonNull IInputLogicCallback callback,
                                       @NonNull IInputActionCallback actionCallback,
                                       boolean useEnglishSeg) {
        super(inputMethodService, engineManager, language, callback, actionCallback, useEnglishSeg);
        // The logic is enabled from construction, and shift starts as SHIFT_NORMAL.
        enabled = true;
        shiftState = ShiftKeyState.SHIFT_NORMAL;
    }

    /**************** logic input constant functions ****************/

    @Override
    protected final boolean isWordSeparator(int input) {
        // True for any Unicode decimal digit and for the ASCII letters a-z and A-Z. Every other
        // code point gives false, including letters of other scripts.
        int type = Character.getType(input);
        return type == Character.DECIMAL_DIGIT_NUMBER
                || (input <= 'z' && input >= 'a')
                || (input >= 'A' && input <= 'Z');
    }

    @Override
    protected final boolean isSuffixKey(int input) {
        return false;
    }

    @Override
    protected final boolean isPunctuationKey(int input) {
        // binarySearch returns a non-negative index only on a match, and only while BREAK_CODES
        // stays sorted.
        return Arrays.binarySearch(BREAK_CODES, input) >= 0;
    }

    @Override
    protected final boolean isCommitKey(int input) {
        return Arrays.binarySearch(PUNCTUATION_CODES2, input) >= 0;
    }

    @Override
    protected final List<ICandidate> filterCandidates(List<ICandidate> candidates) {
        return candidates;
    }

    @Override
    protected final String truncateWord(String word, int composingLen) {
        return word;
    }

    @Override
    protected final void afterCommit(boolean useBack) {

    }

    /**************** Logic full overrides ****************/

    @Override
    protected final void flushCompositionWord() {
        commitPendingWord();
    }

    @Override
    protected final void handleDirectCommit(int code) {
        // All four conditions must hold: a non-empty result that is not yet committed, a visible
        // keyboard, and one of the PUNCTUATION_CODES2 keys. For example, '.' after an uncommitted
        // result commits candidate 0, and the key itself is not committed here.
        if (!publishResult2.isEmpty() && !publishResult2.committed && InputSettings.getInstance().keyboardVisible && isCommitKey(code)) {
            // commit selected candidate
            ICandidate bestCandidate = publishResult2.getCandidates().get(0);
            connectionWrapper.commitCandidate(bestCandidate.getWord(), 1);

            if (spaceSeparatedLanguage) {
                appendSpaceIfEnabled();
            }

            resetCompositionState();
        } else {
            commitPendingWord();
        }
    }

    @Override
    protected final void handleDigitComposition() {
        commitPendingWord();
    }

    @Override
    protected final void handleSymbolComposition() {
        commitPendingWord();
    }

    @Override
    protected final void commitWordBoundary() {
        commitPendingWord();
    }

    @Override
    protected final void commitWordSpacing() {
        commitPendingWord();
    }

    @Override
    protected final void discardCompositionState() {
        commitPendingWord();
    }

    @Override
    protected final void commitKeyDirectly(int code) {
        // The engine gets the code plus only the last line before the cursor and the first line
        // after it, so line breaks bound what it sees.
        InputSuggestion suggestion = engineManager.getPunctuationSuggestion(code,
                StringTools.getLastLine(contextCache.textBefore.toString()),
                StringTools.getFirstLine(contextCache.getTextAfter()));
        if (null != suggestion) {
            // Deletions run before anything is committed, so both counts refer to the text around
            // the original cursor: the before-count on its left, the after-count on its right.
            if (suggestion.deleteBefore > 0) {
                connectionWrapper.deleteSurroundingText(suggestion.deleteBefore, 0);
            }

            if (suggestion.deleteAfter > 0) {
                connectionWrapper.deleteSurroundingText(0, suggestion.deleteAfter);
            }

            // Spaces are added only outside sensitive fields, while the punctuation text itself is
            // always committed.
            if (!isSensitiveField() && suggestion.spaceBefore) {
                connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
            }

            connectionWrapper.commitText(suggestion.text, 1, CommitType.CT_PUNCTUATION);

            if (!isSensitiveField() && suggestion.spaceAfter) {
                appendSpaceIfEnabled();
            }

            // Applied last, relative to the cursor after the punctuation and any trailing space;
            // an offset of -1 moves it one position left.
            if (suggestion.cursorOffset != 0) {
                connectionWrapper.moveCursorByOffset(suggestion.cursorOffset);
            }
        } else {
            // Without a suggestion, the code point is committed as is, with no spacing.
            connectionWrapper.commitText(String.valueOf(Character.toChars(code)), 1, CommitType.CT_PUNCTUATION);
        }
    }

    @Override
    public final boolean isRichTextEnabled() {
        return false;
    }

    @Override
    protected final void commitComposingWord() {
        commitPendingWord();
    }

    /**
     * check context text to predict text before cursor.
     *
     * @return string of text before
     */
    @Override
    protected final String getContextBeforeCursor() {
        // Only the last sentence before the cursor is scanned, backwards by code point, until the
        // first digit or ASCII letter. For "go ", the space counts 1, then 'o' stops the loop with
        // 1 space in 2 counted, so the result is the prefix plus "go ". Any other character met
        // first, or a run of only spaces, yields just "NULL1". With auto-correct on, two trailing
        // spaces return at the second one.
        String topLevelSentence = StringTools.getLastSentence(contextCache.textBefore.toString(), language.locale);
        if (!topLevelSentence.isEmpty()) {
            int length = 0;
            int whiteSpaceCount = 0;

            Iterator<Integer> iter = StringTools.reverseCodePoints(topLevelSentence);
            while (iter.hasNext()) {
                int word = iter.next();

                ++length;

                if (Character.isSpaceChar(word)) {
                    ++whiteSpaceCount;

                    if (InputSettings.getInstance().autoCorrectEnabled && whiteSpaceCount > 1 && whiteSpaceCount == length) {
                        // if the input string contains only whitespaces, just pass the input now!
                        return "NULL1";
                    }
                } else if (isWordSeparator(word)) {
                    break;
                } else {
                    return "NULL1";
                }
            }

            if (whiteSpaceCount == length) {
                return "NULL1";
            }
        }

        return "NULL1 " + topLevelSentence;
    }

    @Override
    public final void commitText(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        beginEdit();

        // The selection is deleted first, so the composed text takes its place.
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
        }

        composeText(str);

        // The context text is computed only while no before-text is stored and is then reused;
        // before is refreshed on every call.
        if (TextUtils.isEmpty(contextParameter.before)) {
            contextParameter.text = getContextBeforeCursor();
        }

        contextParameter.before = contextCache.getTextBeforeComposition();

        List<TypedKeyInfo> typedKeyInfoList = new ArrayList<>();
        // The whole string is sent as one typed key of weight 100, with shift marked as not
        // supported.
        typedKeyInfoList.add(new TypedKeyInfo(str, 100));

        // get corrections from typeInfoList
        List<ICandidate> corrections = engineManager.getCorrectionCandidates(
                typedKeyInfoList, ShiftStatus.NOT_SUPPORT);

        // With no corrections the published result is reset. With corrections it is updated and
        // sent to the action callback only when candidates are allowed; otherwise it keeps its
        // previous content.
        if (corrections == null || corrections.size() <= 0) {
            publishResult2.reset();
        } else {
            if (isCandidateAllowed()) {

                publishResult2.update(corrections, contextParameter.text, contextParameter.before);

                // notify callback
                if (null != actionCallback) {
                    actionCallback.onPublish(publishResult2);
                }
            }
        }

        // The logic callback is told in every case, including after a reset.
        logicCallback.onPublishResult(publishResult2);
        logicCallback.onTextUpdated(getWordBeforeCursor());

        finishBatch();
    }

    /**
     * selection update; a pending composition is committed when the
     * cursor moved away or the update is forced
     *
     * @return true if the update was handled
     */
    @Override
    public final boolean processKey(int oldSelStart, int oldSelEnd, int newSelStart,
                                    int newSelEnd, int candidatesStart, int candidatesEnd,
                                    int composingStart, int composingEnd, boolean updateFlush) {
        boolean flushed;
        boolean stable = isCursorStable(oldSelStart, oldSelEnd, newSelStart, newSelEnd);
        // Handled when forced, or when the cursor left the cached context and no refresh is
        // pending. A stable cursor with updateFlush false only refreshes the cached offsets and
        // returns false.
        if (updateFlush || !(needsRefresh || stable)) {
            beginEdit();

            // Any composition is flushed before the wrapper is told of the new selection.
            if (connectionWrapper.hasComposition()) {
                flushCompositionWord();
            }

            connectionWrapper.selectionChanged(newSelStart, newSelEnd);

            flushed = true;

            selectionStart = newSelStart;
            selectionEnd = newSelEnd;
            this.composingStart = composingStart;
            this.composingEnd = composingEnd;

            needsRefresh = false;

            resetContextWord();

            // The batch is closed only after the context word has been reset.
            connectionWrapper.endBatchEdit();
        } else {
            // update selStart details for stable cursor
            selectionStart = newSelStart;
            selectionEnd = newSelEnd;
            this.composingStart = composingStart;
            this.composingEnd = composingEnd;
            needsRefresh = false;

            flushed = false;
        }

        return flushed;
    }
}
