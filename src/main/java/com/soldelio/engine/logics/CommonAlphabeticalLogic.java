/*
 * Gives alphabetical scripts their share of the multilingual input logic by overriding hooks of
 * BaseMultilingualLogic. It decides which code points make up words, connect them, count as
 * punctuation or end a sentence. It commits punctuation with the engine's spacing advice, reopens
 * the word at the cursor for composing, and builds the context string for prediction. Most
 * empty-composition handlers just fall back to handleDefault().
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.soldelio.engine.CommitType;
import com.soldelio.engine.ElementType;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputActionCallback;
import com.soldelio.engine.IInputLogicCallback;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.RecognizeResult;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.UnicodeConstants;
import com.soldelio.engine.assist.InputSuggestion;
import com.soldelio.multilanguage.Language;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CommonAlphabeticalLogic extends BaseMultilingualLogic {
    /**
     * Must stay in ascending code order, because isPunctuation looks values up with
     * Arrays.binarySearch; an entry out of order would make some lookups miss.
     */
    private static final int[] PUNCTUATION_CODES = {'!', '"', '&', '\'', '(', ')', ',', '-',
            '.', ':', ';', '<', '>', '?', '[', ']', '{', '}'};
    /**
     * Also searched with Arrays.binarySearch, so it must stay sorted; the comma counts as a
     * sentence end here.
     */
    private static final int[] SENTENCE_END_CODES = {'!', ',', '.', ';', '?'};

    /**
     * Initialize internal states of logic
     *
     * @param service        A hosting service of the logic.
     * @param engine         The engine it hosted by.
     * @param language       Language descriptor.
     * @param logicCallback  Logic callback, just for the lifetime of the logic.
     * @param actionCallback Action callback of the logic.
     */
    public CommonAlphabeticalLogic(@NonNull InputMethodService service, @NonNull
            EngineManager engine, @NonNull Language language, @NonNull IInputLogicCallback logicCallback, @NonNull IInputActionCallback actionCallback
            , boolean updateSettings) {
        super(service, engine, language, logicCallback, actionCallback, updateSettings);

    }

    @Override
    protected boolean isWordConnector(int unicode) {
        // Connectors are not word characters, so pickUpWord rejects a word holding one, but
        // getPredictionContext accepts them where a word may begin.
        return (unicode == '&' || unicode == '\'' || unicode == '-');
    }

    @Override
    protected boolean isWordChar(int unicode) {
        // Digits always count; a letter counts unless UnicodeConstants.isExcludedLetter rejects it
        // for the current script code, so the same letter can be a word character in one script
        // and not in another.
        return Character.isDigit(unicode) || (Character.isLetter(unicode) && !UnicodeConstants.isExcludedLetter(unicode, language.getScriptType().code));
    }

    /**
     * Check whether the pressed char is in the collection of punctuation
     *
     * @param unicode : the char under investigating
     * @return : true only if it is a punctuation mark
     */
    @Override
    protected boolean isPunctuation(int unicode) {
        return Arrays.binarySearch(PUNCTUATION_CODES, unicode) >= 0;
    }

    /**
     * Check whether the pressed char is sentence end char
     *
     * @param unicode : the char under investigating
     * @return : true only if it is sentence end char
     */
    @Override
    protected boolean isSentenceEnd(int unicode) {
        return Arrays.binarySearch(SENTENCE_END_CODES, unicode) >= 0;
    }

    @Override
    protected void handleWordBreak() {
        handleDefault();
    }

    /**
     * Handles a sentence end char, committing the first candidate when enabled.
     *
     * @param unicode : character to generate
     */
    @Override
    protected void handleSentenceEnd(int unicode) {
        // Auto-commit needs all four: a non-empty, not yet committed candidate list, the setting
        // turned on, and a code point in SENTENCE_END_CODES; otherwise the default handling runs.
        if (!publishResult2.isEmpty() && !publishResult2.committed
                && InputSettings.getInstance().autoCommitOnSentenceEnd && isSentenceEnd(unicode)) {
            // Commits the first candidate's word, then an optional space, then ends composition;
            // this branch does not itself insert the sentence-end code point.
            ICandidate word = publishResult2.getCandidates().get(0);
            connectionWrapper.commitCandidate(word.getWord(), 1);
            if (!autoSpaceSuppressed) {
                appendSpace();
            }
            finishComposing();
        } else {
            handleDefault();
        }

    }

    @Override
    protected void handleEmptySentenceEnd() {
        handleDefault();
    }

    @Override
    protected void handleEmptySpace() {
        handleDefault();
    }

    @Override
    protected void handleEmptyPunctuation() {
        handleDefault();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleEmptyDelete() {
        handleDefault();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleEmptyEnter() {
        handleDefault();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleEmptySymbol() {
        handleDefault();
    }

    /**
     * Put the cursor to the proper location when long pressed on
     * punctuation in alphabetical logic
     */
    @Override
    protected void pickUpWord(boolean dec) {
        int position = contextCache.selectionEnd;
        String surroundingWord = StringTools.wordBeforeCursor(contextCache.textBeforeCursor.toString(), language.getScriptType().code);

        // A refusal for this package and word leaves the cursor and the composition untouched.
        if (!PickupExceptionConditions.isPickupAllowed(editorInfo.packageName, surroundingWord)) {
            return;
        }

        RecognizeResult args = recognizeWord(surroundingWord, StringTools.wordAfterCursor(contextCache.getTextAfterCursor(), language.getScriptType().code), language);
        if (null != args) {
            if (args.type == ElementType.RRT_TEXT) {
                // make sure the word holds word characters only
                boolean canHandle = true;
                // Each code point before the cursor must be a word character, so text such as
                // "it's" fails because the apostrophe is a connector, and nothing is reopened.
                if (!TextUtils.isEmpty(args.beforeCursor)) {
                    for (Iterator<Integer> iterator = StringTools.codePoints(args.beforeCursor);
                         iterator.hasNext(); ) {
                        if (!isWordChar(iterator.next())) {
                            canHandle = false;
                            break;
                        }
                    }
                }
                if (canHandle) {
                    // Moving past the word: the offset is a positive cursorOffset plus the length
                    // of afterCursor.
                    if (dec) {
                        int offset = 0;
                        if (args.cursorOffset > 0) {
                            offset = args.cursorOffset;
                        }
                        if (args.afterCursor.length() > 0) {
                            offset += args.afterCursor.length();
                        }
                        if (offset > 0) {
                            connectionWrapper.moveCursorByOffset(offset);
                            // Uses contextCache.selectionEnd after the move, not the saved
                            // position. Example: cursor at 8 between "hel" and "lo" with
                            // cursorOffset 0 gives offset 2; with selectionEnd at 10 the composing
                            // span is 10-3-2=5 to 10.
                            setComposing(contextCache.selectionEnd - args.beforeCursor.length() - args.afterCursor.length(),
                                    contextCache.selectionEnd, contextCache.selectionEnd);  //Cursor will be placed to the end of Word
                        } else {
                            // A zero offset means the cursor already sits at the word's end, so
                            // only beforeCursor is marked, ending at the saved position.
                            setComposing(position - args.beforeCursor.length(), position, position);
                        }

                    } else {
                        // The cursor stays inside the word, shifted only by a positive
                        // cursorOffset; the third argument reaches afterCursor's length beyond the
                        // cursor.
                        if (args.cursorOffset > 0) {
                            connectionWrapper.moveCursorByOffset(args.cursorOffset);
                            setComposing(contextCache.selectionEnd - args.beforeCursor.length(), contextCache.selectionEnd,
                                    contextCache.selectionEnd + args.afterCursor.length());
                        } else {
                            setComposing(position - args.beforeCursor.length(), position, position + args.afterCursor.length());
                        }
                    }
                }
            } else {
                // For a non-text recognition result only a positive cursorOffset is applied; no
                // composition is set.
                if (args.cursorOffset > 0) {
                    connectionWrapper.moveCursorByOffset(args.cursorOffset);
                }
            }
        }
    }

    /**
     * Commits a punctuation mark, applying the engine's spacing suggestion if any.
     *
     * @param unicode : character to generate
     */
    @Override
    protected void commitPunctuation(int unicode) {
        // The engine sees the code point plus the trailing segment before the cursor and the
        // leading segment after it.
        InputSuggestion suggestion = engineManager.getPunctuationSuggestion(unicode,
                StringTools.trailingSegment(contextCache.textBeforeCursor.toString()),
                StringTools.leadingSegment(contextCache.getTextAfterCursor()));
        if (suggestion != null) {
            // Deletions come before any commit. isSensitiveField() overrides both spacing hints,
            // and the offset is applied last.
            if (suggestion.deleteBefore > 0) {
                connectionWrapper.deleteSurroundingText(suggestion.deleteBefore, 0);
            }
            if (suggestion.deleteAfter > 0) {
                connectionWrapper.deleteSurroundingText(0, suggestion.deleteAfter);
            }
            if (!isSensitiveField() && suggestion.spaceBefore) {
                connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
            }
            // The suggestion's text is committed, not the raw code point, so the engine may
            // substitute a different mark.
            connectionWrapper.commitText(suggestion.text, 1, CommitType.CT_PUNCTUATION);
            if (!isSensitiveField() && suggestion.spaceAfter) {
                appendSpace();
            }
            // A negative offset moves the cursor left of the committed text.
            if (suggestion.cursorOffset != 0) {
                connectionWrapper.moveCursorByOffset(suggestion.cursorOffset);
            }
        } else {
            // Without a suggestion the raw code point goes in; Character.toChars turns a
            // supplementary code point into a surrogate pair.
            connectionWrapper.commitText(String.valueOf(Character.toChars(unicode)), 1, CommitType.CT_PUNCTUATION);
        }
    }

    /**
     * Returns either the bare marker "null1" or "null1 " followed by the word before the cursor.
     * The loop only looks at leading characters: spaces are counted, and the first word character
     * or connector stops the scan.
     */
    @Override
    protected String getPredictionContext() {
        String surroundingWord = StringTools.wordBeforeCursor(contextCache.textBeforeCursor.toString(), language.getScriptType().code);
        if (!surroundingWord.isEmpty()) {
            Iterator<Integer> iterator = StringTools.codePoints(surroundingWord);
            int length = 0;
            int spaceCount = 0;
            while (iterator.hasNext()) {
                ++length;
                int unicode = iterator.next();
                if (Character.isSpaceChar(unicode)) {
                    ++spaceCount;
                    if (InputSettings.getInstance().resetOnDoubleSpace) {
                        // With resetOnDoubleSpace, a word opening with two spaces returns the bare
                        // marker at the second space, since spaceCount 2 equals length 2.
                        if (spaceCount > 1 && spaceCount == length) {
                            return "null1";
                        }
                    }
                } else if (isWordChar(unicode) || isWordConnector(unicode)) {
                    break;
                } else {
                    // Any other leading character, such as a comma, also yields the bare marker.
                    return "null1";
                }
            }
            // Reached when the scan never broke; a word of spaces only gives the bare marker
            // whatever the setting. For "hi" the loop stops at h with length 1 and spaceCount 0,
            // so this test fails.
            if (spaceCount == length) {
                return "null1";
            }
        }
        // An empty word yields "null1 " with a trailing space.
        return "null1 " + surroundingWord;
    }

    @Override
    public boolean supportsWordPrediction() {
        return true;
    }

    /**
     * The word is returned unchanged and cursorPos is ignored.
     */
    @Override
    protected String adjustSurroundingWord(String surroundingWord, int cursorPos) {
        return surroundingWord;
    }

    /**
     * Candidates pass through without filtering.
     */
    @Override
    protected List<ICandidate> filterCandidates(List<ICandidate> candidates) {
        return candidates;
    }
}
