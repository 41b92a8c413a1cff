package com.soldelio.engine.connection;

import android.inputmethodservice.InputMethodService;

public class ThreeStateConnectionContextCache extends InputConnectionContextCache {
    // -1 表示未设置
    private int state = -1;

    ThreeStateConnectionContextCache(InputMethodService service) {
        super(service);
    }

    @Override
    public final void reset() {
        // Unset state is restored before the base reset.
        state = -1;
        super.reset();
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
