/*
 * Contract for a candidate bar: exposes its root View, shows engine results, and reacts to cursor
 * moves, hiding and clearing.
 */
package com.soldelio.keyboard.views.candidate;

import android.view.View;

import com.soldelio.engine.PublishResult;

public interface ICandiLayout {
    View getView();

    /**
     * update candidates from engine
     */
    void updateCandidates(PublishResult publishInfo);

    void onCursorMoved(int reason);

    void onHide();

    /**
     * clear candidates
     */
    void clearCandidates();
}
