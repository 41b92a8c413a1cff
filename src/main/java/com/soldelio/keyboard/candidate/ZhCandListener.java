/*
 * Receives a chosen candidate and its index in the candidate list.
 */
package com.soldelio.keyboard.candidate;

import com.soldelio.engine.ICandidate;

public interface ZhCandListener {
    void onCandidateSelected(ICandidate candidate, int index);
}
