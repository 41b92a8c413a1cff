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
}
