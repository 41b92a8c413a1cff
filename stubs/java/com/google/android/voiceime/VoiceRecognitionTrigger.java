// Stand-in for com.google.android.voiceime.VoiceRecognitionTrigger (Google's open-source voice
// IME helper, Apache-2.0, which no registry serves). It only uses the system RecognizerIntent
// path: the trigger is installed when an activity handles ACTION_RECOGNIZE_SPEECH, and
// startVoiceRecognition launches it; without one, isInstalled() answers false.
package com.google.android.voiceime;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.InputMethodService;
import android.speech.RecognizerIntent;
import android.util.Log;

import java.util.List;

public class VoiceRecognitionTrigger {
    private static final String TAG = "VoiceRecognitionTrigger";

    private final InputMethodService inputMethodService;
    private BroadcastReceiver receiver;
    private Trigger trigger;

    /** What starts the recognition. */
    interface Trigger {
        void startVoiceRecognition(String language);

        void onStartInputView();
    }

    public VoiceRecognitionTrigger(InputMethodService inputMethodService) {
        this.inputMethodService = inputMethodService;
        trigger = getTrigger();
    }

    private Trigger getTrigger() {
        if (!isRecognizerAvailable(inputMethodService)) {
            return null;
        }
        return new Trigger() {
            @Override
            public void startVoiceRecognition(String language) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                if (language != null) {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    inputMethodService.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w(TAG, "no speech recognizer", e);
                }
            }

            @Override
            public void onStartInputView() {
            }
        };
    }

    private static boolean isRecognizerAvailable(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }
        List<ResolveInfo> list = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        return list != null && !list.isEmpty();
    }

    public boolean isInstalled() {
        return trigger != null;
    }

    public void startVoiceRecognition(String language) {
        if (trigger != null) {
            trigger.startVoiceRecognition(language);
        }
    }

    public void onStartInputView() {
        if (trigger != null) {
            trigger.onStartInputView();
        }
        trigger = getTrigger();
    }

    public void unregister(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
