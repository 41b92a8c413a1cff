package com.soldelio.resource.emoji;

/**
 * Skin tones of emoji: which emoji take a Fitzpatrick modifier (the Unicode Emoji_Modifier_Base
 * property) and how a tone is put into an emoji. Tone 0 is the emoji as it is, tones 1 to 5 are
 * U+1F3FB to U+1F3FF.
 */
public final class SkinTones {
    public static final int TONE_COUNT = 5;
    private static final int FIRST_MODIFIER = 0x1F3FB;
    private static final int LAST_MODIFIER = 0x1F3FF;

    /** Ranges (first, last) of the Emoji_Modifier_Base code points. */
    private static final int[] MODIFIER_BASES = {
            0x261D, 0x261D, 0x26F9, 0x26F9, 0x270A, 0x270D,
            0x1F385, 0x1F385, 0x1F3C2, 0x1F3C4, 0x1F3C7, 0x1F3C7, 0x1F3CA, 0x1F3CC,
            0x1F442, 0x1F443, 0x1F446, 0x1F450, 0x1F466, 0x1F478, 0x1F47C, 0x1F47C,
            0x1F481, 0x1F483, 0x1F485, 0x1F487, 0x1F48F, 0x1F48F, 0x1F491, 0x1F491,
            0x1F4AA, 0x1F4AA, 0x1F574, 0x1F575, 0x1F57A, 0x1F57A, 0x1F590, 0x1F590,
            0x1F595, 0x1F596, 0x1F645, 0x1F647, 0x1F64B, 0x1F64F, 0x1F6A3, 0x1F6A3,
            0x1F6B4, 0x1F6B6, 0x1F6C0, 0x1F6C0, 0x1F6CC, 0x1F6CC, 0x1F90C, 0x1F90C,
            0x1F90F, 0x1F90F, 0x1F918, 0x1F91F, 0x1F926, 0x1F926, 0x1F930, 0x1F939,
            0x1F93C, 0x1F93E, 0x1F977, 0x1F977, 0x1F9B5, 0x1F9B6, 0x1F9B8, 0x1F9B9,
            0x1F9BB, 0x1F9BB, 0x1F9CD, 0x1F9CF, 0x1F9D1, 0x1F9DD,
    };

    private SkinTones() {
    }

    public static boolean isModifierBase(int codePoint) {
        for (int i = 0; i < MODIFIER_BASES.length; i += 2) {
            if (codePoint >= MODIFIER_BASES[i] && codePoint <= MODIFIER_BASES[i + 1]) {
                return true;
            }
        }
        return false;
    }

    public static boolean isModifier(int codePoint) {
        return codePoint >= FIRST_MODIFIER && codePoint <= LAST_MODIFIER;
    }

    /** True when the emoji's first code point takes a skin tone. */
    public static boolean takesTone(String emoji) {
        return emoji != null && !emoji.isEmpty() && isModifierBase(emoji.codePointAt(0));
    }

    /**
     * The emoji with the given tone (1 to 5) after its first code point, any tone it had and the
     * variation selector U+FE0F there being dropped; tone 0 removes the tone. An emoji that takes
     * no tone comes back as it is.
     */
    public static String apply(String emoji, int tone) {
        if (!takesTone(emoji) || tone < 0 || tone > TONE_COUNT) {
            return emoji;
        }
        int first = emoji.codePointAt(0);
        int rest = Character.charCount(first);
        if (rest < emoji.length()) {
            int next = emoji.codePointAt(rest);
            if (isModifier(next) || next == 0xFE0F) {
                rest += Character.charCount(next);
            }
        }
        StringBuilder builder = new StringBuilder().appendCodePoint(first);
        if (tone > 0) {
            builder.appendCodePoint(FIRST_MODIFIER + tone - 1);
        }
        return builder.append(emoji.substring(rest)).toString();
    }
}
