/*
 * Message handler that holds the voice manager but, for any message, only writes a debug log when
 * logging is enabled and returns false.
 */
package com.soldelio.utilities.voice;

import android.os.Message;

import com.soldelio.debug.SLog;
import com.soldelio.runtime.IMessageHandler;

public class VoiceHomeKeyHandler implements IMessageHandler {
    final VoiceInputMgr manager;


    public VoiceHomeKeyHandler(VoiceInputMgr manager) {
        this.manager = manager;
    }

    @Override
    public final boolean handle(Message msg) {
        if (SLog.isEnabled()) SLog.debug(VoiceInputMgr.TAG, "registerHomeKeyReceiver home key pressed");
        return false;
    }
}
