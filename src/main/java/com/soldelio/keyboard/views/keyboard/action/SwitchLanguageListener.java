/*
 * Receives requests to step to the next or previous language. DummySwitchLanguageListener accepts
 * both and does nothing.
 */
package com.soldelio.keyboard.views.keyboard.action;

public interface SwitchLanguageListener {
    class DummySwitchLanguageListener implements SwitchLanguageListener {
        @Override
        public final void onNextLanguage() {
            // Does nothing
        }

        @Override
        public final void onPreviousLanguage() {
            // Does nothing
        }
    }
    void onNextLanguage();
    void onPreviousLanguage();
}
