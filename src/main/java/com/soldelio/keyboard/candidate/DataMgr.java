/*
 * Lays out candidate words into rows of one, two or four words for the more-candidates list.
 * addCandidates appends a page of words, measures them with paint, drops trailing rows with fewer
 * than four words, and lays those words out again greedily within maxWidth together with the new
 * ones. The caller clears the lists and resets page and maxWidth before a fresh load.
 */
package com.soldelio.keyboard.candidate;

import android.content.Context;
import android.graphics.Paint;

import com.soldelio.engine.ICandidate;

import java.util.ArrayList;
import java.util.List;

public class DataMgr {


    public Context context;

    public Paint paint;

    //Candidates' width cache.
    List wordWidths;

    //The row layouts
    List rows;

    /**
     * Row width limit in measureText pixels. It is zero until the caller sets it, and at zero
     * every row gets exactly one word.
     */
    int maxWidth;

    /**
     * Last page passed to addCandidates; -1 until the first call.
     */
    int page;

    /**
     * a list of ICandidate
     */
    List words;

    public DataMgr(Context context) {
        words = new ArrayList();
        wordWidths = new ArrayList();
        rows = new ArrayList();
        page = -1;
        this.context = context;
    }

    /**
     * Get one row layout info
     *
     * @param index index
     * @return DataMgr$RowInfo
     */
    public final DataMgr$RowInfo getRow(int index) {
        // index must lie within rows, which holds one entry per laid-out row.
        return (DataMgr$RowInfo) rows.get(index);
    }


    /**
     * Add candidates and update the rows layout.
     *
     * @param candidateList A list of ICandidate
     * @param page          page
     */
    public final void addCandidates(List candidateList, int page) {
        this.page = page;
        words.addAll(candidateList);
        for (int index = 0; index < candidateList.size(); index++) {
            final String word = ((ICandidate) candidateList.get(index)).getWord();
            // Widths are rounded to whole pixels and appended in the same order as words, so both
            // lists share indexes.
            int wordWidth = Math.round(paint.measureText(word, 0, word.length()));
            wordWidths.add(wordWidth);
        }

        int words_size = words.size();
        int row_start = 0;

        // A short last row is removed and layout restarts at its start, then the row before it is
        // checked the same way; a full row puts row_start right after it. For example, with rows
        // of 4, 4 and 2 words, the 2-word row is dropped and its words are laid out again.
        int maxRemovedCount = 2;
        while (rows.size() != 0 && maxRemovedCount > 0) {
            DataMgr$RowInfo lastRowInfo = (DataMgr$RowInfo) rows.get(rows.size() - 1);

            //if count < 4, not full
            if (lastRowInfo.count < 4) {
                rows.remove(rows.size() - 1);
                row_start = lastRowInfo.start;
            } else {
                row_start = lastRowInfo.start + lastRowInfo.count;
            }
            maxRemovedCount--;
        }

        //Do layout, advancing by the column count of each row
        int row_max_width = maxWidth;
        int next_column;
        for (int startIndex = row_start; startIndex < words_size; startIndex += next_column) {
            int row_count = 0;
            next_column = 0;
            int row_width = 0;
            int max_count = 4;

            // Rows only ever hold 1, 2 or 4 words, because next_column changes only at those
            // counts. For example, with maxWidth 300 and widths 80, 90, 70 and 120, three words
            // fit (240), so row_count is 3, but the row keeps two words and the third starts the
            // next row.
            while (startIndex + row_count < words_size
                    && row_count < max_count
                    && row_width + ((Integer) wordWidths.get(startIndex + row_count)).intValue() <= row_max_width) {
                row_width += ((Integer) wordWidths.get(startIndex + row_count)).intValue();
                row_count++;

                if (row_count == 1) {
                    next_column = DataMgr$RowInfo.COLUMN_1;
                } else if (row_count == 2) {
                    next_column = DataMgr$RowInfo.COLUMN_2;
                } else if (row_count == 4) {
                    next_column = DataMgr$RowInfo.COLUMN_4;
                }
            }

            int start = startIndex;
            int count = next_column;
            // A word wider than maxWidth gets a row of its own, which also keeps startIndex
            // advancing.
            if (next_column == 0) {
                next_column = DataMgr$RowInfo.COLUMN_1;
                count = 1;
            }

            DataMgr$RowInfo rowInfo = new DataMgr$RowInfo();
            rowInfo.start = start;
            rowInfo.count = count;

            int alignment = 0;
            // next_column is 1, 2 or 4 here and maps to the matching ALIGN value.
            switch (next_column) {
                case DataMgr$RowInfo.COLUMN_1:
                    alignment = DataMgr$RowInfo.ALIGN_1;
                    break;

                case DataMgr$RowInfo.COLUMN_2:
                    alignment = DataMgr$RowInfo.ALIGN_2;
                    break;

                case DataMgr$RowInfo.COLUMN_4:
                    alignment = DataMgr$RowInfo.ALIGN_4;
                    break;
                default:
                    alignment = DataMgr$RowInfo.ALIGN_1;
                    break;
            }

            rowInfo.alignment = alignment;
            rows.add(rowInfo);

        }
    }
}
