/*
 * Confirm-button handler for deleting a language: it counts the removal under the language's tag,
 * deletes that tag's dictionary, tells the adaptor's callback if one is set, writes a debug log
 * and then closes the dialog.
 */
package com.soldelio.multilanguage.view;

import android.content.DialogInterface;

import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictionaryUtils;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.multilanguage.Language;

class LanguageItemAdaptor$2 implements DialogInterface.OnClickListener {
    LanguageItemAdaptor$2(LanguageItemAdaptor adaptor, Language language) {
        this.adaptor = adaptor;
        this.language = language;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EngineStaticsManager.addLangCount(this.language.tag, 1);
        DictionaryUtils.deleteDict(this.language.tag);
        // callBack may be null when no page listener is set, and the dictionary is still deleted
        // in that case.
        if (this.adaptor.callBack != null) {
            this.adaptor.callBack.onLanguageRemove(this.language);
        }

        if (SLog.isLoggable()) {
            SLog.debug("AlertDialog", "Positive");
        }

        dialog.dismiss();
    }

    final LanguageItemAdaptor adaptor;
    final Language language;
}
