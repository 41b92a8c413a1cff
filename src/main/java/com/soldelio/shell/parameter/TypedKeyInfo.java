/*
 * Holds a typed key as an array of Unicode code points plus a weight, built from either one code
 * point or a string. Both public constructors delegate to the private one, which splits the text
 * into code points. Native code reads the count, weight and array through the getters. getText,
 * toHexString and dump rebuild text forms from the array. convertDistanceToWeight is a standalone
 * helper that turns a distance into a percentage weight.
 */
package com.soldelio.shell.parameter;

import com.soldelio.shell.annotations.CalledByNative;
import com.soldelio.shell.annotations.JNINamespace;

import java.util.Arrays;

@JNINamespace
public class TypedKeyInfo {

    private final int weight;

    /**
     * Counts code points, not chars: a surrogate pair counts once, so for a single emoji count is
     * 1 while the text length is 2.
     */
    private final int count;

    private final int[] codePointArray;

    /**
     * 100 fits the percentage scale of convertDistanceToWeight, where a distance equal to refer
     * yields 100.
     */
    public static final int FULL_WEIGHT = 100;

    public TypedKeyInfo(final int codePoint, final int weight) {
        // Character.toChars throws IllegalArgumentException for a value outside the Unicode range,
        // before any field is set.
        this(String.valueOf(Character.toChars(codePoint)), 1, weight);
    }

    public TypedKeyInfo(final String text, final int weight) {
        // count covers the whole string; null text throws NullPointerException here, before
        // delegation.
        this(text, Character.codePointCount(text, 0, text.length()), weight);
    }

    private TypedKeyInfo(final String text, final int count, final int weight) {
        this.weight = weight;

        this.count = count;

        final int tCount = count;
        int[] codePointArray = new int[tCount];
        // i indexes code points and j indexes chars, and j advances by one or two chars per code
        // point, so exactly count slots are filled; "a" followed by an emoji takes j through 0, 1,
        // 3 and fills 2 slots.
        for (int i = 0, j = 0; j < text.length(); i++) {
            int cp = Character.codePointAt(text, j);
            codePointArray[i] = cp;
            j = Character.offsetByCodePoints(text, j, 1);
        }
        this.codePointArray = codePointArray;
    }

    @CalledByNative
    public int getCount() {
        return count;
    }

    @CalledByNative
    public String getText() {
        // Rebuilds the string from the array, so any change to the array returned by
        // getCodePointArray shows up here.
        StringBuilder builder = new StringBuilder();
        for (int i = 0, c = this.count; i < c; i++) {
            builder.appendCodePoint(this.codePointArray[i]);
        }
        return builder.toString();
    }

    @CalledByNative
    public int getWeight() {
        return weight;
    }

    @CalledByNative
    public int[] getCodePointArray() {
        // Returns the stored array itself, so writes to it change what getText, toHexString and
        // dump produce.
        return codePointArray;
    }

    @Override
    public String toString() {
        return this.getText();
    }

    public String toHexString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0, c = this.count; i < c; i++) {
            // An empty builder marks the first element, so the bracket opens once: "ab" gives
            // [0x61,0x62], and a count of 0 gives an empty string with no brackets.
            if (builder.length() == 0) {
                builder.append("[");
            } else {
                builder.append(",");
            }
            builder.append("0x");
            builder.append(Integer.toHexString(this.codePointArray[i]));
        }
        if (builder.length() > 0) {
            builder.append("]");
        }
        return builder.toString();
    }

    public String dump() {
        // Each dump uses its own buffer.
        StringBuilder builder = new StringBuilder(512);
        builder
                .append("{\n")
                .append("\tweight").append(" = ").append(this.weight).append("\n")
                .append("\tcount").append(" = ").append(this.count).append("\n")
                .append("\tcodePointArray").append(" = ").append(Arrays.toString(this.codePointArray)).append("\n")
                .append("\ttext").append(" = ").append(this.getText()).append("\n")
                .append("}\n");
        return builder.toString();
    }

    /**
     * Converts a key distance into a weight, as a percentage of the reference distance.
     * Returns 0 when either the distance or the reference is -1.
     */
    public static int convertDistanceToWeight(final int dimension, final int distance, final int refer) {
        int weight = 0;
        if ((-1 != refer) && (-1 != distance)) {
            // The float division keeps the fraction until rounding: distance 1 with refer 3 gives
            // 33, and distance 30 with refer 60 gives 50. A refer of 0 with a positive distance
            // divides to infinity, which Math.round turns into Integer.MAX_VALUE.
            weight = Math.round((float) (distance * 100) / refer);
        }
        return weight;
    }

}
