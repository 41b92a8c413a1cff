/*
 * Callback through which the input side reports session events, such as editor start, candidate
 * picks and updates, committed text, previews, hints and mode changes. Implementations must supply
 * the abstract methods. Each default method turns one further event into a call to onStatsRecorded
 * with an event name, a detail string and a value. The one exception is onStartInput, which
 * forwards to onEditorStart. Within onStatsRecorded, only the event string tells these events
 * apart.
 */
package com.soldelio.engine;

import android.view.inputmethod.EditorInfo;

import com.soldelio.multilanguage.Language;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.List;

public abstract interface IInputActionCallback
{
  public abstract void onCancel();

  public abstract void onCandidatePicked(long requestId, int index, ICandidate candidate, int appended);

  public abstract void onCandidatesUpdated(int start, int end, List<TypedKeyInfo> keys);

  public abstract void onDismiss();

  public abstract void onEditorStart(EditorInfo editorInfo, Language language);

  public abstract void onExtra(String text);

  public abstract void onFinish();

  public abstract void onHint(String text);

  public abstract void onLanguageTag(String tag);

  public abstract void onModeChanged(int mode);

  public abstract void onPreview(String text);

  public abstract void onPublish(PublishResult result);

  public abstract void onReset();

  public abstract void onShow();

  /**
   * This is the single sink every default below calls, so an implementation's handling here
   * decides what each default event records.
   */
  public abstract void onStatsRecorded(String event, String detail, int value);

  public abstract void onSymbolInput(String symbol);

  public abstract void onTextCommitted(String text);

  /*
   * Further events the logics report. Each is recorded through onStatsRecorded(event, detail,
   * value), so an implementation only needs the methods above.
   */
  default void onBackspace() {
    onStatsRecorded("backspace", "", 1);
  }

  default void onDelete() {
    onStatsRecorded("delete", "", 1);
  }

  default void onEnter() {
    onStatsRecorded("enter", "", 1);
  }

  default void onNewLine() {
    onStatsRecorded("new_line", "", 1);
  }

  default void onSpace() {
    onStatsRecorded("space", "", 1);
  }

  default void onEnterCommitted() {
    onStatsRecorded("enter_committed", "", 1);
  }

  default void onComposingBackspace() {
    onStatsRecorded("composing_backspace", "", 1);
  }

  default void onComposingCharDeleted() {
    onStatsRecorded("composing_char_deleted", "", 1);
  }

  default void onSelectionUpdated() {
    onStatsRecorded("selection_updated", "", 1);
  }

  default void onTextDeleted() {
    onStatsRecorded("text_deleted", "", 1);
  }

  default void onKeyCode(int code) {
    // The code becomes its decimal text, e.g. 65 gives detail "65" with value 1.
    onStatsRecorded("key_code", String.valueOf(code), 1);
  }

  default void onKeyInput(int code) {
    onStatsRecorded("key_input", String.valueOf(code), 1);
  }

  default void onComposingChanged(String composing) {
    // The composing text is passed through as the detail unchanged, including a null.
    onStatsRecorded("composing_changed", composing, 1);
  }

  default void onComposingDeleted(String text) {
    onStatsRecorded("composing_deleted", text, 1);
  }

  default void onSelectionDeleted(String text) {
    onStatsRecorded("selection_deleted", text, 1);
  }

  default void onForwardDeleted(String text) {
    onStatsRecorded("forward_deleted", text, 1);
  }

  default void onWordDeleted(String text) {
    onStatsRecorded("word_deleted", text, 1);
  }

  default void onInputFinished(String text) {
    onStatsRecorded("input_finished", text, 1);
  }

  default void onStatistics(String key) {
    onStatsRecorded("statistics", key, 1);
  }

  default void onCandidatesPublished(PublishResult result) {
    // A null result records an empty detail and value 0. Otherwise the query is the detail and the
    // size is the value.
    onStatsRecorded("candidates_published", result == null ? "" : result.query, result == null ? 0 : result.size());
  }

  default void onKeysTyped(int start, int end, List<TypedKeyInfo> keys) {
    // The range becomes the detail "start-end", e.g. 2 and 5 give "2-5". The value is the number
    // of keys, or 0 when keys is null.
    onStatsRecorded("keys_typed", String.valueOf(start) + "-" + end, keys == null ? 0 : keys.size());
  }

  default void onCombinationCommitted(String type, String text, int count) {
    // The detail joins type and text with a colon, e.g. "emoji:smile", and the caller's count is
    // the value.
    onStatsRecorded("combination_committed", type + ":" + text, count);
  }

  default void onCandidateCommitted(String typed, int index, ICandidate candidate, int appended) {
    // The value is the index rather than 1. A null candidate falls back to the typed text as the
    // detail.
    onStatsRecorded("candidate_committed", candidate == null ? typed : candidate.getWord(), index);
  }

  default void onCandidateCommitted(long requestId, int index, ICandidate candidate, int appended) {
    // This overload has only a request id to go on, so a null candidate records an empty detail.
    onStatsRecorded("candidate_committed", candidate == null ? "" : candidate.getWord(), index);
  }

  default void onCandidateSelected(String typed, int index, ICandidate candidate, int appended) {
    // This works like the String overload of onCandidateCommitted, under the event name
    // "candidate_selected".
    onStatsRecorded("candidate_selected", candidate == null ? typed : candidate.getWord(), index);
  }

  /** A new field starts in the language. */
  default void onStartInput(EditorInfo editorInfo, Language language) {
    // This passes straight to onEditorStart and records nothing through onStatsRecorded.
    onEditorStart(editorInfo, language);
  }
}
