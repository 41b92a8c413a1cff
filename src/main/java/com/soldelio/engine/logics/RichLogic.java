/*
 * Implements a keyboard logic that writes keys, emoji, art blocks, spaces and enter straight into
 * the editor through an InputConnectionWrapper, using its ContextCache as the local copy of the
 * text around the cursor. The editing methods bracket their work with beginEdit, which refreshes
 * the cache when it is not dirty and opens a batch edit, and endEdit, which sets
 * pendingSelectionUpdate and closes the batch. The next onUpdateSelection clears that flag and,
 * together with isSelectionChangedByUser, decides whether the cache is reset to the editor's new
 * selection. startInput binds the EditorInfo and turns on per-package behaviour for two browsers'
 * address fields.
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

import com.soldelio.debug.SLog;
import com.soldelio.engine.CommitType;
import com.soldelio.engine.CompactUtil;
import com.soldelio.engine.EditorInfoHelper;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.PublishResult;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.connection.ContextCache;
import com.soldelio.engine.connection.InputConnectionWrapper;
import com.soldelio.engine.shared.TypedKeyInfo;
import com.soldelio.engine.tools.SelectionTracker;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.utilities.CompatibilityUtils;
import com.soldelio.utilities.Version;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * All Logic with ability to operate EditorInfo and ExtractText
 * A Text Field: contextCache
 */

public class RichLogic extends SimpleLogic {
    private static final String TAG = RichLogic.class.getSimpleName();

    /**
     * Set to true by startInput only for one browser's auto-complete field at or above a minimum
     * version; onExtractedText and deleteBackward then use the wrapper's browser-specific
     * auto-completion methods.
     */
    public boolean autoCompletionEnabled;

    public final InputConnectionWrapper inputConnection;
    /**
     * Obtained from inputConnection in the constructor; markStart and markEnd give the cursor
     * offset and position, textBeforeCursor and textAfterCursor the surrounding text, and dirty
     * tells beginEdit whether a refresh is needed.
     */
    public final ContextCache contextCache;
    public final InputSettings settings;
    public final RecognizeService recognizeService;

    protected EditorInfo editorInfo;

    protected final SelectionTracker selectionTracker;

    // candidates region reported by the last onUpdateSelection
    protected int composingStart  = -1;
    /**
     * These and the selection pair below start at -1 and are overwritten on every
     * onUpdateSelection, whether or not the caches were reset.
     */
    protected int composingEnd    = -1;

    // the selection start and selection end reported by the last onUpdateSelection
    protected int selectionStart = -1;
    protected int selectionEnd   = -1;

    // set after an edit of our own, cleared by the next onUpdateSelection
    protected boolean pendingSelectionUpdate;

    /**
     * A single instance returned by getPublishResult on every call, so all callers receive the
     * same object.
     */
    protected final static PublishResult DEFAULT_RESULT = new PublishResult(true);

    /**
     * The wrapper is built with Locale.US, and contextCache and selectionTracker are taken from it
     * rather than created here.
     */
    public RichLogic(
            @NonNull final InputMethodService service,
            @NonNull final InputSettings settings,
            @NonNull final RecognizeService recognizeService) {
        super(service);

        this.settings = settings;
        this.recognizeService = recognizeService;

        // currently set to English
        inputConnection = new InputConnectionWrapper(service, Locale.US);

        contextCache = inputConnection.getContextCache();
        selectionTracker = inputConnection.getTracker();
    }

    /**
     * The position reports the cache's markEnd and the offset its markStart, the same marks
     * isSelectionChangedByUser compares against.
     */
    @Override
    final public int getCursorPosition() {
        return contextCache.markEnd;
    }
    @Override
    final public int getCursorOffset() {
        return contextCache.markStart;
    }
    /**
     * Locale.US.getLanguage() yields "en", matching the locale given to the wrapper.
     */
    @Override
    public String getLanguageCode() {
        return Locale.US.getLanguage();
    }
    @Override
    public String getLogicName() {
        return "invalid";
    }
    @Override
    public boolean isRecognizing() {
        return false;
    }
    @Override
    public void onCandidateChanged(
            CharSequence candidate,
            ICandidate startedCandidate,
            boolean updateTypeface) {
        // Do nothing
    }
    @Override
    public boolean isDirectCommit() {
        return true;
    }
    @Override
    public PublishResult getPublishResult() {
        return DEFAULT_RESULT;
    }

    /**
     * Only records the new state in the inherited shiftState field; the old state is ignored.
     */
    @Override
    public void onShiftStateChanged(ShiftKeyState oldState, ShiftKeyState newState) {
        this.shiftState = newState;
    }

    /**
     * Stores the EditorInfo for later use by performEnter, opens a batch through beginEdit, starts
     * the wrapper's session, applies the package-specific checks, then closes the batch.
     */
    @Override
    public void startInput(EditorInfo editorInfo) {
        this.editorInfo = editorInfo;

        // The batch opened here is closed by endBatchEdit at the end rather than endEdit, so
        // starting input does not set pendingSelectionUpdate.
        beginEdit();
        inputConnection.startSession(editorInfo);

        // check auto completion
        {
            // The package name is lowercased with Locale.US and compared with lowercased literals,
            // so matching ignores case.
            final String packageName = editorInfo.packageName.toLowerCase(Locale.US);
            if (packageName.equals("mobi.mgeek.TunnyBrowser".toLowerCase())) {
                final int inputClass = editorInfo.inputType & InputType.TYPE_MASK_CLASS;
                final int inputVariation = editorInfo.inputType & InputType.TYPE_MASK_VARIATION;
                final int flags = editorInfo.inputType & InputType.TYPE_MASK_FLAGS;

                // Every condition must hold: plain text class with no variation, auto-complete as
                // the only flag, enter action allowed and GO as the selected action.
                if ((inputClass == InputType.TYPE_CLASS_TEXT) &&
                    (inputVariation == InputType.TYPE_NULL) &&
                    (flags == InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) &&
                    ((editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) &&
                    ((editorInfo.imeOptions & EditorInfo.IME_ACTION_MASK) == EditorInfo.IME_ACTION_GO)) {

                    // The installed version of that package is parsed; if parsing yields null or
                    // the version is below the minimum held in CompactUtil, autoCompletionEnabled
                    // is left as it was.
                    final String versionName = CompatibilityUtils.getVersionName(
                            ((InputMethodService) serviceReference.get()).getApplicationContext(),
                            "mobi.mgeek.TunnyBrowser");
                    final Version version = Version.parse(versionName);
                    if (version != null) {
                        if (version.compareTo(CompactUtil.TUNNY_BROWSER_MIN_VERSION) >= 0) {
                            autoCompletionEnabled = true;
                        }
                    }
                }
            } else if (packageName.startsWith("com.UCMobile".toLowerCase())) {
                final int inputClass = editorInfo.inputType & InputType.TYPE_MASK_CLASS;
                final int inputVariation = editorInfo.inputType & InputType.TYPE_MASK_VARIATION;

                // For packages starting with this prefix, a text field with URI variation, enter
                // action allowed and GO as the action qualifies.
                if ((inputClass == InputType.TYPE_CLASS_TEXT) &&
                    (inputVariation == InputType.TYPE_TEXT_VARIATION_URI) &&
                    ((editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) &&
                    ((editorInfo.imeOptions & EditorInfo.IME_ACTION_MASK) == EditorInfo.IME_ACTION_GO)) {
                    // Selects the text from offset 0 to the editor's initial selection end when
                    // input begins.
                    inputConnection.createSelection(0, editorInfo.initialSelEnd);
                }
            }
        }

        inputConnection.endBatchEdit();
    }

    /**
     * Runs the full startInput again, including the package checks and a new session.
     */
    @Override
    public void restartInput(EditorInfo editorInfo) {
        startInput(editorInfo);
    }

    @Override
    public void onStart() {
        // do nothing
    }

    @Override
    public void onFinish() {
        // do nothing
    }

    @Override
    public void onExtractedText(int token, ExtractedText extractedText) {
        // Only extracted text delivered with token 996 is inspected, and only while
        // autoCompletionEnabled is true.
        if ((token == 996) && autoCompletionEnabled) {
            inputConnection.detectAutoCompletionForMobiMgeekTunnyBrowser(extractedText);
        }
    }

    /**
     * Returns true when the caches were reset to the new selection, and false when the update
     * follows this logic's own edit or isSelectionChangedByUser returns true; force always takes
     * the reset path.
     */
    @Override
    public boolean onUpdateSelection(
            int oldSelStart,
            int oldSelEnd,
            int newSelStart,
            int newSelEnd,
            int candidatesStart,
            int candidatesEnd,
            boolean force) {
        SLog.debug(TAG, "RichLogic$onUpdateSelection >>>>>> (" + this.selectionStart + ", " + this.selectionEnd + ")");
        SLog.debug(TAG, "RichLogic$onUpdateSelection >>>>>> (" + oldSelStart + ", " + oldSelEnd + ")");
        SLog.debug(TAG, "RichLogic$onUpdateSelection >>>>>> (" + newSelStart + ", " + newSelEnd + ")");

        // Evaluated before any reset, so it compares against the marks the cache held before this
        // update.
        final boolean isSelectionChangedByUser = isSelectionChangedByUser(
                oldSelStart,
                oldSelEnd,
                newSelStart,
                newSelEnd);
        SLog.debug(TAG, "RichLogic$onUpdateSelection >>>>>> (" + force + ", " + pendingSelectionUpdate + ", " + isSelectionChangedByUser + ")");

        // Example: force false with pendingSelectionUpdate true gives false, so the update that
        // follows endEdit leaves the cache alone; force true gives true whatever the other two
        // values are.
        final boolean updateComposing =
                (!force && (pendingSelectionUpdate || isSelectionChangedByUser)) ? false : true;

        // reset the cache
        if (updateComposing) {
            // All four range and cursor combinations below make the same resetCaches call with the
            // new bounds and false.
            final boolean isLogicSelection = (newSelStart != newSelEnd);
            final boolean isSystemSelection = (oldSelStart != oldSelEnd);

            if (isLogicSelection) {
                // the new selection is a range
                if (isSystemSelection) {
                    // the old selection was a range as well
                    inputConnection.resetCaches(newSelStart, newSelEnd, false);

                } else {
                    // the old selection was a cursor
                    inputConnection.resetCaches(newSelStart, newSelEnd, false);
                }
            } else {
                // the new selection is a cursor

                if (isSystemSelection) {
                    // the old selection was a range
                    inputConnection.resetCaches(newSelStart, newSelEnd, false);

                } else {
                    // the old selection was a cursor as well
                    inputConnection.resetCaches(newSelStart, newSelEnd, false);
                }
            }
        }

        // Stored even when the caches were not reset, so these always mirror the editor's last
        // report.
        this.selectionStart = newSelStart;
        this.selectionEnd   = newSelEnd;

        this.composingStart = candidatesStart;
        this.composingEnd   = candidatesEnd;

        // Cleared unconditionally, so only the first update after endEdit is treated as this
        // logic's own.
        this.pendingSelectionUpdate = false;

        SLog.debug(TAG, "<<<<<< RichLogic$onUpdateSelection");
        SLog.debug(TAG, "<<<<<< RichLogic$onUpdateSelection");
        SLog.debug(TAG, "<<<<<< RichLogic$onUpdateSelection");
        return updateComposing;
    }

    /**
     * Most commit methods below share one pattern: open a batch, delete any selection so the new
     * text replaces it, commit with a CommitType naming the kind of content, then endEdit.
     */
    @Override
    public void commitEmoji(String text) {
        beginEdit();
        if (inputConnection.hasSelection()) {
            // delete the selection first
            inputConnection.deleteSelection();
        }
        inputConnection.commitText(text, 1, CommitType.CT_EMOJI);
        endEdit();
    }

    @Override
    public void commitEmoticon(String text) {
        beginEdit();
        if (inputConnection.hasSelection()) {
            // delete the selection first
            inputConnection.deleteSelection();
        }
        inputConnection.commitText(text, 1, CommitType.CT_EMOTICON);
        endEdit();
    }

    @Override
    public void commitPuzzle(String text) {
        beginEdit();
        if (inputConnection.hasSelection()) {
            // delete the selection first
            inputConnection.deleteSelection();
        }
        inputConnection.commitText(text, 1, CommitType.CT_PUZZLE);
        endEdit();
    }

    @Override
    public void commitEmojiArt(String text) {
        beginEdit();
        // Computed before anything is committed: text already ending in a newline gets none added,
        // otherwise one is appended after the art.
        final boolean appendNewLine = !text.endsWith("\n");
        if (inputConnection.hasSelection()) {
            // delete the selection first
            inputConnection.deleteSelection();
        }
        final String textBefore = inputConnection.getContextCache().textBeforeCursor.toString();
        // Example: text before cursor "hi" and art "X" commits "\n" as a symbol and then "X\n";
        // with "hi\n" or an empty field only "X\n" is committed.
        if (!textBefore.isEmpty() && !textBefore.endsWith("\n")) {
            // start the art on a new line
            inputConnection.commitText("\n", 1, CommitType.CT_SYMBOL);
            inputConnection.commitText(text + (appendNewLine ? "\n" : ""), 1, CommitType.CT_EMOJIART);
        } else {
            inputConnection.commitText(text + (appendNewLine ? "\n" : ""), 1, CommitType.CT_EMOJIART);
        }
        endEdit();
    }

    @Override
    public void commitAsciiArt(String text) {
        beginEdit();
        final boolean appendNewLine = !text.endsWith("\n");
        if (inputConnection.hasSelection()) {
            // delete the selection first
            inputConnection.deleteSelection();
        }
        // Here any non-empty text before the cursor adds a leading newline in the same commit,
        // even when that text already ends in one: before "hi\n" and art "Y" gives "\nY\n".
        if (!inputConnection.getContextCache().textBeforeCursor.toString().isEmpty()) {
            // start the art on a new line
            inputConnection.commitText("\n" + text + (appendNewLine ? "\n" : ""), 1, CommitType.CT_ASCIIART);
        } else {
            inputConnection.commitText(text + (appendNewLine ? "\n" : ""), 1, CommitType.CT_ASCIIART);
        }
        endEdit();
    }

    @Override
    public void commitText(String text) {
        beginEdit();
        if (inputConnection.hasSelection()) {
            // delete the selection first
            inputConnection.deleteSelection();
        }
        inputConnection.commitText(text, 1, CommitType.CT_TEXT);
        endEdit();
    }

    @Override
    public void commitCodePoint(int codePoint) {
        beginEdit();
        // Character.toChars returns one char for a code point in the Basic Multilingual Plane and
        // a surrogate pair for higher ones, and throws IllegalArgumentException for an invalid
        // code point.
        String text = String.valueOf(Character.toChars(codePoint));
        if (inputConnection.hasSelection()) {
            // delete the selection first
            inputConnection.deleteSelection();
        }
        inputConnection.commitText(text, 1, CommitType.CT_SINGLE);
        endEdit();
    }

    /**
     * Only the first element is used, cast to TypedKeyInfo, and an empty list commits nothing; a
     * count of 1 goes through commitCodePoint with the first code point, any other count commits
     * the info's text through commitText.
     */
    @Override
    public void commitKeyInfos(List slimCandidates) {
        if (!slimCandidates.isEmpty()) {
            final TypedKeyInfo info = (TypedKeyInfo) slimCandidates.get(0);
            if (info.count == 1) {
                commitCodePoint(info.codePointArray[0]);
            } else {
                commitText(info.getText());
            }
        }
    }

    @Override
    public void handleBackspace() {
        deleteBackward();
    }

    /**
     * Refreshes the cache when it is not dirty, then acts only when markEnd is above 0; beginEdit
     * repeats the same dirty check before opening the batch.
     */
    @Override
    public void deleteBackward() {
        if (!contextCache.dirty) {
            inputConnection.resetCaches(-1, -1, false);
        }
        if (contextCache.markEnd > 0) {
            beginEdit();
            // With auto-completion on and a non-empty tempBuffer, the wrapper removes the
            // browser's auto-completion content instead; otherwise a selection is deleted as a
            // whole, or deleteForwardAuto is called when there is none.
            if (contextCache.tempBuffer.toString().length() > 0 && autoCompletionEnabled) {
                // work-around for Tunny browser
                inputConnection.removeAutoCompletionContentForMobiMgeekTunnyBrowser();
            }else{
                if (inputConnection.hasSelection()) {
                    inputConnection.deleteSelection();
                } else {
                    inputConnection.deleteForwardAuto();
                }
            }
            endEdit();
        }
    }

    @Override
    public void commitSpace() {
        beginEdit();
        if (inputConnection.hasSelection()) {
            inputConnection.deleteSelection();
        }
        inputConnection.commitText(" ", 1, CommitType.CT_SINGLE);
        endEdit();
    }

    /**
     * Any selection is deleted before either branch below runs.
     */
    @Override
    public void performEnter() {
        beginEdit();

        int inputEnterType = EditorInfoHelper.getEnterAction(editorInfo);

        if (inputConnection.hasSelection()) {
            inputConnection.deleteSelection();
        }

        // With no specific enter action a newline is committed as text; any other action, such as
        // GO, is sent to the editor through performEditorAction.
        if ( (inputEnterType == EditorInfo.IME_ACTION_UNSPECIFIED ||
              inputEnterType == EditorInfo.IME_ACTION_NONE) ) {
            inputConnection.commitText("\n", 1, CommitType.CT_SINGLE);
        } else {
            inputConnection.performEditorAction(inputEnterType);
        }

        endEdit();
    }

    /**
     * Moves the cursor by a count of UTF-16 units taken from textAfterCursor, or collapses an
     * existing selection with cancelSelection(false).
     */
    @Override
    public void moveCursorToPreviousWord() {
        boolean alterCursor = false;

        beginEdit();
        if (!inputConnection.hasSelection()) {
            // simulate word functionality
            Iterator<Integer> itr = StringTools.codePointIterator(
                    contextCache.textAfterCursor.toString());

            // Counts UTF-16 units, so a supplementary code point adds 2 through
            // Character.charCount.
            int markStepBack = 0;

            while (itr.hasNext()) {
                int currentCodePoint = itr.next();
                int type = Character.getType(currentCodePoint);
                // Example: if the iterator yields 'e', U+0301 and 'x', the count goes 1, then 2,
                // then stops at 'x' and the cursor moves by 2; leading combining marks are counted
                // and the first base char after them ends the loop uncounted.
                if (type == Character.COMBINING_SPACING_MARK ||
                    type == Character.NON_SPACING_MARK) {
                    // combining mark, stays with its base char
                    markStepBack += Character.charCount(currentCodePoint);

                } else if (markStepBack > 0) {
                    // done
                    break;

                } else {
                    // first base char, continue
                    markStepBack += Character.charCount(currentCodePoint);
                }
            }

            // An empty textAfterCursor leaves the count at 0, so no move is made.
            if (markStepBack > 0) {
                alterCursor = true;
                inputConnection.moveCursorByOffset(markStepBack);
            } else {
                alterCursor = false;
            }
        } else {
            inputConnection.cancelSelection(false);
            alterCursor = true;
        }

        // Only a cursor move or a collapsed selection goes through endEdit and sets
        // pendingSelectionUpdate; with no move the batch is closed directly, so the next selection
        // report is not taken as this logic's edit.
        if (alterCursor) {
            endEdit();
        } else {
            inputConnection.endBatchEdit();
        }
    }


    /**
     * Refreshes the cache when it is not dirty and does nothing while markEnd is 0 or less;
     * otherwise it moves the cursor back by units from textBeforeCursor or collapses a selection
     * with cancelSelection(true).
     */
    @Override
    public void moveCursorToNextWord() {
        if (!contextCache.dirty) {
            inputConnection.resetCaches(-1, -1, false);
        }
        if (contextCache.markEnd > 0) {
            beginEdit();
            if (!inputConnection.hasSelection()) {
                // simulate word functionality
                Iterator<Integer> itr = StringTools.reverseCodePointIterator(
                        contextCache.textBeforeCursor.toString());

                int markStepBack = 0;

                // Combining marks are counted until the first base char, which is counted and ends
                // the loop; example: if the iterator yields U+0301 then 'e', the count becomes 1
                // then 2 and the cursor moves by -2.
                while (itr.hasNext()) {
                    int currentCodePoint = itr.next();
                    int type = Character.getType(currentCodePoint);
                    if (type != Character.COMBINING_SPACING_MARK &&
                        type != Character.NON_SPACING_MARK) {
                        // base char, take it and stop
                        markStepBack += Character.charCount(currentCodePoint);
                        break;
                    }
                    // combining mark, continue
                    markStepBack += Character.charCount(currentCodePoint);
                }

                if (markStepBack > 0) {
                    inputConnection.moveCursorByOffset(markStepBack * -1);
                }
            } else {
                inputConnection.cancelSelection(true);
            }
            endEdit();
        }
    }

    /**
     * Compare the old and new selection from an onUpdateSelection call with the cached marks
     * to see if the selection has been changed by the user.
     * @param selStart old selection start
     * @param selEnd old selection end
     * @param newSelStart new selection start
     * @param newSelEnd new selection end
     * @return true if the selection range has been changed by user
     */
    protected final boolean isSelectionChangedByUser(
            int selStart,
            int selEnd,
            int newSelStart,
            int newSelEnd) {

        // A cursor-to-cursor change counts only when the new cursor equals markStart or lies
        // between the old cursor and markStart; a switch between cursor and range never counts.
        if (newSelStart == newSelEnd) {
            // cursor
            if (selEnd == selStart) {
                // the old selection was a cursor too
                if (newSelStart == contextCache.markStart) {
                    return true;

                } else {
                    // the new cursor lies between the old cursor and the cached mark start
                    if ( (selStart != contextCache.markStart) &&
                            (newSelStart - selStart) * (contextCache.markStart - newSelStart) >= 0) {
                        // Example: old cursor 5 and markStart 10: new 7 gives 2*3=6, so true; new
                        // 12 gives 7*(-2)=-14, so false. If the old cursor already equals
                        // markStart this test fails and only an exact match returns true.
                        return true;

                    } else {
                        return false;
                    }
                }
            } else {
                // the old selection was a range
                return false;
            }

        } else {
            // the new selection is a range
            if (selEnd == selStart) {
                // the old selection was a cursor
                return false;

            } else {
                // For range to range, the start boundary is tested against markStart with the same
                // between rule; the end is tested against markEnd only when the start is
                // unchanged, and an unchanged range returns false.
                if (selStart != newSelStart) {
                    // the start boundary moved
                    if (newSelStart == contextCache.markStart) {
                        return true;

                    } else {
                        // the new start lies between the old start and the cached mark start
                        if ( (selStart != contextCache.markStart) &&
                                (newSelStart - selStart) * (contextCache.markStart - newSelStart) >= 0) {
                            return true;

                        } else {
                            return false;
                        }
                    }
                } else {
                    // the start boundary stays the same
                    if (selEnd != newSelEnd) {
                        // the end boundary moved
                        if (newSelEnd == contextCache.markEnd) {
                            return true;

                        } else {
                            // the new end lies between the old end and the cached mark end
                            if ( (selEnd != contextCache.markEnd) &&
                                    (newSelEnd - selEnd) * (contextCache.markEnd - newSelEnd) >= 0) {
                                return true;

                            } else {
                                return false;
                            }
                        }

                    } else {
                        // neither boundary moved
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Refreshes the cache with resetCaches(-1, -1, false) only when it is not dirty, then opens
     * the wrapper's batch edit; each call needs a matching endEdit or endBatchEdit to close the
     * batch.
     */
    final public void beginEdit() {
        if (!contextCache.dirty) {
            inputConnection.resetCaches(-1, -1, false);
        }
        inputConnection.beginBatchEdit();
    }

    /**
     * The flag is set before the batch closes, so it is already true for the onUpdateSelection
     * that follows, and that update skips the cache reset.
     */
    public final void endEdit() {
        pendingSelectionUpdate = true;
        inputConnection.endBatchEdit();
    }
}
