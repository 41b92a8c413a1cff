package com.soldelio.keyboard.views.candidate.zh;

import com.soldelio.engine.ICandidate;

public interface ZhCandListener {

    /**
     * Called when candidate is clicked
     *
     * @param candidate
     *            the content of the candidate
     * @param index
     *            the position of the candidate
     */
    void onCandidateClick(ICandidate candidate, int index);

}
