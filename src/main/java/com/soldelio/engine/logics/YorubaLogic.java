/*
 * Yoruba variant of the alphabetical logic. Combining marks are treated as word separators
 * alongside the base-class set, and commitText composes a string and refreshes candidates from the
 * composing text alone. When commitText replaces a selection, the context before the cursor is
 * recomputed, and it is discarded if its last word is all digits before the engine is told the
 * cursor moved.
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.soldelio.engine.EngineManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputActionCallback;
import com.soldelio.engine.IInputLogicCallback;
import com.soldelio.engine.StringTools;
import com.soldelio.multilanguage.Language;

import java.util.List;

/**
 * typing logic of yoruba
 */
public final class YorubaLogic extends CommonAlphabeticalLogic {

    public YorubaLogic(@NonNull InputMethodService service,
                       @NonNull EngineManager engineManager,
                       @NonNull Language language,
                       @NonNull IInputLogicCallback logicCallback,
                       @NonNull IInputActionCallback actionCallback,
                       boolean spaceSeparatedLanguage) {
        super(service, engineManager, language, logicCallback, actionCallback, spaceSeparatedLanguage);
    }

    @Override
    protected final boolean isWordSeparator(int cp) {
        // Adds Unicode combining spacing marks (Mc) and non-spacing marks (Mn) to the base-class
        // separators.
        int ty = Character.getType(cp);
        return super.isWordSeparator(cp) || ty == Character.COMBINING_SPACING_MARK || ty == Character.NON_SPACING_MARK;
    }

    /**
     * commit text to editor and do some implement required by IME
     */
    @Override
    public final void commitText(String text) {
        // Empty or null text is ignored before any edit batch is opened.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        beginEdit();
        if (connectionWrapper.hasSelection()) {
            connectionWrapper.deleteSelection();
            afterCommit(false);
            // remove digit as preceding word
            String prev = getContextBeforeCursor();
            if (!TextUtils.isEmpty(prev)) {
                String word = "";
                int length = prev.length();
                // Walks back word by word past words that are a single space and stops at the
                // first other word. For example, if getLastWord returns "42", prev becomes empty,
                // so no digit context reaches the engine.
                while (true) {
                    if (!word.isEmpty()) {
                        // Shortens the search window by the previous word's length, so the next
                        // getLastWord call looks further back.
                        length -= word.length();
                    }
                    if (length > 0) {
                        word = StringTools.getLastWord(prev.substring(0, length), language.locale);
                        if (word.contentEquals(" ")) {
                            continue;
                        }
                    }
                    if (StringTools.isAllDigits(word)) {
                        prev = "";
                    }
                    break;
                }
            }
            // Composing text is passed only once the selection is gone, and the context is cut
            // with truncateWord(prev, 4).
            String nextCMP = connectionWrapper.hasSelection() ? "" : contextCache.composingText.toString();
            updateContext(nextCMP, truncateWord(prev, 4), "");
            engineManager.onCursorMoved(contextParameter);
        }
        composeText(text);

        if (TextUtils.isEmpty(contextParameter.composing)) {
            contextParameter.text = getContextBeforeCursor();
        }
        contextParameter.composing = contextCache.composingText.toString();

        // Candidates come from the composing text alone; contextParameter.text is not part of this
        // query.
        List<ICandidate> newCandidates = engineManager.queryCandidatesBySingle(contextParameter.composing);
        if (newCandidates != null && newCandidates.size() > 0) {
            if (isCandidateAllowed()) {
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
        finishBatch();
    }
}
