/*
 * Connects IME lifecycle events to the candidate display: starting input hides it, a visibility
 * change clears its candidates, IME start does nothing.
 */
package com.soldelio.keyboard.views.candidate;

import android.view.inputmethod.EditorInfo;

import com.soldelio.keyboard.ImeLifecycle;

public class CandidateView extends SimpleCandidateView implements ImeLifecycle {
    @Override
    public final void onStartInput(EditorInfo attribute, boolean restarting) {
        onHide();
    }

    @Override
    public final void onImeStart() {
    }

    @Override
    public final void onImeVisibilityChanged(boolean shown) {
        clearCandidates();
    }

    protected CandidateView() {
        super(null);
    }
}
