/*
 * Describes how the candidate menu is arranged, shared between CandidateMenuPreviewTool and its
 * menu view. mode 1 selects the single-candidate form, leftCount is the number of lower-row cells,
 * pivotIndex is the first upper-row candidate, and wrapAround with wrapMode 1 shifts the upper row
 * one column. reset() marks every index as unset with -1 but leaves count, columnCount, the row
 * bounds, hasOddCount and alignment unchanged.
 */
package com.soldelio.keyboard.interaction;

class CandidateMenuPreviewTool$Layout {
    int mode;
    int leftCount;
    int firstIndex;
    int lastIndex;
    int pivotIndex;
    int anchorIndex;
    boolean singleRow;
    boolean wrapAround;
    int wrapMode;
    int count;
    int columnCount;
    int firstRowStart;
    int firstRowEnd;
    int secondRowStart;
    int secondRowEnd;
    boolean hasOddCount;
    int alignment;

    CandidateMenuPreviewTool$Layout() {
        singleRow = true;
        wrapAround = false;
        wrapMode = 0;
        reset();
    }

    final void reset() {
        mode = 0;
        leftCount = 0;
        singleRow = true;
        wrapAround = false;
        wrapMode = 0;
        pivotIndex = -1;
        lastIndex = -1;
        firstIndex = -1;
        anchorIndex = -1;
    }
}
