package com.soldelio.keyboard.views.keyboard.view;

import android.view.inputmethod.EditorInfo;

import com.soldelio.keyboard.views.keyboard.Key;

/**
 * A keyboard view that can show and hide popups for its keys.
 */

public interface IKeyboardView {

    /**
     * Popups are shown and hidden per key, so callers pass the same Key to both calls.
     */
    public void showPopup(Key key);
    public void hidePopup(Key key);
    EditorInfo getEditorInfo();
    boolean isPopupShowing();
    boolean isKeyboardShown();
}
