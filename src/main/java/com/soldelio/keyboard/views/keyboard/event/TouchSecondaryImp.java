/*
 * Follows one pointer across a secondary key panel. detectKey finds the key under the finger
 * through the KeyDetector and, on each key change, calls showPopup for the key left and hidePopup
 * for the key entered. onDown records the pointer id that onMove and onUp require, so other
 * pointers are ignored. onUp sends the key under the finger through the SendKeyListener.
 */
package com.soldelio.keyboard.views.keyboard.event;

import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.KeyDetector;
import com.soldelio.keyboard.views.keyboard.action.SendKeyListener;
import com.soldelio.keyboard.views.keyboard.secondary.SecondaryKeysPopup;
import com.soldelio.keyboard.views.keyboard.view.IKeyboardView;

public class TouchSecondaryImp implements IMotionEventProxy {
    private final IKeyboardView keyboardView;
    private final KeyDetector keyDetector;
    private SecondaryKeysPopup.Controller controller = SecondaryKeysPopup.DEFAULT_CONTROLLER;

    private Key currentKey;

    private final SendKeyListener sendKeyListener;
    private int pointerId;

    public TouchSecondaryImp(IKeyboardView keyboardView, KeyDetector keyDetector, SecondaryKeysPopup
            .Controller popupController,
                             SendKeyListener sendKeyListener) {
        this.keyboardView = keyboardView;
        this.keyDetector = keyDetector;
        this.controller = popupController;
        this.sendKeyListener = sendKeyListener;
    }

    private Key detectKey(int x, int y) {
        Key oldKey = currentKey;
        Key newKey = this.keyDetector.getKeyAt(x, y);
        // An unchanged key, including null to null, triggers no popup calls.
        if (newKey == oldKey) {
            return newKey;
        }
        if (oldKey != null) {
            keyboardView.showPopup(oldKey);
        }
        if (newKey != null) {
            keyboardView.hidePopup(newKey);
        }

        return newKey;
    }

    public final void onDown(int x, int y, int pointerId) {
        this.pointerId = pointerId;
        currentKey = detectKey(x, y);
    }

    public final void onMove(int x, int y, int pointerId) {
        if (this.pointerId != pointerId) {
            return;
        }
        boolean oldKeyIsNull = currentKey == null;
        currentKey = detectKey(x, y);
        // Only a move from a key onto no key dismisses the controller; moving between keys or
        // staying off keys does not.
        if (!oldKeyIsNull && currentKey == null) {
            controller.dismiss();
        }
    }

    public final void onUp(int x, int y, int pointerId) {
        if (this.pointerId != pointerId) {
            return;
        }
        currentKey = detectKey(x, y);
        // Releasing off any key sends nothing; after a send, currentKey is cleared for the next
        // touch.
        if (currentKey != null) {
            keyboardView.showPopup(currentKey);
            if (sendKeyListener != null) {
                sendKeyListener.sendKeyWithFlags(currentKey, x, y, true, false);
            }
            currentKey = null;
        }
    }
}
