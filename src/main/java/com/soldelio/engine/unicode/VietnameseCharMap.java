package com.soldelio.engine.unicode;

import android.util.SparseIntArray;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Vietnamese letters and rimes for the Telex composer.
 * <p>
 * {@link #CHAR_INFO} maps each lower-case letter the composer handles to
 * {@code category | mark << 20 | tone << 16 | base}:
 * <ul>
 * <li>category 0x10000000: consonant (the Telex keys f, j, w, z count as consonants too);</li>
 * <li>0x40000000: plain vowel; 0x80000000: vowel with a mark; 0xc0000000: vowel with a tone;</li>
 * <li>mark 1 breve (ă), 2 circumflex (â ê ô), 3 horn (ơ ư), as in {@link #MARK_TABLE};</li>
 * <li>tone 1 acute (s), 2 grave (f), 3 hook above (r), 4 tilde (x), 5 dot below (j), as in
 * {@link #TONE_TABLE}.</li>
 * </ul>
 * {@link #RIME_KEYS} gives, for each rime (vowels and final consonants, lower case, marks but no
 * tone), the Telex keys that type it: the bare letters followed by the mark keys, e.g. "ương" is
 * "uongw". {@link #RIME_DETAILS} tells which vowel of the rime takes the tone.
 */
public class VietnameseCharMap {

    /** Combining mark of each mark number (index 0: no mark). */
    protected static final int[] MARK_TABLE = {0, 0x0306, 0x0302, 0x031B};

    /** {combining mark, Telex key} of each tone number (index 0: no tone). */
    protected static final int[][] TONE_TABLE = {
            {0, 0},
            {0x0301, 's'},
            {0x0300, 'f'},
            {0x0309, 'r'},
            {0x0303, 'x'},
            {0x0323, 'j'},
    };

    protected static final SparseIntArray CHAR_INFO = new SparseIntArray(160);

    /** Final consonant clusters a rime may end with. */
    protected static final Set<String> VALID_FINALS = new HashSet<>();

    protected static final Map<String, String> RIME_KEYS = new LinkedHashMap<>();

    protected static final Map<String, FinalDetails> RIME_DETAILS = new HashMap<>();

    /** What a rime needs to know: the vowel that takes the tone, and initials it cannot follow. */
    public static class FinalDetails {
        public final int tonePosition;
        public final List<String> excludedInitials;

        public FinalDetails(int tonePosition, List<String> excludedInitials) {
            this.tonePosition = tonePosition;
            this.excludedInitials = excludedInitials;
        }
    }

    private static final int CONSONANT = 0x10000000;
    private static final int PLAIN = 0x40000000;
    private static final int MARKED = 0x80000000;
    private static final int TONED = 0xc0000000;

    /** Vowel groups, most common first: a later group whose keys are taken is left out. */
    private static final String[] NUCLEI = {
            // three vowels
            "iêu", "yêu", "oai", "oay", "oeo", "uây", "uôi", "ươi", "ươu", "uya", "uyê", "uyu",
            // two vowels
            "ai", "ao", "au", "ay", "âu", "ây", "eo", "êu", "ia", "iu", "oa", "oă", "oe", "oi", "ôi", "ơi",
            "ua", "uâ", "uê", "ui", "uô", "ươ", "ưa", "ưi", "ưu", "uy", "iê", "yê", "uơ",
            // one vowel
            "a", "ă", "â", "e", "ê", "i", "o", "ô", "ơ", "u", "ư", "y",
    };

    private static final String[] FINALS = {"", "c", "ch", "m", "n", "ng", "nh", "p", "t"};

    static {
        for (String consonant : new String[]{"b", "c", "d", "đ", "g", "h", "k", "l", "m", "n", "p", "q", "r", "s",
                "t", "v", "x", "f", "j", "w", "z"}) {
            int cp = consonant.codePointAt(0);
            CHAR_INFO.put(cp, CONSONANT | cp);
        }
        for (int base : new int[]{'a', 'e', 'i', 'o', 'u', 'y'}) {
            for (int mark = 0; mark < MARK_TABLE.length; mark++) {
                if (!takesMark(base, mark)) {
                    continue;
                }
                for (int tone = 0; tone < TONE_TABLE.length; tone++) {
                    int cp = compose(base, mark, tone);
                    int category = tone > 0 ? TONED : (mark > 0 ? MARKED : PLAIN);
                    CHAR_INFO.put(cp, category | (mark << 20) | (tone << 16) | base);
                }
            }
        }

        for (String f : FINALS) {
            if (!f.isEmpty()) {
                VALID_FINALS.add(f);
            }
        }

        Set<String> takenKeys = new HashSet<>();
        for (String nucleus : NUCLEI) {
            for (String fin : FINALS) {
                String rime = nucleus + fin;
                String key = stripMarks(nucleus) + fin + markKeysOf(nucleus);
                if (!takenKeys.add(key)) {
                    continue;
                }
                RIME_KEYS.put(rime, key);
                RIME_DETAILS.put(rime, new FinalDetails(tonePosition(nucleus, fin), Collections.<String>emptyList()));
            }
        }
    }

    /** Which marks a vowel can carry: breve on a; circumflex on a, e, o; horn on o, u. */
    private static boolean takesMark(int base, int mark) {
        switch (mark) {
            case 0:
                return true;
            case 1:
                return base == 'a';
            case 2:
                return base == 'a' || base == 'e' || base == 'o';
            case 3:
                return base == 'o' || base == 'u';
            default:
                return false;
        }
    }

    private static int compose(int base, int mark, int tone) {
        StringBuilder sb = new StringBuilder(3);
        sb.appendCodePoint(base);
        if (mark > 0) {
            sb.appendCodePoint(MARK_TABLE[mark]);
        }
        if (tone > 0) {
            sb.appendCodePoint(TONE_TABLE[tone][0]);
        }
        return Normalizer.normalize(sb, Normalizer.Form.NFC).codePointAt(0);
    }

    private static String stripMarks(String text) {
        String nfd = Normalizer.normalize(text, Normalizer.Form.NFD);
        StringBuilder sb = new StringBuilder(nfd.length());
        for (int i = 0; i < nfd.length(); i++) {
            char c = nfd.charAt(i);
            if (c != 0x0306 && c != 0x0302 && c != 0x031B) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The mark keys of the marked vowels in order: a, e, o for the circumflex, w for breve and horn (once). */
    private static String markKeysOf(String nucleus) {
        StringBuilder sb = new StringBuilder();
        String nfd = Normalizer.normalize(nucleus, Normalizer.Form.NFD);
        char base = 0;
        for (int i = 0; i < nfd.length(); i++) {
            char c = nfd.charAt(i);
            if (c == 0x0302) {
                sb.append(base);
            } else if (c == 0x0306 || c == 0x031B) {
                if (sb.length() == 0 || sb.charAt(sb.length() - 1) != 'w') {
                    sb.append('w');
                }
            } else {
                base = c;
            }
        }
        return sb.toString();
    }

    /**
     * The vowel that takes the tone: the one with a mark (the second in ươ); with a final
     * consonant, the last vowel; in oa, oe, uy the second; in other pairs the first; in a group
     * of three the middle one (the last in uyê).
     */
    private static int tonePosition(String nucleus, String fin) {
        int n = nucleus.length();
        if (n == 1) {
            return 0;
        }
        if (nucleus.equals("ươ") || nucleus.startsWith("ươ")) {
            return 1;
        }
        if (nucleus.equals("uyê")) {
            return 2;
        }
        int marked = -1;
        for (int i = 0; i < n; i++) {
            if (!stripMarks(String.valueOf(nucleus.charAt(i))).equals(String.valueOf(nucleus.charAt(i)))) {
                marked = i;
            }
        }
        if (marked >= 0) {
            return marked;
        }
        if (!fin.isEmpty()) {
            return n - 1;
        }
        if (n == 3) {
            return 1;
        }
        if (nucleus.equals("oa") || nucleus.equals("oe") || nucleus.equals("uy")) {
            return 1;
        }
        return 0;
    }

    /** Whether the sorted or unsorted array holds the value. */
    protected static boolean contains(int[] array, int value) {
        for (int v : array) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /** The letters of a rime as a list of code points (used by tests and callers that rebuild a rime). */
    public static List<Integer> codePointsOf(String text) {
        List<Integer> out = new ArrayList<>(text.length());
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            out.add(cp);
            i += Character.charCount(cp);
        }
        return out;
    }
}
