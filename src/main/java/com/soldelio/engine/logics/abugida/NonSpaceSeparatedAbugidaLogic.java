/*
 * Abugida logic for scripts written without spaces between words. getPrecedingText rebuilds the
 * preceding context by walking locale word boundaries backward over the preceding buffer.
 * deleteBackward removes a base character together with its trailing marks in one step.
 * commitCodePoint routes each typed code point into the composition, into number, period and
 * operator handling, or to handleSingleKey. All three read contextCache's buffers and cursor and
 * write shiftState and inputContext shared with the base class. The candidate refreshes in
 * deleteBackward and in the operator path of commitCodePoint end by posting message 144558 through
 * the handler.
 */
package com.soldelio.engine.logics.abugida;

import android.inputmethodservice.InputMethodService;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.engine.CandidateHelper;
import com.soldelio.engine.CommitType;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.calculate.CalculateManager;
import com.soldelio.engine.logics.RecognizeService;
import com.soldelio.engine.shared.TypedKeyInfo;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.utilities.HandlerWrapper;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NonSpaceSeparatedAbugidaLogic extends CommonAbugidaLogic {
    public NonSpaceSeparatedAbugidaLogic(@NonNull InputMethodService service,
                                         @NonNull InputSettings settings,
                                         @NonNull RecognizeService recognizeService,
                                         @NonNull EngineManager engineManager,
                                         @NonNull LanguageInfo languageInfo,
                                         @NonNull HandlerWrapper messageHandler) {
        super(service,
                settings,
                recognizeService,
                engineManager,
                languageInfo,
                messageHandler);

    }

    @Override
    protected final String getPrecedingText() {
        SLog.d("DEBUG", SLog.getCallerInfo() + ">> NonSpaceSeparatedAbugidaLogic $ getWorkingSentence");

        String preceding = contextCache.precedingBuffer.toString();
        StringBuilder semantics = new StringBuilder();

        BreakIterator wb = BreakIterator.getWordInstance(languageInfo.locale);
        wb.setText(preceding);

        int last = wb.last();
        int previous = wb.previous();
        while(BreakIterator.DONE != previous) {
            // count the leading non-letter code points of this word
            int cpCount = 0;
            String ltr = preceding.substring(previous, last);
            Iterator<Integer> codePoints = StringTools.codePoints(ltr);
            // Counting stops at the first letter, so a segment made only of non-letters counts all
            // of its code points.
            while (codePoints.hasNext() && !Character.isLetter(codePoints.next())) {
                cpCount++;
            }

            if (semantics.length() > 0) {
                semantics.insert(0, " ");
            }

            if (cpCount > 0) {
                semantics.insert(0, preceding.substring(last - cpCount, last));
                break;
            } else {
                semantics.insert(0, preceding.substring(previous, last));
            }
            last = previous;
            previous = wb.previous();
        }
        SLog.d("DEBUG", "last sentence = " + semantics.toString());

        return semantics.toString();
    }

    @Override
    public final void deleteBackward() {
        boolean bWord = false;
        if(contextCache.cursorPosition > 0) {

            inputConnection.beginBatchEdit();

            // When there is text after the cursor and auto-completion is on,
            // removeAutoCompletionContentForMobiMgeekTunnyBrowser is called instead of any delete;
            // candidates are still refreshed afterwards.
            if(!contextCache.followingBuffer.toString().isEmpty() && autoCompletionEnabled) {
                inputConnection.removeAutoCompletionContentForMobiMgeekTunnyBrowser();
            } else {
                if (inputConnection.hasSelection()) {
                    inputConnection.deleteSelection();
                } else if (!inputConnection.hasComposition()) {
                    // skip leading marks; stop at the first other code point
                    int typeNum = 0;
                    // Scans the preceding buffer backward from the cursor; typeNum counts UTF-16
                    // chars, so a supplementary code point adds 2.
                    String before = contextCache.precedingBuffer.toString();
                    int index = before.length();
                    // The scan steps back over marks until it reaches an other-letter or a digit,
                    // which ends the scan and sets bWord. For an other-letter followed by one
                    // spacing mark, the mark makes typeNum 1 and index 1, and the letter makes
                    // typeNum 2 and index 0, so both chars are deleted together.
                    while (index > 0) {
                        int ch = before.codePointBefore(index);
                        if (Character.isSpaceChar(ch)) {
                            break;
                        }
                        final int type = Character.getType(ch);
                        if (type != Character.OTHER_LETTER &&
                                type != Character.DECIMAL_DIGIT_NUMBER &&
                                type != Character.COMBINING_SPACING_MARK &&
                                type != Character.NON_SPACING_MARK) {
                            break;
                        }
                        typeNum += Character.charCount(ch);
                        index -= Character.charCount(ch);
                        if (type == Character.COMBINING_SPACING_MARK ||
                                type == Character.NON_SPACING_MARK) {
                            continue;
                        }
                        bWord = true;
                        break;
                    }

                    // deleteForwardAuto runs when the scan hit a space or another char type first,
                    // or saw only marks; otherwise the scanned cluster is removed.
                    if (typeNum <= 0 || !bWord) {
                        inputConnection.deleteForwardAuto();
                    } else {
                        // The region covers the typeNum chars that end at the cursor, and
                        // before.substring(index) is that same cluster. Committing an empty string
                        // as a symbol over it removes the cluster in one step.
                        setComposingRegion(contextCache.cursorPosition - typeNum,
                                contextCache.cursorPosition, before.substring(index));
                        inputConnection.commitText("", 1, CommitType.CT_SYMBOL);
                    }
                } else {
                    restoreComposition();
                }

                // With no composing text left, the recognition result is applied and candidates
                // are refreshed by the base class; otherwise the candidates are rebuilt here from
                // the remaining composition.
                if(!contextCache.hasComposingText()) {

                    applyRecognizeResult(false);
                    updateCandidates();

                } else {
                    if (ShiftKeyState.SHIFT_LOCKED != shiftState) {
                        shiftState = computeShiftState();
                    }

                    String working = getPrecedingText();

                    inputContext.composing = contextCache.getComposingText();
                    inputContext.following = "";
                    // The preceding context is rebuilt through getPrecedingText and converted with
                    // toDisplayText; following is cleared, so text after the cursor never feeds
                    // the engine here.
                    inputContext.preceding = toDisplayText(working);

                    // Candidates are requested only when there is composing text, a preceding
                    // context, or predictWithoutContext is set; otherwise the list is cleared.
                    if(!TextUtils.isEmpty(inputContext.composing) || settings.predictWithoutContext
                            || !TextUtils.isEmpty(inputContext.preceding)) {

                        List<ICandidate> candidateList = engineManager.getCandidates();

                        if (candidateList != null && candidateList.size() > 0) {
                            if (ShiftKeyState.SHIFT_LOCKED == shiftState) {
                                // Unlike commitText, the shift-locked upper-casing here applies
                                // only when both composing and preceding are empty.
                                if (inputContext.composing.length() == 0
                                        && inputContext.preceding.length() == 0) {
                                    for (int i = 0; i < candidateList.size(); i++) {

                                        // candidate that is shown on floating and shifted is consistent or not?
                                        ICandidate candidate = candidateList.get(i);
                                        ICandidate shiftedCandidate = CandidateHelper.toUpperCase(candidate);
                                        if (!CandidateHelper.isSameCandidate(candidate, shiftedCandidate)) {
                                            candidateList.set(i, shiftedCandidate);
                                        }
                                    }
                                }
                            }

                            // A pressed (not locked) shift gives capitalized candidates instead,
                            // under the same empty-context condition.
                            if (ShiftKeyState.SHIFT_PRESSED == shiftState) {
                                if (inputContext.composing.length() == 0
                                        && inputContext.preceding.length() == 0) {
                                    for (int i = 0; i < candidateList.size(); i++) {

                                        // candidate that is shown on floating and shifted is consistent or not?
                                        ICandidate candidate = candidateList.get(i);

                                        ICandidate shiftedCandidate = CandidateHelper.toCapitalized(
                                                candidate);
                                        if (!CandidateHelper.isSameCandidate(candidate, shiftedCandidate)) {
                                            candidateList.set(i, shiftedCandidate);
                                        }
                                    }
                                }
                            }

                            publishResult.showCandidates(candidateList, inputContext.preceding,
                                    inputContext.composing, settings.autoCorrection);
                        } else {
                            publishResult.clearCandidates();
                        }
                    } else {
                        publishResult.clearCandidates();
                    }

                    Message message = messageHandler.obtainMessage(144558);
                    messageHandler.sendMessage(message);
                }
            }

            endEdit();
        }
    }

    @Override
    public final void commitCodePoint(int keycode)
    {
        if(inputConnection.hasComposition()) {
            // Each word character is wrapped as a single TypedKeyInfo and composed through
            // commitKeyInfos.
            if(isWordChar(keycode)) {
                List<TypedKeyInfo> keyInfos = new ArrayList<>(1);
                keyInfos.add(new TypedKeyInfo(keycode, 100));
                commitKeyInfos(keyInfos);
            } else if(engineManager.isWordConnector(keycode)) {
                String composingText = contextCache.getComposingText();
                if(Character.isLetter(StringTools.lastCodePoint(composingText))) {
                    List<TypedKeyInfo> keys = new ArrayList<>(1);
                    keys.add(new TypedKeyInfo(keycode, 100));
                    commitKeyInfos(keys);

                } else {
                    handleSingleKey(keycode);
                }
            } else if(keycode == '.' && StringTools.isNumber(
                    contextCache.getComposingText())) {
                beginEdit();

                finishComposingWord();

                String str = String.valueOf(Character.toChars(keycode));
                inputConnection.commitText(str, 1, CommitType.CT_SYMBOL);

                endEdit();

                updateCandidates();

            } else if(CalculateManager.isOperator(keycode)) {

                // An operator after a numeric composition evaluates the preceding buffer plus the
                // composition, e.g. preceding "3+" and composing "4" give "3+4". A failed
                // evaluation or a result equal to "error" in any case sends the key to
                // handleSingleKey.
                if(StringTools.isNumber(contextCache.getComposingText())) {

                    if(calculateManager.calculate(contextCache.precedingBuffer.toString() +
                            contextCache.getComposingText())) {

                        String result = calculateManager.getResult();
                        if(!result.equalsIgnoreCase("error")) {

                            beginEdit();

                            finishComposingWord();

                            String str = String.valueOf(Character.toChars(keycode));
                            inputConnection.commitText(str, 1, CommitType.CT_SYMBOL);

                            List<ICandidate> candidateList = new ArrayList<>(1);
                            ICandidate candidate = CandidateHelper.createCandidate(result);

                            candidateList.add(candidate);
                            // The result is offered as the only candidate, with an empty preceding
                            // text and the result passed as the composing text.
                            publishResult.showSimpleCandidates(candidateList, "", result);

                            endEdit();

                            Message message = messageHandler.obtainMessage(144558);
                            messageHandler.sendMessage(message);

                        } else {
                            handleSingleKey(keycode);
                        }
                    } else {
                        handleSingleKey(keycode);
                    }

                } else {
                    handleSingleKey(keycode);
                }
            } else {
                handleSingleKey(keycode);
            }
        } else {
            if (isWordChar(keycode)) {
                // A digit typed after a number re-opens that number as the composition so the
                // digit extends it. With preceding "12" and '3', newComposing is "123", and the
                // region runs from cursor-2 to the cursor with the text "12"; the new digit is
                // then added by commitKeyInfos below.
                if(Character.isDigit(keycode)) {

                    String leftCtx = contextCache.precedingBuffer.toString();
                    if(leftCtx.length() > 0) {
                        final String toRiseComposing = StringTools.getTrailingWord(
                                leftCtx, languageInfo.locale);

                        if(!TextUtils.isEmpty(toRiseComposing)
                                && StringTools.isNumber(toRiseComposing)) {
                            final String newComposing = toRiseComposing +
                                    String.valueOf(Character.toChars(keycode));
                            setComposingRegion(contextCache.cursorPosition-
                                                    newComposing.length() + 1,
                                            contextCache.cursorPosition,
                                    newComposing.substring(
                                            0, newComposing.length()-
                                                    Character.charCount(keycode)));

                            String preceding = getPrecedingText();

                            // The engine's context is updated only when updateInputContext reports
                            // a change; the preceding part is the last word of the display form of
                            // getPrecedingText.
                            if(updateInputContext(contextCache.getComposingText(),
                                    extractLastWord(toDisplayText(preceding)),
                                    "")) {
                                engineManager.setContext(inputContext);
                            }
                        }
                    }
                }

                List<TypedKeyInfo> keyInfos = new ArrayList<>(1);
                keyInfos.add(new TypedKeyInfo(keycode, 100));
                commitKeyInfos(keyInfos);

            } else {
                handleSingleKey(keycode);
            }
        }
    }

}
