/*
 * Turns raw key codes into Chinese composition and committed text for an Android input method,
 * working on the editor connection, context cache, composer and engine manager it inherits from
 * BaseMultilingualLogic. Each key is routed in onKeyCodeInput: letters, the apostrophe and some
 * email characters extend the composition through updateCandidates, while digits and other symbols
 * first flush the composition and then commit directly. Candidate lookups go through the engine
 * manager after updateContext has refreshed contextParameter, and each result is stored in
 * publishResult2 and handed to both callbacks. Selection, backspace, enter and cursor moves follow
 * the same pattern, and most public entry points wrap their edits between beginEdit and
 * finishBatch.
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
import com.soldelio.engine.candidate.CandidateFactory;
import com.soldelio.engine.candidate.ChineseCandidate;
import com.soldelio.engine.validator.EmailValidator;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.multilanguage.Language;
import com.soldelio.shell.parameter.EngineId;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ChineseLogic extends BaseMultilingualLogic {
    /**
     * Searched with Arrays.binarySearch by isPunctuationKey, so any codes added here must stay in
     * ascending order.
     */
    private static final int[] punctuationCodes2 = {};

    /**
     * Set only in the constructor; the code table it returns from getBreakCodes decides which keys
     * isWordSeparator reports.
     */
    private IProfile profile;

    public ChineseLogic(@NonNull InputMethodService inputSession, @NonNull EngineManager engine,
                        @NonNull Language language, @NonNull IInputLogicCallback publisher,
                        @NonNull IInputActionCallback actionCallback) {
        super(inputSession, engine, language, publisher, actionCallback, false);
        profile = new ChineseProfile();

        // shiftState is derived from enabled, giving SHIFT_NORMAL when the logic is enabled and
        // SHIFT_INVALID otherwise, so the two assignments must stay in this order.
        enabled = false;
        autoCorrect = false;
        if (enabled) {
            shiftState = ShiftKeyState.SHIFT_NORMAL;
        } else {
            shiftState = ShiftKeyState.SHIFT_INVALID;
        }
    }

    @Override
    protected final boolean isWordSeparator(int code) {
        // A non-negative binarySearch index means the code is in the profile's table, and that
        // table must be sorted for the search to work. With ChineseProfile the table holds only
        // the apostrophe, so '\'' is the only separator here.
        return (Arrays.binarySearch(profile.getBreakCodes(), code) >= 0);
    }

    @Override
    public final void onKeyCodeInput(int keyCode) {
        // The callback hears about every key before any routing, including keys that are later
        // ignored or folded into the composition.
        if (actionCallback != null) {
            actionCallback.onModeChanged(keyCode);
        }
        //between email and domain name
        if (connectionWrapper.hasComposition()) {
            String word = contextCache.composingText.toString();
            int lastCode = StringTools.lastCodePoint(word);
            // Only an '@' that follows a valid local part is added to the composition; for
            // example, composing "abc" followed by '@' becomes "abc@". Any other '@' falls through
            // to the normal routing below.
            if (keyCode == '@') {
                String localName = word;
                EmailValidator validator = EmailValidator.getInstance();
                if (validator.isValidLocalPart(localName)) {
                    List<TypedKeyInfo> typedKeys = new ArrayList<>(1);
                    typedKeys.add(new TypedKeyInfo(keyCode, 100));
                    updateCandidates(-1, -1, typedKeys);
                    return;
                }
            }
            if (keyCode == '.') {
                String[] parts = word.split("@"); //contains '@'
                if (parts.length == 2) {
                    EmailValidator emailValidator = EmailValidator.getInstance();
                    if (emailValidator.isValidLocalPart(parts[0]) && emailValidator.getDomainValidator().isValid(parts[1])) {
                        List<TypedKeyInfo> typedKeys = new ArrayList<>(1);
                        typedKeys.add(new TypedKeyInfo(keyCode, 100));
                        updateCandidates(-1, -1, typedKeys);
                        return;
                    }
                }
            }
        }

        if (isWordSeparator(keyCode)) {
            beginEdit();
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
            }
            //between word and quote
            if (keyCode == '\'') {
                // If the cursor is at the start of the text, or there is no composition, the
                // apostrophe is committed as punctuation. If there is a composition, it is joined
                // to the composed input instead.
                if (contextCache.selectionEnd == 0) {
                    //cursor at the start of the text
                    commitKeyDirectly(keyCode);
                    engineManager.inputPunctuation(keyCode);
                    finishBatch();
                    return;
                } else if (!connectionWrapper.hasComposition()) {
                    commitKeyDirectly(keyCode);
                    engineManager.inputPunctuation(keyCode);
                    finishBatch();
                    return;
                } else {
                    String word = contextCache.composingText.toString();
                    int lastCode = StringTools.lastCodePoint(word);
                    // This drops a second apostrophe in a row, so the composition never holds two
                    // adjacent separators.
                    if (lastCode == '\'') {
                        //composition already ends with a quote, ignore this one
                        finishBatch();
                        return;
                    }
                }
            }
            // This finds a trailing number ending in '.' before the cursor and removes any
            // whitespace after it, so the next digit joins it as a decimal. The digit branch below
            // uses the same steps.
            if (Character.isDigit(keyCode)) {
                String sentence = contextCache.textBeforeCursor.toString();
                String line = sentence.trim();
                int cutPos = line.lastIndexOf(' ');
                String tmpWord = StringTools.getTrailingNumber(cutPos == -1 ? line : line.substring(cutPos + 1));
                if (sentence.length() > 0 && StringTools.isNumeric(tmpWord) && tmpWord.endsWith(".")) {
                    String previousWord = StringTools.getLastWord(tmpWord + String.valueOf(Character.toChars(keyCode)), language.locale);
                    if (Character.codePointCount(previousWord, 0, previousWord.length()) > 1) {
                        if (!sentence.contentEquals(line)) {
                            // This counts the whitespace between the end of the trimmed line and
                            // the cursor. For the text "pay 1. ", the trimmed line is "pay 1.",
                            // indexOf gives 0, and the count is 7 - (0 + 6) = 1, so one trailing
                            // space is deleted.
                            int numDeleteChars = sentence.length() - (sentence.indexOf(line) + line.length());
                            connectionWrapper.deleteSurroundingText(numDeleteChars, 0);
                        }
                        // After the deletion, the number is made the composing region and the
                        // engine is told about the new cursor context.
                        setComposing(contextCache.selectionEnd - previousWord.length() + 1, contextCache.selectionEnd, contextCache.selectionEnd);
                        updateContext(contextCache.composingText.toString(), "", "");
                        engineManager.onCursorMoved(contextParameter);
                    }
                }
            }
            // A separator that reaches this point is appended to the composition as a typed key
            // with weight 100. The method returns early, so the shared reset at the end does not
            // run.
            List<TypedKeyInfo> typedKeys = new ArrayList<>(1);
            typedKeys.add(new TypedKeyInfo(keyCode, 100));
            updateCandidates(-1, -1, typedKeys);
            finishBatch();
            return;
        } else if (Character.isDigit(keyCode)) {
            beginEdit();
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
            } else if (connectionWrapper.hasComposition()) {
                // The pending composition is resolved first, by selecting the top candidate when
                // it matches the whole input or by committing it as typed, so the digit lands
                // after it.
                handleDigitComposition();
            }
            String sentence = contextCache.textBeforeCursor.toString();
            String line = sentence.trim();
            int cutPos = line.lastIndexOf(' ');
            String tmpWord = StringTools.getTrailingNumber(cutPos == -1 ? line : line.substring(cutPos + 1));
            // If the text before the cursor ends in a number such as "3.", whitespace after it is
            // removed so the new digit follows the '.' directly.
            if (sentence.length() > 0 && StringTools.isNumeric(tmpWord) && tmpWord.endsWith(".")) {
                String previousWord = StringTools.getLastWord(tmpWord + String.valueOf(Character.toChars(keyCode)), language.locale);
                if (Character.codePointCount(previousWord, 0, previousWord.length()) > 1) {
                    if (!sentence.contentEquals(line)) {
                        int numDeleteChars = sentence.length() - (sentence.indexOf(line) + line.length());
                        connectionWrapper.deleteSurroundingText(numDeleteChars, 0);
                    }
                }
            }
            connectionWrapper.commitText(String.valueOf(Character.toChars(keyCode)), 1, CommitType.CT_DIGIT);
            engineManager.inputNumber(keyCode);
            finishBatch();
        } else if (isPunctuationKey(keyCode)) {
            beginEdit();
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
            } else if (connectionWrapper.hasComposition()) {
                // Only a composition is flushed here. A selection is deleted instead, so the
                // punctuation replaces the selected text.
                handleDirectCommit(keyCode);
            }
            // commitKeyDirectly may apply an engine suggestion, which can delete text around the
            // cursor or add spaces before the punctuation is inserted.
            commitKeyDirectly(keyCode);
            engineManager.inputPunctuation(keyCode);
            finishBatch();
        } else if (Character.isLetter(keyCode) && !UnicodeConstants.isExcludedLetter(keyCode, language.locale)) {
            beginEdit();
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
            }
            List<TypedKeyInfo> typedKeys = new ArrayList<>(1);
            typedKeys.add(new TypedKeyInfo(keyCode, 100));
            updateCandidates(-1, -1, typedKeys);
            finishBatch();
            return;
        } else {
            beginEdit();
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
            } else if (connectionWrapper.hasComposition()) {
                // Symbols end the composition in the same way as digits, then the code point is
                // committed as its own unit.
                handleSymbolComposition();
            }
            // assume surrogate pair
            connectionWrapper.commitText(String.valueOf(Character.toChars(keyCode)), 1, CommitType.CT_SYMBOL);
            engineManager.inputSymbol(keyCode);
            finishBatch();
        }
        // The digit, punctuation and symbol branches all reach this point. Composition is reset
        // and candidates cleared because the text was committed outright.
        resetCompositionState();
        logicCallback.onCandidatesCleared();
        logicCallback.onTextUpdated(getWordBeforeCursor());
    }

    @Override
    protected final String getContextBeforeCursor() {
        // This returns the last sentence before the cursor, but only when its final code point is
        // a CJK ideograph; otherwise it returns an empty string. A sentence ending in a space or
        // Latin letter yields "", and an empty sentence is returned as is.
        String sentence = StringTools.getLastSentence(contextCache.textBeforeCursor.toString(), language.locale);
        if (!sentence.isEmpty()) {
            boolean checked = false;
            Iterator<Integer> itr = StringTools.reverseCodePoints(sentence);
            if (itr.hasNext()) {
                int lastChar = itr.next();
                if (Character.isSpaceChar(lastChar)) {
                    return "";
                }
                if (!isCjkCodePoint(lastChar)) {
                    return "";
                }
                checked = true;
            }
            // If the sentence is not empty but the reverse iterator yields nothing, checked stays
            // false and the method returns "".
            if (!checked) {
                return "";
            }
        }
        return sentence;
    }

    @Override
    protected final String truncateWord(String text, int limit) {
        StringBuilder sb = new StringBuilder();
        BreakIterator bit = BreakIterator.getWordInstance(language.locale);
        bit.setText(text);

        // last() is the end offset of text and previous() is the boundary before it. On empty
        // text, previous() returns DONE at once and the loop never runs.
        int last = bit.last();
        int first = bit.previous();
        int count = 0;

        while (first != BreakIterator.DONE && count < limit) {
            String word = text.substring(first, last);
            if (!isCjkCodePoint(Character.codePointAt(word, 0))) {
                break;
            }
            // Prepending keeps the segments in their original left-to-right order even though the
            // walk runs backward.
            sb.insert(0, word);
            sb.insert(0, " ");
            ++count;
            last = first;
            first = bit.previous();
        }
        return sb.toString();
    }

    private static boolean isCjkCodePoint(int codePoint) {
        // Only the unified block, the compatibility block and extensions A and B count. Ideographs
        // in other blocks, kana, Hangul and CJK punctuation are treated as non-CJK.
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(codePoint);
        return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B;
    }

    @Override
    protected final void handleTypedKeys(List<TypedKeyInfo> typedKeys) {
        // Deleting a selection changes the text, so syncContextParameter runs before composing to
        // keep contextParameter aligned with the editor.
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
            syncContextParameter();
        }
        // Only the first typed key is composed, so callers pass one key at a time.
        composeText(typedKeys.get(0).getText());
        // The second context argument is the composer's next text when it has any; otherwise it is
        // up to four trailing CJK segments before the cursor.
        updateContext(composer.getRemainingInput(), composer.getNextText().isEmpty() ? truncateWord(getContextBeforeCursor(), 4) : composer.getNextText(), "");
        List<ICandidate> candidates;
        String composingText = composer.getRemainingInput();
        // Input containing '@' is treated as an email address and shown as a single echo candidate
        // instead of being looked up by the engine.
        if (!composingText.contains("@")) {
            candidates = engineManager.queryCandidatesBySingle(composingText);
        } else {
            candidates = new ArrayList<>(1);
            candidates.add(CandidateFactory.createEchoCandidate(composingText, 0));
        }
        if (candidates != null) {
            // An empty or null candidate list clears publishResult2. The result is passed to
            // onPublishResult on every path, so the candidate bar is always refreshed.
            if (candidates.size() > 0) {
                if (isCandidateAllowed()) {
                    publishResult2.set(candidates, contextParameter.text, composer.getSegmentedInput());
                    if (actionCallback != null) {
                        actionCallback.onPublish(publishResult2);
                    }
                }
            } else {
                publishResult2.clear();
            }
        } else {
            publishResult2.clear();
        }
        logicCallback.onPublishResult(publishResult2);
        logicCallback.onTextUpdated(getWordBeforeCursor());
    }

    @Override
    public final void selectCandidate(CharSequence word, int rp, ICandidate candidate, boolean isLongPress) {
        beginEdit();
        if (candidate.getEngineId() == EngineId.ENGINE_ID_CALCULATE.ordinal()) {
            // This increments the shared static counter in EngineStaticsManager each time a
            // calculator candidate is committed.
            EngineStaticsManager.installTime++;
            // The cursor is read before the commit so the correction offset can be worked out from
            // it. For example, a cursor at 10 with typed input "ni" gives an offset of 10 - 2 = 8.
            int preCursor = contextCache.selectionEnd;
            connectionWrapper.commitCandidate(word, 1);
            // The editor is only told of a correction when auto-correct is on, settings do not
            // suppress it, the selection was a long press, and the committed word differs from
            // what was typed.
            if (autoCorrect && !InputSettings.getInstance().suppressed && isLongPress) {
                String realInput = contextParameter.before;
                if (!realInput.contentEquals(word)) {
                    int offset = preCursor - realInput.length();
                    CorrectionInfo correctionInfo = new CorrectionInfo(offset, realInput, word);
                    connectionWrapper.commitCorrection(correctionInfo);
                }
            }
            // Space-separated languages get a space after the word: a long press commits one at
            // once and starts the space timer, while a normal press appends one unless auto-space
            // is suppressed.
            if (spaceSeparatedLanguage) {
                if (isLongPress) {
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
        } else if (publishResult2.isPrediction) {
            engineManager.selectCandidate(candidate, false);
            if (actionCallback != null) {
                actionCallback.onCandidatePicked(publishResult2.requestId, rp, candidate, 0);
            }
            commitCandidateWord(candidate.getWord());
            resetCompositionState();
            updateContext(composer.getRemainingInput(), composer.getNextText().isEmpty() ? truncateWord(getContextBeforeCursor(), 4) : composer.getNextText(), "");
            List<ICandidate> candidates = engineManager.getPredictions();
            if (candidates != null && candidates.size() > 0) {
                if (isCandidateAllowed()) {
                    publishResult2.set(candidates, contextParameter.text, composer.getSegmentedInput());
                    if (actionCallback != null) {
                        actionCallback.onPublish(publishResult2);
                    }
                }
            } else {
                publishResult2.clear();
            }
            logicCallback.onPublishResult(publishResult2);
            logicCallback.onTextUpdated(getWordBeforeCursor());
        } else if (!(candidate instanceof ChineseCandidate)) {
            commitCandidateWord(candidate.getWord());
            resetCompositionState();
            logicCallback.onCandidatesCleared();
            logicCallback.onTextUpdated(getWordBeforeCursor());
        } else {
            // matchLength is how much of the composed input this candidate covers. composer.select
            // uses it to turn that much input into the chosen word, leaving the rest still to
            // compose.
            int matchLength = ((ChineseCandidate) candidate).matchLength;
            try {
                composer.select(matchLength, candidate.getWord());
            } catch (Exception ignore) {
            }

            // When no input remains, the whole composed text is committed; otherwise the selection
            // is partial and the rest is looked up again.
            if (TextUtils.isEmpty(composer.getRemainingInput())) {
                if (candidate.getEngineId() == EngineId.ENGINE_ID_EMOJI.ordinal()) {
                    // For emoji, the engine learns the first published candidate rather than the
                    // chosen one.
                    engineManager.selectCandidate(publishResult2.getCandidates().get(0), true);
                    if (actionCallback != null) {
                        actionCallback.onCandidatePicked(publishResult2.requestId, rp, candidate, 32);
                    }
                } else if (candidate.getEngineId() == EngineId.ENGINE_ID_EMAIL.ordinal() ||
                        candidate.getEngineId() == EngineId.ENGINE_ID_URL.ordinal()) {

                } else {
                    engineManager.selectCandidate(candidate, true);
                    if (actionCallback != null) {
                        actionCallback.onCandidatePicked(publishResult2.requestId, rp, candidate, 32);
                    }
                }
                // The composer's next text holds everything chosen so far, and it is committed as
                // one string.
                commitCandidateWord(composer.getNextText());
                resetCompositionState();
                updateContext(composer.getRemainingInput(), composer.getNextText().isEmpty() ? truncateWord(getContextBeforeCursor(), 4) : composer.getNextText(), "");
                List<ICandidate> candidates = engineManager.getPredictions();
                if (candidates != null && candidates.size() > 0) {
                    if (isCandidateAllowed()) {
                        publishResult2.set(candidates, contextParameter.text, composer.getSegmentedInput());
                        if (actionCallback != null) {
                            actionCallback.onPublish(publishResult2);
                        }
                    }
                } else {
                    publishResult2.clear();
                }
                logicCallback.onPublishResult(publishResult2);
                logicCallback.onTextUpdated(getWordBeforeCursor());
            } else {
                // For a partial selection the engine is told with halfSelectCandidate. The
                // composing display then shows the chosen words followed by the unconverted input,
                // and candidates are looked up for that remaining input only.
                engineManager.halfSelectCandidate(candidate);
                connectionWrapper.updateComposingText(composer.getComposingDisplay(), 1);
                updateContext(composer.getRemainingInput(), composer.getNextText().isEmpty() ? truncateWord(getContextBeforeCursor(), 4) : composer.getNextText(), "");
                List<ICandidate> candidates = engineManager.queryCandidatesBySingle(composer.getRemainingInput());
                if (candidates != null && candidates.size() > 0) {
                    if (isCandidateAllowed()) {
                        publishResult2.set(candidates, contextParameter.text, composer.getSegmentedInput());
                        if (actionCallback != null) {
                            actionCallback.onPublish(publishResult2);
                        }
                    }
                } else {
                    publishResult2.clear();
                }
                logicCallback.onPublishResult(publishResult2);
                logicCallback.onTextUpdated(getWordBeforeCursor());
            }
        }
        finishBatch();
    }

    /*
    * Removes a single parenthesized part, e.g. "ab(cd)ef" becomes "abef".
    * Words starting with '(' or containing more than one '(' are returned unchanged.
    */
    private static String stripParentheses(String word) {
        // This trace keeps the rule the loop relies on: a ')' that does not bring the open count
        // back to zero stops the scan and returns the word unchanged. For "ab(cd)ef", firstLeft is
        // 2 and the ')' at 5 sets lastRight to 5; the check 5 - 0 > 1 passes, so the result is
        // "ab" + "ef". A '(' with no matching ')' leaves lastRight at -1 and the word is returned
        // unchanged.
        if (TextUtils.isEmpty(word)) {
            return word;
        }
        int firstLeft = -1;
        int rightCounter = 0;
        int lastRight = -1;

        for (int i = 0; i < word.length(); ++i) {
            char ch = word.charAt(i);
            if (ch == '(') {
                if (i == 0 || firstLeft != -1) {
                    return word;
                }
                firstLeft = i;
                ++rightCounter;
            } else if (ch == ')') {
                --rightCounter;
                if (rightCounter == 0) {
                    lastRight = i;
                } else {
                    return word;
                }
            }
        }
        if (firstLeft != -1 && lastRight != -1 && lastRight - rightCounter > 1) {
            String foo = word.substring(0, firstLeft);
            if (lastRight < word.length() - 1) {
                foo += word.substring(lastRight + 1);
            }
            word = foo;
        }

        return word;
    }

    private void commitCandidateWord(String word) {
        // Every candidate committed through this helper has one inner parenthesized part removed
        // first, so "ab(cd)" is inserted as "ab".
        word = stripParentheses(word);
        connectionWrapper.commitCandidate(word, 1);
    }

    @Override
    protected final void refreshState() {
        // This rebuilds the context from the composer, tells the engine where the cursor is, then
        // fetches candidates for the new position.
        updateContext(composer.getRemainingInput(), composer.getNextText().isEmpty() ? truncateWord(getContextBeforeCursor(), 4) : composer.getNextText(), "");
        engineManager.onCursorMoved(contextParameter);
        List<ICandidate> candidates;
        // Candidates are cleared instead of fetched only when nothing is composed, there is no
        // context text, and sentence-start prediction is turned off.
        if (TextUtils.isEmpty(contextParameter.before) && !InputSettings.getInstance().sentenceHeadPrediction &&
                TextUtils.isEmpty(contextParameter.text)) {
            publishResult2.clear();
        } else {
            candidates = engineManager.getCandidates();
            if (candidates != null && candidates.size() > 0) {
                if (isCandidateAllowed()) {
                    publishResult2.set(candidates, contextParameter.text, composer.getSegmentedInput());
                    if (actionCallback != null) {
                        actionCallback.onPublish(publishResult2);
                    }
                }
            } else {
                publishResult2.clear();
            }
        }
        logicCallback.onPublishResult(publishResult2);
        logicCallback.onTextUpdated(getWordBeforeCursor());
    }

    @Override
    public final void onLayoutReady() {
        beginEdit();
        // This handles the enter key. If the editor has a real action such as search or send, the
        // pending text is committed or the selection deleted, then the action runs. Otherwise a
        // newline is inserted, but only when there is neither a selection nor a composition.
        int action = EditorInfoHelper.getActionId(editorInfo);
        if (action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
            } else if (connectionWrapper.hasComposition()) {
                commitPendingWord();
            }
            connectionWrapper.performEditorAction(action);
            resetCompositionState();
            logicCallback.onCandidatesCleared();
            logicCallback.onTextUpdated(getWordBeforeCursor());
        } else {
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
            } else if (connectionWrapper.hasComposition()) {
                commitPendingWord();
            } else {
                // A plain newline also notifies the engine and dismisses through the action
                // callback.
                connectionWrapper.commitText("\n", 1, CommitType.CT_SINGLE);
                engineManager.onEnterKey();
                if (actionCallback != null) {
                    actionCallback.onDismiss();
                }
            }
            resetCompositionState();
            logicCallback.onCandidatesCleared();
            logicCallback.onTextUpdated(getWordBeforeCursor());
        }
        finishBatch();
    }

    @Override
    public final void onBackspace() {
        // At the start of the text there is nothing to delete, so the only work is to clear any
        // published candidates.
        if (contextCache.selectionEnd > 0) {
            beginEdit();
            if (connectionWrapper.hasSelection()) {
                //delete selection
                String originalText = contextCache.getComposingText();
                connectionWrapper.deleteSelection();
                if (actionCallback != null) {
                    actionCallback.onExtra(originalText);
                }
            } else if (connectionWrapper.hasComposition()) {
                // The composer removes its last input unit, and the removed code is passed on as a
                // hint.
                String suffix = removeComposingSuffix();
                if (!TextUtils.isEmpty(suffix)) {
                    if (actionCallback != null) {
                        actionCallback.onHint(suffix);
                    }
                }
            } else {
                connectionWrapper.selectionChangedByClick(contextCache.selectionStart, contextCache.selectionEnd);
                // The removed text is found by comparing the text before the cursor before and
                // after deletion, which relies on contextCache reflecting the deletion. For "abc"
                // becoming "ab", removedStr is "c", and onSlideBackspace is told whether the text
                // is now empty.
                String original = contextCache.textBeforeCursor.toString();
                connectionWrapper.deleteForwardAuto();
                String current = contextCache.textBeforeCursor.toString();
                if (original.length() > current.length()) {
                    String removedStr = original.substring(current.length());
                    engineManager.onSlideBackspace(removedStr, current.isEmpty());
                    if (actionCallback != null) {
                        actionCallback.onCancel();
                    }
                }
            }
            // Once no composition is left, context is reset and the engine gives candidates for
            // the new cursor position; otherwise candidates are looked up again for the input that
            // remains.
            if (!connectionWrapper.hasComposition()) {
                updateContext("", "", "");
                List<ICandidate> candidates = engineManager.getCandidates();
                if (candidates != null && candidates.size() > 0) {
                    if (isCandidateAllowed()) {
                        publishResult2.set(candidates, contextParameter.text, composer.getSegmentedInput());
                        if (actionCallback != null) {
                            actionCallback.onPublish(publishResult2);
                        }
                    }
                } else {
                    publishResult2.clear();
                }
                logicCallback.onPublishResult(publishResult2);
                logicCallback.onTextUpdated(getWordBeforeCursor());
            } else {
                updateContext(composer.getRemainingInput(), composer.getNextText().isEmpty() ? truncateWord(getContextBeforeCursor(), 4) : composer.getNextText(), "");
                List<ICandidate> candidates = engineManager.queryCandidatesBySingle(composer.getRemainingInput());
                if (candidates != null && candidates.size() > 0) {
                    if (isCandidateAllowed()) {
                        publishResult2.set(candidates, contextParameter.text, composer.getSegmentedInput());
                        if (actionCallback != null) {
                            actionCallback.onPublish(publishResult2);
                        }
                    }
                } else {
                    publishResult2.clear();
                }
                logicCallback.onPublishResult(publishResult2);
                logicCallback.onTextUpdated(getWordBeforeCursor());
            }
            finishBatch();
        } else {
            if (!publishResult2.isEmpty()) {
                publishResult2.clear();
                logicCallback.onPublishResult(publishResult2);
            }
        }
    }

    @Override
    public final boolean processKey(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                    int candidatesStart, int candidatesEnd, int composingStart, int composingEnd, boolean needHarder) {
        // This reacts to a selection update from the editor. If no refresh is pending and the
        // cursor moved unexpectedly, or needHarder is set, the composition is committed, the new
        // selection is adopted and candidates are cleared, and true is returned. In every other
        // case the new positions are only recorded.
        boolean isCursorStable = isCursorStable(oldSelStart, oldSelEnd, newSelStart, newSelEnd);
        boolean consumed;
        if ((needHarder && !needsRefresh) || (!needsRefresh && !isCursorStable)) {
            beginEdit();
            if (connectionWrapper.hasComposition()) {
                commitPendingWord();
            }
            connectionWrapper.selectionChanged(newSelStart, newSelEnd);
            consumed = true;
            selectionStart = newSelStart;
            selectionEnd = newSelEnd;
            this.composingStart = composingStart;
            this.composingEnd = composingEnd;
            // needsRefresh is reset on both branches, so a pending refresh lets only one update
            // through without committing.
            needsRefresh = false;

            publishResult2.clear();
            logicCallback.onCandidatesCleared();
            logicCallback.onTextUpdated(getWordBeforeCursor());

            // This branch ends the batch started by beginEdit with endBatchEdit rather than
            // finishBatch.
            connectionWrapper.endBatchEdit();
        } else {
            consumed = false;
            selectionStart = newSelStart;
            selectionEnd = newSelEnd;
            this.composingStart = composingStart;
            this.composingEnd = composingEnd;
            needsRefresh = false;
        }

        return consumed;
    }

    private void selectFullMatchOrCommitPending() {
        if (!publishResult2.isEmpty()) {
            // Apostrophes are removed before comparing lengths, so "ni'hao" counts as 5. If the
            // top candidate covers all 5, it is selected, which commits it; otherwise the
            // composition is committed as typed.
            String composingText = contextParameter.before;
            composingText = composingText.replace("'", "");
            ICandidate candidate = publishResult2.getCandidates().get(0);
            if (candidate instanceof ChineseCandidate) {
                int matchLength = ((ChineseCandidate) candidate).matchLength;
                if (matchLength > 0 && matchLength == composingText.length()) {
                    selectCandidate(candidate.getWord(), candidate.getRequiredPosition(), candidate, false);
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
    protected final void handleDirectCommit(int code) {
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
    protected final void commitComposingWord() {
        commitPendingWord();
    }

    @Override
    public final boolean hasCandidates() {
        return engineManager.hasNextPage();
    }

    @Override
    public final List<ICandidate> getCandidates() {
        // The engine's next page is used while one exists; after that, the candidates already held
        // in publishResult are returned.
        if (engineManager.hasNextPage()) {
            return engineManager.getNextPage();
        } else {
            return publishResult.getCandidates();
        }
    }

    @Override
    protected final void commitKeyDirectly(int code) {
        // The punctuation suggestion is based only on the current line: the last line before the
        // cursor and the first line after it.
        String beforeCursor = StringTools.getLastLine(contextCache.textBeforeCursor.toString());
        String afterCursor = StringTools.getFirstLine(contextCache.getTextAfterCursor());
        InputSuggestion suggestion = engineManager.getPunctuationSuggestion(code, beforeCursor, afterCursor);
        if (suggestion != null) {
            // Deletions happen before anything is inserted, so their counts are measured from the
            // cursor as it was when the suggestion was made.
            if (suggestion.deleteBefore > 0) {
                connectionWrapper.deleteSurroundingText(suggestion.deleteBefore, 0);
            }
            if (suggestion.deleteAfter > 0) {
                connectionWrapper.deleteSurroundingText(0, suggestion.deleteAfter);
            }
            // Spaces around the punctuation are skipped in sensitive fields, and a space after it
            // is added only if auto-space is enabled.
            if (!isSensitiveField() && suggestion.spaceBefore) {
                connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
            }
            connectionWrapper.commitText(suggestion.text, 1, CommitType.CT_PUNCTUATION);
            if (!isSensitiveField() && suggestion.spaceAfter) {
                appendSpaceIfEnabled();
            }
            // cursorOffset is applied after the insert, for example to place the cursor inside a
            // pair of punctuation marks the suggestion inserted.
            if (suggestion.cursorOffset != 0) {
                connectionWrapper.moveCursorByOffset(suggestion.cursorOffset);
            }
        } else {
            // assume surrogate pair
            connectionWrapper.commitText(String.valueOf(Character.toChars(code)), 1, CommitType.CT_PUNCTUATION);
        }
    }

    @Override
    protected final boolean isPunctuationKey(int code) {
        return (Arrays.binarySearch(punctuationCodes2, code) >= 0);
    }

    @Override
    public final void onKeyboardShown() {
        // This steps the cursor back by one character, counting the base character and any
        // combining marks attached to it. At the start of the text it does nothing. With a
        // selection, the selection is cancelled instead.
        if (contextCache.selectionEnd <= 0) {
            return;
        }
        beginEdit();
        if (!connectionWrapper.hasSelection()) {
            if (connectionWrapper.hasComposition()) {
                commitPendingWord();
            }
            int deleteCount = 0;
            String sentence = contextCache.textBeforeCursor.toString();
            Iterator<Integer> itr = StringTools.reverseCodePoints(sentence);
            // Combining marks are counted going backward until the first base character, which is
            // also counted. For "e" followed by U+0301, the mark gives 1 and the "e" gives 2, so
            // the cursor moves -2.
            while (itr.hasNext()) {
                int cp = itr.next();
                if (Character.getType(cp) != Character.COMBINING_SPACING_MARK && Character.getType(cp) != Character.NON_SPACING_MARK) {
                    deleteCount += Character.charCount(cp);
                    break;
                }
                deleteCount += Character.charCount(cp);
            }
            // The state is refreshed only when the cursor actually moved.
            if (deleteCount > 0 && connectionWrapper.moveCursorByOffset(-1 * deleteCount)) {
                refreshState();
            }
        } else {
            connectionWrapper.cancelSelection();
            refreshState();
        }
        finishBatch();
    }

    @Override
    public final void onKeyboardHidden() {
        beginEdit();
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.cancelSelection();
            refreshState();
            finishBatch();
        } else {
            boolean isComposing = connectionWrapper.hasComposition();
            // Composing positions and the cursor are saved before committing, because the commit
            // changes contextCache.
            int composingStart = contextCache.composingStart;
            int composingEnd = contextCache.composingEnd;
            int cursor = contextCache.selectionEnd;
            if (isComposing) {
                commitPendingWord();
            }

            String truth = contextCache.getTextAfterCursor();
            int deleteCount = 0;
            Iterator<Integer> itr = StringTools.codePoints(truth);
            //count the next character together with its combining marks
            while (itr.hasNext()) {
                int cp = itr.next();
                if (Character.getType(cp) == Character.COMBINING_SPACING_MARK || Character.getType(cp) == Character.NON_SPACING_MARK) {
                    deleteCount += Character.charCount(cp);
                } else {
                    if (deleteCount > 0) {
                        break;
                    } else {
                        deleteCount += Character.charCount(cp);
                    }
                }
            }
            if (deleteCount > 0) {
                connectionWrapper.moveCursorByOffset(deleteCount);
                refreshState();
                finishBatch();
            } else {
                // When there is nothing after the cursor, the composition that was just committed
                // is set up again from the saved positions.
                if (isComposing) {
                    setComposing(composingStart, cursor, composingEnd);
                }
                refreshState();
                connectionWrapper.endBatchEdit();
            }
        }
    }

    @Override
    protected final List<ICandidate> filterCandidates(List<ICandidate> candidates) {
        return candidates;
    }

    @Override
    protected final String removeComposingSuffix() {
        if (!connectionWrapper.hasComposition()) {
            return "";
        }
        String fullCode = composer.getFullCode();
        int deletedCount = composer.backspace();
        if (deletedCount == 0) return "";

        String restCode = composer.getFullCode();
        // A positive count shows the composer's full composing display. Any other non-zero count
        // shows only the remaining input and returns "".
        if (deletedCount > 0) {
            String moved = fullCode.substring(restCode.length());
            connectionWrapper.updateComposingText(composer.getComposingDisplay(), 1);
            return moved;
        } else {
            connectionWrapper.updateComposingText(composer.getRemainingInput(), 1);
            return "";
        }
    }

    @Override
    protected final boolean isSuffixKey(int code) {
        return false;
    }

    @Override
    protected final void afterCommit(boolean isLongPress) {
    }

    @Override
    protected final boolean isCommitKey(int code) {
        return false;
    }

    @Override
    public final boolean isRichTextEnabled() {
        return false;
    }

    /**
     * Supplies the code table isWordSeparator searches. Any table it returns must be in ascending
     * order for Arrays.binarySearch.
     */
    public interface IProfile {
        int[] getBreakCodes();
    }

    public static class ChineseProfile implements IProfile {
        private static final int[] noCodes = {};
        private static final int[] quoteCodes = {'\''};
        /**
         * Kept in ascending order, like every table in this class, so each one can be searched
         * with Arrays.binarySearch.
         */
        private static final int[] sentenceEndCodes = {'!', '.', '?', '\u3002', '\uFF01', '\uFF1F', '\uFF61'};
        private static final int[] clauseCodes = {',', ';', '\uFE54', '\uFF0C', '\uFF1B'};

        @Override
        public final int[] getBreakCodes() {
            // Only the apostrophe table is returned, which makes '\'' the sole word separator for
            // ChineseLogic.
            return quoteCodes;
        }
    }
}
