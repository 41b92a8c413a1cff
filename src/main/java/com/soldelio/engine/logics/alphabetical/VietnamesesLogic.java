/*
 * Dictionary logic in which only letters accepted by the base class are word characters, with its
 * own composing path for typed keys. commitKeyInfos sets the composing text from the first key's
 * text and rebuilds the input context, then pushes it to the engine before fetching candidates. It
 * may prepend completions and upper-case candidates under shift lock, and shows them as simple
 * candidates without the auto-correction setting. After posting message 144558, it closes the edit
 * one of two ways depending on whether the composition grew.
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
import com.soldelio.engine.logics.DictionaryLogic;
import com.soldelio.engine.logics.RecognizeService;
import com.soldelio.engine.shared.TypedKeyInfo;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.utilities.HandlerWrapper;

import java.util.List;

public class VietnamesesLogic extends DictionaryLogic {
    public VietnamesesLogic(@NonNull InputMethodService service,
                            @NonNull InputSettings settings,
                            @NonNull RecognizeService recognizeService,
                            @NonNull EngineManager engineManager,
                            @NonNull LanguageInfo languageInfo,
                            @NonNull HandlerWrapper handler) {
        super(service, settings, recognizeService, engineManager, languageInfo,
                handler);
    }

    /**
     * Digits are rejected even if the base class accepts them, so typing '5' never extends a word
     * here.
     */
    @Override
    protected final boolean isWordChar(int ch) {
        return super.isWordChar(ch) && Character.isLetter(ch);
    }

    @Override
    public final void commitKeyInfos(@NonNull final List<TypedKeyInfo> keyInfos) {
        // An empty list returns before the batch edit is opened, so no unbalanced edit is left
        // behind.
        if (keyInfos.isEmpty()) {
            return;
        }

        inputConnection.beginBatchEdit();

        if (inputConnection.hasSelection()) {
            inputConnection.deleteSelection();
            applyRecognizeResult(false);
        }

        // Only the first key's text is used. needEndEdit is true only when the composing text gets
        // longer, e.g. from 2 to 3 chars; when it stays the same length or shrinks, only the raw
        // batch edit is closed at the end instead of endEdit.
        int oldCmpLen = contextCache.getComposingText().length();
        setComposingText(keyInfos.get(0).getText());
        boolean needEndEdit = contextCache.getComposingText().length() > oldCmpLen;

        if(ShiftKeyState.SHIFT_LOCKED != shiftState) {
            shiftState = computeShiftState();
        }

        String working = getPrecedingText();

        inputContext.composing = contextCache.getComposingText();
        inputContext.following = "";
        inputContext.preceding = toDisplayText(working);

        // The context is pushed before getCandidates, so the candidates fetched next are based on
        // the rebuilt composing and preceding text.
        engineManager.setContext(inputContext);

        List<ICandidate> candidateList = engineManager.getCandidates();

        // Completions are prepended when the preceding text has at least two chars and ends in
        // code point 64; inserting each at index 0 reverses their order.
        if(candidateList != null && inputContext.preceding.length() >= 2
                && 64 == StringTools.lastCodePoint(inputContext.preceding)) {
            List<String> ltrResult = engineManager.getEmailCompletions(inputContext.composing);
            for(int i = 0;i < ltrResult.size();i++) {
                candidateList.add(0,
                        CandidateHelper.createCompletion(ltrResult.get(i), i));
            }
        }

        if (candidateList != null && candidateList.size() > 0) {
            if (ShiftKeyState.SHIFT_LOCKED == shiftState) {
                // Upper-casing under shift lock applies only to a one-code-point composition, e.g.
                // the first letter of a word.
                if(!TextUtils.isEmpty(inputContext.composing)
                        && Character.codePointCount(inputContext.composing, 0,
                        inputContext.composing.length()) == 1) {
                    for (int i = 0; i < candidateList.size(); i++) {
                        // candidate that is shown on floating and shifted is consistent or not?
                        ICandidate candidate = candidateList.get(i);

                        ICandidate shiftedCandidate = CandidateHelper.toUpperCase(candidate);
                        if (!CandidateHelper.isSameCandidate(candidate, shiftedCandidate)) {
                            candidateList.set(i, shiftedCandidate);
                        }
                    }
                }
            }
            // The simple display call is used, so settings.autoCorrection is not passed for this
            // language.
            publishResult.showSimpleCandidates(candidateList, inputContext.preceding,
                    inputContext.composing);
        } else {
            publishResult.clearCandidates();
        }

        Message message = messageHandler.obtainMessage(144558);
        messageHandler.sendMessage(message);

        // A grown composition closes through endEdit; otherwise only the input connection's batch
        // edit is ended.
        if(needEndEdit) {
            endEdit();
        } else {
            inputConnection.endBatchEdit();
        }
    }
}
