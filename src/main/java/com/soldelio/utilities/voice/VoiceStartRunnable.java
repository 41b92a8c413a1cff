/*
 * Toggles voice input for the given manager: it stores the manager's context in VoiceConfig and
 * binds SpeechService so speechConnection receives the service, then either starts recording
 * behind the permission check or stops the recording in progress.
 */
package com.soldelio.utilities.voice;

import android.content.Context;
import android.content.Intent;

import com.soldelio.debug.SLog;
import com.soldelio.ui.skinui.PermissionTask;
import com.soldelio.utilities.speech.SpeechService;

public class VoiceStartRunnable implements Runnable {
    final VoiceInputMgr manager;

    public VoiceStartRunnable(VoiceInputMgr manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Prepare Cloud Speech API
        VoiceConfig.getInstance().context = manager.context;
        // The bind is asynchronous, so recording can begin before the service connects; until then
        // the recorder callbacks skip streaming because speechService is null.
        manager.context.bindService(new Intent(manager.context, SpeechService.class), manager.speechConnection,
                Context.BIND_AUTO_CREATE);
        if (!manager.recording) {
            manager.startWithPermission(new PermissionTask() {
                @Override
                public final void onGranted() {
                    final Thread thread = new Thread() {

                        @Override
                        public void run() {
                            if (SLog.isEnabled()) SLog.info(VoiceInputMgr.TAG, "action");
                            // Message 1 is posted from a new thread, so the recorder is built on
                            // messageHandler's thread.
                            manager.messageHandler.sendEmptyMessage(1);
                        }

                    };
                    thread.start();
                }

                @Override
                public final void onDenied() {
                    if (SLog.isEnabled()) SLog.info(VoiceInputMgr.TAG, "denied");
                }
            });
        } else {
            manager.stopVoiceInput();
        }

    }

}
