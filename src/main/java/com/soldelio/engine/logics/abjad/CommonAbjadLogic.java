/*
 * Specializes the dictionary logic for abjad scripts by narrowing which code points count as word
 * characters and by turning the recognizer's result into a composing region around the cursor.
 * applyRecognizeResult sends the text on both sides of the cursor to the recognize service and,
 * for text results, marks the recognized text plus its suffix as composing, first stepping the
 * cursor past the suffix when updateComposing is true. isWordChar accepts other-letters that the
 * parent also accepts, plus any combining mark.
 */
package com.soldelio.engine.logics.abjad;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;

import com.soldelio.engine.ElementType;
import com.soldelio.engine.EngineManager;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.logics.DictionaryLogic;
import com.soldelio.engine.logics.RecognizeResult;
import com.soldelio.engine.logics.RecognizeService;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.utilities.HandlerWrapper;

/**
 * A common logic for abjad languages
 */

public class CommonAbjadLogic extends DictionaryLogic {
    public CommonAbjadLogic(
            @NonNull InputMethodService service,
            @NonNull InputSettings settings,
            @NonNull RecognizeService recognizeService,
            @NonNull EngineManager engineManager,
            @NonNull LanguageInfo languageInfo,
            @NonNull HandlerWrapper handlerWrapper) {
        super(service, settings, recognizeService, engineManager, languageInfo, handlerWrapper);
    }

    @Override
    protected final void applyRecognizeResult(boolean updateComposing) {
        // The cursor position is captured before any move, so both region bounds are measured from
        // the original cursor.
        int mark = contextCache.markEnd;
        final RecognizeResult result = recognizeService.recognize(
                contextCache.textBeforeCursor.toString(),
                contextCache.textAfterCursor.toString(),
                languageInfo);

        // Results of any other type leave the editor unchanged.
        if (result.resultType == ElementType.RRT_TEXT) {
            if (updateComposing) {
                if (result.suffix.length() > 0) {
                    inputConnection.moveCursorByOffset(result.suffix.length());
                }
                // Example: mark 10, text "ab" and suffix "c": the cursor moves by 1 and the region
                // is 8 to 11 holding "abc"; without updateComposing the region is 8 to 10 but is
                // still given "abc".
                setComposingRegion(mark - result.text.length(), mark + result.suffix.length(), result.text + result.suffix);
            } else {
                setComposingRegion(mark - result.text.length(), mark, result.text + result.suffix);
            }
        }
    }

    @Override
    protected final boolean isWordChar(int codePoint) {
        // Combining marks are accepted without asking the parent, so marks attached to a letter
        // stay inside the word; Latin letters, being lowercase or uppercase letters rather than
        // OTHER_LETTER, are rejected here.
        final int type = Character.getType(codePoint);
        // letters and combining marks
        return (type == Character.OTHER_LETTER &&
                super.isWordChar(codePoint)) ||
               (type == Character.COMBINING_SPACING_MARK) ||
               (type == Character.NON_SPACING_MARK);
    }
}
