/*
 * Callback through which ClipboardView hands over a tapped clipboard text.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.ui;

public interface IClipboardViewInput {
    void onTextPicked(final String text);
}
