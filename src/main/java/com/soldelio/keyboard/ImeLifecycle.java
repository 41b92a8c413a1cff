/*
 * Callbacks for input start, IME start and IME visibility changes.
 */
package com.soldelio.keyboard;

import android.view.inputmethod.EditorInfo;

public interface ImeLifecycle {
    void onStartInput(EditorInfo attribute, boolean restarting);

    void onImeStart();

    void onImeVisibilityChanged(boolean isVisible);
}
