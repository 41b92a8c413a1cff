/*
 * A recent-sticker entry whose equality depends only on its key; a null key makes it unequal to
 * everything, itself included.
 */
package com.soldelio.resource.recent;

public class StickerRecentRecord extends RecentRecord {
    public String key;

    @Override
    public boolean equals(final Object o) {
        boolean equal = false;

        if ((o != null) && o instanceof StickerRecentRecord) {
            StickerRecentRecord other = (StickerRecentRecord) o;
            equal = this.key != null && this.key.equals(other.key);
        }

        return equal;
    }
}
