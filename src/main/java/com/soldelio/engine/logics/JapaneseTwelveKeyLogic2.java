/*
 * Implements twelve-key Japanese input on top of JapaneseLogic. Typed keys and candidates grow a
 * composition that holds an insert point, read through getBatchId() on the context cache, where -1
 * means the end of the composition. Keys, selection changes and mode flags move that point, edit
 * the char before it, or put a candidate from publishResult2 in place of the typed text.
 * resetContext and convertLastKana rewrite kana through the two nested converters. Before each
 * commit, commitPendingWord reports any browsed candidate to the engine, commits all or part of
 * the composition, and resets candidateChosen, candidateBrowsing, candidateIndex2 and the kana
 * mode.
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.soldelio.debug.SLog;
import com.soldelio.engine.CommitType;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputActionCallback;
import com.soldelio.engine.IInputLogicCallback;
import com.soldelio.engine.candidate.JapaneseCandidate;
import com.soldelio.engine.connection.InputConnectionWrapper;
import com.soldelio.engine.connection.ThreeStateInputConnectionWrapper;
import com.soldelio.multilanguage.Language;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JapaneseTwelveKeyLogic2 extends JapaneseLogic {
    /**
     * Set by selectCandidate(int) when a real candidate replaced the typed text; the next typed
     * key in handleTypedKeys commits that candidate first and then clears this flag.
     */
    private boolean candidateChosen = false;
    /**
     * True while a candidate from publishResult2 is shown in place of the typed text; onBackspace
     * then restores the original text, and processKey keeps the insert point instead of following
     * the selection.
     */
    private boolean candidateBrowsing = false;
    /**
     * Position in publishResult2 of the browsed candidate, -1 when none; commitPendingWord passes
     * that candidate to the engine before committing.
     */
    private int candidateIndex2 = -1;
    /**
     * Holds the text that commitPendingWord commits, so it can be handed to appendCommittedWord
     * after the composition is gone.
     */
    private String pendingText;

    /**
     * Only its mode field is used: it picks the kana case that resetContext works from, and it is
     * put back to hiragana on startEditing, commit and cancel.
     */
    private KatakanaHiraganaConverter kanaConverter
            = new KatakanaHiraganaConverter();

    public JapaneseTwelveKeyLogic2(@NonNull InputMethodService service,
                                  @NonNull EngineManager engineManager,
                                  @NonNull Language language,
                                  @NonNull IInputLogicCallback logicCallback,
                                  @NonNull IInputActionCallback actionCallback) {
        super(service, engineManager, language, logicCallback, actionCallback);
    }

    @Override
    public final InputConnectionWrapper createConnection(InputMethodService service, Locale locale) {
        // selectCandidate(int) casts connectionWrapper to ThreeStateInputConnectionWrapper, so
        // this override must keep returning that type.
        return new ThreeStateInputConnectionWrapper(service, locale);
    }

    @Override
    protected final boolean isCommitKey(int codePoint) {
        // The four Japanese punctuation marks commit the composition in addition to whatever the
        // base class treats as a commit key.
        if ("。、！？".contains(String.valueOf(Character.toChars(codePoint))))
            return true;
        return super.isCommitKey(codePoint);
    }

    @Override
    public final void startEditing(EditorInfo info) {
        super.startEditing(info);
        // Each edit starts in hiragana, so the first resetContext call on a plain hiragana
        // composition turns it into katakana.
        kanaConverter.mode = KatakanaHiraganaConverter.KANA_CASE_HIRAGANA;
    }

    @Override
    protected final void commitPendingWord() {
        // With no composition, only the kana mode is reset below.
        if (connectionWrapper.hasComposition()) {
            // The browsed candidate goes to the engine with false before any text is committed,
            // while candidateIndex2 still points into the current list.
            if (candidateBrowsing && candidateIndex2 >= 0 && !publishResult2.isEmpty()) {
                engineManager.selectCandidate(publishResult2.getCandidates().get(candidateIndex2), false);
            }

            // When the insert point is inside the composition but not at its start, only the text
            // before it is committed. Example: composingStart 10, insert point 13, composing
            // "あいうえお" gives substring(0, 3) = "あいう", committed as CT_PUNCTUATION.
            int insertPoint = connectionWrapper.getContextCache().getBatchId();
            if (insertPoint != -1 && insertPoint != connectionWrapper.getContextCache().composingStart) {
                pendingText = connectionWrapper.getContextCache().composingText.toString().substring(0, insertPoint - connectionWrapper.getContextCache().composingStart);
                connectionWrapper.commitText(pendingText, 1, CommitType.CT_PUNCTUATION);

                // Part of the composition may remain after the insert point
                if (connectionWrapper.hasComposition()) {
                    deleteSelectionIfAny();
                } else {
                    contextParameter.before = connectionWrapper.getContextCache().getTextBefore();
                    composer.setText(connectionWrapper.getContextCache().getTextBefore());
                }

                // A partial commit ends browsing because the committed part no longer matches the
                // candidate index.
                if (candidateBrowsing) {
                    candidateBrowsing = false;
                    candidateChosen = false;
                    candidateIndex2 = -1;
                }
            } else {
                // Clearing the insert point first makes the base class commit the whole
                // composition; this also covers an insert point at composingStart.
                connectionWrapper.updateInsertPoint(-1);

                // Read before super.commitPendingWord(), which ends the composition that this text
                // comes from.
                pendingText = connectionWrapper.getContextCache().composingText.toString();

                super.commitPendingWord();

                // After a browsed candidate is committed, the candidate bar is emptied and the
                // committed text is appended as a word before the browsing state is reset.
                if (candidateBrowsing && candidateIndex2 >= 0) {
                    publishResult2.clear();
                    logicCallback.onCandidatesChanged(publishResult2);

                    appendCommittedWord(pendingText);

                    candidateBrowsing = false;
                    candidateChosen = false;
                    candidateIndex2 = -1;
                } else {
                    publishResult2.clear();
                    logicCallback.onCandidatesChanged(publishResult2);
                }
            }
        }

        kanaConverter.mode = KatakanaHiraganaConverter.KANA_CASE_HIRAGANA;
    }

    @Override
    protected final void handleCodePoint(int codePoint) {
        // Letters skip code point handling and go to updateCandidates as a one-element key list
        // with -1 for both positions, like a key tap.
        if (Character.isLetter(codePoint)) {
            List<TypedKeyInfo> keyInfo = new ArrayList<>(1);
            keyInfo.add(new TypedKeyInfo(new String(Character.toChars(codePoint)), 100));
            updateCandidates(-1, -1, keyInfo);
            return;
        }

        connectionWrapper.getContextCache();

        // Every non-letter code point is handled by the base class.
        super.handleCodePoint(codePoint);
    }

    @Override
    public final void commitText(String text) {
        super.commitText(text);
    }

    @Override
    protected final void handleTypedKeys(List<TypedKeyInfo> publishResult) {
        // Without a composition there is nothing to commit or split, so the keys go straight to
        // processKeys.
        if (!connectionWrapper.hasComposition()) {
            processKeys(publishResult, false);
            return;
        }

        // A chosen candidate is committed as the text before the cursor, candidates are requeried
        // for what is left (or the engine reset when nothing is), and control falls through to
        // processKeys below, so the new key starts a fresh composition.
        if (candidateChosen) {
            // User has chosen from the candidate bar
            connectionWrapper.commitCandidate(connectionWrapper.getContextCache().getTextBefore(), 1);

            contextParameter.before = connectionWrapper.getContextCache().getTextBefore();
            composer.setText(contextParameter.before);
            if (!TextUtils.isEmpty(contextParameter.before)) {
                engineManager.queryCandidatesBySingle(contextParameter.before);
            } else
                engineManager.resetComposing();

            publishResult2.clear();
            logicCallback.onCandidatesChanged(publishResult2);
            candidateChosen = false;
            candidateBrowsing = false;
        } else {
            // User has typed something
            boolean endOfSentence = kanaConverter.mode == KatakanaHiraganaConverter.KANA_CASE_HALF_KATAKANA;
            // Determine if current input is ending a sentence
            if (!endOfSentence) {
                // Obtain the text in composing
                String composingText = connectionWrapper.getContextCache().composingText.toString();
                // A four-char punctuation check on both the composing text and the first typed
                // key. Example: composing "きょう。" then typing "あ" commits "きょう。" and composes "あ"
                // anew.
                for (char c : "。、！？".toCharArray()) {
                    // If we find a punctuation in the composing, or if the to-be-input is a punctuation,
                    // we treat the current input as ending a sentence
                    if (composingText.indexOf(c) >= 0 || (publishResult.size() > 0 && "。、！？".contains(publishResult.get(0).getText()))) {
                        endOfSentence = true;
                        break;
                    }
                }
            }
            // Ending a sentence clears the insert point so commitPendingWord commits all of the
            // composition; processKeys at the end of the method then adds the typed key.
            if (endOfSentence) {
                // If we are at the end of a sentence, commit the composition
                // as if the user is done with it
                connectionWrapper.updateInsertPoint(-1);
                commitPendingWord();
            } else {
                // Returns here so the keys are not processed a second time by the call at the end.
                processKeys(publishResult, false);
                return;
            }
        }

        processKeys(publishResult, false);
    }

    @Override
    protected final void processKeys(List<TypedKeyInfo> tkis, boolean candidateAnyway) {
        // When candidateAnyway is set, any selection is deleted and the context resynced before
        // candidates are looked up.
        if (candidateAnyway) {
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();

                afterCommit(false);
                syncContextParameter();
            }
        }

        // contextParameter.text is only refreshed from the editor when there is no composing
        // context yet.
        if (TextUtils.isEmpty(contextParameter.before))
            contextParameter.text = getContextBeforeCursor();

        // The engine returns candidates for the typed keys and current shift state; null or empty
        // means the raw key text is composed instead.
        List<ICandidate> candidates
                = engineManager.getCorrectionCandidates(tkis, toShiftStatus(shiftState));

        if (candidates != null && candidates.size() > 0) {
            ICandidate first = candidates.get(0);

            // A JapaneseCandidate at the head supplies kana for the composer; any other candidate
            // type means the key text is composed as typed.
            boolean listAdapted = !(first instanceof JapaneseCandidate);
            if (!listAdapted) {
                JapaneseCandidate jc = (JapaneseCandidate) first;
                composer.setText(jc.kana);
                int cursor = connectionWrapper.getContextCache().getBatchId();
                // With an insert point inside the composition, only the part from composingStart
                // to the insert point is replaced. Example: composing "かきく" at start 0, insert
                // point 2, display text "がき" gives "がきく".
                if (connectionWrapper.hasComposition() && cursor >= 0) {
                    StringBuilder builder = new StringBuilder(connectionWrapper.getContextCache().composingText.toString());
                    builder.replace(0,
                            connectionWrapper.getContextCache().getBatchId() - connectionWrapper.getContextCache().composingStart,
                            composer.getDisplayText());
                    connectionWrapper.updateComposingText(builder.toString(), 1);
                } else
                    connectionWrapper.updateComposingText(composer.getDisplayText(), 1);
            } else {
                composeText(tkis.get(0).getText());
            }
            // contextParameter.before now holds the whole composing text, which showCandidates
            // receives as the text being converted.
            contextParameter.before = contextCache.composingText.toString();

            // Candidates are filtered and shown only when isCandidateAllowed() permits;
            // publishResult2 is still reported below either way.
            if (isCandidateAllowed()) {
                showCandidates(filterCandidates(candidates), contextParameter.text, contextParameter.before);
            }
        } else {
            // With no candidates the first key's text is composed as typed and the candidate bar
            // is cleared.
            composeText(tkis.get(0).getText());
            contextParameter.before = contextCache.composingText.toString();

            clearCandidates();
        }

        logicCallback.onCandidatesChanged(publishResult2);

        if (isCapsLocked())
            logicCallback.onShiftStateChanged(getShiftState());

        // Listeners get the word before the cursor after every key, whether or not candidates were
        // found.
        logicCallback.onCurrentWordChanged(getWordBeforeCursor());
    }

    @Override
    public final void composeText(String text) {
        // The composer and contextParameter.before are updated first, then the same text goes into
        // the editor's composition.
        composer.append(text);
        contextParameter.before = composer.getComposing();

        if (connectionWrapper.hasComposition()) {
            int start = connectionWrapper.getContextCache().composingStart;
            int cursor = connectionWrapper.getContextCache().getBatchId();
            // An insert point of -1 means the end, so text is appended. Example: start 5, end 7,
            // composing "かき", insert point -1 gives index 2 and "かき" + text; insert point 6 gives
            // index 1 and "か" + text + "き".
            if (cursor == -1)
                cursor = connectionWrapper.getContextCache().composingEnd;
            StringBuffer sb = new StringBuffer(connectionWrapper.getContextCache().composingText.toString());
            sb.insert(cursor - start, text);
            connectionWrapper.updateComposingText(sb.toString(), 1);
        } else
            connectionWrapper.updateComposingText(text, 1);
    }

    @Override
    protected final void updateComposingCode(int codePoint) {
        // Single code points go through composeText, so they too land at the insert point.
        composeText(new String(Character.toChars(codePoint)));
    }

    @Override
    public final void onBackspace() {
        // While browsing, backspace only restores the typed text the candidates came from and
        // refreshes candidates; no char is deleted.
        if (candidateBrowsing) {
            candidateBrowsing = false;
            candidateChosen = false;

            connectionWrapper.updateComposingText(publishResult2.getOriginalText(), 1);
            deleteSelectionIfAny();
            return;
        }

        // With an insert point inside the composition, the char before it is deleted here instead
        // of by the base class.
        int cursor = connectionWrapper.getContextCache().getBatchId();
        if (connectionWrapper.hasComposition() && cursor != -1) {
            // At composingStart nothing lies before the insert point within the composition, so
            // the key is ignored.
            if (connectionWrapper.hasComposition() && cursor == connectionWrapper.getContextCache().composingStart)
                return;

            int start = connectionWrapper.getContextCache().composingStart;
            StringBuffer sb = new StringBuffer(connectionWrapper.getContextCache().composingText.toString());
            // Makes the insert point relative to the composition. Example: start 4, insert point
            // 6, composing "かきく" gives index 2; "き" is removed, leaving "かく", and "き" is passed to
            // onSlideBackspace.
            cursor -= start;
            String slided = sb.substring(cursor - 1, cursor);
            sb.deleteCharAt(cursor - 1);

            // The composition update and the engine notice share one batch so the editor sees a
            // single change.
            beginEdit();
            connectionWrapper.updateComposingText(sb, 1);
            engineManager.onSlideBackspace(slided, false);
            finishBatch();

            logicCallback.onCompositionChanged(connectionWrapper.hasComposition());

            // Candidates are requeried for the remaining composition; an empty composition clears
            // them.
            if (connectionWrapper.hasComposition()) {
                contextParameter.before = connectionWrapper.getContextCache().getComposingText();
                List<ICandidate> candidates = engineManager.queryCandidatesBySingle(contextParameter.before);
                if (candidates != null && candidates.size() > 0) {
                    publishResult2.setCandidates(candidates, contextParameter.text, contextParameter.before);
                } else
                    publishResult2.clear();
            } else
                publishResult2.clear();
            logicCallback.onCandidatesChanged(publishResult2);
        } else
            super.onBackspace();
    }

    @Override
    public final void clearSuggestions() {
        // Clearing suggestions with an insert point inside the composition acts as a backspace at
        // that point.
        if (connectionWrapper.hasComposition() && connectionWrapper.getContextCache().getBatchId() >= 0) {
            onBackspace();
            return;
        }

        super.clearSuggestions();
    }

    @Override
    public final void setModeWithFlag(boolean toggled, int position) {
        // Without a composition the flag only shows or hides the keyboard.
        if (!connectionWrapper.hasComposition()) {
            if (toggled)
                onKeyboardShown();
            else
                onKeyboardHidden();
            return;
        }

        int candidateIndex = 0;
        if (toggled) {
            // Toggled with the insert point at composingStart changes nothing except the
            // composition notice at the end.
            if (connectionWrapper.getContextCache().getBatchId() != connectionWrapper.getContextCache().composingStart) {
                // A negative position moves the insert point left. An insert point of -1 is first
                // set to composingEnd, so the first press places it at the end. Example: start 0,
                // end 3 gives 3, then 2, then 1.
                if (position < 0) {
                    // Move the insert point one char to the left
                    beginEdit();
                    connectionWrapper.updateInsertPoint(contextCache.getBatchId() == -1
                            ? contextCache.composingEnd : contextCache.getBatchId() - 1);
                    contextParameter.before = connectionWrapper.getContextCache().composingText.toString().substring(0,
                            connectionWrapper.getContextCache().getBatchId() - connectionWrapper.getContextCache().composingStart);
                    finishBatch();
                    deleteSelectionIfAny();
                } else {
                    // Otherwise the previous candidate is highlighted; position 0 gives -1, which
                    // selectCandidate(int) treats as out of range and answers by restoring the
                    // original text.
                    candidateIndex = position - 1;
                    logicCallback.onCandidateHighlighted(candidateIndex);
                    selectCandidate(candidateIndex);
                }
            }
        } else {
            // Untoggled with an insert point inside the composition moves it right; at
            // composingEnd it becomes -1, meaning the end.
            int cursor = connectionWrapper.getContextCache().getBatchId();
            if (cursor <= contextCache.composingEnd && cursor >= 0) {
                // Move the insert point one char to the right
                beginEdit();
                connectionWrapper.updateInsertPoint(
                        cursor != contextCache.composingEnd ? cursor + 1 : -1);
                contextParameter.before = connectionWrapper.getContextCache().getTextBefore();
                finishBatch();
                deleteSelectionIfAny();
            } else if (position >= 0) {
                // Steps to the next candidate only while position is not the last one; at the last
                // nothing changes.
                if (!publishResult2.isEmpty() && position < publishResult2.getCandidates().size() - 1) {
                    candidateIndex = position + 1;
                    logicCallback.onCandidateHighlighted(candidateIndex);
                    selectCandidate(candidateIndex);
                }
            } else {
                // With neither an insert point nor a position, the first candidate is highlighted
                // and put in place.
                logicCallback.onCandidateHighlighted(candidateIndex);
                selectCandidate(candidateIndex);
            }
        }

        logicCallback.onCompositionChanged(connectionWrapper.hasComposition());
    }

    /**
     * Resyncs the composer and contextParameter.before to the text before the cursor and requeries
     * candidates for it; empty text resets the engine's composing state instead.
     */
    private void deleteSelectionIfAny() {
        contextParameter.before = connectionWrapper.getContextCache().getTextBefore();
        composer.setText(contextParameter.before);

        if (TextUtils.isEmpty(contextParameter.before)) {
            engineManager.resetComposing();
            publishResult2.clear();
        } else {
            List<ICandidate> candidates
                    = engineManager.queryCandidatesBySingle(contextParameter.before);
            if (candidates != null && candidates.size() > 0) {
                publishResult2.setCandidates(candidates, contextParameter.text, contextParameter.before);
            } else
                publishResult2.clear();
        }
        logicCallback.onCandidatesChanged(publishResult2);
    }

    /**
     * Positions outside the list restore publishResult2's original text and end browsing; a valid
     * position shows that candidate's word and records it in candidateIndex2. Nothing changes in
     * the editor, and candidateChosen stays as it was, when the chosen text is empty.
     */
    private void selectCandidate(int position) {
        boolean chosen = true;
        String text;
        if (position < 0 || position >= publishResult2.getCandidates().size()) {
            text = publishResult2.getOriginalText();
            candidateBrowsing = false;
            chosen = false;
        } else {
            text = publishResult2.getCandidates().get(position).getWord();
            candidateBrowsing = true;
            candidateIndex2 = position;
        }
        if (!TextUtils.isEmpty(text)) {
            candidateChosen = chosen;
            beginEdit();
            ((ThreeStateInputConnectionWrapper) connectionWrapper).replaceInsertedText(text);
            finishBatch();
        }
    }

    @Override
    public final void replaceCandidates(int spos, int epos, List<TypedKeyInfo> ti) {
        super.replaceCandidates(spos, epos, ti);
    }

    @Override
    public final void resetContext() {
        // Cycles the composition through hiragana, katakana and half-width katakana in two passes.
        // The first pass rewrites chars per the current mode; only when it changes nothing does
        // the second pass move every char on one case and advance the mode. Example: "かな" in
        // hiragana mode gives "カナ", then "ｶﾅ", then "かな" again.
        if (connectionWrapper.hasComposition()) {
            // Obtain the text in composing
            String composingText = connectionWrapper.getContextCache().composingText.toString();
            // Convert the kana that are not of the current case
            StringBuilder converting = new StringBuilder();
            boolean changed = false;
            for (int i = 0; i < composingText.length(); i++) {
                int codePoint = composingText.codePointAt(i);
                char c = composingText.charAt(i);
                // tail is the next char, or '\0' at the end, so a half-width kana can be joined
                // with a following sound mark.
                char tail = i < composingText.length() - 1 ? composingText.charAt(i + 1) : '\0';
                switch (kanaConverter.mode) {
                    case KatakanaHiraganaConverter.KANA_CASE_HIRAGANA:
                        if (codePoint >= 'ァ' && codePoint <= 'ン') {
                            converting.append(KatakanaHiraganaConverter.toHalfWidth(c));
                            changed = true;
                        } else if (codePoint >= 'ｦ' && codePoint <= 'ﾝ') {
                            Pair<String, Boolean> pair = KatakanaHiraganaConverter.toFullWidthKana(c, tail);
                            converting.append(pair.first);
                            // The mark after the kana was merged into the result, so it is
                            // skipped.
                            if (pair.second) i++;
                            changed = true;
                        } else
                            converting.append(c);
                        break;
                    case KatakanaHiraganaConverter.KANA_CASE_KATAKANA:
                        if (codePoint >= 'ぁ' && codePoint <= 'ん') {
                            converting.append(KatakanaHiraganaConverter.toKatakana(c));
                            changed = true;
                        } else if (codePoint >= 'ｦ' && codePoint <= 'ﾝ') {
                            Pair<String, Boolean> pair = KatakanaHiraganaConverter.toFullWidthKana(c, tail);
                            converting.append(pair.first);
                            if (pair.second) i++;
                            changed = true;
                        } else
                            converting.append(c);
                        break;
                    case KatakanaHiraganaConverter.KANA_CASE_HALF_KATAKANA:
                        if (codePoint >= 'ぁ' && codePoint <= 'ん') {
                            converting.append(KatakanaHiraganaConverter.toKatakana(c));
                            changed = true;
                        } else if (codePoint >= 'ァ' && codePoint <= 'ン') {
                            converting.append(KatakanaHiraganaConverter.toHalfWidth(c));
                            changed = true;
                        } else
                            converting.append(c);
                        break;
                    default:
                        break;
                }
            }
            // The second value tells whether the first pass changed any char, which decides
            // between the two passes.
            Pair<String, Boolean> converted = new Pair<>(converting.toString(), changed);
            // Use it as is if anything was converted; otherwise move every char to the next case
            String s;
            if (converted.second)
                s = converted.first;
            else {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < converted.first.length(); i++) {
                    switch (kanaConverter.mode) {
                        case KatakanaHiraganaConverter.KANA_CASE_HIRAGANA:
                            // Example: 'が' gives 'ガ', which toHalfWidth later turns into "ｶﾞ", and
                            // toFullWidthKana('ｶ', 'ﾞ') brings back "が" while consuming the mark.
                            builder.append(KatakanaHiraganaConverter.toKatakana(converted.first.charAt(i)));
                            break;
                        case KatakanaHiraganaConverter.KANA_CASE_KATAKANA:
                            builder.append(KatakanaHiraganaConverter.toHalfWidth(converted.first.charAt(i)));
                            break;
                        case KatakanaHiraganaConverter.KANA_CASE_HALF_KATAKANA: {
                            Pair<String, Boolean> pair = KatakanaHiraganaConverter.toFullWidthKana(
                                    converted.first.charAt(i),
                                    i < converted.first.length() - 1 ? converted.first.charAt(i + 1) : '\0'
                            );
                            builder.append(pair.first);
                            if (pair.second) i++;
                            break;
                        }
                    }
                }

                // Switch to next mode
                kanaConverter.mode = (kanaConverter.mode + 1) % 3;
                s = builder.toString();
            }

            // The new text goes in as one batched update before candidates are requeried;
            // publishResult2 keeps the converted text s as its original text.
            beginEdit();
            connectionWrapper.updateComposingText(s, 1);
            finishBatch();

            logicCallback.onCompositionChanged(connectionWrapper.hasComposition());

            contextParameter.before = connectionWrapper.getContextCache().getTextBefore();
            composer.setText(contextParameter.before);
            List<ICandidate> candidates
                    = engineManager.queryCandidatesBySingle(contextParameter.before);
            if (candidates != null && candidates.size() > 0) {
                publishResult2.setCandidates(candidates, contextParameter.text, s);
            } else
                publishResult2.clear();
            logicCallback.onCandidatesChanged(publishResult2);
        }
    }

    /**
     * Converts the kana before the insert point, or the last kana when there is none, using
     * SmallVoicedHalfVoicedConverter and markType. Example: markType 1 on "か" gives "が"; a char
     * with no conversion leaves the composition untouched.
     */
    public final void convertLastKana(int markType) {
        if (connectionWrapper.hasComposition()) {
            int cursor = connectionWrapper.getContextCache().getBatchId();
            if (cursor == connectionWrapper.getContextCache().composingStart)
                return;

            int end = cursor == -1 ? connectionWrapper.getContextCache().composingEnd : cursor;
            char lastChar = connectionWrapper.getContextCache().composingText.toString().charAt(end - 1 - connectionWrapper.getContextCache().composingStart);
            char converted = SmallVoicedHalfVoicedConverter.convert(markType, lastChar);
            if (lastChar != converted && converted != '\0') {
                beginEdit();
                updateComposing(String.format("%c", Character.valueOf(converted)));
                finishBatch();
                logicCallback.onCompositionChanged(connectionWrapper.hasComposition());
            }
        }
    }

    /**
     * Maps between hiragana, full-width katakana and half-width katakana. katakanaChars and
     * halfWidthChars pair by position, and specialCases covers chars that need two half-width
     * chars or lie outside the hiragana range.
     */
    static class KatakanaHiraganaConverter {
        static String katakanaChars
                = "アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲン" +
                  "ァィゥェォャュョッ";
        static String halfWidthChars
                = "ｱｲｳｴｵｶｷｸｹｺｻｼｽｾｿﾀﾁﾂﾃﾄﾅﾆﾇﾈﾉﾊﾋﾌﾍﾎﾏﾐﾑﾒﾓﾔﾕﾖﾗﾘﾙﾚﾛﾜｦﾝ" +
                  "ｧｨｩｪｫｬｭｮｯ";

        /**
         * Each entry maps a hiragana, a full-width katakana and a half-width string of one or two
         * chars; the first entry maps the long vowel mark to itself and to its single half-width
         * form.
         */
        static SpecialCase[] specialCases = new SpecialCase[]{
                new SpecialCase('ー', 'ー', "ｰ"),
                new SpecialCase('が', 'ガ', "ｶﾞ"),
                new SpecialCase('ぎ', 'ギ', "ｷﾞ"),
                new SpecialCase('ぐ', 'グ', "ｸﾞ"),
                new SpecialCase('げ', 'ゲ', "ｹﾞ"),
                new SpecialCase('ご', 'ゴ', "ｺﾞ"),
                new SpecialCase('ざ', 'ザ', "ｻﾞ"),
                new SpecialCase('じ', 'ジ', "ｼﾞ"),
                new SpecialCase('ず', 'ズ', "ｽﾞ"),
                new SpecialCase('ぜ', 'ゼ', "ｾﾞ"),
                new SpecialCase('ぞ', 'ゾ', "ｿﾞ"),
                new SpecialCase('だ', 'ダ', "ﾀﾞ"),
                new SpecialCase('ぢ', 'ヂ', "ﾁﾞ"),
                new SpecialCase('づ', 'ヅ', "ﾂﾞ"),
                new SpecialCase('で', 'デ', "ﾃﾞ"),
                new SpecialCase('ど', 'ド', "ﾄﾞ"),
                new SpecialCase('ば', 'バ', "ﾊﾞ"),
                new SpecialCase('び', 'ビ', "ﾋﾞ"),
                new SpecialCase('ぶ', 'ブ', "ﾌﾞ"),
                new SpecialCase('べ', 'ベ', "ﾍﾞ"),
                new SpecialCase('ぼ', 'ボ', "ﾎﾞ"),
                new SpecialCase('ぱ', 'パ', "ﾊﾟ"),
                new SpecialCase('ぴ', 'ピ', "ﾋﾟ"),
                new SpecialCase('ぷ', 'プ', "ﾌﾟ"),
                new SpecialCase('ぺ', 'ペ', "ﾍﾟ"),
                new SpecialCase('ぽ', 'ポ', "ﾎﾟ")
        };

        /**
         * Three modes numbered 0 to 2, so resetContext can advance them with (mode + 1) % 3.
         */
        static final int KANA_CASE_HIRAGANA = 0;
        static final int KANA_CASE_KATAKANA = 1;
        static final int KANA_CASE_HALF_KATAKANA = 2;
        int mode = KANA_CASE_HIRAGANA;

        /**
         * Hiragana from 'ぁ' to 'ん' sits 96 code points below the matching katakana in Unicode, so
         * 'か' + 96 gives 'カ'. Chars outside that range check the table, where only 'ー' can match;
         * anything else is returned unchanged.
         */
        static String toKatakana(char hiragana) {
            if (hiragana >= 'ぁ' && hiragana <= 'ん')
                return new String(Character.toChars(hiragana + 96));
            for (SpecialCase sc : specialCases)
                if (sc.hiragana == hiragana)
                    return String.valueOf(sc.katakana);
            return String.valueOf(hiragana);
        }

        /**
         * Plain katakana map by position in katakanaChars; voiced and semi-voiced katakana come
         * from the table as two chars, for example 'ガ' gives "ｶﾞ". Unknown chars are returned as
         * is.
         */
        static String toHalfWidth(char katakana) {
            int index = katakanaChars.indexOf(katakana);
            if (index >= 0) return String.valueOf(halfWidthChars.charAt(index));
            for (SpecialCase sc : specialCases)
                if (sc.katakana == katakana)
                    return sc.halfWidth;
            return String.valueOf(katakana);
        }

        /**
         * Returns hiragana, not katakana, plus whether tail was consumed. A sound mark in tail is
         * merged through the table, as 'ｶ' with 'ﾞ' gives "が" and true. Otherwise the char is
         * mapped by position and 96 subtracted: 'ｶ' gives 'カ' and then 'か'.
         */
        static Pair<String, Boolean> toFullWidthKana(char halfWidth, char tail) {
            // A half-width kana may be followed by a voiced or semi-voiced mark
            // We detect and combine them here
            if ("ﾞﾟ".indexOf(tail) >= 0) {
                // This could be merged with some half-width char
                for (SpecialCase sc : specialCases)
                    if (sc.halfWidth.charAt(0) == halfWidth && (sc.halfWidth.length() == 1 || sc.halfWidth.charAt(1) == tail))
                        return new Pair<>(String.valueOf(sc.hiragana), true);
            } else {
                // Find the plain half-width char first
                int index = halfWidthChars.indexOf(halfWidth);
                if (index >= 0)
                    return new Pair<>(String.valueOf(Character.toChars(katakanaChars.codePointAt(index) - 96)), false);

                for (SpecialCase sc : specialCases)
                    if (sc.halfWidth.charAt(0) == halfWidth && (sc.halfWidth.length() == 1 || sc.halfWidth.charAt(1) == tail))
                        return new Pair<>(String.valueOf(sc.hiragana), sc.halfWidth.length() > 1);
            }

            // Nothing found. leave it the same
            return new Pair<>(String.valueOf(halfWidth), false);
        }

        /**
         * One table row; the constructor's second argument is stored in the katakana field.
         */
        static class SpecialCase {
            SpecialCase(char hiragana, char fullWidthHiragana, String halfWidth) {
                this.hiragana = hiragana;
                this.katakana = fullWidthHiragana;
                this.halfWidth = halfWidth;
            }

            char hiragana;
            char katakana;
            String halfWidth;
        }
    }

    /**
     * Each pair of strings maps by position, for example smallableChars and smallChars. In
     * voiceableChars, 'う' maps to 'ヴ'.
     */
    static class SmallVoicedHalfVoicedConverter {
        private static String smallableChars = "あいうえおやゆよつわ";
        private static String smallChars = "ぁぃぅぇぉゃゅょっゎ";
        private static String voiceableChars = "うかきくけこさしすせそたちつてとはひふへほ";
        private static String voicedChars = "ヴがぎぐげござじずぜぞだぢづでどばびぶべぼ";
        private static String semiVoiceableChars = "はひふへほ";
        private static String semiVoicedChars = "ぱぴぷぺぽ";

        // Tries the small (1), voiced (2) and semi-voiced (3) forms in turn, starting at the given stage
        private static char convertFromStage(char c, int stage) {
            // A stage that finds no match passes to the next; a miss at stage 3, or any other
            // stage number, returns c unchanged.
            while (true) {
                switch (stage) {
                    case 1: {
                        int index = smallableChars.indexOf(c);
                        if (index < 0) {
                            stage = 2;
                            continue;
                        }
                        return smallChars.charAt(index);
                    }
                    case 2: {
                        int index = voiceableChars.indexOf(c);
                        if (index < 0) {
                            stage = 3;
                            continue;
                        }
                        return voicedChars.charAt(index);
                    }
                    case 3: {
                        int index = semiVoiceableChars.indexOf(c);
                        if (index < 0)
                            return c;
                        return semiVoicedChars.charAt(index);
                    }
                    default:
                        return c;
                }
            }
        }

        // 0 toggles the small form, 1 the voiced form, 2 the semi-voiced form, anything else cycles through them
        static char convert(int markType, char c) {
            // A small form is toggled directly; a voiced or semi-voiced char is stripped to its
            // plain form and tried again. Example: 'ヴ' gives 'う' and then 'ぅ'. When the plain form
            // has no small form, the original c is returned, so 'ぱ' stays 'ぱ'.
            switch (markType) {
                case 0: {
                    char current = c;
                    while (true) {
                        int index = smallableChars.indexOf(current);
                        if (index >= 0)
                            return smallChars.charAt(index);
                        int smallIndex = smallChars.indexOf(current);
                        if (smallIndex >= 0)
                            return smallableChars.charAt(smallIndex);
                        int voicedIndex = voicedChars.indexOf(current);
                        if (voicedIndex >= 0) {
                            current = voiceableChars.charAt(voicedIndex);
                            continue;
                        }
                        int semiVoicedIndex = semiVoicedChars.indexOf(current);
                        if (semiVoicedIndex < 0)
                            return c;
                        current = semiVoiceableChars.charAt(semiVoicedIndex);
                    }
                }
                // Toggles the voiced form; a small char is first enlarged and a semi-voiced char
                // stripped. Example: 'っ' gives 'つ' and then 'づ'; 'ぱ' gives 'は' and then 'ば'.
                case 1: {
                    char current = c;
                    while (true) {
                        int index = voiceableChars.indexOf(current);
                        if (index >= 0)
                            return voicedChars.charAt(index);
                        int voicedIndex = voicedChars.indexOf(current);
                        if (voicedIndex >= 0)
                            return voiceableChars.charAt(voicedIndex);
                        int smallIndex = smallChars.indexOf(current);
                        if (smallIndex >= 0) {
                            current = smallableChars.charAt(smallIndex);
                            continue;
                        }
                        int semiVoicedIndex = semiVoicedChars.indexOf(current);
                        if (semiVoicedIndex < 0)
                            return c;
                        current = semiVoiceableChars.charAt(semiVoicedIndex);
                    }
                }
                // Toggles the semi-voiced form after undoing any small or voiced form. Example:
                // 'ば' gives 'は' and then 'ぱ'; 'ぃ' gives 'い', which has no semi-voiced form, so 'ぃ'
                // is returned.
                case 2: {
                    char current = c;
                    while (true) {
                        int index = semiVoiceableChars.indexOf(current);
                        if (index >= 0)
                            return semiVoicedChars.charAt(index);
                        int semiVoicedIndex = semiVoicedChars.indexOf(current);
                        if (semiVoicedIndex >= 0)
                            return semiVoiceableChars.charAt(semiVoicedIndex);
                        int smallIndex = smallChars.indexOf(current);
                        if (smallIndex >= 0) {
                            current = smallableChars.charAt(smallIndex);
                            continue;
                        }
                        int voicedIndex = voicedChars.indexOf(current);
                        if (voicedIndex < 0)
                            return c;
                        current = voiceableChars.charAt(voicedIndex);
                    }
                }
                // Cycles plain, small, voiced and semi-voiced forms, skipping those a char lacks,
                // by restarting convertFromStage after the current form. Example: 'つ' goes to 'っ',
                // 'づ', back to 'つ'; 'は' goes to 'ば', 'ぱ', back to 'は'.
                default: {
                    if (smallableChars.indexOf(c) >= 0)
                        return convertFromStage(c, 1);
                    int smallIndex = smallChars.indexOf(c);
                    if (smallIndex >= 0)
                        return convertFromStage(smallableChars.charAt(smallIndex), 2);
                    if (voiceableChars.indexOf(c) >= 0)
                        return convertFromStage(c, 2);
                    int voicedIndex = voicedChars.indexOf(c);
                    if (voicedIndex >= 0)
                        return convertFromStage(voiceableChars.charAt(voicedIndex), 3);
                    if (semiVoiceableChars.indexOf(c) >= 0)
                        return convertFromStage(c, 3);
                    int semiVoicedIndex = semiVoicedChars.indexOf(c);
                    if (semiVoicedIndex >= 0)
                        return semiVoiceableChars.charAt(semiVoicedIndex);
                    return c;
                }
            }
        }
    }

    @Override
    public final void updateSuggestions() {}

    @Override
    public final void restartInput() {
        finishInput();
    }

    @Override
    public final void reloadDictionary() {
        clearSuggestions();
    }

    @Override
    public final void resetShift() {
        // With a composition, the engine is told of a space first. An insert point at
        // composingStart is cleared and the first candidate, if any, is put in place; one past the
        // start commits the pending word. Otherwise only the batch is closed.
        if (connectionWrapper.hasComposition()) {
            engineManager.onSpaceKey();
            beginEdit();
            if (connectionWrapper.getContextCache().getBatchId() == connectionWrapper.getContextCache().composingStart) {
                // Insert point at the start. Select first candidate if it exists
                connectionWrapper.updateInsertPoint(-1);
                deleteSelectionIfAny();
                if (!publishResult2.isEmpty()) {
                    int index = 0;
                    logicCallback.onCandidateHighlighted(index);
                    selectCandidate(index);
                }
            } else
            if (connectionWrapper.getContextCache().getBatchId() > connectionWrapper.getContextCache().composingStart) {
                // Commit this one to the editor
                commitPendingWord();
                // The batch is closed before cancelSelectionIfAny so candidates are requeried
                // after the commit reaches the editor.
                finishBatch();
                cancelSelectionIfAny();
                return;
            }
            finishBatch();
            return;
        }

        super.resetShift();
    }

    @Override
    public final void selectCandidate(CharSequence text,
                                      int newCursor,
                                      ICandidate candidate,
                                      boolean reload) {
        // Without reload the base class handles the choice; with it, the text is committed as
        // CT_SPACE and the engine told of the candidate in one batch.
        if (!reload) {
            super.selectCandidate(text, newCursor, candidate, reload);
            return;
        }

        beginEdit();
        connectionWrapper.commitText(text, 1, CommitType.CT_SPACE);
        engineManager.selectCandidate(candidate, true);
        finishBatch();
    }

    @Override
    protected final void commitCandidateOrPartial(ICandidate candidate,
                                                  int type,
                                                  JapaneseCandidate jc) {
        super.commitCandidateOrPartial(candidate, type, jc);
    }

    @Override
    protected final void cancelSelectionIfAny() {
        // Candidates are requeried for the whole composition, filtered, with an empty context
        // text; without a composition the bar is just cleared.
        if (connectionWrapper.hasComposition()) {
            contextParameter.before = connectionWrapper.getContextCache().composingText.toString();
            composer.setText(contextParameter.before);
            List<ICandidate> candidates
                    = engineManager.queryCandidatesBySingle(contextParameter.before);
            if (candidates.size() > 0)
                publishResult2.setCandidates(filterCandidates(candidates), "", contextParameter.before);
            else
                publishResult2.clear();
        } else
            publishResult2.clear();

        logicCallback.onCandidatesChanged(publishResult2);

        // A cancel also sends the kana case back to hiragana for the next resetContext.
        kanaConverter.mode = KatakanaHiraganaConverter.KANA_CASE_HIRAGANA;
    }

    @Override
    public final void finishComposing() {
        // A live composition is committed through commitPendingWord so browsing state and the
        // insert point are handled the same way as other commits.
        if (connectionWrapper.hasComposition()) {
            commitPendingWord();
            return;
        }

        super.finishComposing();
    }

    @Override
    public final void onPauseInput() {
        if (connectionWrapper.hasComposition()) {
            // Finds the char before the insert point (or the last one); with the insert point at
            // composingStart there is none, so nothing changes.
            int cursor = connectionWrapper.getContextCache().getBatchId();
            if (cursor == -1)
                cursor = connectionWrapper.getContextCache().composingEnd;
            else
            if (cursor == connectionWrapper.getContextCache().composingStart)
                return;

            String composition = connectionWrapper.getContextCache().composingText.toString();
            char lastChar = composition.charAt(cursor - 1 - connectionWrapper.getContextCache().composingStart);
            // The char is stepped back one kana in its key's tap order. Example: "き" becomes "か";
            // "か" wraps to "こ"; a char found in no row is left as is.
            Character prev = TapOrders.findPreviousInRow(lastChar);
            if (prev != null) {
                beginEdit();
                updateComposing(prev.toString());
                finishBatch();
            }
        }
    }

    @Override
    protected final void updateComposing(String text) {
        if (!connectionWrapper.hasComposition()) {
            super.updateComposing(text);
            return;
        }

        if (TextUtils.isEmpty(text))
            return;

        StringBuilder builder = new StringBuilder(connectionWrapper.getContextCache().composingText.toString());
        int cursor = connectionWrapper.getContextCache().getBatchId();
        if (cursor == -1)
            cursor = connectionWrapper.getContextCache().composingEnd - connectionWrapper.getContextCache().composingStart;
        else
            cursor -= connectionWrapper.getContextCache().composingStart;
        if (cursor > 0) {
            builder.replace(cursor - 1, cursor, text);
            connectionWrapper.updateComposingText(builder.toString(), 1);
            deleteSelectionIfAny();
        }
    }

    @Override
    public final boolean processKey(int primaryCode,
                                    int keyStates,
                                    int selectionStart,
                                    int selectionEnd,
                                    int selectionPos,
                                    int partialStart,
                                    int partialEnd,
                                    int tapInfo,
                                    boolean processAnyway) {
        // Logs the selection range only when debug logging is on.
        if (SLog.isLogEnabled()) SLog.debug("Selection", "from " + selectionStart + " to " + selectionEnd);

        // The base class handles the key when nothing is composing, or when the selection is
        // collapsed and processAnyway is false.
        if (!connectionWrapper.hasComposition()
                || (!processAnyway && selectionEnd == selectionStart))
            return super.processKey(
                    primaryCode,
                    keyStates,
                    selectionStart,
                    selectionEnd,
                    selectionPos,
                    partialStart,
                    partialEnd,
                    tapInfo,
                    processAnyway
            );

        if (selectionEnd == selectionStart) selectionStart = selectionEnd;

        // While a candidate is shown, the current insert point is applied again and the new
        // selection ignored.
        if (candidateBrowsing) {
            // Candidate selected. Respect selection position
            beginEdit();
            connectionWrapper.updateInsertPoint(connectionWrapper.getContextCache().getBatchId());
            finishBatch();
            return true;
        }

        beginEdit();
        // The selection start is clamped to the composition. Example: start 4, end 8; a selection
        // at 2 gives 4, at 10 gives 8, at 6 stays 6.
        if (selectionStart <= connectionWrapper.getContextCache().composingStart)
            connectionWrapper.updateInsertPoint(connectionWrapper.getContextCache().composingStart);
        else
        if (selectionStart >= connectionWrapper.getContextCache().composingEnd)
            connectionWrapper.updateInsertPoint(connectionWrapper.getContextCache().composingEnd);
        else
            connectionWrapper.updateInsertPoint(selectionStart);
        contextParameter.before = connectionWrapper.getContextCache().getTextBefore();
        composer.setText(contextParameter.before);
        // Candidates follow the text before the new insert point; when that is empty the engine's
        // composing state is reset.
        if (!TextUtils.isEmpty(contextParameter.before)) {
            List<ICandidate> candidates
                    = engineManager.queryCandidatesBySingle(contextParameter.before);
            if (candidates != null && candidates.size() > 0)
                publishResult2.setCandidates(candidates, contextParameter.text, contextParameter.before);
            else
                publishResult2.clear();
        } else {
            engineManager.resetComposing();

            publishResult2.clear();
        }
        logicCallback.onCandidatesChanged(publishResult2);
        finishBatch();
        return true;
    }

    @Override
    public final boolean isKeyHandled(int keyCode) {
        // keyCode is read as the current candidate position and moved one step, wrapping to 0
        // after the last; a negative keyCode starts at 0. Example: three candidates, keyCode 1
        // gives 2 and keyCode 2 gives 0. The method returns true.
        int index = keyCode;

        if (keyCode >= 0) {
            // Move to the next candidate, wrapping around to the first one
            if (!publishResult2.isEmpty() && keyCode < publishResult2.getCandidates().size() - 1)
                index = keyCode + 1;
            else if (publishResult2.getCandidates() != null && publishResult2.getCandidates().size() > 0) {
                if (keyCode >= publishResult2.getCandidates().size() - 1)
                    index = 0;
            }
        } else
            index = 0;

        logicCallback.onCandidateHighlighted(index);
        selectCandidate(index);
        return true;
    }

    // Kana of the same key, in tap order
    private static class TapOrders {
        /**
         * Each row lists the kana of one key in tap order; findPreviousInRow uses it to step back
         * one kana.
         */
        private static final String[] kanaRows = {
                "あいうえおぁぃぅぇぉ",
                "かきくけこ",
                "さしすせそ",
                "たちつてとっ",
                "なにぬねの",
                "はひふへほ",
                "まみむめも",
                "やゆよゃゅょ",
                "らりるれろ",
                "わをんーゎ",
        };

        /**
         * Returns the previous kana in the first row holding c, wrapping from the first entry to
         * the last, or null when no row holds c.
         */
        public static Character findPreviousInRow(char c) {
            for (String row : kanaRows) {
                int index = row.indexOf(c);
                if (index >= 0) {
                    // Example: 'あ' at index 0 wraps to the row's last char 'ぉ'; 'ゅ' gives 'ゆ'.
                    return row.charAt(index == 0 ? row.length() - 1 : index - 1);
                }
            }
            return null;
        }
    }
}
