/*
 * Single-method callback interface; implementers receive a no-argument onQuit notification.
 */
package com.soldelio.ui;

public interface QuitListener {
    void onQuit();
}
