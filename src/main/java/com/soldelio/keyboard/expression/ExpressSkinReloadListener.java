/*
 * Callback interface through which adapters are told that the skin has reloaded.
 */
package com.soldelio.keyboard.expression;

public interface ExpressSkinReloadListener {
    void onSkinReload();
}
