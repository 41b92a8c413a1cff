/*
 * Same storage as the other recent lists, under its own ywz v3 preferences key, with ';'
 * separators and the default 49-record capacity.
 */
package com.soldelio.resource.recent;

public class YwzRecentService extends AutoSaveService<EmojiRecentRecord> {

    @Override
    protected final String finishTimer() {
        return "prefs_key_recently_ywz_record_v3";
    }

    @Override
    protected final String getSeparator() {
        return ";";
    }

    private static class Compatibility {
        static final int[] EMPTY_INTS = new int[0];
    }

    private static class EmojiRecordV2 {
        int[] codePoints;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // appendCodePoint writes two chars for a code point above 0xFFFF and one otherwise.
            for (int codePoint : codePoints) {
                builder.appendCodePoint(codePoint);
            }
            return builder.toString();
        }
    }
}
