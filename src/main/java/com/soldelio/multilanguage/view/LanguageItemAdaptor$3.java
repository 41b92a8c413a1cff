/*
 * Negative-button dialog handler that only writes a debug log when SLog allows logging; it changes
 * no state and does not dismiss the dialog itself.
 */
package com.soldelio.multilanguage.view;

import android.content.DialogInterface;

import com.soldelio.debug.SLog;

class LanguageItemAdaptor$3 implements DialogInterface.OnClickListener {
    LanguageItemAdaptor$3(LanguageItemAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (SLog.isLoggable()) {
            SLog.debug("AlertDialog", "Negative");
        }
    }

    final LanguageItemAdaptor adaptor;
}
