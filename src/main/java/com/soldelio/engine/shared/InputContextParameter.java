/*
 * Text around the cursor; clear() sets all three fields to empty strings, not null.
 */
package com.soldelio.engine.shared;

public class InputContextParameter {
    public String preceding;
    public String following;
    public String composing;

    public void clear() {
        preceding = "";
        following = "";
        composing = "";
    }
}
