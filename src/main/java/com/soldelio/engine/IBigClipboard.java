/*
 * Clipboard contract: parses text into a BreakDownText, builds text back from one and its
 * elements, saves elements, and clears.
 */
package com.soldelio.engine;

import java.util.List;

public abstract interface IBigClipboard
{
  public abstract String buildText(BreakDownText breakDownText, List<BreakDownElement> elements);

  public abstract void clear();

  public abstract BreakDownText parseText(String text);

  public abstract void saveElements(BreakDownText breakDownText, List<BreakDownElement> elements);
}
