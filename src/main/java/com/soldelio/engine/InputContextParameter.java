package com.soldelio.engine;

import com.soldelio.shell.parameter.ShiftStatus;

/**
 * The text around the cursor as the engine is told it (CoreEngineManagerAdapter.cursorMoved
 * passes text as the preceding context and before as the composing word): the word being typed
 * (before), the committed context before it (text), the composing text, and, while shift cycles
 * the word's case, the recased word (after), how many shift changes were applied (cursor) and the
 * case asked for (shiftStatus).
 */
public class InputContextParameter {
    public String before = "";
    public String text = "";
    public String composing = "";
    public String after = "";
    public int cursor;
    public ShiftStatus shiftStatus = ShiftStatus.NOT_SUPPORT;

    public void clear() {
        before = "";
        text = "";
        composing = "";
        after = "";
        cursor = 0;
        shiftStatus = ShiftStatus.NOT_SUPPORT;
    }

    @Override
    public String toString() {
        return "InputContextParameter{before='" + before + "', text='" + text + "', composing='"
                + composing + "', after='" + after + "', cursor=" + cursor + ", shift=" + shiftStatus + '}';
    }
}
