/*
 * Drives Tibetan typing on top of BaseMultilingualLogic. Key code points arrive in onKeyCodeInput,
 * which handles the Tibetan marks and the tsheg itself and sends digits and script letters to
 * updateCandidates. There the composer grows the composing text, the engine is queried, and
 * candidates are published through publishResult2. Most base-class commit hooks collapse into
 * commitPendingWord, while selectCandidate commits a choice and appends a tsheg as the
 * auto-separator. Editor changes are wrapped between beginEdit or beginBatchEdit and finishBatch
 * or endBatchEdit. getContextBeforeCursor feeds the engine a context string that always starts
 * with "NULL1".
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.soldelio.engine.CommitType;
import com.soldelio.engine.ElementType;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputActionCallback;
import com.soldelio.engine.IInputLogicCallback;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.RecognizeResult;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.assist.InputSuggestion;
import com.soldelio.engine.composers.abugida.tibetan.TibetanComposer;
import com.soldelio.engine.composers.abugida.tibetan.TibetanScript;
import com.soldelio.multilanguage.Language;
import com.soldelio.shell.parameter.EngineId;
import com.soldelio.shell.parameter.ShiftStatus;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import soldelio.keyboard.MultiLanguage;

public class TibetanLogic extends BaseMultilingualLogic {

    /**
     * The '་' is called tsheg in Tibetan
     */
    private static final String TSHEG = String.valueOf(Character.toChars(0x0F0B));

    /**
     * punctuation keys, sorted for binary search
     */
    private static final int[] BREAK_CHARS = {
            0x21, 0x22, 0x26, 0x27, 0x28, 0x29, 0x2C, 0x2D, 0x2E, 0x3A, 0x3B, 0x3C,
            0x3E, 0x3F, 0x5B, 0x5D, 0x7B, 0x7D
    };

    /**
     * punctuation which commits the top candidate
     */
    private static final int[] SENTENCE_END_CHARS = {
            0x21, 0x2C, 0x2E, 0x3B, 0x3F
    };

    /**
     * Switches the composer to strict mode when the layout name equals MODERN, ignoring case, and
     * only if the base class installed a TibetanComposer; any other composer is left untouched.
     */
    public TibetanLogic(@NonNull InputMethodService service,
                        @NonNull EngineManager engineManager,
                        @NonNull Language language,
                        @NonNull IInputLogicCallback logicCallback,
                        @NonNull IInputActionCallback actionCallback,
                        boolean spaceSeparatedLanguage) {
        super(service, engineManager, language, logicCallback, actionCallback, spaceSeparatedLanguage);
        // strict mode for the MODERN layout
        MultiLanguage.LayoutIdent layoutIdent = language.getLayoutIdent();
        if (composer instanceof TibetanComposer) {
            ((TibetanComposer) composer).strictMode = layoutIdent.name.equalsIgnoreCase("MODERN");
        }
    }

    /**
     * Returns true for digits in U+0F20–U+0F33, for any Unicode digit, and for any code point in
     * the TibetanScript tables. onKeyCodeInput routes these keys to updateCandidates, and
     * getContextBeforeCursor uses this test to decide whether the text before the cursor ends in a
     * word.
     */
    @Override
    protected final boolean isWordSeparator(int cp) {
        if (0x0F20 <= cp && cp <= 0x0F33) {
            // 0F20 - 0F33 is numeric
            return true;
        }
        if (Character.isDigit(cp)) {
            return true;
        }
        return isTibetanChar(cp);
    }

    @Override
    protected final boolean isPunctuationKey(int cp) {
        return Arrays.binarySearch(BREAK_CHARS, cp) >= 0;
    }

    /**
     * No key is ever treated as a suffix key in this logic.
     */
    @Override
    protected final boolean isSuffixKey(int cp) {
        return false;
    }

    /**
     * Only the SENTENCE_END_CHARS subset qualifies; handleDirectCommit uses this to decide whether
     * to auto-commit the top candidate.
     */
    @Override
    protected final boolean isCommitKey(int cp) {
        return Arrays.binarySearch(SENTENCE_END_CHARS, cp) >= 0;
    }

    /**
     * This hook and the following ones for digits, symbols, word boundaries, spacing, discarding
     * and composing-word commits all delegate to commitPendingWord, so each ends the composition
     * the same way.
     */
    @Override
    protected final void flushCompositionWord() {
        commitPendingWord();
    }

    /**
     * Commits the first published candidate instead of the raw composition only when the
     * candidates were not published manually, the keyboard is visible and the key is a
     * sentence-end character; every other case falls back to commitPendingWord.
     */
    @Override
    protected final void handleDirectCommit(int cp) {
        boolean dealFinish = true;
        if (!publishResult2.isEmpty() && !publishResult2.manual) {
            InputSettings settings = InputSettings.getInstance();
            if (settings.keyboardVisible && isCommitKey(cp)) {
                // Index 0 exists here because publishResult2 was checked to be non-empty above.
                ICandidate top = publishResult2.getCandidates().get(0);
                connectionWrapper.commitCandidate(top.getWord(), 1);
                if (spaceSeparatedLanguage) {
                    appendSpaceIfEnabled();
                }
                resetCompositionState();
                // commitPendingWord is skipped because resetCompositionState has already dropped
                // the composition whose top candidate was committed.
                dealFinish = false;
            }
        }
        if (dealFinish) {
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
    protected final void commitComposingWord() {
        commitPendingWord();
    }

    /**
     * commit a cp to input connection directly
     *
     * @param cp code point
     */
    @Override
    protected final void commitKeyDirectly(int cp) {
        // Asks the engine for a punctuation suggestion using the last line of textBefore and the
        // first line of getTextBeforeCursor(); a null suggestion means the raw code point is
        // committed unchanged.
        final String lastLine = StringTools.getLastLine(contextCache.textBefore.toString());
        final String firstLine = StringTools.getFirstLine(contextCache.getTextBeforeCursor());
        InputSuggestion suggestion = engineManager.getPunctuationSuggestion(cp, lastLine, firstLine);
        if (suggestion != null) {
            // The deletions run before anything is committed, so their lengths are measured
            // against the text as it was when the suggestion was computed.
            if (suggestion.deleteBeforeLength > 0) {
                connectionWrapper.deleteSurroundingText(suggestion.deleteBeforeLength, 0);
            }
            if (suggestion.deleteAfterLength > 0) {
                connectionWrapper.deleteSurroundingText(0, suggestion.deleteAfterLength);
            }
            // Leading and trailing spaces are suppressed in sensitive fields, but the punctuation
            // text itself is committed in every case.
            if (!isSensitiveField() && suggestion.leadingSpace) {
                connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
            }
            connectionWrapper.commitText(suggestion.text, 1, CommitType.CT_PUNCTUATION);
            if (!isSensitiveField() && suggestion.trailingSpace) {
                appendSpaceIfEnabled();
            }
            // The cursor offset is applied last, after the text and any trailing space have been
            // inserted.
            if (suggestion.cursorOffset != 0) {
                connectionWrapper.moveCursorByOffset(suggestion.cursorOffset);
            }
        } else {
            connectionWrapper.commitText(String.valueOf(Character.toChars(cp)), 1, CommitType.CT_PUNCTUATION);
        }
    }

    @Override
    protected final String truncateWord(String word, int maxWordLength) {
        // Ignores maxWordLength and returns the word whole, so no length cap applies here.
        return word;
    }

    @Override
    protected final String getContextBeforeCursor() {
        // Builds the engine context from the last sentence of textBefore. The result is "NULL1"
        // alone when the sentence counts as ended or does not end in a word; otherwise it is
        // "NULL1 " followed by the whole sentence, trailing spaces included.
        String contextText = StringTools.getLastSentence(contextCache.textBefore.toString(), language.locale);

        if (!contextText.isEmpty()) {
            int spaceCount = 0, cpCount = 0;
            // Walks the code points backwards from the cursor: spaces are counted and skipped, and
            // the first non-space code point decides the outcome.
            Iterator<Integer> iterator = StringTools.reverseCodePoints(contextText);
            while (iterator.hasNext()) {
                int code = iterator.next();
                ++cpCount; // count all of code point, includes space

                if (Character.isSpaceChar(code)) {
                    ++spaceCount;
                    // With auto-correct on, two or more spaces at the very end close the sentence.
                    // For "ཀ" followed by two spaces, the first two reversed code points are
                    // spaces, so at the second one spaceCount and cpCount both equal 2 and "NULL1"
                    // is returned.
                    if (InputSettings.getInstance().autoCorrectEnabled && spaceCount > 1 && spaceCount == cpCount) {
                        // multiple spaces be considered to sentence end
                        return "NULL1";
                    }
                    continue;
                }

                // If the last non-space code point is neither a digit nor in the TibetanScript
                // tables, only "NULL1" is returned.
                if (!isWordSeparator(code)) {
                    return "NULL1";
                }
                break;
            }
            // spaceCount equals cpCount only when every code point was a space, for example a
            // single space, or two spaces with auto-correct off.
            if (spaceCount == cpCount) {
                // all of codepoint is space, consider this as sentence end and contextBeforeCursor be empty
                return "NULL1";
            }
        }
        // An empty last sentence also reaches this line and yields "NULL1 " with a trailing space.
        return "NULL1 " + contextText;
    }

    @Override
    protected final List<ICandidate> filterCandidates(List<ICandidate> candidates) {
        // Passes the engine's list through unchanged.
        return candidates;
    }

    @Override
    protected final void afterCommit(boolean skipAutoCorrect) {
        // Asks recognizeWord whether the text around the cursor forms an element; for plain text
        // it turns the recognized span back into a composing region. selectionEnd is captured
        // before any cursor move, while the branches that move the cursor re-read
        // contextCache.selectionEnd.
        int selectionEnd = contextCache.selectionEnd;
        final String sentenceBeforeCursor = StringTools.getLastSentence(contextCache.textBefore.toString(), language.locale);
        final String sentenceAfterCursor = StringTools.getFirstSentence(contextCache.getTextBeforeCursor(), language.locale);
        RecognizeResult result = recognizeWord(sentenceBeforeCursor, sentenceAfterCursor, language);

        if (result == null) {
            return;
        }

        if (result.elementType == ElementType.RRT_TEXT) {
            if (skipAutoCorrect) {
                int backword = 0;
                // backword sums a positive score and the source length; for example, score 2 and a
                // 3-character source move the cursor by 5.
                if (result.score > 0) {
                    backword = result.score;
                }
                if (result.source.length() > 0) {
                    backword += result.source.length();
                }

                if (backword > 0) {
                    connectionWrapper.moveCursorByOffset(backword);
                    // The region spans the text and source lengths before the re-read cursor
                    // position; for example, text length 4 and source length 3 at position 20 give
                    // setComposing(13, 20, 20).
                    setComposing(contextCache.selectionEnd - result.text.length() - result.source.length(), contextCache.selectionEnd, contextCache.selectionEnd);
                } else {
                    // With nothing to move, the region covers only the recognized text before the
                    // saved cursor position.
                    setComposing(selectionEnd - result.text.length(), selectionEnd, selectionEnd);
                }
            } else {
                // Without skipAutoCorrect, the third setComposing argument extends past the cursor
                // by the source length; for example, position 10, text length 3 and source length
                // 2 give setComposing(7, 10, 12).
                if (result.score > 0) {
                    connectionWrapper.moveCursorByOffset(result.score);
                    setComposing(contextCache.selectionEnd - result.text.length(), contextCache.selectionEnd, contextCache.selectionEnd + result.source.length());
                } else {
                    setComposing(selectionEnd - result.text.length(), selectionEnd, selectionEnd + result.source.length());
                }
            }
        } else {
            // For non-text elements only the cursor offset is applied, and no composing region is
            // set.
            if (result.score > 0) {
                connectionWrapper.moveCursorByOffset(result.score);
            }
        }
    }

    @Override
    public final void commitText(String text) {
        // Composes a whole string as typed input and refreshes candidates through correction
        // lookup rather than a context query; empty or null text is ignored.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        beginEdit();
        // A selection is replaced: it is deleted, and afterCommit re-evaluates the text around the
        // cursor before the new text is composed.
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
            afterCommit(false);
        }
        composeText(text);

        // Context is captured only when no word was being composed yet, so later calls within the
        // same word keep the sentence that preceded it.
        if (TextUtils.isEmpty(contextParameter.composing)) {
            contextParameter.text = getContextBeforeCursor();
        }
        contextParameter.composing = contextCache.composingText.toString();

        List<TypedKeyInfo> keys = new ArrayList<>();
        // The whole string goes to the engine as a single TypedKeyInfo, with no shift information.
        keys.add(new TypedKeyInfo(text, 100));
        List<ICandidate> newCandidates = engineManager.getCorrectionCandidates(keys, ShiftStatus.NOT_SUPPORT);
        if (newCandidates != null && newCandidates.size() > 0) {
            // If candidates exist but isCandidateAllowed is false, publishResult2 keeps its
            // previous contents and is still reported below.
            if (isCandidateAllowed()) {
                publishResult2.setCandidates(newCandidates, contextParameter.text, contextParameter.composing);
                if (actionCallback != null) {
                    actionCallback.onPublish(publishResult2);
                }
            }
        } else {
            publishResult2.clear();
        }

        logicCallback.onPublishResult(publishResult2);
        logicCallback.onTextUpdated(getWordBeforeCursor());
        finishBatch();
    }

    @Override
    public final void selectCandidate(CharSequence source, int index, ICandidate candidate, boolean manual) {
        if (manual) {
            beginEdit();
            if (connectionWrapper.hasComposition()) {
                connectionWrapper.updateComposingText(composer.trimComposing(" "), 1);
                connectionWrapper.finishComposingText();
                resetEngine();
                publishResult2.clear();
                refreshState();
            }
            finishBatch();
            return;
        }

        beginEdit();
        // Before anything is committed, the engine is told which candidate was picked; the branch
        // depends on the candidate's engine and on whether the list was published manually.
        if (candidate.getEngineId() == EngineId.ENGINE_ID_CALCULATE.ordinal()) {
            // Calculator candidates only increment the static counter in EngineStaticsManager.
            ++EngineStaticsManager.installTime;
        } else if (publishResult2.manual) {
            engineManager.selectCandidate(candidate, false);
            if (actionCallback != null) {
                actionCallback.onCandidatePicked(publishResult2.id, index, candidate, 0);
            }
        } else if (candidate.getEngineId() == EngineId.ENGINE_ID_EMOJI.ordinal()) {
            // For emoji, the first published candidate is the one selected and reported; the
            // chosen candidate is used only when nothing is published.
            if (publishResult2.getCandidates().isEmpty()) {
                engineManager.selectCandidate(candidate, false);
            } else {
                //we only insert the first candidate
                engineManager.selectCandidate(publishResult2.getCandidates().get(0), false);
                if (actionCallback != null) {
                    actionCallback.onCandidatePicked(publishResult2.id, 0, publishResult2.getCandidates().get(0), 0);
                }
            }
        } else if (candidate.getEngineId() == EngineId.ENGINE_ID_EMAIL.ordinal() ||
                candidate.getEngineId() == EngineId.ENGINE_ID_URL.ordinal()) {
            //mail/ url:do nothing
        } else {
            engineManager.selectCandidate(candidate, false);
            if (actionCallback != null) {
                actionCallback.onCandidatePicked(publishResult2.id, index, candidate, 0);
            }
        }

        String contextBehindCursor = contextCache.getTextBeforeCursor();
        // prefixChar stays 0 unless there is a composition or selection and getTextBeforeCursor()
        // is non-empty, so the space check below cannot match otherwise.
        int prefixChar = 0;
        if (connectionWrapper.hasComposition()) {
            if (contextBehindCursor.length() > 0) {
                prefixChar = StringTools.firstCodePoint(contextBehindCursor);
            }
        } else if (connectionWrapper.hasSelection()) {
            if (contextBehindCursor.length() > 0) {
                prefixChar = StringTools.firstCodePoint(contextBehindCursor);
            }
        }

        // The source argument is what gets committed, not candidate.getWord().
        connectionWrapper.commitCandidate(source, 1);
        if (!isPasswordInput && !autoSpaceSuppressed) {
            // A tsheg is appended as the separator and the engine is told a space was entered,
            // unless the field is a password field or auto-space is suppressed.
            commitAutoSpace(TSHEG);
            engineManager.onSpaceKey();
        }

        // When the first code point read before the commit was a space, one character after the
        // cursor is deleted.
        if (prefixChar == ' ') {
            connectionWrapper.deleteSurroundingText(0, 1);
        }

        // The engine, the published list and the UI state are cleared on every non-manual path.
        resetEngine();
        publishResult2.clear();
        refreshState();
        finishBatch();
    }

    @Override
    public final void onKeyCodeInput(int cp) {
        if (actionCallback != null) {
            actionCallback.onModeChanged(cp);
        }

        if (connectionWrapper.hasComposition()) {
            // U+0F84 is composed into the current syllable rather than ending it.
            if (cp == 0x0F84) {
                beginEdit();

                composeText(String.valueOf(Character.toChars(cp)));
                if (TextUtils.isEmpty(contextParameter.composing)) {
                    contextParameter.text = getContextBeforeCursor();
                }
                contextParameter.composing = contextCache.composingText.toString();

                finishBatch();
                return;
            }
            if (cp == 0x0F0B) {
                beginEdit();

                // The composition is finished with the composer's trimComposing(TSHEG) result, so
                // the syllable ends on the tsheg key itself.
                connectionWrapper.updateComposingText(composer.trimComposing(TSHEG), 1);
                connectionWrapper.finishComposingText();
                resetCompositionState();

                refreshState();
                finishBatch();
                return;
            }
            if (isMarkChar(cp)) {
                beginEdit();

                // The composition is kept as typed; only the mark and a space are added after it.
                connectionWrapper.finishComposingText();
                connectionWrapper.commitText(String.valueOf(Character.toChars(cp)), 1, CommitType.CT_PUNCTUATION);
                connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
                resetCompositionState();

                refreshState();
                finishBatch();
                return;
            }
            super.onKeyCodeInput(cp);
            return;
        }

        //----------------------------------- below is not composing state -----------------------------------

        if (isWordSeparator(cp)) {
            // Outside a composition, digits and Tibetan letters start a new one through
            // updateCandidates.
            beginEdit();

            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
            }
            // When the text before the cursor ends in something StringTools treats as a number
            // ending in '.', the typed digit continues that number, and the existing part of the
            // last word is re-opened as a composition.
            if (Character.isDigit(cp)) {
                // cursor after digit and there is a previous number can be considered with this cursor
                final String allText = contextCache.textBefore.toString();
                final String trimmedText = allText.trim();
                String storageText = trimmedText;
                int wIDx = storageText.lastIndexOf(' ');
                if (wIDx != -1) {
                    storageText = storageText.substring(wIDx + 1);
                }
                storageText = StringTools.getTrailingNumber(storageText);

                if (allText.length() > 0 && StringTools.isNumeric(storageText) && storageText.endsWith(".")) {
                    final String appendedText = storageText + String.valueOf(Character.toChars(cp));
                    final String word = StringTools.getLastWord(appendedText, language.locale);
                    final int cpCount = Character.codePointCount(word, 0, word.length());
                    if (cpCount > 1) {
                        if (!allText.contentEquals(trimmedText)) {
                            // X counts the leading whitespace and Y the trailing whitespace; for
                            // "12. ", X is 0 and Y is 1, so one character before the cursor is
                            // deleted.
                            final int X = allText.indexOf(trimmedText);
                            final int Y = allText.length() - (X + trimmedText.length());
                            connectionWrapper.deleteSurroundingText(Y, 0);
                        }
                        int len = word.length();
                        // The new digit is not in the editor yet, so only len - 1 characters
                        // before the cursor become the composition; for example, a 4-character
                        // word covers 3 existing characters.
                        setComposing(contextCache.selectionEnd - len + 1, contextCache.selectionEnd, contextCache.selectionEnd);
                        updateContext(contextCache.composingText.toString(), "", "");
                        engineManager.onCursorMoved(contextParameter);
                    }
                }
            }

            List<TypedKeyInfo> itis = new ArrayList<>(1);
            itis.add(new TypedKeyInfo(cp, 100));
            // from and to are only forwarded to actionCallback by updateCandidates; only the
            // single typed key is composed.
            updateCandidates(-1, -1 , itis);
            finishBatch();
            return;
        }

        // U+0F84 outside a composition starts a new one containing just that character.
        if (cp == 0x0F84) {
            beginEdit();

            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
            }
            composeText(String.valueOf(Character.toChars(cp)));
            if (TextUtils.isEmpty(contextParameter.composing)) {
                contextParameter.text = getContextBeforeCursor();
            }
            contextParameter.composing = contextCache.composingText.toString();

            finishBatch();
            return;
        }

        // A mark typed right after a tsheg normally replaces the tsheg. The tsheg is kept when the
        // syllable before it is empty, is nga followed by a vowel, is nga alone, or ends in nga
        // (apart from the two-code-point nga-first case).
        final String allText = contextCache.textBefore.toString();
        final int lastCp = StringTools.lastCodePoint(allText);
        if (lastCp == 0x0F0B && isMarkChar(cp)) {
            final String prevSyllable = extractLastSyllable(allText);
            final int cpCnt = StringTools.codePointLength(prevSyllable);
            boolean dis = false;
            // 0x0F44 is the letter nga
            if (cpCnt == 0) {
                dis = true;
            } else if (cpCnt == 2 && prevSyllable.codePointAt(0) == 0x0F44) {
                int lastEx = Character.codePointBefore(prevSyllable, prevSyllable.length());
                if (Arrays.binarySearch(TibetanScript.VOWELS, lastEx) >= 0 || Arrays.binarySearch(TibetanScript.OTHER_VOWELS, lastEx) >= 0) {
                    dis = true;
                }
            } else if (cpCnt == 1 && prevSyllable.codePointAt(0) == 0x0F44
                    || Character.codePointBefore(prevSyllable, prevSyllable.length()) == 0x0F44) {
                dis = true;
            }
            if (!dis) {
                // delete previous '་' if rule can't be matched
                beginEdit();

                if (connectionWrapper.hasSelection()) {
                    connectionWrapper.deleteSelection();
                }
                // Deleting one char is enough, because a tsheg is a single UTF-16 unit.
                connectionWrapper.deleteSurroundingText(1, 0);
                connectionWrapper.commitText(String.valueOf(Character.toChars(cp)), 1, CommitType.CT_PUNCTUATION);

                finishBatch();
                refreshState();
                return;
            }
        }

        // Everything else, including a mark after a tsheg that is kept, goes to the base class.
        super.onKeyCodeInput(cp);
    }

    /**
     * extract the trailing tibetan syllable after the last tsheg mark, ignoring a final tsheg
     *
     * @param str text
     * @return a syllable
     */
    private static String extractLastSyllable(String str) {
        // Each pass drops one trailing tsheg and cuts the text after the last remaining one. Once
        // no tsheg is left, trailing code points from the TibetanScript tables are collected
        // backwards until one falls outside them. For example, "ཀ་ཁ་" becomes "ཀ་ཁ", then "ཁ";
        // "ཀ་་" yields "" because only one final tsheg is dropped per pass.
        while (true) {
            if (str.endsWith(TSHEG)) {
                str = str.substring(0, str.length() - 1);
            }
            int last = str.lastIndexOf(TSHEG);
            if (last == -1) {
                final StringBuilder sb = new StringBuilder();
                Iterator<Integer> iterator = StringTools.reverseCodePoints(str);
                while (iterator.hasNext()) {
                    int cp = iterator.next();
                    if (cp == 0x0F0B || !isTibetanChar(cp)) {
                        break;
                    }
                    sb.appendCodePoint(cp);
                }
                if (sb.length() > 0) {
                    // The builder collected the code points in reverse, so it is reversed back
                    // into reading order.
                    return sb.reverse().toString();
                }
                return "";
            }
            str = str.substring(last + 1);
        }
    }

    /**
     * Tests membership in any of the five TibetanScript tables; each table must be sorted
     * ascending for binarySearch to give a correct answer.
     */
    private static boolean isTibetanChar(int cp) {
        return Arrays.binarySearch(TibetanScript.CONSONANTS, cp) >= 0 ||
                Arrays.binarySearch(TibetanScript.PREFIXES, cp) >= 0 ||
                Arrays.binarySearch(TibetanScript.SUBJOINED_CONSONANTS, cp) >= 0 ||
                Arrays.binarySearch(TibetanScript.VOWELS, cp) >= 0 ||
                Arrays.binarySearch(TibetanScript.OTHER_VOWELS, cp) >= 0;
    }

    @Override
    public final void updateCandidates(int from, int to, List<TypedKeyInfo> itis) {
        if (itis.isEmpty()) {
            return;
        }

        if (actionCallback != null) {
            actionCallback.onCandidatesUpdated(from, to, itis);
        }

        boolean loopback = false;

        // Uses beginBatchEdit directly rather than beginEdit; the batch is closed by finishBatch
        // when the composition grew and by endBatchEdit otherwise.
        connectionWrapper.beginBatchEdit();
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
            // Replacing a selection runs afterCommit and syncContextParameter first, so the
            // context reflects the text without the selection.
            afterCommit(false);
            syncContextParameter();
        }

        int curLen = contextCache.composingText.toString().length();
        composeText(itis.get(0).getText());
        // loopback is set only when the composing text actually lengthened, for example from 2 to
        // 3 characters.
        if (contextCache.composingText.toString().length() > curLen) {
            loopback = true;
        }

        String tmpSentenceBeforeCursor = getContextBeforeCursor();
        contextParameter.composing = contextCache.composingText.toString();
        contextParameter.after = "";
        contextParameter.text = tmpSentenceBeforeCursor;
        // The query uses the fresh sentence context together with the full composing string.
        List<ICandidate> newCandidates = engineManager.queryCandidates(tmpSentenceBeforeCursor, contextCache.composingText.toString());

        if (newCandidates != null && newCandidates.size() > 0) {
            if (isCandidateAllowed()) {
                publishResult2.setCandidates(newCandidates, contextParameter.text, contextParameter.composing);
                if (actionCallback != null) {
                    actionCallback.onPublish(publishResult2);
                }
            }
        } else {
            publishResult2.clear();
        }
        logicCallback.onPublishResult(publishResult2);
        logicCallback.onShiftStateChanged(getShiftState());
        logicCallback.onTextUpdated(getWordBeforeCursor());

        if (loopback) {
            finishBatch();
        } else {
            connectionWrapper.endBatchEdit();
        }
    }

    @Override
    public final void onBackspace() {
        if (contextCache.selectionEnd > 0) {
            beginEdit();
            boolean hadComposition = connectionWrapper.hasComposition();
            if (connectionWrapper.hasSelection()) {
                String selectedText = contextCache.getComposingText();
                connectionWrapper.deleteSelection();
                if (actionCallback != null) {
                    actionCallback.onExtra(selectedText);
                }
            } else if (connectionWrapper.hasComposition()) {
                String toHint = removeComposingSuffix();
                if (actionCallback != null) {
                    actionCallback.onHint(toHint);
                }
            } else if (spaceSeparatedLanguage || !isSkippedText(contextCache.textBefore.toString())) {
                connectionWrapper.selectionChangedByClick(contextCache.selectionStart, contextCache.selectionEnd);
                String allText = contextCache.textBefore.toString();
                connectionWrapper.deleteForwardAuto();
                String afterDelete = contextCache.textBefore.toString();

                // The text before the cursor shrank, so the removed tail is reported; affectWord
                // is true only when nothing remains before the cursor.
                if (allText.length() > afterDelete.length()) { // 数据发生了变化，说明删除有效
                    String toHint = allText.substring(afterDelete.length());
                    boolean affectWord = afterDelete.isEmpty();
                    engineManager.onSlideBackspace(toHint, affectWord);
                    if (actionCallback != null) {
                        actionCallback.onCancel();
                    }
                }
            }

            if (!connectionWrapper.hasComposition()) {
                // afterCommit runs unless a composition was just emptied in a language that is not
                // space-separated.
                if (spaceSeparatedLanguage || !hadComposition) {
                    afterCommit(false);
                }
                refreshState();
            } else {
                String tmpSentenceBeforeCursor = getContextBeforeCursor();
                contextParameter.composing = contextCache.composingText.toString();
                contextParameter.after = "";
                contextParameter.text = tmpSentenceBeforeCursor;
                // When the composing text and the context are both empty and sentence-head
                // prediction is off, no candidates are shown.
                if (TextUtils.isEmpty(contextParameter.composing) &&
                        !InputSettings.getInstance().sentenceHeadPrediction &&
                        TextUtils.isEmpty(contextParameter.text)) {
                    publishResult2.clear();
                } else {
                    // Candidates are queried with the composer's selected text rather than the
                    // composing string.
                    List<ICandidate> tmpBinding = engineManager.queryCandidates(tmpSentenceBeforeCursor, composer.getSelectedText());
                    if (tmpBinding != null && tmpBinding.size() > 0) {
                        if (isCandidateAllowed()) {
                            publishResult2.setCandidates(tmpBinding, contextParameter.text, contextParameter.composing);
                            if (actionCallback != null) {
                                actionCallback.onPublish(publishResult2);
                            }
                        }
                    } else {
                        publishResult2.clear();
                    }
                }

                logicCallback.onPublishResult(publishResult2);
                logicCallback.onShiftStateChanged(getShiftState());
                logicCallback.onTextUpdated(getWordBeforeCursor());
            }

            finishBatch();
            return;
        }

        // Reached only when the cursor is at position 0: an empty slide backspace is reported and
        // nothing is deleted.
        engineManager.onSlideBackspace("", true);
        if (actionCallback != null)  {
            actionCallback.onCancel();
        }
    }

    @Override
    public final boolean isRichTextEnabled() {
        return true;
    }

    /**
     * Matches seven code points: U+0F08 and the inclusive range U+0F0D–U+0F12.
     */
    private static boolean isMarkChar(int cp) {
        return cp == 0x0F08 || (0x0F0D <= cp && cp <= 0x0F12);
    }
}
