/*
 * Adds a back-button callback to the text callback that ClipboardView uses.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.ui;

public interface IClipboardViewAction extends IClipboardViewInput {
    void onBackClicked();
}
