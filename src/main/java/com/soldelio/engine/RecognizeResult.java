package com.soldelio.engine;

/**
 * The word found around the cursor: the part before the cursor, the part after it, what kind of
 * element it is, and how many chars (marks moved across the cursor) the split was shifted by.
 * Callers read the parts under two names each: text/beforeCursor, source/afterCursor,
 * elementType/type and score/cursorOffset.
 */
public class RecognizeResult {
    public final String text;
    public final String beforeCursor;
    public final String source;
    public final String afterCursor;
    public final ElementType elementType;
    public final ElementType type;
    public final int score;
    public final int cursorOffset;

    public RecognizeResult(String before, String after, ElementType elementType, int offset) {
        this.text = before == null ? "" : before;
        this.beforeCursor = this.text;
        this.source = after == null ? "" : after;
        this.afterCursor = this.source;
        this.elementType = elementType;
        this.type = elementType;
        this.score = offset;
        this.cursorOffset = offset;
    }

    public RecognizeResult(String before, String after, ElementType elementType) {
        this(before, after, elementType, 0);
    }

    @Override
    public String toString() {
        return "RecognizeResult{" + text + "|" + source + ", " + elementType + ", " + score + "}";
    }
}
