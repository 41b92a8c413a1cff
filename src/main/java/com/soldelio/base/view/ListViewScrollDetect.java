/*
 * Holds a private scroll offset starting at zero; it has no methods.
 */
package com.soldelio.base.view;

public class ListViewScrollDetect {

    private int scrollOffset = 0;

    public ListViewScrollDetect() {

    }

}
