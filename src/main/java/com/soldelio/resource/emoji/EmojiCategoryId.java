package com.soldelio.resource.emoji;

public enum EmojiCategoryId {
    IRC_RECENT(0),
    IRC_PEOPLE(1),
    IRC_NATURE(2),
    IRC_FOOD(3),
    IRC_ACTIVITY(4),
    IRC_PLACES(5),
    IRC_OBJECTS(6),
    IRC_SYMBOLS(7),
    IRC_FLAGS(8),
    IRC_YANWENZI(12),
    IRC_GROUP(11),
    IRC_SPICAIL(9),
    IRC_PUZZLE(10);
    public final int code;
    /** The same number as code, under the names the category maps and records use. */
    public final int value;
    public final int index;
    public final int id;
    private EmojiCategoryId(final int code) {
        this.code = code;
        this.value = code;
        this.index = code;
        this.id = code;
    }

    /** The category with this code, or null. */
    public static EmojiCategoryId fromCode(int code) {
        for (EmojiCategoryId categoryId : values()) {
            if (categoryId.code == code) {
                return categoryId;
            }
        }
        return null;
    }
}
