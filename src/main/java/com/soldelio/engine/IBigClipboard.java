package com.soldelio.engine;

import java.util.List;

/**
 * parseText yields a BreakDownText, which buildText and saveElements take back with its elements.
 */
public abstract interface IBigClipboard
{
  public abstract String buildText(BreakDownText paramBreakDownText, List<BreakDownElement> paramList);

  public abstract void clear();

  public abstract BreakDownText parseText(String paramString);

  public abstract void saveElements(BreakDownText paramBreakDownText, List<BreakDownElement> paramList);
}
