package com.soldelio.keyboard.views.keyboard.event;

import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.NearestKeyInfo;

import java.util.List;

/**
 *  input listener
 */
public interface OnInputKeyListener {
    /**
     * Receives the touch position, key, pointer, repeat count and nearby key info for each input.
     */
    default void onKeyInput(int x, int y, Key key, int pointerId, boolean normalInput, int repeatCount, List<NearestKeyInfo> nearestKeyInfo) {
        onNearestKeys(x, y, key, pointerId, normalInput, repeatCount, nearestKeyInfo);
    }

    default void onKeyDown(Key key) {
    }

    default void onKeyUp(Key key) {
        onKeyClick(key);
    }

    /* The names the keyboard's touch handling reports under. */

    /** A key was tapped (released on it). */
    void onKeyClick(Key key);

    void onKeyLongPress(Key key);

    /** A key input with the keys near the touch point, for the engine's correction. */
    void onNearestKeys(int x, int y, Key key, int primaryCode, boolean isLongPress, int pointerId, List<NearestKeyInfo> nearestKeys);
}
