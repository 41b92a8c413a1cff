/*
 * Computes the keyboard's size: height limits per row count, the current keyboard height and total
 * height, the width, and the per-row key heights and row gaps. The constructor reads pixel
 * dimensions into two limit tables keyed by 3, 4 and 5 rows, derives a default height, restores
 * the stored height and width for the current orientation and writes them back, and then calls
 * refreshLimits. refreshLimits and getLimitForCurrent take the row count and flags from the shared
 * KeyboardViewModel. getKeyHeightParams splits a clamped height into key heights and a gap, and
 * adjustForNumberRow uses it to add or remove one number row.
 */
package com.soldelio.ime.model;

import android.content.Context;
import android.content.res.Resources;

import com.soldelio.debug.LogString;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.views.keyboard.KeyboardId;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.CommonUtils;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

public class ImeHeightSpec {
    public static final boolean $assertionsOff = true;
    private static final String TAG = "ImeHeightSpec";
    private static final String[] specialLayouts = {"ja_jpn_12_key"};
    /**
     * Both tables hold entries only for 3, 4 and 5 rows; extraLimitsByRows is chosen whenever the
     * extra flag passed to getLimit is true.
     */
    private final Map<Integer, Limits> limitsByRows = new HashMap();
    private final Map<Integer, Limits> extraLimitsByRows = new HashMap();
    /**
     * maxHeight and minHeight stay 0 until refreshLimits finds a row count, and clampToLimits
     * treats 0 as no bound on that side.
     */
    public int maxHeight;
    public int minHeight;
    /**
     * toolbarHeight and toolbarHeightPixels read the same dimension; toolbarHeight is the value
     * the height arithmetic adds and subtracts.
     */
    final int toolbarHeight;
    final int toolbarHeightPixels;
    private final int translatorHeight;
    private final int translatorHeightPixels;
    public boolean hasNumberRow;
    public boolean landscape;
    /**
     * Set from the current limits in the constructor and reset by refreshLimits; it is the divisor
     * in getHeightRatio.
     */
    public float defaultHeight;
    /** The keyboard's height without the toolbar. */
    public float currentHeight;
    /**
     * Restored from the orientation's width setting, or the default one-handed width when none is
     * stored; getWidthLevel and getScaleFactor compare it with screenWidth.
     */
    public int keyboardWidth;
    public int screenWidth;
    /** The total height, keyboard plus toolbar. */
    public float adjustedHeight;
    /** Compact layouts (shorter key rows) are used in landscape. */
    public boolean isCompact;
    private final int toolbarBtnWidth;
    private final int inputSuggestHeight;
    /**
     * Used as the row gap in every case of getKeyHeight except scaled three-row keyboards, and
     * subtracted twice from the height in getKeyHeightParams.
     */
    public final int keyVPadding;
    /**
     * keyMaxVGap and keyMinVGap bound the row gap that getKeyHeight interpolates for three-row
     * keyboards.
     */
    private final int keyMaxVGap;
    private final int keyMinVGap;
    public int oneHandedHandlerWidthMin;
    public int oneHandedKbdWidthDefault;
    public int oneHandedKbdWidthMin;

    public enum LimitType {
        Max,
        Min,
        Default,
        NumberKeyRatio
    }

    public ImeHeightSpec(Context context) {
        Resources res = context.getResources();
        this.oneHandedHandlerWidthMin = CommonUtils.getDimension(res, R.dimen.one_handed_handler_width_min);
        this.oneHandedKbdWidthMin = CommonUtils.getDimension(res, R.dimen.one_handed_kbd_width_min);
        this.oneHandedKbdWidthDefault = CommonUtils.getDimension(res, R.dimen.one_handed_kbd_width_default);
        this.toolbarBtnWidth = CommonUtils.getDimension(res, R.dimen.toolbar_btn_width);
        // Each Limits takes max, min and default heights, then the number-key ratio, which is
        // 0.76, 0.83 and 1.0 for 3, 4 and 5 rows in both tables.
        this.limitsByRows.put(3, new Limits(CommonUtils.getDimension(res, R.dimen.kbd_3line_max), CommonUtils.getDimension(res, R.dimen.kbd_3line_min), CommonUtils.getDimension(res, R.dimen.kbd_3line_default), 0.76f));
        this.extraLimitsByRows.put(3, new Limits(CommonUtils.getDimension(res, R.dimen.kbd_3line_max_extra), CommonUtils.getDimension(res, R.dimen.kbd_3line_min_extra), CommonUtils.getDimension(res, R.dimen.kbd_3line_default_extra), 0.76f));
        this.limitsByRows.put(4, new Limits(CommonUtils.getDimension(res, R.dimen.kbd_4line_max), CommonUtils.getDimension(res, R.dimen.kbd_4line_min), CommonUtils.getDimension(res, R.dimen.kbd_4line_default), 0.83f));
        this.extraLimitsByRows.put(4, new Limits(CommonUtils.getDimension(res, R.dimen.kbd_4line_max_extra), CommonUtils.getDimension(res, R.dimen.kbd_4line_min_extra), CommonUtils.getDimension(res, R.dimen.kbd_4line_default_extra), 0.83f));
        this.limitsByRows.put(5, new Limits(CommonUtils.getDimension(res, R.dimen.kbd_5line_max), CommonUtils.getDimension(res, R.dimen.kbd_5line_min), CommonUtils.getDimension(res, R.dimen.kbd_5line_default), 1.0f));
        this.extraLimitsByRows.put(5, new Limits(CommonUtils.getDimension(res, R.dimen.kbd_5line_max_extra), CommonUtils.getDimension(res, R.dimen.kbd_5line_min_extra), CommonUtils.getDimension(res, R.dimen.kbd_5line_default_extra), 1.0f));
        this.toolbarHeightPixels = res.getDimensionPixelSize(R.dimen.toolbarHeight);
        this.translatorHeight = res.getDimensionPixelSize(R.dimen.translatorHeight);
        this.inputSuggestHeight = CommonUtils.getDimension(res, R.dimen.input_suggest_height);
        this.keyVPadding = CommonUtils.getDimension(res, R.dimen.key_vpadding);
        this.keyMaxVGap = CommonUtils.getDimension(res, R.dimen.key_max_vgap);
        this.keyMinVGap = CommonUtils.getDimension(res, R.dimen.key_min_vgap);
        if (SLog.isEnabled()) {
            SLog.debug(TAG, LogString.format("KbdHeight: max3: %d, min3: %d, default3: %d,max3-nr: %d, min3-nr: %d, default3-nr: %d,max4: %d, min4: %d, default4: %d,max4-nr: %d, min4-nr: %d, default4-nr: %d,max5: %d, min5: %d, default5: %d,max5-nr: %d, min5-nr: %d, default5-nr: %d,", this.limitsByRows.get(3).maxValue, this.limitsByRows.get(3).minValue, this.limitsByRows.get(3).defaultValue, this.extraLimitsByRows.get(3).maxValue, this.extraLimitsByRows.get(3).minValue, this.extraLimitsByRows.get(3).defaultValue, this.limitsByRows.get(4).maxValue, this.limitsByRows.get(4).minValue, this.limitsByRows.get(4).defaultValue, this.extraLimitsByRows.get(4).maxValue, this.extraLimitsByRows.get(4).minValue, this.extraLimitsByRows.get(4).defaultValue, this.limitsByRows.get(5).maxValue, this.limitsByRows.get(5).minValue, this.limitsByRows.get(5).defaultValue, this.extraLimitsByRows.get(5).maxValue, this.extraLimitsByRows.get(5).minValue, this.extraLimitsByRows.get(5).defaultValue));
        }
        this.screenWidth = res.getDisplayMetrics().widthPixels;
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
        this.landscape = res.getConfiguration().orientation == 2;
        this.isCompact = this.landscape;
        this.toolbarHeight = context.getResources().getDimensionPixelSize(R.dimen.toolbarHeight);
        this.translatorHeightPixels = context.getResources().getDimensionPixelSize(R.dimen.translatorHeight);
        // Uses the row count and flag currently held by KeyboardViewModel, falling back to 3 rows
        // without the extra table when either is null.
        this.defaultHeight = (float) Math.round(getLimitForCurrent(LimitType.Default));
        Boolean hasNumberRowB = SoldelioIme.getViewModel(KeyboardViewModel.class).isPopupVisible.getValue();
        int roundedDefaultHeight = Math.round(this.defaultHeight);
        boolean defaultHasNumberRow = hasNumberRowB != null ? hasNumberRowB.booleanValue() : false;
        // The default height excludes the toolbar; the total height includes it.
        this.currentHeight = (float) roundedDefaultHeight;
        this.adjustedHeight = (float) (roundedDefaultHeight + this.toolbarHeight);
        this.hasNumberRow = defaultHasNumberRow;
        SettingField heightSettings = getHeightSetting();
        String heightStr = SettingMgr.getInstance().getValue(heightSettings);
        SLog.debug(TAG, "KbdHeight: load height from pref: " + heightStr);
        // The string "null" means nothing is stored; otherwise at least two fields are required,
        // only the first (the total height) is applied, and a missing third field means no number
        // row. For example, "300,40,true" with a toolbar of 40 gives adjustedHeight 300,
        // currentHeight 260 and hasNumberRow true; a non-numeric first field throws
        // NumberFormatException.
        if (!heightStr.equals("null")) {
            // Stored as "totalHeight,toolbarHeight,hasNumberRow"
            String[] heights = heightStr.split(",");
            boolean hasNum = heights.length > 2 ? Boolean.parseBoolean(heights[2]) : false;
            if (heights.length >= 2) {
                setHeightInternal(Integer.parseInt(heights[0]), hasNum);
            }
        }
        // Writes back the resolved values, so a missing entry is saved with the defaults: a
        // default height of 240 with a 40 toolbar is stored as "280,40,false".
        SettingMgr.getInstance().setValue(heightSettings, Math.round(this.adjustedHeight) + "," + Math.round(this.toolbarHeight) + "," + this.hasNumberRow);
        SettingField widthSettings = getWidthSetting();
        String widthStr = SettingMgr.getInstance().getValue(widthSettings);
        SLog.debug(TAG, "KbdWidth: load width from pref: " + widthStr);
        // The same "null" marker applies to width; a stored value that is not a number throws
        // NumberFormatException.
        if (widthStr.equals("null")) {
            this.keyboardWidth = this.oneHandedKbdWidthDefault;
        } else {
            this.keyboardWidth = Integer.parseInt(widthStr);
        }
        SettingMgr.getInstance().setValue(widthSettings, String.valueOf(this.keyboardWidth));
        // Runs last, so maxHeight and minHeight are still 0 during the steps above and the stored
        // height is not clamped.
        refreshLimits();
        if (SLog.isEnabled()) {
            SLog.debug(TAG, LogString.format("KbdHeight : toolbarHeight: %d, translatorHeight: %d", Integer.valueOf(this.toolbarHeight), Integer.valueOf(this.translatorHeightPixels)));
        }
    }

    /**
     * Takes a total height including the toolbar, keeps the current number-row flag and applies no
     * clamping.
     */
    public final void setHeight(int height) {
        setHeightInternal(height, this.hasNumberRow);
    }

    public final int getTotalHeight() {
        // Adding 0.5 before truncating rounds halves up for non-negative heights: 280.5 gives 281
        // and 280.4 gives 280.
        return (int) (this.adjustedHeight + 0.5f);
    }

    public final int getKeyboardHeight() {
        return (int) (this.currentHeight + 0.5f);
    }

    public final int getDefaultTotalHeight() {
        return (int) (this.defaultHeight + this.toolbarHeight + 0.5d);
    }

    /**
     * For example, a current height of 264 over a default of 240 gives 1.1.
     */
    public final float getHeightRatio() {
        return this.currentHeight / this.defaultHeight;
    }

    /**
     * If keyboardMode holds no value, the previous limits stay in place; isOptionEnabled selects
     * the extra table.
     */
    public final void refreshLimits() {
        KeyboardViewModel model = SoldelioIme.getViewModel(KeyboardViewModel.class);
        Integer rows = model.keyboardMode.getValue();
        if (rows != null) {
            this.maxHeight = getMaxLimit(rows.intValue(), model.isOptionEnabled());
            this.minHeight = getMinLimit(rows.intValue(), model.isOptionEnabled());
            this.defaultHeight = getDefaultLimit(rows.intValue(), model.isOptionEnabled());
        }
    }

    public final int getMaxTotalHeight() {
        return this.maxHeight + this.toolbarHeight;
    }

    public final int getMinTotalHeight() {
        return this.minHeight + this.toolbarHeight;
    }

    private void setHeightInternal(int height, boolean includeNumberRow) {
        // For example, 300 with a 40 toolbar stores 300 as the total and 260 as the keyboard
        // height.
        this.adjustedHeight = (float) height;
        this.hasNumberRow = includeNumberRow;
        this.currentHeight = this.adjustedHeight - ((float) this.toolbarHeight);
    }

    public final int getSpareWidth() {
        // Negative when keyboardWidth is larger than the screen width.
        return this.screenWidth - this.keyboardWidth;
    }

    public final int getWidthFor(boolean forLandscape) {
        // Landscape uses the stored width; otherwise the keyboard spans the full screen width.
        return forLandscape ? this.keyboardWidth : this.screenWidth;
    }

    private int getMinLimit(int rows, boolean includeNumberRow) {
        return Math.round(getLimit(LimitType.Min, rows, includeNumberRow));
    }

    private int getMaxLimit(int rows, boolean includeNumberRow) {
        return Math.round(getLimit(LimitType.Max, rows, includeNumberRow));
    }

    public final float getDefaultLimit(int rows, boolean includeNumberRow) {
        return getLimit(LimitType.Default, rows, includeNumberRow);
    }

    /**
     * The result becomes the rowGap in getKeyHeightParams. Layouts listed in specialLayouts,
     * landscape, and keyboard types that are neither alphabet nor symbols all get keyVPadding.
     */
    public final float getKeyHeight(int totalKeyboardHeight, KeyboardId.KeyboardType keyboardType, int rows, String layoutName) {
        float keyHeight;
        if (java.util.Arrays.asList(specialLayouts).contains(layoutName)) {
            return this.keyVPadding;
        }
        if (this.landscape) {
            return this.keyVPadding;
        }
        if (!keyboardType.isAlphabet() && !keyboardType.isSymbols()) {
            return this.keyVPadding;
        }
        // Only three-row keyboards scale the gap. With min 200, default 240 and gaps 4 to 10, a
        // height of 220 gives (20 × 6) / 40 + 4 = 7. Any height above 240 gives 10, and heights
        // below 200 extrapolate below 4.
        if (rows == 3) {
            float defaultHeight = getLimit(LimitType.Default, rows, keyboardType.isAlphabetNumber());
            float minHeight = getLimit(LimitType.Min, rows, keyboardType.isAlphabetNumber());
            float height = totalKeyboardHeight;
            if (height > defaultHeight) {
                keyHeight = this.keyMaxVGap;
            } else {
                // Interpolate the gap linearly between the min and default heights.
                keyHeight = (((height - minHeight) * (this.keyMaxVGap - this.keyMinVGap)) / (defaultHeight - minHeight)) + this.keyMinVGap;
            }
        } else {
            keyHeight = this.keyVPadding;
        }
        return keyHeight;
    }

    public final KeyHeightParams getKeyHeightParams(KeyboardId.KeyboardType keyboardType, int wantedTotalKeyboardHeight, int alphabetRows, int limitRows, String layoutName) {
        if (SLog.isEnabled()) {
            SLog.debug(TAG, "KbdHeight: Wanted: " + wantedTotalKeyboardHeight);
        }
        // The wanted height is clamped first, and every later step uses the clamped value.
        int wantedKbdHeight = Math.round(clampToLimits((float) wantedTotalKeyboardHeight));
        float keyHeight = getKeyHeight(wantedKbdHeight, keyboardType, limitRows, layoutName);
        float numberKeyRatio = getLimit(LimitType.NumberKeyRatio, limitRows, keyboardType.isAlphabetNumber());
        float totalRows = 0.0f;
        if (keyboardType.isAlphabetNumber()) {
            // The number row counts as a fraction of a row: 5 rows with ratio 0.76 give 4.76.
            totalRows = (alphabetRows - 1) + numberKeyRatio;
        } else {
            totalRows = (float) alphabetRows;
        }
        // For example, a height of 240, padding 5 and gap 6 with 5 rows leave 240 − 10 − 4 × 6 =
        // 206. That gives a base key height of 206 / 4.76 ≈ 43.28 and a number key height of 43.28
        // × 0.76 ≈ 32.9, rounded to 43 and 33.
        float leftHeightToDistribute = ((wantedKbdHeight - (this.keyVPadding * 2)) - (((float) (alphabetRows - 1)) * keyHeight));
        float baseKeyHeight = leftHeightToDistribute / totalRows;
        if (SLog.isEnabled()) {
            SLog.debug(TAG, "KbdHeight: Got: " + wantedKbdHeight);
        }
        // The argument order puts the base key height in keyHeight and the getKeyHeight result in
        // rowGap; totalHeight holds the clamped height, not the wanted one.
        return new KeyHeightParams(Math.round(baseKeyHeight), Math.round(keyHeight), Math.round(baseKeyHeight * numberKeyRatio), wantedKbdHeight, keyboardType.isAlphabetNumber());
    }

    /** Alias of {@link #adjustForNumberRow(int, int, boolean, String)}. */
    public final int getLimitForCurrent(int rows, int totalKeyboardHeight, boolean toNumberRow, String layout) {
        return adjustForNumberRow(rows, totalKeyboardHeight, toNumberRow, layout);
    }

    public final int adjustForNumberRow(int rows, int totalKeyboardHeight, boolean toNumberRow, String layout) {
        // Returns the height unchanged when toNumberRow matches isKeyboardShown; otherwise one
        // number row's height is added or removed.
        boolean currentShowHasNumberRow = SoldelioIme.isKeyboardShown();
        if (toNumberRow != currentShowHasNumberRow) {
            KeyboardId.KeyboardType keyboardType = toNumberRow ? KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_NUMBER : KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET;
            int alphabetRows = rows;
            if (toNumberRow) {
                alphabetRows++;
            }
            // Passes rows + 2 alphabet rows when a number row is targeted and rows + 1 otherwise,
            // while the limits are still looked up for rows.
            KeyHeightParams prams = getKeyHeightParams(keyboardType, totalKeyboardHeight, alphabetRows + 1, rows, layout);
            if (currentShowHasNumberRow) {
                // With a clamped height of 240, a gap of 6 and a number key of 33, the result is
                // 279 when isKeyboardShown is true and 201 when it is false.
                totalKeyboardHeight = prams.totalHeight + prams.rowGap + prams.numberKeyHeight;
            } else {
                totalKeyboardHeight = prams.totalHeight - prams.rowGap - prams.numberKeyHeight;
            }
        }
        return totalKeyboardHeight;
    }

    /**
     * includeExtra picks extraLimitsByRows over limitsByRows, and only 3, 4 and 5 rows have
     * entries.
     */
    public final float getLimit(LimitType type, int rows, boolean includeExtra) {
        Limits pRows;
        if (includeExtra) {
            pRows = this.extraLimitsByRows.get(rows);
        } else {
            pRows = this.limitsByRows.get(rows);
        }
        if (pRows == null && SLog.isEnabled()) {
            SLog.debug(TAG, LogString.format("KbdHeight: No Limits for %d rows keyboard", rows));
        }
        switch (type) {
            case Max:
                return (float) pRows.maxValue;
            case Min:
                return (float) pRows.minValue;
            case Default:
                return (float) pRows.defaultValue;
            case NumberKeyRatio:
                return pRows.numberKeyRatio;
            default:
                throw new InvalidParameterException("Not valid Limit Type");
        }
    }

    /**
     * A null count or a count below 3 gives 3; otherwise 2 rows are removed with a number row and
     * 1 without, and the result is clamped to 3 to 5. For example, (6, true) gives 4 and (8,
     * false) gives 7, clamped to 5.
     */
    public static int clampRowCount(Integer rows, boolean hasNumberRow) {
        int r = 3;
        if (!(rows == null || rows.intValue() < 3)) {
            r = hasNumberRow ? rows.intValue() - 2 : rows.intValue() - 1;
            if (r < 3) {
                r = 3;
            } else if (r > 5) {
                r = 5;
            }
        }
        return r;
    }

    /**
     * A missing row count falls back to 3 rows, and a missing popup flag selects the plain table.
     */
    final float getLimitForCurrent(LimitType limitType) {
        KeyboardViewModel model = SoldelioIme.getViewModel(KeyboardViewModel.class);
        Integer pRows = model.keyboardMode.getValue();
        Boolean hasExtraRow = model.isPopupVisible.getValue();
        if (SLog.isEnabled()) {
            SLog.debug(TAG, LogString.format("KbdHeight: get limits: %s: rows:%d, has number row: %s", limitType.toString(), Integer.valueOf(pRows == null ? -1 : pRows.intValue()), hasExtraRow == null ? "--" : hasExtraRow.booleanValue() ? "true" : "false"));
        }
        return getLimit(limitType, pRows != null ? pRows.intValue() : 3, hasExtraRow != null ? hasExtraRow.booleanValue() : false);
    }

    public final SettingField getHeightSetting() {
        // Landscape and portrait each keep their own stored height, and getWidthSetting does the
        // same for width.
        return this.landscape ? SettingField.CURRENT_IME_HOR_HEIGHT : SettingField.CURRENT_IME_HEIGHT;
    }

    public final SettingField getWidthSetting() {
        return this.landscape ? SettingField.CURRENT_IME_HOR_WIDTH : SettingField.CURRENT_IME_WIDTH;
    }

    /**
     * Non-horizontal mode is always 7. A width below the default one-handed width gives 5, a width
     * within oneHandedHandlerWidthMin of the screen width gives 7, and anything else gives 6; on a
     * 1080 screen with a 100 handler, 1000 gives 7 and 900 gives 6 when the default is at most
     * 900.
     */
    public final Integer getWidthLevel(boolean isHorizontalMode) {
        if (!isHorizontalMode) {
            return 7;
        }
        if (this.keyboardWidth < this.oneHandedKbdWidthDefault) {
            return 5;
        }
        return this.keyboardWidth >= this.screenWidth - this.oneHandedHandlerWidthMin ? 7 : 6;
    }

    /**
     * Horizontal mode scales by 0.8 below the default one-handed width and by 0.9 otherwise.
     */
    public final float getScaleFactor(boolean isHorizontalMode) {
        if (!isHorizontalMode) {
            return 1.0f;
        }
        return this.keyboardWidth < this.oneHandedKbdWidthDefault ? 0.8f : 0.9f;
    }

    /**
     * With max 300 and min 200, 350 gives 300, 150 gives 200 and 250 stays 250; when a limit is 0,
     * that side is left unbounded.
     */
    public final float clampToLimits(float height) {
        float h = (float) this.maxHeight;
        float l = (float) this.minHeight;
        if (h != 0.0f && height > h) {
            return h;
        }
        if (l == 0.0f || height >= l) {
            return height;
        }
        return l;
    }

    // Height limits for a keyboard with a given number of rows.
    static class Limits {
        int defaultValue;
        int maxValue;
        int minValue;
        float numberKeyRatio;

        Limits(int maxValue, int minValue, int defaultValue, float numberKeyRatio) {
            this.maxValue = maxValue;
            this.minValue = minValue;
            this.defaultValue = defaultValue;
            this.numberKeyRatio = numberKeyRatio;
        }
    }

    /**
     * Result of getKeyHeightParams: the base key height, the row gap, the number-row key height,
     * the clamped keyboard height it was computed for, and whether the keyboard type has a number
     * row.
     */
    public static class KeyHeightParams {
        public final int keyHeight;
        public final int numberKeyHeight;
        public final int rowGap;
        public final int totalHeight;
        public final boolean hasNumberRow;

        public KeyHeightParams(int keyHeight, int rowGap, int numberKeyHeight, int totalHeight, boolean hasNumberRow) {
            this.keyHeight = keyHeight;
            this.rowGap = rowGap;
            this.numberKeyHeight = numberKeyHeight;
            this.totalHeight = totalHeight;
            this.hasNumberRow = hasNumberRow;
        }
    }
}
