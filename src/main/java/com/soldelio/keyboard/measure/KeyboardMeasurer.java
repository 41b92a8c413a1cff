/*
 * Computes key positions and label layout for a list of rows, writing every result into the
 * LatinKey fields in place. measureKeyboard first indexes keys by scanIndex. It then places keys
 * horizontally row by row: isFirst rows copy their edges from referenced keys, the isLast row
 * shares free width by weight, and other rows share it equally. A vertical pass divides the free
 * height equally among rows. layoutKeyTexts then derives bounds, label and hint positions from
 * those values, and an optional ImeViewContext receives metrics of a normal key.
 */
package com.soldelio.keyboard.measure;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.soldelio.ime.InterfaceInfo;
import com.soldelio.ime.ResizeDimension;
import com.soldelio.keyboard.ImeViewContext;
import com.soldelio.keyboard.ImeViewContext$NormalKeyInfo;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.LatinRow;
import com.soldelio.keyboard.UIUtil;
import com.soldelio.keyboard.interaction.draw.TextInfo;

import java.util.List;

/**
 * Layout measurer engine class
 */
public class KeyboardMeasurer
{
    /**
     * May be null; measureKeyboard then skips filling the normal key metrics.
     */
    private ImeViewContext imeViewContext;

    public KeyboardMeasurer(ImeViewContext imeViewContext)
    {
        this.imeViewContext = imeViewContext;
    }

    /**
     * measure keyboard keys: horizontal placement per row, vertical placement, then text information
     * @param keyboard latin keyboard original data
     * @param keyboardWidth current kbd area width
     * @param keyboardHeight current kbd area height
     */
    public final void measureKeyboard(List<LatinRow> keyboard, int keyboardWidth, int keyboardHeight)
    {
        // Maps each key whose scanIndex is not the hidden code, across all rows, so isFirst rows
        // can find reference keys by index; a duplicate scanIndex keeps the key put last.
        SparseArray<LatinKey> scannedKeys = new SparseArray<>();

        for (List<LatinKey> tmpRow : keyboard)
        {
            for (LatinKey tmpKey : tmpRow)
            {
                if (tmpKey.scanIndex != LatinKey.sHiddenKeyCode)
                {
                    scannedKeys.put(tmpKey.scanIndex, tmpKey);
                }
            }
        }

        for (LatinRow latinRow : keyboard)
        {
            // Only rows without isFirst are sized from keyboardWidth; isFirst rows are positioned
            // from keys already placed.
            if (!latinRow.isFirst)
            {
                if (latinRow.isLast)
                {
                    // In this row, keyWidth and keyHeight act as fixed left and right margins and
                    // are summed into usedWidth. The remaining width is shared by weight, with a
                    // zero weight counting as 2.
                    int usedWidth = 0;
                    float sumOfWeight = 0;

                    for (LatinKey latinKey : latinRow)
                    {
                        usedWidth += latinKey.keyWidth + latinKey.keyHeight;
                        if (latinKey.weight != 0)
                        {
                            sumOfWeight += latinKey.weight;
                        }
                        else
                        {
                            sumOfWeight += 2.0f;
                        }
                    }

                    // Example: width 1000, four keys with 5+5 margins give usedWidth 40; weights
                    // 1,1,1,3 sum to 6, so perWeight is 160 and the last key's rowY is 480.
                    float perWeight = (keyboardWidth - usedWidth) / sumOfWeight;

                    float widthSum = 0;
                    LatinKey lastLatinKey = null;
                    for (LatinKey latinKey : latinRow)
                    {
                        // gapX is the left edge, the running total plus the key's own left margin.
                        // rowY is the width, truncated to int, while widthSum keeps the fraction
                        // so truncation does not accumulate along the row.
                        latinKey.gapX = (int) (widthSum + latinKey.keyWidth);
                        if (latinKey.weight != 0)
                        {
                            latinKey.rowY = (int) ( perWeight * latinKey.weight );
                            widthSum += latinKey.keyWidth;
                            widthSum += perWeight * latinKey.weight;
                            widthSum += latinKey.keyHeight;
                        }
                        else
                        {
                            latinKey.rowY = (int) ( perWeight * 2f );
                            widthSum += latinKey.keyWidth;
                            widthSum += perWeight * 2.0F;
                            widthSum += latinKey.keyHeight;
                        }
                    }

                    // Each neighbour pair shares half the space between the left key's end (gapX +
                    // rowY) and the right key's gapX. The first key starts with its distance from
                    // the left edge. A key's left share goes to columnIndex and its right share to
                    // rightGap.
                    for (LatinKey latinKey : latinRow)
                    {
                        if (lastLatinKey != null)
                        {
                            lastLatinKey.rightGap = latinKey.columnIndex = (latinKey.gapX - lastLatinKey.gapX - lastLatinKey.rowY) / 2;
                        }
                        else
                        {
                            latinKey.columnIndex = latinKey.gapX;
                        }
                        lastLatinKey = latinKey;
                    }

                    if (lastLatinKey != null)
                    {
                        // The last key's right share is everything up to the keyboard's right
                        // edge.
                        lastLatinKey.rightGap = keyboardWidth - lastLatinKey.gapX - lastLatinKey.rowY;
                    }
                }
                else
                {
                    // Equal split of the free width: 10 keys with 4+4 margins in width 1000 leave
                    // 920, so each rowY is 92. columnIndex and rightGap are not assigned in this
                    // branch.
                    int usedWidth = 0;
                    for (LatinKey latinKey : latinRow)
                    {
                        usedWidth += latinKey.keyWidth + latinKey.keyHeight;
                    }

                    float w = (keyboardWidth - usedWidth) / (float) latinRow.size();
                    float widthSum = 0.0F;
                    for (LatinKey latinKey : latinRow)
                    {
                        latinKey.gapX = (int) (widthSum + latinKey.keyWidth);
                        latinKey.rowY = (int) w;
                        widthSum += latinKey.keyWidth;
                        widthSum += w;
                        widthSum += latinKey.keyHeight;
                    }
                }
            }
            else
            {
                // keys of this row are placed relative to the referenced keys of other rows
                for (LatinKey latinKey : latinRow)
                {
                    // hitPadding and iconRes must be scanIndex values present in the map, or get
                    // returns null and the dereference throws. Reference keys in rows later in the
                    // list still hold the values they had before this call.
                    LatinKey startRefKey = scannedKeys.get(latinKey.hitPadding);
                    // A zero textScale starts at the reference key's left edge; otherwise the
                    // start moves right by that fraction of its width, e.g. gapX 100, rowY 80,
                    // scale 0.5 gives 140.
                    if (latinKey.textScale == 0.0F)
                    {
                        latinKey.gapX = startRefKey.gapX;
                    }
                    else
                    {
                        latinKey.gapX = startRefKey.gapX + (int) (startRefKey.rowY * latinKey.textScale);
                    }

                    LatinKey endRefKey = scannedKeys.get(latinKey.iconRes);

                    if (latinKey.iconScale == 0.0F)
                    {
                        latinKey.rowY = (endRefKey.gapX + endRefKey.rowY) - latinKey.gapX;
                    }
                    else
                    {
                        // Example: endRefKey gapX 300, rowY 80 and iconScale 0.25 make this key end
                        // at 360.
                        latinKey.rowY = (endRefKey.gapX + ((int) (endRefKey.rowY * (1.0f - latinKey.iconScale)))) - latinKey.gapX;
                    }
                }

                // Same halving of the space between neighbours as in the weighted row, but the
                // shares go into keyWidth and keyHeight.
                LatinKey lastKey = null;
                for (LatinKey latinKey : latinRow)
                {
                    if (lastKey != null)
                    {
                        lastKey.keyHeight = latinKey.keyWidth = (latinKey.gapX - lastKey.gapX - lastKey.rowY) / 2;
                    }
                    else
                    {
                        latinKey.keyWidth = latinKey.gapX;
                    }
                    lastKey = latinKey;
                }
                if (lastKey != null)
                {
                    lastKey.keyHeight = keyboardWidth - lastKey.gapX - lastKey.rowY;
                }
            }
        }

        //处理竖向排列
        int heightSum = 0;
        // Each row's rowIndex and rowOffset are fixed top and bottom margins; only the remainder
        // is split among the rows.
        for (LatinRow latinRow : keyboard)
        {
            heightSum += latinRow.rowIndex + latinRow.rowOffset;
        }

        // Example: height 400 and four rows with 5+5 margins give heightSum 40 and h 90, so row
        // tops fall at 5, 105, 205 and 305.
        float h = (keyboardHeight - heightSum) / (float) keyboard.size();
        float gapY = 0.0f;

        for (LatinRow latinRow : keyboard)
        {
            float heightPart = latinRow.rowIndex + gapY;
            for (LatinKey latinKey : latinRow)
            {
                // Adding 0.5 before the cast rounds the non-negative positions to the nearest
                // pixel instead of truncating.
                latinKey.gapY = (int) (heightPart + 0.5f);
                latinKey.rowX = (int) (h + 0.5f);
            }
            // The next row starts after this row's top, its height and its bottom margin.
            gapY = latinRow.rowOffset + h + heightPart;
        }

        // Must run after both passes because it reads gapX, rowY, gapY and rowX.
        layoutKeyTexts(keyboard);

        if (imeViewContext != null)
        {
            ImeViewContext$NormalKeyInfo normalKeyInfo = imeViewContext.normalKeyInfo;
            // Guards against an empty keyboard or empty first row; otherwise the middle key, index
            // size/2, supplies the normal key width.
            if (keyboard.size() > 0 && keyboard.get(0).size() > 0)
            {
                List<LatinKey> firstRow = keyboard.get(0);
                normalKeyInfo.row = firstRow.get( firstRow.size() / 2 ).rowY;
            }
            else
            {
                normalKeyInfo.row = 0;
            }
            normalKeyInfo.column = Math.round(h);
            ResizeDimension resizeDimension = InterfaceInfo.getInstance().getResizeDimension();
            // Integer division: the height left after the reserved part and all row margins,
            // divided by four and truncated.
            normalKeyInfo.index = ( resizeDimension.getTotalHeight() - resizeDimension.getReservedHeight() - heightSum ) / 4 ;
        }
    }

    /**
     * calculate latin keys bounds and text information here
     * @param keyboard latin keys
     */
    private static void layoutKeyTexts(final List<LatinRow> keyboard)
    {
        // Rows are visited from the last to the first, but each key reads only its own and its
        // row's fields, so the order does not change any result.
        for (int i = keyboard.size() - 1; i >= 0; i--)
        {
            LatinRow latinRow = keyboard.get(i);
            for (int k = 0; k < latinRow.size(); k++)
            {
                LatinKey latinKey = latinRow.get(k);
                // x and y take the row margins and width and height take the horizontal shares, so
                // bounds grow the inner rectangle by them; e.g. gapX 105, rowY 90 and shares 5 and
                // 5 give left 100 and right 200.
                latinKey.x = latinRow.rowIndex;
                latinKey.y = latinRow.rowOffset;
                latinKey.width = latinKey.columnIndex;
                latinKey.height = latinKey.rightGap;

                latinKey.bounds.left = latinKey.gapX - latinKey.width;
                latinKey.bounds.right = latinKey.gapX + latinKey.rowY + latinKey.height;
                latinKey.bounds.top = latinKey.gapY - latinKey.x;
                latinKey.bounds.bottom = latinKey.gapY + latinKey.rowX + latinKey.y;

                // Only keys with text or code -1016 get a new labelInfo; other keys keep whatever
                // labelInfo they already hold.
                if (!TextUtils.isEmpty(latinKey.text) || latinKey.code == -1016)
                {
                    latinKey.labelInfo = new TextInfo();
                    latinKey.labelInfo.bounds.left = (int)(latinKey.rowY * 0.15f);
                    latinKey.labelInfo.bounds.right = (int)(latinKey.rowY * 0.85f);
                    boolean voice = false;
                    // With display text, the label takes the lower 70% of the key height, leaving
                    // the top 30% for the hint built below; voice records this layout for the
                    // baseline choice.
                    if (!TextUtils.isEmpty(latinKey.getDisplayText()))
                    {
                        voice = true;
                        latinKey.labelInfo.bounds.top = (int)(latinKey.rowX * 0.3);
                        latinKey.labelInfo.bounds.bottom = latinKey.rowX;
                    }
                    else if (TextUtils.isEmpty(latinKey.legacyLabel))
                    {
                        latinKey.labelInfo.bounds.top = (int)(latinKey.rowX * 0.15f);
                        latinKey.labelInfo.bounds.bottom = (int)(latinKey.rowX * 0.85f);
                    }

                    // Moves the key-relative rectangle into keyboard coordinates, so it must
                    // follow the assignment of all four sides.
                    latinKey.labelInfo.bounds.offset(latinKey.gapX, latinKey.gapY);
                    // The starting size comes from the label height; the loop then lowers it 1
                    // unit at a time until the measured text fits the label width.
                    float fontSize = UIUtil.heightToTextSize(latinKey.labelInfo.bounds.height());
                    Paint paint = new Paint();
                    // When text is empty the paint keeps its default size, so the font metrics
                    // below come from that size rather than fontSize.
                    if (!TextUtils.isEmpty(latinKey.text))
                    {
                        paint.setTextSize(fontSize);
                        float fontWidth = paint.measureText(latinKey.text);
                        while (fontWidth > latinKey.labelInfo.bounds.width())
                        {
                            fontSize -= 1.0f;
                            paint.setTextSize(fontSize);
                            fontWidth = paint.measureText(latinKey.text);
                        }
                    }
                    // baseY receives the chosen text size, and baseX receives a vertical baseline
                    // coordinate.
                    latinKey.labelInfo.baseY = fontSize;
                    if (!voice)
                    {
                        // Centres the glyphs vertically: with centerY 50, ascent -30 and descent
                        // 8, the baseline is 50 + 11 = 61.
                        latinKey.labelInfo.baseX = latinKey.labelInfo.bounds.centerY() - (paint.getFontMetrics().descent + paint.getFontMetrics().ascent) / 2;
                    }
                    else
                    {
                        // Subtracting the negative ascent puts the glyph tops on the label's top
                        // edge.
                        latinKey.labelInfo.baseX = latinKey.labelInfo.bounds.top - paint.getFontMetrics().ascent;
                    }
                    if (!TextUtils.isEmpty(latinKey.getDisplayText()))
                    {
                        // The hint occupies the top 30% strip of the key, with the same 15% to 85%
                        // horizontal inset as the label.
                        latinKey.hintInfo = new TextInfo();
                        latinKey.hintInfo.bounds.left = (int) (latinKey.rowY * 0.15f);
                        latinKey.hintInfo.bounds.right = (int) (latinKey.rowY * 0.85f);
                        latinKey.hintInfo.bounds.top = 0;
                        latinKey.hintInfo.bounds.bottom = (int)(latinKey.rowX * 0.3f);
                        latinKey.hintInfo.bounds.offset(latinKey.gapX, latinKey.gapY);
                        latinKey.hintInfo.baseY = UIUtil.heightToTextSize(latinKey.hintInfo.bounds.height());
                        paint.setTextSize(latinKey.hintInfo.baseY);
                        // Raises the baseline by the descent so descenders stay inside the strip.
                        latinKey.hintInfo.baseX = latinKey.hintInfo.bounds.bottom - paint.getFontMetrics().descent;
                    }
                }
            }
        }
    }
}
