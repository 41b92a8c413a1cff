package com.soldelio.engine.assist;

/**
 * What to do with a typed punctuation mark (or paired mark): the text to commit, how many chars to
 * delete before and after the cursor first, where to move the cursor afterwards (e.g. back between
 * a pair of brackets), and whether a space goes before or after it.
 * Example: "(" typed with pairing on gives text "()", cursorOffset -1.
 */
public class InputSuggestion {
    public final String text;
    public final int deleteBefore;
    public final int deleteAfter;
    public final int cursorOffset;
    public final boolean spaceBefore;
    public final boolean spaceAfter;

    /* Names some callers use for the same values. */
    public final int deleteBeforeLength;
    public final int deleteAfterLength;
    public final boolean leadingSpace;
    public final boolean trailingSpace;

    public InputSuggestion(String text, int deleteBefore, int deleteAfter, int cursorOffset,
                           boolean spaceBefore, boolean spaceAfter) {
        this.text = text == null ? "" : text;
        this.deleteBefore = Math.max(0, deleteBefore);
        this.deleteAfter = Math.max(0, deleteAfter);
        this.cursorOffset = cursorOffset;
        this.spaceBefore = spaceBefore;
        this.spaceAfter = spaceAfter;
        this.deleteBeforeLength = this.deleteBefore;
        this.deleteAfterLength = this.deleteAfter;
        this.leadingSpace = spaceBefore;
        this.trailingSpace = spaceAfter;
    }

    @Override
    public String toString() {
        return "InputSuggestion{text='" + text + "', deleteBefore=" + deleteBefore
                + ", deleteAfter=" + deleteAfter + ", cursorOffset=" + cursorOffset
                + ", spaceBefore=" + spaceBefore + ", spaceAfter=" + spaceAfter + '}';
    }
}
