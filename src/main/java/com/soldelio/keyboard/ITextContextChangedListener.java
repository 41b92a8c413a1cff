/*
 * Callbacks for changes to the surrounding text and the selected text.
 */
package com.soldelio.keyboard;

public interface ITextContextChangedListener {
    void onTextContextChanged(String text);

    void onSelectionTextChanged(String text);
}
