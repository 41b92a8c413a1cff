/*
 * One saved emoji string. Equality and hash use text alone, so add replaces an older record of the
 * same emoji.
 */
package com.soldelio.resource.recent;

public final class EmojiRecentRecord extends RecentRecord {
    /**
     * Changing this makes stored records fail to deserialize, and refresh then drops them.
     */
    private static final long serialVersionUID = 3L;
    public final String text;
    /** The emoji's key in the emoji maps: its text (Base64 code). */
    public final String key;

    public EmojiRecentRecord(String text) {
        this.text = text;
        this.key = text;
    }

    @Override
    public final int hashCode() {
        // Hash of text, or 0 when it is null.
        return text == null ? 0 : text.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof EmojiRecentRecord)) {
            return false;
        }
        EmojiRecentRecord other = (EmojiRecentRecord) o;
        if (other == null || text == null) {
            return false;
        }
        return text.contentEquals(other.text);
    }
}
