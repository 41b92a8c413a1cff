/*
 * Supplies script-specific rules to BaseMultilingualLogic for a script whose punctuation tables
 * include the Arabic comma, semicolon and question mark. These rules cover which keys are
 * punctuation, commit keys and word separators, how punctuation is committed through engine
 * suggestions, and what context prediction sees. Most commit hooks simply commit the pending word.
 * handleDirectCommit is the exception: it commits the top candidate for a commit-key punctuation
 * while the keyboard is visible. afterCommit runs word recognition around the cursor and reopens a
 * composing region over the result.
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;

import com.soldelio.engine.CommitType;
import com.soldelio.engine.ElementType;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputActionCallback;
import com.soldelio.engine.IInputLogicCallback;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.RecognizeResult;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.assist.InputSuggestion;
import com.soldelio.multilanguage.Language;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CommonAbjadLogic extends BaseMultilingualLogic {

    /**
     * The Arabic entries are added after the ASCII ones and are out of order, so the static block
     * sorts this array before isPunctuationKey binary-searches it.
     */
    private static final int[] abjadSymbols = new int[] {
            '!', '\"', '&', '\'', '(', ')', ',', '-', '.', ':', ';', '<', '>',
            '?', '[', ']', '{', '}',

            '\u060C',      // arabic comma
            '\u061B',      // arabic semicolon
            '\u061F',      // arabic question
    };

    /**
     * A smaller set used by isCommitKey. A match here lets handleDirectCommit commit the top
     * candidate.
     */
    private static final int[] abjadPunctuation = new int[] {
            '!', ',', '.', ';', '?',

            '\u060C',      // arabic comma
            '\u061B',      // arabic semicolon
            '\u061F',      // arabic question
    };

    static {
        Arrays.sort(abjadSymbols);
        Arrays.sort(abjadPunctuation);
    }

    public CommonAbjadLogic(@NonNull InputMethodService imeService,
                            @NonNull EngineManager engineManager,
                            @NonNull Language language,
                            @NonNull IInputLogicCallback logicCallback,
                            @NonNull IInputActionCallback actionCallback,
                            boolean joiner) {
        super(imeService, engineManager, language, logicCallback, actionCallback, joiner);
    }

    @Override
    protected final void afterCommit(boolean spacing) {
        // The cursor position is captured before any move, so the branches without a move can
        // anchor the composing region to it.
        final int lastFinish = contextCache.selectionEnd;
        String before = StringTools.getLastSentence(contextCache.textBeforeCursor.toString(), language.locale);
        String after = StringTools.getFirstSentence(contextCache.getTextAfterCursor(), language.locale);
        RecognizeResult recognizeResult = recognizeWord(before, after, language);
        if (recognizeResult != null) {
            if (recognizeResult.elementType == ElementType.RRT_TEXT) {
                if (spacing) {
                    // With spacing, the cursor moves by the positive score plus the source length,
                    // and the region covers text plus source ending at the new cursor. For
                    // example, score 2 and a 2-char source give a move of 4. With a text length of
                    // 3, the region then starts 5 chars before the cursor.
                    int move = 0;
                    if (recognizeResult.score > 0) {
                        move = recognizeResult.score;
                    }
                    if (recognizeResult.source.length() > 0) {
                        move += recognizeResult.source.length();
                    }
                    if (move > 0) {
                        connectionWrapper.moveCursorByOffset(move);
                        setComposing(contextCache.selectionEnd - recognizeResult.text.length() - recognizeResult.source.length(), contextCache.selectionEnd, contextCache.selectionEnd);
                    } else {
                        setComposing(lastFinish - recognizeResult.text.length(), lastFinish, lastFinish);
                    }
                } else {
                    // Without spacing, the region ends source.length() chars past the cursor
                    // instead of at it.
                    if (recognizeResult.score > 0) {
                        connectionWrapper.moveCursorByOffset(recognizeResult.score);
                        setComposing(contextCache.selectionEnd - recognizeResult.text.length() , contextCache.selectionEnd, contextCache.selectionEnd + recognizeResult.source.length());
                    } else {
                        setComposing(lastFinish - recognizeResult.text.length(), lastFinish, lastFinish + recognizeResult.source.length());
                    }
                }
            } else {
                // For non-text results only the cursor moves, and only by a positive score. No
                // composing region is set.
                if (recognizeResult.score > 0) {
                    connectionWrapper.moveCursorByOffset(recognizeResult.score);
                }
            }
        }
    }

    @Override
    protected final boolean isSuffixKey(int code) {
        // Only the zero-width joiner and non-joiner count as suffix keys.
        return code == '\u200D' || code == '\u200C' ;
    }

    @Override
    protected final boolean isWordSeparator(int code) {
        // Returns true for the joiners, other letters, decimal digits and combining marks, and
        // false for everything else. getContextBeforeCursor relies on this to decide where a word
        // ends.
        if (code == '\u200C' || code == '\u200D') {
            return true;
        } else {
            int type = Character.getType(code);
            switch (type) {
                case Character.OTHER_LETTER:
                case Character.DECIMAL_DIGIT_NUMBER:
                case Character.COMBINING_SPACING_MARK:
                case Character.NON_SPACING_MARK:
                {
                    return true;
                }
                default: {
                    return false;
                }
            }
        }
    }

    @Override
    protected final boolean isPunctuationKey(int code) {
        return Arrays.binarySearch(abjadSymbols, code) >= 0;
    }

    @Override
    protected final boolean isCommitKey(int code) {
        return Arrays.binarySearch(abjadPunctuation, code) >= 0;
    }

    @Override
    protected final void flushCompositionWord() {
        commitPendingWord();
    }

    @Override
    protected final void handleDirectCommit(int code) {
        // The top candidate is committed only when results exist and are not predictions, the
        // keyboard is visible, and the key is in abjadPunctuation. Otherwise the pending word is
        // committed.
        if (!publishResult2.isEmpty() && !publishResult2.isPrediction && InputSettings.getInstance().keyboardVisible && isCommitKey(code)) {
            ICandidate candidate = publishResult2.getCandidates().get(0);
            connectionWrapper.commitCandidate(candidate.getWord(), 1);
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
    protected final void commitComposingWord() {
        commitPendingWord();
    }

    @Override
    protected final void discardCompositionState() {
        commitPendingWord();
    }

    @Override
    protected final void commitKeyDirectly(int code) {
        // Applies the engine's punctuation suggestion in this order: delete before, delete after,
        // optional leading space, the text, optional trailing space, then a cursor move. Spaces
        // are skipped in sensitive fields. With no suggestion, the raw character is committed.
        InputSuggestion suggestion = engineManager.getPunctuationSuggestion(code,
                StringTools.getLastLine(contextCache.textBeforeCursor.toString()),
                StringTools.getFirstLine(contextCache.getTextAfterCursor()));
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
    protected final String getContextBeforeCursor() {
        // Scans the last sentence backward. Reaching a letter, digit, mark or joiner before any
        // other character gives "NULL1 " + sentence. Any other character, an all-space sentence,
        // or two or more trailing spaces with autocorrect on give "NULL1". For example, a sentence
        // ending in a letter keeps its context, while one ending in '.' does not. An empty
        // sentence gives "NULL1 ".
        String before = StringTools.getLastSentence(contextCache.textBeforeCursor.toString(), language.locale);
        if (!before.isEmpty()) {
            Iterator<Integer> iterator = StringTools.reverseCodePoints(before);
            int length = 0;
            int spaces = 0;
            while(iterator.hasNext()) {
                int code = iterator.next();
                length++;
                if (Character.isSpaceChar(code)) {
                    spaces++;
                    if (InputSettings.getInstance().autoCorrectEnabled && spaces > 1 && spaces == length) {
                        return "NULL1";
                    }
                } else if (isWordSeparator(code) || isSuffixKey(code)) {
                    break;
                } else {//如果前面第一个不是单词分隔符，不需要继续向前搜索了
                    return "NULL1";
                }
            }


            if (spaces == length) return "NULL1";
        }

        return "NULL1 " + before;
    }

    // Cursor directions are swapped for this script.
    @Override
    public final void onKeyboardShown() {
        super.onKeyboardHidden();
    }

    @Override
    public final void onKeyboardHidden() {
        super.onKeyboardShown();
    }

    @Override
    public final boolean isRichTextEnabled() {
        // Rich text is reported as supported for this logic.
        return true;
    }

    @Override
    protected final List<ICandidate> filterCandidates(List<ICandidate> candidates) {
        // Candidates pass through unchanged, so echo entries stay.
        return candidates;
    }

    @Override
    protected final String truncateWord(String word, int maxLength) {
        // Returns the word unchanged, ignoring maxLength.
        return word;
    }
}
