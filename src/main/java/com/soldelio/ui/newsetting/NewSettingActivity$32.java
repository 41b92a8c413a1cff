/*
 * Dialog button handler whose only action is to dismiss the dialog that was clicked.
 */
package com.soldelio.ui.newsetting;

import android.content.DialogInterface;

class NewSettingActivity$32 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
