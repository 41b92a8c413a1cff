/*
 * Holds one mutable record of a normal key's code, row index and column index.
 */
package com.soldelio.keyboard;

public class ViewContext {

    public NormalKeyInfo normalKeyInfo = new NormalKeyInfo();

    public static class NormalKeyInfo {
        public int keyCode;
        public int rowIndex;
        public int columnIndex;
    }
}
