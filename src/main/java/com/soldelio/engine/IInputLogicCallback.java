package com.soldelio.engine;

import com.soldelio.keyboard.ShiftKeyState;

/**
 * Callbacks from the input logic. onPublishResult and onShiftStateChanged carry the same types
 * IInputLogic returns.
 */
public abstract interface IInputLogicCallback
{
  public abstract void onCandidateCountChanged(int paramInt);

  public abstract void onCandidatesCleared();

  public abstract void onComposingChanged(boolean paramBoolean);

  public abstract void onContextReset();

  public abstract void onPublishResult(PublishResult paramResult);

  public abstract void onSessionEnd();

  public abstract void onShiftStateChanged(ShiftKeyState paramShiftKeyState);

  public abstract void onSuggestionToggled(boolean paramBoolean);

  public abstract void onTextUpdated(String paramString);
}
