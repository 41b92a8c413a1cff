/*
 * Callbacks that the toolbar calls when one of its four buttons is clicked.
 */
package com.soldelio.keyboard.views.imetoolbar;

public interface IToolBarAction {
    void onSettingEntryClick();
    void onHideClick();
    void onSkinListClick();
    void onDrawerClick();
}
