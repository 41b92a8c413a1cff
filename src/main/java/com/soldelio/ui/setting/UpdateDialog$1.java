/*
 * Handles a positive-button click: it forwards to the owner's positiveListener with
 * BUTTON_POSITIVE, or dismisses the dialog when no listener is set.
 */
package com.soldelio.ui.setting;

import android.content.DialogInterface;
import android.view.View;

class UpdateDialog$1 implements View.OnClickListener {
    DialogInterface dialog;


    UpdateDialog owner;

    @Override
    public void onClick(final View v) {

        if (owner.positiveListener != null) {
            owner.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        } else {
            dialog.dismiss();
        }
    }
}
