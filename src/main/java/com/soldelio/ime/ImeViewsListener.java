/*
 * Callback pair for reacting when views are shown and hidden.
 */
package com.soldelio.ime;

public interface ImeViewsListener {
    void onViewsShown();
    void onViewsHidden();
}
