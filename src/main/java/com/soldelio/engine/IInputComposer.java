package com.soldelio.engine;

/**
 * replaceComposing, setComposing and trimComposing return a String, while appendComposing and
 * resetComposing return nothing.
 */
public abstract interface IInputComposer
{
  public abstract void appendComposing(CharSequence paramCharSequence);

  public abstract String getComposingAt(int paramInt);

  public abstract String getComposingText();

  public abstract int getComposingLength();

  public abstract String getCommittedText();

  public abstract String getNextText();

  public abstract String getPreviousText();

  public abstract String getSelectedText();

  public abstract String replaceComposing(int paramInt, String paramString);

  public abstract void resetComposing();

  public abstract String setComposing(String paramString);

  public abstract String trimComposing(CharSequence paramCharSequence);
}
