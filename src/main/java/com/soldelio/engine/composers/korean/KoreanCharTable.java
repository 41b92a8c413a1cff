/*
 * Lookup tables and pairing rules that turn typed Hangul compatibility jamo into the conjoining
 * jamo from which Unicode composes syllables. Three SparseIntArray tables give the initial, medial
 * and final form of one jamo, and the is* checks test membership in them. combineMedial and
 * combineFinal join two compatibility jamo into one compound conjoining medial or final.
 * KoreanSyllables consults all of these for each keystroke to decide which slot it fills, and a
 * result of -1 means no mapping, so the keystroke falls to the next syllable.
 */
package com.soldelio.engine.composers.korean;

import android.util.SparseIntArray;

/**
 * Maps Hangul compatibility jamo to conjoining Hangul jamo (initial, medial and final).
 */
class KoreanCharTable {
    /**
     * Compatibility jamo to initial (choseong, 초성) conjoining jamo.
     */
    public final static SparseIntArray initialMap = new SparseIntArray() {{
        /* --- initial consonant(초성) --- */
        append('ㄱ', 0x1100);// → &#4352;
        // Keys are added in ascending compatibility-jamo order, which is the case
        // SparseIntArray.append is built for; new entries should keep that order so append stays
        // on its fast path.
        append('ㄲ', 0x1101);// → &#4353;
        append('ㄴ', 0x1102);// → &#4354;
        append('ㄷ', 0x1103);// → &#4355;
        append('ㄸ', 0x1104);// → &#4356;
        append('ㄹ', 0x1105);// → &#4357;
        // ㄺ 부터 ㅀ 까지 초성으로 쓰이지 않음.
        append('ㅁ', 0x1106);// → &#4358;
        append('ㅂ', 0x1107);// → &#4359;
        append('ㅃ', 0x1108);// → &#4360;
        append('ㅅ', 0x1109);// → &#4361;
        append('ㅆ', 0x110A);// → &#4362;
        append('ㅇ', 0x110B);// → &#4363;
        append('ㅈ', 0x110C);// → &#4364;
        append('ㅉ', 0x110D);// → &#4365;
        append('ㅊ', 0x110E);// → &#4366;
        append('ㅋ', 0x110F);// → &#4367;
        append('ㅌ', 0x1110);// → &#4368;
        append('ㅍ', 0x1111);// → &#4369;
        append('ㅎ', 0x1112);// → &#4370;
    }};

    /**
     * Compound vowels such as ㅘ are keys too, so a single ㅘ keystroke and the pair ㅗ then ㅏ end in
     * the same medial, the pair by way of combineMedial.
     */
    public final static SparseIntArray medialMap = new SparseIntArray() {{
        /* --- medial vowel(중성) --- */
        append('ㅏ', 0x1161);// → &#4449;
        append('ㅐ', 0x1162);// → &#4450;
        append('ㅑ', 0x1163);// → &#4451;
        append('ㅒ', 0x1164);// → &#4452;
        append('ㅓ', 0x1165);// → &#4453;
        append('ㅔ', 0x1166);// → &#4454;
        append('ㅕ', 0x1167);// → &#4455;
        append('ㅖ', 0x1168);// → &#4456;
        append('ㅗ', 0x1169);// → &#4457;
        append('ㅘ', 0x116A);// → &#4458;
        append('ㅙ', 0x116B);// → &#4459;
        append('ㅚ', 0x116C);// → &#4460;
        append('ㅛ', 0x116D);// → &#4461;
        append('ㅜ', 0x116E);// → &#4462;
        append('ㅝ', 0x116F);// → &#4463;
        append('ㅞ', 0x1170);// → &#4464;
        append('ㅟ', 0x1171);// → &#4465;
        append('ㅠ', 0x1172);// → &#4466;
        append('ㅡ', 0x1173);// → &#4467;
        append('ㅢ', 0x1174);// → &#4468;
        append('ㅣ', 0x1175);// → &#4469;
    }};

    /**
     * ㄸ, ㅃ and ㅉ have no key here, so after a vowel they are refused as finals, combineMedial
     * refuses them too, and they start the next block.
     */
    public final static SparseIntArray finalMap = new SparseIntArray() {{
        /* final = jongseong(종성); compound finals are built by combineFinal */
        append('ㄱ', 0x11A8);// → &#4520;
        append('ㄲ', 0x11A9);// → &#4521;
        append('ㄴ', 0x11AB);// → &#4523;
        append('ㄷ', 0x11AE);// → &#4526;
        // ㄸ 은 종성으로 쓰이지 않음
        append('ㄹ', 0x11AF);// → &#4527;
        append('ㅁ', 0x11B7);// → &#4535;
        append('ㅂ', 0x11B8);// → &#4536;
        // ㅃ 은 종성으로 쓰이지 않음
        append('ㅅ', 0x11BA);// → &#4538;
        append('ㅆ', 0x11BB);// → &#4539;
        append('ㅇ', 0x11BC);// → &#4540;
        append('ㅈ', 0x11BD);// → &#4541;
        append('ㅊ', 0x11BE);// → &#4542;
        append('ㅋ', 0x11BF);// → &#4543;
        append('ㅌ', 0x11C0);// → &#4544;
        append('ㅍ', 0x11C1);// → &#4545;
        append('ㅎ', 0x11C2);// → &#4546;
    }};

    private KoreanCharTable() {
    }

    public static boolean isInitial(int codePoint) {
        // indexOfKey binary-searches the sorted keys and returns a negative index when the key is
        // absent, so >= 0 means the compatibility jamo has an entry.
        return initialMap.indexOfKey(codePoint) >= 0;
    }

    public static boolean isMedial(int codePoint) {
        return medialMap.indexOfKey(codePoint) >= 0;
    }

    public static boolean isFinal(int codePoint) {
        return finalMap.indexOfKey(codePoint) >= 0;
    }

    /**
     * ㅗ+ㅏ = ㅘ
     * @param before
     * @param current
     * @return composed conjoining medial jamo. -1 if not composible.
     */
    public static int combineMedial(int before, int current) {
        // Both arguments are compatibility jamo while the result is a conjoining medial;
        // KoreanSyllables converts it back to compatibility form and keeps it as the new first
        // part. Example: combineMedial('ㅜ', 'ㅓ') returns 0x116F. A first part that is already
        // compound, such as ㅘ, matches no case and gives -1.
        switch (before) {
            case 'ㅗ':
                if (current == 'ㅏ') {
                    return 0x116A;// ㅘ
                }
                if (current == 'ㅐ') {
                    return 0x116B;// ㅙ
                }
                if (current == 'ㅣ') {
                    return 0x116C;// ㅚ
                }
                break;
            case 'ㅜ':
                if (current == 'ㅓ') {
                    return 0x116F;// ㅝ
                }
                if (current == 'ㅔ') {
                    return 0x1170;// ㅞ
                }
                if (current == 'ㅣ') {
                    return 0x1171;// ㅟ
                }
                break;
            case 'ㅡ':
                if (current == 'ㅣ') {
                    return 0x1174;// ㅢ
                }
                break;
            default:
                break;
        }
        // -1 leaves the syllable unchanged and makes acceptJamo refuse the keystroke.
        return -1;
    }

    /**
     * Combine two jamo into one.
     * @param before
     * @param current
     * @return composed conjoining final jamo. -1 if not composible.
     */
    public static int combineFinal(int before, int current) {
        // before is the syllable's current final in compatibility form and current is the next
        // keystroke; for example 'ㄹ' then 'ㄱ' gives 0x11B0 (ㄺ). Compound finals such as ㄺ are not
        // cases here, so a third consonant gets -1.
        switch (before) {
            case 'ㄱ':
                if (current == 'ㅅ') {
                    return 0x11AA;// ㄳ
                }
                // A repeated ㄱ gives 0x11A9, the same value finalMap holds for ㄲ typed as one key;
                // ㅅ twice below likewise matches the finalMap value for ㅆ.
                if (current == 'ㄱ') {
                    return 0x11A9;// ㄲ
                }
                break;
            case 'ㄴ':
                if (current == 'ㅈ') {
                    return 0x11AC;// ㄵ
                }
                if (current == 'ㅎ') {
                    return 0x11AD;// ㄶ
                }
                break;
            case 'ㄹ':
                if (current == 'ㄱ') {
                    return 0x11B0;// ㄺ
                }
                if (current == 'ㅁ') {
                    return 0x11B1;// ㄻ
                }
                if (current == 'ㅂ') {
                    return 0x11B2;// ㄼ
                }
                if (current == 'ㅅ') {
                    return 0x11B3;// ㄽ
                }
                if (current == 'ㅌ') {
                    return 0x11B4;// ㄾ
                }
                if (current == 'ㅍ') {
                    return 0x11B5;// ㄿ
                }
                if (current == 'ㅎ') {
                    return 0x11B6;// ㅀ
                }
                break;
            case 'ㅂ':
                if (current == 'ㅅ') {
                    return 0x11B9;// ㅄ
                }
                break;
            case 'ㅅ':
                if (current == 'ㅅ') {
                    return 0x11BB;// ㅆ
                }
                break;
            default:
                break;
        }
        return -1;
    }
}
