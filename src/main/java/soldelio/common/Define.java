package soldelio.common;

import com.google.protobuf.Internal;

/**
 * Holder for the shared enum types. The private constructor keeps it from being instantiated.
 */
public final class Define {
    private Define() {}

    /**
     * Key kinds stored in the layout data (Key field 4 and 5, SecondaryKey field 4, RenderKey
     * field 2). NORMAL is 0, the proto3 default, which writers leave out. No data file in the
     * tree fixes the other numbers; they follow the order the keyboard code lists the kinds in
     * (KeyboardRow.nextKeyIndex, then Key.labelToCode, then Key.iconForType).
     */
    public enum KeyType
            implements Internal.EnumLite {
        NORMAL(0),
        COMPOSITE(1),
        COMPOSITE_INPLACE(2),
        DYNAMIC(3),
        SHIFT(4),
        SYMBOL(5),
        BACKSPACE(6),
        ENTER(7),
        SPACE(8),
        STICKER(9),
        NEXT(10),
        SODUKU(11),
        FULL(12),
        CURSOR_LEFT(13),
        CURSOR_RIGHT(14),
        REVERSE_ORDER(15),
        SWITCH_SVH(16),
        SWITCH_KANA(17),
        SWITCH_SMALL(18),
        SWITCH_VOICED(19),
        SWITCH_HALF_VOICED(20),
        SETTING(21),
        VOICE(22),
        DOWN_ARRAY(23),
        ARABIC_DIACRITICS_UPPER(24),
        ARABIC_DIACRITICS_LOWER(25),
        /**
         * Stands for a number that forNumber does not know. It carries -1, which is never
         * written.
         */
        UNRECOGNIZED(-1),;

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Maps a wire number to its constant, or null for a number this enum does not name.
         */
        public static KeyType forNumber(int value) {
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return COMPOSITE;
                case 2:
                    return COMPOSITE_INPLACE;
                case 3:
                    return DYNAMIC;
                case 4:
                    return SHIFT;
                case 5:
                    return SYMBOL;
                case 6:
                    return BACKSPACE;
                case 7:
                    return ENTER;
                case 8:
                    return SPACE;
                case 9:
                    return STICKER;
                case 10:
                    return NEXT;
                case 11:
                    return SODUKU;
                case 12:
                    return FULL;
                case 13:
                    return CURSOR_LEFT;
                case 14:
                    return CURSOR_RIGHT;
                case 15:
                    return REVERSE_ORDER;
                case 16:
                    return SWITCH_SVH;
                case 17:
                    return SWITCH_KANA;
                case 18:
                    return SWITCH_SMALL;
                case 19:
                    return SWITCH_VOICED;
                case 20:
                    return SWITCH_HALF_VOICED;
                case 21:
                    return SETTING;
                case 22:
                    return VOICE;
                case 23:
                    return DOWN_ARRAY;
                case 24:
                    return ARABIC_DIACRITICS_UPPER;
                case 25:
                    return ARABIC_DIACRITICS_LOWER;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<KeyType> internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                KeyType> internalValueMap =
                new Internal.EnumLiteMap<KeyType>() {
                    @Override
                    public KeyType findValueByNumber(int number) {
                        return KeyType.forNumber(number);
                    }
                };

        /**
         * The wire number. Public because the message classes in other packages compare and
         * store it directly.
         */
        public final int value;

        KeyType(int value) {
            this.value = value;
        }
    }
}
