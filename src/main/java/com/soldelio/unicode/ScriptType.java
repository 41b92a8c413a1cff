/*
 * Lists writing scripts, each with a four-letter code, a readable description, a case flag and a
 * WritingSystem class. The constructor copies the case flag into supportsCase and derives
 * spaceDelimited by checking the code against a fixed list, so both flags are settled once when
 * the enum loads. findByCode and fromCode turn a code back into a constant by a linear scan over
 * values(), returning T_SCRIPT_NONE instead of null when nothing matches.
 */
package com.soldelio.unicode;

public enum ScriptType {
    /**
     * Fallback that findByCode returns for unknown codes; its own code "None" also matches, so
     * findByCode("None") yields it too. "None" is not in the no-space list, so spaceDelimited is
     * true, while caseSensitive is false.
     */
    T_SCRIPT_NONE("None", "None", false, WritingSystem.T_WS_UNKNOWN),
    T_SCRIPT_ARAB("Arab", "Arabic", false, WritingSystem.T_WS_ABJAD),
    /**
     * Only six entries pass true as the case flag: Armn, Copt, Cyrl, Dsrt, Grek and Latn. Every
     * other script, Georgian included, gets caseSensitive and supportsCase false.
     */
    T_SCRIPT_ARMN("Armn", "Armenian", true, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_AVST("Avst", "Avestan", false, WritingSystem.T_WS_ABJAD),
    T_SCRIPT_BALI("Bali", "Balinese", false, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_BAMU("Bamu", "Bamum", false, WritingSystem.T_WS_SEMISYLLABIC),
    T_SCRIPT_BATK("Batk", "Batak", false, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_BENG("Beng", "Bengali (Bangla)", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_BUGI("Bugi", "Buginese", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_BUHD("Buhd", "Buhid", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_CAKM("Cakm", "Chakma", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_CHAM("Cham", "Cham", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_CHER("Cher", "Cherokee", false, WritingSystem.T_WS_SYLLABIC),
    T_SCRIPT_COPT("Copt", "Coptic", true, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_CYRL("Cyrl", "Cyrillic", true, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_DEVA("Deva", "Devanagari (Nagari)", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_DSRT("Dsrt", "Deseret (Mormon)", true, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_DUPL("Dupl", "Duployan shorthand, Duployan stenography", false, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_ETHI("Ethi", "Ethiopic (Geʻez)", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_GEOR("Geor", "Georgian (Mkhedruli and Mtavruli)", false, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_GREK("Grek", "Greek", true, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_GUJR("Gujr", "Gujarati", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_GURU("Guru", "Gurmukhi", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_HANG("Hang", "Hangul (Hangŭl, Hangeul)", false, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_HANI("Hani", "Han (Hanzi, Kanji, Hanja)", false, WritingSystem.T_WS_LOGOGRAPHIC),
    T_SCRIPT_HANO("Hano", "Hanunoo (Hanunóo)", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_HANS("Hans", "Han (Simplified variant)", false, WritingSystem.T_WS_LOGOGRAPHIC),
    T_SCRIPT_HANT("Hant", "Han (Traditional variant)", false, WritingSystem.T_WS_LOGOGRAPHIC),
    T_SCRIPT_HEBR("Hebr", "Hebrew", false, WritingSystem.T_WS_ABJAD),
    T_SCRIPT_HMNG("Hmng", "Pahawh Hmong", false, WritingSystem.T_WS_SEMISYLLABIC),
    T_SCRIPT_JAVA("Java", "Javanese", false, WritingSystem.T_WS_ABUGIDA),
    /**
     * The only entry classed T_WS_MIX; Jpan is in the constructor's list, so spaceDelimited is
     * false, as it is for Hani, Hans, Hant and Kana.
     */
    T_SCRIPT_JPAN("Jpan", "Japanese (alias for Han + Hiragana + Katakana)", false, WritingSystem.T_WS_MIX),
    T_SCRIPT_KALI("Kali", "Kayah Li", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_KANA("Kana", "Katakana", false, WritingSystem.T_WS_SYLLABIC),
    T_SCRIPT_KHMR("Khmr", "Khmer", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_KNDA("Knda", "Kannada", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_LANA("Lana", "Tai Tham (Lanna)", false, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_LAOO("Laoo", "Lao", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_LATN("Latn", "Latin", true, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_LEPC("Lepc", "Lepcha (Róng)", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_LIMB("Limb", "Limbu", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_LISU("Lisu", "Lisu (Fraser)", false, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_MAND("Mand", "Mandaic, Mandaean", false, WritingSystem.T_WS_ABJAD),
    T_SCRIPT_MEND("Mend", "Mende Kikakui", false, WritingSystem.T_WS_ABJAD),
    T_SCRIPT_MLYM("Mlym", "Malayalam", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_MONG("Mong", "Mongolian", false, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_MROO("Mroo", "Mro, Mru", false, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_MTEI("Mtei", "Meitei Mayek (Meithei, Meetei)", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_MYMR("Mymr", "Myanmar (Burmese)", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_NKOO("Nkoo", "N’Ko", false, WritingSystem.T_WS_ABJAD),
    T_SCRIPT_OLCK("Olck", "Ol Chiki (Ol Cemet’, Ol, Santali)", false, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_ORYA("Orya", "Oriya (Odia)", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_OSMA("Osma", "Osmanya", false, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_PLRD("Plrd", "Miao (Pollard)", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_RJNG("Rjng", "Rejang (Redjang, Kaganga)", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_SAMR("Samr", "Samaritan", false, WritingSystem.T_WS_ABJAD),
    T_SCRIPT_SAUR("Saur", "Saurashtra", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_SHAW("Shaw", "Shavian (Shaw)", false, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_SHRD("Shrd", "Sharada, Śāradā", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_SIND("Sind", "Khudawadi, Sindhi", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_SINH("Sinh", "Sinhala", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_SORA("Sora", "Sora Sompeng", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_SUND("Sund", "Sundanese", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_SYLO("Sylo", "Syloti Nagri", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_SYRC("Syrc", "Syriac", false, WritingSystem.T_WS_ABJAD),
    T_SCRIPT_TAGB("Tagb", "Tagbanwa", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_TAKR("Takr", "Takri, Ṭākrī, Ṭāṅkrī", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_TALE("Tale", "Tai Le", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_TALU("Talu", "New Tai Lue", false, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_TAML("Taml", "Tamil", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_TAVT("Tavt", "Tai Viet", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_TELU("Telu", "Telugu", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_TFNG("Tfng", "Tifinagh (Berber)", false, WritingSystem.T_WS_ALPHABETICAL),
    T_SCRIPT_TGLG("Tglg", "Tagalog (Baybayin, Alibata)", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_THAA("Thaa", "Thaana", false, WritingSystem.T_WS_ABJAD),
    /**
     * Thai, Laoo, Khmr and Mymr are in the constructor's list, so they get spaceDelimited false,
     * while neighbours such as Taml or Telu get true.
     */
    T_SCRIPT_THAI("Thai", "Thai", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_TIBT("Tibt", "Tibetan", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_TIRH("Tirh", "Tirhuta", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_VAII("Vaii", "Vai", false, WritingSystem.T_WS_SYLLABIC),
    T_SCRIPT_WARA("Wara", "Warang Citi (Varang Kshiti)", false, WritingSystem.T_WS_ABUGIDA),
    T_SCRIPT_YIII("Yiii", "Yi", false, WritingSystem.T_WS_SYLLABIC);

    /**
     * Human-readable name, taken from the second constructor argument; the first is the code, so
     * swapping the two strings in an entry would make findByCode match the name instead.
     */
    public final String description;
    /**
     * Four-letter key with a capital first letter; findByCode compares it with String.equals, so
     * case matters.
     */
    public final String code;
    public final boolean caseSensitive;
    /**
     * Coarse class shared by many scripts; for example, both Arab and Hebr are T_WS_ABJAD.
     */
    public final WritingSystem writingSystem;
    /** Whether words of this script are separated by spaces (not so in Thai, Lao, Khmer, Myanmar, Han, kana, Tibetan, Balinese, Javanese, Yi). */
    public final boolean spaceDelimited;
    /** Whether the script has upper and lower case (shift, auto-capitalisation): the same as caseSensitive. */
    public final boolean supportsCase;

    /**
     * Arguments come in the order code, description, case flag, writing system, matching each
     * entry's literals such as ("Latn", "Latin", true, ...).
     */
    ScriptType(String code, String description, boolean caseSensitive, WritingSystem writingSystem) {
        this.description = description;
        this.code = code;
        this.caseSensitive = caseSensitive;
        this.writingSystem = writingSystem;
        // Always the same value as caseSensitive: two names for one flag.
        this.supportsCase = caseSensitive;
        // Uses an exact, case-sensitive List.contains on the code: "Thai" gives false and "Latn"
        // gives true. A script added without spaces between words must also be added to this list,
        // or it defaults to true.
        this.spaceDelimited = !java.util.Arrays.asList("Thai", "Laoo", "Khmr", "Mymr", "Hani", "Hans", "Hant",
                "Hira", "Kana", "Jpan", "Tibt", "Bali", "Java", "Yiii").contains(code);
    }

    /**
     * Walks values() in declaration order and returns the first exact match; no two entries share
     * a code, so the order does not change the result. A null or differently cased code, e.g.
     * "latn", matches nothing and yields T_SCRIPT_NONE, never null.
     */
    public static ScriptType findByCode(String code){
        for(ScriptType type : ScriptType.values()){
            if(type.code.equals(code)){
                return type;
            }
        }
        return ScriptType.T_SCRIPT_NONE;
    }

    /**
     * Same lookup under another name, with the same T_SCRIPT_NONE fallback.
     */
    public static ScriptType fromCode(String code) {
        return findByCode(code);
    }
}
