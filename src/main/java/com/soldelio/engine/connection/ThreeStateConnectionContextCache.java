package com.soldelio.engine.connection;

import android.inputmethodservice.InputMethodService;

public class ThreeStateConnectionContextCache extends InputConnectionContextCache {
    // -1 表示未设置
    private int state = -1;

    /** The insert point inside the composition (a position in the field), -1 when none. */
    private int insertPoint = -1;

    ThreeStateConnectionContextCache(InputMethodService service) {
        super(service);
    }

    @Override
    public final void reset() {
        // Unset state is restored before the base reset.
        state = -1;
        insertPoint = -1;
        super.reset();
    }

    /** ThreeStateInputConnectionWrapper.updateInsertPoint sets the insert point here. */
    @Override
    public final void onCursorChanged(int cursor) {
        insertPoint = cursor;
    }

    /** The insert point, as the wrapper and the twelve-key logic read it. */
    @Override
    public final int getBatchId() {
        return insertPoint;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void setState(int state) {
        this.state = state;
    }

    @Override
    public final void appendCommittedText(CharSequence context) {
        super.appendCommittedText(context);
        // While the state is unset (-1), committed text clears the composing range, so appended
        // text never counts as composing.
        if (state == -1) {
            this.composingStart = -1;
            this.composingEnd = -1;
        }
    }
}
