package com.soldelio.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioRecord;
import android.speech.RecognizerIntent;

import com.google.cloud.speech.v1.SpeechGrpc;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.utilities.speech.SpeechService;
import com.soldelio.utilities.voice.VoiceConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The mic (a long press on enter) starts cloud voice, or else the system recognizer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceInputTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SpeechService speech;
    private final Map<AudioRecord, int[]> reads = new ConcurrentHashMap<>();

    @Before
    public void setUp() {
        // A speech recognizer app is installed, the microphone allowed, and it hears a voice.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.recognizer";
        recognizer.activityInfo.name = "Recognize";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10); // a buffer comes in as the microphone records it
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // each recording hears silence for its first second, then a voice (samples of 8192)
                byte level = reads.computeIfAbsent(record, r -> new int[1])[0]++ < 100 ? 0 : (byte) 0x20;
                for (int i = offset + 1; i < offset + size; i += 2) {
                    data[i] = level;
                }
                return size;
            }
        });
        // The voice token as the token task stores it; SpeechService as Android binds it for VoiceInputMgr.
        VoiceConfig.getInstance().saveToken(app, "voice-token-0123", System.currentTimeMillis() + 3600_000L);
        speech = Robolectric.buildService(SpeechService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SpeechService.class),
                new ComponentName(app, SpeechService.class), speech.onBind(null));
        System.setProperty(SpeechGrpc.TRANSCRIPT_PROPERTY, "hello world");
    }

    /** With cloud voice on (session and token), the recognised text is committed after the word typed. */
    @Test
    public void cloudVoiceCommitsTranscript() throws Exception {
        VoiceConfig.getInstance().setSession(System.currentTimeMillis(), true);
        AppStart.run("a long:enter");
        // the recorder streams the voice; a tap on the mic ends the utterance
        PanelRun.waitFor(() -> speech.requestObserver != null);
        PanelRun.tap(AppStart.ime.floatWindowMgr.voiceInputMgr.micButton);
        PanelRun.waitFor(() -> AppStart.field.length() > 1);
        assertEquals("Ahello world ", AppStart.field.getText().toString());
        assertEquals(1, reads.size()); // the mic started one recording
    }

    /** Without a cloud voice session, the system recognizer is started. */
    @Test
    public void withoutCloudVoiceTheSystemRecognizerStarts() throws Exception {
        VoiceConfig.getInstance().setSession(System.currentTimeMillis(), false);
        AppStart.run("long:enter");
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** A microphone that no sample rate can open. */
    @Implements(AudioRecord.class)
    public static class BusyMicrophone {
        static volatile boolean asked;

        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            asked = true;
            return AudioRecord.ERROR_BAD_VALUE;
        }
    }

    /** When the microphone cannot record, the keyboard stays up and the mic goes back to idle. */
    @Test
    @Config(shadows = BusyMicrophone.class)
    public void busyMicrophoneLeavesMicIdle() throws Exception {
        VoiceConfig.getInstance().setSession(System.currentTimeMillis(), true);
        AppStart.run("long:enter");
        PanelRun.waitFor(() -> BusyMicrophone.asked);
        assertFalse(AppStart.ime.floatWindowMgr.voiceInputMgr.micButton.isSelected());
    }
}
