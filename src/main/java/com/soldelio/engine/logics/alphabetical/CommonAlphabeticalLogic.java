/*
 * Base for alphabetical-script dictionary logic that narrows the base class's word-character test.
 */
package com.soldelio.engine.logics.alphabetical;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;

import com.soldelio.engine.EngineManager;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.logics.DictionaryLogic;
import com.soldelio.engine.logics.RecognizeService;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.utilities.HandlerWrapper;

public class CommonAlphabeticalLogic extends DictionaryLogic {

    public CommonAlphabeticalLogic(@NonNull final InputMethodService service,
                                   @NonNull final InputSettings settings,
                                   @NonNull final RecognizeService recognizeService,
                                   @NonNull final EngineManager engineManager,
                                   @NonNull final LanguageInfo languageInfo,
                                   @NonNull final HandlerWrapper messageHandler) {
        super(service,
                settings,
                recognizeService,
                engineManager,
                languageInfo,
                messageHandler);

    }

    /**
     * A code point counts only if the base class accepts it and it is also a digit, a letter or
     * '&'. For example, '-' is rejected here whatever the base class returns, and '&' still needs
     * the base class's approval.
     */
    @Override
    protected boolean isWordChar(int ch)
    {
        return super.isWordChar(ch) &&
                (Character.isDigit(ch) ||
                 Character.isLetter(ch) ||
                 ch == '&');
    }
}
