/*
 * KeyView that clears key.pressed while drawing when the keyboard holds exactly one key. It
 * restores the flag afterwards.
 */
package com.soldelio.keyboard.views.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

/**
 * Draws the key without its pressed state when the keyboard holds a single key.
 */

public class SecondaryKeyView extends KeyView {
    public SecondaryKeyView(Context context, KeyboardView keyboardView, Key key) {
        super(context, keyboardView, key);
    }

    @Override
    protected final void drawKey(@NonNull Key key, @NonNull Canvas canvas, @NonNull Paint paint) {
        // Saved so the key's pressed flag, shared with other code, is unchanged once drawing ends.
        final boolean originalPressedState = key.pressed;
        if (keyboardView.getKeyboard().keys.size() == 1) {
            key.pressed = false;
            super.drawKey(key, canvas, paint);
            key.pressed = originalPressedState;
        }  else {
            super.drawKey(key, canvas, paint);
        }
    }
}
