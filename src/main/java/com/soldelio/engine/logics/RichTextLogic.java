/*
 * Input logic built on AbsCacheLogic's cached context and connection wrapper, with support for
 * composing text. Each editing method wraps its work in beginEdit and finishBatch, and most delete
 * any selection through the wrapper before committing, tagging every commit with a CommitType.
 * Typed keys are committed from the first hint only, through commitCodePoint for a single unit and
 * commitWord otherwise. Art combinations get extra newlines, computed from the cached text before
 * the cursor, so they sit on their own lines. Prediction, pending input, snapshots and typed-key
 * replacement are not supported.
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.view.inputmethod.EditorInfo;

import com.soldelio.engine.CombinationType;
import com.soldelio.engine.CommitType;
import com.soldelio.engine.EditorInfoHelper;
import com.soldelio.engine.InputContextSnapshot;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.ArrayList;
import java.util.List;

public class RichTextLogic extends AbsCacheLogic {
    public RichTextLogic(@NonNull InputMethodService inputMethodService) {
        super(inputMethodService);
    }

    @Override
    public boolean isSpaceDelimited() {
        return true;
    }

    @Override
    public void onDelete() {
        // Nothing happens when the cached selection ends at offset 0, since then there is no
        // selection and no text before the cursor.
        if(contextCache.selectionEnd > 0) {
            beginEdit();
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
            }
            else {

                connectionWrapper.selectionChangedByFramework(contextCache.selectionStart, contextCache.selectionEnd);
                connectionWrapper.deleteForwardAuto();
            }
            finishBatch();
        }
    }

    @Override
    public void onDeleteWord() {
        if(contextCache.selectionEnd > 0) {
            beginEdit();
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
            } else if (EditorInfoHelper.shouldDeleteAllForward(editorInfo)) {
                connectionWrapper.deleteAllForward();
            } else {
                connectionWrapper.deleteForwardByWord();
            }
            finishBatch();
        }
    }

    @Override
    public void onRepeatDelete() {
        onDelete();
    }

    @Override
    public void onRepeatDeleteWord() {
        onDeleteWord();
    }

    @Override
    public void onSpace() {
        beginEdit();
        if(connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
        }
        connectionWrapper.commitText(" ", 1, CommitType.CT_SPACE);
        finishBatch();
    }

    @Override
    public void onEnter() {
        beginEdit();
        int actionId = EditorInfoHelper.getImeAction(editorInfo);
        // A declared editor action (anything but NONE or UNSPECIFIED) is performed in place of a
        // newline, and the selection is left untouched.
        if(actionId != EditorInfo.IME_ACTION_NONE && actionId != EditorInfo.IME_ACTION_UNSPECIFIED) {
            connectionWrapper.performEditorAction(actionId);
        }
        else {
            if (connectionWrapper.hasSelection()) {
                connectionWrapper.deleteSelection();
            }
            connectionWrapper.commitText("\n", 1, CommitType.CT_SINGLE);
        }
        finishBatch();
    }

    @Override
    public void resetState() {

    }

    @Override
    public void commitCodePoint(int codePoint) {
        beginEdit();
        if(connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
        }
        // Character.toChars throws IllegalArgumentException for an invalid code point, and nothing
        // here checks the value, so callers must pass a valid one.
        connectionWrapper.commitText(String.valueOf(Character.toChars(codePoint)), 1, CommitType.CT_SINGLE);
        finishBatch();
    }

    @Override
    public void replaceTypedKeys(int replaceCount, int replaceFrom, List<TypedKeyInfo> candidateHints) {

    }

    @Override
    public void commitTypedKeys(int commitFrom, int commitCount, List<TypedKeyInfo> candidateHints) {
        // Weights are not consulted: the first hint wins. For example, a one-unit hint such as "a"
        // goes to commitCodePoint and "hello" goes to commitWord, and both delete any selection
        // first.
        if (candidateHints.isEmpty()) {
            return;
        }

        // pick first hint
        TypedKeyInfo candidateHint = candidateHints.get(0);

        // single code point
        if(candidateHint.getCount() == 1) {
            commitCodePoint(candidateHint.getCodePointArray()[0]);
        }
        // longer text
        else {
            commitWord(candidateHint.getText());
        }
    }

    @Override
    public void commitCombination(String text, CombinationType combinationType) {
        beginEdit();

        // delete selection if needed
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
        }

        // commit combination
        if (combinationType == CombinationType.EmojiArt || combinationType == CombinationType.AsciiArt) {
            // add newline before combination, except in these cases:
            // 1. empty field
            // 2. cursor just following a newline
            boolean newLine = text.endsWith("\n") ? false : true;
            // Example: with "hi" before the cursor and art text "X", this commits "\n" and then
            // "X\n". With "hi\n" before the cursor, or an empty field, it commits only "X\n". Art
            // that already ends in "\n" gets no extra one.
            String leftStr = contextCache.textBeforeCursor.toString();
            if(!leftStr.isEmpty() && !leftStr.endsWith("\n")) {
                connectionWrapper.commitText("\n", 1, CommitType.CT_SYMBOL);
                connectionWrapper.commitText(text + (newLine ? "\n": ""), 1, CommitType.CT_COMBINATION);
            } else {
                connectionWrapper.commitText(text + (newLine ? "\n": ""), 1, CommitType.CT_COMBINATION);
            }

        } else {
            // Other combination types are committed exactly as given.
            connectionWrapper.commitText(text, 1, CommitType.CT_COMBINATION);
        }

        // conclude
        finishBatch();
    }

    @Override
    public void commitWord(String composingText) {
        beginEdit();
        if(connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
        }
        connectionWrapper.commitText(composingText, 1, CommitType.CT_TEXT);
        finishBatch();
    }

    @Override
    public void commitEmotion(String emotionText) {
        beginEdit();
        // delete selection if needed
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
        }
        connectionWrapper.commitText (
                emotionText,
                1,
                CommitType.CT_TEXT);
        finishBatch ();
    }


    @Override
    public final void commitTypedText(String text) {
        List<TypedKeyInfo> typedCandidates = new ArrayList<>();
        typedCandidates.add(new TypedKeyInfo(text, 100));
        // The text becomes a single hint, so the hint's count decides whether it takes
        // commitTypedKeys's single-unit branch or its longer-text branch.
        commitTypedKeys(-1, -1, typedCandidates);
    }

    @Override
    public void updateComposing(String composingText, boolean eliminateSelection) {
        beginEdit();

        if(connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
        }

        // With eliminateSelection set, any existing composition is finished before the new
        // composing text is applied.
        if (eliminateSelection && connectionWrapper.hasComposition()) {
            connectionWrapper.finishComposingText();
        }

        connectionWrapper.updateComposingText(composingText, 1);
        finishBatch();
    }

    @Override
    public void finishComposing() {
        beginEdit();

        if(connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
        }

        if (connectionWrapper.hasComposition()) {
            connectionWrapper.finishComposingText();
        }

        finishBatch();
    }

    public void onPressStateChanged(boolean pressOn) {

    }

    @Override
    public InputContextSnapshot getInputContextSnapshot() {
        return null;
    }

    public void updateComposingKeys(String s, boolean b, boolean b1, TypedKeyInfo[] typedKeyInfos) {

    }

    public void flushPending() {

    }

    /**
     * No input is ever held back, which is why flushPending has nothing to do.
     */
    public boolean hasPendingInput() {
        return false;
    }

    public boolean supportsPrediction() { return false; }
}
