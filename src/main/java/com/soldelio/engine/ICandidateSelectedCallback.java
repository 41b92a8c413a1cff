/*
 * Callback given the typed text, position and picked candidate.
 */
package com.soldelio.engine;

public abstract interface ICandidateSelectedCallback
{
  public abstract void onCandidateSelected(CharSequence typed, int position, ICandidate candidate);
}
