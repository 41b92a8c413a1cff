package com.soldelio.engine;

/**
 * Extends Cloneable yet declares no public clone method.
 */
public abstract interface ICandidate
  extends Cloneable
{
  public abstract String dump();

  public abstract int getEngineId();

  public abstract String getLanguageToken();

  public abstract int getPositionInfo();

  public abstract int getProperties();

  public abstract int getRequiredPosition();

  public abstract String getWord();

  /* Read by CandidateHelper and Candidate; candidates that carry them override these. */
  default int getType() {
    return 0;
  }

  default int getFreq() {
    return 0;
  }

  default int getFlag() {
    return getProperties();
  }

  /** The reading (composition) the candidate was found for; empty when none. */
  default String getComposition() {
    return "";
  }
}
