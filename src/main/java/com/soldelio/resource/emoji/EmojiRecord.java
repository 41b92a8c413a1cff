package com.soldelio.resource.emoji;

import android.text.TextUtils;

import com.soldelio.engine.StringTools;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Adds a record id, sort key and packed code. equals compares recordId and packedCode in place of
 * genderCode and variantBits, and ignores sortKey.
 */
public class EmojiRecord extends EmojiObject {
    public final int recordId;
    public final int sortKey;
    public final int packedCode;

    /** The key of the record in the emoji maps and recents: its code (Base64). */
    public final String key;
    /** Same as key, as the recents use it. */
    public final String id;
    /** The category (EmojiCategoryId code); the same as recordId. */
    public final int category;
    public final int categoryId;
    /** The kaomoji (ywz) group of a kaomoji record (YwzCategoryId code), else 0. */
    public int ywzCategoryId;
    /** Place in its category: (category code &lt;&lt; 16) | index in the category. */
    public int order;
    /** The lowest Android version group the emoji needs (DataHelperV3.toGroupOrdinal); 0 = all. */
    public int version;
    public int apiLevel;
    public String name;
    public String alias;
    public String codeText;
    public int type;

    public EmojiRecord(byte[] code, int recordId, int packedCode, int flags, int baseCode, int
            group, int genderCode, int variantBits, int sortKey) {
        super(code, flags, baseCode, group, genderCode, variantBits, 0);
        this.recordId = recordId;
        this.sortKey = sortKey;
        this.packedCode = packedCode;
        this.key = this.code;
        this.id = this.code;
        this.category = recordId;
        this.categoryId = recordId;
        this.order = sortKey;
    }

    /**
     * A record of the dictionary (DataHelperV3): code, category, order, names, gender, entry type
     * and sub-category (the kaomoji group for kaomoji).
     */
    public EmojiRecord(byte[] code, int categoryId, int order, String name, String alias,
                       String codeText, int gender, int type, int subCategory) {
        this(code, categoryId, order, 0, 0, subCategory, gender, type, order);
        this.name = name;
        this.alias = alias;
        this.codeText = codeText;
        this.type = type;
        this.ywzCategoryId = subCategory;
    }

    /** A record of the older emoji data (EmojiDataHolder). */
    public EmojiRecord(byte[] code, int categoryId, int packedCode, int apiLevel, int order, int flags) {
        this(code, categoryId, packedCode, flags, 0, 0, 0, 0, order);
        this.apiLevel = apiLevel;
        this.version = apiLevel;
    }

    /** True when the emoji takes a skin tone and has no variants of its own. */
    public final boolean takesSkinTone() {
        return getVariantCount() == 0 && SkinTones.takesTone(decodeBase64(code));
    }

    /**
     * The emoji to pick from for the skin tone popup: the record's variants, or for an emoji that
     * takes a tone the emoji itself followed by its five tones; null when there is nothing to pick.
     */
    public final List<EmojiObject> getSkinEmojis() {
        if (getVariantCount() > 0) {
            return getVariants();
        }
        if (!takesSkinTone()) {
            return null;
        }
        final String base = SkinTones.apply(decodeBase64(code), 0);
        final List<EmojiObject> skins = new ArrayList<>(SkinTones.TONE_COUNT + 1);
        for (int tone = 0; tone <= SkinTones.TONE_COUNT; tone++) {
            skins.add(new EmojiObject(SkinTones.apply(base, tone).getBytes(Charset.forName("UTF-8")),
                    flags, baseCode, group, genderCode, variantBits, tone));
        }
        return skins;
    }

    /** The chosen skin (0 = the emoji without tone), as saved for this emoji. */
    public final int getSelectedIndex() {
        int index = loadSkinTone();
        return index < 0 ? 0 : index;
    }

    public final void setSelectedIndex(int index) {
        setSkinTone(index);
    }

    /** The emoji text, with the chosen skin tone for an emoji that takes one. */
    @Override
    public String toString() {
        final String text = super.toString();
        if (takesSkinTone()) {
            final int tone = loadSkinTone();
            if (tone > 0 && tone <= SkinTones.TONE_COUNT) {
                return SkinTones.apply(text, tone);
            }
        }
        return text;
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
