/*
 * Handles a negative-button click: it forwards to the owner's negativeListener with
 * BUTTON_NEGATIVE; with no listener set, the click does nothing and the dialog stays open.
 */
package com.soldelio.ui.setting;

import android.content.DialogInterface;
import android.view.View;

class UpdateDialog$2 implements View.OnClickListener {
    DialogInterface dialog;


    UpdateDialog owner;

    @Override
    public void onClick(final View view) {
        if (owner.negativeListener != null) {
            owner.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }

}
