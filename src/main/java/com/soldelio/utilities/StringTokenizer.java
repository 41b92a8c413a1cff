/*
 * Splits a string on commas. setInput() also resets the read position, so one instance can be
 * reused, and countTokens() does not move that position.
 */
package com.soldelio.utilities;

import android.text.TextUtils;

public final class StringTokenizer {
    private String input;
    private int position;
    private int delimiter;

    public final StringTokenizer setInput(String input) {
        this.input = input;
        this.delimiter = ',';
        position = 0;
        return this;
    }

    /**
     * Counts commas plus one, empty tokens included: "a,,b," gives 4. Null or empty input gives 0.
     */
    public final int countTokens() {
        int count = 0;

        if (TextUtils.isEmpty(input)) {
            return count;
        }

        final String string = input;
        int position = 0;

        while (true) {
            position = string.indexOf(delimiter, position);
            if (position == -1) {
                break;
            } else {
                ++count;
                ++position;
            }
        }

        // and the last one
        ++count;
        return count;
    }

    /**
     * Needs non-null input from setInput(). An empty token yields null, and a trailing comma adds
     * no token: "a,,b," gives a, null, b, then null at the end.
     */
    public final String nextToken() {
        final String string = input;
        final int length = string.length();

        if (position >= length) {
            return null;
        }

        final int tokenStart = position;
        position = string.indexOf(delimiter, position);

        if (position == -1) {
            position = length;
        }

        final String result = (tokenStart != position) ?
                string.substring(tokenStart, position) : null;
        ++position;
        return result;
    }
}
