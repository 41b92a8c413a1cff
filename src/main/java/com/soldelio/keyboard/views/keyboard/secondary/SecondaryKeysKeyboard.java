package com.soldelio.keyboard.views.keyboard.secondary;

import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.Keyboard;
import com.soldelio.keyboard.views.keyboard.KeyboardId;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawParams;
import com.soldelio.keyboard.views.keyboard.parsing.KeyboardParams;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.keyboard.views.keyboard.utils.TypefaceUtils;

/**
 * Popup keyboard of secondary keys, laid out in columns around the parent key's centre.
 */
public class SecondaryKeysKeyboard extends Keyboard {

    final int firstKeyCenterX;

    SecondaryKeysKeyboard(final SecondaryKeysKeyboardParams p) {
        super(p);
        firstKeyCenterX = p.getLeftMargin() + p.columnGap / 2;
    }

    static class SecondaryKeysKeyboardParams extends KeyboardParams {
        public boolean indentFirstRow;
        public int lastRowColumnCount;
        int lastRowExtraColumns;
        public int leftColumns;
        public int rightColumns;
        public int numRows;
        public int numColumns;

        public int keyWidth;

        public SecondaryKeysKeyboardParams() {
            super();
        }

        /**
         * Throws if maxWidth cannot fit min(count, columnNum) columns. Zero keys make
         * findColumnCount divide by zero.
         */
        public final void setLayout(final int secondaryKeysCount, final int columnNum, final int columnWidth, final int rowHeight, final int centerX, final int maxWidth) {
            if (maxWidth / columnWidth < Math.min(secondaryKeysCount, columnNum)) {
                throw new IllegalArgumentException("Keyboard is too small to hold more keys: " + maxWidth + " " + columnWidth + " " + secondaryKeysCount + " " + columnNum);
            }
            this.columnGap = columnWidth;  // Key horizontal gap
            this.rowGap = rowHeight;       // Key vertical gap
            // Ceiling division: 7 keys at 5 per row give 2 rows. findColumnCount reads numRows,
            // so it must be set first.
            this.numRows = (secondaryKeysCount + columnNum - 1) / columnNum;  // number of rows
            this.numColumns = findColumnCount(secondaryKeysCount, columnNum);
            // Example with 7 keys: findColumnCount gives 4, 7 % 4 = 3, so the last row holds 3
            // keys.
            final int remainingKeys = secondaryKeysCount % numColumns;
            lastRowColumnCount = remainingKeys == 0 ? numColumns : remainingKeys;
            // Ideal number of columns on the left and right side of the popup from centerX position.
            leftColumns = (numColumns - 1) / 2;  // Default to left anchoring.
            rightColumns = numColumns - leftColumns;
            // Maximum number of columns of the popup can extend left and right side of the keyboard
            // considering the touch position on the keyboard.
            final int maxLeftColumns = centerX / columnWidth;
            final int maxRightColumns = (maxWidth - centerX) / columnWidth;
            final boolean isDefaultAnchorToLeft = centerX * 2 < maxWidth;
            // Clamped to the space beside the touch point. With centerX 100 and a column width of
            // 84, at most 1 column fits on the left.
            if (leftColumns > maxLeftColumns) {
                leftColumns = maxLeftColumns;
                rightColumns = numColumns - leftColumns;
            } else if (rightColumns > maxRightColumns + 1) {
                rightColumns = maxRightColumns + 1;
                leftColumns = numColumns - rightColumns;
            }
            // If numColumns can be divided evenly by 2 and the popup needs to extend both left
            // and right side of the parent key, we prefer left side in favor of representing
            // parent key in the center column of popup.
            if (numColumns % 2 == 0 && !isDefaultAnchorToLeft && rightColumns > 1) {
                leftColumns++;
                rightColumns--;
            }
            lastRowExtraColumns = computeAlignmentOffset(isDefaultAnchorToLeft);
            keyWidth = columnGap;
            verticalGap = numColumns * keyWidth;
            height = verticalGap + rowCount * 2;
            horizontalGap = numRows * rowGap;
            width = horizontalGap + columnCount * 2;
        }

        /**
         * Compute ideal alignment offset for the last row of popup keys.
         */
        private int computeAlignmentOffset(boolean sIsDefaultAnchorToLeft) {
            // Returns 0 or -1. Only -1 moves the last row one column to the left.
            if (sIsDefaultAnchorToLeft) {
                return 0;
            }
            // If there is only one row.
            if (numRows == 1) {
                return 0;
            }
            // If last row has only one key.
            if (lastRowColumnCount == 1) {
                return 0;
            }
            // If both number of columns of the popup keyboard and number of keys of the last row
            // are even or odd, they are automatically centered. That is, we don't need the special
            // alignment.
            if (numColumns % 2 == lastRowColumnCount % 2) {
                return 0;
            }
            // If leftColumns == 0, it means that we have to align the last row with left-most
            // column.
            if (leftColumns == 0) {
                return 0;
            }
            if (rightColumns == 1) {
                return 0;
            }
            // In other cases, we align the last row with the second left column to situate the
            // parent key in the center.
            return -1;
        }

        /**
         * Column offset from the parent key, negative to the left. With leftColumns 1, keys 0, 1
         * and 2 give -1, 0 and 1. With indentFirstRow, first-row column 0 sits on the parent at 0,
         * column 1 at -1 and column 2 at 1.
         */
        private int computeColumnOffset(final int key) {
            final int column = key % numColumns;
            final int row = key / numColumns;
            int leftColumns = this.leftColumns;
            if (numRows > 1 && row == numRows - 1) {
                leftColumns += this.lastRowExtraColumns;
            }
            if (indentFirstRow && row == 0) {
                if (column == 0) {
                    return 0;
                }
                if (column <= leftColumns) {
                    return -leftColumns + column - 1;
                }
            } else {
                if (column <= leftColumns) {
                    return -leftColumns + column;
                }
            }
            return column - leftColumns;
        }

        /**
         * Reduces the column count until the empty slots of the last row are fewer than the
         * number of rows.
         */
        private int findColumnCount(final int keysCount, final int maxColumns) {
            // Example with 7 keys over 2 rows: 5 columns leave 3 empty slots, which is not below
            // 2, so it drops to 4 columns with 1 empty slot. A count of 1 always ends the loop.
            int balancedColumns = Math.min(keysCount, maxColumns);
            while ((keysCount % balancedColumns == 0 ? 0 : balancedColumns - (keysCount % balancedColumns)) >= this.numRows) {
                balancedColumns--;
            }
            return balancedColumns;
        }

        public final int getLeftMargin() {
            return leftColumns * keyWidth;
        }

        public final int getKeyX(int key) {
            // With keyWidth 84 and leftColumns 1, key 0 gives -84 + 84 = 0 and key 2 gives 168.
            return computeColumnOffset(key) * keyWidth + getLeftMargin();
        }

        /**
         * Row 0 gets the largest y, so the first row is the lowest and the last row sits at 0.
         */
        public final int getKeyY(int row) {
            return (numRows - 1 - row) * rowGap;
        }
    }

    public static class Builder extends Keyboard.Builder<SecondaryKeysKeyboard.SecondaryKeysKeyboardParams> {
        public static final String TAG = "SecondaryKeysKeyboard$Builder";
        private boolean useAlternateStyle;
        protected final Key parentKey;

        @Override
        @NonNull
        public Keyboard build() {
            return buildSecondaryKeyboard();
        }

        /**
         * In the alternate style, alternateWidth and dimensionOfGap give the column width and row
         * height. Otherwise the column width starts at columnGap and grows to fit labels of more
         * than one code point.
         */
        public Builder(Key parentKey, Keyboard baseKeyboard, boolean sUseTypingStyle, int alternateWidth, int dimensionOfGap, Paint alternateTextPaint) {
            super(new SecondaryKeysKeyboard.SecondaryKeysKeyboardParams());
            final SecondaryKeysKeyboard.SecondaryKeysKeyboardParams params = this.params;
            this.useAlternateStyle = sUseTypingStyle;
            final KeyboardId baseId = baseKeyboard.keyboardId;

            final KeyDrawAttributes normalAndAlternateAttributes = this.useAlternateStyle ? baseKeyboard.drawAttributes.specialAttributes : baseKeyboard.drawAttributes.normalAttributes;
            {
                final KeyboardId keyboardId = baseId;
                params.keyboardId = keyboardId;
                params.drawAttributes.normalAttributes = normalAndAlternateAttributes;
                params.paddingLeft = KeyDrawParams.scaled(6);
                params.paddingTop = KeyDrawParams.scaled(24);
                params.columnGap = params.mostFrequentColumn = KeyDrawParams.scaled(84);
                params.rowGap = params.mostFrequentRow = KeyDrawParams.scaled(132);
                if (!useAlternateStyle) {
                    params.rowCount = KeyDrawParams.scaled(9);
                    params.columnCount = KeyDrawParams.scaled(9);
                }
                this.parentKey = parentKey;
            }

            final int maxKeyWidth = KeyDrawParams.scaled(9);  // just the magic number.
            int columnNum;
            int rowGap;
            if (useAlternateStyle) {
                columnNum = alternateWidth;
                rowGap = dimensionOfGap;
            } else {
                columnNum = params.columnGap;
                float ratio = maxKeyWidth;
                SecondaryKeyInfo[] keyInfoSet = parentKey.getSecondaryKeys();
                for (SecondaryKeyInfo keyInfo : keyInfoSet) {
                    if (keyInfo != null && keyInfo.label != null && StringUtils.codePointLength(keyInfo.label) > 1) {
                        final Rect labelBounds = TypefaceUtils.getTextBounds(keyInfo.label, alternateTextPaint);
                        // A label 100 wide with a ratio of 9 needs a column of at least 109; the
                        // width never drops below columnGap.
                        columnNum = Math.max(columnNum, (int) (ratio + labelBounds.width()));
                    }
                }
                rowGap = params.mostFrequentRow;
            }
            SecondaryKeyInfo[] secondaryKeysSet = parentKey.getSecondaryKeys();
            // The first row is indented when the first secondary key repeats the parent's hint.
            // The array must not be empty, since index 0 is read.
            params.indentFirstRow = StringUtils.contentEquals(parentKey.getHint(), secondaryKeysSet[0].label);
            this.layoutKeys(secondaryKeysSet, columnNum, rowGap, baseKeyboard, parentKey);
        }

        protected void layoutKeys(SecondaryKeyInfo[] secondaryKeys, int columnWidth, int rowHeight, Keyboard baseKeyboard, final Key parentKey) {
            SecondaryKeysKeyboard.SecondaryKeysKeyboardParams params = this.params;
            // Rows hold at most 5 columns, centred on the parent key's middle and bounded by
            // baseKeyboard.minKeyWidth.
            params.setLayout(secondaryKeys.length, 5, columnWidth, rowHeight, parentKey.getLeft() + parentKey.getWidth() / 2, baseKeyboard.minKeyWidth);
        }

        protected SecondaryKeysKeyboard createKeyboard(SecondaryKeysKeyboard.SecondaryKeysKeyboardParams params) {
            return new SecondaryKeysKeyboard(params);
        }

        @NonNull
        public SecondaryKeysKeyboard buildSecondaryKeyboard() {
            SecondaryKeysKeyboard.SecondaryKeysKeyboardParams params = this.params;
            SecondaryKeyInfo[] secondaryKeys = parentKey.getSecondaryKeys();

            int i = 0;
            // Keys go in array order, filling row 0, the lowest, first.
            for(int secondaryKeysCount = secondaryKeys.length; i < secondaryKeysCount; ++i) {
                SecondaryKeyInfo secondaryKeyInfo = secondaryKeys[i];
                int row = i / params.numColumns;
                int x = params.getKeyX(i);
                int y = params.getKeyY(row);

                if (SLog.isLoggable()) {
                    SLog.debug(TAG, "Key position: x = " + x +", y = "+ y + ", row = " + row + ", column = " + i);
                }

                // The column passed is the index within the row, not the offset used for x.
                Key key = secondaryKeyInfo.createKey(x, y, i % params.numColumns, row, params);
                params.addKey(key);
            }
            return this.createKeyboard(params);
        }
    }
}
