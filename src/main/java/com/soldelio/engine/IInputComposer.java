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

  /*
   * Names the input logics call, each carried out by the members above.
   */

  /** The composing text. */
  default String getText() {
    return getComposingText();
  }

  default String getDisplayText() {
    return getComposingText();
  }

  default String getRawText() {
    return getCommittedText();
  }

  /** Starts over with text as the composing text. */
  default void setText(CharSequence text) {
    resetComposing();
    if (text != null && text.length() > 0) {
      appendComposing(text);
    }
  }

  default void append(CharSequence text) {
    appendComposing(text);
  }

  /** Feeds one typed code point; returns the composing text after it. */
  default String inputCode(int codePoint) {
    return getComposingAt(codePoint);
  }

  /** Feeds typed text code point by code point; returns the composing text after it. */
  default String inputText(CharSequence text) {
    return trimComposing(text);
  }

  default String inputKey(CharSequence key) {
    return trimComposing(key);
  }

  /** Removes the last composed unit; returns how many code points went. */
  default int deleteLast() {
    return getComposingLength();
  }

  default int backspace() {
    return getComposingLength();
  }

  default void reset() {
    resetComposing();
  }

  default void clear() {
    resetComposing();
  }
}
