/*
 * Matches the newest code points of a CombineList against registered modifier and return-key code
 * points, and builds the combined text in result when the newest one is a modifier. The
 * constructor registers the token types, combine() refills result from a list, and hasResult()
 * reports whether the last combine produced text. Subclasses can override buildResult to match
 * further patterns before this default.
 */
package com.soldelio.keyboard.dynamickbd;

import android.util.SparseIntArray;

import java.util.List;

public class CombineRule {
    public int maxLength;
    public StringBuilder scratch = new StringBuilder();
    public StringBuilder result = new StringBuilder();

    /**
     * a few type of token are recognized:
     * 0 - undefined/default
     * 1 - modifier
     * 2 - returnKey
     */
    private SparseIntArray tokenTypes = new SparseIntArray();

    protected boolean buildResult(CombineList list, StringBuilder builder) {
        int count = list.size();
        if (count == 0)
            return false;

        int first = list.get(0);
        boolean success = false;
        // Only a newest code point registered as a modifier starts a combination; anything else
        // leaves builder untouched and returns false.
        if (getTokenType(first) == 1) {
            String str = new String(Character.toChars(first));
            builder.insert(0, str);

            // Older entries are read as (return key, modifier) pairs at indexes 1 and 2, 3 and 4,
            // and so on, bounded by both the list size and maxLength. A pair that does not match
            // is skipped and the scan goes on.
            int i = 2;
            while (i < count && i < maxLength) {
                int code1 = list.get(i - 1);
                int code2 = list.get(i);
                if (getTokenType(code1) == 2
                        && getTokenType(code2) == 1) {
                    // Each pair is prepended, so the text stays oldest first: with get(0)=M1,
                    // get(1)=R and get(2)=M2, builder goes from M1 to M2 R M1.
                    builder.insert(0, Character.toChars(code1));
                    builder.insert(0, Character.toChars(code2));
                }
                i += 2;
            }
            // Success depends only on the first modifier, so a lone modifier still yields a
            // one-character result.
            success = true;
        }
        return success;
    }


    public CombineRule(int maxChar, int returnKey, List<Integer> modifiers) {
        maxLength = maxChar;
        // A returnKey of 0 registers no return key.
        if (returnKey != 0) {
            setTokenType(returnKey, 2);
        }
        // Modifiers are registered after the return key, so a code given as both ends up typed as
        // a modifier.
        setTokenTypes(modifiers);
    }


    private void setTokenType(int code, int type) {
        tokenTypes.put(code, type);
    }

    private void setTokenTypes(List<Integer> modifiers) {
        if (modifiers != null) {
            for (Integer i : modifiers) {
                setTokenType(i, 1);
            }
        }
    }

    private int getTokenType(int code) {
        // Codes that were never registered read as type 0.
        return tokenTypes.get(code, 0);

    }


    public final boolean hasResult() {
        return result.length() > 0;
    }


    public final void combine(CombineList buffer) {
        result.setLength(0);
        // Clearing again on false drops anything an overriding buildResult inserted before
        // failing, so result is empty whenever no match was built.
        if (buildResult(buffer, result) != true) {
            result.setLength(0);
        }
    }
}
