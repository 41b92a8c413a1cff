/*
 * Models one emoji whose text is stored as URL-safe, unwrapped Base64 of its UTF-8 bytes, plus a
 * flags bitfield. Bits 2 and 4 force text or emoji presentation, bit 8 marks gender variants, and
 * bits 0x70 and 0x80 choose the group. addVariant collects variants into a SparseArray under
 * numeric keys built from their code points. getVariants fills in missing male, female or couple
 * forms and puts a full set of twelve males first. toString picks the variant at the skin index
 * saved in EmojiModel, then decodes the text with the presentation selector the Android version
 * needs.
 */
package com.soldelio.resource.emoji;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.engine.StringTools;
import com.soldelio.keyboard.expression.EmojiModel;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EmojiObject {

    /**
     * Groups returned by getLowGroup, used when flag 0x80 is clear.
     */
    private static final int GROUP_BASIC = 1;
    private static final int GROUP_POPULAR = 2;
    private static final int GROUP_HAPPY = 3;
    private static final int GROUP_LOVE = 4;

    /**
     * Groups returned by getHighGroup, used when flag 0x80 is set; addVariant treats GROUP_FRIEND
     * and GROUP_ANIMAL variants as gender variants.
     */
    private static final int GROUP_ACTION = 11;
    private static final int GROUP_ANGRY = 12;
    private static final int GROUP_FRIEND = 13;
    private static final int GROUP_LOVE_2 = 14;
    private static final int GROUP_ANIMAL = 15;

    /**
     * Shared read-only empty result of getVariants, so callers cannot add to it.
     */
    private static final List<EmojiObject> EMPTY_LIST = Collections
            .unmodifiableList(new ArrayList<EmojiObject>(0));

    /**
     * The five Unicode emoji modifier (skin tone) code points, U+1F3FB to U+1F3FF.
     */
    private static final int SKIN_1 = 0x1F3FB;
    private static final int SKIN_2 = 0x1F3FC;
    private static final int SKIN_3 = 0x1F3FD;
    private static final int SKIN_4 = 0x1F3FE;
    private static final int SKIN_5 = 0x1F3FF;

    private static final int[] SKIN_TONES = new int[]{SKIN_1, SKIN_2, SKIN_3, SKIN_4, SKIN_5};

    /**
     * The female and male signs, 9792 and 9794 in decimal, which are the literals used as gender
     * codes and variant keys below.
     */
    private static final int FEMALE = 0x2640;
    private static final int MALE = 0x2642;
    private static final int[] GENDERS = new int[]{MALE, FEMALE};

    /**
     * Base64 form of the text. decodeBase64 turns it back into text, and it is also the key under
     * which EmojiModel saves the skin index.
     */
    public final String code;
    public final int flags;
    public final int baseCode;
    public final int group;
    public final int genderCode;
    public final int variantBits;
    /**
     * Place of this object in a skin list; equals does not compare it.
     */
    public final int variantIndex;

    /**
     * True once variants has been re-keyed by buildVariantMap. getVariants resets it whenever it
     * adds an entry, so a completed set is re-keyed.
     */
    private boolean converted = false;
    /**
     * SparseArray keeps its keys sorted, so key order is the order of the list getVariants
     * returns.
     */
    private SparseArray<EmojiObject> variants = null;
    private SparseArray<EmojiObject> extraVariants = null;

    /**
     * Takes code that is already Base64, so getVariants can copy or re-encode this object's code
     * without encoding it twice.
     */
    private EmojiObject(String code, int flags, int baseCode, int group,
                        int genderCode, int variantBits) {
        this.code = code;
        this.flags = flags;
        this.baseCode = baseCode;
        this.group = group;
        this.genderCode = genderCode;
        this.variantBits = variantBits;
        this.variantIndex = 0;
    }

    public EmojiObject(byte[] code, int flags, int baseCode, int group,
                       int genderCode, int variantBits, int variantIndex) {
        // Uses the same Base64 flags as encodeBase64, so decodeBase64 reverses it.
        this.code = Base64.encodeToString(code, android.util.Base64.URL_SAFE
                | android.util.Base64.NO_WRAP
        );
        this.flags = flags;
        this.baseCode = baseCode;
        this.group = group;
        this.genderCode = genderCode;
        this.variantBits = variantBits;
        this.variantIndex = variantIndex;
    }

    /**
     * An emoji of the dictionary (DataHelperV3): its code, names, gender and entry type; the type
     * is kept as the variant bits.
     */
    public EmojiObject(byte[] code, String name, String alias, String codeText, int gender,
                       int type, int variantIndex) {
        this(code, 0, 0, 0, gender, type, variantIndex);
    }

    /** A variant of the older emoji data (EmojiDataHolder): its code and display flags. */
    public EmojiObject(byte[] code, int apiLevel, int order, int flags) {
        this(code, flags, 0, 0, 0, 0, 0);
    }

    /** Name the older emoji data uses for decodeBase64. */
    public static String decode(String text) {
        return decodeBase64(text);
    }

    /** Name the older emoji data uses for encodeBase64. */
    public static String encode(String utf16Code) {
        return encodeBase64(utf16Code);
    }

    /** The kind of variant (the variant bits: 1 gender pair, 2 couple ...). */
    public final int getVariantType() {
        return variantBits;
    }

    @Override
    public boolean equals(Object another) {
        if (another == null || !(another instanceof EmojiObject)) {
            return false;
        }
        final EmojiObject that = (EmojiObject) another;
        // Both codes must be non-empty, so two objects with empty code are never equal.
        return !TextUtils.isEmpty(this.code) && !TextUtils.isEmpty(that.code) &&
                this.code.contentEquals(that.code)
                &&
                this.baseCode == that.baseCode &&
                this.group == that.group &&
                this.flags == that.flags &&
                this.genderCode == that.genderCode &&
                this.variantBits == that.variantBits;
    }


    @Override
    public String toString() {
        // Starts from the object's own code, which is kept when there are no variants or the saved
        // index is past the last variant.
        String utf16Code = code;
        // As a side effect, getVariants may add missing gender entries to variants; that happens
        // before getVariantCount is read below.
        getVariants();
        if (getVariants() != null && (getVariants()).size() > 0) {
            // A negative saved index (no choice) picks the first variant. An index of 2 with 6
            // variants picks the third, and an index of 6 or more keeps the own code.
            if (loadSkinTone() < 0) {
                utf16Code = getVariants().get(0).code;
            } else if (loadSkinTone() < getVariantCount()) {
                utf16Code = getVariants().get(loadSkinTone()).code;
            }
        }

        // Below KitKat, flag 0x02 forces 0xFE0E (in place of 0xFE0F, or appended when there is
        // none); from KitKat on, flag 0x04 forces 0xFE0F. Every branch ends in decoded text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (forcesTextPresentation()) {
                utf16Code = replaceCodePoint(utf16Code, 0xFE0F, 0xFE0E);
            } else {
                utf16Code = decodeBase64(utf16Code);
            }
        } else if (forcesEmojiPresentation()) {
            utf16Code = replaceCodePoint(utf16Code, 0xFE0E, 0xFE0F);
        } else {
            utf16Code = decodeBase64(utf16Code);

        }

        return utf16Code;
    }

    /**
     * Returns false on every path. A group 13 or 15 variant of an emoji with flag 8 goes into a
     * set of up to 12 under a composite key, where a later variant with the same key replaces the
     * earlier one. Any other variant goes into a set of up to 3 keyed by gender code, where the
     * first per code wins. Variants past the limit are ignored. An exception while building a key,
     * such as a key string past int range, is printed and the variant is dropped.
     */
    public final boolean addVariant(final EmojiObject variant) {
        if (variant != null) {
            int group = variant.getGroup();
            boolean isFemaleMale = (group == EmojiObject.GROUP_ANIMAL || group ==
                    EmojiObject.GROUP_FRIEND);
            if (isFemaleMale && hasGenderVariants()) {
                if (variants == null) {
                    variants = new SparseArray<>(12);
                }
                final int size = variants.size();
                if (size < 12) {
                    try {
                        int codePoint = secondCodePoint(variant.toString());
                        new StringBuilder().append(codePoint + "").append(variant.genderCode);
                        if (variant.genderCode == 0) {
                            new StringBuilder().append(codePoint + "").append("9794");
                        }
                        // A gender code of 0 counts as male (9794).
                        String gendStr = variant.genderCode == 0 ? "9794" : variant.genderCode
                                + "";
                        String type = variant.variantBits == 0 ? "0" : variant.variantBits + "";
                        String codeStr = codePoint + "";
                        int key;
                        // Code points of five or more digits lose their first three digits. For
                        // example, second code point 127995, gender 9792 and variant bits 1 give
                        // "995"+"9792"+"1" = 99597921, while ZWJ 8205 with gender 0 and bits 0
                        // gives 820597940. A single code point uses -1, giving -197940.
                        if (codeStr.length() > 4) {
                            key = Integer.valueOf(codeStr.substring(3) + gendStr + type);
                        } else {
                            key = Integer.valueOf(codeStr + gendStr + type);
                        }
                        // A new key is stored and the method returns at once; an existing key
                        // falls through and is overwritten by the later variant.
                        if (variants.indexOfKey(key) < 0) {
                            variants.put(key, variant);
                            return false;
                        }
                        variants.put(key, variant);
                    } catch (Exception e) {
                        Throwable throwable = e;
                        ThrowableExtension.printStackTrace(throwable);
                    }
                }
                return false;
            }
        }
        if (variants == null) {
            variants = new SparseArray<>(3);
        }
        final int size = variants.size();
        if (size < 3) {
            try {
                String variantCode = variant.toString();
                int codePoint = secondCodePoint(variantCode);
                // The key is the gender code itself, so only the first variant added per gender
                // code is kept.
                int key = Integer.valueOf(String.valueOf(variant.genderCode));

                if (variants.indexOfKey(key) < 0) {
                    variants.put(key, variant);
                }
            } catch (Exception e) {
                Throwable throwable = e;
                ThrowableExtension.printStackTrace(throwable);
            }
        }
        return false;
    }

    /**
     * Swaps a leading man (U+1F468) for a woman (U+1F469) or the other way round, copying every
     * other code point, which turns one couple ordering into the other.
     */
    private static String swapCouple(String utf16Code) {
        int[] cs = StringTools.toCodePointArray(utf16Code);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cs.length; ++i) {
            if (i == 0) {
                if (cs[0] == 128104) {
                    builder.appendCodePoint(128105);
                } else if (cs[0] == 128105) {
                    builder.appendCodePoint(128104);
                } else {
                    builder.appendCodePoint(cs[0]);
                }
            } else {
                builder.appendCodePoint(cs[i]);
            }

        }
        return builder.toString();
    }

    /**
     * Text of one or two code points becomes its first code point + ZWJ + female sign + VS16,
     * dropping any second code point. In longer text each male sign is swapped for the female
     * sign, and empty text stays empty.
     */
    private static String toFemale(String utf16Code) {
        int[] cs = StringTools.toCodePointArray(utf16Code);
        StringBuilder builder = new StringBuilder();
        if (cs.length == 1) {
            builder.appendCodePoint(cs[0]).appendCodePoint(8205).appendCodePoint(9792)
                    .appendCodePoint(65039);
        } else if (cs.length == 2) {
            builder.appendCodePoint(cs[0]).appendCodePoint(8205).appendCodePoint(9792)
                    .appendCodePoint(65039);
        } else {
            for (int i = 0; i < cs.length; ++i) {
                if (cs[i] == 9794) {
                    builder.appendCodePoint(9792);
                } else {
                    builder.appendCodePoint(cs[i]);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Mirror of toFemale, building or swapping in the male sign.
     */
    private static String toMale(String utf16Code) {
        int[] cs = StringTools.toCodePointArray(utf16Code);
        StringBuilder builder = new StringBuilder();
        if (cs.length == 1) {
            builder.appendCodePoint(cs[0]).appendCodePoint(8205).appendCodePoint(9794)
                    .appendCodePoint(65039);
        } else if (cs.length == 2) {
            builder.appendCodePoint(cs[0]).appendCodePoint(8205).appendCodePoint(9794)
                    .appendCodePoint(65039);
        } else {
            for (int i = 0; i < cs.length; ++i) {
                if (cs[i] == 9792) {
                    builder.appendCodePoint(9794);
                } else {
                    builder.appendCodePoint(cs[i]);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Gives an empty list on Android M and below. For gender emoji it first adds missing entries.
     * With variant bits 1, a set of 11 gains a woman couple under key 128105. A set of 10 gains
     * entries under 9792 and 9794: the same code and swapCouple for bits 1, toFemale and toMale
     * otherwise. A set of 5 gains the emoji itself under key 0, giving base plus five tones.
     * Non-gender emoji give a list only when they have exactly 2 variants, otherwise null.
     */
    public final List<EmojiObject> getVariants() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return EMPTY_LIST;
        }
        if (hasGenderVariants()) {
            if (variants == null) {
                return EMPTY_LIST;
            } else {
                if (variants.size() == 11 && variantBits == 1) {
                    converted = false;
                    if (variants.indexOfKey(128105) < 0) {
                        EmojiObject emojiObject = new EmojiObject(
                                this.code, this.flags, this.baseCode, this.group, 9792, 2);
                        variants.put(128105, emojiObject);
                    }
                } else if (variants.size() == 10) {
                    converted = false;
                    if (variantBits == 1) {
                        if (variants.indexOfKey(9792) < 0) {
                            EmojiObject emojiObject = new EmojiObject(
                                    this.code, this.flags, this.baseCode, this.group, 9792,
                                    variantBits);
                            variants.put(9792, emojiObject);
                        }
                        if (variants.indexOfKey(9794) < 0) {
                            EmojiObject emojiObject = new EmojiObject(
                                    encodeBase64(swapCouple(decodeBase64(this.code))),
                                    this.flags, this.baseCode, this.group, 9794, 2
                            );
                            variants.put(9794, emojiObject);
                        }
                    } else {
                        if (variants.indexOfKey(9792) < 0) {
                            EmojiObject emojiObject = new EmojiObject(
                                    encodeBase64(toFemale(decodeBase64(this.code))),
                                    this.flags,
                                    this.baseCode, this.group, 9792, variantBits
                            );
                            variants.put(9792, emojiObject);
                        }
                        if (variants.indexOfKey(9794) < 0) {
                            EmojiObject emojiObject = new EmojiObject(
                                    encodeBase64(toMale(decodeBase64(this.code))),
                                    this.flags,
                                    this.baseCode, this.group, 9794, variantBits
                            );
                            variants.put(9794, emojiObject);
                        }
                    }
                } else if (variants.size() == 5) {
                    converted = false;
                    if (variants.indexOfKey(0) < 0) {
                        EmojiObject emojiObject = new EmojiObject(this.code, this.flags,
                                this.baseCode, this.group, this.genderCode,
                                this.variantBits);
                        variants.put(0, emojiObject);
                    }
                }

            }
            // Storing the rebuilt map means later calls find converted true and skip the rebuild.
            if (variants.size() == 12) {
                SparseArray<EmojiObject> map = buildVariantMap(variants);
                variants = map;
                return Collections.unmodifiableList(toList(map));
            } else {
                return Collections.unmodifiableList(toList(variants));
            }
        } else if (variants != null && variants.size() == 2) {
            return Collections.unmodifiableList(toList(variants));
        } else {
            return null;
        }

    }

    // Re-keys the variants so that all female variants sort after the male ones.
    private SparseArray<EmojiObject> buildVariantMap(SparseArray<EmojiObject> variants2) {
        // Keys are offset only once; a second pass would add the offset again to female keys that
        // already carry it.
        if (converted) {
            return variants2;
        }
        List<Integer> keys = new ArrayList<>();
        List<EmojiObject> values = new ArrayList<>();
        for (int i = 0; i < variants2.size(); i++) {
            keys.add(variants2.keyAt(i));
            values.add(variants2.valueAt(i));
        }
        Map<Integer, EmojiObject> femaleKeys = new HashMap<>();
        Map<Integer, EmojiObject> maleKeys = new HashMap<>();
        for (int i = 0; i < keys.size(); i++) {
            // A variant counts as female when its displayed text contains code point 128105
            // (woman).
            String s = Arrays.toString(StringTools.toCodePointArray(values.get(i).toString()));
            if (s.contains("128105")) {
                femaleKeys.put(keys.get(i), values.get(i));
            } else {
                maleKeys.put(keys.get(i), values.get(i));
            }
        }

        // When that test marks none or all twelve as female it cannot split the set, so gender
        // code 9792 decides instead.
        if (femaleKeys.size() == 0 || femaleKeys.size() == 12) {
            femaleKeys.clear();
            maleKeys.clear();
            for (int i = 0; i < keys.size(); ++i) {
                if (values.get(i).genderCode == 9792) {
                    femaleKeys.put(keys.get(i), values.get(i));
                } else {
                    maleKeys.put(keys.get(i), values.get(i));
                }
            }
        }

        SparseArray<EmojiObject> result = new SparseArray<>();
        // HashMap iteration order does not matter because the SparseArray sorts its keys, giving
        // male keys ascending and then female ones.
        for (int index : maleKeys.keySet()) {
            result.put(index, maleKeys.get(index));
        }
        for (int index : femaleKeys.keySet()) {
            // The offset puts female keys after male ones while male keys stay below 1000000000, as
            // addVariant keys of up to 9 digits do. For example, 99597920 becomes 1099597920.
            result.put(1000000000 + index, femaleKeys.get(index));
        }
        converted = true;
        return result;
    }

    /**
     * Raw size of variants, including any entries an earlier getVariants call added; it is 0 on
     * Android M and below, matching getVariants.
     */
    public final int getVariantCount() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return 0;
        }
        return variants != null ? variants.size() : 0;
    }

    /**
     * Bit 0x80 picks the table and bits 0x70 the entry. Flags 0xB0 give GROUP_FRIEND (13) from the
     * high table; flags 0x20 give GROUP_POPULAR (2) from the low one.
     */
    public final int getGroup() {
        return usesHighGroup() ? getHighGroup() : getLowGroup();
    }

    private int getLowGroup() {
        switch (flags & 0x70) {
            case 16:
                return GROUP_BASIC;
            case 32:
                return GROUP_POPULAR;
            case 48:
                return GROUP_HAPPY;
            case 64:
                return GROUP_LOVE;
            default:
                return 0;
        }
    }

    private int getHighGroup() {
        switch (flags & 0x70) {
            case 16:
                return GROUP_ACTION;
            case 32:
                return GROUP_ANGRY;
            case 48:
                return GROUP_FRIEND;
            case 64:
                return GROUP_LOVE_2;
            // Value 80 exists only in the high table; in the low one it gives 0.
            case 80:
                return GROUP_ANIMAL;
            default:
                return 0;
        }
    }

    public final boolean forcesEmojiPresentation() {
        return (flags & 4) != 0;
    }

    public final boolean forcesTextPresentation() {
        return (flags & 2) != 0;
    }

    private boolean usesHighGroup() {
        return (flags & 0x80) != 0;
    }

    private boolean hasGenderVariants() {
        return (flags & 8) != 0;// with gender variants
    }

    /**
     * Copies values in ascending key order; null input gives null.
     */
    private static <C> List<C> toList(SparseArray<C> sparseArray) {
        if (sparseArray == null) {
            return null;
        } else {
            List<C> arrayList = new ArrayList<>(sparseArray.size());
            for (int i = 0; i < sparseArray.size(); ++i)
                arrayList.add(sparseArray.valueAt(i));
            return arrayList;
        }
    }

    /**
     * Shows flags, baseCode and group in hex, followed by the decoded code points.
     */
    public String toDebugString() {
        String debug = decodeBase64(code);
        String buildString = String.format(Locale.ROOT, "0x%02x, 0x%02x, 0x%02x >>",
                flags, baseCode, group);
        return buildString + Arrays.toString(StringTools.toCodePointArray((debug)));
    }

    /**
     * Reverses the constructor's encoding, from URL-safe unwrapped Base64 to UTF-8 text.
     */
    public static String decodeBase64(String text) {
        return new String(android.util.Base64.decode(text, android.util.Base64.URL_SAFE
                | android.util.Base64.NO_WRAP), Charset.forName("UTF-8"));
    }

    /**
     * Inverse of decodeBase64; getVariants uses it to store the texts it builds in the same form
     * as code.
     */
    public static String encodeBase64(String utf16Code) {
        return android.util.Base64.encodeToString(utf16Code.getBytes(
                Charset.forName("UTF-8")), android.util.Base64.URL_SAFE
                | android.util.Base64.NO_WRAP);
    }

    /**
     * Returns -1 for text of fewer than two code points, and addVariant then builds its key from
     * -1.
     */
    private static int secondCodePoint(String codePoint) {
        int[] points = StringTools.toCodePointArray(codePoint);
        if (points.length > 1) {
            return points[1];
        }
        return -1;
    }

    /**
     * Takes Base64 and returns plain text. It keeps every code point and puts replaceWith in
     * place of each later match of codePoint; with no match it appends replaceWith once. [A,
     * 0xFE0F] with 0xFE0F to 0xFE0E gives [A, 0xFE0E], and [A] gives [A, 0xFE0E]. Empty input
     * yields replaceWith alone.
     */
    public static String replaceCodePoint(final String base64, int codePoint, int replaceWith) {
        String code = new String(android.util.Base64.decode(base64, android.util.Base64.URL_SAFE
                | android.util.Base64.NO_WRAP),
                Charset.forName("UTF-8"));
        int[] cs = StringTools.toCodePointArray((code));
        StringBuilder builder = new StringBuilder();
        boolean replacement = true;
        for (int i = 0; i < cs.length; ++i) {
            if (i > 0) {
                if (codePoint == cs[i]) {
                    builder.appendCodePoint(replaceWith);
                    replacement = false;
                } else {
                    builder.appendCodePoint(cs[i]);
                }
            } else {
                builder.appendCodePoint(cs[i]);
            }
        }
        if (replacement) {
            builder.appendCodePoint(replaceWith);
        }
        return builder.toString();
    }

    /**
     * Reads the saved skin index for this code from EmojiModel and caches it in skinTone; toString
     * treats a negative value as no choice.
     */
    public final int loadSkinTone() {
        int index = EmojiModel.getEmojiIndex(code);
        skinTone = index;
        return skinTone;
    }

    /**
     * Saves the index under this emoji's code, so loadSkinTone returns it for any object with the
     * same code.
     */
    public final void setSkinTone(int skinTone) {
        this.skinTone = skinTone;
        EmojiModel.setEmojiIndex(code, skinTone);
    }

    /**
     * The last index loaded or set; loadSkinTone replaces it on every call.
     */
    private int skinTone = -1;

}
