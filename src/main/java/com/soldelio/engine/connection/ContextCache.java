package com.soldelio.engine.connection;

/**
 * The text around the cursor as the input method last saw it: the text before and after the
 * cursor, a range marked for the logic (e.g. the word to replace), a scratch buffer for
 * auto-completion, and whether the cache is out of date (dirty) and must be read again.
 */
public class ContextCache {
    static final int MAX_CHAR_LENGTH = 0x4000;

    public final StringBuilder textBeforeCursor = new StringBuilder(MAX_CHAR_LENGTH);
    public final StringBuilder textAfterCursor = new StringBuilder(MAX_CHAR_LENGTH);
    /** Scratch text (the auto-completion being built). */
    public final StringBuilder tempBuffer = new StringBuilder();
    /** Marked range, -1 when none. */
    public int markStart = -1;
    public int markEnd = -1;
    /** The cache no longer matches the editor. */
    public boolean dirty = true;

    public ContextCache() {
    }

    public String getTextBeforeCursor() {
        return textBeforeCursor.toString();
    }

    public String getTextAfterCursor() {
        return textAfterCursor.toString();
    }
}
