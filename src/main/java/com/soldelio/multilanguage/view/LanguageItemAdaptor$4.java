/*
 * Positive-button dialog handler that only writes a debug log when SLog allows logging, like the
 * close buttons of the adaptor's warning dialogs, and changes no state.
 */
package com.soldelio.multilanguage.view;

import android.content.DialogInterface;

import com.soldelio.debug.SLog;

class LanguageItemAdaptor$4 implements DialogInterface.OnClickListener {
    LanguageItemAdaptor$4(LanguageItemAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (SLog.isLoggable()) {
            SLog.debug("AlertDialog", "setPositiveButton");
        }
    }

    final LanguageItemAdaptor adaptor;
}
