package com.soldelio.engine;

/**
 * replaceComposing, setComposing and trimComposing return a String, while appendComposing and
 * resetComposing return nothing.
 */
public abstract interface IInputComposer
{
  public abstract void appendComposing(CharSequence text);

  public abstract String getComposingAt(int codePoint);

  public abstract String getComposingText();

  public abstract int getComposingLength();

  public abstract String getCommittedText();

  public abstract String getNextText();

  public abstract String getPreviousText();

  public abstract String getSelectedText();

  public abstract String replaceComposing(int length, String replacement);

  public abstract void resetComposing();

  public abstract String setComposing(String text);

  public abstract String trimComposing(CharSequence text);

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

  /** Adds text after the composing text (appendComposing replaces it; trimComposing appends). */
  default void append(CharSequence text) {
    trimComposing(text);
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

  /*
   * Names the CJK and Korean logics call. The composers keep their raw keys in getCommittedText,
   * the keys not yet converted in getSelectedText, the chosen text in getNextText, chosen text
   * plus pending keys in getPreviousText, and take a choice with replaceComposing. Korean keeps
   * the typed jamo in getSelectedText and its backspace step in getComposingLength.
   */

  default String getComposing() {
    return getComposingText();
  }

  default String getComposingDisplay() {
    return getComposingText();
  }

  default String getResultText() {
    return getComposingText();
  }

  default String getKeys() {
    return getCommittedText();
  }

  default String getFullCode() {
    return getCommittedText();
  }

  default String getKeyCodes() {
    return getSelectedText();
  }

  default String getRemainingInput() {
    return getSelectedText();
  }

  default String getSegmentedInput() {
    return getPreviousText();
  }

  default String getPrefix() {
    return getNextText();
  }

  default String appendKeys(CharSequence keys) {
    return trimComposing(keys);
  }

  default String replaceKeys(int length, String text) {
    return replaceComposing(length, text);
  }

  default String select(int length, String text) {
    return replaceComposing(length, text);
  }

  default String selectPart(int length, String text) {
    return replaceComposing(length, text);
  }

  default int getSuffixLength() {
    return getComposingLength();
  }
}
