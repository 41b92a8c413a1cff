/*
 * Input logic that drives the InputConnection directly with no composing state, like the non-text
 * logic, but sends raw key events for Space and Enter so the editor handles them itself. Text
 * commits share commitTextReplacingSelection, which deletes any selection and commits inside one
 * batch edit. All delete variants map to onDelete, and its whole body runs inside a batch edit. It
 * reports itself as space-delimited and not multilingual, and SimpleMultilingualLogic overrides
 * both answers.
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

public class SimpleLogic extends AbsBasicLogic {
    public SimpleLogic(@NonNull InputMethodService inputMethodService) {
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
        inputConnection.beginBatchEdit();
        // Selected text is removed by moving the cursor to the selection's end and deleting its
        // length backwards. Otherwise a DEL down/up pair is sent.
        if(selectionStart < selectionEnd) {
            inputConnection.setSelection(selectionEnd, selectionEnd);
            inputConnection.deleteSurroundingText(selectionEnd - selectionStart, 0);
        }
        else {
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));

        }
        inputConnection.endBatchEdit();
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
        inputConnection.beginBatchEdit();
        // With a selection, only the selected text is removed and no space key is sent. Otherwise
        // a SPACE down/up pair lets the editor insert the space.
        if (selectionStart < selectionEnd) {
            inputConnection.setSelection(selectionEnd, selectionEnd);
            inputConnection.deleteSurroundingText(selectionEnd - selectionStart, 0);
        }
        else {
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
        }
        inputConnection.endBatchEdit();
    }

    @Override
    public final void onEnter() {
        inputConnection.beginBatchEdit();

        int editorAction = EditorInfoHelper.getImeAction(editorInfo);
        if (editorAction == EditorInfo.IME_ACTION_NONE || editorAction == EditorInfo.IME_ACTION_UNSPECIFIED) {
            // Without a declared editor action, any selection is deleted and an ENTER key press is
            // sent instead of committing a newline.
            if(selectionStart < selectionEnd) {
                inputConnection.setSelection(selectionEnd, selectionEnd);
                inputConnection.deleteSurroundingText(selectionEnd - selectionStart, 0);
            }
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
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
        // The first hint with weight exactly 100 wins. Text of more than one unit is committed as
        // it is, and otherwise its first code point goes through commitCodePoint, which drops
        // invalid values.
        if(!candidateHints.isEmpty()) {
            for(TypedKeyInfo candidateHint : candidateHints) {
                if(candidateHint.getWeight() == 100) {
                    if(candidateHint.getCount() > 1) {
                        commitTextReplacingSelection(candidateHint.getText());
                    }
                    else {
                        commitCodePoint(candidateHint.getCodePointArray()[0]);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public final void commitTypedText(String text) {
        // The text is wrapped as a weight-100 hint so commitTypedKeys always picks it. The -1
        // positions are unused.
        List<TypedKeyInfo> typedCandidates = new ArrayList<>();
        typedCandidates.add(new TypedKeyInfo(text, 100));
        commitTypedKeys(-1, -1, typedCandidates);
    }

    /**
     * This returns false here; SimpleMultilingualLogic overrides it to return true.
     */
    @Override
    public boolean isMultilingual() {
        return false;
    }

    @Override
    public boolean isSpaceDelimited() {
        return true;
    }

    @Override
    public final InputContextSnapshot getInputContextSnapshot() {
        return null;
    }

    private void commitTextReplacingSelection(String target) {
        // Null or empty text is ignored, and no batch edit is opened.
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
