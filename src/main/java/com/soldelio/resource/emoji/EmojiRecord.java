package com.soldelio.resource.emoji;

import android.text.TextUtils;

import com.soldelio.engine.StringTools;

import java.util.Arrays;
import java.util.Locale;

/**
 * Adds a record id, sort key and packed code. equals compares recordId and packedCode in place of
 * genderCode and variantBits, and ignores sortKey.
 */
public class EmojiRecord extends EmojiObject {
    public final int recordId;
    public final int sortKey;
    public final int packedCode;

    public EmojiRecord(byte[] code, int recordId, int packedCode, int flags, int baseCode, int
            group, int genderCode, int variantBits, int sortKey) {
        super(code, flags, baseCode, group, genderCode, variantBits, 0);
        this.recordId = recordId;
        this.sortKey = sortKey;
        this.packedCode = packedCode;
    }

    @Override
    public boolean equals(Object another) {
        if (another == null || !(another instanceof EmojiRecord)) {
            return false;
        }
        final EmojiRecord that = (EmojiRecord) another;
        return !TextUtils.isEmpty(this.code) && !TextUtils.isEmpty(that.code) &&
                this.code.contentEquals(that.code)
                &&
                this.baseCode == that.baseCode &&
                this.group == that.group &&
                this.flags == that.flags &&
                this.recordId == that.recordId &&
                this.packedCode == that.packedCode;
    }

    @Override
    public final String toDebugString() {
        String debug = new String(android.util.Base64.decode(code, android.util.Base64.URL_SAFE |
                android.util.Base64.NO_WRAP));
        // Prints the high and low 16 bits of packedCode separately, so 0x00012345 prints "0x1,
        // 0x2345".
        return String.format(Locale.ROOT, "0x%x, 0x%04x, 0x%02x, 0x%02x, 0x%02x >>",
                        packedCode >>> 16, packedCode << 16 >>> 16,
                        flags, baseCode, group) +
                Arrays.toString(StringTools.toCodePointArray(debug));
    }
}
