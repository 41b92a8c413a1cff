package com.soldelio.keyboard.views;

import android.graphics.Rect;

/**
 * Whole-keyboard operations offered to other components: visibility, bounds, background and
 * full-screen state.
 */
public interface ITotalExternalAction {

    /**
     * 设置 top bar 是否可见
     * @param visible visibility
     */
    void setTopBarVisible(boolean visible);

    void setFullScreenMode(boolean fullScreenMode);

    void onKeyboardShown();

    void onKeyboardHidden();

    Rect getKeyboardBounds();

    int getKeyboardHeight();

    ImeViewGroup getImeViewGroup();

    void refreshBackground();

    void hideKeyboard();

}
