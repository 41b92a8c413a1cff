package com.soldelio.keyboard.translate.keyboard;

public interface InputConnectionProvider {
    /**
     * Receives old and new selection bounds plus the current composing candidate range.
     */
    interface UpdateSelectionCallback{
        void updateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidateStart, int candidateEnd);
    }
}
