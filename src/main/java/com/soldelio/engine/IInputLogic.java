package com.soldelio.engine;

import android.view.inputmethod.EditorInfo;

import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.List;

/**
 * Core input logic. Key handling, composing, candidate lists, shift state and session lifecycle
 * all go through this one interface.
 */
public abstract interface IInputLogic
{
  public abstract void appendKeyCode(int code);

  public abstract void clearComposing();

  public abstract void clearSuggestions();

  public abstract void commitCombination(String combinationText, CombinationType combinationType);

  public abstract void commitPair(int startPos, String commitString, String correctionString);

  public abstract void commitText(String text);

  public abstract void composeText(String text);

  public abstract boolean endSession();

  public abstract void finishInput();

  public abstract void flushInput();

  public abstract InputContextSnapshot getContextSnapshot();

  public abstract String getCurrentWord();

  public abstract PublishResult getPublishResult();

  public abstract ShiftKeyState getShiftState();

  /**
   * handleBackspace, handleEnter and handleSpace return booleans, so callers can tell whether the
   * key was consumed.
   */
  public abstract boolean handleBackspace();

  public abstract boolean handleEnter();

  public abstract boolean handleSpace();

  public abstract boolean isComposing();

  public abstract boolean isKeyHandled(int code);

  public abstract void onCandidateDismissed();

  public abstract void onLayoutReady();

  public abstract void onKeyboardHidden();

  public abstract void onKeyboardShown();

  public abstract void onStartInput();

  public abstract void onStateChanged(int state);

  public abstract void onTextReset(String text);

  public abstract void reloadDictionary();

  public abstract void replaceCandidates(int atX, int atY, List<TypedKeyInfo> keys);

  public abstract void resetContext();

  public abstract void resetShift();

  public abstract void restartInput();

  public abstract void selectCandidate(CharSequence committedString, int selectedIndex, ICandidate candidate, boolean updatePublished);

  public abstract void setComposingEnabled(boolean enabled);

  public abstract void setModeWithFlag(boolean flag, int mode);

  public abstract void setShiftLocked(boolean locked);

  public abstract void setTextWithFlag(String text, boolean recompose);

  public abstract void startEditing(EditorInfo editorInfo);

  /**
   * Takes two shift states, one before and one after the switch.
   */
  public abstract void switchShiftState(ShiftKeyState oldState, ShiftKeyState newState);

  public abstract boolean toggleFlag(boolean force);

  public abstract void updateCandidates(int atX, int atY, List<TypedKeyInfo> keys);

  public abstract void updateSuggestions();
  
/**
 * Interface methods are public even without the modifier, so callers see sendKeys like every other
 * method here.
 */
abstract void sendKeys(String key, boolean isXBlocked, boolean isYBlocked, TypedKeyInfo[] previewKeys);

  public abstract List<ICandidate> getCandidates();

  public abstract boolean isSuggesting();

  public abstract void onResumeInput();

  public abstract void onPauseInput();

  /**
   * Takes eight ints and a flag in a fixed order. Every implementation and caller must agree on
   * the meaning of each position.
   */
  public abstract boolean processKey(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidateStart, int candidateEnd, int composingStart, int composingEnd, boolean force);

  /*
   * Members the session and the IME call under these names. Each default is built on the members
   * above; a logic that has its own version overrides it.
   */

  /**
   * The logic keeps a shift state (AbsBasicLogic: always; JapaneseLogic, CangjieLogic: when shift
   * is enabled): the session gives it the keyboard's shift and shows the keyboard its state (the
   * sentence capital).
   */
  default boolean isCapsLocked() {
    return getShiftState() != ShiftKeyState.SHIFT_INVALID;
  }

  /** Shift is on, once or locked. */
  default boolean isShifted() {
    ShiftKeyState state = getShiftState();
    return state == ShiftKeyState.SHIFT_PRESSED || state == ShiftKeyState.SHIFT_LOCKED;
  }

  /**
   * A backspace ("\b", as InputSession.onStart queues it) deletes the code point before the
   * cursor; other text (a kaomoji from the panel) is put in whole, as AsciiLogic.deleteText does.
   */
  default void deleteText(String text) {
    if ("\b".equals(text)) {
      handleBackspace();
    } else {
      commitText(text);
    }
  }

  /** Deletes at the cursor (index -1: the char before it). */
  default void deleteAt(int index) {
    handleBackspace();
  }

  /** Deletes the word before the cursor (or the composing word). */
  default void deleteByWord() {
    if (isComposing()) {
      clearComposing();
    } else {
      handleBackspace();
    }
  }

  default void refresh() {
    updateSuggestions();
  }

  default void resume() {
    onResumeInput();
  }

  default void attach() {
    onLayoutReady();
  }

  default void detach() {
    flushInput();
  }

  /** A selection update from the editor: old and new selection, old and new composing span. */
  default void updateSelectionInternal(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                       int oldCompStart, int oldCompEnd, int newCompStart, int newCompEnd,
                                       boolean review) {
    processKey(oldSelStart, oldSelEnd, newSelStart, newSelEnd, oldCompStart, oldCompEnd,
            newCompStart, newCompEnd, review);
  }

  default void onKeyCodeInput(int code) {
    appendKeyCode(code);
  }

  default boolean hasCandidates() {
    List<ICandidate> candidates = getCandidates();
    return candidates != null && !candidates.isEmpty();
  }

  default boolean isInputEnabled() {
    return true;
  }

  default boolean isLanguageSwitchable() {
    return true;
  }

  /** Commits the composing text as it is. */
  default void finishComposing() {
    flushInput();
  }

  default void release() {
    endSession();
  }

  /** Where the candidate strip gets more candidates from (null: this logic has none). */
  default ICandidateMoreResultCallback getCandidateProvider() {
    return null;
  }

  default boolean needsEngineLoad() {
    return isSuggesting();
  }

  default boolean loadEngine(boolean force) {
    return toggleFlag(force);
  }

  default void onEngineLoaded() {
    resetContext();
  }

  default boolean hasInitialMode() {
    return false;
  }

  default int getInitialMode() {
    return 0;
  }

  default void onStartInput(EditorInfo editorInfo) {
    startEditing(editorInfo);
  }
}
