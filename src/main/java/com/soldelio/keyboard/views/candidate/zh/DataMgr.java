/*
 * Packs candidates into rows for a scrolling list, where each row holds one, two or four cells.
 * Each candidate's text is measured once and its width is snapped to a quarter, half or full row.
 * Cells are taken greedily until the next one would not fit. A new batch is appended to the
 * existing list, and the trailing rows with fewer than four cells are rebuilt so that the new
 * candidates can join them. The resulting rows are read by position through getRow.
 */
package com.soldelio.keyboard.views.candidate.zh;

import android.content.Context;
import android.graphics.Paint;

import com.soldelio.engine.ICandidate;

import java.util.ArrayList;
import java.util.List;

/**
 * 从列表里取数据，组合成不同类型的布局
 */
public class DataMgr {
    /**
     * One list row: startIndex is the first candidate it shows and count is 1, 2 or 4, matching
     * viewType 0, 1 or 2.
     */
    public static class RowInfo {
        int startIndex, count;
        /**
         * 0: one column
         * 1: two column
         * 2: four column
         */
        int viewType;
    }

    List<ICandidate> candidates = new ArrayList<>();
    Context context;
    Paint paint;
    int pageIndex = -1;
    int rowWidth;
    int candidatePadding;
    List<RowInfo> rows = new ArrayList<>();
    /**
     * Parallel to candidates: each entry is the measured text width plus candidatePadding. paint
     * must be assigned before addCandidates runs.
     */
    List<Integer> candidateWidths = new ArrayList<>();

    public DataMgr(Context context) {
        this.context = context;
    }

    public final RowInfo getRow(int position) {
        return rows.get(position);
    }

    public final void addCandidates(List<ICandidate> newCandidates,
            int newPageIndex) {
        pageIndex = newPageIndex;

        candidates.addAll(newCandidates);
        for (int i = 0; i < newCandidates.size(); ++i) {
            final ICandidate candidate = newCandidates.get(i);
            final String word = candidate.getWord();
            int width = Math.round(paint.measureText(word, 0, word.length()))
                    + candidatePadding;
            candidateWidths.add(width);
        }

        int count = candidates.size();

        int startIndex = 0;
        int rowCount = 2;

        // build rows
        List<RowInfo> tmp_rows = rows;
        // Looks at the last row at most twice: each trailing row with fewer than four cells is
        // removed and packing restarts at its first candidate, while a full row makes packing
        // start right after it.
        for (int i = 0; tmp_rows.size() != 0; i++) {
            if (i >= rowCount) {
                break;
            }

            // 上一行不足 4 列时移除该行，从该行起重新排版
            RowInfo last = tmp_rows.get(tmp_rows.size() - 1);
            if (last.count < 4) {
                rows.remove(rows.size() - 1);
                startIndex = last.startIndex;
            } else {
                startIndex = last.startIndex + last.count;
            }
        }

        int tw = rowWidth;
        List<Integer> widths = candidateWidths;
        int dominant = 0;// 行布局的列数：1、2 或 4
        int width = 0;
        int column = 0;
        while (startIndex < count) {
            column = 0;
            dominant = 0;
            width = 0;

            // Cells are taken while at most four fit and the bucketed widths still add up to no
            // more than the row. Three fitting cells leave dominant at 2, so the third candidate
            // starts the next row.
            for (int i = 0; i + startIndex < count && column < 4
                    && width + bucketWidth(widths.get(startIndex + i), tw) <= tw; i++) {
                width += bucketWidth(widths.get(startIndex + i), tw);
                column++;
                if (column == 1) {
                    dominant = 1;
                } else if (column == 2) {
                    dominant = 2;
                } else if (column == 4) {
                    dominant = 4;
                }
            }

            // If no cell was taken, one column is forced, so startIndex always advances and the
            // loop ends.
            if (dominant == 0) {
                column = 1;
                dominant = 1;
            }
            RowInfo row = new RowInfo();
            row.startIndex = startIndex;
            row.count = dominant;

            int viewType = 0;
            switch (dominant) {
            case 1:
                viewType = 0;
                break;
            case 2:
                viewType = 1;
                break;
            case 4:
                viewType = 2;
                break;
            }

            row.viewType = viewType;
            rows.add(row);

            // 按行布局实际显示的列数前进
            startIndex += dominant;
        }

    }

    /**
     * Snaps a width to a quarter, half or full row; with totalWidth 400, a width of 250 gives 400,
     * 150 gives 200 and 80 gives 100.
     */
    private static int bucketWidth(int w, int totalWidth) {
        int hw = totalWidth / 2;
        if (w >= hw) {
            return totalWidth;
        } else if (w > totalWidth / 4) {
            return hw;
        } else {
            return totalWidth / 4;
        }
    }

}
