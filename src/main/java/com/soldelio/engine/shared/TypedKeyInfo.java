/*
 * Stores a typed key's text as an array of Unicode code points plus an integer weight, and carries
 * it across processes as a Parcelable. Both public constructors go through the private one, which
 * splits the string so that each supplementary character takes a single slot. writeToParcel writes
 * weight, count and then the array, and the Parcel constructor reads them back in that same order.
 */
package com.soldelio.engine.shared;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * Char key info
 */
public class TypedKeyInfo implements Parcelable {
    public static final int FULL_WEIGHT = 100;

    public final int[] codePointArray;
    public final int weight;
    public final int count;

    public TypedKeyInfo(int codePoint, int weight) {
        this(String.valueOf(Character.toChars(codePoint)), 1, weight);
    }

    public TypedKeyInfo(@NonNull String s, int weight) {
        this(s, Character.codePointCount(s, 0, s.length()), weight);
    }

    /**
     * codePointCount must match the string, or the loop overruns or under-fills the array. For
     * example, a single surrogate pair has length 2 but count 1, so the loop stores one code point
     * and advances i by 2.
     */
    private TypedKeyInfo(@NonNull String s, int codePointCount, int weight) {
        this.weight = weight;
        this.count = codePointCount;
        codePointArray = new int[codePointCount];
        int i = 0;
        int j = 0;
        while (i < s.length()) {
            codePointArray[j] = Character.codePointAt(s, i);
            i = Character.offsetByCodePoints(s, i, 1);
            ++j;
        }
    }

    public static final Creator CREATOR
            = new Creator() {
        public TypedKeyInfo createFromParcel(Parcel parcel) {
            return new TypedKeyInfo(parcel);
        }

        public TypedKeyInfo[] newArray(int length) {
            return new TypedKeyInfo[length];
        }
    };

    /**
     * Rebuilds the string from the stored code points, reversing the constructor's split.
     */
    public String getText() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; ++i) {
            b.appendCodePoint(codePointArray[i]);
        }
        return b.toString();
    }

    /**
     * Code points 97 and 98 give "[0x61,0x62]". An empty key gives an empty string, not "[]".
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < count; ++i) {
            if (str.length() == 0) {
                str.append("[");
            } else {
                str.append(",");
            }
            str.append("0x").append(Integer.toHexString(codePointArray[i]));
        }
        if (str.length() > 0) {
            str.append("]");
        }
        return str.toString();
    }

    public String dump() {
        String text = toString();
        // Each dump uses its own buffer.
        StringBuilder builder = new StringBuilder(512);
        builder.append("text").append(" = ").append(text);
        builder.append("; ");
        builder.append("weight").append(" = ").append(weight);
        builder.append(";");
        return builder.toString();
    }

    /**
     * Scales delta against baseValue and rounds, while total is unused. For example, delta 30 and
     * baseValue 60 give round(3000/60f) = 50. Either argument equal to -1 gives 0.
     */
    public static int convertDistanceToWeight(int total, int delta, int baseValue) {
        return baseValue == -1 || delta == -1 ? 0 : Math.round(delta * FULL_WEIGHT / (float) baseValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(weight);
        dest.writeInt(count);
        dest.writeIntArray(codePointArray);
    }

    /**
     * The array is sized from the count just read, because readIntArray fills an existing array
     * whose length must match the one written.
     */
    TypedKeyInfo(Parcel parcel) {
        weight = parcel.readInt();
        count = parcel.readInt();
        codePointArray = new int[count];
        parcel.readIntArray(codePointArray);
    }
}
