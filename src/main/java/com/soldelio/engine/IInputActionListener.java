package com.soldelio.engine;

import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.List;

/**
 * Listener for input events, mostly void on-methods.
 */
public abstract interface IInputActionListener
{
  public abstract void onAttach();

  default void onBackspace() {
    onShiftLocked();
  }

  public abstract void onCandidateRange(int x, int y, List<TypedKeyInfo> typedKeys);

  public abstract void onCandidateReplace(int x, int y, List<TypedKeyInfo> typedKeys);

  default void onCapsLock() {
    onCapsLockChanged(true);
  }

  public abstract void onClear();

  default void onCompose(String text) {
    onEvent(text);
  }

  public abstract void onDetach();

  public abstract void onDone();

  public abstract void onEnter();

  public abstract void onEvent(String text);

  default void onFlagChanged(boolean shown) {
    if (shown) {
      onKeyboardShown();
    } else {
      onKeyboardHidden();
    }
  }

  /**
   * getCurrentText, getSuggestions, getAlternatives and isActive return values, so implementations
   * must answer them rather than just react.
   */
  public abstract String getCurrentText();

  public abstract String[] getSuggestions(String word, int minimumNum);

  default void onKeyPressed(TypedKeyInfo info) {
    onSendKey(info);
  }

  public abstract void onKeyReleased(TypedKeyInfo info);

  /**
   * Takes the text, two flags and the typed keys, matching IInputLogic.sendKeys parameter for
   * parameter.
   */
  public abstract void onKeysSent(String text, boolean capitalized, boolean autoCapitalize, TypedKeyInfo[] keys);

  default void onLayoutChanged() {
    onRefresh();
  }

  default void onModeSwitch(int codePoint) {
    onCodeInput(codePoint);
  }

  default void onOptionChanged(int index) {
    onFeedback(index);
  }

  public abstract void onPairInput(String label, String value);

  public abstract void onPause();

  public abstract void onRefresh();

  public abstract void onResume();

  default void onSelect(String text) {
    onEvent(text);
  }

  default void onShift() {
    onRefresh();
  }

  default void onSpace() {
    onCodeInput(' ');
  }

  /** The backspace key (TouchMainImp, code -5). */
  default void onStart() {
    onShiftLocked();
  }

  default void onStop() {
    onDeleteByWord();
  }

  default void onTextDelete(String text) {
    onSlideText(text);
  }

  default void onTextInput(String text) {
    onEvent(text);
  }

  default void onWindowShown() {
    onKeyboardShown();
  }

  public abstract boolean isActive();

  public abstract String[] getAlternatives(String word, int offset);

  /** Commits text from a panel over the keyboard (emoji prediction): the same as onEvent. */
  default void commitText(String text) {
    onEvent(text);
  }

  /** Tells that a predicted item (its key and text) was committed; nothing to do by default. */
  default void onResultCommitted(String category, String text) {
  }

  /*
   * The actions as the input session names them. The caller-facing names above (defaults) map
   * onto these: the delete key (onStart, onBackspace) is a backspace (onShiftLocked), a code key
   * (onModeSwitch, onSpace) is onCodeInput, a typed key (onKeyPressed) is onSendKey, text
   * (onTextInput, onSelect) is committed through onEvent.
   */
  void onFinishComposing();

  void onDeleteByWord();

  void onCommitEmoji(String text);

  void onCommitEmoticon(String text);

  void onCommitPuzzle(String text);

  void onCommitEmojiArt(String text);

  void onReloadDictionary();

  /** Commits (or composes) one code point. */
  void onCodeInput(int codePoint);

  /** A key typed with its touch info. */
  void onSendKey(TypedKeyInfo info);

  void onKeyboardHidden();

  void onKeyboardShown();

  /** Deletes the given text before the cursor. */
  void onSlideText(String text);

  void onModeFixed();

  void onModeUnfixed();

  /** Deletes at the given index of the composing text (-1: backspace). */
  void onFeedback(int index);

  /** Backspace. */
  void onShiftLocked();

  void onCapsLockChanged(boolean locked);

  /** Sends text as composing text (committed by the session like typed text). */
  default void onComposingSend(String text) {
    onEvent(text);
  }

  /* Further caller-facing names. */
  default void onDoubleSpace() {
    onCodeInput(' ');
  }

  default void onBackspaceRepeat() {
    onStart();
  }

  default void onBackspaceRepeatFast() {
    onStart();
  }

  default void onBackspaceRepeatEnd() {
    onRefresh();
  }

  default void onCursorLeft() {
  }

  default void onCursorRight() {
  }

  default void onCursorHome() {
  }

  default void onCursorEnd() {
  }
}
