package com.soldelio.gesture;

/**
 * Thresholds that decide when a finger's movement is a gesture (slide) stroke rather than a tap.
 * Distances are in key widths, times in milliseconds. Right after fast typing a stroke must move
 * further and longer before it counts.
 */
public final class GestureStrokeRecognitionParams {
    /** A key typed within this time of the last one counts as fast typing. */
    public final int typingTimeThreshold;
    /** During fast typing, a stroke starting this soon after the last key is not a gesture. */
    public final int staticTimeThresholdAfterFastTyping;
    /** Time over which the dynamic thresholds decay from their "from" to their "to" values. */
    public final int dynamicThresholdDecayDuration;
    public final int dynamicTimeThresholdFrom;
    public final int dynamicTimeThresholdTo;
    public final float dynamicDistanceThresholdFrom;
    public final float dynamicDistanceThresholdTo;
    /** Points closer than this (key widths) to the last sampled one are skipped. */
    public final float samplingMinimumDistance;
    /** Recognition is updated at most this often while the finger moves. */
    public final int recognitionMinimumTime;
    /** Key widths per second above which a move counts as a fast move. */
    public final float recognitionSpeedThreshold;

    public GestureStrokeRecognitionParams() {
        typingTimeThreshold = 350;
        staticTimeThresholdAfterFastTyping = 350;
        dynamicThresholdDecayDuration = 450;
        dynamicTimeThresholdFrom = 300;
        dynamicTimeThresholdTo = 20;
        dynamicDistanceThresholdFrom = 6.0f;
        dynamicDistanceThresholdTo = 0.35f;
        samplingMinimumDistance = 1.0f / 6.0f;
        recognitionMinimumTime = 100;
        recognitionSpeedThreshold = 5.5f;
    }
}
