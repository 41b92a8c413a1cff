/*
 * Models one key: its geometry, its main text and hint (altText), and the lists of alternate codes
 * it offers. getCodes picks one of three arrays built by buildShiftCodes: the full codePoints,
 * tailCodes without the first entry, or symbolCodes with a leading digit swapped for a symbol. The
 * choice depends on the language tag, the shift state, the key's row and keyboard, and static
 * fast-input, config and restricted-mode flags that every key shares. buildShiftCodes must run
 * after codePoints is set and before getCodes, because tailCodes and symbolCodes stay null until
 * then.
 */
package com.soldelio.keyboard;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.interaction.draw.TextInfo;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.CharacterUtil;
import com.soldelio.utilities.CommonUtils$Tuple;

import java.util.Map;

public class LatinKey {
    public LatinRow row;
    public int x;
    public int y;
    public int width;
    public int height;
    public int gapX;
    public int gapY;
    public int rowX;
    public int rowY;
    private int rowWidth;
    public int keyWidth;
    public int keyHeight;

    public int code = sDefaultKeyCode;
    public int rowIndex;
    public int columnIndex;
    public int scanIndex;
    public boolean isSticky;
    public boolean isRepeatable;
    public boolean isSpecial;
    public boolean isModifier;
    public boolean locked;

    public String text = null;
    public String altText = null;

    public int iconRes;
    public float iconScale;
    public float textScale;
    public int hitPadding;
    public float weight;
    public int labelCode;
    public Drawable drawable = null;
    private Drawable cachedDrawable = null;
    Drawable pressedDrawable = null;
    int pressState = 0;
    public Rect bounds = new Rect();
    public int[] codePoints;
    private int[] symbolCodes;
    private int[] tailCodes;
    /**
     * When false, setDrawable ignores every call, so the current drawable is kept.
     */
    boolean allowDrawable = true;
    public TextInfo labelInfo;
    public TextInfo hintInfo;
    /** Legacy parser flags: preview bubble on press, stretch to fill the row, character key, symbol switch. */
    public boolean showPreview = true;
    public boolean stretchable;
    public boolean isCharacterKey;
    public boolean isSymbolSwitch;
    /** Set by KeyboardMeasurer together with columnIndex. */
    public int rightGap;
    /** Long-press menus compare against the hint (altText) first. */
    public static boolean showHintFirst = true;
    /** Labels whose long-press menu starts from no preselected character. */
    public static String noCandidateLabels = "";
    /**
     * Read once when the class loads; reloadSettings or reloadFastInput must run for a changed
     * setting to take effect.
     */
    private static boolean sFastInput = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.FASTINPUT));
    public static boolean sKbdConfigEnabled = KbdConfig.getInstance().isAvailable();
    public static int sHiddenKeyCode = -1;
    public static int sDefaultKeyCode = -1;

    private static boolean sRunningFlag;

    /**
     * One zero-length array, returned by getCodes and selectCodes in place of null or an empty
     * result.
     */
    private static int[] sEmptyCodes;
    public static String sSymbolChars;
    private static CommonUtils$Tuple sCachedTuple = new CommonUtils$Tuple();

    /**
     * One object reused by every key: each prepareTamilCodes call overwrites both fields, so a
     * caller must read a and b before the next call.
     */
    private static CommonUtils$Tuple sTamilOverride = new CommonUtils$Tuple();

    static {
        // In restricted mode selectCodes returns no alternate codes for any key that is not
        // already handled by a language rule.
        RunningStatus.getInstance();
        sRunningFlag = RunningStatus.isRestrictedMode();
        sEmptyCodes = new int[0];
        sSymbolChars = "{}[]<>|~=+";

    }

    /**
     * Bit 0x01 marks the key highlighted; bit 0x02 marks it as being in the last row.
     */
    private int flags = 0;
    private boolean inAlphabetKeyboard;

    @Deprecated
    public String legacyLabel;


    public LatinKey() {

    }

    /**
     * Copies the parent row's spacing values into the key at construction time, so later changes
     * to the row do not reach it.
     */
    public LatinKey(LatinRow parent) {
        row = parent;
        rowX = parent.spacingX;
        rowY = parent.spacingY;
        rowWidth = parent.spacingWidth;
    }

    /**
     * Both map entries must be present Booleans; a missing entry throws on unboxing. The last-row
     * bit is set or cleared, so the call can be repeated safely.
     */
    public final void applyProperties(Map properties) {
        if ((Boolean) properties.get("is_in_last_row")) {
            flags |= 0x02;
        } else {
            flags &= ~0x02;
        }
        this.inAlphabetKeyboard = (Boolean) properties.get("is_in_alphabet_keyboard");
    }

    public final void markHighlighted() {
        flags |= 0x01;
    }

    public final boolean isHighlighted() {
        return (flags & 0x01) != 0;
    }

    public final boolean containsPoint(int x, int y) {
        return bounds.contains(x, y);
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    /**
     * The static flags are otherwise fixed at class load, so this must run after the fast-input
     * setting, the config state or the restricted mode changes.
     */
    public static void reloadSettings() {
        sFastInput = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.FASTINPUT));
        sKbdConfigEnabled = KbdConfig.getInstance().isAvailable();
        RunningStatus.getInstance();
        sRunningFlag = RunningStatus.isRestrictedMode();
    }

    public static void reloadFastInput() {
        sFastInput = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.FASTINPUT));
    }


    /**
     * Derives tailCodes and symbolCodes from codePoints, then may trim codePoints. Example: code
     * 'q' and codePoints {'q','1'} give tailCodes {'1'}, symbolCodes {'q','1'} and codePoints
     * {'1'}.
     */
    public final void buildShiftCodes() {
        if (codePoints.length > 1) {
            tailCodes = new int[codePoints.length - 1];
            System.arraycopy(codePoints, 1, tailCodes, 0, codePoints.length - 1);
        } else {
            tailCodes = new int[0];
        }

        // Only the first entry is remapped when it is a digit. Example: {'3','#'} gives
        // symbolCodes {'[','#'}; a non-digit first entry leaves an exact copy.
        if (codePoints.length > 0) {
            int[] calcSymbols = codePoints;
            symbolCodes = new int[calcSymbols.length];
            System.arraycopy(calcSymbols, 0, symbolCodes, 0, calcSymbols.length);
            // 0 - 9
            if (calcSymbols[0] == '0') {
                symbolCodes[0] = '+';
            } else if (calcSymbols[0] == '1') {
                symbolCodes[0] = '{';
            } else if (calcSymbols[0] == '2') {
                symbolCodes[0] = '}';
            } else if (calcSymbols[0] == '3') {
                symbolCodes[0] = '[';
            } else if (calcSymbols[0] == '4') {
                symbolCodes[0] = ']';
            } else if (calcSymbols[0] == '5') {
                symbolCodes[0] = '<';
            } else if (calcSymbols[0] == '6') {
                symbolCodes[0] = '>';
            } else if (calcSymbols[0] == '7') {
                symbolCodes[0] = '|';
            } else if (calcSymbols[0] == '8') {
                symbolCodes[0] = '~';
            } else if (calcSymbols[0] == '9') {
                symbolCodes[0] = '=';
            }
        }

        // Drops a leading entry equal to the key's own code or 0, so the list holds only
        // alternates. A second call works on the already-trimmed array.
        if (codePoints.length > 0 && (codePoints[0] == code || codePoints[0] == 0)) {
            int[] codes = new int[codePoints.length - 1];
            System.arraycopy(codePoints, 1, codes, 0, codePoints.length - 1);
            codePoints = codes;
        }
    }

    /**
     * Because contains is a substring test, a multi-digit altText such as "45" also counts as a
     * number key.
     */
    public final boolean isNumberKey() {
        return !TextUtils.isEmpty(altText) && "1234567890".contains(altText);
    }

    /**
     * codes must be non-empty. If at lies outside the array, the loop stops once arr is full, so
     * the last element is dropped instead.
     */
    private static int[] removeCodeAt(int[] codes, int at) {
        int[] arr = new int[codes.length - 1];
        for (int i = 0, j = 0; i < codes.length && j < arr.length; i++) {
            if (i == at) {
                continue;
            }
            arr[j] = codes[i];
            ++j;
        }
        return arr;
    }


    /**
     * A null result from selectCodes becomes the shared empty array, so callers never receive
     * null.
     */
    public final int[] getCodes(boolean shifted) {
        int[] codes = selectCodes(shifted, KeyboardMgr.getLanguageTag());
        if (codes == null) {
            codes = sEmptyCodes;
        }
        if (shifted) {
            String tag = KeyboardMgr.getLanguageTag();
            if (!TextUtils.isEmpty(tag)
                    && codes != null && codes.length != 0
                    && tag.startsWith("hy") // armenian
                    && code == 0x0565) {

                // Keeps every code except the single value in filtered, preserving order. Example:
                // {0x0587, X} becomes {X}.
                int[] filtered = {0x0587};
                if (codes.length > 0) {
                    int[] filteredCodes = new int[codes.length];
                    int idx = 0;
                    for (int i = 0; i < codes.length; ++i) {
                        int code = codes[i];
                        boolean use = true;
                        for (int j = 0; j<=0; ++j) {
                            if (code == filtered[j]) {
                                use = false;
                                break;
                            }
                        }
                        if (use) {
                            filteredCodes[idx] = code;
                            ++idx;
                        }
                    }
                    codes = new int[idx];
                    System.arraycopy(filteredCodes, 0, codes, 0, idx);
                }
            }
        }
        return codes;
    }

    /**
     * Checks run in a fixed order, and the first match wins: shifted language overrides, then the
     * Tamil rule, then restricted mode, then the fast-input rules.
     */
    private int[] selectCodes(boolean shifted, String tag) {
        int overrideCode = -1;
        if (shifted) {
            if (code == 115 && tag.startsWith("de")) {
                // "s" key.
                overrideCode = 223; // "German double ss"
            } else if (code == 965 && tag.startsWith("el")) {
                // 'u' key.
                overrideCode = 944; // Greek small letter upsilon with dialytika and tonos
            } else if (code == 953 && tag.startsWith("el")) {
                // 'i' key.
                overrideCode = 912; // Greek small letter iota with dialytika and tonos
            }
        }
        // An override takes effect only if its code is present; that code is then removed from the
        // list. Example: German shifted 's' with codePoints {223} in fast input returns the empty
        // array.
        if (overrideCode != -1) {
            int idx = -1;
            for (int i = 0; i < codePoints.length; ++i) {
                int targetCode = codePoints[i];
                if (targetCode == overrideCode) {
                    idx = i;
                    break;
                }
            }
            if (idx != -1) {
                if (sFastInput) {
                    if (codePoints.length > 1) {
                        return removeCodeAt(codePoints, idx);
                    }
                    return sEmptyCodes;
                } else {
                    if (tailCodes.length > 1) {
                        return removeCodeAt(tailCodes, idx);
                    }
                    return sEmptyCodes;
                }
            }
        }

        // For a "ta" tag, the Tamil rule decides the result for every key, so the settings checks
        // below never run.
        CommonUtils$Tuple tuple = prepareTamilCodes();
        if ((Boolean) tuple.a) {
            return (int[]) tuple.b;
        }

        if (sRunningFlag) {
            return sEmptyCodes;
        }

        // Without fast input, keys of the alphabet keyboard outside the last row show tailCodes;
        // every other key shows the full codePoints.
        if (!sFastInput) {
            return (this.inAlphabetKeyboard && !isInLastRow()) ? tailCodes : codePoints;
        } else {
            boolean needSwitchCodes = false;
            // A key built without a row throws here; the exception is caught and the keyboard is
            // treated as not dirty.
            try {
                needSwitchCodes = row.keyboard.dirty;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fast input, config available, dirty keyboard and not last row: number keys get
            // symbolCodes, keys whose hint is not one of sSymbolChars get codePoints, and the
            // rest, including a null hint, get tailCodes.
            if (sKbdConfigEnabled && needSwitchCodes && !isInLastRow()) {
                if (isNumberKey()) {
                    return symbolCodes;
                } else if (altText != null && !sSymbolChars.contains(altText)) {
                    return codePoints;
                } else {
                    return tailCodes;
                }
            }
            return codePoints;
        }
    }

    /**
     * Result a is true only for a "ta" tag. Non-Tamil letters and fast input then use codePoints,
     * and Tamil letters in normal input use tailCodes. A null tag throws inside the try, so a
     * stays false.
     */
    private CommonUtils$Tuple prepareTamilCodes() {
        sTamilOverride.a = false;
        sTamilOverride.b = null;
        try {
            String tag = KeyboardMgr.getLanguageTag();
            if (tag.startsWith("ta")) {
                if (!CharacterUtil.isTamilLetter(code)) {
                    sTamilOverride.b = codePoints;
                } else if (sFastInput) {
                    sTamilOverride.b = codePoints;
                } else {
                    sTamilOverride.b = tailCodes;
                }
                sTamilOverride.a = true;

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sTamilOverride;
    }

    /**
     * Returns null when the hint and the main text are both non-empty and equal, so a hint
     * repeating the main text is not drawn twice.
     */
    public final String getAltText() {
        return TextUtils.isEmpty(altText) || TextUtils.isEmpty(text) || !altText.equals(text) ? altText : null;
    }

    /**
     * The order matters: skin preview and a hint equal to the text both suppress the hint first. A
     * ready keyboard with fast input shows the raw hint. Without fast input nothing is shown.
     * Otherwise, on a dirty keyboard with config enabled, digits show their mapped symbol and
     * symbol-character hints are hidden.
     */
    public final String getDisplayText() {
        String displayText = null;

        if (CustomSkinPreview.isPreviewing) {
            displayText = null;
        } else if (!TextUtils.isEmpty(altText) && !TextUtils.isEmpty(text) && altText.equals(text)) {
            displayText = null;
        } else if (row.keyboard.ready && sFastInput) {
            displayText = altText;
        } else if (!sFastInput) {
            displayText = null;
        } else {
            boolean needSwitchCodes = false;
            try {
                needSwitchCodes = row.keyboard.dirty;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (LatinKey.sKbdConfigEnabled && needSwitchCodes) {
                if (!isNumberKey()) {
                    if (!TextUtils.isEmpty(altText)) {
                        if (!LatinKey.sSymbolChars.contains(altText)) {
                            displayText = altText;
                        }
                    }
                } else {
                    displayText = getSymbolForDigit();
                }
            } else {
                displayText = altText;
            }
        }
        return displayText;
    }

    public final void setDrawable(Drawable drawable) {
        if (allowDrawable) {
            this.drawable = drawable;
        }
    }

    /**
     * -1 means "leave this edge unchanged", so -1 itself cannot be set as a coordinate through
     * this method.
     */
    public final void setBounds(int left, int top, int right, int bottom) {
        if (left != -1) {
            bounds.left = left;
        }
        if (top != -1) {
            bounds.top = top;
        }
        if (right != -1) {
            bounds.right = right;
        }
        if (bottom != -1) {
            bounds.bottom = bottom;
        }
    }

    /**
     * Mirrors the digit mapping in buildShiftCodes: "1" gives "{", "9" gives "=", and any other
     * altText, including "0", gives "+". altText must be non-null.
     */
    public final String getSymbolForDigit() {
        return altText.equals("1") ? "{" : altText.equals("2") ? "}" : altText.equals("3") ? "[" : altText.equals("4") ? "]"
                : altText.equals("5") ? "<" : altText.equals("6") ? ">" : altText.equals("7") ? "|" : altText.equals("8") ? "~"
                : altText.equals("9") ? "=" : "+";
    }

    /**
     * Uses getAltText, so a hint identical to the main text does not count as a hint label.
     */
    public final boolean hasHintLabel() {
        return !TextUtils.isEmpty(getAltText());
    }

    public final boolean isInLastRow() {
        return (flags & 0x02) != 0;
    }
}
