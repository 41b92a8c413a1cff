package com.soldelio.keyboard;

import java.util.List;

/**
 * The nearestCodes list and its entries are reused after the call returns, so implementations must
 * copy anything they keep.
 */
public interface LatinKeyboardView$OnInputKeyListener {
    /**
     * Input key with possible nearest alternates
     *
     * @param x            the x coordinate of the touch
     * @param y            the y coordinate of the touch
     * @param primaryCode  the key code of the main input key
     * @param distance     the distance in pixels between (x, y) and the center of the primaryCode key
     * @param nearestCodes the nearest alternate codes, empty when there are none
     */
    void onInputKey(int x, int y, int primaryCode, int distance, List nearestCodes);
}
