/*
 * Listener for candidates picked on the bar, where the position already equals the index in the
 * full candidate list.
 */
package com.soldelio.keyboard.candidate;

import android.view.View;

import com.soldelio.engine.ICandidate;

class ZhCandidateAccessor$4 implements ZhCandListener {
    final ZhCandidateAccessor accessor;

    ZhCandidateAccessor$4(ZhCandidateAccessor accessor) {
        this.accessor = accessor;
    }

    /**
     * Bar selection: forward position unchanged, then close the panel if it is open.
     */
    public final void onCandidateSelected(ICandidate candidate, int position) {
        // The accessor's listener is called on every selection, so it must be assigned before the
        // bar can report one. Closing also redraws the icon, since hidePanel alone does not.
        accessor.listener.onCandidateSelected(candidate, position);
        if (accessor.moreContainer.getVisibility() == View.VISIBLE) {
            ZhCandidateAccessor$IconDrawable.setShowNormal(accessor.iconDrawable, true);
            accessor.hidePanel();
            accessor.iconDrawable.invalidateSelf();
        }
    }
}
