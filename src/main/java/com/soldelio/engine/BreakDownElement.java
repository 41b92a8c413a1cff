/*
 * One non-space word piece produced by BreakDownText.splitIntoElements. Its index points into that
 * text's words list, which also holds the skipped pieces.
 */
package com.soldelio.engine;

/**
 * an element for break down processing
 */
public class BreakDownElement {

    public final String text;
    public final int index;
    public boolean marked;
    public boolean pending;

    public BreakDownElement(String text, int index) {
        this.text = text;
        this.index = index;
        this.pending = false;
    }
}
