package com.soldelio.engine;

import com.soldelio.keyboard.ShiftKeyState;

/**
 * Callbacks from the input logic. onPublishResult and onShiftStateChanged carry the same types
 * IInputLogic returns.
 */
public abstract interface IInputLogicCallback
{
  public abstract void onCandidateCountChanged(int index);

  default void onCandidatesCleared() {
    onSuggestionCleared();
  }

  public abstract void onComposingChanged(boolean composing);

  public abstract void onContextReset();

  default void onPublishResult(PublishResult result) {
    onSuggestionPublished(result);
  }

  public abstract void onSessionEnd();

  public abstract void onShiftStateChanged(ShiftKeyState state);

  public abstract void onSuggestionToggled(boolean parsed);

  public abstract void onTextUpdated(String context);

  /* The names the input session implements the two above under. */
  void onSuggestionPublished(PublishResult result);

  void onSuggestionCleared();

  /* Names the logics call; each maps onto the callbacks above. */
  default void onCandidatesChanged(PublishResult result) {
    onPublishResult(result);
  }

  /** The word at the cursor changed (empty: none). */
  default void onCurrentWordChanged(String word) {
    onTextUpdated(word);
  }

  default void updateShiftState(ShiftKeyState state) {
    onShiftStateChanged(state);
  }

  /** The candidate at index is highlighted (the strip's selection). */
  default void onCandidateHighlighted(int index) {
    onCandidateCountChanged(index);
  }

  default void onCompositionChanged(boolean composing) {
    onComposingChanged(composing);
  }

  default void onComposingStateChanged(boolean composing) {
    onComposingChanged(composing);
  }

  /** The input was reset: no candidates any more. */
  default void onInputReset() {
    onCandidatesCleared();
  }

  /** Shift goes back to normal (after a word). */
  default void onShiftReset() {
    onShiftStateChanged(ShiftKeyState.SHIFT_NORMAL);
  }

  /** The engine took (or refused) the language. */
  default void onLanguageApplied(boolean applied) {
  }

  /** The editor action (enter) was performed. */
  default void onEditorActionPerformed() {
    onContextReset();
  }
}
