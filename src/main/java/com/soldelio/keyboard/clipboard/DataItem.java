/*
 * Holds one clipboard entry, a string plus a tips flag. Two items are equal when the flags match
 * and the strings have the same characters.
 */
package com.soldelio.keyboard.clipboard;

import java.io.Serializable;

public class DataItem implements Serializable {
    public String str;

    public boolean isTips;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DataItem))
            return false;
        DataItem item = (DataItem) obj;
        return isTips == item.isTips && str.contentEquals(item.str);
    }
}
