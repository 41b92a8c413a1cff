package com.soldelio.keyboard.translate.keyboard;

/**
 * Callback invoked when the translate function has been selected.
 */
public interface TranslateSelecter {
    void onTranslateSelected();
}
