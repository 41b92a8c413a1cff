/*
 * Empty interface; it declares no methods for implementers to provide.
 */
package com.soldelio.keyboard.interaction;

public interface TouchStateContext$SwitchLanguageDialogListener {}
