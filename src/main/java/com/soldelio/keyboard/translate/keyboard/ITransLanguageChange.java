package com.soldelio.keyboard.translate.keyboard;

/**
 * Callback reporting whether a translation language change succeeded or failed.
 */
public interface ITransLanguageChange {

    void onLanguageChanged();

    void onLanguageChangeFailed();

}
