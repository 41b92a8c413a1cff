package com.soldelio.keyboard.views.keyboard.secondary;

import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.soldelio.keyboard.views.keyboard.CrossSecondaryKey;
import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.Keyboard;
import com.soldelio.keyboard.views.keyboard.parsing.KeyboardParams;

/**
 * The popup of a key with cross keys (swipe down/left/right, long press, double tap) or corner
 * hints: its keys sit around the parent key on a 3x3 grid of key-sized cells. Cross keys go below,
 * left, right, above and in the middle; corner hints go to the four corners.
 */
public class SurroundedSecondaryKeyboard extends Keyboard {
    /** Grid cell (column, row), both 1..3, of each cross-key slot. */
    static final int[][] CROSS_CELLS = {{2, 3}, {1, 2}, {3, 2}, {2, 1}, {2, 2}};
    /** Grid cell of each corner-hint slot: top left, top right, bottom left, bottom right. */
    static final int[][] HINT_CELLS = {{1, 1}, {3, 1}, {1, 3}, {3, 3}};

    SurroundedSecondaryKeyboard(KeyboardParams params) {
        super(params);
    }

    public static class Builder extends Keyboard.Builder<KeyboardParams> {
        private final Key parentKey;
        private final boolean cross;

        /**
         * width and height bound the popup; the cells take the parent key's size (or a third of
         * the bounds when the key has none).
         */
        public Builder(Key parentKey, Keyboard baseKeyboard, boolean singleKey, int width, int height, Paint paint) {
            super(new KeyboardParams());
            this.parentKey = parentKey;
            this.cross = parentKey.hasCrossKeys();
            int cellWidth = parentKey.getWidth() > 0 ? parentKey.getWidth() : Math.max(1, width / 3);
            int cellHeight = parentKey.getHeight() > 0 ? parentKey.getHeight() : Math.max(1, height / 3);
            params.keyboardId = baseKeyboard.keyboardId;
            params.drawAttributes.normalAttributes = singleKey
                    ? baseKeyboard.drawAttributes.normalAttributes : baseKeyboard.drawAttributes.shiftedAttributes;
            params.columnGap = params.mostFrequentColumn = cellWidth;
            params.rowGap = params.mostFrequentRow = cellHeight;
            params.paddingLeft = 0;
            params.paddingTop = 0;
            params.columnCount = 3;
            params.rowCount = 3;
            params.width = cellWidth * 3;
            params.height = cellHeight * 3;
        }

        @NonNull
        @Override
        public Keyboard build() {
            SecondaryKeyInfo[] infos = parentKey.getSecondaryKeys();
            if (infos != null) {
                int[][] cells = cross ? CROSS_CELLS : HINT_CELLS;
                for (int i = 0; i < infos.length && i < cells.length; i++) {
                    SecondaryKeyInfo info = infos[i];
                    if (!(info instanceof CrossSecondaryKeyInfo)) {
                        continue;
                    }
                    int column = cells[i][0];
                    int row = cells[i][1];
                    Key key = ((CrossSecondaryKeyInfo) info).createKey(
                            (column - 1) * params.columnGap, (row - 1) * params.rowGap,
                            column, row, params, params.columnGap, CrossSecondaryKey.Mode.All);
                    params.addKey(key);
                }
            }
            return new SurroundedSecondaryKeyboard(params);
        }
    }
}
