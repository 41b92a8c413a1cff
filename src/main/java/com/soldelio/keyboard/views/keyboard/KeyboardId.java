/*
 * Identifies one keyboard configuration: layout size, locale, input mode, keyboard type, enter
 * action and label, and a fast-input flag read from the KeyboardSwitcher singleton. The
 * constructor reads everything from a KeyboardLayout and precomputes a hash from exactly the
 * values that equals compares, so equal ids hash alike. The nested KeyboardType and KeyboardMode
 * enums supply the predicates that Keyboard.Builder uses to pick draw attributes, key counts and
 * replacement keys.
 */
package com.soldelio.keyboard.views.keyboard;

import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.soldelio.keyboard.views.keyboard.utils.InputTypeUtils;

import java.util.Arrays;
import java.util.Locale;

public class KeyboardId {
    /**
     * Declaration order matters: isAlphabet tests ordinal() < SYMBOLS, so only the eight constants
     * declared before SYMBOLS count as alphabet, and the FORCED_ALPHA_FULL constants, which follow
     * SUDOKU, do not.
     */
    public enum KeyboardType {
        KEYBOARD_TYPE_ALPHABET,
        KEYBOARD_TYPE_ALPHABET_SHIFTED,
        KEYBOARD_TYPE_ALPHABET_SHIFT_LOCKED,
        KEYBOARD_TYPE_ALPHABET_NEXT,
        KEYBOARD_TYPE_ALPHABET_NUMBER,
        KEYBOARD_TYPE_ALPHABET_NUMBER_SHIFTED,
        KEYBOARD_TYPE_ALPHABET_NUMBER_SHIFT_LOCKED,
        KEYBOARD_TYPE_ALPHABET_NUMBER_NEXT,
        KEYBOARD_TYPE_SYMBOLS,
        KEYBOARD_TYPE_SYMBOLS_NEXT,
        KEYBOARD_TYPE_SUDOKU,
        KEYBOARD_TYPE_FORCED_ALPHA_FULL,
        KEYBOARD_TYPE_FORCED_ALPHA_FULL_SHIFTED,
        KEYBOARD_TYPE_FORCED_ALPHA_FULL_SHIFT_LOCKED,
        KEYBOARD_TYPE_FORCED_ALPHA_FULL_NEXT,
        KEYBOARD_TYPE_FORCED_ALPHA_FULL_NUMBER,
        KEYBOARD_TYPE_FORCED_ALPHA_FULL_NUMBER_SHIFTED,
        KEYBOARD_TYPE_FORCED_ALPHA_FULL_NUMBER_SHIFT_LOCKED,
        KEYBOARD_TYPE_FORCED_ALPHA_FULL_NUMBER_NEXT;

        public final boolean isAlphabet() {
            return ordinal() < KEYBOARD_TYPE_SYMBOLS.ordinal();
        }

        public final boolean isSudoku() {
            return this == KEYBOARD_TYPE_SUDOKU;
        }

        public final boolean isSymbols() {
            return this == KEYBOARD_TYPE_SYMBOLS || this == KEYBOARD_TYPE_SYMBOLS_NEXT;
        }

        public final boolean isAlphabetNumber() {
            return this == KEYBOARD_TYPE_ALPHABET_NUMBER || this == KEYBOARD_TYPE_ALPHABET_NUMBER_SHIFTED ||
                    this == KEYBOARD_TYPE_ALPHABET_NUMBER_SHIFT_LOCKED || this == KEYBOARD_TYPE_ALPHABET_NUMBER_NEXT ||
                    this == KEYBOARD_TYPE_FORCED_ALPHA_FULL_NUMBER ||
                    this == KEYBOARD_TYPE_FORCED_ALPHA_FULL_NUMBER_SHIFTED || this == KEYBOARD_TYPE_FORCED_ALPHA_FULL_NUMBER_SHIFT_LOCKED ||
                    this == KEYBOARD_TYPE_FORCED_ALPHA_FULL_NUMBER_NEXT;
        }

        public final boolean isNext() {
            return this == KEYBOARD_TYPE_ALPHABET_NEXT || this == KEYBOARD_TYPE_ALPHABET_NUMBER_NEXT ||
                    this == KEYBOARD_TYPE_FORCED_ALPHA_FULL_NEXT || this == KEYBOARD_TYPE_FORCED_ALPHA_FULL_NUMBER_NEXT;
        }

        public final boolean isShifted() {
            return this == KEYBOARD_TYPE_ALPHABET_SHIFTED || this == KEYBOARD_TYPE_ALPHABET_NUMBER_SHIFTED ||
                    this == KEYBOARD_TYPE_FORCED_ALPHA_FULL_SHIFTED || this == KEYBOARD_TYPE_FORCED_ALPHA_FULL_NUMBER_SHIFTED;

        }

        public final boolean isShiftLocked() {
            return this == KEYBOARD_TYPE_ALPHABET_SHIFT_LOCKED || this == KEYBOARD_TYPE_ALPHABET_NUMBER_SHIFT_LOCKED ||
                    this == KEYBOARD_TYPE_FORCED_ALPHA_FULL_SHIFT_LOCKED || this == KEYBOARD_TYPE_FORCED_ALPHA_FULL_NUMBER_SHIFT_LOCKED;
        }

    }

    public enum KeyboardMode {
        KEYBOARD_MODE_TEXT,
        KEYBOARD_MODE_URL,
        KEYBOARD_MODE_EMAIL,
        KEYBOARD_MODE_IM,
        KEYBOARD_MODE_PHONE,
        KEYBOARD_MODE_NUMBER,
        KEYBOARD_MODE_DATE,
        KEYBOARD_MODE_TIME,
        KEYBOARD_MODE_DATE_TIME;

        /**
         * Number, phone, date and time fields use the sudoku pad, whose keys show no preview.
         */
        public final boolean isPreviewSuppressed() {
            return this == KEYBOARD_MODE_PHONE || this == KEYBOARD_MODE_NUMBER || this == KEYBOARD_MODE_DATE
                    || this == KEYBOARD_MODE_TIME || this == KEYBOARD_MODE_DATE_TIME;
        }
    }

    /**
     * Splits inputType into class and variation with the platform masks. Example: TYPE_CLASS_TEXT
     * | TYPE_TEXT_VARIATION_URI gives URL. A datetime field with the normal variation gives
     * DATE_TIME, and an unrecognised class gives TEXT.
     */
    public static KeyboardMode modeFromEditorInfo(EditorInfo ei) {
        final int inputType = ei.inputType;
        final int variation = inputType & InputType.TYPE_MASK_VARIATION;
        switch (inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
                return KeyboardMode.KEYBOARD_MODE_NUMBER;

            case InputType.TYPE_CLASS_DATETIME:
                if (variation == InputType.TYPE_DATETIME_VARIATION_DATE)
                    return KeyboardMode.KEYBOARD_MODE_DATE;
                else if (variation == InputType.TYPE_DATETIME_VARIATION_TIME)
                    return KeyboardMode.KEYBOARD_MODE_TIME;
                else
                    return KeyboardMode.KEYBOARD_MODE_DATE_TIME;

            case InputType.TYPE_CLASS_PHONE:
                return KeyboardMode.KEYBOARD_MODE_PHONE;

            case InputType.TYPE_CLASS_TEXT:

                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
                        variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)
                    return KeyboardMode.KEYBOARD_MODE_EMAIL;

                else if (variation == InputType.TYPE_TEXT_VARIATION_URI)
                    return KeyboardMode.KEYBOARD_MODE_URL;

                else if (variation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE)
                    return KeyboardMode.KEYBOARD_MODE_IM;

                else if (variation == InputType.TYPE_TEXT_VARIATION_FILTER)
                    return KeyboardMode.KEYBOARD_MODE_TEXT;

                return KeyboardMode.KEYBOARD_MODE_TEXT;

            default:
                return KeyboardMode.KEYBOARD_MODE_TEXT;
        }
    }

    public final String localeCode;
    public final Locale locale;
    public final KeyboardMode mode;
    public final KeyboardType type;
    public final int width, height;
    /**
     * Not final: reassigning it after construction changes what equals compares, but not the
     * cached hash.
     */
    public EditorInfo editorInfo;
    public final String actionLabel;
    /**
     * A snapshot of KeyboardSwitcher's fastInput taken at construction; later changes to the
     * switcher do not affect this id.
     */
    public final boolean switcherFlag;
    private final int hashCache;

    /**
     * localeCode must be non-null and layout.config.editorInfo non-null, because both are
     * dereferenced here.
     */
    public KeyboardId(final KeyboardType type, KeyboardLayout layout) {
        this.localeCode = layout.language.localeCode;
        this.width = layout.config.layoutWidth;
        this.height = layout.config.layoutHeight;

        // "en_US" gives Locale("en", "US") and "fr" gives Locale("fr"); a code with more than two
        // parts uses only the first two.
        final String[] localeElements = localeCode.split("_");
        locale = (localeElements.length >= 2)
                ? new Locale(localeElements[0], localeElements[1])
                : new Locale(localeElements[0]);

        this.mode = layout.config.mode;
        this.type = type;
        editorInfo = layout.config.editorInfo;
        actionLabel = null != editorInfo.actionLabel ? editorInfo.actionLabel.toString() : null;
        switcherFlag = KeyboardSwitcher.getInstance().fastInput;
        // Hashes the same nine values that equals compares, in a fixed order, so hashCode stays
        // consistent with equals as long as editorInfo is not replaced.
        hashCache = Arrays.hashCode(new Object[] {
                localeCode,
                width,
                height,
                type,
                mode,
                isTextType(),
                InputTypeUtils.getEnterAction(editorInfo),
                actionLabel,
                switcherFlag });
    }

    /**
     * True for password and visible-password input types as InputTypeUtils judges them; createKey
     * relies on it to turn the sticker key into code 0.
     */
    public final boolean isTextType() {
        final int inputType = editorInfo.inputType;
        return InputTypeUtils.isPasswordType(inputType)
                || InputTypeUtils.isVisiblePasswordType(inputType);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyboardId)) {
            return false;
        }
        final KeyboardId id = (KeyboardId) o;
        return id == this || (TextUtils.equals(id.localeCode, localeCode)
                && id.width == width && id.height == height && id.mode == mode
                && id.type == type && id.isTextType() == isTextType()
                && InputTypeUtils.getEnterAction(id.editorInfo) == InputTypeUtils.getEnterAction(editorInfo)
                && TextUtils.equals(id.actionLabel, actionLabel)
                && id.switcherFlag == switcherFlag);
    }

    @Override
    public int hashCode() {
        return hashCache;
    }
}
