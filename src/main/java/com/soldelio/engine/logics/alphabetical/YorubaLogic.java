/*
 * Alphabetical dictionary logic that also keeps combining marks inside words and commits text by
 * querying the engine directly. commitText runs between beginEdit and endEdit. It drops any
 * selection, composes the text, updates the shift state and context, and queries candidates for
 * the normalized text. It prepends completions when the preceding text ends in code point 64 and
 * upper-cases candidates under shift lock for a one-code-point composition. It shows them with the
 * auto-correction setting and posts message 144558.
 */
package com.soldelio.engine.logics.alphabetical;

import android.inputmethodservice.InputMethodService;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.soldelio.engine.CandidateHelper;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.logics.RecognizeService;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.utilities.HandlerWrapper;

import java.util.List;

/**
 * Yoruba logic
 */
public final class YorubaLogic  extends CommonAlphabeticalLogic {

    public YorubaLogic(@NonNull InputMethodService service,
                       @NonNull InputSettings settings,
                       @NonNull RecognizeService recognizeService,
                       @NonNull EngineManager engineManager,
                       @NonNull LanguageInfo languageInfo,
                       @NonNull HandlerWrapper messageHandler) {
        super(service,
              settings,
              recognizeService,
              engineManager,
              languageInfo,
              messageHandler);
    }


    /**
     * Marks are accepted even when the parent rejects them, because CommonAlphabeticalLogic only
     * allows digits, letters and '&'. A combining accent such as U+0301, a non-spacing mark,
     * therefore stays part of the word.
     */
    @Override
    protected final boolean isWordChar(int ch) {
        final int type = Character.getType(ch);
        return super.isWordChar(ch) ||
                type == Character.COMBINING_SPACING_MARK ||
                type == Character.NON_SPACING_MARK;
    }

    @Override
    public final void commitText(String text) {
        // Returning before beginEdit leaves no edit open for null or empty text.
        if (TextUtils.isEmpty(text)) return;

        beginEdit();

        if (inputConnection.hasSelection()) {
            inputConnection.deleteSelection();
            // A selection is deleted and the pending recognition result applied before the new
            // text is composed.
            applyRecognizeResult(false);
        }

        setComposingText(text);
        if(ShiftKeyState.SHIFT_LOCKED != shiftState) {
            shiftState = computeShiftState();
        }

        // composing still holds the previous value, so the preceding context is captured only when
        // a new word starts.
        if(TextUtils.isEmpty(inputContext.composing)) {
            inputContext.preceding = getPrecedingText();
        }

        inputContext.composing = contextCache.getComposingText();
        // Only the committed text, normalized, is queried, and the result may be null.
        List<ICandidate> candidates = engineManager.queryCandidates(StringTools.normalize(text));

        if(candidates != null && inputContext.preceding.length() >= 2
                && 64 == StringTools.lastCodePoint(inputContext.preceding)) {
            List<String> ltrResult = engineManager.getEmailCompletions(inputContext.composing);
            for(int i = 0;i < ltrResult.size();i++) {
                // Each completion is inserted at index 0, so [a, b] ends up as b, a ahead of the
                // engine's candidates.
                candidates.add(0, CandidateHelper.createCompletion(ltrResult.get(i), i));
            }
        }

        if (candidates != null && candidates.size() > 0) {
            if (ShiftKeyState.SHIFT_LOCKED == shiftState) {
                // Shift-lock upper-casing applies only when the composition is exactly one code
                // point.
                if(!TextUtils.isEmpty(inputContext.composing)
                        && Character.codePointCount(inputContext.composing, 0,
                                inputContext.composing.length()) == 1) {
                    for (int i = 0; i < candidates.size(); i++) {
                        // candidate that is shown on floating and shifted is consistent or not?
                        ICandidate candidate = candidates.get(i);

                        ICandidate shiftedCandidate = CandidateHelper.toUpperCase(candidate);
                        if (!CandidateHelper.isSameCandidate(candidate, shiftedCandidate)) {
                            candidates.set(i, shiftedCandidate);
                        }
                    }
                }
            }
            publishResult.showCandidates(candidates, inputContext.preceding,
                    inputContext.composing, settings.autoCorrection);
        } else {
            publishResult.clearCandidates();
        }

        // The message is posted after the candidates are shown or cleared and before the edit is
        // closed.
        Message message = messageHandler.obtainMessage(144558);
        messageHandler.sendMessage(message);

        endEdit();
    }
}
