/*
 * Lays out a KeyboardData grid by filling each key's bounds and inner rectangle from the given
 * width and height. measureLayout clears old positions and builds column boundaries centred on a
 * common key width for every row but the last. It then adjusts the second-to-last row for special
 * edge keys and builds the last row around the space key. Vertical bands follow, optionally with a
 * shorter first row when the keyboard is locked. Insets derived from InterfaceInfo then give each
 * key's inner rectangle, and key bounds are widened to close gaps and span the full width.
 */
package com.soldelio.keyboard.measure;

import com.soldelio.ime.InterfaceInfo;
import com.soldelio.ime.ResizeDimension;
import com.soldelio.keyboard.ImeViewContext;
import com.soldelio.keyboard.ImeViewContext$NormalKeyInfo;
import com.soldelio.keyboard.KeyboardData;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.LatinRow;

/**
 * Layout measurer engine class
 */
public class LayoutMeasurer
{
    /**
     * edge ratio to control keys bounds at the row edges
     */
    private float edgeRatio = 0.15f;

    /**
     * @param imeViewContext context receiving the normal key metrics, may be null
     */
    public LayoutMeasurer(ImeViewContext imeViewContext)
    {
        // The context may be null; the final metrics step is then skipped.
        this.imeViewContext = imeViewContext;
    }

    /**
     * method to measure layout
     * @param keyboard layout map
     * @param width used width
     * @param height used height
     */
    public final void measureLayout(KeyboardData keyboard, int width, int height)
    {
        if (keyboard == null)
        {
            return;
        }

        // Stored in fields for this call only; each measureLayout overwrites them before use.
        this.width = width;
        this.height = height;

        final int keyStepToHideSymbol = 4;
        // Example: width 1080 gives wideGap 10 and keyWidth 1060, leaving a 10 pixel margin on
        // each side that is added back when bounds are set.
        final int wideGap = Math.round(0.009259259f * width);
        final int keyWidth = this.width - wideGap * 2;
        final float aspectRatio = 0.78313255f;

        // Clears the position fields so values from an earlier layout cannot leak into this one.
        for (LatinRow row : keyboard)
        {
            for (LatinKey key : row)
            {
                key.gapX = 0;
                key.gapY = 0;
                key.rowY = 0;
                key.rowX = 0;
                key.keyWidth = 0;
                key.keyHeight = 0;
                key.x = 0;
                key.width = 0;
                key.height = 0;
                key.y = 0;
            }
        }

        int keyCount = 0;
        for (LatinRow row : keyboard)
        {
            if (row.size() > keyCount)
            {
                keyCount = row.size();
            }
        }

        // edgeRatio follows the widest row on each call; with 10 keys it is 0.15, so an edge key
        // spans at most 15% of keyWidth.
        edgeRatio = 1.5f / keyCount;

        float minWidth = keyWidth / (float) keyCount;
        float[][] layout = new float[keyboard.size()][];

        float center = (float) keyWidth / 2;
        // All rows except the last get boundaries centred on keyWidth. An odd key count puts a key
        // on the centre; an even count puts a boundary there.
        for (int i = 0; i < keyboard.size() - 1; i++)
        {
            float[] rowbounds = new float[keyboard.get(i).size() + 1];
            float layoutWidth = 0.0f;
            layout[i] = rowbounds;

            // Example: keyWidth 1000, minWidth 100 and 9 keys give 10 boundaries from 50 to 950,
            // leaving 50 free on each side.
            if (rowbounds.length % 2 == 0)
            {
                for (int j = 0; j < rowbounds.length / 2; j++)
                {
                    int left = rowbounds.length / 2 - 1 - j;
                    int right = rowbounds.length / 2 + j;
                    layoutWidth = minWidth * (j + 0.5f);
                    rowbounds[left] = center - layoutWidth;
                    rowbounds[right] = center + layoutWidth;
                }
            }
            else
            {
                for (int j = 0; j < rowbounds.length / 2; j++)
                {
                    int left = rowbounds.length / 2 - 1 - j;
                    int right = rowbounds.length / 2 + 1 + j;
                    layoutWidth = minWidth * (j + 1.0f);
                    rowbounds[left] = center - layoutWidth;
                    rowbounds[right] = center + layoutWidth;
                }

                rowbounds[rowbounds.length / 2] = center;
            }

            // Rows with more keys than keyCount would overflow, so the outer boundaries are
            // clamped to the usable width.
            if (rowbounds[0] < 0)
            {
                rowbounds[0] = 0;
            }
            if (rowbounds[rowbounds.length - 1] > keyWidth)
            {
                rowbounds[rowbounds.length - 1] = keyWidth;
            }
        }

        // Assumes at least two rows, since the second-to-last and last rows are read
        // unconditionally.
        LatinRow latinRow = keyboard.get(keyboard.size() - 2);
        LatinKey leftLatinKey = latinRow.get(0);
        LatinKey rightLatinKey = latinRow.get(latinRow.size() - 1);
        float[] layoutRow = layout[keyboard.size() - 2];
        // A normal left key with a special right key, in a row close to full size, is shifted so
        // its first boundary is 0. The last boundary is left unchanged, which widens the right
        // key.
        if (!leftLatinKey.isSpecial && rightLatinKey.isSpecial)
        {
            if (latinRow.size() > keyCount - 2)
            {
                float layoutOffset = layoutRow[0];
                for (int i = 0; i < layoutRow.length - 1; i++)
                {
                    layoutRow[i] = layoutRow[i] - layoutOffset;
                }
            }
        }
        // The mirror case shifts every boundary except the first so the row ends at keyWidth,
        // widening the left key.
        if (leftLatinKey.isSpecial && !rightLatinKey.isSpecial)
        {
            float layoutOffset = keyWidth - layoutRow[layoutRow.length - 1];
            for (int i = 1; i < layoutRow.length; i++)
            {
                layoutRow[i] = layoutRow[i] + layoutOffset;
            }
        }
        // A value of -1 means no override; only a positive value later replaces the edge key's
        // inner boundary.
        float leftTerms = -1.0f;
        float rightTerms = -1.0f;
        if (leftLatinKey.isSpecial)
        {
            layoutRow[0] = 0;
            // The special left key always starts at 0. Its right edge is capped at the edge ratio
            // when the next boundary lies beyond it, or set to minWidth when the boundary lies
            // between minWidth and 2 pixels short of the edge ratio.
            if (layoutRow[1] > keyWidth * edgeRatio)
            {
                leftTerms = keyWidth * edgeRatio;
            }
            else if (layoutRow[1] > minWidth)
            {
                if (layoutRow[1] - keyWidth * edgeRatio < -2.0f)
                {
                    leftTerms = minWidth;
                }
            }
        }
        if (rightLatinKey.isSpecial)
        {
            layoutRow[layoutRow.length - 1] = keyWidth;
            // Mirror of the left rule: the right key's left edge is set to 1 - edgeRatio or to
            // keyWidth - minWidth, and its right edge is pinned to keyWidth.
            if (layoutRow[layoutRow.length - 2] < keyWidth * (1.0f - edgeRatio))
            {
                rightTerms = keyWidth * (1.0f - edgeRatio);
            }
            else if (layoutRow[layoutRow.length - 2] < keyWidth - minWidth)
            {
                if (layoutRow[layoutRow.length - 2] - keyWidth * (1.0f - edgeRatio) > 2.0f)
                {
                    rightTerms = keyWidth - minWidth;
                }
            }
        }

        latinRow = keyboard.get(keyboard.size() - 1);
        // The space key is located by its character code; if none is found, spaceIndex stays -1.
        int spaceIndex = -1;
        for (int i = 0; i < latinRow.size(); i++)
        {
            LatinKey latinKey = latinRow.get(i);
            if (latinKey.getCode() == ' ')
            {
                spaceIndex = i;
                break;
            }
        }
        // Example: 5 keys with space at index 2, keyWidth 1000, minWidth 100 and edgeRatio 0.15
        // give boundaries 0, 150, 250, 750, 850, 1000, so the space key absorbs the leftover 500.
        float[] bottomrow = new float[latinRow.size() + 1];
        layout[layout.length - 1] = bottomrow;
        bottomrow[0] = 0.0f;
        bottomrow[1] = keyWidth * edgeRatio;
        bottomrow[bottomrow.length - 1] = keyWidth;
        bottomrow[bottomrow.length - 2] = keyWidth * (1.0f - edgeRatio);

        for (int j = 2; j <= spaceIndex; j++)
        {
            bottomrow[j] = (bottomrow[j - 1] + minWidth);
        }
        // With spaceIndex -1, this loop runs down to index 0 and overwrites the first two
        // boundaries as well.
        for (int j = bottomrow.length - 3; j > spaceIndex; j--)
        {
            bottomrow[j] = (bottomrow[j + 1] - minWidth);
        }

        // The second-to-last row is skipped here because its boundaries may be overridden by
        // leftTerms and rightTerms below.
        for (int i = 0; i < keyboard.size(); i++)
        {
            if (i != keyboard.size() - 2)
            {
                latinRow = keyboard.get(i);
                for (int j = 0; j < latinRow.size(); j++)
                {
                    latinRow.get(j).setBounds(Math.round(layout[i][j]) + wideGap, -1, Math.round(layout[i][j + 1]) + wideGap, -1);
                }
            }
        }

        latinRow = keyboard.get(keyboard.size() - 2);
        for (int j = 0; j < latinRow.size(); j++)
        {
            float left = layoutRow[j];
            float right = layoutRow[j + 1];
            LatinKey latinKey = latinRow.get(j);
            if (j == 0)
            {
                if (leftTerms > 0)
                {
                    right = leftTerms;
                }
            }
            if (j == latinRow.size() - 1)
            {
                if (rightTerms > 0)
                {
                    left = rightTerms;
                }
            }
            latinKey.setBounds(Math.round(left) + wideGap, -1, Math.round(right) + wideGap, -1);
        }

        // When locked, one row is aspectRatio times the others. Example: height 500 and 5 rows
        // give about 104.5 per row and 81.9 for the short one.
        final float actualBottomRowRatio;
        final float anotherRowRatio;
        if (keyboard.locked)
        {
            anotherRowRatio = this.height / (keyboard.size() - 1 + aspectRatio);
            actualBottomRowRatio = aspectRatio * anotherRowRatio;
        }
        else
        {
            anotherRowRatio = this.height / (float) keyboard.size();
            actualBottomRowRatio = 0;
        }
        // The height difference, rounded (23 in the example), is taken off the first row's bottom
        // and shifted out of every later row. Rows then read 0-82, 82-186, and so on up to
        // 395-500.
        int oldTemp = Math.round(anotherRowRatio - actualBottomRowRatio);

        for (int i = 0; i < keyboard.size(); i++)
        {
            latinRow = keyboard.get(i);
            for (int keyIndex = 0; keyIndex < latinRow.size(); keyIndex++)
            {
                LatinKey latinKey = latinRow.get(keyIndex);
                int top = Math.round(i * anotherRowRatio);
                int bottom = Math.round((i + 1) * anotherRowRatio);
                if (keyboard.locked)
                {
                    if (i == 0)
                    {
                        bottom -= oldTemp;
                    }
                    else
                    {
                        top -= oldTemp;
                        bottom -= oldTemp;
                    }
                }
                latinKey.setBounds(-1, top, -1, bottom);
            }
        }

        // Horizontal inset of width/180 per side, e.g. 6 at width 1080.
        int gapX = Math.round(this.width * 0.0055555557f);
        int wLeft = InterfaceInfo.getInstance().getHeightLimit();
        int wRight = InterfaceInfo.getInstance().getHeightOffset();

        int keyboardState = InterfaceInfo.getInstance().getCurrentHeight();
        InterfaceInfo.getInstance().getCurrentWidth();
        // Landscape is assumed once the current height reaches the height limit; in that case the
        // vertical inset is based on the limit minus the offset.
        boolean landscape = keyboardState >= wLeft;
        int keyShowTime = keyboard.locked ? 1 : 0;

        keyShowTime += keyStepToHideSymbol;

        int rowCount = keyboard.size();
        // More rows than 4, or 5 when locked, select the smaller vertical inset factor B, which is
        // half of C.
        boolean hideKey = rowCount > keyShowTime;
        int gapY;

        final float B = 0.009036144f;
        final float C = 0.018072288f;

        if (landscape)
        {
            gapY = Math.round(( hideKey ? B : C) * (wLeft - wRight));
        }
        else if (keyboard.locked)
        {
            gapY = Math.round(( hideKey ? B : C) * (this.height - actualBottomRowRatio));
        }
        else
        {
            gapY = Math.round(( hideKey ? B : C) * this.height);
        }

        // The inner rectangle is inset from the bounds on every side; it is computed before the
        // bounds are widened below, so the widening does not change it.
        for (int i = 0; i < keyboard.size(); i++)
        {
            latinRow = keyboard.get(i);
            for (int keyIndex = 0; keyIndex < latinRow.size(); keyIndex++)
            {
                LatinKey latinKey = latinRow.get(keyIndex);
                latinKey.gapX = latinKey.bounds.left + gapX;
                latinKey.gapY = latinKey.bounds.top + gapY;
                latinKey.rowY = latinKey.bounds.width() - gapX * 2;
                latinKey.rowX = latinKey.bounds.height() - gapY * 2;
            }
        }

        // close horizontal gaps between neighbouring key bounds and stretch each row to the full width
        for (LatinRow row : keyboard)
        {
            // Each row must hold at least one key, otherwise last is still null at the final
            // right-edge assignment.
            LatinKey last = null;
            for (LatinKey current : row)
            {
                if (last == null)
                {
                    current.bounds.left = 0;
                }
                else
                {
                    int preRight = last.bounds.right;
                    int curLeft = current.bounds.left;
                    // Only gaps are closed, each neighbour moving to the midpoint; overlapping
                    // bounds are left as they are.
                    if (preRight < curLeft)
                    {
                        int px = (preRight + curLeft) / 2;
                        last.bounds.right = px;
                        current.bounds.left = px;
                    }
                }
                last = current;
            }
            // The last key reaches the full width, including the wideGap margin.
            last.bounds.right = this.width;
        }

        if (imeViewContext != null)
        {
            ImeViewContext$NormalKeyInfo normalKeyInfo = imeViewContext.normalKeyInfo;
            // Normal key size is one minWidth column by one standard row height, each minus its
            // two insets.
            normalKeyInfo.row = Math.round(minWidth - gapX * 2);
            normalKeyInfo.column = Math.round(anotherRowRatio - gapY * 2);
            ResizeDimension resizeDimension = InterfaceInfo.getInstance().getResizeDimension();
            // Integer division by four of the usable height, then both vertical insets are
            // subtracted.
            normalKeyInfo.index = ( resizeDimension.getTotalHeight() - resizeDimension.getReservedHeight()) / 4 - gapY * 2;
        }
    }

    private int width;
    private int height;
    /**
     * May be null; measureLayout only writes metrics when it is set.
     */
    private ImeViewContext imeViewContext;
}
