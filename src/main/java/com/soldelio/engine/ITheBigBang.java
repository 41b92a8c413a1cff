package com.soldelio.engine;

import java.util.List;

/**
 * Splits the word at the cursor (or a text) into pieces with the language's segmenter, so the
 * user can pick pieces to keep, remove or copy (the "big bang" panel).
 */
public interface ITheBigBang {
    /** The current word split into pieces; null when there is none. */
    BreakDownText getBreakDownText();

    /** Puts back the marked pieces of a split word as text. */
    boolean restoreText(BreakDownText breakDownText, List<BreakDownElement> elements);

    /** Replaces the split word by the marked pieces. */
    boolean breakDown(BreakDownText breakDownText, List<BreakDownElement> elements);
}
