/*
 * Holds a selection range and an optional composition range as plain mutable ints, compares them
 * field by field, and renders them as a multi-line text block that SelectionTracker prints for
 * each recorded movement.
 */
package com.soldelio.engine.tools;

public class SelectionInfo {
    public int selectionStart = 0;
    public int selectionEnd = 0;
    /**
     * -1 in both composition fields marks that no composing region is known; create always resets
     * them to it.
     */
    public int compositionStart = -1;
    public int compositionEnd = -1;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SelectionInfo that = (SelectionInfo) o;

        if (selectionStart != that.selectionStart) return false;
        if (selectionEnd != that.selectionEnd) return false;
        if (compositionStart != that.compositionStart) return false;
        return compositionEnd == that.compositionEnd;

    }

    public static SelectionInfo create(int selectionStart, int selectionEnd) {
        SelectionInfo info = new SelectionInfo();
        info.selectionStart = selectionStart;
        info.selectionEnd = selectionEnd;
        info.compositionStart = -1;
        info.compositionEnd = -1;
        return info;
    }

    public final String dump() {
        StringBuilder sb = new StringBuilder();
        // The header line carries hashCode so separate dumps of one instance can be matched up in
        // a log.
        sb.append("------------").append(hashCode()).append("-------------\n");
        sb.append("selectionStart = ").append(selectionStart).append("\n");
        sb.append("selectionEnd = ").append(selectionEnd).append("\n");
        sb.append("compositionStart = ").append(compositionStart).append("\n");
        sb.append("compositionEnd = ").append(compositionEnd).append("\n");
        sb.append("-----------------------------------");
        return sb.toString();
    }

}
