/*
 * Click guard that ignores clicks while a sound preview is playing and otherwise runs its stored
 * action.
 */
package com.soldelio.keyboard.views.imetoolbar;

import android.view.View;

final class ToolbarClickListenerHelper$1 implements View.OnClickListener {
	ToolbarClickListenerHelper.SoundPreviewInterface soundPreview;
	Runnable action;
	
   @Override
    public final void onClick(View v) {
        // Both soundPreview and action must be assigned before the first click.
        if (soundPreview.isPlayingSound()) {
            return;
        }

        action.run();
    }
   
}
