/*
 * A list of keys forming one row, with the row's position and spacing and a back-reference to its
 * keyboard. LatinKey copies the spacing values at construction, and updateLabelMajority sets
 * hasLabels from the keys' hints.
 */
package com.soldelio.keyboard;

import android.text.TextUtils;

import java.util.ArrayList;

public class LatinRow extends ArrayList<LatinKey> {
    public KeyboardData keyboard;

    public int rowLeft;


    public int rowTop;

    public int rowIndex;

    public int rowOffset;

    public int spacingX;


    public int spacingY;


    public int spacingWidth;

    public boolean isFirst;

    public boolean isLast;

    public boolean hasLabels = true;

    public LatinRow(KeyboardData parent) {
        this.keyboard = parent;
    }

    /**
     * Needs a strict majority: 10 keys need 6 hint labels (6 > 10/2), and 9 keys need 5 (5 > 4).
     * An empty row gets false.
     */
    public final void updateLabelMajority() {
        int listSize = size();
        int labelCount = 0;
        for (LatinKey key : this) {
            if (!TextUtils.isEmpty(key.getAltText())) {
                ++labelCount;
            }
        }
        if (labelCount > listSize / 2) {
            hasLabels = true;
        } else {
            hasLabels = false;
        }
    }
}
