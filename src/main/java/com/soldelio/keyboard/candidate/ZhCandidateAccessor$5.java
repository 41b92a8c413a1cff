/*
 * Listener for candidates picked in the more panel. The list position is offset by the bar's
 * visible count to get the index in the full list, e.g. position 3 with 6 shown reports 9. The
 * panel then always closes.
 */
package com.soldelio.keyboard.candidate;

import com.soldelio.engine.ICandidate;

class ZhCandidateAccessor$5 implements ZhCandListener {
    final ZhCandidateAccessor accessor;

    ZhCandidateAccessor$5(ZhCandidateAccessor accessor) {
        this.accessor = accessor;
    }

    public final void onCandidateSelected(ICandidate candidate, int position) {
        accessor.listener.onCandidateSelected(candidate, accessor.candidateView.getShowCandiCount() + position);
        ZhCandidateAccessor$IconDrawable.setShowNormal(accessor.iconDrawable, true);
        accessor.hidePanel();
        accessor.iconDrawable.invalidateSelf();
    }
}
