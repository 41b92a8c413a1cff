/*
 * Holds the interface that click guards query before running actions.
 */
package com.soldelio.keyboard.views.imetoolbar;

public class ToolbarClickListenerHelper {

    public interface SoundPreviewInterface {
        boolean isPlayingSound();
    }
}
