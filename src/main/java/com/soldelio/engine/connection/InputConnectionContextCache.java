package com.soldelio.engine.connection;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.soldelio.engine.EngineDebug;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a copy of the editor text around the cursor so edits can be applied to it without asking
 * the InputConnection. The text is textBefore + pendingText + textAfter. pendingText holds either
 * the selection (isSelecting) or the composing region (isComposing), never both. Offsets are
 * editor offsets, and -1 means unset.
 */
public class InputConnectionContextCache extends ContextCache {

    // TAG
    ////////////////////////////////

    private static final String TAG = "InputConnectionContextCache";

    // Constant
    ////////////////////////////////

    /**
     * the maximum character that could query back in punching or floating.
     */
    private static final int MAX_CHAR_LENGTH = 0x4000;

    // Service reference
    ////////////////////////////////

    private final WeakReference<InputMethodService> serviceRef;

    // Cache fields
    ////////////////////////////////

    /**
     * The selectedStart of the selected text
     * Before cursor [selectionStart]  pendingStart (base) [?compositionCursor] pendingEnd(base+length) After cursor
     */
    public int selectionStart = -1;

    /**
     * The selectedEnd of the selected text
     * Before cursor [selectionStart]  pendingStart (base) [?compositionCursor] pendingEnd(base+length) After cursor
     */
    public int selectionEnd = -1;

    /**
     * The base of the compose text, same with pendingStart but defined different
     * Before cursor [selectionStart]  pendingStart (base) [?compositionCursor] pendingEnd(base+length) After cursor
     */
    public int composingBase = -1;

    /**
     * The cursor within the compose text, used as the baseline to split the pending text
     */
    public int cursorPosition = -1;

    /**
     * The position of the first char of the pendingText
     */
    int pendingStart = -1;
    /**
     * pendingEnd = pendingStart + pendingText.length(), pendingEnd points to the
     * char next to the last char of the pendingText
     */
    public int pendingEnd = -1;
    /**
     * The text before the pending text (or before the cursor when nothing is pending)
     * Before cursor [selectionStart]  pendingStart (base) [?compositionCursor] pendingEnd(base+length) After cursor
     */
    public final StringBuilder textBefore = textBeforeCursor;
    /**
     * The string after pendingText (for punch)
     * Before cursor [selectionStart]  pendingStart (base) [?compositionCursor] pendingEnd(base+length) After cursor
     */
    final StringBuilder textAfter = textAfterCursor;

    /**
     * The pending text when the text is selecting or composing, for example:
     * 1. When add a single char, pending text include composing text
     * | textBefore: "word" | pendingText: "." | textAfter: null |
     * 2. When select text, pending text include selected text
     * | textBefore: "word" | pendingText: "selecting" | textAfter: null |
     *
     * Before cursor [selectionStart]  pendingStart (base) [?compositionCursor] pendingEnd(base+length) After cursor
     */
    final StringBuilder pendingText = new StringBuilder(1024);

    /**
     * commit cached for batch commit
     */
    public final List<CommitInfo> commits = new ArrayList<>(512);

    /* The same buffers under the names InputConnectionWrapper and the logics use. */
    public final StringBuilder composingText = pendingText;
    public final List<CommitInfo> commitHistory = commits;
    /** Range of the composing text in the field (-1 when none), kept by updateComposing. */
    public int composingStart = -1;
    public int composingEnd = -1;
    /** A range marked by the logic (e.g. for replacement), -1 when none. */
    public int markedStart = -1;
    public int markedEnd = -1;

    /**
     * The cached status are valid.
     */
    public boolean cacheValid;

    // Constructor and life time mgmt
    ////////////////////////////////

    InputConnectionContextCache(InputMethodService service) {
        // Held weakly so the cache does not keep the service reachable; getInputConnection then
        // yields null.
        serviceRef = new WeakReference<>(service);
    }

    private InputConnection getInputConnection() {
        final InputMethodService service = serviceRef.get();
        return service != null ? service.getCurrentInputConnection() : null;
    }

    // query methods
    ////////////////////////////////

    final boolean isSelecting() {
        // Selecting and composing exclude each other: one needs a non-empty range, the other a
        // collapsed one.
        return selectionStart < selectionEnd && composingBase == cursorPosition;
    }

    final boolean isComposing() {
        // Needs at least one composing char before the cursor; a region whose cursor sits at its
        // start does not count.
        return selectionStart == selectionEnd && composingBase < cursorPosition;
    }

    // cache mgmt
    ////////////////////////////////

    /**
     * Reset the cache
     */
    public void reset() {
        // Clears text, offsets and queued commits alike, and drops cacheValid.
        this.selectionStart = this.selectionEnd = -1;
        this.pendingStart = this.pendingEnd = -1;
        this.composingBase = this.cursorPosition = -1;
        this.textBefore.setLength(0);
        this.pendingText.setLength(0);
        this.textAfter.setLength(0);
        this.commits.clear();
        this.cacheValid = false;
    }

    /** Ends a selection in the cache: the selected text stays as text before the cursor. */
    public void clearSelection() {
        if (this.isSelecting()) {
            flushPending();
        }
    }

    /**
     * Flush pending text to the cached text
     */
    void flushPending() {
        // The selection becomes plain text before the cursor, with the cursor at its end.
        if (this.isSelecting()) {
            this.textBefore.append(this.pendingText);
            this.pendingText.setLength(0);
            this.selectionStart = this.selectionEnd;
            this.pendingStart = this.pendingEnd = -1;
        } else if (this.isComposing()) {
            // separate composition and pending text
            if (this.cursorPosition < this.pendingEnd) {
                // Split at the cursor: base 10, cursor 13 and pending "abcde" put "abc" before and
                // "de" at the front of textAfter.
                this.textBefore.append(this.pendingText.substring(0, this.cursorPosition - this.composingBase));
                this.textAfter.insert(0, this.pendingText.substring(this.cursorPosition - this.composingBase));
                this.pendingText.setLength(0);
            } else {
                this.textBefore.append(this.pendingText);
                this.pendingText.setLength(0);
            }
            // Selection offsets are kept: while composing they already equal the cursor.
            this.pendingStart = this.pendingEnd = -1;
            this.cursorPosition = this.composingBase = -1;
        }
    }

    /**
     * <p>Update the cache status by the twice request to the InputConnection</p>
     *
     * @param inputConnection The connection to the editor.
     * @param newSelectionA   The new selection start
     * @param newSelectionB   The new selection end
     * @return The synchronization is successful, if the text obtained by {@link InputConnection#getTextAfterCursor(int, int)}
     * and {@link InputConnection#getTextBeforeCursor(int, int)} is all not null,
     * we consider the synchronization is running without any problems and return true;
     */
    private boolean updateCacheByTwoStep(InputConnection inputConnection, int newSelectionA, int newSelectionB) {
        if (inputConnection != null) {
            // A collapsed cursor reads plain text only; a range also reads the selected text, with
            // styles.
            if (newSelectionA == newSelectionB) {
                CharSequence newTBC = fetchTextBefore(inputConnection, 0);
                CharSequence newTAC = fetchTextAfter(inputConnection, 0);
                EngineDebug.logEngineDebug(TAG, "updateCacheByTwoStep 1: newTBC " + newTBC + " newTAC" + newTAC);
                // Success depends only on the text on both sides. On failure the cache is left
                // untouched.
                if (newTAC != null && newTBC != null) {
                    this.textBefore.setLength(0);
                    this.textBefore.append(newTBC);
                    this.pendingText.setLength(0);
                    this.textAfter.setLength(0);
                    this.textAfter.append(newTAC);
                    this.selectionStart = newSelectionA;
                    this.selectionEnd = newSelectionB;
                    this.pendingStart = this.pendingEnd = -1;
                    this.cursorPosition = this.composingBase = -1;
                    this.cacheValid = true;
                    return true;
                }
            } else {
                CharSequence newTBC = fetchTextBefore(inputConnection, InputConnection.GET_TEXT_WITH_STYLES);
                CharSequence newSel = inputConnection.getSelectedText(InputConnection.GET_TEXT_WITH_STYLES);
                CharSequence newTAC = fetchTextAfter(inputConnection, InputConnection.GET_TEXT_WITH_STYLES);
                EngineDebug.logEngineDebug(TAG, "updateCacheByTwoStep 2: newTBC " + newTBC + " newTAC" + newTAC);

                if (newTAC != null && newTBC != null) {
                    this.textBefore.setLength(0);
                    this.textBefore.append(newTBC);
                    this.pendingText.setLength(0);
                    this.textAfter.setLength(0);
                    this.textAfter.append(newTAC);
                    // Callers may pass the ends in either order; 8 and 3 become 3..8.
                    this.selectionStart = newSelectionA > newSelectionB ? newSelectionB : newSelectionA;
                    this.selectionEnd = newSelectionA < newSelectionB ? newSelectionB : newSelectionA;
                    // A null selection read leaves nothing pending even though the range is kept.
                    if (newSel != null) {
                        this.pendingText.append(newSel);
                        this.pendingStart = this.selectionStart;
                        this.pendingEnd = this.selectionEnd;
                    } else {
                        this.pendingStart = this.pendingEnd = -1;
                    }
                    this.cursorPosition = this.composingBase = -1;
                    this.cacheValid = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * <p>convert connection state to cache state. It uses {@link InputConnection#getExtractedText(ExtractedTextRequest, int)}
     * first and falls back to fetching the text before and after the cursor.</p>
     *
     * @param inputConnection the connection
     * @param newSelectionA   new selection
     * @param newSelectionB   new selection
     * @return true if the cache was synchronized with the connection
     */
    protected final boolean updateCacheFromConnection(InputConnection inputConnection, int newSelectionA, int newSelectionB) {
        if (inputConnection != null) {
            try {
                ExtractedTextRequest etq = new ExtractedTextRequest();
                etq.flags = 1; // nonzero
                ExtractedText et = inputConnection.getExtractedText(etq, 0);
                if (et != null) {
                    if (et.text != null) {
                        final int textLen = et.text.length();
                        // ExtractedText offsets are relative to startOffset; startOffset 100 and
                        // selectionStart 5 give 105.
                        this.selectionStart = et.startOffset + et.selectionStart;
                        this.selectionEnd = et.startOffset + et.selectionEnd;
                        this.pendingEnd = this.pendingStart = -1;
                        this.cursorPosition = this.composingBase = -1;

                        // fetch textBeforeCursor
                        this.textBefore.setLength(0);
                        if (this.selectionStart > 0) {
                            // The interface ExtractedText.text does not declare a size limit,
                            // so the text is trimmed to the maximum length here
                            if (et.selectionStart > MAX_CHAR_LENGTH) {
                                // With selectionStart 20000 this keeps chars 3616..20000, the last
                                // 16384.
                                this.textBefore.append(et.text.subSequence(et.selectionStart - MAX_CHAR_LENGTH, et.selectionStart));
                            } else {
                                this.textBefore.append(et.text.subSequence(0, et.selectionStart));
                            }
                        }

                        // fetch textAfterCursor
                        this.textAfter.setLength(0);
                        if (et.selectionEnd < textLen) {
                            // see above
                            if (textLen - et.selectionEnd > MAX_CHAR_LENGTH) {
                                // Likewise keeps at most the 16384 chars right after the
                                // selection.
                                this.textAfter.append(et.text.subSequence(et.selectionEnd, et.selectionEnd + MAX_CHAR_LENGTH));
                            } else {
                                this.textAfter.append(et.text.subSequence(et.selectionEnd, textLen));
                            }
                        }

                        // fetch selection (if the end is large than start, make it to be a selection)
                        this.pendingText.setLength(0);
                        // Only a non-empty range is held as pending text.
                        if (this.selectionEnd > this.selectionStart) {
                            // pending the selected text
                            this.pendingText.append(et.text.subSequence(et.selectionStart, et.selectionEnd));
                            this.pendingStart = this.selectionStart;
                            this.pendingEnd = this.selectionEnd;
                        }
                        this.cacheValid = true;
                        return true;
                    } else if (this.updateCacheByTwoStep(inputConnection, newSelectionA, newSelectionB)) {
                        adjustSelection(inputConnection, newSelectionA, newSelectionB);
                        return true;
                    }
                } else if (this.updateCacheByTwoStep(inputConnection, newSelectionA, newSelectionB)) {
                    adjustSelection(inputConnection, newSelectionA, newSelectionB);
                    return true;
                }
            } catch (Exception e) {
                // Also reached when a fallback inside the try throws, so that fallback can run a
                // second time.
                if (this.updateCacheByTwoStep(inputConnection, newSelectionA, newSelectionB)) {
                    adjustSelection(inputConnection, newSelectionA, newSelectionB);
                    return true;
                }
            }
        }
        return false;
    }

    private static CharSequence fetchTextBefore(InputConnection inputConnection, int mode) {
        // Both reads are capped at MAX_CHAR_LENGTH; adjustSelection compares against the same cap
        // to tell a whole prefix from a cut one.
        return inputConnection.getTextBeforeCursor(MAX_CHAR_LENGTH, mode);
    }

    private static CharSequence fetchTextAfter(InputConnection inputConnection, int mode) {
        return inputConnection.getTextAfterCursor(MAX_CHAR_LENGTH, mode);
    }

    // text access
    ////////////////////////////////

    /**
     * Obtain all the text after cursor, including the pending text after cursor
     *
     * Before cursor text [selectionStart]  pendingStart (base) [?compositionCursor] pendingEnd(base+length) After cursor
     */
    public final String getTextAfter() {
        // While composing, the composing chars after the cursor count as text after it.
        if (this.isComposing() && this.cursorPosition < this.pendingEnd) {
            return this.pendingText.substring(this.cursorPosition - this.composingBase) + this.textAfter.toString();
        } else {
            return this.textAfter.toString();
        }
    }

    /**
     * Obtain the composing text before the cursor, cut at the position given by {@link #getBatchId()}
     * when that position is not before the composing base
     *
     * Before cursor text [selectionStart]  pendingStart (base) [?compositionCursor] pendingEnd(base+length) After cursor
     */
    public final String getTextBefore() {
        // getBatchId shares offsets with composingBase: base 10 and id 12 keep the first two
        // chars. An id past the cursor overruns the composing text and throws.
        if (this.getBatchId() >= this.composingBase) {
            return this.getTextBeforeComposition().substring(0, this.getBatchId() - this.composingBase);
        } else {
            return this.getTextBeforeComposition();
        }
    }

    /**
     * Obtain the selected text from cache, or null when nothing is selected
     *
     * Before cursor text [selectionStart]  pendingStart (base) [?compositionCursor] pendingEnd(base+length) After cursor
     */
    public final String getComposingText() {
        // Returns the selection only; composing chars are not returned here.
        if (this.isSelecting()) {
            return this.pendingText.toString();
        }
        return null;
    }

    /**
     * Obtain the composing text before the cursor, or an empty string when not composing
     *
     * Before cursor [selectionStart]  pendingStart (base) [?compositionCursor] pendingEnd(base+length) After cursor
     */
    public final String getTextBeforeComposition() {
        if (this.isComposing()) {
            // Cursor at the end of the region: the whole pending text precedes it.
            if (this.cursorPosition == this.pendingEnd) {
                return this.pendingText.toString();
            } else {
                return this.pendingText.substring(0, this.cursorPosition - this.composingBase);
            }
        }
        return "";
    }

    // operations
    ////////////////////////////////

    /**
     * <p>Flush the pending text and move the cursor by the offset within the cached text.</p>
     *
     * @param offset the count of chars to move, negative to move backwards
     * @return false if the cached text is too short for the move
     */
    public final boolean moveCursor(int offset) {
        // Any selection or composition becomes plain text first, even if the move then fails.
        if (this.isComposing()) {
            this.flushPending();
        } else if (this.isSelecting()) {
            this.flushPending();
        }

        int moveOffset = offset < 0 ? -offset : offset;
        if (moveOffset == 0) {
            return true;
        } else if (offset > 0 && moveOffset <= this.textAfter.length()) {
            // After the flush the selection is collapsed, so both ends move together.
            this.selectionEnd = this.selectionStart += moveOffset;
            this.textBefore.append(this.textAfter.substring(0, moveOffset));
            this.textAfter.delete(0, moveOffset);
            return true;
        } else if (offset < 0 && moveOffset <= this.textBefore.length()) {
            this.selectionStart -= moveOffset;
            this.selectionEnd = this.selectionStart;
            int beforeLength = this.textBefore.length();
            this.textAfter.insert(0, this.textBefore.substring(beforeLength - moveOffset, beforeLength));
            this.textBefore.delete(beforeLength - moveOffset, beforeLength);
            return true;
        }
        return false;
    }

    /**
     * trigger from punching 'finishComposing' it is split the composing text to two parts,
     * the cursorPosition is the key baseline.
     */
    public final void finishComposing() {
        if (this.isComposing()) {
            // separate composition and pending text
            if (this.cursorPosition < this.pendingEnd) {
                // Same split at the cursor as in flushPending.
                this.textBefore.append(this.pendingText.substring(0, this.cursorPosition - this.composingBase));
                this.textAfter.insert(0, this.pendingText.substring(this.cursorPosition - this.composingBase));
                this.pendingText.setLength(0);
            } else {
                this.textBefore.append(this.pendingText);
                this.pendingText.setLength(0);
            }
            this.pendingStart = -1;
            this.pendingEnd = -1;
            this.cursorPosition = this.composingBase = -1;
            // Reports -1 because no composing cursor remains.
            this.onCursorChanged(-1);
        }
    }

    /**
     * Mirrors {@link InputConnection#setComposingText(CharSequence, int)} on the cache,
     * using the cache state to determine the action.
     *
     * @param text The composing text from the punching
     */
    public final void setComposingText(CharSequence text) {
        // text must not be null. Its length decides between replacing the composition and ending
        // it.
        if (this.isComposing()) {
            if (text.length() > 0) {
                // Replaces only the chars before the cursor: base 10, cursor 13, pending "abcde"
                // and text "xy" give pending "xyde", cursor 12 and pendingEnd 14.
                this.pendingText.delete(0, this.cursorPosition - this.composingBase);
                this.pendingText.insert(0, text);
                // replace the composing text before the cursor
                this.cursorPosition = this.composingBase + text.length();
                this.pendingEnd = this.pendingStart + this.pendingText.length();
                this.selectionEnd = this.selectionStart = this.cursorPosition;
            } else {
                // separate composition and pending text
                if (this.cursorPosition < this.pendingEnd) {
                    // Empty text removes the composing chars before the cursor; those after it
                    // stay, as textAfter.
                    this.textAfter.insert(0, this.pendingText.substring(this.cursorPosition - this.composingBase));
                }
                this.pendingText.setLength(0);
                // The cursor lands where the removed text began.
                this.selectionEnd = this.selectionStart = this.composingBase;
                this.composingBase = this.cursorPosition = -1;
                this.pendingStart = this.pendingEnd = -1;
            }
        } else {
            // A selection is committed as plain text, and composing starts at its end.
            if (this.isSelecting()) {
                this.flushPending();
            }

            // start a new composing text
            if (text.length() > 0) {
                this.pendingText.append(text);
                this.composingBase = this.pendingStart = this.selectionEnd;
                this.selectionStart = this.selectionEnd = this.pendingEnd = this.cursorPosition = this.selectionEnd + text.length();
            }
        }
    }

    /**
     * Mirrors {@link InputConnection#setComposingRegion(int, int)} on the cache
     *
     * @param start the start of the composing region
     * @param base  the cursor position
     * @param end   the end of the composing region
     * @return false if the cache could not be synchronized
     */
    public final boolean setComposingRegion(int start, int base, int end) {
        if (this.isComposing()) {
            this.flushPending();
        } else if (this.isSelecting()) {
            this.flushPending();
        }

        // Needs 0 <= start < base <= end. Otherwise the result is false, though the flush above
        // has already happened.
        if (start >= 0 && start < base && base <= end) {
            int moveDiff = base - this.selectionEnd;
            // Moves the cached cursor to base. If the cache is too short, it re-syncs with a
            // collapsed cursor at base; with no connection the current cache is used as is.
            if (moveDiff != 0 && !this.moveCursor(moveDiff)) {
                InputConnection inputConnection = this.getInputConnection();
                if (inputConnection != null) {
                    if (!this.updateCacheFromConnection(inputConnection, base, base)) {
                        return false;
                    }
                }
            }
            // Start 5, base 8 and end 10 take three chars from textBefore and two from textAfter,
            // giving cursor 8 and pendingEnd 10.
            int length = base - start;
            this.pendingText.setLength(0);
            if (this.textBefore.length() >= length) {
                this.composingBase = start;
                this.pendingText.append(this.textBefore.substring(this.textBefore.length() - length,
                        this.textBefore.length()));
                this.textBefore.delete(this.textBefore.length() - length, this.textBefore.length());
            } else {
                // Fewer cached chars than asked: the region starts at offset 0 and holds all of
                // textBefore.
                length = this.textBefore.length();
                this.composingBase = 0;
                this.pendingText.append(this.textBefore);
                this.textBefore.setLength(0);
            }
            this.cursorPosition = this.selectionStart = this.selectionEnd = this.composingBase + length;
            this.pendingStart = this.composingBase;
            this.pendingEnd = this.cursorPosition;
            if (base < end) {
                length = end - base;
                // The part after base is clamped to the cached textAfter.
                if (length > this.textAfter.length()) {
                    length = this.textAfter.length();
                    this.pendingText.append(this.textAfter);
                    this.textAfter.setLength(0);
                } else {
                    this.pendingText.append(this.textAfter.substring(0, length));
                    this.textAfter.delete(0, length);
                }
                this.pendingEnd += length;
            }
            return true;
        }
        return false;
    }

    /**
     * Update the cache state by a new selection of the editor
     *
     * @param inputConnection the connection
     * @param newSelectionA   the new selection start
     * @param newSelectionB   the new selection end
     * @return false if the cache could not be synchronized
     */
    public final boolean updateSelection(InputConnection inputConnection, int newSelectionA, int newSelectionB) {
        // Only while selecting is a single-edge move applied locally, and only when the chars it
        // crosses are cached; every other case re-syncs.
        if (this.isSelecting()) {
            if (newSelectionA == newSelectionB) {
                // the previous might be from Composing
                return this.updateCacheFromConnection(inputConnection, newSelectionA, newSelectionB);
            } else if (newSelectionA == this.selectionStart && newSelectionB == this.selectionEnd) {
                // the selection had not changed
                CharSequence chars = inputConnection.getSelectedText(InputConnection.GET_TEXT_WITH_STYLES);
                // Same range: only the selected text is refreshed; a null read returns false and
                // keeps the old text.
                if (chars != null) {
                    this.pendingText.setLength(0);
                    this.pendingText.append(chars);
                    return true;
                }
                return false;
            } else if ((newSelectionA == this.selectionStart || newSelectionB == this.selectionEnd)) {
                // only selection start or end changed
                if (newSelectionB != this.selectionEnd) {
                    // selection end changed
                    if (newSelectionB > this.selectionEnd) {
                        // selection end increased
                        int diff = newSelectionB - this.selectionEnd;
                        // Growing the end pulls chars from the front of textAfter.
                        if (diff > this.textAfter.length()) {
                            return this.updateCacheFromConnection(inputConnection, newSelectionA, newSelectionB);
                        } else {
                            this.pendingText.append(this.textAfter.substring(0, diff));
                            this.textAfter.delete(0, diff);
                            this.pendingEnd += diff;
                            this.selectionEnd = newSelectionB;
                            return true;
                        }
                    } else {
                        // selection end decreased
                        int diff = this.selectionEnd - newSelectionB;
                        // Shrinking the end pushes the tail of the selection back into textAfter;
                        // 10..16 shrunk to 13 moves its last three chars.
                        if (diff > this.pendingText.length()) {
                            return this.updateCacheFromConnection(inputConnection, newSelectionA, newSelectionB);
                        } else {
                            // 'pendingStart (base)' to 'pendingEnd(base+length)',  base + pending index = pending text position
                            this.textAfter.insert(0, this.pendingText.substring(this.pendingEnd - this.pendingStart - diff, this.pendingEnd - this.pendingStart));
                            this.pendingText.delete(this.pendingEnd - this.pendingStart - diff, this.pendingEnd - this.pendingStart);
                            this.pendingEnd -= diff;
                            this.selectionEnd = newSelectionB;
                            return true;
                        }
                    }
                } else {
                    // selection start changed
                    if (newSelectionA > this.selectionStart) {
                        // selection start increased
                        int diff = newSelectionA - this.selectionStart;
                        // Moving the start right hands the first chars of the selection to
                        // textBefore.
                        if (diff > this.pendingText.length()) {
                            return this.updateCacheFromConnection(inputConnection, newSelectionA, newSelectionB);
                        } else {
                            this.textBefore.append(this.pendingText.substring(0, diff));
                            this.pendingText.delete(0, diff);
                            this.pendingStart += diff;
                            this.selectionStart = newSelectionA;
                            return true;
                        }
                    } else {
                        // selection start decreased
                        int diff = this.selectionStart - newSelectionA;
                        // Moving the start left takes the last chars of textBefore into the
                        // selection.
                        if (diff > this.textBefore.length()) {
                            return this.updateCacheFromConnection(inputConnection, newSelectionA, newSelectionB);
                        } else {
                            this.pendingText.insert(0, this.textBefore.substring(this.textBefore.length() - diff));
                            this.textBefore.delete(this.textBefore.length() - diff, this.textBefore.length());
                            this.pendingStart -= diff;
                            this.selectionStart = newSelectionA;
                            return true;
                        }
                    }
                }
            } else {
                return this.updateCacheFromConnection(inputConnection, newSelectionA, newSelectionB);
            }
        } else {
            // not selecting, so just sync from connection.
            return this.updateCacheFromConnection(inputConnection, newSelectionA, newSelectionB);
        }
    }

    /**
     * Move the selected text into the text before the cursor and collapse the selection
     */
    public final void commitPending() {
        // Collapses to the selection end. Pending offsets are reset only when the pending text
        // held chars.
        if (this.isSelecting()) {
            this.selectionStart = this.selectionEnd;
            if (this.pendingText.length() > 0) {
                this.textBefore.append(this.pendingText);
                this.pendingText.setLength(0);
                this.pendingStart = this.pendingEnd = -1;
            }
        }
    }

    /**
     * Mirrors {@link InputConnection#deleteSurroundingText(int, int)} on the cache
     *
     * @param beforeLength the count of chars to delete before the cursor
     * @param afterLength  the count of chars to delete after the cursor
     * @return false if the cache had to be fetched again and that failed
     */
    public final boolean deleteSurrounding(int beforeLength, int afterLength) {
        // The cache in memory can not be used, it needs a fetch again
        final boolean needReverseFetch;

        // Deletion before the cursor is applied to the cache only when enough chars are cached;
        // otherwise the cache is re-read.
        if (beforeLength > 0) {
            if (beforeLength > this.textBefore.length()) {
                needReverseFetch = true;
            } else {
                needReverseFetch = false;
                int length = this.textBefore.length();
                // textBefore "hello" with beforeLength 2 leaves "hel" and moves the cursor back by
                // 2.
                this.textBefore.delete(length - beforeLength, length);
                this.selectionStart = this.selectionEnd -= beforeLength;
            }
        } else {
            needReverseFetch = false;
        }

        if (afterLength > 0) {
            // Either side missing from the cache triggers one re-sync at the current cursor, which
            // replaces the whole copy.
            if (needReverseFetch || afterLength > this.textAfter.length()) {
                return this.updateCacheFromConnection(this.getInputConnection(), this.selectionEnd, this.selectionEnd);
            }
            this.textAfter.delete(0, afterLength);
        }
        if (needReverseFetch) {
            return this.updateCacheFromConnection(this.getInputConnection(), this.selectionEnd, this.selectionEnd);
        }
        return true;
    }

    /**
     * Append text before the cursor and move the cursor behind it.
     *
     * @param text the text to append
     */
    public void appendText(CharSequence text) {
        // Only textBefore and the offsets change; pendingText and textAfter are not touched.
        this.textBefore.append(text);
        this.selectionEnd += text.length();
        this.selectionStart = this.selectionEnd;
    }

    /**
     * Rebuilds offsets after a two-step read, which only knows text windows. A window shorter than
     * MAX_CHAR_LENGTH is taken to reach the start of the editor text, so its length is the cursor
     * offset. Otherwise the editor selection is reset to 0,0.
     */
    private void adjustSelection(InputConnection inputConnection, int newSelectionA, int newSelectionB) {
        if (newSelectionA == newSelectionB) {
            if (this.textBefore.length() < MAX_CHAR_LENGTH) {
                this.selectionStart = this.selectionEnd = this.textBefore.length();
            } else {
                inputConnection.setSelection(0, 0);
            }
        } else {
            if (this.pendingText.length() > 0) {
                if (this.textBefore.length() < MAX_CHAR_LENGTH) {
                    this.selectionStart = this.textBefore.length();
                    this.selectionEnd = this.selectionStart + this.pendingText.length();
                } else if (this.selectionStart == 0) {
                    // The selection starts at 0, so its end is the selected text's length.
                    this.selectionEnd = this.pendingText.length();
                } else if (this.selectionEnd - this.selectionStart < this.pendingText.length()) {
                    // Keeps the range at least as long as the selected text.
                    this.selectionEnd = this.selectionStart + this.pendingText.length();
                }
            } else if (this.textBefore.length() < MAX_CHAR_LENGTH) {
                this.selectionStart = this.selectionEnd = this.textBefore.length();
            } else {
                inputConnection.setSelection(0, 0);
            }
        }
    }

    /**
     * Hook with no action here; finishComposing calls it with -1.
     */
    public void onCursorChanged(int cursor) {
        // to be overridden
    }

    /**
     * Returns -1 unless overridden; getTextBefore compares it with composingBase.
     */
    public int getBatchId() {
        return -1;
    }

    /* Members InputConnectionWrapper calls. */

    /** Text is being composed (no selection). */
    public final boolean hasComposition() {
        return selectionStart == selectionEnd && pendingText.length() > 0 && composingBase >= 0;
    }

    public final boolean hasSelection() {
        return selectionStart >= 0 && selectionStart < selectionEnd;
    }

    /** Mirrors setComposingText: the composing text is now text (empty ends composing). */
    public final void updateComposing(CharSequence text) {
        setComposingText(text == null ? "" : text);
        syncComposingRange();
    }

    private void syncComposingRange() {
        if (pendingStart >= 0 && pendingText.length() > 0) {
            composingStart = pendingStart;
            composingEnd = pendingStart + pendingText.length();
        } else {
            composingStart = composingEnd = -1;
        }
    }

    /** Mirrors a cursor move reported by the editor. */
    public final boolean updateCursor(InputConnection inputConnection, int selStart, int selEnd) {
        boolean ok = updateSelection(inputConnection, selStart, selEnd);
        syncComposingRange();
        return ok;
    }

    /** The selection collapses to its end. */
    public final void cancelSelection() {
        if (hasSelection()) {
            selectionStart = selectionEnd;
            if (composingBase == cursorPosition) {
                textBefore.append(pendingText);
                pendingText.setLength(0);
                pendingStart = pendingEnd = -1;
            }
        }
        markedStart = markedEnd = -1;
    }

    /** Committed text lands before the cursor. */
    public void appendCommittedText(CharSequence text) {
        if (text != null && text.length() > 0) {
            appendText(text);
        }
        syncComposingRange();
    }

    /** A three-state cache keeps a state here; -1 means unset. */
    public int getState() {
        return -1;
    }

    public void setState(int state) {
    }
}
