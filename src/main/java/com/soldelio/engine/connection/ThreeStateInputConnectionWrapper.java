/*
 * Wraps an input connection so a composition can hold an insert point inside it, with the text
 * before and after that point drawn in two shades and underlined as one. Most methods pass
 * straight to the superclass. updateComposingText, commitText, replaceInsertedText and
 * updateInsertPoint read the point through contextCache.getBatchId(), where -1 means none, and
 * keep it in step with the editor. A commit sets the word as composing text and finishes it,
 * records it, then composes again whatever followed the insert point. The shared cache is the
 * ThreeStateConnectionContextCache built in createContextCache.
 */
package com.soldelio.engine.connection;

import android.inputmethodservice.InputMethodService;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.soldelio.engine.CommitType;

import java.util.Locale;

public class ThreeStateInputConnectionWrapper extends InputConnectionWrapper {
    @Override
    public boolean startSession(EditorInfo editorInfo) {
        return super.startSession(editorInfo);
    }

    @Override
    public boolean inBatch() {
        return super.inBatch();
    }

    @Override
    public void beginBatchEdit() {
        super.beginBatchEdit();
    }

    @Override
    public void endBatchEdit() {
        super.endBatchEdit();
    }

    @Override
    public boolean hasComposition() {
        return super.hasComposition();
    }

    @Override
    public boolean clearComposingText() {
        return super.clearComposingText();
    }

    @Override
    public boolean updateComposingText(CharSequence text, int cursor) {
        // Insert point before the update. When it is -1, only the superclass update runs and no
        // point is moved.
        int beginPos = contextCache.getBatchId();

        // Cursor offset inside the composition, read before super changes cursorPosition; the
        // insert point shifts by how far the new length differs from it.
        int offset = contextCache.cursorPosition - contextCache.composingBase;
        boolean ret = super.updateComposingText(text, cursor);
        if (beginPos != -1) {
            int len = text.length();
            // Empty text leaves nothing to point into, so -1 goes straight to the cache without
            // any redrawing.
            if (len == 0)
                contextCache.onCursorChanged(-1);
            else {
                // Example: insert point 5, composing base 0, old cursor 8 (so offset 8), new text
                // of length 10 gives newPos = 5 + (10 - 8) = 7.
                int newPos = beginPos + (len - offset);
                updateInsertPoint(newPos);
            }
        }
        return ret;
    }

    @Override
    public boolean setComposingText(int pos1, int pos2, int cursor) {
        return super.setComposingText(pos1, pos2, cursor);
    }

    @Override
    public boolean finishComposingText() {
        boolean ret = super.finishComposingText();
        // Passing -1 drops the insert point in the cache and replaces the shaded spans with plain
        // composing text.
        updateInsertPoint(-1);
        return ret;
    }

    @Override
    public boolean hasSelection() {
        return super.hasSelection();
    }

    @Override
    public boolean createSelection(int start, int end) {
        return super.createSelection(start, end);
    }

    @Override
    protected boolean createSelectionInternal(int start, int end) {
        return super.createSelectionInternal(start, end);
    }

    @Override
    public boolean cancelSelection() {
        return super.cancelSelection();
    }

    @Override
    public boolean deleteSelection() {
        return super.deleteSelection();
    }

    @Override
    public boolean moveCursorByOffset(int direction) {
        return super.moveCursorByOffset(direction);
    }

    @Override
    public boolean moveCursorTo(int pos) {
        return super.moveCursorTo(pos);
    }

    /**
     * Commits the word through a composition; composing text after the insert point
     * is kept and set as composing text again.
     *
     * @param word the word to commit
     */
    @Override
    public boolean commitText(CharSequence word, int cursor, CommitType commitType) {
        // A null or empty word commits nothing but still reports success.
        if (word == null || word.length() == 0)
            return true;

        // use the insert point or, without one, the cursor position
        int compBase = getContextCache().getBatchId();
        if (compBase == -1)
            compBase = getContextCache().cursorPosition;
        String remWord = "";
        // Keeps the composition from the insert point on. Example: base 10, point 13 and text
        // "hello" give "lo", which is composed again after the commit.
        if (hasComposition())
            remWord = contextCache.getTextBeforeComposition().substring(compBase - contextCache.composingBase);

        InputConnection conn = getCurrentInputConnection();

        if (conn != null) {
            // remove the selection first
            if (hasSelection()) {
                deleteSelection();
            }
            // commit the word via composing and finishing it
            boolean ret1, ret2;
            // The word is committed by composing and then finishing it. Each step is mirrored into
            // contextCache only when the editor accepts it, and a refusal at either step returns
            // false.
            ret1 = conn.setComposingText(word, cursor);
            if (ret1) {
                contextCache.setComposingText(word);
                ret2 = conn.finishComposingText();
                if (ret2) {
                    contextCache.finishComposing();
                    // Records the word, its commit type and the selection end after finishing in
                    // contextCache.commits.
                    contextCache.commits.add(new CommitInfo(word.toString(), commitType, contextCache.selectionEnd));
                } else {
                    return false;
                }
            } else
                return false;
            if (!TextUtils.isEmpty(remWord)) {
                // Goes through the overridden updateComposingText, so the insert point is moved
                // along with the restored remainder.
                updateComposingText(remWord, 1);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean commitCandidate(CharSequence candidate, int cursor) {
        // Candidate commits take the same path, tagged CT_CANDIDATE.
        return commitText(candidate, cursor, CommitType.CT_CANDIDATE);
    }

    @Override
    public boolean deleteAllForward() {
        return super.deleteAllForward();
    }

    @Override
    public boolean deleteForwardAuto() {
        return super.deleteForwardAuto();
    }

    @Override
    public boolean deleteForwardAuto(boolean repeat) {
        return super.deleteForwardAuto(repeat);
    }

    @Override
    public boolean deleteForwardByWord() {
        return super.deleteForwardByWord();
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean performEditorAction(int contextId) {
        return super.performEditorAction(contextId);
    }

    @Override
    protected InputConnection getCurrentInputConnection() {
        return super.getCurrentInputConnection();
    }

    @Override
    public CommitType getLastCommitType() {
        return super.getLastCommitType();
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        return super.commitCorrection(correctionInfo);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean performContextMenuAction(int id) {
        return super.performContextMenuAction(id);
    }

    @Override
    public void selectionChanged(int start, int end) {
        super.selectionChanged(start, end);
    }

    @Override
    public void cursorChangedByClick(int position, int compFlag) {
        super.cursorChangedByClick(position, compFlag);
    }

    @Override
    public void cursorChangedByFramework(int position, int compFlag) {
        super.cursorChangedByFramework(position, compFlag);
    }

    @Override
    public void selectionChangedByClick(int selStart, int selEnd) {
        super.selectionChangedByClick(selStart, selEnd);
    }

    @Override
    public void selectionChangedByFramework(int selStart, int selEnd) {
        super.selectionChangedByFramework(selStart, selEnd);
    }

    @Override
    protected boolean selectionChangedInternal(InputConnection I, int start, int end) {
        return super.selectionChangedInternal(I, start, end);
    }

    @Override
    public InputConnectionContextCache getContextCache() {
        return super.getContextCache();
    }

    @Override
    public void selectLastCharacter() {
        super.selectLastCharacter();
    }

    @Override
    public void replaceComposition(String replacement) {
        super.replaceComposition(replacement);
    }

    public final void replaceInsertedText(String replacement) {
        // Replaces the composition up to the insert point, or up to the cursor when there is none.
        // Example: base 0, text "hello", point 3 and replacement "HEY" give "HEYlo".
        int insPos = getContextCache().getBatchId();
        boolean isValid = true;
        if (insPos == -1) {
            isValid = false;
            insPos = getContextCache().cursorPosition;
        }

        StringBuilder replacedBuilder = new StringBuilder(getContextCache().getTextBeforeComposition());
        replacedBuilder.replace(0, insPos - contextCache.composingBase, replacement);

        // This call also shifts the insert point. The explicit update below then places it exactly
        // at the end of the replacement.
        updateComposingText(replacedBuilder, 1);

        if (isValid) {
            // Runs only when a point existed before. Example: base 10 and replacement "HEY" put
            // the point at 13.
            updateInsertPoint(getContextCache().composingBase + replacement.length());
        }
    }

    @Override
    protected InputConnectionContextCache createContextCache(InputMethodService ims) {
        return new ThreeStateConnectionContextCache(ims);
    }

    public ThreeStateInputConnectionWrapper(InputMethodService ims, Locale locale) {
        super(ims, locale);

    }


    @Override
    public void updateInsertPoint(int position) {

        // The cache is updated before the null check, so the point is stored even when there is no
        // live connection.
        contextCache.onCursorChanged(position);
        if (getCurrentInputConnection() == null)
            return;
        if (position != -1) {
            SpannableString ss;
            int composingBase = contextCache.composingBase;
            // The cursor position serves as the composition end. The spans assume that position
            // lies between composingBase and this end.
            int compEnd = contextCache.cursorPosition;
            String textBeforeComposing = contextCache.getTextBeforeComposition();

            ss = new SpannableString(textBeforeComposing);
            // Opaque shade from the composition start up to the insert point.
            BackgroundColorSpan bgColor = new BackgroundColorSpan(0xFFA0A0B0);
            ss.setSpan(bgColor, 0, position - composingBase, Spanned.SPAN_COMPOSING);

            // Same colour at half alpha from the insert point to the composition end.
            bgColor = new BackgroundColorSpan(0x80A0A0B0);
            ss.setSpan(bgColor, position - composingBase, compEnd - composingBase, Spanned.SPAN_COMPOSING);

            UnderlineSpan us = new UnderlineSpan();
            ss.setSpan(us, 0, compEnd - composingBase, Spanned.SPAN_COMPOSING);
            getCurrentInputConnection().setComposingText(ss, 1);
            // At the composition start, the editor cursor is also moved there. Otherwise the
            // cached selection follows the cursor at the composition end.
            if (position == composingBase) {
                getCurrentInputConnection().setSelection(composingBase, composingBase);
                contextCache.selectionStart = contextCache.selectionEnd = composingBase;
            } else {
                contextCache.selectionStart = contextCache.selectionEnd = contextCache.cursorPosition;
            }
        } else {
            // With no insert point, the text is composed plain, without spans. The cached
            // selection is synced only while still composing.
            getCurrentInputConnection().setComposingText(contextCache.getTextBeforeComposition(), 1);
            if (contextCache.isComposing())
                contextCache.selectionStart = contextCache.selectionEnd = contextCache.cursorPosition;
        }
    }
}
