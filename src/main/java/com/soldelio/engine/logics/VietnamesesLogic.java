/*
 * Alphabetical typing logic that overrides three steps of CommonAlphabeticalLogic. Typed keys are
 * composed and turned into context-based candidates, backspace trims the composition or the text
 * before the cursor, and removeComposingSuffix computes the hint reported for a backspace.
 * handleTypedKeys and onBackspace share contextParameter, contextCache and publishResult2 with the
 * base class, and close any edit batch they open before returning.
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.soldelio.engine.EngineManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputActionCallback;
import com.soldelio.engine.IInputLogicCallback;
import com.soldelio.engine.InputSettings;
import com.soldelio.multilanguage.Language;
import com.soldelio.shell.parameter.TypedKeyInfo;

import java.util.List;

public class VietnamesesLogic extends CommonAlphabeticalLogic {

    public VietnamesesLogic(@NonNull InputMethodService service, @NonNull EngineManager engineManager, @NonNull Language language, @NonNull IInputLogicCallback logicCallback, @NonNull IInputActionCallback actionCallback, boolean spaceSeparatedLanguage) {
        super(service, engineManager, language, logicCallback, actionCallback, spaceSeparatedLanguage);
    }

    @Override
    protected final void handleTypedKeys(List<TypedKeyInfo> itis) {
        if (itis.isEmpty()) {
            return;
        }

        boolean loopback = false;

        // The batch opened here ends in finishBatch when the composition grew and in endBatchEdit
        // otherwise.
        connectionWrapper.beginBatchEdit();
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
            // Replacing a selection runs afterCommit and syncContextParameter before composing, so
            // the context reflects the text without the selection.
            afterCommit(false);
            syncContextParameter();
        }

        int curLen = contextCache.composingText.toString().length();
        composeText(itis.get(0).getText());
        // loopback is set only when the composing text actually got longer, for example 2
        // characters becoming 3.
        if (contextCache.composingText.toString().length() > curLen) {
            loopback = true;
        }

        // The sentence context is recomputed after composing and stored in contextParameter
        // together with the new composing text.
        String tmpSentenceBeforeCursor = getContextBeforeCursor();
        contextParameter.composing = contextCache.composingText.toString();
        contextParameter.after = "";
        contextParameter.text = tmpSentenceBeforeCursor;

        List<ICandidate> newCandidates = engineManager.queryCandidates(tmpSentenceBeforeCursor, contextCache.composingText.toString());
        if (newCandidates != null && newCandidates.size() > 0) {
            if (isCandidateAllowed()) {
                newCandidates = filterCandidates(newCandidates);
                publishResult2.setCandidates(newCandidates, contextParameter.text, contextParameter.composing);
                if (actionCallback != null) {
                    actionCallback.onPublish(publishResult2);
                }
            }
        } else {
            publishResult2.clear();
        }
        logicCallback.onPublishResult(publishResult2);
        logicCallback.onShiftStateChanged(getShiftState());
        logicCallback.onTextUpdated(getWordBeforeCursor());

        if (loopback) {
            finishBatch();
        } else {
            connectionWrapper.endBatchEdit();
        }
    }


    @Override
    protected final String removeComposingSuffix() {
        String hint = "";
        if (connectionWrapper.hasComposition()) {
            String old = composer.getComposingText();
            int composingLength = composer.getComposingLength();
            String strComposingAfterDelete = composer.getComposingText();
            if (composingLength > 0) {
                // If the two readings were "abc" and "ab", the hint would be "c".
                hint = old.substring(strComposingAfterDelete.length());
                connectionWrapper.updateComposingText(strComposingAfterDelete, 1);
            }
        }
        return hint;
    }

    @Override
    public final void onBackspace() {
        if (contextCache.selectionEnd > 0) {
            beginEdit();
            boolean hadComposition = connectionWrapper.hasComposition();
            if (connectionWrapper.hasSelection()) {
                String selectedText = contextCache.getComposingText();
                connectionWrapper.deleteSelection();
                if (actionCallback != null) {
                    actionCallback.onExtra(selectedText);
                }
            } else if (connectionWrapper.hasComposition()) {
                String toHint = removeComposingSuffix();
                if (actionCallback != null) {
                    actionCallback.onHint(toHint);
                }
            } else if (spaceSeparatedLanguage || !isSkippedText(contextCache.textBefore.toString())) {
                connectionWrapper.selectionChangedByClick(contextCache.selectionStart, contextCache.selectionEnd);
                String allText = contextCache.textBefore.toString();
                connectionWrapper.deleteForwardAuto();
                String afterDelete = contextCache.textBefore.toString();

                // A length comparison detects an actual deletion; for "abxy" shrinking to "ab",
                // onSlideBackspace receives "xy", with affectWord false because text remains.
                if (allText.length() > afterDelete.length()) { // 数据发生了变化，说明删除有效
                    String toHint = allText.substring(afterDelete.length());
                    boolean affectWord = afterDelete.isEmpty();
                    engineManager.onSlideBackspace(toHint, affectWord);
                    if (actionCallback != null) {
                        actionCallback.onCancel();
                    }
                }
            }

            if (!connectionWrapper.hasComposition()) {
                // afterCommit runs unless a composition was just emptied in a language that is not
                // space-separated.
                if (spaceSeparatedLanguage || !hadComposition) {
                    afterCommit(false);
                }
                refreshState();
            } else {
                String tmpSentenceBeforeCursor = getContextBeforeCursor();
                contextParameter.composing = contextCache.composingText.toString();
                contextParameter.after = "";
                contextParameter.text = tmpSentenceBeforeCursor;
                // When the composing text and the context are both empty and sentence-head
                // prediction is off, the candidate list is cleared instead of queried.
                if (TextUtils.isEmpty(contextParameter.composing) &&
                        !InputSettings.getInstance().sentenceHeadPrediction &&
                        TextUtils.isEmpty(contextParameter.text)) {
                    publishResult2.clear();
                } else {
                    // The query uses the composer's selected text rather than the composing
                    // string.
                    List<ICandidate> tmpBinding = engineManager.queryCandidates(tmpSentenceBeforeCursor, composer.getSelectedText());
                    if (tmpBinding != null && tmpBinding.size() > 0) {
                        if (isCandidateAllowed()) {
                            publishResult2.setCandidates(tmpBinding, contextParameter.text, contextParameter.composing);
                            if (actionCallback != null) {
                                actionCallback.onPublish(publishResult2);
                            }
                        }
                    } else {
                        publishResult2.clear();
                    }
                }

                logicCallback.onPublishResult(publishResult2);
                logicCallback.onShiftStateChanged(getShiftState());
                logicCallback.onTextUpdated(getWordBeforeCursor());
            }

            finishBatch();
            return;
        }

        // An empty slide backspace with affectWord true is reported when there is nothing before
        // the cursor.
        engineManager.onSlideBackspace("", true);
        if (actionCallback != null)  {
            actionCallback.onCancel();
        }
    }
}
