/*
 * Source a caller checks with hasMoreResults before fetching more candidates.
 */
package com.soldelio.engine;

import java.util.List;

public abstract interface ICandidateMoreResultCallback
{
  public abstract List<ICandidate> getMoreCandidates();

  public abstract boolean hasMoreResults();
}
