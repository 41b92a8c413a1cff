/*
 * Lists the kaomoji categories, each with a numeric code and a lowercase label. IRC_RECENT is 0
 * and the others run 1 to 12 in declaration order, so each code equals the constant's ordinal and
 * index repeats it.
 */
package com.soldelio.resource.emoji;

public enum YwzCategoryId {
    IRC_RECENT(0, "recent"),

    IRC_BASIC(1, "basic"),
    IRC_POPULAR(2, "popular"),
    IRC_HAPPY(3, "happy"),
    IRC_LOVE(4, "love"),
    IRC_CUTE(5, "cute"),
    IRC_CONFUSED(6, "confused"),
    IRC_SURPRISED(7, "surprised"),
    IRC_SAD(8, "sad"),

    IRC_ACTION(9, "action"),
    IRC_ANGRY(10, "angry"),
    IRC_FRIEND(11, "friend"),
    IRC_ANIMAL(12, "animal");

    public final int code;
    /** The same number as code, as the category maps use it. */
    public final int index;
    public final String label;

    YwzCategoryId(int code, String label) {
        this.code = code;
        this.index = code;
        this.label = label;
    }
}
