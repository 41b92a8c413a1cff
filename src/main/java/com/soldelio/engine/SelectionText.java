package com.soldelio.engine;

/**
 * A piece of the field's text that ends at the cursor: the text (also called content), the
 * cursor offset it ends at, and its range [start, end) in the field.
 */
public class SelectionText {
    public final String text;
    /** The same text, as some callers name it. */
    public final String content;
    /** The cursor position the text ends at. */
    public final int offset;
    public final int start;
    public final int end;

    public SelectionText(int cursor, String text) {
        this.text = text == null ? "" : text;
        this.content = this.text;
        this.offset = cursor;
        this.end = cursor;
        this.start = Math.max(0, cursor - this.text.length());
    }

    public final int length() {
        return text.length();
    }

    @Override
    public int hashCode() {
        return text.hashCode() * 31 + start;
    }

    @Override
    public String toString() {
        return "[" + start + "," + end + ") '" + text + "'";
    }
}
