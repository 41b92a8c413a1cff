/*
 * Mutable holder of a key's index, row and column.
 */
package com.soldelio.keyboard;

public class ImeViewContext$NormalKeyInfo {
    public int index;
    public int row;
    public int column;

    public ImeViewContext$NormalKeyInfo() {
    }
}
