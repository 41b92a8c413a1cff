/*
 * Holds the sizes needed to map a point to a menu cell index: one row of columnCount cells, or two
 * rows when staggered.
 */
package com.soldelio.keyboard.interaction;

/**
 * Grid of equally wide cells in one row, or in two staggered rows.
 */
public class Grid {
    final int columnCount;

    final int cellWidth;
    final int cellHeight;

    final int totalWidth;
    final int totalHeight;

    final boolean staggered;
    final int staggerDirection;

    public Grid(final int columnCount, final boolean staggered, final int rowCount,
                final int cellSize, final int cellHeight) {
        this.columnCount = columnCount;
        this.cellWidth = cellSize;
        this.cellHeight = cellHeight;
        this.totalWidth = columnCount * cellSize;

        this.staggered = staggered;
        if (staggered) {
            this.totalHeight = 2 * cellHeight;

            // rowCount is kept as the stagger direction; unstaggered grids store -1.
            this.staggerDirection = rowCount;
        } else {
            this.totalHeight = 1 * cellHeight;
            this.staggerDirection = -1;
        }
    }
}
