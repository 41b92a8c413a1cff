/*
 * Builds a spatial index that lists, for each grid cell, the keys whose bounds lie near that
 * cell's center. A touch point can then be checked against a short list instead of every key. The
 * constructor fixes the grid geometry and calls buildGrid once, unless the keyboard has zero width
 * or height, in which case every gridCells entry stays null. buildGrid collects matches into a
 * flat scratch array and then stores each cell's keys as an unmodifiable list.
 */
package com.soldelio.keyboard.views.keyboard;

import android.support.annotation.NonNull;

import com.soldelio.debug.SLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProximityInfo {

    private static final String TAG = "ProximityInfo";

    final int keyboardWidth;
    final int keyboardHeight;
    final int gridRows;
    final int gridColumns;
    private final int cellHeight;
    final int cellWidth;
    final int cellCount;
    private final int originY;
    @NonNull
    final List<Key>[] gridCells;
    @NonNull
    private final List<Key> keyList;
    private final int originX;

    @NonNull
    static final List<Key> emptyKeys = Collections.emptyList();

    ProximityInfo(final int keyboardWidth, final int keyboardHeight, final int originX, final int originY,
                   @NonNull List<Key> keyList) {
        // Here cellWidth and cellHeight are counts: 32 columns by 16 rows, 512 cells. gridColumns
        // and gridRows are a cell's pixel width and height, rounded up. For 1080x400 they are (32
        // + 1079) / 32 = 34 and (16 + 399) / 16 = 25.
        this.cellWidth = 32;
        this.cellHeight = 16;
        this.cellCount = cellWidth * cellHeight;
        // keyboard in a 32 * 16 grid.
        gridColumns = (cellWidth + keyboardWidth - 1) / cellWidth;
        gridRows = (cellHeight + keyboardHeight - 1) / cellHeight;
        this.keyboardWidth = keyboardWidth;
        this.keyboardHeight = keyboardHeight;
        this.originY = originY;
        this.originX = originX;
        this.keyList = keyList;
        gridCells = new List[cellCount];

        if (keyboardWidth == 0 || keyboardHeight == 0) {
            // no grid for an empty keyboard
            return;
        }

        buildGrid();
    }

    private void buildGrid() {
        final int keysSize = keyList.size();
        final int gridKeyboardSize = gridCells.length;
        // Last pixel covered by the grid. With 34-pixel cells that is 34 * 32 - 1 = 1087, which
        // can lie past the keyboard's edge.
        final int gridWidthSize = gridColumns * cellWidth - 1;
        final int gridHeightSize = gridRows * cellHeight - 1;
        // Each cell owns the block starting at cell * keysSize, large enough to hold every key.
        // gridKeyboardMatrix counts how many slots of each block are filled.
        final Key[] tempKeys = new Key[gridKeyboardSize * keysSize];
        final int[] gridKeyboardMatrix = new int[gridKeyboardSize];
        // Half a cell in each direction. Cell centers, the points tested against keys, sit at
        // offset + k * cell size.
        final int offsetX = gridColumns / 2;
        final int offsetY = gridRows / 2;
        for (Key key : keyList) {
            final int keyLeft = key.getLeft();
            final int keyTop = key.getTop();
            final int keyWidth = key.getWidth();
            final int keyHeight = key.getHeight();

            final int yRangePaddingTop = (int) (keyHeight * 1.2f);
            final int gridRangeTop = keyTop - yRangePaddingTop;
            // Center of the grid cell that holds the padded top edge.
            final int gridBeginYPossible1 = gridRangeTop - (gridRangeTop % gridRows) + offsetY;
            // Move on to the next cell when the edge lies past that center.
            final int yOffset = gridRangeTop % gridRows > offsetY ? gridRows : 0;

            final int gridBeginYPossible2 = gridBeginYPossible1 + yOffset;
            final int minRangeTop = Math.max(offsetY, gridBeginYPossible2);

            final int maxRangeTop = Math.min(gridHeightSize, keyTop + keyHeight + yRangePaddingTop);


            final int xRangePadding = (int) (keyWidth * 1.2f);
            final int gridRangeLeft = keyLeft - xRangePadding;
            // Java's % keeps the sign, so a negative edge still lands on a center. With keyLeft
            // 100, width 100 and 34-pixel cells, the padding is 120 and gridRangeLeft is -20,
            // giving -20 + 20 + 17 = 17. Then -20 > 17 is false, so the start is 17.
            final int gridBeginXPossible1 = gridRangeLeft - (gridRangeLeft % gridColumns) + offsetX;
            final int xOffset = gridRangeLeft % gridColumns > offsetX ? gridColumns : 0;
            final int gridBeginXPossible2 = gridBeginXPossible1 + xOffset;
            final int minRangeLeft = Math.max(offsetX, gridBeginXPossible2);

            // Clamped to the grid's last pixel. In the example above it is min(1087, 100 + 100 +
            // 120) = 320.
            final int maxRangeLeft = Math.min(gridWidthSize, keyLeft + keyWidth + xRangePadding);


            // A cell center counts as near when its squared distance to the key's bounds is below
            // the product of the two paddings.
            final int threshold = xRangePadding * yRangePaddingTop;
            if (SLog.isEnabled())
                SLog.debug(TAG, "Calculate Grid for : " + key.getLabel() + " from : H: (" + minRangeLeft + "," + maxRangeLeft + "), V: (" + minRangeTop + ", " + maxRangeTop + ")");
            // Flat cell index: the row index times 32 columns plus the column index. In the
            // example above, center (17, 12) maps to index 0.
            int gridPosition = minRangeTop / gridRows * cellWidth + minRangeLeft / gridColumns;
            for (int gridY = minRangeTop; gridY <= maxRangeTop; gridY += gridRows) {
                int currentPosition = gridPosition;
                // Steps one cell per iteration. currentPosition advances by one per column, and
                // gridPosition by one full row of 32 cells per row.
                for (int gridX = minRangeLeft; gridX <= maxRangeLeft; gridX += gridColumns) {
                    if (key.squaredDistanceToBounds(gridX, gridY) < threshold) {
                        // Appends the key at the next free slot in this cell's block, then bumps
                        // the cell's count.
                        tempKeys[currentPosition * keysSize + gridKeyboardMatrix[currentPosition]] = key;
                        gridKeyboardMatrix[currentPosition]++;
                    }
                    currentPosition++;
                }
                gridPosition += cellWidth;
            }

        }

        // Every cell gets a list, empty when no key matched, so lookups after a build never see
        // null.
        for (int i = 0; i < gridKeyboardSize; ++i) {
            int startPos = i * keysSize;
            int endPos = startPos + gridKeyboardMatrix[i];

            List<Key> cellKeys = new ArrayList<>(endPos - startPos);
            for (int arrayPos = startPos; arrayPos < endPos; ++arrayPos) {
                cellKeys.add(tempKeys[arrayPos]);
            }
            gridCells[i] = Collections.unmodifiableList(cellKeys);
        }

    }

}
