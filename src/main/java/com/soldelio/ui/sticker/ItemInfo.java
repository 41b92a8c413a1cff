/*
 * Holds one untyped item, the model of the grabbed row.
 */
package com.soldelio.ui.sticker;

public class ItemInfo {
    public Object item;
}
