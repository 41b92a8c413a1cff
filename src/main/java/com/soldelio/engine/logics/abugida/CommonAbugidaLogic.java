/*
 * Dictionary-backed input logic for abugida scripts that widens the word-character test and
 * replaces text commit with a path that queries the engine directly. commitText runs between
 * beginEdit and endEdit. It drops any selection, sets the composing text, refreshes the shift
 * state and input context, and queries candidates for the normalized text. It may also prepend
 * completions and upper-case candidates under shift lock, then publishes or clears them and posts
 * message 144558 through the handler.
 */
package com.soldelio.engine.logics.abugida;

import android.inputmethodservice.InputMethodService;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.soldelio.engine.CandidateHelper;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.logics.DictionaryLogic;
import com.soldelio.engine.logics.RecognizeService;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.utilities.HandlerWrapper;

import java.util.List;

public class CommonAbugidaLogic extends DictionaryLogic {
    public CommonAbugidaLogic(@NonNull InputMethodService service,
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
     * Digits and combining or non-spacing marks pass without consulting the base class, so a vowel
     * sign stays inside the word even if super.isWordChar rejects it. Other letters must pass both
     * tests. Letters of any other category, such as lowercase Latin, are rejected here.
     */
    @Override
    protected final boolean isWordChar(int ch) {
        final int type = Character.getType(ch);
        return type == Character.DECIMAL_DIGIT_NUMBER ||
                type == Character.OTHER_LETTER && super.isWordChar(ch) ||
                type == Character.COMBINING_SPACING_MARK ||
                type == Character.NON_SPACING_MARK;
    }

    @Override
    public final void commitText(String text) {
        // Returning before beginEdit means a null or empty text opens no edit that would need
        // closing.
        if (TextUtils.isEmpty(text)) return;

        beginEdit();

        if (inputConnection.hasSelection()) {
            // A selection is replaced by the new text: it is deleted first, and the pending
            // recognition result is applied with false.
            inputConnection.deleteSelection();
            applyRecognizeResult(false);
        }

        setComposingText(text);

        // A locked shift is kept as is; otherwise the state is recomputed after the new composing
        // text is set.
        if(ShiftKeyState.SHIFT_LOCKED != shiftState) {
            shiftState = computeShiftState();
        }

        // composing is still the value from before this call, so the preceding context is
        // refreshed only when a new word starts; while a word is being composed it keeps the
        // context captured at the word's start.
        if(TextUtils.isEmpty(inputContext.composing)) {
            inputContext.preceding = getPrecedingText();
        }

        inputContext.composing = contextCache.getComposingText();
        // Only the newly committed text, normalized, is sent to the engine, not the whole
        // composing string; the result may be null, which every later step checks.
        List<ICandidate> candidates = engineManager.queryCandidates(StringTools.normalize(text));
        // Completions are added when the preceding text has at least two chars and ends in code
        // point 64. Each is inserted at index 0, so the final order is reversed: results [a, b]
        // become b, a, then the engine's candidates, while a keeps rank 0 and b rank 1.
        if(candidates != null && inputContext.preceding.length() >= 2
                && 64 == StringTools.lastCodePoint(inputContext.preceding)) {
            List<String> ltrResult = engineManager.getEmailCompletions(inputContext.composing);
            for(int i = 0;i < ltrResult.size();i++) {
                candidates.add(0, CandidateHelper.createCompletion(ltrResult.get(i), i));
            }
        }


        if (candidates != null && candidates.size() > 0) {
            if (ShiftKeyState.SHIFT_LOCKED == shiftState) {
                // Upper-casing applies only when the composition is exactly one code point, e.g.
                // the first letter typed under shift lock; longer compositions keep the engine's
                // casing.
                if(!TextUtils.isEmpty(inputContext.composing)
                        && Character.codePointCount(inputContext.composing, 0,
                        inputContext.composing.length()) == 1) {
                    for (int i = 0; i < candidates.size(); i++) {
                        // candidate that is shown on floating and shifted is consistent or not?
                        ICandidate candidate = candidates.get(i);

                        ICandidate shiftedCandidate = CandidateHelper.toUpperCase(candidate);
                        // A slot is replaced only when upper-casing actually changes the
                        // candidate.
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

        // The message is posted after the candidate display is updated and before the edit is
        // closed.
        Message message = messageHandler.obtainMessage(144558);
        messageHandler.sendMessage(message);

        endEdit();
    }
}
