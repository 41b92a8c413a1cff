package com.soldelio.engine;

import android.view.inputmethod.EditorInfo;

import com.soldelio.multilanguage.Language;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.List;

/**
 * Host-side callbacks. Only onStatsRecorded and onCandidatesUpdated carry more than one value.
 */
public abstract interface IInputActionCallback
{
  public abstract void onCancel();

  public abstract void onCandidatePicked(long paramLong, int paramInt1, ICandidate paramICandidate, int paramInt2);

  public abstract void onCandidatesUpdated(int paramInt1, int paramInt2, List<TypedKeyInfo> paramList);

  public abstract void onDismiss();

  public abstract void onEditorStart(EditorInfo paramEditorInfo, Language paramLanguage);

  public abstract void onExtra(String paramString);

  public abstract void onFinish();

  public abstract void onHint(String paramString);

  public abstract void onLanguageTag(String paramString);

  public abstract void onModeChanged(int paramInt);

  public abstract void onPreview(String paramString);

  /**
   * Receives the same PublishResult type that IInputLogic.getPublishResult returns.
   */
  public abstract void onPublish(PublishResult paramResult);

  public abstract void onReset();

  public abstract void onShow();

  /**
   * Receives two strings and an int for each recorded statistic.
   */
  public abstract void onStatsRecorded(String paramString1, String paramString2, int paramInt);

  public abstract void onSymbolInput(String paramString);

  public abstract void onTextCommitted(String paramString);
}
