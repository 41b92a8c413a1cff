package com.soldelio.engine.logics;

import com.soldelio.shell.parameter.TypedKeyInfo;
import com.soldelio.engine.InputContextSnapshot;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;

import com.soldelio.engine.CommitType;
import com.soldelio.engine.EditorInfoHelper;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputLogic;
import com.soldelio.engine.PublishResult;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.connection.InputConnectionContextCache;
import com.soldelio.engine.connection.InputConnectionWrapper;
import com.soldelio.keyboard.ShiftKeyState;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * AbsCacheLogic, base logic working on an input connection wrapper
 * with a cached context of the editor.
 */
abstract class AbsCacheLogic implements LogicHooks {

    /**
     * Static, so all instances of all subclasses share one PublishResult.
     */
    protected static final PublishResult publishResult = new PublishResult(true);

    protected final WeakReference<InputMethodService> serviceRef;
    protected final InputConnectionWrapper connectionWrapper;
    protected final InputConnectionContextCache contextCache;

    protected EditorInfo editorInfo;

    protected ShiftKeyState shiftState = ShiftKeyState.SHIFT_INVALID;

    // current selection and composing cache
    protected int composingStart = -1;
    protected int composingEnd = -1;
    protected int selectionStart = -1;
    protected int selectionEnd = -1;
    protected final Rect cursorRect = new Rect(-1, -1, -1, -1);

    // session flag
    protected boolean sessionStarted = false;

    // flag for editor
    protected boolean isUrlInput;
    protected boolean isPasswordInput;

    // set when a batch edit left composition or selection behind,
    // the next selection update is then not reported
    protected boolean needsRefresh;

    public AbsCacheLogic(@NonNull InputMethodService service) {
        serviceRef = new WeakReference<>(service);

        // createConnection is overridable and runs from this constructor, so an override runs
        // before the subclass's own fields are set and must not rely on them.
        connectionWrapper = createConnection(service, Locale.US);
        contextCache = connectionWrapper.getContextCache();
    }

    public InputConnectionWrapper createConnection(InputMethodService service, Locale defaultLocale) {
        return new InputConnectionWrapper(service, defaultLocale);
    }

    @Override
    public void clearComposing() {
        serviceRef.clear();
    }

    @Override
    public PublishResult getPublishResult() {
        return publishResult;
    }
    @Override
    public void onStartInput() {}


    @Override
    public void selectCandidate(CharSequence committedString, int selectedIndex, ICandidate candidate,
                                boolean updatePublished) {
    }

    @Override
    public void switchShiftState(ShiftKeyState oldState, ShiftKeyState shiftState) {
        this.shiftState = shiftState;
    }

    @Override
    public ShiftKeyState getShiftState() {
        // As in AbsBasicLogic, whose isCapsLocked is true; here isCapsLocked would ask this again.
        return shiftState;
    }


    @Override
    public List<ICandidate> getCandidates() {
        return publishResult.getCandidates();
    }

    @Override
    public void startEditing(EditorInfo editorInfo) {
        this.editorInfo = editorInfo;

        /** init editor detection flag */
        isUrlInput = EditorInfoHelper.isUriInput(editorInfo);
        isPasswordInput = EditorInfoHelper.isEmailInput(editorInfo);
    }

    @Override
    public void setComposingEnabled(boolean isEnabled) {}

    @Override
    public void setModeWithFlag(boolean flag, int mode) {}

    /**
     * selection update; returns true when the update was passed to the connection,
     * false when the cursor stayed stable or the update came from an own batch edit
     */
    @Override
    public boolean processKey(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidateStart, int candidateEnd, int composingStart, int composingEnd, boolean force) {

        // Both branches store the new offsets and clear needsRefresh, so a pending refresh
        // swallows exactly one non-forced update.
        boolean stable = isCursorStable(oldSelStart, oldSelEnd, newSelStart, newSelEnd);
        boolean report;

        // A forced update is always passed to the connection, even when the cursor is stable.
        if (!force && (needsRefresh || stable)) {
            // update selStart details for stable cursor
            selectionStart = newSelStart;
            selectionEnd = newSelEnd;
            this.composingStart = composingStart;
            this.composingEnd = composingEnd;
            needsRefresh = false;

            report = false;
        } else {
            // The wrapper is told before the cached offsets change.
            connectionWrapper.selectionChanged(newSelStart, newSelEnd);

            report = true;

            selectionStart = newSelStart;
            selectionEnd = newSelEnd;
            this.composingStart = composingStart;
            this.composingEnd = composingEnd;

            needsRefresh = false;
        }
        return report;

    }

    @Override
    public boolean isKeyHandled(int code) {
        return false;
    }
    /**
     * assistance for check if cursor changed
     * if cursor still fall into composing region
     * cursor is stable.
     */
    protected final boolean isCursorStable(
            int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd) {
        // The product test below holds when the new position lies between the old one and the
        // cached one, or equals the old one. Example: old 2, cached 6: new 4 gives 2*2 >= 0,
        // stable; new 7 gives 5*-1 < 0, not stable.
        if (newSelStart == newSelEnd) {
            if (oldSelEnd != oldSelStart) {
                // Selection changed, not a simple cursor movement.
                return false;
            }
            // The caret landed where the cache expects it.
            if (newSelStart == contextCache.selectionStart) {
                return true;
            }
            // The cache still holds the old position, so the caret moved away from it.
            if (oldSelStart == contextCache.selectionStart) {
                return false;
            }
            return (newSelStart - oldSelStart) * (contextCache.selectionStart - newSelStart) >= 0;
        } else {
            // Selection length changed.

            if (oldSelEnd == oldSelStart) {
                // A selection that appears from a caret is stable only if the wrapper holds that
                // same selection.
                return connectionWrapper.hasSelection()
                        && newSelStart == contextCache.selectionStart
                        && newSelEnd == contextCache.selectionEnd;
            } else if (oldSelStart != newSelStart) {
                if (newSelStart == contextCache.selectionStart) {
                    return true;
                }
                if (oldSelStart == contextCache.selectionStart) {
                    return false;
                }
                return (newSelStart - oldSelStart) * (contextCache.selectionStart - newSelStart) >= 0;
            } else if (oldSelEnd != newSelEnd) {
                if (newSelEnd == contextCache.selectionEnd) {
                    return true;
                }
                if (oldSelEnd == contextCache.selectionEnd) {
                    return false;
                }
                return (newSelEnd - oldSelEnd) * (contextCache.selectionEnd - newSelEnd) >= 0;
            }
            // Neither start nor end changed.
            return true;
        }
    }

    @Override
    public String getCurrentWord() {
        // Without a cached context there is no text to return.
        if (contextCache.selectionEnd == -1) {
            return "";
        }

        connectionWrapper.beginBatchEdit();
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.cancelSelection();
        }

        // Closed with endBatchEdit, not finishBatch, so needsRefresh is not set here.
        connectionWrapper.endBatchEdit();

        // The result is the whole cached context, not a single word (with the word being composed).
        return contextCache.textBefore.toString() + contextCache.getTextBeforeComposition() + contextCache.getTextAfter();
    }

    public void deleteAt(int commitPosition) {}

    public boolean hasCandidates() {
        return false;
    }

    @Override
    public void onKeyboardHidden() {
        connectionWrapper.beginBatchEdit();

        boolean moved = false;
        if (!connectionWrapper.hasSelection()) {
            // Without a selection, the caret is moved forward. Leading marks right after the caret
            // are skipped alone. Otherwise the first character and its trailing marks are skipped.
            // Example: "e", a combining mark, then "x" gives 2; a mark then "x" gives 1.
            Iterator<Integer> textInput = StringTools.codePoints(contextCache.getTextAfter());
            int count = 0;
            while (textInput.hasNext()) {
                int code = textInput.next();
                int type = Character.getType(code);
                if (type == Character.COMBINING_SPACING_MARK || type == Character.NON_SPACING_MARK) {
                    // marks move along with cursor
                    count += Character.charCount(code);
                } else if (count > 0) {
                    // if length is not zero, means already visited
                    // a character right after cursor, break
                    break;
                } else {
                    // visiting character right on cursor
                    // add offset and keep iterate
                    count += Character.charCount(code);

                }
            }

            if (count > 0) {
                connectionWrapper.moveCursorByOffset(count);
                moved = true;
            }


        } else {
            connectionWrapper.cancelSelection();
            moved = true;
        }

        // finishBatch, which may set needsRefresh, is used only when the caret moved; otherwise
        // the batch is simply closed.
        if (moved) {
            finishBatch();
            return;
        }
        connectionWrapper.endBatchEdit();
    }

    @Override
    public void onKeyboardShown() {
        // when cursor sits behind a character with trailing marks,
        // move it back before that character
        if (contextCache.selectionEnd <= 0) {
            // Nothing lies before the caret, so there is nothing to step back over.
            return;
        }

        connectionWrapper.beginBatchEdit();

        if (!connectionWrapper.hasSelection()) {
            // Walking back from the caret, trailing marks and then one base character are counted.
            // Example: "a", "b", then a mark gives 2, so the caret lands between "a" and "b".
            Iterator<Integer> textInput =
                    StringTools.reverseCodePoints(contextCache.textBefore.toString());
            int count = 0;
            while (textInput.hasNext()) {
                int code = textInput.next();
                int type = Character.getType(code);
                if (type != Character.COMBINING_SPACING_MARK && type != Character.NON_SPACING_MARK) {
                    // visiting character right on cursor
                    count += Character.charCount(code);
                    break;
                }
                // marks move along with cursor
                count += Character.charCount(code);
            }

            if (count > 0) {
                connectionWrapper.moveCursorByOffset(-1 * count);
            }

        } else {
            connectionWrapper.cancelSelection();
        }

        // Always goes through finishBatch, so the next non-forced selection update may be
        // swallowed.
        finishBatch();
    }

    protected final void beginEdit() {
        connectionWrapper.beginBatchEdit();
    }

    /***
     * hook into end batch calling, if composition or selection is left
     * by the batch, the next selection update is not reported
     */
    /** Same as finishBatch: ends the batch edit beginEdit opened. */
    protected final void endEdit() {
        finishBatch();
    }

    protected final void finishBatch() {
        // Either of these sets needsRefresh: a composition or a selection.
        // The flag then makes the next non-forced processKey skip reporting.
        if (connectionWrapper.hasComposition()
                || connectionWrapper.hasSelection()) {
            needsRefresh = true;
        }

        connectionWrapper.endBatchEdit();
    }

    @Override
    public boolean isComposing() {
        return false;
    }

    @Override
    public boolean isSuggesting() {
        return true;
    }

    public boolean isShifted() {
        return true;
    }

    @Override
    public void onPauseInput() {
    }

    @Override
    public void onResumeInput() {
    }

    /***
     * start an input session; in url fields, text starting with a url scheme gets selected
     *
     * @return true if the session was started
     */
    @Override
    public boolean toggleFlag(boolean restart) {
        if (connectionWrapper.startSession(editorInfo)) {
            if (isUrlInput) {
                if (!connectionWrapper.hasSelection()) {
                    final String str = contextCache.textBefore.toString();
                    final String after = contextCache.getTextAfter();

                    if (!TextUtils.isEmpty(str) && (str.startsWith("http://")
                            || str.startsWith("https://")
                            || str.startsWith("ftp://")
                            || str.startsWith("ftps://"))) {
                        // re-select the URL-ish
                        connectionWrapper.createSelection(
                                0, str.length() + (TextUtils.isEmpty(after) ? 0 : after.length()));
                    }
                } else {
                    // With a selection present, the composing text is checked instead, and only
                    // when text follows the caret.
                    final String str = contextCache.getComposingText();
                    final String after = contextCache.getTextAfter();

                    if (!TextUtils.isEmpty(str)
                            && !TextUtils.isEmpty(after)
                            && (str.startsWith("http://")
                            || str.startsWith("https://")
                            || str.startsWith("ftp://")
                            || str.startsWith("ftps://"))) {
                        // re-select the URL-ish
                        connectionWrapper.createSelection(0, str.length() + after.length());
                    }
                }
            }

            sessionStarted = true;
            return true;
        } else if (restart) {
            contextCache.reset();
            sessionStarted = true;
            return true;
        }

        return false;
    }

    public void refreshCandidates() {
        // Passes the cached selection as both old and new, with force set, so the update always
        // reaches selectionChanged. Composing offsets become -1.
        processKey(
                contextCache.selectionStart,
                contextCache.selectionEnd,
                contextCache.selectionStart,
                contextCache.selectionEnd,
                -1,
                -1,
                -1,
                -1,
                true);
    }

    @Override
    public void commitPair(int startPos, String commitString, String correctionString) {
        // A negative start or empty text leaves the editor untouched.
        if (startPos < 0 || TextUtils.isEmpty(commitString)) {
            return;
        }

        connectionWrapper.beginBatchEdit();

        if (connectionWrapper.hasSelection()) {
            connectionWrapper.cancelSelection();
        }

        // move cursor to word end
        connectionWrapper.moveCursorTo(startPos + commitString.length());
        // Removes the commitString.length() chars ending at the moved caret. The range is not
        // compared with commitString. Example: start 4 and "teh" put the caret at 7 and delete
        // 4..7.
        connectionWrapper.deleteSurroundingText(commitString.length(), 0);

        // if got a correction, commit it and report it to the editor
        if (!TextUtils.isEmpty(correctionString)) {
            connectionWrapper.commitText(correctionString, 1, CommitType.CT_TEXT);

            CorrectionInfo correctionInfo =
                    new CorrectionInfo(startPos, commitString, correctionString);
            connectionWrapper.commitCorrection(correctionInfo);
        }

        connectionWrapper.endBatchEdit();
    }

    @Override
    public void sendKeys(String word, boolean isMissWord, boolean autoCorrected, TypedKeyInfo[] keys) {
    }

    @Override
    public void setShiftLocked(boolean locked) {
    }

    @Override
    public void resetContext() {
    }
}
