/*
 * Keeps the text editor and the keyboard's own model of it in step by sending every edit through
 * the editor's InputConnection and, on success, repeating it on an InputConnectionContextCache
 * that holds the cursor, selection, composing region, nearby text and a history of commits. Most
 * edits first collapse any selection and finish any composition, then call the editor, then update
 * the cache. When the cache cannot apply a change by itself, selectionChangedInternal rebuilds it
 * from the new position. A nest counter lets nested batch calls open only one real editor batch,
 * and the commit history lets deletion remove a whole combination commit at once.
 */
package com.soldelio.engine.connection;

import android.inputmethodservice.InputMethodService;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.soldelio.engine.CommitType;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.UnicodeConstants;
import com.soldelio.keyboard.expression.EmojiModel;
import com.soldelio.keyboard.overkeyboard.search.SearchDataStorage;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Locale;

/**
 * 对InputConnection的封装，保证跟系统接口交互过程中的文本，与输入法维持的文本统一；
 */
public class InputConnectionWrapper {
    /**
     * Held weakly so the wrapper does not keep the service alive; once it is collected
     * getCurrentInputConnection yields null and most methods skip their work and return false.
     */
    protected final WeakReference<InputMethodService> serviceHolder;
    /**
     * Read only by deleteForwardByWord, for its separator test and its word lookup.
     */
    protected final Locale locale;
    /**
     * Built through createContextCache so a subclass can supply its own cache type; every method
     * reads and updates this one object.
     */
    protected final InputConnectionContextCache contextCache;
    /**
     * Depth of open batch edits; it changes only when a connection exists, and only its move from
     * 0 to 1 or from 1 to 0 reaches the editor.
     */
    protected int batchNestLevel;

    public InputConnectionWrapper(InputMethodService service, Locale locale) {
        this.serviceHolder = new WeakReference<>(service);
        this.locale = locale;
        this.contextCache = createContextCache(service);
    }

    /**
     * Runs inside the constructor, so an override runs before the subclass's own field
     * initializers and should rely only on its argument.
     */
    protected InputConnectionContextCache createContextCache(InputMethodService service) {
        return new InputConnectionContextCache(service);
    }

    /**
     * Seeds the cache from the editor's initial selection through the same path as a later
     * selection change; false when there is no connection.
     */
    public boolean startSession(EditorInfo attr) {
        InputConnection ic = getCurrentInputConnection();
        return ic != null && selectionChangedInternal(ic, attr.initialSelStart, attr.initialSelEnd);
    }

    /**
     * selectionChangedInternal uses this to decide whether it must open its own editor batch.
     */
    public boolean inBatch() {
        return batchNestLevel > 0;
    }

    /**
     * Only the outermost call reaches the editor: two nested calls leave the level at 2 but begin
     * one editor batch.
     */
    public void beginBatchEdit() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            batchNestLevel++;
            if (batchNestLevel == 1) {
                ic.beginBatchEdit();
            }
        }
    }

    /**
     * Matches beginBatchEdit: the editor batch closes only when the level falls back to 0.
     */
    public void endBatchEdit() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            batchNestLevel--;
            if (batchNestLevel == 0) {
                ic.endBatchEdit();
            }
        }
    }

    /**
     * 当前有处于聚合的文本
     */
    public boolean hasComposition() {
        return contextCache.hasComposition();
    }

    /**
     * The selection is collapsed first so the empty composing text lands at a plain cursor; the
     * cache is cleared only if the editor accepted the change.
     */
    public boolean clearComposingText() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // 取消选中
            if (hasSelection()) {
                this.cancelSelection();
            }
            if (ic.setComposingText("", 1)) {
                // 输入法维护缓存
                contextCache.updateComposing("");
                return true;
            }
        }
        return false;
    }

    /**
     * 更新composing文本
     */
    public boolean updateComposingText(CharSequence text, int newCursorPosition) {
        // Same order as clearComposingText, but after the editor accepts the text the cache is
        // updated and the editor's composing region is then reset from the cache's bounds.
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // 取消选中
            if (hasSelection()) {
                this.cancelSelection();
            }
            if (ic.setComposingText(text, newCursorPosition)) {
                // 输入法维护Context Cache
                contextCache.updateComposing(text);
                // The editor composes up to the cursor, as setComposingTextInternal sets it; the cache
                // keeps the rest of the word after the cursor, and the next text replaces only this part.
                // An empty composing text leaves no region (-1, -1), so the text before it stays committed.
                ic.setComposingRegion(contextCache.composingStart,
                        contextCache.composingStart < 0 ? contextCache.composingEnd : contextCache.selectionEnd);
                return true;
            }
        }
        return false;
    }

    /**
     * 设置聚合的文本区间，并进入Composing状态（不改变compsoing的文本）
     * @param from 起点的下标
     * @param middle 默认插入点的下标
     * @param to 终点的下标
     */
    public boolean setComposingText(int from, int middle,int to)
    {
        // 取消选中
        if (hasSelection()) {
            this.cancelSelection();
        }
        // 完成当前composing
        if (hasComposition()) {
            this.finishComposingText();
        }
        // Equal bounds make an empty region, so nothing is set and false is returned; otherwise
        // the bounds are ordered, e.g. (8, 5, 3) becomes (3, 5, 8), while middle is passed through
        // as given.
        if (from == to) {
            return false;
        } else {
            return setComposingTextInternal(Math.min(from, to), middle, Math.max(from, to));
        }
    }

    /**
     * The editor's composing span covers only from..middle, while the cache records the whole
     * from..to range with middle as the insert point; the cache's answer becomes the result, but
     * only after the editor accepted the region.
     */
    private boolean setComposingTextInternal(int from, int middle, int to) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            if (ic.setComposingRegion(from, middle)) {
                return contextCache.setComposingRegion(from, middle, to);
            }
        }
        return false;
    }

    /**
     * 输入当前的composingtext,结束composing
     */
    public boolean finishComposingText() {
        // Acts only when the cache reports a composition. The composed text is recorded in the
        // history before finishComposing updates the cache, tagged CT_COMPOSING with the current
        // cursor end.
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            if (hasComposition()) {
                if (ic.finishComposingText()) {
                    // 记录FinishComposing的那部分text
                    contextCache.commitHistory.add(new CommitInfo(contextCache.composingText.toString(),
                            CommitType.CT_COMPOSING, contextCache.selectionEnd));
                    // 输入法维护Context Cache
                    contextCache.finishComposing();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当前有选中的文本
     */
    public boolean hasSelection() {
        return contextCache.hasSelection();
    }

    /**
     * 生成指定的选中文本
     */
    public boolean createSelection(int from, int to) {
        // 取消选中
        if (hasSelection()) {
            this.cancelSelection();
        }
        // 完成当前composing
        if (hasComposition()) {
            this.finishComposingText();
        }
        // Equal ends are no selection and return false; otherwise they are ordered, e.g. (7, 3)
        // becomes (3, 7).
        if (from == to) {
            return false;
        } else {
            return createSelectionInternal(Math.min(from, to), Math.max(from, to));
        }
    }

    /**
     * After the editor accepts the range, the cache is refreshed through selectionChangedInternal,
     * which also clears the commit history.
     */
    protected boolean createSelectionInternal(int from, int to) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            if (ic.setSelection(from, to)) {
                // 输入法维护Context Cache
                selectionChangedInternal(ic, from, to);
                return true;
            }
        }
        return false;
    }

    /**
     * Collapses to the selection's end in the editor first and in the cache only if the editor
     * accepted it.
     */
    public boolean cancelSelection() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null && hasSelection()) {
            if (ic.setSelection(contextCache.selectionEnd, contextCache.selectionEnd)) {
                contextCache.cancelSelection();
                return true;
            }
        }
        return false;
    }

    /**
     * The length is taken before collapsing; the cursor then goes to the selection end and that
     * many chars are deleted behind it. Example: selection 3..7 gives length 4, cursor 7, four
     * chars removed, cursor 3. The deletion's own result is not checked; true follows once the
     * collapse succeeded.
     */
    public boolean deleteSelection() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null && hasSelection()) {
            // 删除之前的变化量
            int length = contextCache.selectionEnd - contextCache.selectionStart;
            // 取消选中
            if (ic.setSelection(contextCache.selectionEnd, contextCache.selectionEnd)) {
                // 删除文本
                ic.deleteSurroundingText(length, 0);
                // 输入法维护Context Cache，光标回到选区起点
                if (contextCache.hasSelection()) {
                    contextCache.selectionEnd = contextCache.selectionStart;
                    contextCache.composingText.setLength(0);
                    contextCache.markedEnd = -1;
                    contextCache.markedStart = -1;
                }
                return true;
            }
        }
        return false;
    }

    public boolean moveCursorByOffset(int distance) {
        if (hasSelection()) {
            cancelSelection();
        }

        if (hasComposition()) {
            finishComposingText();
        }

        // Acts only for a nonzero distance, and not for a move to the left when the cursor already
        // sits at 0; both of those cases return true with no editor call.
        if ((distance >= 0 || contextCache.selectionStart != 0) && distance != 0) {
            // Clamped at the field start: cursor 2 with distance -5 gives -3, so the cursor goes
            // to 0.
            int newPosition = contextCache.selectionStart + distance;
            if (newPosition < 0) {
                newPosition = 0;
            }

            InputConnection ic = getCurrentInputConnection();
            if (ic != null && ic.setSelection(newPosition, newPosition)) {
                // The cache gets the unclamped distance; if it cannot move by that much it is
                // rebuilt from the new position.
                if (!contextCache.moveCursor(distance)) {
                    selectionChangedInternal(ic, newPosition, newPosition);
                }

                return true;
            }
            return false;
        }
        return true;
    }

    public boolean moveCursorTo(int position) {
        if (hasSelection()) {
            cancelSelection();
        }

        if (hasComposition()) {
            finishComposingText();
        }

        // A negative target while the cursor is already at 0 is a no-op that returns true; any
        // other negative target is clamped to 0.
        if (position >= 0 || contextCache.selectionEnd != 0) {
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                int newPosition = position < 0 ? 0 : position;
                // The offset uses the unclamped target: cursor 10 and target 4 give -6.
                int offset = position - contextCache.selectionEnd;
                if (ic.setSelection(newPosition,newPosition)) {
                    if (!contextCache.moveCursor(offset)) {
                        selectionChangedInternal(ic, newPosition, newPosition);
                    }

                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 等价于
     * updateComposingText->finishComposingText
     */
    public boolean commitCandidate(CharSequence text, int newCursorPosition) {
        // Null or empty text changes nothing and counts as success.
        if (text != null && text.length() != 0) {
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                // 删除选中
                if (hasSelection()) {
                    // The selection is deleted, not just collapsed, so the candidate takes the
                    // place of the selected text.
                    this.deleteSelection();
                }
                // The text goes in as composing text and is then finished, with the cache
                // following each step; if finishing fails the cache keeps the new composing text
                // and false is returned.
                if (ic.setComposingText(text, newCursorPosition)) {
                    contextCache.updateComposing(text);
                    if (ic.finishComposingText()) {
                        contextCache.finishComposing();
                        // 记录commit的文本
                        contextCache.commitHistory.add(new CommitInfo(text.toString(), CommitType.CT_CANDIDATE, contextCache.selectionEnd));
                        return true;
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * 提交文本
     */
    public boolean commitText(CharSequence text, int newCursorPosition, CommitType ct) {
        if (text != null && text.length() != 0) {
            // Snapshot of the cached text before the cursor, used below to see whether the cache
            // already took in the commit.
            String beforeContext = contextCache.textBeforeCursor.toString();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null){
                // 提交
                if (ic.commitText(text, newCursorPosition)) {
                    // 判断缓存的上下文是否已经包含提交的文本
                    String afterContext = contextCache.textBeforeCursor.toString();
                    if (beforeContext == null) {
                        beforeContext = "";
                    }
                    // The cache is appended to only when it did not already grow by exactly this
                    // text: before "ab" and commit "c", an after-value of "abc" skips the append,
                    // while "ab" leads to appending "c".
                    if (afterContext == null || afterContext.length() - beforeContext.length() != text.length() ||
                            !afterContext.substring(beforeContext.length()).equals(text.toString())) {
                        contextCache.appendCommittedText(text);
                    }

                    // 记录commit的文本
                    contextCache.commitHistory.add(new CommitInfo(text.toString(), ct, contextCache.selectionEnd));
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * 删除光标前的所有文本
     */
    public boolean deleteAllForward() {
        // The cursor end equals the number of chars before it, so everything from the field start
        // to the cursor goes; at 0 nothing is deleted and false is returned.
        return deleteSurroundingText(contextCache.selectionEnd, 0);
    }

    public boolean deleteForwardAuto(){
        // Defaults to the englishOnly handling of combining marks.
        return deleteForwardAuto(true);
    }

    /**
     * 删除指定的文本
     */
    public boolean deleteForwardAuto(boolean englishOnly) {
        // With a selection the first press only collapses it and returns true; nothing is deleted.
        if (hasSelection()) {
            this.cancelSelection();
            return true;
        }

        if (hasComposition()) {
            // A composition is likewise only finished by the first press, with no text removed.
            this.finishComposingText();
            return true;
        } else if (contextCache.selectionEnd > 0 &&
                contextCache.textBeforeCursor.length() > 0) {
            // 判断当前的文字是否有combination类型的连续符号
            if (contextCache.commitHistory.size() > 0) {
                // When the last commit is a combination that still ends the text before the
                // cursor, its full length is deleted in one step and the whole history is dropped.
                int index = contextCache.commitHistory.size() - 1;
                CommitInfo item = contextCache.commitHistory.get(index);
                if (contextCache.textBeforeCursor.toString().endsWith(item.text)) {
                    if (item.type == CommitType.CT_COMBINATION) {
                        if (deleteSurroundingText(item.text.length(), 0)) {
                            contextCache.commitHistory.remove(index);
                            contextCache.commitHistory.clear();
                            return true;
                        } else {
                            return false;
                        }
                    }
                } else {
                    // 最后提交的文本已不在光标前，清空记录
                    contextCache.commitHistory.clear();
                }
            }

            // 当前是空格则直接删除
            int codePoint = StringTools.lastCodePoint(contextCache.textBeforeCursor);
            // A trailing space is always removed as exactly one code point.
            if (Character.isSpaceChar(codePoint)) {
                contextCache.commitHistory.clear();
                return deleteForwardByCodePoint(1);
            }

            // 1.判断emoji，删除combination emoji
            int emojiCount = EmojiModel.findEmoji(contextCache.textBeforeCursor);
            // A combination emoji is checked before a single emoji and wins when both match; -1
            // means no match, and any other value is deleted as a code-point count.
            int combinationCount = SearchDataStorage.getInstance().endsWithEmoji(contextCache.textBeforeCursor);
            if (combinationCount != -1) {
                contextCache.commitHistory.clear();
                return deleteForwardByCodePoint(combinationCount);
            }
            if (emojiCount != -1) {
                contextCache.commitHistory.clear();
                return deleteForwardByCodePoint(emojiCount);
            }

            int charCount = contextCache.textBeforeCursor.length();
            int wordCount = 0;
            int codePointCount;
            boolean done;
            // Walks back one code point per pass; a zero-width joiner or a non-spacing or
            // enclosing mark keeps the walk going, so it is deleted together with what precedes
            // it. Example: "e" followed by a combining acute gives a count of 2.
            do {
                codePointCount = Character.codePointBefore(contextCache.textBeforeCursor, charCount);
                int charCount1 = Character.charCount(codePointCount);
                int charType = Character.getType(codePointCount);
                ++wordCount;
                charCount -= charCount1;
                // 零宽连接符和组合标记跟前一个字符一起删除
                done = codePointCount != 8205 && charType != Character.NON_SPACING_MARK &&
                        charType != Character.ENCLOSING_MARK;
                // With englishOnly false a non-spacing mark ends the walk itself, so the same "e"
                // plus acute gives a count of 1 and only the mark goes.
                if (!englishOnly && charType == Character.NON_SPACING_MARK) {
                    done = true;
                }
            } while (!done && charCount > 0);
            contextCache.commitHistory.clear();
            return deleteForwardByCodePoint(wordCount);
        }

        contextCache.commitHistory.clear();
        // Reached when the cursor is at 0 or no text is cached before it; one code point is
        // requested, which deleteForwardByCodePoint treats as one char when the cursor end is not
        // positive.
        return deleteForwardByCodePoint(1);
    }

    /**
     * 删除前一个word
     */
    public boolean deleteForwardByWord() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            if (contextCache.selectionEnd > 0) {
                // 1.判断有两个空格及以上
                int position = contextCache.textBeforeCursor.length();
                int index = position;
                int spaceCount = 0;
                int spaceCharCount = 0;
                int enterCount = 0;
                int enterCharCount = 0;
                // Measures the run of trailing spaces or trailing newlines; a run is only of one
                // kind, since spaces stop being counted after a newline and newlines after a
                // space.
                while (index > 0) {
                    int cc = Character.codePointBefore(contextCache.textBeforeCursor, index);
                    if (Character.isSpaceChar(cc) && enterCount == 0) {
                        spaceCharCount = Character.charCount(cc);
                        index -= spaceCharCount;
                        spaceCount++;
                    } else if (cc == 10 && spaceCount == 0) {
                        enterCharCount = Character.charCount(cc);
                        index -= enterCharCount;
                        enterCount++;
                    } else {
                        break;
                    }
                }

                int result = 0;
                // Two or more spaces or newlines: all but the last char of the run is deleted.
                // Example: "ab" plus three spaces gives position 5, index 2, so 5 - 2 - 1 = 2
                // chars go and "ab " stays.
                if (spaceCount > 1) {
                    result = position - index - spaceCharCount;
                } else if (enterCount > 1) {
                    result = position - index - enterCharCount;
                } else {
                    if (enterCount == 1) {
                        // A single newline is not skipped: index returns to the cursor, so the
                        // word checks start there.
                        index += enterCharCount;
                    }
                    int emojiBefore = EmojiModel.findEmojiFrom(contextCache.textBeforeCursor, index);
                    int emojiLast = EmojiModel.findEmoji(contextCache.textBeforeCursor);

                    int combinationLast = SearchDataStorage.getInstance().endsWithEmoji(contextCache.textBeforeCursor);
                    // A combination emoji at the cursor is deleted whole before the other checks.
                    if (combinationLast != -1) {
                        return deleteForwardByCodePoint(combinationLast);
                    }
                    if (emojiLast != -1) {
                        contextCache.commitHistory.clear();
                        return deleteForwardByCodePoint(emojiBefore);
                    } else if (emojiBefore != -1) {
                        // An emoji just before a single trailing space is deleted together with
                        // that space, with emojiBefore as a code-point count. Example: "hi", one
                        // surrogate-pair emoji, then a space gives position 5 and index 4;
                        // stepping back one code point reaches 2, so 3 chars go.
                        result = position - Character.offsetByCodePoints(contextCache.textBeforeCursor, index, -emojiBefore);
                        contextCache.commitHistory.clear();
                    } else {
                        // 2.有空格时只检查空格之前的文本
                        CharSequence checkSequence = contextCache.textBeforeCursor;
                        // With trailing spaces only the text before them is checked, so the word
                        // behind the spaces decides.
                        if (spaceCount > 0 && contextCache.textBeforeCursor.length() > index)
                            checkSequence = contextCache.textBeforeCursor.subSequence(0, index);

                        int checkCp = StringTools.lastCodePoint(checkSequence);
                        // When that last code point is neither a separator nor a symbol, the
                        // spaces and the word go together: "hello " has position 6 and index 5, so
                        // if lastWord gives "hello" the result is 1 + 5 = 6.
                        if (!UnicodeConstants.isSeparator(checkCp,locale)
                                && !UnicodeConstants.isSymbol(checkCp)) {
                            String wordType = StringTools.lastWord(checkSequence.toString(), locale);
                            result = position - index + wordType.length();
                        }

                    }
                }

                if (result > 0) {
                    return deleteSurroundingText(result, 0);
                } else {
                    // 判断当前是否光标的结尾是emoji序列
                    int charCount = contextCache.textBeforeCursor.length();
                    int wordCount = 0;
                    while (charCount > 0) {
                        int codePointCount = Character.codePointBefore(contextCache.textBeforeCursor, charCount);
                        int charCount1 = Character.charCount(codePointCount);
                        int charType = Character.getType(codePointCount);
                        ++wordCount;
                        charCount -= charCount1;
                        if (codePointCount != 8205 && charType != Character.NON_SPACING_MARK &&
                                charType != Character.ENCLOSING_MARK) {
                            break;
                        }
                    }

                    contextCache.commitHistory.clear();
                    return deleteForwardByCodePoint(wordCount);
                }
            } else {
                // Cursor at 0 or unknown: one char is requested from the editor.
                return deleteSurroundingText(1, 0);
            }
        }

        return false;
    }

    /**
     * 删除指定composing等情况下的文本
     */
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // Nothing to delete: no editor call, and false is returned.
            if ((beforeLength > 0 || afterLength > 0)) {
                // 清理选中
                if (hasSelection()) {
                    this.cancelSelection();
                }
                // 清理composing
                if (hasComposition()) {
                    this.finishComposingText();
                }

                // True is returned once the deletion was attempted, even if the editor refused it;
                // on refusal, or when the cache cannot apply the deletion itself,
                // selectionChangedInternal receives -1, -1 as the new position.
                if (ic.deleteSurroundingText(beforeLength, afterLength)) {
                    if (!contextCache.deleteSurrounding(beforeLength, afterLength)) {
                        this.selectionChangedInternal(ic, -1, -1);
                    }
                } else {
                    this.selectionChangedInternal(ic, -1, -1);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 通过KeyEvent删除当前文字
     */
    private boolean deleteForwardByKeyEvent() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // A DEL press is sent as a down event followed by an up event; false only when there
            // is no connection.
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_DEL));
            return true;
        }

        return false;
    }

    /**
     * 删除当前光标前指定数量的codepoint
     */
    private boolean deleteForwardByCodePoint(int codePointCount) {
        // Converts a code-point count to the char count the editor expects by adding up the UTF-16
        // lengths of the code points the StringTools.codePoints iterator yields over the text
        // before the cursor; two surrogate-pair emoji give 4. With the cursor end not positive
        // each code point counts as one char. A zero or negative count returns false.
        if (codePointCount > 0) {
            int charCount = 0;
            int codePointOffset;
            if (contextCache.selectionEnd > 0) {
                Iterator<Integer> codePoints = StringTools.codePoints(contextCache.textBeforeCursor);
                codePointOffset = 0;

                while (codePoints.hasNext() && codePointOffset < codePointCount) {
                    int codePoint = codePoints.next().intValue();
                    charCount += Character.charCount(codePoint);
                    ++codePointOffset;
                }
            } else {
                charCount = codePointCount;
            }

            // An empty cached text gives a char count of 0, so the code-point count is used as the
            // char count instead.
            if (charCount > 0) {
                return deleteSurroundingText(charCount, 0);
            } else {
                return deleteSurroundingText(codePointCount, 0);
            }
        }

        return false;
    }

    /**
     * 执行编辑器动作
     */
    public boolean performEditorAction(int actionId) {
        InputConnection ic = getCurrentInputConnection();
        return ic != null ? ic.performEditorAction(actionId) : false;
    }

    /**
     * 从服务获取当前的InputConnection
     */
    protected InputConnection getCurrentInputConnection() {
        // Null when the service is gone or currently has no connection; every caller checks for
        // that.
        InputMethodService service = serviceHolder.get();
        return service != null ? service.getCurrentInputConnection() : null;
    }

    /**
     * 返回最近提交操作的类型
     */
    public CommitType getLastCommitType() {
        // The history is cleared on every selection change, so right after a cursor move this
        // reports CT_DUMMY.
        if (contextCache.commitHistory.isEmpty()) {
            return CommitType.CT_DUMMY;
        } else {
            int index = contextCache.commitHistory.size() - 1;
            CommitInfo info = contextCache.commitHistory.get(index);
            return info.type;
        }
    }

    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        InputConnection ic = getCurrentInputConnection();
        return ic != null ? ic.commitCorrection(correctionInfo) : false;
    }

    public boolean sendKeyEvent(KeyEvent event) {
        InputConnection ic = getCurrentInputConnection();
        return ic != null ? ic.sendKeyEvent(event) : false;
    }

    public boolean performContextMenuAction(int actionId) {
        InputConnection ic = getCurrentInputConnection();
        return ic != null ? ic.performContextMenuAction(actionId) : false;
    }

    /**
     * 指定文本变化后的处理逻辑
     */
    public void selectionChanged(int newSelStart, int newSelEnd) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            selectionChangedInternal(ic, newSelStart, newSelEnd);
        }
    }


    /**
     * This one and the three methods below all hand the new range straight to
     * selectionChangedInternal, the same as selectionChanged.
     */
    public void cursorChangedByClick(int newSelStart, int newSelEnd) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            selectionChangedInternal(ic, newSelStart, newSelEnd);
        }
    }

    public void cursorChangedByFramework(int newSelStart, int newSelEnd) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            selectionChangedInternal(ic, newSelStart, newSelEnd);
        }
    }

    public void selectionChangedByClick(int newSelStart, int newSelEnd) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            selectionChangedInternal(ic, newSelStart, newSelEnd);
        }
    }

    public void selectionChangedByFramework(int newSelStart, int newSelEnd) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            selectionChangedInternal(ic, newSelStart, newSelEnd);
        }
    }

    /**
     * 清理当前上下文状态
     */
    protected boolean selectionChangedInternal(InputConnection ic, int newSelStart, int newSelEnd) {
        boolean ret = false;
        // 记住是否包含composing段落
        boolean hasComposing = contextCache.hasComposition();
        // 是否显式申请了master batch edit
        boolean isMasterBatch = !inBatch();
        if (isMasterBatch) {
            ic.beginBatchEdit();
        }
        // 处理特殊的上下文cache的变化
        if (contextCache.selectionEnd != -1) {
            if (newSelStart != newSelEnd) {
                ret = contextCache.updateSelection(ic, newSelStart, newSelEnd);
            } else {
                int distance = newSelEnd - contextCache.selectionEnd;
                if (distance > 0 && distance < contextCache.textAfterCursor.length() || (distance < 0 && Math.abs(distance) < contextCache.textBeforeCursor.length())) {
                    ret = contextCache.moveCursor(distance);
                } else {
                    ret = contextCache.updateCursor(ic, newSelStart, newSelEnd);
                }
            }
        } else {
            ret = contextCache.updateCursor(ic, newSelStart, newSelEnd);
        }
        // 基于framework生效情况操作
        contextCache.commitHistory.clear();
        if (hasComposing) {
            // Only the editor is told to finish here, and only if the cache held a composition
            // before the update.
            ic.finishComposingText();
        }
        if (isMasterBatch) {
            ic.endBatchEdit();
        }

        return ret;
    }

    public InputConnectionContextCache getContextCache() {
        // Returns the live cache object itself, so changes made through it affect this wrapper.
        return contextCache;
    }

    public void selectLastCharacter() {
        // Selects the character just before the cursor.
        createSelection(contextCache.selectionEnd - 1, contextCache.selectionEnd);
    }

    public void replaceComposition(String text) {
        // Unlike updateComposingText, it keeps any selection, leaves the composing region alone
        // and updates the cache without checking the editor's result.
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.setComposingText(text, 1);
            contextCache.updateComposing(text);
        }
    }

    public void sendDownUpKeyEvent(int keyEventCode) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // One timestamp is used for the down event's time and as the down time of both events.
            long eventTime = SystemClock.uptimeMillis();
            // The up event reuses the down time so the two events form one press.
            ic.sendKeyEvent(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyEventCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
            ic.sendKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), eventTime, KeyEvent.ACTION_UP, keyEventCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
        }
    }

    /**
     * The body is empty, so a call has no effect here unless a subclass overrides it.
     */
    public void updateInsertPoint(int position) {}
}
