/*
 * Implements IInputActionListener with no behaviour at all, so it can stand wherever a listener is
 * required but nothing should react. Every callback ignores its arguments and keeps no state.
 * Queries answer as if empty: suggestion and alternative lookups give zero-length arrays, isActive
 * is false and getCurrentText is null. Every method is final, so a subclass cannot bring behaviour
 * back through them.
 */
package com.soldelio.engine;

import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.List;

// @formatter:off
public class DummyInputActionListener implements IInputActionListener
{
	/**
	 * Returns a new zero-length array whatever composing and maxCount are, so callers that loop
	 * over the result see no entries instead of meeting null.
	 */
	@Override public final String[] getSuggestions(String composing, int maxCount) { return new String[0]; }
	/**
	 * Same empty answer as getSuggestions, for any candidate and count.
	 */
	@Override public final String[] getAlternatives(String candidate, int maxCount) { return new String[0]; }
	/**
	 * From here on the void callbacks do nothing, so they can be called in any order, or more than
	 * once, with no effect.
	 */
	@Override public final void onStart() { }
	@Override public final void onFlagChanged(boolean silentInput) { }
	@Override public final void onOptionChanged(int optionChanged) { }
	@Override public final void onTextInput(String text) { }
	@Override public final void onPairInput(String text1, String text2) { }
	@Override public final void onKeysSent(String beginning, boolean startUpperCase, boolean allUpperCase, TypedKeyInfo[] chars) { }
	@Override public final void onStop() { }
	@Override public final void onLayoutChanged() { }
	@Override public final void onKeyReleased(TypedKeyInfo key) { }
	@Override public final void onKeyPressed(TypedKeyInfo key) { }
	@Override public final void onCandidateRange(int index, int width, List<TypedKeyInfo> candidates) { }
	@Override public final void onCandidateReplace(int start, int end, List<TypedKeyInfo> candidates) { }
	@Override public final void onAttach() { }
	@Override public final void onWindowShown() { }
	/**
	 * Always false.
	 */
	@Override public final boolean isActive() { return false; }
	@Override public final void onCapsLock() { }
	@Override public final void onComposingSend(String text) { }
	@Override public final void onBackspace() { }
	@Override public final void onCompose(String text) { }
	@Override public final void onShift() { }
	@Override public final void onSpace() { }
	@Override public final void onEnter() { }
	@Override public final void onClear() { }
	@Override public final void onDone() { }
	@Override public final void onDetach() { }
	@Override public final void onTextDelete(String beginning) { }
	@Override public final void onPause() { }
	@Override public final void onModeSwitch(int mode) { }
	@Override public final void onRefresh() { }
	@Override public final void onResume() { }
	/**
	 * Returns null, not an empty string, so callers that use the text must check for null.
	 */
	@Override public final String getCurrentText() { return null; }
	@Override public final void onEvent(String event) { }
	@Override public final void onFinishComposing() { }
	@Override public final void onDeleteByWord() { }
	@Override public final void onCommitEmoji(String text) { }
	@Override public final void onCommitEmoticon(String text) { }
	@Override public final void onCommitPuzzle(String text) { }
	@Override public final void onCommitEmojiArt(String text) { }
	@Override public final void onReloadDictionary() { }
	@Override public final void onCodeInput(int codePoint) { }
	@Override public final void onSendKey(TypedKeyInfo info) { }
	@Override public final void onKeyboardHidden() { }
	@Override public final void onKeyboardShown() { }
	@Override public final void onSlideText(String text) { }
	@Override public final void onModeFixed() { }
	@Override public final void onModeUnfixed() { }
	@Override public final void onFeedback(int index) { }
	@Override public final void onShiftLocked() { }
	@Override public final void onCapsLockChanged(boolean locked) { }
}
// @formatter:on
