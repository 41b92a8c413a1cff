package com.soldelio.gesture;

import android.os.SystemClock;

/**
 * Decides when a touch stroke becomes a gesture (slide) input, and how often recognition is
 * updated while it goes on. A stroke becomes a gesture once it has moved far enough from where it
 * went down, within the time allowed: right after the down the distance needed is large, and it
 * shrinks over dynamicThresholdDecayDuration; after fast typing a stroke must wait
 * staticTimeThresholdAfterFastTyping first.
 */
public class BatchInputArbiter {
    /** Marker of the touch handler that owns an arbiter. */
    public interface BatchInputArbiterListener {
    }

    /** Down time of the current stroke; stroke points are timed from it. */
    private static long gestureFirstDownTime;

    private final GestureStrokeRecognitionParams params;
    private int keyWidth = 1;
    private int strokeThreshold;
    private int downX, downY;
    private long downTime;
    private long lastTypingTime;
    private int lastX, lastY;
    private long lastTime;
    private float totalDistance;
    private boolean afterFastTyping;
    private long lastRecognitionTime;
    private boolean recognizing;

    public BatchInputArbiter(GestureStrokeRecognitionParams params) {
        this.params = params;
    }

    /** Milliseconds from the current stroke's down. */
    public static int elapsedTime(long eventTime) {
        return (int) (eventTime - gestureFirstDownTime);
    }

    /** keyWidth scales the distance thresholds; strokeThreshold (pixels) is a fixed minimum. */
    public void configure(int keyWidth, int strokeThreshold) {
        this.keyWidth = Math.max(1, keyWidth);
        this.strokeThreshold = Math.max(0, strokeThreshold);
    }

    public void addDownEvent(int x, int y, long downTime, long lastTypingTime) {
        gestureFirstDownTime = downTime;
        this.downX = x;
        this.downY = y;
        this.downTime = downTime;
        this.lastTypingTime = lastTypingTime;
        this.lastX = x;
        this.lastY = y;
        this.lastTime = downTime;
        this.totalDistance = 0;
        this.afterFastTyping = lastTypingTime > 0
                && downTime - lastTypingTime < params.staticTimeThresholdAfterFastTyping;
        this.lastRecognitionTime = 0;
        this.recognizing = false;
    }

    public void addMoveEvent(int x, int y, long eventTime, boolean lazy) {
        float dx = x - lastX;
        float dy = y - lastY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        if (!lazy || distance >= params.samplingMinimumDistance * keyWidth) {
            totalDistance += distance;
            lastX = x;
            lastY = y;
            lastTime = eventTime;
        }
    }

    private int dynamicTimeThreshold(int elapsed) {
        if (elapsed >= params.dynamicThresholdDecayDuration) {
            return params.dynamicTimeThresholdTo;
        }
        int decay = (params.dynamicTimeThresholdFrom - params.dynamicTimeThresholdTo) * elapsed
                / params.dynamicThresholdDecayDuration;
        return params.dynamicTimeThresholdFrom - decay;
    }

    private float dynamicDistanceThreshold(int elapsed) {
        float from = params.dynamicDistanceThresholdFrom * keyWidth;
        float to = params.dynamicDistanceThresholdTo * keyWidth;
        if (elapsed >= params.dynamicThresholdDecayDuration) {
            return Math.max(to, strokeThreshold);
        }
        float value = from - (from - to) * elapsed / params.dynamicThresholdDecayDuration;
        return Math.max(value, strokeThreshold);
    }

    /** True once the stroke counts as a gesture. */
    public boolean shouldStartRecognition() {
        int elapsed = (int) (lastTime - downTime);
        if (afterFastTyping && elapsed < params.staticTimeThresholdAfterFastTyping) {
            return false;
        }
        float dx = lastX - downX;
        float dy = lastY - downY;
        float fromDown = (float) Math.sqrt(dx * dx + dy * dy);
        if (elapsed < dynamicTimeThreshold(elapsed)) {
            return false;
        }
        boolean farEnough = fromDown >= dynamicDistanceThreshold(elapsed);
        if (farEnough) {
            recognizing = true;
        }
        return farEnough;
    }

    /** True when recognition should be updated now (not more often than recognitionMinimumTime). */
    public boolean updateRecognition(long eventTime) {
        if (!recognizing) {
            recognizing = true;
        }
        if (eventTime - lastRecognitionTime >= params.recognitionMinimumTime) {
            lastRecognitionTime = eventTime;
            return true;
        }
        return false;
    }

    public void endRecognition() {
        recognizing = false;
        lastRecognitionTime = SystemClock.uptimeMillis();
    }

    public boolean isRecognizing() {
        return recognizing;
    }

    public float getTotalDistance() {
        return totalDistance;
    }
}
