/*
 * Tracks per-type flags as bits in one int, with a parallel values array, where a type counts as
 * active only when its flag is set and its value is true. Indexes 0 to 4 are valid.
 */
package com.soldelio.keyboard.overkeyboard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OverChildType {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    private int flags = 0x0;
    public final boolean[] values = new boolean[5];
    private final int[] masks = new int[5];

    public OverChildType() {
        // The loop starts at 1, so masks[0] stays 0 and isSet(0) is always true, while types 1 to
        // 4 get masks 1, 2, 4 and 8.
        for (int i = 1; i < masks.length; ++i) {
            masks[i] = 1 << (i - 1);
        }
    }

    public final boolean isSet(int type) {
        return (masks[type] & flags) == masks[type];
    }

    public final boolean hasOtherFlag(int type) {
        // True when any flag other than this type's bit is set.
        return (~masks[type] & flags) != 0;
    }

    public final boolean isActive(int type) {
        return isSet(type) && values[type];
    }

    /**
     * Returns false and changes nothing when the flag is already set, so only the first caller
     * succeeds.
     */
    public final boolean trySet(int type) {
        if (isSet(type)) {
            return false;
        }

        flags |= masks[type];
        return true;
    }

    public final void clearFlag(int type) {
        flags &= ~masks[type];
    }

}
