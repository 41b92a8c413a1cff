/*
 * Declares one callback, reloadSkin, with no arguments and no result.
 */
package com.soldelio.keyboard.interaction;

public interface SkinLoader {
    void reloadSkin();
}
