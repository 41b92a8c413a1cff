package com.soldelio.engine;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Script and language facts the input logics need: which languages separate words with spaces,
 * which letters belong to a language's script (others are committed directly), what separates
 * words, and where URL / e-mail recognition applies.
 */
public final class UnicodeConstants {
    private UnicodeConstants() {
    }

    /** Languages written without spaces between words. */
    private static final Set<String> NON_SPACE_SEPARATED = new HashSet<>(Arrays.asList(
            "zh", "zhTW", "zhHK", "ja", "th", "lo", "km", "my"));
    /** Languages whose candidates are not Latin-style words (no correction colouring). */
    private static final Set<String> SPECIAL = new HashSet<>(Arrays.asList(
            "zh", "zhTW", "zhHK", "ja", "ko", "th", "lo", "km", "my", "bo", "dz"));
    /** Languages the engine and the logics know by tag. */
    private static final Set<String> KNOWN = new HashSet<>(Arrays.asList(
            "en", "fr", "de", "es", "it", "pt", "nl", "sv", "da", "no", "nb", "fi", "pl", "cs", "sk",
            "hu", "ro", "hr", "sl", "sr", "bs", "tr", "az", "id", "ms", "tl", "vi", "sw", "ru", "uk",
            "be", "bg", "mk", "kk", "el", "he", "ar", "fa", "ur", "hi", "mr", "ne", "bn", "ta", "te",
            "kn", "ml", "gu", "pa", "si", "th", "lo", "km", "my", "bo", "ka", "hy", "ko", "ja", "zh",
            "zhTW", "zhHK", "yo", "ha", "ig", "lt", "lv", "et", "ca", "gl", "eu", "sq", "is", "ga"));
    /** The scripts of a language's own letters. */
    private static final Map<String, Character.UnicodeScript[]> SCRIPTS = new HashMap<>();

    static {
        Character.UnicodeScript[] cjk = {Character.UnicodeScript.HAN, Character.UnicodeScript.LATIN,
                Character.UnicodeScript.BOPOMOFO};
        SCRIPTS.put("zh", cjk);
        SCRIPTS.put("ja", new Character.UnicodeScript[]{Character.UnicodeScript.HAN,
                Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.KATAKANA, Character.UnicodeScript.LATIN});
        SCRIPTS.put("ko", new Character.UnicodeScript[]{Character.UnicodeScript.HANGUL});
        put(Character.UnicodeScript.CYRILLIC, "ru", "uk", "be", "bg", "mk", "kk", "sr");
        put(Character.UnicodeScript.GREEK, "el");
        put(Character.UnicodeScript.HEBREW, "he", "iw", "yi");
        put(Character.UnicodeScript.ARABIC, "ar", "fa", "ur");
        put(Character.UnicodeScript.DEVANAGARI, "hi", "mr", "ne");
        put(Character.UnicodeScript.BENGALI, "bn");
        put(Character.UnicodeScript.TAMIL, "ta");
        put(Character.UnicodeScript.TELUGU, "te");
        put(Character.UnicodeScript.KANNADA, "kn");
        put(Character.UnicodeScript.MALAYALAM, "ml");
        put(Character.UnicodeScript.GUJARATI, "gu");
        put(Character.UnicodeScript.GURMUKHI, "pa");
        put(Character.UnicodeScript.SINHALA, "si");
        put(Character.UnicodeScript.THAI, "th");
        put(Character.UnicodeScript.LAO, "lo");
        put(Character.UnicodeScript.KHMER, "km");
        put(Character.UnicodeScript.MYANMAR, "my");
        put(Character.UnicodeScript.TIBETAN, "bo", "dz");
        put(Character.UnicodeScript.GEORGIAN, "ka");
        put(Character.UnicodeScript.ARMENIAN, "hy");
    }

    private static void put(Character.UnicodeScript script, String... languages) {
        for (String language : languages) {
            SCRIPTS.put(language, new Character.UnicodeScript[]{script});
        }
    }

    private static String language(String tag) {
        if (tag == null) {
            return "";
        }
        if (tag.startsWith("zh")) {
            return "zh";
        }
        int cut = tag.indexOf('_');
        if (cut < 0) cut = tag.indexOf('-');
        return cut > 0 ? tag.substring(0, cut) : tag;
    }

    private static Character.UnicodeScript[] scriptsOf(Locale locale) {
        Character.UnicodeScript[] scripts = locale == null ? null : SCRIPTS.get(language(locale.getLanguage()));
        return scripts != null ? scripts : new Character.UnicodeScript[]{Character.UnicodeScript.LATIN};
    }

    public static boolean isSpaceSeparated(String tag) {
        return !TextUtils.isEmpty(tag) && !NON_SPACE_SEPARATED.contains(tag)
                && !NON_SPACE_SEPARATED.contains(language(tag));
    }

    public static boolean isKnownLanguage(String tag) {
        return !TextUtils.isEmpty(tag) && (KNOWN.contains(tag) || KNOWN.contains(language(tag)));
    }

    public static boolean isSpecialLanguage(String tag) {
        return !TextUtils.isEmpty(tag) && (SPECIAL.contains(tag) || SPECIAL.contains(language(tag)));
    }

    /** URL and e-mail recognition is off for languages written without spaces. */
    public static boolean isRecognitionUnsupported(String tag) {
        return !isSpaceSeparated(tag);
    }

    public static boolean isRecognitionSupported(String tag) {
        return isSpaceSeparated(tag) && Collections.singleton(Character.UnicodeScript.LATIN)
                .contains(scriptsOf(new Locale(language(tag)))[0]);
    }

    /** True for a letter of the locale's own script(s). */
    public static boolean isLanguageLetter(int codePoint, Locale locale) {
        if (!Character.isLetter(codePoint)) {
            return false;
        }
        Character.UnicodeScript script = Character.UnicodeScript.of(codePoint);
        if (script == Character.UnicodeScript.COMMON
                && Character.UnicodeBlock.of(codePoint) == Character.UnicodeBlock.KATAKANA) {
            script = Character.UnicodeScript.KATAKANA;
        }
        for (Character.UnicodeScript s : scriptsOf(locale)) {
            if (s == script) {
                return true;
            }
        }
        return false;
    }

    /** A letter outside the locale's script: committed as is, not composed. */
    public static boolean isExcludedLetter(int codePoint, Locale locale) {
        return Character.isLetter(codePoint) && !isLanguageLetter(codePoint, locale);
    }

    /** Same, with the script given by its ISO 15924 code (e.g. "Latn") or name. */
    public static boolean isExcludedLetter(int codePoint, String scriptCode) {
        if (!Character.isLetter(codePoint) || TextUtils.isEmpty(scriptCode)) {
            return false;
        }
        try {
            return Character.UnicodeScript.of(codePoint) != Character.UnicodeScript.forName(scriptCode);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Letters that make a word by themselves (ideographs, kana, Hangul syllables). */
    public static boolean isStandaloneLetter(int codePoint, Locale locale) {
        Character.UnicodeScript script = Character.UnicodeScript.of(codePoint);
        return script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA
                || (script == Character.UnicodeScript.HANGUL && codePoint >= 0xAC00 && codePoint <= 0xD7A3);
    }

    /** Word connectors inside words: apostrophes and hyphens. */
    private static boolean isConnector(int codePoint) {
        return codePoint == '\'' || codePoint == '\u2019' || codePoint == '-' || codePoint == '\u2010';
    }

    public static boolean isSymbol(int codePoint) {
        switch (Character.getType(codePoint)) {
            case Character.MATH_SYMBOL:
            case Character.CURRENCY_SYMBOL:
            case Character.MODIFIER_SYMBOL:
            case Character.OTHER_SYMBOL:
                return true;
            default:
                return false;
        }
    }

    /** Space, punctuation or symbol that ends a word (not apostrophe or hyphen). */
    public static boolean isSeparator(int codePoint, Locale locale) {
        if (Character.isWhitespace(codePoint) || Character.isSpaceChar(codePoint)) {
            return true;
        }
        if (Character.isLetterOrDigit(codePoint) || isConnector(codePoint)) {
            return false;
        }
        int type = Character.getType(codePoint);
        return type == Character.CONNECTOR_PUNCTUATION || type == Character.DASH_PUNCTUATION
                || type == Character.START_PUNCTUATION || type == Character.END_PUNCTUATION
                || type == Character.INITIAL_QUOTE_PUNCTUATION || type == Character.FINAL_QUOTE_PUNCTUATION
                || type == Character.OTHER_PUNCTUATION || isSymbol(codePoint);
    }

    public static boolean isNonWordChar(int codePoint, Locale locale) {
        return !Character.isLetterOrDigit(codePoint) && !isConnector(codePoint)
                && Character.getType(codePoint) != Character.NON_SPACING_MARK
                && Character.getType(codePoint) != Character.COMBINING_SPACING_MARK;
    }
}
