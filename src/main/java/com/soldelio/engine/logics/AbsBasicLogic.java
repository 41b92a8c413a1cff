/*
 * Base input logic that edits through the input connection the service held when the object was
 * built, with no composition or candidates of its own. startEditing seeds a cached selection from
 * the editor, and processKey keeps that cache current on each selection update. Subclasses read
 * selectionStart and selectionEnd from that cache. Most hooks are empty or return fixed answers.
 * getCurrentWord reads the editor text around the cursor inside one batch edit, and toggleFlag
 * throws UnsupportedOperationException.
 */
package com.soldelio.engine.logics;

import com.soldelio.engine.InputContextSnapshot;
import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputLogic;
import com.soldelio.engine.PublishResult;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * AbsBasicLogic, basic logic working directly on the system input connection,
 * used for ascii input.
 */
abstract class AbsBasicLogic implements LogicHooks {

    /**
     * Static, so one result object is shared by every instance of every subclass; getPublishResult
     * and getCandidates both hand it out.
     */
    protected static final PublishResult publishResult = new PublishResult(true);

    protected final WeakReference<InputMethodService> serviceRef;
    /**
     * Captured once at construction; every later edit goes to this connection.
     */
    protected final InputConnection inputConnection;

    protected EditorInfo editorInfo;

    // current selection cache
    protected int selectionStart;
    /**
     * Offsets into the editor text, set first by startEditing and then by each processKey call.
     */
    protected int selectionEnd;

    /**
     * Stored by switchShiftState; getShiftState reports it only while isCapsLocked is true.
     */
    protected ShiftKeyState shiftState = ShiftKeyState.SHIFT_INVALID;

    public AbsBasicLogic(@NonNull InputMethodService service) {
        serviceRef = new WeakReference<>(service);
        inputConnection = service.getCurrentInputConnection();
    }

    @Override
    public void onStartInput() {}

    @Override
    public void commitPair(int startPos, String commitString, String correctionString) {}

    @Override
    public void setComposingEnabled(boolean isEnabled) {}

    @Override
    public void setModeWithFlag(boolean flag, int mode) {}

    public void deleteAt(int commitPosition) {}

    public void refreshCandidates() {}

    @Override
    public void selectCandidate(CharSequence committedString, int selectedIndex, ICandidate candidate,
                                boolean updatePublished) {}

    @Override
    public void sendKeys(String word, boolean isMissWord, boolean autoCorrected,
                         TypedKeyInfo[] keys) {}

    /**
     * switch logic shift state (this is not physical key shift, but keyboard shift updates)
     *
     * @param oldState physical old shift state
     * @param newState new logic shift state
     */
    @Override
    public void switchShiftState(ShiftKeyState oldState, ShiftKeyState newState) {
        shiftState = newState;
    }

    @Override
    public ShiftKeyState getShiftState() {
        // isCapsLocked returns true in this class, so unless a subclass overrides it the stored
        // state is returned unchanged.
        return isCapsLocked() ? shiftState : ShiftKeyState.SHIFT_INVALID;
    }

    @Override
    public boolean processKey(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidateStart, int candidateEnd, int composingStart, int composingEnd,
            boolean force) {
        // Only the new selection is cached; the other positions and force are ignored, and the
        // update is always reported as handled.
        selectionStart = newSelStart;
        selectionEnd = newSelEnd;
        return true;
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
    public List<ICandidate> getCandidates() {
        return publishResult.getCandidates();
    }

    @Override
    public void setShiftLocked(boolean locked) { }

    @Override
    public boolean isKeyHandled(int code) {
        return false;
    }

    @Override
    public void onKeyboardHidden() {}

    @Override
    public void onKeyboardShown() {}

    @Override
    public boolean isComposing() {
        return false;
    }

    @Override
    public boolean isSuggesting() {
        return false;
    }

    public boolean isShifted() {
        return false;
    }

    public boolean isInputEnabled() { return false;}

    public boolean isCapsLocked() {
        return true;
    }

    public boolean hasCandidates() {
        return false;
    }

    @Override
    public void startEditing(EditorInfo editorInfo) {
        this.editorInfo = editorInfo;

        selectionStart = editorInfo.initialSelStart;
        selectionEnd = editorInfo.initialSelEnd;

        // For a collapsed cursor the position is taken as the length of up to 32767 characters
        // before the cursor, so initial 5/5 with 12 characters before it gives 12/12. If that text
        // is null the initial values stay.
        if (selectionEnd == selectionStart) {
            CharSequence inputText = inputConnection.getTextBeforeCursor(32767, 0);
            if (inputText != null) {
                selectionEnd = selectionStart = inputText.length();
            }
            return;
        }

        // Keeps the selection length in case the connection cannot return the selected text; the
        // absolute value also covers a start past the end.
        int composingLength = Math.abs(selectionEnd - selectionStart);
        CharSequence inputText = inputConnection.getTextBeforeCursor(32767, 0);
        if (inputText == null) {
            return;
        }

        // The start becomes the length of the text before the cursor, and the end adds the
        // selected text's length or the remembered span. For example, initial 3..8 with three
        // characters before and "hello" selected gives 3..8.
        selectionStart = inputText.length();
        inputText = inputConnection.getSelectedText(0);

        if (inputText != null) {
            selectionEnd = selectionStart + inputText.length();
        } else {
            selectionEnd = selectionStart + composingLength;
        }
    }

    @Override
    public void resetContext() {

    }

    @Override
    public boolean toggleFlag(boolean force) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onPauseInput() {}

    @Override
    public void onResumeInput() {}


    /**
     * returns the whole text of the editor, a selection is collapsed to its end
     *
     * @return text of the editor, empty on failure
     */
    @Override
    public String getCurrentWord() {
        // The reads and the cursor move run in one batch edit, closed in finally even when
        // something throws.
        inputConnection.beginBatchEdit();
        try {
            CharSequence text = inputConnection.getTextBeforeCursor(32767, 0);
            // A null text makes this constructor throw, and the catch turns that into the empty
            // result below.
            StringBuilder sb = new StringBuilder(text);

            if (text != null) {
                CharSequence textAfter = inputConnection.getTextAfterCursor(32767, 0);

                CharSequence inputtedBefore = inputConnection.getSelectedText(0); // 0 not GET_TEXT_WITH_STYLES
                if (inputtedBefore != null) {
                    int inputtedBeforeLen = text.length();
                    // Collapses the selection to its end: with 4 characters before and "ab"
                    // selected, the cursor goes to 6. The returned string is the text before, then
                    // the selection, then the text after.
                    inputConnection.setSelection(inputtedBeforeLen + inputtedBefore.length(), inputtedBeforeLen + inputtedBefore.length());
                }

                if (inputtedBefore != null) {
                    sb.append(inputtedBefore);
                }

                if (textAfter != null) {
                    sb.append(textAfter);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            inputConnection.endBatchEdit();
        }
        return "";
    }
}
