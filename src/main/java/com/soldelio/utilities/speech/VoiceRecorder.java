package com.soldelio.utilities.speech;

import android.media.AudioRecord;
import android.util.Log;

/**
 * Reads 16-bit mono PCM from the microphone on its own thread and reports voice to a Callback:
 * onVoiceStart when a loud enough sound is first heard, onVoice for every buffer while the voice
 * lasts, and onVoiceEnd after a stretch of silence or when an utterance grows too long.
 * VoiceInputMgr picks the sample rate, creates audioRecord and buffer, starts recording and
 * starts {@link ProcessVoiceThread}.
 */
public class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";

    /** Sample rates to try, the preferred first. */
    public static final int[] SAMPLE_RATES = {16000, 11025, 22050, 44100};

    /** A 16-bit sample above this amplitude counts as voice. */
    private static final int AMPLITUDE_THRESHOLD = 1500;
    /** Silence that ends an utterance. */
    private static final int SPEECH_TIMEOUT_MILLIS = 2000;
    /** The longest utterance sent as one stream. */
    private static final int MAX_SPEECH_LENGTH_MILLIS = 30 * 1000;

    public interface Callback {
        /** Voice was first heard. */
        void onVoiceStart();

        /**
         * A buffer of voice.
         *
         * @param data   the PCM bytes
         * @param size   how many bytes of data are valid
         * @param value  the buffer's level in decibels
         * @param length the buffer's duration in seconds
         */
        void onVoice(byte[] data, int size, double value, double length);

        /** The utterance ended. */
        void onVoiceEnd();
    }

    private final Callback callback;
    private final Object lock = new Object();

    public AudioRecord audioRecord;
    public byte[] buffer;
    public ProcessVoiceThread thread;

    /** When voice was last heard; Long.MAX_VALUE while no utterance is going on. */
    private long lastVoiceHeardMillis = Long.MAX_VALUE;
    /** When the current utterance started. */
    private long voiceStartedMillis;

    public VoiceRecorder(Callback callback) {
        this.callback = callback;
    }

    /**
     * Stops reading and releases the microphone; an utterance in progress is ended.
     */
    public void stop() {
        synchronized (lock) {
            dismiss();
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    Log.w(TAG, "stop failed", e);
                }
                audioRecord.release();
                audioRecord = null;
            }
            buffer = null;
        }
    }

    /**
     * Ends the current utterance, if any; recording goes on.
     */
    public void dismiss() {
        synchronized (lock) {
            if (lastVoiceHeardMillis != Long.MAX_VALUE) {
                lastVoiceHeardMillis = Long.MAX_VALUE;
                callback.onVoiceEnd();
            }
        }
    }

    public int getSampleRate() {
        return audioRecord != null ? audioRecord.getSampleRate() : 0;
    }

    /**
     * Reads the microphone until interrupted or stopped.
     */
    public class ProcessVoiceThread extends Thread {
        public ProcessVoiceThread() {
            super("VoiceRecorder");
        }

        @Override
        public void run() {
            while (!isInterrupted()) {
                synchronized (lock) {
                    if (audioRecord == null || buffer == null || Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    final int size = audioRecord.read(buffer, 0, buffer.length);
                    if (size <= 0) {
                        continue;
                    }
                    final long now = System.currentTimeMillis();
                    final int sampleRate = audioRecord.getSampleRate();
                    final double length = sampleRate > 0 ? (size / 2) / (double) sampleRate : 0;
                    if (isHearingVoice(buffer, size)) {
                        if (lastVoiceHeardMillis == Long.MAX_VALUE) {
                            voiceStartedMillis = now;
                            callback.onVoiceStart();
                        }
                        callback.onVoice(buffer, size, decibels(buffer, size), length);
                        lastVoiceHeardMillis = now;
                        if (now - voiceStartedMillis > MAX_SPEECH_LENGTH_MILLIS) {
                            dismiss();
                        }
                    } else if (lastVoiceHeardMillis != Long.MAX_VALUE) {
                        // Silence inside an utterance is still sent, so the recognizer hears
                        // the pauses.
                        callback.onVoice(buffer, size, decibels(buffer, size), length);
                        if (now - lastVoiceHeardMillis > SPEECH_TIMEOUT_MILLIS) {
                            dismiss();
                        }
                    }
                }
            }
        }
    }

    /**
     * Whether any little-endian 16-bit sample exceeds the threshold.
     */
    static boolean isHearingVoice(byte[] data, int size) {
        for (int i = 0; i + 1 < size; i += 2) {
            int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            if (Math.abs(sample) > AMPLITUDE_THRESHOLD) {
                return true;
            }
        }
        return false;
    }

    /**
     * The buffer's level: 10 * log10 of the mean square of its samples.
     */
    static double decibels(byte[] data, int size) {
        int count = size / 2;
        if (count == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i + 1 < size; i += 2) {
            int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sum += (double) sample * sample;
        }
        double mean = sum / count;
        return mean > 0 ? 10 * Math.log10(mean) : 0;
    }
}
