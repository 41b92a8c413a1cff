/*
 * Passes the popup window's dismiss event to the voice manager after a trace log, so closing the
 * popup runs the manager's teardown.
 */
package com.soldelio.utilities.voice;

import android.widget.PopupWindow;

import com.soldelio.debug.SLog;

public class VoiceDismissListener implements PopupWindow.OnDismissListener {
    final VoiceInputMgr manager;

    public VoiceDismissListener(VoiceInputMgr manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss() {
        SLog.trace(VoiceInputMgr.TAG);
        this.manager.dismiss();
    }
}
