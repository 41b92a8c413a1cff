package com.soldelio.resource.recent;

/**
 * Equality compares text content. A null text never equals anything, itself included.
 */
public final class EmojiRecentRecord extends RecentRecord {
    /**
     * Changing this makes previously stored records unreadable on deserialization.
     */
    private static final long serialVersionUID = 3L;
    public final String text;

    public EmojiRecentRecord(String text) {
        this.text = text;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof EmojiRecentRecord)) {
            return false;
        }
        EmojiRecentRecord obj2 = (EmojiRecentRecord) o;
        if (obj2 == null || text == null) {
            return false;
        }
        return text.contentEquals(obj2.text);
    }
}
