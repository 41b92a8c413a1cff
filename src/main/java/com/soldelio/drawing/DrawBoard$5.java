package com.soldelio.drawing;

/**
 * Runs once the board's background is in place: shows the first-use guide (with its animation)
 * until it is dismissed.
 */
public class DrawBoard$5 implements Runnable {
    final DrawBoard board;

    public DrawBoard$5(DrawBoard board) {
        this.board = board;
    }

    @Override
    public void run() {
        if (board.guideContainer != null) {
            DrawBoardUtils.bindGuideVisibility(board.guideContainer, board.animationView,
                    new DrawBoardGuideClickListener(board));
        }
    }
}
