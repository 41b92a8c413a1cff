package com.soldelio.keyboard.interaction;

/**
 * Receives the on and off calls made by notifyLanguageSwitch.
 */
public interface TouchStateContext$SwitchLanguageListener {
    //called when the language switch mode turns on.
    void onLanguageSwitchOn();

    //called when the language switch mode turns off.
    void onLanguageSwitchOff();
}
