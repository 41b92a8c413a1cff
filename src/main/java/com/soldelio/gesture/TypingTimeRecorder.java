package com.soldelio.gesture;

/**
 * Remembers when the last key was typed, so a stroke that starts right after fast typing is not
 * taken for a gesture.
 */
public final class TypingTimeRecorder {
    private final int typingTimeThreshold;
    /** Time (uptime ms) of the last typed letter key, 0 before any. */
    public long lastTypingTime;
    private long lastLetterTypingTime;

    public TypingTimeRecorder(int typingTimeThreshold) {
        this.typingTimeThreshold = typingTimeThreshold;
    }

    /** Records a typed key; letters count for fast typing. */
    public void onCodeInput(int code, long eventTime) {
        if (Character.isLetter(code)) {
            if (eventTime - lastLetterTypingTime < typingTimeThreshold) {
                lastTypingTime = eventTime;
            }
            lastLetterTypingTime = eventTime;
        }
    }

    public boolean isInFastTyping(long eventTime) {
        return eventTime - lastLetterTypingTime < typingTimeThreshold;
    }
}
