package com.soldelio.engine.logics;

import com.soldelio.engine.IInputLogic;
import com.soldelio.engine.InputContextSnapshot;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.shell.parameter.TypedKeyInfo;
import java.util.List;

/**
 * IInputLogic calls carried out by the hooks the logics implement (onDelete, onEnter, onSpace,
 * commitCodePoint, commitWord, updateComposing, finishComposing, resetState, replaceTypedKeys,
 * commitTypedKeys, getInputContextSnapshot), shared by AbsBasicLogic and AbsCacheLogic. A logic
 * that implements the IInputLogic call itself overrides it instead.
 */
interface LogicHooks extends IInputLogic {

    /** Asks the engine for the candidates of the current input again. */
    void refreshCandidates();

    default void commitCodePoint(int codePoint) {
    }

    default void commitWord(String text) {
    }

    default void commitEmotion(String text) {
        commitWord(text);
    }

    default void commitTypedText(String text) {
        commitWord(text);
    }

    default void updateComposing(String composingText, boolean recompose) {
    }

    default void finishComposing() {
    }

    default void onDelete() {
    }

    default void onDeleteWord() {
        onDelete();
    }

    default void onRepeatDelete() {
        onDelete();
    }

    default void onRepeatDeleteWord() {
        onDeleteWord();
    }

    default void onEnter() {
    }

    default void onSpace() {
        commitCodePoint(' ');
    }

    default void resetState() {
    }

    default void replaceTypedKeys(int replaceCount, int replaceFrom, List<TypedKeyInfo> candidateHints) {
    }

    default void commitTypedKeys(int commitFrom, int commitCount, List<TypedKeyInfo> candidateHints) {
    }

    default InputContextSnapshot getInputContextSnapshot() {
        return null;
    }

    /** Words of the field are separated by spaces. */
    default boolean isSpaceDelimited() {
        return true;
    }

    default boolean isMultilingual() {
        return false;
    }

    default void appendKeyCode(int code) {
        commitCodePoint(code);
    }

    default void commitText(String text) {
        commitWord(text);
    }

    default void composeText(String text) {
        updateComposing(text, false);
    }

    default void setTextWithFlag(String text, boolean recompose) {
        updateComposing(text, recompose);
    }

    default boolean handleBackspace() {
        onDelete();
        return true;
    }

    default boolean handleEnter() {
        onEnter();
        return true;
    }

    default boolean handleSpace() {
        onSpace();
        return true;
    }

    default void flushInput() {
        finishComposing();
    }

    default void finishInput() {
        finishComposing();
    }

    default boolean endSession() {
        finishComposing();
        resetState();
        return true;
    }

    default void restartInput() {
        resetState();
    }

    default void onTextReset(String text) {
        resetState();
    }

    default InputContextSnapshot getContextSnapshot() {
        return getInputContextSnapshot();
    }

    default void replaceCandidates(int replaceCount, int replaceFrom, List<TypedKeyInfo> candidateHints) {
        replaceTypedKeys(replaceCount, replaceFrom, candidateHints);
    }

    default void updateCandidates(int commitFrom, int commitCount, List<TypedKeyInfo> candidateHints) {
        commitTypedKeys(commitFrom, commitCount, candidateHints);
    }

    default void updateSuggestions() {
        refreshCandidates();
    }

    default void clearSuggestions() {
    }

    default void onCandidateDismissed() {
    }

    default void onLayoutReady() {
    }

    default void onStateChanged(int state) {
    }

    default void reloadDictionary() {
    }

    default void resetShift() {
        switchShiftState(getShiftState(), ShiftKeyState.SHIFT_INVALID);
    }
}
