/*
 * Handles candidate commits, deletions, cursor steps and prediction context for abugida scripts
 * that put no spaces between words. Each public entry point brackets its edits with beginEdit and
 * then finishBatch (or connectionWrapper.endBatchEdit when nothing changed), performs the text
 * change through connectionWrapper, then refreshes publishResult2 and reports to logicCallback
 * and, when present, actionCallback. contextCache supplies the text around the cursor and the
 * commit history, and contextParameter carries the before, composing and text fields that are set
 * just before engineManager is asked for candidates. Cursor moves and deletions count a base
 * character together with its combining marks, so the cursor never lands between a base and its
 * marks.
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.inputmethod.CorrectionInfo;

import com.soldelio.engine.CommitType;
import com.soldelio.engine.EditorInfoHelper;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputActionCallback;
import com.soldelio.engine.IInputLogicCallback;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.connection.CommitInfo;
import com.soldelio.multilanguage.Language;
import com.soldelio.shell.parameter.EngineId;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Non-Space-Separated Abugida language
 */
public class NonSpaceSeparatedAbugidaLogic extends CommonAbugidaLogic {

    /**
     * The only argument check here is the NonNull annotations; all setup is left to
     * CommonAbugidaLogic.
     */
    public NonSpaceSeparatedAbugidaLogic(@NonNull InputMethodService imService, @NonNull EngineManager engineManager,
                                  @NonNull Language language, @NonNull IInputLogicCallback logicCallback,
                                  @NonNull IInputActionCallback actionCallback, boolean restarting) {
        super(imService, engineManager, language, logicCallback, actionCallback, restarting);
    }

    @Override
    public final void selectCandidate(CharSequence popupEcho,
            int popupEchoPosition,
            ICandidate candidate,
            final boolean appendSpace) {
        // Input batches beginning
        beginEdit();
        // A calculator result only bumps the shared counter; it is not reported to engineManager
        // or actionCallback, though it is still committed below.
        if (candidate.getEngineId() == EngineId.ENGINE_ID_CALCULATE.ordinal()) {
            EngineStaticsManager.installTime+= 1;
        }
        else if (publishResult2.popupMode) {
            // Callback for voice and pop up candidate
            engineManager.selectCandidate(candidate, appendSpace);
            // Popup mode forwards the caller's appendSpace both to the engine and, as a space or
            // zero, to the callback.
            if (actionCallback != null) {
                actionCallback.onCandidateCommitted(publishResult2.sessionId, popupEchoPosition, candidate, appendSpace ? ' ' : 0);
            }
        }
        // MUST handle emoji in each language pack
        else if (candidate.getEngineId() == EngineId.ENGINE_ID_EMOJI.ordinal()) {
            // Emoji code is missing
            if (publishResult2.getCandidateList().isEmpty()) {
                engineManager.selectCandidate(candidate, appendSpace);
            }
            // Emoji with one more emoji candidates
            else {
                // Select first emoji
                engineManager.selectCandidate(publishResult2.getCandidateList().get(0), appendSpace);
                if (actionCallback != null) {
                    // With emoji candidates published, the first published emoji is recorded
                    // instead of the one passed in, and the callback gets position 0.
                    actionCallback.onCandidateCommitted(publishResult2.sessionId, 0, publishResult2.getCandidateList().get(0), appendSpace ? ' ' : 0);
                }
            }
        }
        // MUST handle URL/EMail in each language pack
        else if (candidate.getEngineId() == EngineId.ENGINE_ID_EMAIL.ordinal()
                || candidate.getEngineId() == EngineId.ENGINE_ID_URL.ordinal()) {
            // Nothing to record from URL/Email selection
        }
        else {
            // Select it
            engineManager.selectCandidate(candidate, appendSpace);
            if (actionCallback != null) {
                actionCallback.onCandidateCommitted(publishResult2.sessionId, popupEchoPosition, candidate, appendSpace ? ' ' : 0);
            }
        }

        // typedSpace holds the first code point after the cursor, read only while composing or
        // while a non-empty selection exists; zero otherwise.
        int typedSpace = 0;
        String contextText = contextCache.getTextAfterCursor();
        if (connectionWrapper.hasComposition()) {
            if (contextText.length() > 0) {
                typedSpace = StringTools.firstCodePoint(contextText);
            }
        }
        else if (connectionWrapper.hasSelection() && contextText.length() > 0) {
            // Get typed space
            typedSpace = StringTools.firstCodePoint(contextText);
        }
        // Backup record position for auto correction
        int rowIndex = contextCache.selectionEnd;

        // Select
        connectionWrapper.commitCandidate(popupEcho, 1);

        // The correction offset is where the original word began: with the cursor at 10 and a
        // 3-char before text, the CorrectionInfo starts at 7. rowIndex was read before the commit
        // on purpose, so it still points at the pre-commit cursor.
        if (autoCorrect &&
                !InputSettings.getInstance().suppressed) {
            // Auto correct if needed
            if (appendSpace && !contextParameter.before.contentEquals(popupEcho)) {
                CorrectionInfo ci = new CorrectionInfo(rowIndex - contextParameter.before.length(), contextParameter.before, popupEcho);
                connectionWrapper.commitCorrection(ci);
            }
        }

        // The engine is told about the space too, so its word-boundary state matches the editor.
        if (appendSpace) {
            connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
            engineManager.onSpaceKey();
        }

        // Remove extra space if typed
        if (typedSpace == ' ' && !appendSpace) {
            connectionWrapper.deleteSurroundingText(0, 1);
        }

        // Reset engine to shutdown query
        resetEngine();
        // Drop any suggestions
        publishResult2.clear();
        refreshState();
        // Input batches ending
        finishBatch();
    }

    /**
     * Deletes the composing suffix, the selection or the word after the cursor
     */
    @Override
    public final void clearSuggestions() {
        // Nothing happens at all when the cursor sits at offset 0 or the position is unknown.
        if (contextCache.selectionEnd > 0) {
            if (connectionWrapper.hasComposition()) {
                // Begin a batch edit for list
                beginEdit();

                // removeComposingSuffix may leave part of the composition in place, which is why
                // composition is tested again right after.
                final String composingText = removeComposingSuffix();
                // Event trigger
                if (actionCallback != null) {
                    actionCallback.onComposingDeleted(composingText);
                }

                // Auto retrieve candidate
                if (!connectionWrapper.hasComposition()) {
                    refreshState();
                } else {
                    // contextParameter.text comes from the commit history through truncateWord,
                    // which does not read contextText; the call is still made before the before
                    // field is rebuilt.
                    String contextText = getContextBeforeCursor();

                    // Rebuild context parameter
                    contextParameter.before = contextCache
                            .getTextBeforeComposition();
                    contextParameter.composing = "";
                    contextParameter.text = truncateWord(contextText, 3);

                    // Prediction is skipped only when there is no text before the composition,
                    // sentence-head prediction is off, and the history yields no words; all three
                    // must hold.
                    if (TextUtils.isEmpty(contextParameter.before)
                            && !InputSettings.getInstance().sentenceHeadPrediction
                            && TextUtils.isEmpty(contextParameter.text)) {
                        publishResult2.clear();
                    } else {
                        final List<ICandidate> candidateList = engineManager.getCandidates();
                        if (candidateList != null && candidateList.size() > 0) {
                            if (isCandidateAllowed()) {
                                // Publish candidate changed event
                                publishResult2.setCandidates(
                                        candidateList,
                                        contextParameter.text,
                                        contextParameter.before);
                                if (actionCallback != null) {
                                    actionCallback.onCandidatesPublished(publishResult2);
                                }
                            }
                        } else {
                            // Drop everything
                            publishResult2.clear();
                        }
                    }
                    // Notify UI
                    logicCallback.onCandidatesChanged(publishResult2);
                    // Update current word
                    logicCallback.onCurrentWordChanged(getWordBeforeCursor());
                }
                // Finish a batch edit
                finishBatch();
            } else {
                // Begin a batch edit
                beginEdit();

                // Without a composition, this deletes the selection, everything forward in a
                // password field, or one word through deleteForwardByWord.
                String contextText;
                if (connectionWrapper.hasSelection()) {
                    contextText = contextCache.getComposingText();
                    connectionWrapper.deleteSelection();
                    if (actionCallback != null) {
                        actionCallback.onSelectionDeleted(contextText);
                    }
                } else if (EditorInfoHelper.isPasswordInput(editorInfo)) {
                    // Password fields get no engine or callback notification, so typed secrets are
                    // never passed to the engine.
                    connectionWrapper.deleteAllForward();
                } else {
                    contextText = contextCache.textBeforeCursor.toString();
                    connectionWrapper.deleteForwardByWord();
                    final String contextText2 = contextCache.textBeforeCursor.toString();
                    // The deleted text is the tail the before-cursor text lost: "abc def" becoming
                    // "abc " gives substring(4) = "def". The second argument tells the engine that
                    // nothing remains before the cursor.
                    if (contextText.length() > contextText2.length()) {
                        contextText = contextText.substring(contextText2.length());
                        // Only notify engine if text deleted
                        engineManager.onSlideBackspace(
                                contextText,
                                contextText2.isEmpty());
                        if (actionCallback != null) {
                            actionCallback.onWordDeleted(contextText);
                        }
                    }
                }

                refreshState();

                // Finish a batch edit
                finishBatch();
            }
        }
    }

    @Override
    public final void reloadDictionary() {
        // Reloading the dictionary simply ends the current input session.
        finishInput();
    }

    @Override
    public final void restartInput() {
        // A restart reuses clearSuggestions, so with a composition it trims the suffix, and
        // otherwise it deletes the selection or a word.
        clearSuggestions();
    }

    @Override
    protected final String getContextBeforeCursor() {
        String context;
        // Only the last sentence before the cursor forms the context. The literal NULL1 marks the
        // sentence start for the engine: "abc" becomes "NULL1 abc", while a sentence ending in a
        // space char collapses to just "NULL1", dropping its words. An empty sentence gives "".
        context = StringTools.getLastSentence(
                contextCache.textBeforeCursor.toString(),
                language.locale);
        if (!TextUtils.isEmpty(context)) {
            if (Character.isSpaceChar(Character.codePointBefore(context, context.length()))) {
                context = "NULL1";
            } else {
                context = "NULL1 " + context;
            }
        } else {
            context = "";
        }
        return context;
    }

    @Override
    protected final boolean isSkippedText(String lastLine) {
        // hasPunctuation is true only once a letter or digit has been found, scanning backwards
        // from the end.
        boolean hasPunctuation = false;
        // Look back for a letter or digit, skipping its combining marks
        int removedLength = 0;
        final Iterator<Integer> it = StringTools.reverseCodePoints(lastLine);
        while (it.hasNext()) {
            int primaryCode = it.next();
            // A space char or any other character type met before a letter or digit means the text
            // is not skipped.
            if (!Character.isSpaceChar(primaryCode)) {
                final int charType = Character.getType(primaryCode);
                if (charType == Character.OTHER_LETTER
                        || charType == Character.DECIMAL_DIGIT_NUMBER
                        || charType == Character.COMBINING_SPACING_MARK
                        || charType == Character.NON_SPACING_MARK) {
                    if (charType != Character.COMBINING_SPACING_MARK
                            && charType != Character.NON_SPACING_MARK) {
                        hasPunctuation = true;
                        removedLength += Character.charCount(primaryCode);
                        break;
                    } else {
                        removedLength += Character.charCount(primaryCode);
                    }
                } else {
                    // Not skipping for any other character
                    return false;
                }
            } else {
                // Not skipping if a space comes first
                return false;
            }
        }
        // True only when the tail is a letter or digit, optionally followed by marks: "x" plus a
        // non-spacing mark gives true, a string of only marks gives false, and an empty string
        // gives false.
        return (removedLength > 0 && hasPunctuation);
    }

    /**
     * Leaves engine composing state untouched after a commit, unlike a logic that resets it here.
     */
    @Override
    protected final void afterCommit(boolean commitForPrediction) {

    }

    @Override
    protected final String truncateWord(String context, int preferredLength) {
        // The context argument is not read; words come from the newest commit history entries, at
        // most preferredLength of them, joined with '#'.
        StringBuilder result = new StringBuilder();
        // Read-only view, so the walk below cannot change the shared history.
        List<CommitInfo> commitInfo = Collections.unmodifiableList(contextCache.commitHistory);
        int index = commitInfo.size();
        int start = 0;
        // Example: history ending [space, candidate "x", composing "y"] with preferredLength 3
        // gives "y", then "x#y", then stops at the space entry and returns "x#y". An empty history
        // returns "".
        while (index > 0 && start < preferredLength) {
            final CommitInfo info = commitInfo.get(index - 1);
            // Only committed candidates and composing words count
            if (info.type == CommitType.CT_CANDIDATE ||
                    info.type == CommitType.CT_COMPOSING) {
                // Separate the words
                if (result.length() > 0) {
                    result.insert(0, '#');
                }
                result.insert(0, info.text);
            } else {
                break;
            }
            ++start;
            --index;
        }
        return result.toString();
    }

    /**
     * Moves the cursor forward by one character together with its combining marks
     */
    @Override
    public final void onKeyboardHidden() {
        // Begin a batch edit for list
        beginEdit();

        // hasChanged decides whether the batch ends with finishBatch or only endBatchEdit.
        boolean hasChanged = false;

        boolean hasSelection = connectionWrapper.hasSelection();
        if (!hasSelection) {
            // Commit current composing word to input UI
            if (connectionWrapper.hasComposition()) {
                // Just flush candidate
                flushCompositionWord();
            }

            // Length of the character after the cursor, including its marks
            int removedLength = 0;
            // The first code point is always taken; after it, marks are added until the next
            // non-mark. For "a", a mark, then " ", the length is 2. Leading orphan marks are
            // counted, and the first base after them stops the scan.
            Iterator<Integer> it = StringTools.codePoints(contextCache.getTextAfterCursor());
            while (it.hasNext()) {
                int primaryCode = it.next();
                int charType = Character.getType(primaryCode);
                if (charType == Character.COMBINING_SPACING_MARK || charType == Character.NON_SPACING_MARK) {
                    removedLength += Character.charCount(primaryCode);
                } else {
                    if (removedLength > 0) {
                        break;
                    } else {
                        removedLength += Character.charCount(primaryCode);
                    }
                }
            }

            // When a forward move happens it is assumed to succeed, since the return value of
            // moveCursorByOffset is not checked here.
            if (removedLength > 0) {
                connectionWrapper.moveCursorByOffset(removedLength);

                hasChanged = true;
            }
            // Drop any suggestions
            publishResult2.clear();
            // Notify UI
            logicCallback.onCandidatesChanged(publishResult2);

            // Update shift state
            if (isCapsLocked()) {
                // The shift state is re-sent only while caps lock is on.
                logicCallback.onShiftStateChanged(getShiftState());
            }
            // Update current word
            logicCallback.onCurrentWordChanged(getWordBeforeCursor());
        } else {
            // Just clear selection
            connectionWrapper.cancelSelection();
            hasChanged = true;
        }

        // The candidate clear and UI callbacks above run even when the cursor did not move.
        if (hasChanged) {
            // Finish a batch edit
            finishBatch();
        } else {
            // End a batch edit
            connectionWrapper.endBatchEdit();
        }
    }

    @Override
    public final boolean isRichTextEnabled() {
        return false;
    }

    /**
     * Moves the cursor back by one character together with its combining marks
     */
    @Override
    public final void onKeyboardShown() {
        // Moving back from offset 0, or from an unknown position, does nothing.
        if (contextCache.selectionEnd > 0) {
            // Begin a batch edit for list
            beginEdit();

            boolean hasChanged = false;
            boolean hasSelection = connectionWrapper.hasSelection();
            if (!hasSelection) {
                // Commit current composing word to input UI
                if (connectionWrapper.hasComposition()) {
                    flushCompositionWord();
                }

                // Length of the character before the cursor, including its marks
                int removedLength = 0;
                // Scanning backwards, trailing marks accumulate and the first non-mark is included
                // before stopping, so one base and its marks are stepped over together.
                Iterator<Integer> it = StringTools
                        .reverseCodePoints(contextCache.textBeforeCursor.toString());
                while (it.hasNext()) {
                    int primaryCode = it.next();
                    int charType = Character.getType(primaryCode);
                    if (charType == Character.COMBINING_SPACING_MARK
                            || charType == Character.NON_SPACING_MARK) {
                        removedLength += Character.charCount(primaryCode);
                    } else {
                        removedLength += Character.charCount(primaryCode);
                        break;
                    }
                }

                if (removedLength > 0) {
                    hasChanged = connectionWrapper.moveCursorByOffset(-1
                            * removedLength);

                    // Candidates and UI are refreshed only if the editor accepted the move.
                    if (hasChanged) {
                        // Drop any suggestions
                        publishResult2.clear();
                        // Notify UI
                        logicCallback.onCandidatesChanged(publishResult2);

                        // Update shift state
                        if (isCapsLocked()) {
                            logicCallback.onShiftStateChanged(getShiftState());
                        }
                        // Update current word
                        logicCallback.onCurrentWordChanged(getWordBeforeCursor());
                    }
                }
            } else {
                // Just clear selection
                connectionWrapper.cancelSelection();
            }

            // End a batch edit
            finishBatch();
        }
    }

    /**
     * Deletes the selection, the composing suffix or the character before the cursor
     */
    @Override
    public final void onBackspace() {
        // When the cursor is at 0 or unknown, no text is deleted; the engine and the callback
        // still get an empty deletion event.
        if (contextCache.selectionEnd > 0) {
            // Begin a batch edit for list
            beginEdit();

            String contextText;
            if (connectionWrapper.hasSelection()) {
                contextText = contextCache.getComposingText();
                connectionWrapper.deleteSelection();
                if (actionCallback != null) {
                    actionCallback.onSelectionDeleted(contextText);
                }
            } else if (connectionWrapper.hasComposition()) {
                contextText = removeComposingSuffix();
                if (actionCallback != null) {
                    actionCallback.onComposingDeleted(contextText);
                }
            } else {
                // Pins the cursor to the cached selection before deleting, so deleteForwardAuto
                // works from that position.
                connectionWrapper.selectionChangedByClick(contextCache.selectionStart, contextCache.selectionEnd);
                contextText = contextCache.textBeforeCursor.toString();
                connectionWrapper.deleteForwardAuto(false);
                final String contextText2 = contextCache.textBeforeCursor.toString();
                if (contextText.length() > contextText2.length()) {
                    // The removed text is the lost tail of the before-cursor text, measured the
                    // same way as in clearSuggestions.
                    contextText = contextText.substring(contextText2.length());
                    // Only notify engine if text deleted
                    engineManager.onSlideBackspace(
                            contextText,
                            contextText2.isEmpty());
                    if (actionCallback != null) {
                        actionCallback.onDelete();
                    }
                }
            }

            // Auto retrieve candidate
            if (!connectionWrapper.hasComposition()) {
                refreshState();
            } else {
                final String context = getContextBeforeCursor();

                // Rebuild context parameter
                contextParameter.before = contextCache
                        .getTextBeforeComposition();
                contextParameter.composing = "";
                // As in clearSuggestions, text comes from up to 3 history entries, not from the
                // sentence context.
                contextParameter.text = truncateWord(context, 3);

                if (TextUtils.isEmpty(contextParameter.before)
                        && !InputSettings.getInstance().sentenceHeadPrediction
                        && TextUtils.isEmpty(contextParameter.text)) {
                    publishResult2.clear();
                } else {
                    final List<ICandidate> candidateList = engineManager.getCandidates();
                    if (candidateList != null && candidateList.size() > 0) {
                        if (isCandidateAllowed()) {
                            // Publish candidate changed event
                            publishResult2.setCandidates(
                                    candidateList,
                                    contextParameter.text,
                                    contextParameter.before);
                            if (actionCallback != null) {
                                actionCallback.onCandidatesPublished(publishResult2);
                            }
                        }
                    } else {
                        // Drop everything
                        publishResult2.clear();
                    }
                }
                // Notify UI
                logicCallback.onCandidatesChanged(publishResult2);
                // Update current word
                logicCallback.onCurrentWordChanged(getWordBeforeCursor());
            }

            // End a batch edit
            finishBatch();
        } else {
            // Notify engine even for empty context
            engineManager.onSlideBackspace(
                    "",
                    true);

            if (actionCallback != null) {
                actionCallback.onDelete();
            }
        }
    }

    /**
     * No operation intended
     */
    @Override
    protected final List<ICandidate> filterCandidates(List<ICandidate> candidates) {
        // Candidates pass through unchanged and in order, with echo entries kept.
        return candidates;
    }

    public final void clearInputState() {}
}
