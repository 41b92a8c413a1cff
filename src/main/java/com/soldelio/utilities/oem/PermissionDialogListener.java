/*
 * Dialog callbacks that record the outcome of a permission prompt on a PermissionUtils instance
 * and in settings, then close the dialog. onPositive stores -1, which getPermissionType reads as
 * GRANTED. onNegative stores the current time, which reads as DENIED until a day passes and as
 * REQUEST after that. onClose clears pending and passes the denied flag to the dismiss listener.
 */
package com.soldelio.utilities.oem;

import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.DialogUtils;

public class PermissionDialogListener implements DialogUtils.DialogListener {
    final PermissionUtils    utils;
    final DialogUtils.DismissListener listener;
    public PermissionDialogListener(PermissionUtils utils, DialogUtils.DismissListener listener) {
        this.utils = utils;
        this.listener = listener;
    }

    @Override
    public final void onPositive() {
        utils.denied = true;
        utils.requestTime = -1;
        if (!utils.denied) {
            utils.requestTime = System.currentTimeMillis();
        }
        // The value is written as a decimal string because getPermissionType reads it back with
        // Long.parseLong.
        SettingMgr.getInstance().setValue(SettingField.PEMISSION_REQUEST_TIME, String.valueOf(utils.requestTime));
        DialogUtils.dismissDialog();
    }

    @Override
    public final void onNegative() {
        utils.denied = false;
        utils.requestTime = -1;
        if (!utils.denied) {
            utils.requestTime = System.currentTimeMillis();
        }
        SettingMgr.getInstance().setValue(SettingField.PEMISSION_REQUEST_TIME, String.valueOf(utils.requestTime));
        DialogUtils.dismissDialog();
    }

    @Override
    public final void onClose() {
        utils.pending = false;
        if (listener != null) {
            listener.onDismiss(utils.denied);
        }
    }
}
