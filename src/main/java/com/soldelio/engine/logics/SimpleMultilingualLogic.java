/*
 * A variant of SimpleLogic that reports itself as multilingual and takes its space-delimited
 * answer from the script type of the Language fixed at construction. All editing behaviour is
 * inherited unchanged.
 */
package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;

import com.soldelio.multilanguage.Language;

public class SimpleMultilingualLogic extends SimpleLogic {
    protected final Language language;

    public SimpleMultilingualLogic(@NonNull InputMethodService inputMethodService, @NonNull Language language) {
        super(inputMethodService);
        this.language = language;
    }

    @Override
    public final boolean isSpaceDelimited() {
        return language.getScriptType().spaceDelimited;
    }

    @Override
    public final boolean isMultilingual() {
        return true;
    }
}
