package com.soldelio.engine;

import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.List;

/**
 * Listener for input events, mostly void on-methods.
 */
public abstract interface IInputActionListener
{
  public abstract void onAttach();

  public abstract void onBackspace();

  public abstract void onCandidateRange(int paramInt1, int paramInt2, List<TypedKeyInfo> paramList);

  public abstract void onCandidateReplace(int paramInt1, int paramInt2, List<TypedKeyInfo> paramList);

  public abstract void onCapsLock();

  public abstract void onClear();

  public abstract void onCompose(String paramString);

  public abstract void onDetach();

  public abstract void onDone();

  public abstract void onEnter();

  public abstract void onEvent(String paramString);

  public abstract void onFlagChanged(boolean paramBoolean);

  /**
   * getCurrentText, getSuggestions, getAlternatives and isActive return values, so implementations
   * must answer them rather than just react.
   */
  public abstract String getCurrentText();

  public abstract String[] getSuggestions(String paramString, int paramInt);

  public abstract void onKeyPressed(TypedKeyInfo paramTypedKeyInfo);

  public abstract void onKeyReleased(TypedKeyInfo paramTypedKeyInfo);

  /**
   * Takes the text, two flags and the typed keys, matching IInputLogic.sendKeys parameter for
   * parameter.
   */
  public abstract void onKeysSent(String paramString, boolean paramBoolean1, boolean paramBoolean2, TypedKeyInfo[] paramArrayOfTypedKeyInfo);

  public abstract void onLayoutChanged();

  public abstract void onModeSwitch(int paramInt);

  public abstract void onOptionChanged(int paramInt);

  public abstract void onPairInput(String paramString1, String paramString2);

  public abstract void onPause();

  public abstract void onRefresh();

  public abstract void onResume();

  public abstract void onSelect(String paramString);

  public abstract void onShift();

  public abstract void onSpace();

  public abstract void onStart();

  public abstract void onStop();

  public abstract void onTextDelete(String paramString);

  public abstract void onTextInput(String paramString);

  public abstract void onWindowShown();

  public abstract boolean isActive();

  public abstract String[] getAlternatives(String paramString, int paramInt);
}
