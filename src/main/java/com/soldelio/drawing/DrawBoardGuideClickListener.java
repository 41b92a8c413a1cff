/*
 * Click handler for the guide overlay that hides the board's guide container and marks the guide
 * as shown.
 */
package com.soldelio.drawing;

import android.view.View;
import android.view.ViewGroup;

public class DrawBoardGuideClickListener implements View.OnClickListener {
    final DrawBoard board;

    public DrawBoardGuideClickListener(DrawBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        ViewGroup group = board.guideContainer;
        DrawBoardUtils.hideGuide(group);
    }
}
