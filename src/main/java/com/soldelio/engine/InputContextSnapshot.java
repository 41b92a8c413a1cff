package com.soldelio.engine;

/**
 * A frozen copy of one editing session's state (field, settings, selection, the text around the
 * cursor), taken by the input logic and dumped by InputSession when the user reports a problem.
 */
public final class InputContextSnapshot {
    public final long timestamp;
    public final String packageName;
    public final int fieldId;
    public final boolean candidateAllowed;
    public final boolean autoCorrectEnabled;
    public final boolean predictionEnabled;
    public final long engineSettingsLow;
    public final long engineSettingsHigh;
    public final int selectionStart;
    public final int selectionEnd;
    public final int compositionStart;
    public final int compositionEnd;
    public final String languageToken;
    public final int shiftStateIndex;
    /** Committed text before the composing region. */
    public final CharSequence textBeforeCursor;
    /** The composing text (the word being typed). */
    public final CharSequence workingBuffer;
    public final CharSequence autoCompletionBuffer;
    public final CharSequence textAfterCursor;

    public InputContextSnapshot(String packageName, int fieldId, boolean candidateAllowed,
                                boolean autoCorrectEnabled, boolean predictionEnabled,
                                int selectionStart, int selectionEnd,
                                int compositionStart, int compositionEnd,
                                String languageToken, int shiftStateIndex,
                                CharSequence textBeforeCursor, CharSequence workingBuffer,
                                CharSequence autoCompletionBuffer, CharSequence textAfterCursor) {
        this.timestamp = System.currentTimeMillis();
        this.packageName = packageName == null ? "" : packageName;
        this.fieldId = fieldId;
        this.candidateAllowed = candidateAllowed;
        this.autoCorrectEnabled = autoCorrectEnabled;
        this.predictionEnabled = predictionEnabled;
        InputSettings settings = InputSettings.getInstance();
        this.engineSettingsLow = settings.getEngineConfig();
        this.engineSettingsHigh = settings.getEngineOptions();
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        this.compositionStart = compositionStart;
        this.compositionEnd = compositionEnd;
        this.languageToken = languageToken == null ? "" : languageToken;
        this.shiftStateIndex = shiftStateIndex;
        this.textBeforeCursor = textBeforeCursor == null ? "" : textBeforeCursor;
        this.workingBuffer = workingBuffer == null ? "" : workingBuffer;
        this.autoCompletionBuffer = autoCompletionBuffer == null ? "" : autoCompletionBuffer;
        this.textAfterCursor = textAfterCursor == null ? "" : textAfterCursor;
    }
}
