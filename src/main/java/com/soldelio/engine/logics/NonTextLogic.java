/*
 * Input logic that edits the field only through plain InputConnection calls, with no composing
 * text and no cached context. Every text commit goes through commitTextReplacingSelection, which
 * opens one batch edit, deletes any selection using the inherited selectionStart and selectionEnd
 * bounds, and then commits the text. Deletes, word deletes and their repeats all collapse into
 * onDelete, which either removes the selection or sends a raw DEL key press. Composing, typed-key
 * replacement and state reset do nothing, and no context snapshot is produced.
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.soldelio.engine.CombinationType;
import com.soldelio.engine.EditorInfoHelper;
import com.soldelio.engine.InputContextSnapshot;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.ArrayList;
import java.util.List;

public class NonTextLogic extends AbsBasicLogic {
    public NonTextLogic(@NonNull InputMethodService inputMethodService) {
        super(inputMethodService);
    }

    @Override
    public final void commitEmotion(String composingText) {
        commitTextReplacingSelection(composingText);
    }

    @Override
    public final void commitCombination(String s, CombinationType type) {
        commitTextReplacingSelection(s);
    }

    @Override
    public final void commitWord(String s) {
        commitTextReplacingSelection(s);
    }

    @Override
    public final void finishComposing() {

    }

    @Override
    public final void updateComposing(String composingText, boolean recompose) {
    }

    @Override
    public final void onDelete() {
        // With a selection, the cursor moves to its end and the selection's length is removed
        // before it. For example, selection 3..7 puts the cursor at 7, deletes 4 characters and
        // leaves the cursor at 3.
        if(selectionStart < selectionEnd) {
            inputConnection.beginBatchEdit();
            inputConnection.setSelection(selectionEnd, selectionEnd);
            inputConnection.deleteSurroundingText(selectionEnd - selectionStart, 0);
            inputConnection.endBatchEdit();
        }
        else {
            // With no selection, a DEL down/up pair is sent so the editor applies its own
            // backspace, and this branch opens no batch edit.
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));

        }
    }

    @Override
    public final void onDeleteWord() {
        onDelete();
    }

    @Override
    public final void onRepeatDelete() {
        onDelete();
    }

    @Override
    public final void onRepeatDeleteWord() {
        onDelete();
    }

    @Override
    public final void resetState() {

    }

    @Override
    public final void onSpace() {
        commitTextReplacingSelection(" ");
    }

    @Override
    public final void onEnter() {
        inputConnection.beginBatchEdit();

        int editorAction = EditorInfoHelper.getImeAction(editorInfo);
        if (editorAction == EditorInfo.IME_ACTION_NONE || editorAction == EditorInfo.IME_ACTION_UNSPECIFIED) {
            // The selection is not deleted here: the cursor only moves to its end, so the newline
            // lands after the selected text.
            if(selectionStart < selectionEnd) {
                inputConnection.setSelection(selectionEnd, selectionEnd);
            }
            inputConnection.commitText("\n", 1);
        }
        else {
            inputConnection.performEditorAction(editorAction);
        }
        inputConnection.endBatchEdit();
    }

    @Override
    public final void commitCodePoint(int codePoint) {
        // Invalid code points are dropped without any edit.
        if(Character.isValidCodePoint(codePoint)) {
            commitTextReplacingSelection(String.valueOf(Character.toChars(codePoint)));
        }
    }

    @Override
    public final void replaceTypedKeys(int replaceCount, int replaceFrom, List<TypedKeyInfo> candidateHints) {

    }

    @Override
    public final void commitTypedKeys(int commitFrom, int commitCount, List<TypedKeyInfo> candidateHints) {
        // Only the first hint whose weight is exactly 100 is committed. Other hints and
        // commitFrom/commitCount are ignored, and an empty list commits nothing.
        if(!candidateHints.isEmpty()) {
            for(TypedKeyInfo candidateHint : candidateHints) {
                if(candidateHint.getWeight() == 100) {
                    commitTextReplacingSelection(candidateHint.getText());
                    break;
                }
            }
        }
    }

    @Override
    public final void commitTypedText(String text) {
        // The text is wrapped as a single weight-100 hint so commitTypedKeys commits it. The -1
        // positions are not read there.
        List<TypedKeyInfo> typedCandidates = new ArrayList<>();
        typedCandidates.add(new TypedKeyInfo(text, 100));
        commitTypedKeys(-1, -1, typedCandidates);
    }

    @Override
    public final InputContextSnapshot getInputContextSnapshot() {
        return null;
    }

    private void commitTextReplacingSelection(String target) {
        // Null or empty text is skipped entirely, so no batch edit is opened.
        if(!TextUtils.isEmpty(target)) {
            inputConnection.beginBatchEdit();
            if (selectionStart < selectionEnd) {
                inputConnection.setSelection(selectionEnd, selectionEnd);
                inputConnection.deleteSurroundingText(selectionEnd - selectionStart, 0);
            }
            inputConnection.commitText(target, 1);
            inputConnection.endBatchEdit();
        }
    }
}
