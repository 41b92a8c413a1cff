import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Writes the bundled keyboard layout sets src/main/assets/keyboard/<token>.protostr: each a binary
 * soldelio.keyboard.Keyboard message (see KeyboardOuterClass) as KeyboardLayoutSetStorage reads it.
 * Not part of the build. Run from the project root:
 * <pre>
 *   javac -cp $(cat target/cp-main.txt) -d /tmp/klg tools/KeyboardLayoutGen.java
 *   java -cp /tmp/klg:$(cat target/cp-main.txt) KeyboardLayoutGen src/main/assets/keyboard
 * </pre>
 * Field numbers follow KeyboardOuterClass.writeTo. Planes are numbered from 1 in the Layout:
 * type = alphabet, paddingTop = alphabet with number row, height = symbols,
 * symbolsNextPlane = second symbols page, paddingLeft = sudoku (number pad);
 * enabled = the alphabet plane also serves the shifted types.
 */
public class KeyboardLayoutGen {

    // Define.KeyType numbers
    static final int NORMAL = 0, SHIFT = 4, SYMBOL = 5, BACKSPACE = 6, ENTER = 7, SPACE = 8, STICKER = 9,
            NEXT = 10, SODUKU = 11, FULL = 12, CURSOR_LEFT = 13, CURSOR_RIGHT = 14;

    /** A message under construction: fields appended in ascending number. */
    static final class Msg {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final CodedOutputStream out = CodedOutputStream.newInstance(bytes);

        Msg str(int field, String value) throws IOException {
            if (value != null && !value.isEmpty()) {
                out.writeString(field, value);
            }
            return this;
        }

        Msg u32(int field, int value) throws IOException {
            if (value != 0) {
                out.writeUInt32(field, value);
            }
            return this;
        }

        Msg i32(int field, int value) throws IOException {
            if (value != 0) {
                out.writeInt32(field, value);
            }
            return this;
        }

        Msg flt(int field, float value) throws IOException {
            if (value != 0f) {
                out.writeFloat(field, value);
            }
            return this;
        }

        Msg bool(int field, boolean value) throws IOException {
            if (value) {
                out.writeBool(field, true);
            }
            return this;
        }

        Msg msg(int field, Msg value) throws IOException {
            out.writeByteArray(field, value.toByteArray());
            return this;
        }

        byte[] toByteArray() throws IOException {
            out.flush();
            return bytes.toByteArray();
        }
    }

    /** Key: name 1, value 2, secondaryKeys 3, keyType 4, width 6 (landscape), size 27, position 26. */
    static Msg key(String name, int type, float size, float position, String... alternates) throws IOException {
        Msg k = new Msg().str(1, name);
        for (String alt : alternates) {
            // SecondaryKey: name 1, row 2 (flags), column 3, keyType 4
            k.msg(3, new Msg().str(1, alt));
        }
        k.i32(4, type).flt(6, size).flt(26, position).flt(27, size);
        return k;
    }

    static Msg letter(String name, String... alternates) throws IOException {
        return key(name, NORMAL, 0.1f, 0f, alternates);
    }

    /** Row: keys 1. */
    static Msg row(Msg... keys) throws IOException {
        Msg r = new Msg();
        for (Msg k : keys) {
            r.msg(1, k);
        }
        return r;
    }

    /** A row of letter keys, each a tenth of the width (narrower when more fit), centred. */
    static Msg lettersRow(String letters) throws IOException {
        Msg r = new Msg();
        int count = letters.codePointCount(0, letters.length());
        float width = Math.min(0.1f, 1f / count);
        float first = Math.round((1f - count * width) * 500f) / 1000f;
        for (int i = 0; i < letters.length(); i = letters.offsetByCodePoints(i, 1)) {
            String c = letters.substring(i, letters.offsetByCodePoints(i, 1));
            r.msg(1, key(c, NORMAL, width, i == 0 ? first : 0f, alternatesOf(c)));
        }
        return r;
    }

    static String[] alternatesOf(String c) {
        switch (c) {
            case "a": return new String[]{"à", "á", "â", "ä", "æ", "ã", "å"};
            case "e": return new String[]{"è", "é", "ê", "ë", "ē"};
            case "i": return new String[]{"ì", "í", "î", "ï"};
            case "o": return new String[]{"ò", "ó", "ô", "ö", "õ", "ø", "œ"};
            case "u": return new String[]{"ù", "ú", "û", "ü"};
            case "c": return new String[]{"ç"};
            case "n": return new String[]{"ñ"};
            case "s": return new String[]{"ß"};
            case "y": return new String[]{"ý", "ÿ"};
            case "1": return new String[]{"¹", "½", "⅓", "¼"};
            case "2": return new String[]{"²", "⅔"};
            case "3": return new String[]{"³", "¾"};
            case "0": return new String[]{"ⁿ", "∅"};
            case "$": return new String[]{"€", "£", "¥", "¢"};
            case "-": return new String[]{"_", "—", "–"};
            case "е": return new String[]{"ё"};
            case "ь": return new String[]{"ъ"};
            case "ا": return new String[]{"أ", "إ", "آ"};
            case "!": return new String[]{"¡"};
            case "?": return new String[]{"¿"};
            case ".": return new String[]{"…", ",", "?", "!"};
            default: return new String[0];
        }
    }

    static Msg bottomRow(String modeName, int modeType) throws IOException {
        return row(key(modeName, modeType, 0.15f, 0f),
                key(",", NORMAL, 0.1f, 0f),
                key("", STICKER, 0.1f, 0f),
                key("", SPACE, 0.4f, 0f),
                key(".", NORMAL, 0.1f, 0f, alternatesOf(".")),
                key("", ENTER, 0.15f, 0f));
    }

    /** Plane: rows 1. */
    static Msg plane(Msg... rows) throws IOException {
        Msg p = new Msg();
        for (Msg r : rows) {
            p.msg(1, r);
        }
        return p;
    }

    /** The letter rows, the last between shift and backspace, then the bottom row. */
    static Msg alphabetRows(boolean numberRow, String[] letters) throws IOException {
        Msg p = new Msg();
        if (numberRow) {
            p.msg(1, lettersRow("1234567890"));
        }
        int last = letters.length - 1;
        for (int i = 0; i < last; i++) {
            p.msg(1, lettersRow(letters[i]));
        }
        Msg third = row(key("", SHIFT, 0.15f, 0f));
        float width = 0.7f / letters[last].codePointCount(0, letters[last].length());
        for (int i = 0; i < letters[last].length(); i = letters[last].offsetByCodePoints(i, 1)) {
            String s = letters[last].substring(i, letters[last].offsetByCodePoints(i, 1));
            third.msg(1, key(s, NORMAL, width, 0f, alternatesOf(s)));
        }
        third.msg(1, key("", BACKSPACE, 0.15f, 0f));
        return p.msg(1, third).msg(1, bottomRow("?123", SYMBOL));
    }

    static Msg symbolRow3(String page, String symbols) throws IOException {
        Msg r = row(key(page, FULL, 0.15f, 0f));
        for (int i = 0; i < symbols.length(); i = symbols.offsetByCodePoints(i, 1)) {
            String s = symbols.substring(i, symbols.offsetByCodePoints(i, 1));
            r.msg(1, key(s, NORMAL, 0.1f, 0f, alternatesOf(s)));
        }
        r.msg(1, key("", BACKSPACE, 0.15f, 0f));
        return r;
    }

    static Msg symbols() throws IOException {
        return plane(lettersRow("1234567890"), lettersRow("@#$%&-+()/"),
                symbolRow3("=\\<", "*\"':;!?"), bottomRow("ABC", NEXT));
    }

    static Msg symbolsNext() throws IOException {
        return plane(lettersRow("~`|•√π÷×¶∆"), lettersRow("£¢€¥^°={}\\"),
                symbolRow3("?123", "©®™[]<>"), bottomRow("ABC", NEXT));
    }

    static Msg sudoku() throws IOException {
        return plane(
                row(key("1", NORMAL, 0.25f, 0f), key("2", NORMAL, 0.25f, 0f), key("3", NORMAL, 0.25f, 0f),
                        key("", BACKSPACE, 0.25f, 0f)),
                row(key("4", NORMAL, 0.25f, 0f), key("5", NORMAL, 0.25f, 0f), key("6", NORMAL, 0.25f, 0f),
                        key("-", NORMAL, 0.25f, 0f)),
                row(key("7", NORMAL, 0.25f, 0f), key("8", NORMAL, 0.25f, 0f), key("9", NORMAL, 0.25f, 0f),
                        key("", SPACE, 0.25f, 0f)),
                row(key("ABC", NEXT, 0.25f, 0f), key("0", NORMAL, 0.25f, 0f), key(".", NORMAL, 0.25f, 0f),
                        key("", ENTER, 0.25f, 0f)));
    }

    /**
     * A 12-key kana key: a tap types its kana, a flick the kana of that side (key flag 0x100 in
     * keyCode 8 and flags 10; label 15 left, iconName 16 right, hint 17 up, longLabel 18 down).
     */
    static Msg flick(String kana, String left, String up, String right, String down) throws IOException {
        return new Msg().str(1, kana).flt(6, 0.2f).u32(8, 0x100).u32(10, 0x100)
                .str(15, left).str(16, right).str(17, up).str(18, down).flt(27, 0.2f);
    }

    /** The Japanese 12-key plane: the kana rows on a 3 by 4 pad between the cursor and editing keys. */
    static Msg twelveKey() throws IOException {
        return plane(
                row(key("", CURSOR_LEFT, 0.2f, 0f), flick("あ", "い", "う", "え", "お"),
                        flick("か", "き", "く", "け", "こ"), flick("さ", "し", "す", "せ", "そ"),
                        key("", BACKSPACE, 0.2f, 0f)),
                row(key("", CURSOR_RIGHT, 0.2f, 0f), flick("た", "ち", "つ", "て", "と"),
                        flick("な", "に", "ぬ", "ね", "の"), flick("は", "ひ", "ふ", "へ", "ほ"),
                        key("", SPACE, 0.2f, 0f)),
                row(key("?123", SYMBOL, 0.2f, 0f), flick("ま", "み", "む", "め", "も"),
                        flick("や", "ゃ", "ゆ", "ゅ", "よ"), flick("ら", "り", "る", "れ", "ろ"),
                        key("", ENTER, 0.2f, 0f)),
                row(key("", STICKER, 0.2f, 0.2f), flick("わ", "を", "ん", "ー", ""),
                        flick("、", "。", "？", "！", "")));
    }

    static final String[] QWERTY = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};

    /**
     * The sets written: token (the language's tag), layout name (its layout code in the language
     * list), layout title, description, and the letter rows. Languages typed with Latin letters
     * (Vietnamese Telex, Chinese pinyin) use QWERTY; bopomofo has the four rows of its standard
     * keyboard (tone marks among the letters), cangjie the radicals on the QWERTY keys.
     */
    static final String[][] SETS = {
            {"en", "en_us_qwerty", "QWERTY", "English"},
            {"ko", "ko_kr_dubeolsik", "Dubeolsik", "Korean", "ㅂㅈㄷㄱㅅㅛㅕㅑㅐㅔ", "ㅁㄴㅇㄹㅎㅗㅓㅏㅣ", "ㅋㅌㅊㅍㅠㅜㅡ"},
            {"vi", "vi_vn_telex", "Telex", "Vietnamese"},
            {"zh", "zh_cn_pinyin", "Pinyin", "Chinese"},
            {"ja", "ja_jpn_qwerty", "Kana", "Japanese", "あいうえおかきくけこ", "さしすせそたちつてと", "なにぬねのはひふへほ",
                    "まみむめもやゆよらり", "るれろわをんー"},
            {"hi", "hi_in_inscript", "InScript", "Hindi", "ौैाीूबहगदज", "ोे्िुपरकतच", "ंमनवलसयषअआइ"},
            {"bo", "bo_cn_tibetan", "Tibetan", "Tibetan", "ཀཁགངཅཆཇཉཏཐ", "དནཔཕབམཙཚཛཝ", "ཞཟའཡརལཤསཧཨིེོུ་"},
            {"zhTW", "zh_tw_bopomofo", "Bopomofo", "Chinese (Bopomofo)", "ㄅㄉˇˋㄓˊ˙ㄚㄞㄢㄦ", "ㄆㄊㄍㄐㄔㄗㄧㄛㄟㄣ",
                    "ㄇㄋㄎㄑㄕㄘㄨㄜㄠㄤ", "ㄈㄌㄏㄒㄖㄙㄩㄝㄡㄥ"},
            {"zhHK", "zh_hk_cangjie", "Cangjie", "Chinese (Cangjie)", "手田水口廿卜山戈人心", "日尸木火土竹十大中", "難金女月弓一"},
            {"fr", "fr_fr_azerty", "AZERTY", "French", "azertyuiop", "qsdfghjklm", "wxcvbn'"},
            {"de", "de_de_qwertz", "QWERTZ", "German", "qwertzuiopü", "asdfghjklöä", "yxcvbnm"},
            {"es", "es_es_qwerty", "QWERTY", "Spanish", "qwertyuiop", "asdfghjklñ", "zxcvbnm"},
            {"ru", "ru_ru_jcuken", "JCUKEN", "Russian", "йцукенгшщзх", "фывапролджэ", "ячсмитьбю"},
            {"ar", "ar_ar_arabic", "Arabic", "Arabic", "ضصثقفغعهخحج", "شسيبلاتنمكط", "ذئءؤرىةوزظد"},
    };

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "src/main/assets/keyboard");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        for (String[] set : SETS) {
            String[] letters = set.length > 4 ? Arrays.copyOfRange(set, 4, set.length) : QWERTY;
            // Keyboard: name 1, planes 3, layouts 4, locale 5, description 7
            Msg keyboard = new Msg().str(1, set[0])
                    .msg(3, alphabetRows(false, letters))
                    .msg(3, alphabetRows(true, letters))
                    .msg(3, symbols())
                    .msg(3, symbolsNext())
                    .msg(3, sudoku());
            // The second layout that the language list names: planes 6 (and 7) are its letters.
            Msg second = null;
            if (set[0].equals("ja")) {
                keyboard.msg(3, twelveKey());
                second = layout("ja_jpn_12_key", "12 Key", 6, 6, 4, 1);
            } else if (set[0].equals("hi")) {
                keyboard.msg(3, alphabetRows(false, QWERTY)).msg(3, alphabetRows(true, QWERTY));
                second = layout("hi_in_phonetic", "Phonetic", 6, 7, QWERTY.length, 0);
            }
            keyboard.msg(4, layout(set[1], set[2], 1, 2, letters.length, 0));
            if (second != null) {
                keyboard.msg(4, second);
            }
            keyboard.str(5, set[0]).str(7, set[3]);
            File file = new File(dir, set[0] + ".protostr");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(keyboard.toByteArray());
            }
            System.out.println("wrote " + file + " (" + file.length() + " bytes)");
        }
    }

    /**
     * Layout: name 1, type 2 (alphabet plane), height 5 (symbols), paddingLeft 6 (number pad),
     * paddingTop 7 (alphabet with number row), enabled 10, label 11, flags 26 (1: flicks),
     * symbolsNextPlane 29, rows 30, blueprintName 31.
     */
    static Msg layout(String name, String title, int alphabet, int alphabetNumbers, int rows, int flags)
            throws IOException {
        return new Msg().str(1, name).u32(2, alphabet).u32(5, 3).u32(6, 5).u32(7, alphabetNumbers)
                .bool(10, true).str(11, title).u32(26, flags).u32(29, 4).u32(30, rows).str(31, name);
    }
}
