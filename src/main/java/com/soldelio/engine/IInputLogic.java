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
  public abstract void appendKeyCode(int paramInt);

  public abstract void clearComposing();

  public abstract void clearSuggestions();

  public abstract void commitCombination(String paramString, CombinationType paramCombinationType);

  public abstract void commitPair(int paramInt, String paramString1, String paramString2);

  public abstract void commitText(String paramString);

  public abstract void composeText(String paramString);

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

  public abstract boolean isKeyHandled(int paramInt);

  public abstract void onCandidateDismissed();

  public abstract void onLayoutReady();

  public abstract void onKeyboardHidden();

  public abstract void onKeyboardShown();

  public abstract void onStartInput();

  public abstract void onStateChanged(int paramInt);

  public abstract void onTextReset(String paramString);

  public abstract void reloadDictionary();

  public abstract void replaceCandidates(int paramInt1, int paramInt2, List<TypedKeyInfo> paramList);

  public abstract void resetContext();

  public abstract void resetShift();

  public abstract void restartInput();

  public abstract void selectCandidate(CharSequence paramCharSequence, int paramInt, ICandidate paramICandidate, boolean paramBoolean);

  public abstract void setComposingEnabled(boolean paramBoolean);

  public abstract void setModeWithFlag(boolean paramBoolean, int paramInt);

  public abstract void setShiftLocked(boolean paramBoolean);

  public abstract void setTextWithFlag(String paramString, boolean paramBoolean);

  public abstract void startEditing(EditorInfo paramEditorInfo);

  /**
   * Takes two shift states, one before and one after the switch.
   */
  public abstract void switchShiftState(ShiftKeyState paramShiftKeyState1, ShiftKeyState paramShiftKeyState2);

  public abstract boolean toggleFlag(boolean paramBoolean);

  public abstract void updateCandidates(int paramInt1, int paramInt2, List<TypedKeyInfo> paramList);

  public abstract void updateSuggestions();
  
/**
 * Interface methods are public even without the modifier, so callers see sendKeys like every other
 * method here.
 */
abstract void sendKeys(String paramString, boolean paramBoolean1, boolean paramBoolean2, TypedKeyInfo[] paramArrayOfTypedKeyInfo);

  public abstract List<ICandidate> getCandidates();

  public abstract boolean isSuggesting();

  public abstract void onResumeInput();

  public abstract void onPauseInput();

  /**
   * Takes eight ints and a flag in a fixed order. Every implementation and caller must agree on
   * the meaning of each position.
   */
  public abstract boolean processKey(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8, boolean paramBoolean);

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
