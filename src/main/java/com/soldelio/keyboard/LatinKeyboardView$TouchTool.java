/*
 * Turns touch coordinates into key presses on a LatinKeyboardView, reading and writing the view's
 * state through its static accessors. A press highlights one key by setting its isModifier flag
 * and records that key as touchStateContext.currentKey; releaseKey clears both. The coordinates of
 * the last press are kept so that triggerKey can dispatch the key with them later.
 */
package com.soldelio.keyboard;

public class LatinKeyboardView$TouchTool {
    /**
     * Coordinates from the last setPressedKey call, which triggerKey passes on to the view.
     */
    private int lastX;
    private int lastY;
    public final LatinKeyboardView view;

    public LatinKeyboardView$TouchTool(LatinKeyboardView view) {
        this.view = view;
    }

    /**
     * Scans every key and keeps the last one whose area contains the point, so where keys overlap
     * the later key in the array wins; returns -1 when no key contains it.
     */
    public final int findKeyIndex(int x, int y) {
        int index = -1;
        int i = 0;
        int len = LatinKeyboardView.getKeys(view).length;
        while (i < len) {
            int keyIndex = LatinKeyboardView.getKeys(view)[i].containsPoint(x, y) ? i : index;
            i++;
            index = keyIndex;
        }
        return index;
    }

    /**
     * Direction 0 sends code -1204 and direction 1 sends -1205 to the action listener; any other
     * value is ignored.
     */
    public final void sendSpecialKey(int direction) {
        switch (direction) {
            case 0:
                LatinKeyboardView.getActionListener(view).onKey(-1204, LatinKeyboardView.getKeyCodes(view));
                return;
            case 1:
                LatinKeyboardView.getActionListener(view).onKey(-1205, LatinKeyboardView.getKeyCodes(view));
                return;
            default:
                return;
        }
    }

    public final void releaseKey() {
        // The bounds check also covers a key array that was replaced by a shorter one since the
        // press.
        if (LatinKeyboardView.getPressedIndex(view) != -1 && LatinKeyboardView.getPressedIndex(view) < LatinKeyboardView.getKeys(view).length) {
            LatinKeyboardView.getKeys(view)[LatinKeyboardView.getPressedIndex(view)].isModifier = false;
            view.invalidateKey(LatinKeyboardView.getKeys(view)[LatinKeyboardView.getPressedIndex(view)]);
        }
        LatinKeyboardView.setPressedIndex(view, -1);
        LatinKeyboardView.getTouchState(view).currentKey = null;
    }

    public final LatinKey pressKeyAt(int x, int y) {
        int index = findKeyIndex(x, y);
        setPressedKey(index, x, y);
        LatinKey key = (index == -1 || index < 0 || index >= LatinKeyboardView.getKeys(view).length) ? null : LatinKeyboardView.getKeys(view)[index];
        LatinKeyboardView.getTouchState(view).currentKey = key;
        return key;
    }

    public final LatinKey keyAt(int x, int y) {
        int index = findKeyIndex(x, y);
        return (index == -1 || index < 0 || index >= LatinKeyboardView.getKeys(view).length) ? null : LatinKeyboardView.getKeys(view)[index];
    }

    /**
     * Works like pressKeyAt, but a key with code -5 is triggered at once with these coordinates
     * instead of waiting for release.
     */
    public final LatinKey selectKeyAt(int x, int y) {
        int index = findKeyIndex(x, y);
        setPressedKey(index, x, y);
        LatinKey key = (index == -1 || index < 0 || index >= LatinKeyboardView.getKeys(view).length) ? null : LatinKeyboardView.getKeys(view)[index];
        LatinKeyboardView.getTouchState(view).currentKey = key;
        if (key != null && key.getCode() == -5) {
            triggerKey(index);
        }
        return key;
    }

    /**
     * Unhighlights the previous key before highlighting the new one, so pressing the same index
     * again leaves it highlighted; both keys are invalidated.
     */
    public final void setPressedKey(int keyIndex, int x, int y) {
        this.lastX = x;
        this.lastY = y;
        int curIndex = LatinKeyboardView.getPressedIndex(view);
        LatinKeyboardView.setPressedIndex(view, keyIndex);
        if (curIndex != -1 && curIndex < LatinKeyboardView.getKeys(view).length) {
            LatinKeyboardView.getKeys(view)[curIndex].isModifier = false;
            view.invalidateKey(LatinKeyboardView.getKeys(view)[curIndex]);
        }
        if (keyIndex != -1 && keyIndex < LatinKeyboardView.getKeys(view).length) {
            LatinKeyboardView.getKeys(view)[keyIndex].isModifier = true;
            view.invalidateKey(LatinKeyboardView.getKeys(view)[keyIndex]);
        }
    }

    public final void triggerKey(int keyIndex) {
        LatinKeyboardView.triggerKey(view, keyIndex, lastX, lastY);
    }

    public final void sendAlternate(LatinKey key, int keyIndex) {
        if (key != null) {
            // keyIndex here selects among the key's codes for the current shift state, not among
            // the keyboard's keys; an index past the end, such as 3 with three codes, sends
            // nothing.
            int[] alternates = key.getCodes(isShiftActive());
            if (alternates.length > keyIndex) {
                int alternateCode = alternates[keyIndex];
                LatinKeyboardView.getActionListener(view).onKey(alternateCode, LatinKeyboardView.getKeyCodes(view));
            }
        }
    }

    public final boolean isShiftActive() {
        return view.hasShiftKey() && ((view.shiftKeyState == ShiftKeyState.SHIFT_LOCKED) || (view.shiftKeyState == ShiftKeyState.SHIFT_PRESSED));
    }
}
