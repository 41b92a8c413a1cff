package com.soldelio.keyboard.translate.keyboard;

/**
 * Callback reporting whether a translation language change succeeded or failed.
 */
public interface ITransLanguageChange {

    void onLanguageChanged();

    void onLanguageChangeFailed();

    /** The source language was picked: the same as a language change. */
    default void onSourceChanged() {
        onLanguageChanged();
    }

    /** The target language was picked: the same as a language change. */
    default void onTargetChanged() {
        onLanguageChanged();
    }

}
