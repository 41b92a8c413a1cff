/*
 * Holds a single mutable enabled flag, false when constructed.
 */
package com.soldelio.engine.assist;

public class DeleteSuggestion {

    public boolean enabled = false;

    public DeleteSuggestion() {
    }
}
