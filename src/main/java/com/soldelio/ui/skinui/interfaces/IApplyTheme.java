/*
 * Declares one callback receiving a theme path and a thumb path.
 */
package com.soldelio.ui.skinui.interfaces;

public interface IApplyTheme {
    void applyTheme(String themePath, String thumbPath);
}
