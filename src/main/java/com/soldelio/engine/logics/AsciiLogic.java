/*
 * Plain ASCII input with no composition or candidates: every action edits the editor directly
 * through the input connection inside a batch edit. Typed text reaches onKeyCodeInput through
 * composeText and updateCandidates, and only single code points below 0x80 are committed. Selected
 * text, located by the offsets the base class caches, is removed by moving the cursor to the
 * selection end and deleting backwards. With no selection, delete, space and enter are sent as key
 * down and up pairs.
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.soldelio.engine.CombinationType;
import com.soldelio.engine.EditorInfoHelper;
import com.soldelio.engine.InputContextSnapshot;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * AsciiLogic, plain ascii input handled through the system input connection API only.
 */
public class AsciiLogic extends AbsBasicLogic {

    public AsciiLogic(@NonNull InputMethodService service) {
        super(service);
    }

    /**
     * commit text, replacing the current selection
     *
     * @param commitText text to commit
     */
    private void insertText(String commitText) {
        if (TextUtils.isEmpty(commitText)) {
            return;
        }

        inputConnection.beginBatchEdit();

        // With a selection of 2..5, the cursor goes to 5 and three characters before it are
        // deleted, so the new text replaces the selection. This relies on the cached offsets
        // matching the editor.
        if (selectionStart < selectionEnd) {
            inputConnection.setSelection(selectionEnd, selectionEnd);
            inputConnection.deleteSurroundingText(selectionEnd - selectionStart, 0);
        }

        inputConnection.commitText(commitText, 1);

        inputConnection.endBatchEdit();
    }

    @Override
    public final void deleteText(String deleteText) {
        // "\b" is the backspace key: it removes the selection or sends one delete key.
        if ("\b".equals(deleteText)) {
            finishInput();
        } else {
            insertText(deleteText);
        }
    }

    @Override
    public final void finishInput() {
        inputConnection.beginBatchEdit();
        if (selectionStart < selectionEnd) {
            inputConnection.setSelection(selectionEnd, selectionEnd);
            inputConnection.deleteSurroundingText(selectionEnd - selectionStart, 0);
        } else {
            // Sending down, then up, makes one complete key press.
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        inputConnection.endBatchEdit();
    }

    @Override
    public final void clearSuggestions() {
        // Same as finishInput: deletes the selection or sends one delete key. reloadDictionary and
        // restartInput below do the same.
        finishInput();
    }

    /**
     * deletes the selection, or sends a space key when there is none
     */
    @Override
    public final void resetShift() {
        // Same selection handling as finishInput, but a space key press replaces the delete key.
        inputConnection.beginBatchEdit();
        if (selectionStart < selectionEnd) {
            inputConnection.setSelection(selectionEnd, selectionEnd);
            inputConnection.deleteSurroundingText(selectionEnd - selectionStart, 0);
        } else {
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
        }
        inputConnection.endBatchEdit();
    }

    @Override
    public final void reloadDictionary() {
        finishInput();
    }

    @Override
    public final void restartInput() {
        finishInput();
    }

    /**
     * performs the editor action, or sends an enter key when the editor has none
     */
    @Override
    public final boolean handleEnter() {
        inputConnection.beginBatchEdit();
        int action = EditorInfoHelper.getImeAction(editorInfo);
        // Any action other than 0 or 1 is performed by the editor. Otherwise the selection is
        // removed and an enter key press is sent. The method returns true in every case.
        if (action != 0 && action != 1) {
            inputConnection.performEditorAction(action);
        } else {
            if (selectionStart < selectionEnd) {
                inputConnection.setSelection(selectionEnd, selectionEnd);
                inputConnection.deleteSurroundingText(selectionEnd - selectionStart, 0);
            }
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        inputConnection.endBatchEdit();
        return true;
    }

    @Override
    public final void setTextWithFlag(String str, boolean finished) {
    }

    /**
     * commit a single ascii code point
     *
     * @param code code point to commit
     */
    @Override
    public final void onKeyCodeInput(int code) {
        // Rejects invalid code points and anything from 0x80 up, so 0xE9 is dropped silently while
        // 0x41 commits "A".
        if (!Character.isValidCodePoint(code) || code >= 0x80) {
            return;
        }

        insertText(String.valueOf(Character.toChars(code)));
    }

    /**
     * commit the first typed key of full weight
     */
    @Override
    public final void updateCandidates(int committedCursorStart, int committedCursorEnd,
                                 List<TypedKeyInfo> candidateProvider) {
        if (candidateProvider.isEmpty()) {
            return;
        }

        // The break means only the first entry of weight 100 is used. Entries of other weights are
        // skipped, and if none has weight 100 nothing happens.
        for (TypedKeyInfo info : candidateProvider) {
            if (info.getWeight() == 100) {
                if (info.getCount() > 1) {
                    // multi-character text is not committed
                    info.getText();
                } else {
                    // A single-count entry commits its first code point, still subject to the
                    // ASCII check in onKeyCodeInput.
                    onKeyCodeInput(info.getCodePointArray()[0]);
                }
                break;
            }
        }
    }

    @Override
    public final void updateSuggestions() {
    }

    @Override
    public final void commitText(String str) {
    }

    @Override
    public final void commitCombination(String postfix, CombinationType combinationType) {
    }

    @Override
    public final void replaceCandidates(int selStart, int selEnd, List<TypedKeyInfo> candidates) {
    }

    /**
     * This logic keeps no snapshot, so callers always get null.
     */
    @Override
    public final InputContextSnapshot getContextSnapshot() {
        return null;
    }

    @Override
    public final void composeText(String compose) {
        List<TypedKeyInfo> candidateProvider = new ArrayList<>();
        // Wraps the text as one full-weight typed key, so composeText("a") commits "a". An entry
        // whose count is above 1 is not committed.
        candidateProvider.add(new TypedKeyInfo(compose, 100));

        // dispatch key provider to process
        updateCandidates(-1, -1, candidateProvider);
    }

    @Override
    public final void flushInput() {
        // do nothing for ascii logic
    }

}
