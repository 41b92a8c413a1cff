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
import com.soldelio.engine.assist.InputSuggestion;
import com.soldelio.multilanguage.Language;
import com.soldelio.shell.parameter.ShiftStatus;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Abugida Input Logic
 */

public class CommonAbugidaLogic extends BaseMultilingualLogic {
    /**
     * Both tables are searched with Arrays.binarySearch, so they must stay in ascending code
     * order. An entry added out of order can make lookups miss it.
     */
    private static final int[] PUNCTUATION_CODES = {'!', '"', '&', '\'', '(', ')', ',', '-', '.', ':', ';', '<', '>', '?', '[', ']', '{', '}'};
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
    public CommonAbugidaLogic(@NonNull InputMethodService service, @NonNull EngineManager engine, @NonNull
            Language language, @NonNull IInputLogicCallback logicCallback, @NonNull IInputActionCallback
                                      actionCallback, boolean updateSettings) {
        super(service, engine, language, logicCallback, actionCallback, updateSettings);
    }

    /**
     * No character joins two words in this logic, so an apostrophe or hyphen never keeps a word
     * open.
     */
    @Override
    protected final boolean isWordConnector(int unicode) {
        return false;
    }

    /**
     * Digits, letters and combining marks count as word characters.
     *
     * @param unicode :The char after conversion.
     * @return true if the pressed char is in the collection of word material
     */
    @Override
    protected final boolean isWordChar(int unicode) {
        // Only the general category decides. Cased letters such as Latin a to z are
        // LOWERCASE_LETTER or UPPERCASE_LETTER, so they never count as word characters here.
        // Spacing and non-spacing marks are included so that a vowel sign or virama stays part of
        // the word.
        int type = Character.getType(unicode);
        return type == Character.DECIMAL_DIGIT_NUMBER ||
                type == Character.OTHER_LETTER ||
                type == Character.COMBINING_SPACING_MARK ||
                type == Character.NON_SPACING_MARK;
    }

    /**
     * Check whether the pressed char is in the collection of punctuation
     *
     * @param unicode :The char under consideration.
     * @return true if the pressed char is in the collection of punctuation
     */
    @Override
    protected final boolean isPunctuation(int unicode) {
        return Arrays.binarySearch(PUNCTUATION_CODES, unicode) >= 0;
    }

    /**
     * Check whether the pressed char is sentence end char
     *
     * @param unicode : the char under investigating
     * @return : true only if it is sentence end char
     */
    @Override
    protected final boolean isSentenceEnd(int unicode) {
        return Arrays.binarySearch(SENTENCE_END_CODES, unicode) >= 0;
    }

    @Override
    protected final void handleWordBreak() {
        handleDefault();
    }

    /**
     * override the original function of the base class to handle a sentence end char
     *
     * @param unicode : the char pressed
     */
    @Override
    protected final void handleSentenceEnd(int unicode) {
        // If any condition fails, the char goes to the default handling. isSentenceEnd is checked
        // again because this handler is only entered through the override.
        if (publishResult2.isEmpty() || publishResult2.committed
                || !InputSettings.getInstance().autoCommitOnSentenceEnd || !isSentenceEnd(unicode)) {
            handleDefault();
        } else {
            // The top-ranked candidate, index 0, replaces the composing text. The isEmpty() check
            // above guarantees that index 0 exists.
            ICandidate word = publishResult2.getCandidates().get(0);
            connectionWrapper.commitCandidate(word.getWord(), 1);
            if (!autoSpaceSuppressed) {
                appendSpace();
            }
            // Composing is finished after the candidate and any auto space have been committed.
            finishComposing();
        }
    }

    @Override
    protected final void handleEmptySentenceEnd() {
        handleDefault();
    }

    @Override
    protected final void handleEmptySpace() {
        handleDefault();
    }

    @Override
    protected final void handleEmptyPunctuation() {
        handleDefault();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void handleEmptyDelete() {
        handleDefault();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void handleEmptyEnter() {
        handleDefault();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void handleEmptySymbol() {
        handleDefault();
    }

    /**
     * Commits a punctuation mark, applying the engine's spacing suggestion if any.
     *
     * @param unicode the punctuation mark
     */
    @Override
    protected final void commitPunctuation(int unicode) {
        // The engine sees only the text segments touching the cursor on each side. It may return
        // null, and then the mark is committed as typed.
        InputSuggestion suggestion = engineManager.getPunctuationSuggestion(unicode,
                StringTools.trailingSegment(contextCache.textBeforeCursor.toString()),
                StringTools.leadingSegment(contextCache.getTextAfterCursor()));
        if (suggestion != null) {
            // Deletions run before anything is committed, so the counts refer to the original
            // surroundings. The text before and the text after the cursor are removed in separate
            // calls.
            if (suggestion.deleteBefore > 0) {
                connectionWrapper.deleteSurroundingText(suggestion.deleteBefore, 0);
            }
            if (suggestion.deleteAfter > 0) {
                connectionWrapper.deleteSurroundingText(0, suggestion.deleteAfter);
            }
            // isSensitiveField() overrides both spacing hints. The mark itself is committed either
            // way.
            if (!isSensitiveField() && suggestion.spaceBefore) {
                connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
            }
            connectionWrapper.commitText(suggestion.text, 1, CommitType.CT_PUNCTUATION);
            if (!isSensitiveField() && suggestion.spaceAfter) {
                appendSpace();
            }
            // The offset is applied last, so it is relative to the cursor after the mark and any
            // auto space.
            if (suggestion.cursorOffset != 0) {
                connectionWrapper.moveCursorByOffset(suggestion.cursorOffset);
            }
        } else {
            // Character.toChars yields a surrogate pair for code points above U+FFFF, so a
            // supplementary character is committed whole.
            connectionWrapper.commitText(String.valueOf(Character.toChars(unicode)), 1, CommitType.CT_PUNCTUATION);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getPredictionContext() {
        // The result is either "NULL1" alone or "NULL1 " followed by the word before the cursor.
        // Only the code points up to the first word character are scanned. Leading spaces are
        // counted, and any other non-word char found first drops the word. An empty word skips the
        // scan and gives "NULL1 " with a trailing space.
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
                    // With resetOnDoubleSpace, a word that starts with two spaces already resets
                    // the context. Without that setting, the scan goes on to the first word
                    // character.
                    if (InputSettings.getInstance().resetOnDoubleSpace) {
                        if (spaceCount > 1 && spaceCount == length) {
                            return "NULL1";
                        }
                    }
                } else if (isWordChar(unicode)) {
                    break;
                } else {
                    return "NULL1";
                }
            }
            // A word made only of spaces also gives the bare marker.
            if (spaceCount == length) {
                return "NULL1";
            }
        }
        return "NULL1 " + surroundingWord;
    }

    /**
     * Selects the word around the cursor.
     *
     * @param forward whether the cursor is moved past the rest of the word
     */

    @Override
    protected void pickUpWord(boolean forward) {
        // The position is read before any cursor move, so the branches that do not move the cursor
        // measure from the original cursor.
        int position = contextCache.selectionEnd;
        RecognizeResult args = recognizeWord(StringTools.wordBeforeCursor(contextCache.textBeforeCursor.toString(), language.getScriptType().code),
                StringTools.wordAfterCursor(contextCache.getTextAfterCursor(), language.getScriptType().code), language);
        if (args != null) {
            if (args.type == ElementType.RRT_TEXT) {
                // Example: beforeCursor "ab", afterCursor "cd", no offset, cursor at 10. Going
                // forward moves the cursor to 12 and sets (8, 12, 12). Otherwise the range is (8,
                // 10, 12).
                if (forward) {
                    int offset = 0;
                    if (args.cursorOffset > 0) {
                        offset = args.cursorOffset;
                    }
                    if (args.afterCursor.length() > 0) {
                        offset += args.afterCursor.length();
                    }
                    if (offset > 0) {
                        connectionWrapper.moveCursorByOffset(offset);
                        // cursorPosition is read again after the move, so the range is measured
                        // back from the new cursor.
                        setComposing(contextCache.selectionEnd - args.beforeCursor.length() - args.afterCursor.length(),
                                contextCache.selectionEnd, contextCache.selectionEnd);  //Cursor will be placed to the end of Word
                    } else {
                        setComposing(position - args.beforeCursor.length(), position, position);
                    }
                } else {
                    if (args.cursorOffset > 0) {
                        connectionWrapper.moveCursorByOffset(args.cursorOffset);
                        setComposing(contextCache.selectionEnd - args.beforeCursor.length(), contextCache.selectionEnd,
                                contextCache.selectionEnd + args.afterCursor.length());
                    } else {
                        setComposing(position - args.beforeCursor.length(), position, position + args.afterCursor.length());
                    }
                }
            } else if (args.cursorOffset > 0) {
                connectionWrapper.moveCursorByOffset(args.cursorOffset);
            }

        }

    }

    /**
     * @param code :The text submitted from editorinfo
     */
    @Override
    public final void commitText(String code) {
        // Empty input returns before beginBatchEdit, so each beginBatchEdit below is matched by
        // the endBatchEdit at the end.
        if (TextUtils.isEmpty(code)) {
            return;
        } else {
            beginEdit();
            if (connectionWrapper.hasSelection()) {// if has selected text, delete it firstly.
                connectionWrapper.deleteSelection();
                // After the selection is deleted, the word at the cursor is picked up again
                // without moving the cursor, so the code extends that word.
                pickUpWord(false);
            }
        }
        composeText(code);
        // record next prediction args
        if (TextUtils.isEmpty(contextParameter.before)) {
            // The context is captured only when no word is in progress. Later characters of the
            // same word keep the context taken at its start.
            contextParameter.text = getPredictionContext();
        }
        contextParameter.before = contextCache.getTextBeforeComposition();
        List<TypedKeyInfo> word = new ArrayList<>();
        // The whole string goes to the engine as one typed key.
        word.add(new TypedKeyInfo(code, 100));
        List<ICandidate> candidates = engineManager.getCorrectionCandidates(word, ShiftStatus.NOT_SUPPORT);
        // A null result and an empty list are treated alike.
        if (null == candidates || candidates.size() <= 0) {
            // In case that the commit did not match any word
            // initialize the candidate list
            publishResult2.clear();
        } else if (isCandidateAllowed()) {
            publishResult2.setCandidates(candidates, contextParameter.text, contextParameter.before);
            if (null != actionCallback) {
                actionCallback.onCandidatesPublished(publishResult2);
            }
        }

        // Listeners are notified on every non-empty commit, inside the batch edit.
        logicCallback.onCandidatesChanged(publishResult2);
        logicCallback.updateShiftState(getShiftState());
        endEdit();

    }


    @Override
    public boolean supportsWordPrediction() {
        return true;
    }

    @Override
    protected String adjustSurroundingWord(String surroundingWord, int cursorPos) {
        return surroundingWord;
    }

    @Override
    protected List<ICandidate> filterCandidates(List<ICandidate> candidates) {
        return candidates;
    }
}
