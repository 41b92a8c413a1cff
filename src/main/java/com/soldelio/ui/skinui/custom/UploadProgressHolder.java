/*
 * Creates the upload dialog manager on first request from the held activity and cancel listener,
 * calls prepareView once, and then returns that same instance. Both fields must be set before the
 * first call.
 */
package com.soldelio.ui.skinui.custom;

import android.app.Activity;
import android.content.DialogInterface;

class UploadProgressHolder {
	Activity activity;
	DialogInterface.OnCancelListener cancelListener;
	CusSkinUploadDlgMgr dialogManager;

	public final CusSkinUploadDlgMgr getDialogManager() {
		if (dialogManager == null) {
			dialogManager = new CusSkinUploadDlgMgr(activity, cancelListener);
			dialogManager.prepareView();
		}
		return dialogManager;
	}
}
