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
    void onKeyInput(int x, int y, Key key, int pointerId, boolean normalInput, int repeatCount, List<NearestKeyInfo> nearestKeyInfo);

    void onKeyDown(Key key);

    void onKeyUp(Key key);
}
